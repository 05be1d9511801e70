/*
 * Fragment base that lets a screen show and dismiss child dialog fragments by an integer id, using
 * the tag "dialog" + id in its fragment manager, so each id is present at most once through these
 * calls. Showing adds the fragment with commitAllowingStateLoss, then runs pending transactions
 * either at once or posted to the UI thread through ExecutePendingTransactionsRunnable. Dismissing
 * removes the tagged fragment the same way, and dismissDialogOnUiThread retries through
 * DismissDialogRunnable. The class also tracks the attached FragmentHost, counts started instances
 * in a static field, resolves strings against an application context, and provides empty
 * AlertResultCallback handlers.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDialogFragment extends DialogFragment implements AlertResultCallback
{
    private static final String TAG = BaseDialogFragment.class.getSimpleName();

    /**
     * Incremented in onStart and decremented in onStop for every instance, so it holds how many of
     * these fragments are currently started. All subclasses share this one field.
     */
    public static int startedCount = 0;
    /**
     * Set in onAttach only when the activity implements FragmentHost, and cleared in onDetach.
     */
    private FragmentHost host;
    private boolean created = false;

    /**
     * One runnable is reused for every deferred executePendingTransactions call.
     */
    private final Runnable executePendingRunnable = new ExecutePendingTransactionsRunnable(this);

    /**
     * Static entry point for DismissDialogRunnable to reach dismissDialog.
     */
    static boolean dismissDialogFor(BaseDialogFragment fragment, int id)
    {
        return fragment.dismissDialog(id);
    }

    public void showDialog(BaseServerDialogFragment fragment)
    {
        showDialog(fragment, false);
    }

    public void showDialog(BaseServerDialogFragment fragment, boolean forceNow)
    {
        // Server dialogs are keyed by getDialogType instead of getDialogOrdinal.
        showDialog(fragment, fragment.getDialogType(), forceNow);
    }

    public void showDialog(BaseDialogFragment fragment)
    {
        showDialog(fragment, false);
    }

    /**
     * Same as showDialog(fragment): pending transactions are deferred to the UI thread.
     */
    public void showDialogDefault(BaseDialogFragment fragment)
    {
        showDialog(fragment, false);
    }

    public void showDialog(BaseDialogFragment fragment, boolean forceNow)
    {
        showDialog(fragment, fragment.getDialogOrdinal(), forceNow);
    }

    private void showDialog(DialogFragment fragment, int dialogType, boolean forceNow)
    {
        if (getFragmentManager() != null)
        {
            // If a fragment already holds the tag, the call quietly does nothing. For dialogType 5
            // the tag is "dialog5".
            if (getFragmentManager().findFragmentByTag("dialog" + dialogType) == null)
            {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(fragment, "dialog" + dialogType);
                // commitAllowingStateLoss lets the add go through after the host's state was
                // saved, but the add may then be missing after a restore.
                ft.commitAllowingStateLoss();
                executePendingTransactions(forceNow);
            }
        }
    }

    public void showDialogFragment(BaseServerDialogFragment fragment)
    {
        showDialog(fragment);
    }

    public void showDialogFragment(BaseDialogFragment fragment)
    {
        showDialog(fragment);
    }

    public void showAlertDialog(BaseDialogFragment fragment)
    {
        showDialog(fragment);
    }

    public void dismissDialogOnUiThread(int id)
    {
        if (getFragmentManager() != null)
        {
            // dismissDialog returns false when no fragment holds the tag yet, for example while a
            // deferred show is still pending. The posted retry runs once more on the UI thread,
            // and its result is ignored.
            if (dismissDialog(id) == false)
            {
                // if that fails, try again on the UI thread
                ThreadUtils.runOnUiThread(new DismissDialogRunnable(this, id));
            }
        }
    }

    public boolean dismissDialog(int id)
    {
        boolean didWork = false;
        if (getFragmentManager() != null)
        {
            Fragment frag = getFragmentManager().findFragmentByTag("dialog" + id);
            if (frag != null)
            {
                FragmentTransaction ft = getFragmentManager().beginTransaction();

                // A found fragment that is not added is left out of the transaction. The empty
                // commit still runs and the call still reports success.
                if (frag.isAdded())
                {
                    ft.remove(frag);
                }

                ft.commitAllowingStateLoss();
                executePendingTransactions(false);
                didWork = true;
            }
        }
        // True whenever a fragment with the tag was found, even one that was not added.
        return didWork;
    }

    /**
     * The dialog's id: "dialog" + this is its fragment tag. Dialog subclasses override one of
     * getDialogType, getDialogTypeOrdinal or getDialogOrdinal; a plain screen fragment has none (0).
     */
    public int getDialogType()
    {
        return 0;
    }

    public int getDialogTypeOrdinal()
    {
        return getDialogType();
    }

    public int getDialogOrdinal()
    {
        return getDialogTypeOrdinal();
    }

    public String getDialogTag()
    {
        // Gives only the number, without the "dialog" prefix used as the fragment tag. For ordinal
        // 3 it returns "3".
        return Integer.toString(getDialogOrdinal());
    }

    /**
     * Returns true when the fragment consumed a back press. The base never does, while
     * BaseWebFragment overrides it to step back in its web view.
     */
    public boolean handleBackPressed()
    {
        return false;
    }

    @Override
    public Context getContext()
    {
        // A detached fragment falls back to the application instance. An attached one gets the
        // activity's application context, not the activity itself.
        Activity a = getActivity();
        if (a == null)
        {
            return WFApplication.getInstance();
        }
        else
        {
            return a.getApplicationContext();
        }
    }

    /**
     * A dialog needs the activity's window; getContext above gives the application context, which
     * DialogFragment would otherwise build the dialog on.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // requireActivity throws IllegalStateException when no activity is attached.
        return new Dialog(requireActivity(), getTheme());
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        created = true;
        super.onCreate(savedInstanceState);
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
    }

    @Override public void onPause()
    {
        super.onPause();
    }

    @Override public void onResume()
    {
        super.onResume();
    }

    @Override public void onStart()
    {
        super.onStart();
        startedCount++;
    }

    @Override public void onStop()
    {
        super.onStop();
        startedCount--;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // An activity that does not implement FragmentHost is not kept, so getFragmentHost returns
        // null.
        if (activity instanceof FragmentHost)
        {
            host = (FragmentHost)activity;
        }
    }

    @Override public void onDetach()
    {
        super.onDetach();
        host = null;
    }

    public FragmentHost getFragmentHost()
    {
        return host;
    }

    public String getResourceText(int resourceId)
    {
        // Yields an empty string instead of failing when no context is available; getFormattedText
        // below does the same.
        return getContext() == null
            ? ""
            : getContext().getString(resourceId);
    }

    public String getLocalizedString(int resourceId)
    {
        return getResourceText(resourceId);
    }

    /** getResourceText and getFormattedText under the other names the screens use. */
    public String getResourceString(int resourceId)
    {
        return getResourceText(resourceId);
    }

    public String getStringResource(int resourceId)
    {
        return getResourceText(resourceId);
    }

    public String loadString(int resourceId)
    {
        return getResourceText(resourceId);
    }

    public String getFormattedString(int resourceId, Object... args)
    {
        return getFormattedText(resourceId, args);
    }

    public String getFormattedText(int resourceId, Object... args)
    {
        return getContext() == null
            ? ""
            : getContext().getString(resourceId, args);
    }

    protected void executePendingTransactions(boolean synchronously)
    {
        // true runs the transactions now on the calling thread, which must be the UI thread. false
        // posts them, so they run after the current UI-thread work.
        if (synchronously)
        {
            executePendingRunnable.run();
        }
        else
        {
            ThreadUtils.runOnUiThread(executePendingRunnable);
        }
    }

    @Override
    public void onFirstButton(int id, String tag)
    {
        // Alert button and cancel callbacks do nothing by default; subclasses override the ones
        // they need.
        return;
    }

    @Override
    public void onSecondButton(int id, String tag)
    {
        return;
    }

    @Override
    public void onThirdButton(int id, String tag)
    {
        return;
    }

    @Override
    public void onCancelled(int id)
    {
        return;
    }

    /**
     * Returns whether this fragment is active on screen, as long as the fragment
     * is added to it's host activity, not detached from the activity, and not
     * in the "removing" state which occurs when it is being replaced.
     * @return true if the fragment has not been detached.
     */
    public boolean isFragmentActive()
    {
        return isAdded() && !isDetached() && !isRemoving();
    }
}
