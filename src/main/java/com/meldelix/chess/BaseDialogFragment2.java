/*
 * Base fragment that keeps a reference to a host activity implementing Marker, counts started
 * fragments, and shows or dismisses dialog fragments through the fragment manager. Dialogs are
 * tagged "dialog" plus their tag, type or id, and a tag already present means the dialog is not
 * added again. Each show or dismiss commits allowing state loss and then runs pending transactions
 * either at once or posted to the UI thread through executePending. The dialog result callbacks
 * and several lifecycle methods are empty hooks for subclasses, and the string helpers return an
 * empty string when there is no context.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public abstract class BaseDialogFragment2 extends Fragment implements WFNewAlertDialogFragment.DialogResultListener
{
    public static final String TAG = BaseDialogFragment2.class.getSimpleName();

    /**
     * Set in onAttach only when the activity implements Marker and cleared in onDetach, so it is
     * null outside attachment or for other activities.
     */
    public Marker host;
    /**
     * Static, so it counts started instances of every subclass together: incremented in onStart,
     * decremented in onStop.
     */
    public static int startedCount;

    /**
     * Becomes true in onCreate and is never reset here.
     */
    public boolean created = false;

    @Override
    public Context getContext()
    {
        Activity activity = getActivity();
        // Always hands out the application context, never the activity itself, falling back to the
        // WFApplication instance's context when there is no activity.
        return activity != null ? activity.getApplicationContext() : WFApplication.getInstance().getApplicationContext();
    }

    /** The activity as a Marker (Fragment.getHost() is final and returns the same activity). */
    public Marker getMarkerHost()
    {
        return host;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        if (activity instanceof Marker)
        {
            host = (Marker) activity;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        created = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        host = null;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        startedCount++;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        startedCount--;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    public void onPause()
    {
        super.onPause();

    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    @Override
    public void onDialogCancelled(int dialogId) {}
    @Override
    public void onPositiveClicked(int dialogId, String aliasName) {}
    @Override
    public void onNeutralClicked(int dialogId, String tag) {}
    @Override
    public void onNegativeClicked(int dialogId, String aliasName) {}

    public boolean isFragmentActive()
    {
        // All three checks are needed: a fragment can still count as added while detached or while
        // being removed.
        return  this.isAdded() && !this.isDetached() && !this.isRemoving();
    }

    /**
     * Delegates with false, so pending transactions run posted rather than at once.
     */
    public void showDialog(BaseDialogFragment dialog)
    {
        showDialog(dialog, false);
    }

    public void showDialogDefault(BaseDialogFragment dialog)
    {
        showDialog(dialog, false);
    }

    /** The host activity, when it implements Marker (the screens' host interfaces extend it). */
    public Marker getFragmentHost()
    {
        return host;
    }

    public Marker getCallbackHost()
    {
        return host;
    }

    /** Returns true when the fragment used the back press; the base leaves it to the activity. */
    public boolean handleBackPressed()
    {
        return false;
    }

    public boolean allowsStateLoss()
    {
        return false;
    }

    public void showDialog(BaseDialogFragment dialogFragment, boolean allowStateLoss)
    {
        // Returns silently when the fragment has no manager, as before it is attached.
        if (getFragmentManager() == null)
        {
            return;
        }

        // A fragment already under the same tag blocks the show, so at most one dialog per tag is
        // added.
        final Fragment prevDialog = getFragmentManager().findFragmentByTag("dialog" + dialogFragment.getDialogTag());
        if(prevDialog != null)
        {
            return;
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();

        ft.add(dialogFragment, "dialog" + dialogFragment.getDialogTag());
        // The commit always allows state loss; the allowStateLoss parameter only chooses whether
        // pending transactions run at once or posted.
        ft.commitAllowingStateLoss();

        executePending(allowStateLoss);
    }

    /** A server dialog, tagged "dialog" plus its type like the others, so each type shows once. */
    public void showDialogDefault(BaseServerDialogFragment dialogFragment)
    {
        if (getFragmentManager() == null
                || getFragmentManager().findFragmentByTag("dialog" + dialogFragment.getDialogType()) != null)
        {
            return;
        }
        getFragmentManager().beginTransaction()
                .add(dialogFragment, "dialog" + dialogFragment.getDialogType()).commitAllowingStateLoss();
        executePending(false);
    }

    public String getStringRes(int resource)
    {
        // Empty string rather than null when there is no context, so callers can use the result
        // directly.
        return getContext() == null ? "" : getContext().getString(resource);
    }

    /** getStringRes under the other names the screens use. */
    public String getLocalizedString(int resource)
    {
        return getStringRes(resource);
    }

    public String getStringResource(int resource)
    {
        return getStringRes(resource);
    }

    public String getResourceText(int resource)
    {
        return getStringRes(resource);
    }

    /** dismissDialog under the name the BaseDialogFragment screens use. */
    public void dismissDialogOnUiThread(int dialogId)
    {
        dismissDialog(dialogId);
    }

    public String getFormattedString(int resource, Object... params) {
        // params fill the resource's format arguments, for example "%1$d moves" with 5 gives "5
        // moves".
        return getContext() == null ? "" : getContext().getString(resource, params);
    }

    public String getResourceString(int resource) {
        return getStringRes(resource);
    }

    public String getFormattedText(int resource, Object... params) {
        return getFormattedString(resource, params);
    }

    public void dismissDialog(final int dialogId)
    {
        if (getFragmentManager() == null)
        {
            return;
        }

        // The tag looked up is "dialog" plus the id, so this finds only dialogs whose dialog tag
        // equals that id.
        boolean wasDismissed = dismissDialogIfShown(dialogId);
        if (!wasDismissed) //if it wasnt found lets retry on uithread
        {
            // A miss is retried once, posted through ThreadUtils, in case the show transaction is
            // still pending; the retry's result is ignored.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialogHelper(BaseDialogFragment2.this, dialogId);
                }
            });
        }
    }
    /**
     * Static route into dismissDialogIfShown, used by the posted retry.
     */
    public static boolean dismissDialogHelper(BaseDialogFragment2 fragment, int dialogId)
    {
        return fragment.dismissDialogIfShown(dialogId);
    }

    public final boolean dismissDialogIfShown(int dialogId)
    {
        //Check to make sure its actually shown first
        if (getFragmentManager() == null)
        {
            return false;
        }
        Fragment prev = this.getFragmentManager().findFragmentByTag("dialog" + dialogId);
        if (prev != null)
        {
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            // A found fragment that is not added is not removed, yet the empty commit still runs
            // and true is returned.
            if (prev.isAdded()) {
                transaction.remove(prev);
            }
            transaction.commitAllowingStateLoss();
            executePending(false);
            return true;
        }
        return false;
    }

    public void executePending(final boolean allowStateLoss)
    {
        // True runs pending transactions at once on the calling thread; false posts them through
        // ThreadUtils.
        if (allowStateLoss)
        {
            executePendingRunnable.run();
        }
        else
        {
            ThreadUtils.runOnUiThread(executePendingRunnable);
        }

    }

    /**
     * Rechecks the manager at run time, since a posted run may come after the fragment has lost
     * its manager.
     */
    public final Runnable executePendingRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (getFragmentManager() == null)
            {
                return;
            }
            getFragmentManager().executePendingTransactions();
        }
    };

}
