/*
 * Supplies shared behaviour for the app's activities. It handles deauthorization through a
 * broadcast receiver and a static flag, and starts or cancels the PollScheduler around pause and
 * resume. It builds and looks up a tagged root fragment and routes back presses to that fragment.
 * It keeps weak references to attached fragments so that alert and server-dialog callbacks can be
 * passed on to them. It also offers rematch prompting and action bar hiding to subclasses.
 */
package com.meldelix.chess;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFCustomServerDialogFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
* Purpose: here you can add methods that are common to all the activities
*/
public abstract class BaseChessActivity extends BaseActionBarActivity implements FragmentHost, ServerDialogButtonCallback, AlertResultCallback {

    private static final String TAG = BaseChessActivity.class.getSimpleName();
    
    /**
     * Shared by all activities. Once onDeauthorized sets it, nothing in this class clears it, and
     * any activity whose requiresAuth returns false finishes itself in onCreate and onResume.
     */
    public static boolean deauthorized = false;
    /**
     * Set in onDestroy. onBackPressed ignores presses once it is true.
     */
    protected boolean destroyed;
    /**
     * Set by the finish override, so callers can tell that finish was requested before destruction
     * happens.
     */
    protected boolean finished;
                
    /**
     * Registered in onCreate and unregistered in onDestroy. It calls onDeauthorized when the
     * deauthorization broadcast arrives.
     */
    private final BroadcastReceiver logoutReceiver = new DeauthReceiver(this);
    /**
     * Weak references to each attached fragment, in attach order, so callbacks can be routed
     * without keeping fragments alive. All access synchronizes on the list itself.
     */
    private final List<WeakReference<Fragment>> fragmentRefs = new ArrayList<WeakReference<Fragment>>();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.setString("last-activity-created", getClass().getName());
        registerReceiver(logoutReceiver, new IntentFilter(ServerRequest.getDeauthorizedAction(getApplicationContext())));
        // The check runs right after registering, so an activity opened after deauthorization
        // closes at once. The same check repeats in onResume.
        if (!requiresAuth() && deauthorized) {
            finish();
        }

        // Update status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(ColorResources.status_bar));
        }
    }
    
    /**
     * Subclasses override this to return true. The deauthorization checks finish only activities
     * where it returns false.
     */
    public boolean requiresAuth() {
        return false;
    }

    public boolean isFinished() {
        return finished;
    }
    
    @Override
    public void finish() {
        finished = true;
        super.finish();
    }

    public boolean hasBeenDestroyed() {
        return destroyed;
    }
    
    @Override
    public void onDestroy() {
        destroyed = true;
        // This must balance the registerReceiver in onCreate. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(logoutReceiver);
        Crashlytics.setString("last-activity-destroyed", getClass().getName());
        super.onDestroy();

    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	Crashlytics.setString("last-activity-resumed", getClass().getName());
    	
    	// Make the hardware volume keys affect the music stream
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
        // Paired with start in onPause: the scheduler is started when the activity pauses and
        // cancel is called when it resumes.
        if (shouldListenForUpdates()) {
            PollScheduler.getInstance().cancel(this);
        }
        if (!requiresAuth() && deauthorized) {
            finish();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Crashlytics.setString("last-activity-paused", getClass().getName());
        if (shouldListenForUpdates()) {
            PollScheduler.getInstance().start(this);
        }
    }
    
    @Override
    public void onBackPressed() {
        // Presses after destruction are dropped. Otherwise the root fragment gets the first
        // chance, and default back handling runs if it is neither base type or returns false.
        if (!hasBeenDestroyed()) {
            // The root is a fragment of either base: BaseDialogFragment (blocked users, gift inbox)
            // or BaseDialogFragment2 (chat, settings).
            Fragment root = getRootFragment();
            boolean handled = root instanceof BaseDialogFragment ? ((BaseDialogFragment) root).handleBackPressed()
                    : root instanceof BaseDialogFragment2 && ((BaseDialogFragment2) root).handleBackPressed();
            if (!handled) super.onBackPressed();
        }
    }
    
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        synchronized (fragmentRefs) {
            // Each attach adds a new reference. A fragment attached twice is listed twice and
            // would receive each alert callback twice.
            fragmentRefs.add(new WeakReference<Fragment>(fragment));
        }
    }
    
    /**
     * Subclasses return false to stop onPause and onResume from starting or cancelling the
     * PollScheduler.
     */
    public boolean shouldListenForUpdates() {
        return true;
    }
    
    protected abstract Fragment createRootFragment();
    
    public Fragment getRootFragment() {
        // Looks up whatever fragment sits in the content container. That may differ from the
        // tagged fragment that findRootFragment returns.
        return getSupportFragmentManager().findFragmentById(getContentViewId());
    }
    
    public Fragment findFragmentOfType(Class<?> type) {
        Fragment root = getRootFragment();
        // Prefers the root fragment when it matches the type. Otherwise it falls back to the first
        // attached fragment of that type, or null.
        if (root == null || !type.isInstance(root)) return findFragmentByClass(type);
        return root;
    }
    
    public void ensureRootFragment() {
        if (findRootFragment() == null) {
            Fragment fragment = createRootFragment();
            // The tag lets findRootFragment find the fragment again, so later calls skip adding a
            // second root.
            getSupportFragmentManager().beginTransaction().add(getContentViewId(), fragment, getRootFragmentTag()).commit();
            // Runs the add synchronously, so the new fragment is visible to lookups as soon as
            // this method returns.
            getSupportFragmentManager().executePendingTransactions();
        }
    }
    
    private String getRootFragmentTag() {
        // The tag is per class; for example, a subclass named SettingsActivity gets
        // "SettingsActivity-RootFragment".
        return getClass().getSimpleName() + "-RootFragment";
    }
    
    public void onDeauthorized() {    	
    	// The shared flag is set before finishing, so the requiresAuth checks in other activities'
    	// onCreate and onResume see it.
    	deauthorized = true;
        ServiceLocator.getTracker().track("performance", "error", "deauth_user", null, null, "1", null);
    	finish();
    }
    
    @Override
    public void onButtonSelected(WFCustomServerDialogFragment dialog, WFCustomServerDialog.WFCustomServerDialogButton selectedButton) {
        // Forwarded to the root fragment, or else to the first attached fragment that implements
        // the callback. When there is none, the button press is dropped.
        ServerDialogButtonCallback callback = (ServerDialogButtonCallback) findFragmentOfType(ServerDialogButtonCallback.class);
        if (callback != null) callback.onButtonSelected(dialog, selectedButton);
    }
    
    public int getContentViewId() {
        return android.R.id.content;
    }
    
    public int getFragmentContainerId() {
        return LayoutResources.fragment_container_activity;
    }
    
    public Fragment findRootFragment() {
        return getSupportFragmentManager().findFragmentByTag(getRootFragmentTag());
    }

	@Override
	protected ActivityController createController() {
		return null;
	}
    
    /**
     * Returns the fragments that are still reachable, and prunes cleared references from
     * fragmentRefs in the same locked pass. The returned copy lets callers iterate outside the
     * lock.
     */
    private List<Fragment> getLiveFragments() {
        List<Fragment> liveFragments = new ArrayList<Fragment>();
        List<WeakReference<Fragment>> stale = new ArrayList<WeakReference<Fragment>>();
        synchronized (fragmentRefs) {
            for (WeakReference<Fragment> ref : fragmentRefs) {
                Fragment fragment = ref.get();
                if (fragment == null) {
                    stale.add(ref);
                } else {
                    liveFragments.add(fragment);
                }
            }
            fragmentRefs.removeAll(stale);
        }
        return liveFragments;
    }
    
    public Fragment findFragmentByClass(Class type) {
        synchronized (fragmentRefs) {
            // Unlike getLiveFragments, this does not prune. A cleared reference yields null, which
            // isInstance rejects.
            for (WeakReference<Fragment> ref : fragmentRefs) {
                Fragment frag = ref.get();
                if (type.isInstance(frag)) {
                    return frag;
                }
            }
        }
        return null;
    }
    
    @Override
    public void onFirstButton(int requestCode, String tag) {
        // Every live fragment implementing AlertResultCallback receives the event in attach order,
        // so each one must check requestCode itself. The other three callbacks follow the same
        // rule.
        for (Fragment frag : getLiveFragments()) {
            if (frag instanceof AlertResultCallback) {
                ((AlertResultCallback) frag).onFirstButton(requestCode, tag);
            }
        }
    }
    
    @Override
    public void onSecondButton(int requestCode, String tag) {
        for (Fragment frag : getLiveFragments()) {
            if (frag instanceof AlertResultCallback) {
                ((AlertResultCallback) frag).onSecondButton(requestCode, tag);
            }
        }
    }
    
    @Override
    public void onThirdButton(int requestCode, String tag) {
        for (Fragment frag : getLiveFragments()) {
            if (frag instanceof AlertResultCallback) {
                ((AlertResultCallback) frag).onThirdButton(requestCode, tag);
            }
        }
    }
    
    @Override
    public void onCancelled(int requestCode) {
        for (Fragment frag : getLiveFragments()) {
            if (frag instanceof AlertResultCallback) {
                ((AlertResultCallback) frag).onCancelled(requestCode);
            }
        }
    }
    
    /**
     * Starts a rematch, first asking the user to confirm when the game manager reports a positive count for the opponent
     */
    public void promptRematch(long oldGameId, final ServiceCallback<WFGame> callback) {
        // The game for oldGameId must exist here, since its opponent id is read without a null
        // check. The count of active games against that opponent decides whether to ask first.
        int requestCount = ManagerLocator.getGameManager().countActiveGamesAgainst(ManagerLocator.getGameManager().getGame(oldGameId).getOpponentId());
        
        if (requestCount > 0) {
            
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this, DialogKey.GameFragment_Rematch.ordinal());
            // For example, a count of 1 uses the single message, and a count of 3 formats the
            // multiple message with 3.
            builder.setMessage(requestCount == 1 ? getString(StringIds.game_rematch_message_single) : getString(StringIds.game_rematch_message_multiple, requestCount));
            builder.setTitle(getString(StringIds.game_rematch_title));
            builder.setNegativeButton(getString(StringIds.general_no));
            builder.setPositiveButton(getString(StringIds.general_yes));
            WFNewAlertDialogFragment dialog = builder.create();
            // RematchListener either performs the rematch or reports null to the callback,
            // depending on which button is pressed.
            dialog.setListener(new RematchListener(this, oldGameId, callback));
            
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(dialog, "dialog" + dialog.getDialogId());
            // Allowing state loss lets the dialog commit even after the activity has saved its
            // state, where a plain commit would throw.
            transaction.commitAllowingStateLoss();
        } else {
            WFGame game = ManagerLocator.getGameManager().getGame(oldGameId);
            // With no other active games the rematch starts without asking. Instabot games create
            // a fresh instabot game instead, with the callback wrapped in ServiceResultCallback.
            if (game != null && game.isInstabotCreateType()) {
                ManagerLocator.getGameManager().createInstabotGame(new ServiceResultCallback<WFGame>(callback));
            } else {
                ManagerLocator.getGameManager().rematch(oldGameId, callback);
            }
        }
    }
    /**
     * Hides the platform action bar and the compat action bar.
     */
    @SuppressLint("NewApi")
	public void hideActionBar() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            	ActionBar actionBar = getActionBar();
            	if(actionBar != null) {
	            	actionBar.hide();	    	
	            	}
            }
            ActionBar2 ab = getActionBarCompat();
            if (ab != null) { 
                ab.hide();
            }
        } catch (Exception npe) {
            // failures while hiding the action bar are ignored
        }
    }
    
}
