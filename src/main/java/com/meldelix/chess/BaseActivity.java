package com.meldelix.chess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;


/**
 * Base of the framework's screens: a FragmentActivity that hosts one content fragment, made by
 * createFragment and attached by attachFragment under a fixed tag.
 */
public abstract class BaseActivity extends ActionBarActivity implements WFNewAlertDialogFragment.DialogResultListener {
    public static final String TAG = BaseActivity.class.getSimpleName();

    /** Set when the server ended the session; the login screen clears it. */
    public static boolean sessionExpired = false;
    /** Set when a deauthorization arrives while the game list is not showing; it handles it on resume. */
    public static boolean deauthPending = false;

    private static final String CONTENT_FRAGMENT_TAG = "BaseActivity-ContentFragment";

    public abstract Fragment createFragment();

    /**
     * Takes the server's 401 broadcast (ServerRequest.getDeauthorizedAction) while the screen exists:
     * the game list logs out at once when showing, else on its next start; other screens that need
     * a signed-in user close.
     */
    private final BroadcastReceiver deauthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            deauthPending = true;
            if (BaseActivity.this instanceof GameHost && ((GameHost) BaseActivity.this).isRootScreen()) {
                if (!isStopped()) {
                    deauthPending = false;
                    ((GameHost) BaseActivity.this).handleDeauth();
                }
            } else if (!allowsUnauthenticated()) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(deauthReceiver, new IntentFilter(ServerRequest.getDeauthorizedAction(this)));
        if (showsActionBar()) {
            setupActionBar();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(deauthReceiver);
        super.onDestroy();
    }

    /** True between onStop and the next onStart. */
    private boolean stopped;

    /** The tracker sees one start per onStart and one stop per onStop, as on BaseActionBarActivity. */
    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        ServiceLocator.getTracker().onActivityStart();
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
        ServiceLocator.getTracker().onActivityStop();
    }

    public boolean isStopped() {
        return stopped;
    }

    /** As BaseChessActivity: a screen that listens for updates arms the background poll alarm while paused. */
    public boolean shouldListenForUpdates() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldListenForUpdates()) {
            PollScheduler.getInstance().cancel(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shouldListenForUpdates()) {
            PollScheduler.getInstance().start(this);
        }
    }

    public boolean isActivityDestroyed() {
        return isDestroyed();
    }

    /** The layout of a screen that only hosts its content fragment. */
    public int getLayoutId() {
        return LayoutResources.fragment_container_activity;
    }

    public int getContentLayoutId() {
        return getLayoutId();
    }

    public int getContentLayout() {
        return getLayoutId();
    }

    public int getLayoutResId() {
        return getLayoutId();
    }

    /** The view the content fragment is added to. */
    public int getFragmentContainerId() {
        return android.R.id.content;
    }

    /**
     * Adds the fragment from createFragment, unless one is already attached (for example after a
     * recreation, when the fragment manager restored it).
     */
    public void attachFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag(CONTENT_FRAGMENT_TAG) == null) {
            Fragment fragment = createFragment();
            if (fragment != null) {
                manager.beginTransaction().add(getFragmentContainerId(), fragment, CONTENT_FRAGMENT_TAG).commit();
                manager.executePendingTransactions();
            }
        }
    }

    /** Adds the content fragment once the screen's layout is set. */
    public void setupFragment() {
        attachFragment();
    }

    /** Sets up a screen whose layout is set: its header title, then its content fragment. */
    public void initViews() {
        String header = getHeaderTitle();
        if (header != null) {
            setTitle(header);
        }
        attachFragment();
    }

    public Fragment getFragment() {
        return getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT_TAG);
    }

    public Fragment getContentFragment() {
        return getFragment();
    }

    public Fragment findFragment() {
        return getFragment();
    }

    /** The content fragment if it is of the given type, else the first attached fragment that is. */
    public Fragment findFragment(Class<?> type) {
        Fragment content = getFragment();
        if (type.isInstance(content)) {
            return content;
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** An alert dialog's result goes to each attached fragment that listens, as MainActivity does. */
    private List<WFNewAlertDialogFragment.DialogResultListener> dialogListeners() {
        List<WFNewAlertDialogFragment.DialogResultListener> listeners = new ArrayList<WFNewAlertDialogFragment.DialogResultListener>();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WFNewAlertDialogFragment.DialogResultListener) {
                listeners.add((WFNewAlertDialogFragment.DialogResultListener) fragment);
            }
        }
        return listeners;
    }

    @Override
    public void onDialogCancelled(int dialogType) {
        for (WFNewAlertDialogFragment.DialogResultListener listener : dialogListeners()) {
            listener.onDialogCancelled(dialogType);
        }
    }

    @Override
    public void onPositiveClicked(int dialogType, String inputText) {
        for (WFNewAlertDialogFragment.DialogResultListener listener : dialogListeners()) {
            listener.onPositiveClicked(dialogType, inputText);
        }
    }

    @Override
    public void onNegativeClicked(int dialogType, String inputText) {
        for (WFNewAlertDialogFragment.DialogResultListener listener : dialogListeners()) {
            listener.onNegativeClicked(dialogType, inputText);
        }
    }

    @Override
    public void onNeutralClicked(int dialogType, String inputText) {
        for (WFNewAlertDialogFragment.DialogResultListener listener : dialogListeners()) {
            listener.onNeutralClicked(dialogType, inputText);
        }
    }

    /** Screens that need no signed-in user (login, terms) return true. */
    public boolean allowsUnauthenticated() {
        return false;
    }

    public boolean showsActionBar() {
        return true;
    }

    public void setupActionBar() {
        setupDefaultActionBar();
    }

    /** The bar every screen gets: its title, or its own bar layout. Screens that override setupActionBar call it. */
    public void setupDefaultActionBar() {
        String title = getActionBarTitle();
        if (title != null) {
            setTitle(title);
        }
        // A screen with its own bar layout shows only that layout as the bar's custom view.
        if (getActionBarLayoutId() != 0) {
            ActionBar actionBar = getActionBarCompat();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBarLayout = LayoutInflater.from(this).inflate(getActionBarLayoutId(), null);
            actionBarChatContainer = actionBarLayout.findViewById(R.id.action_bar_with_chat);
            actionBarPopupIndicator = actionBarLayout.findViewById(R.id.action_bar_popup_indicator);
            titleView = (TextView) actionBarLayout.findViewById(R.id.action_bar_title_text);
            actionBarTitleView = titleView;
            cancelButton = actionBarLayout.findViewById(R.id.action_bar_cancel_button);
            actionBar.setCustomView(actionBarLayout);
            initializeContent();
        }
    }

    /** The screen's custom action bar and its parts, filled by setupActionBar from getActionBarLayoutId. */
    public View actionBarLayout;
    public View actionBarChatContainer;
    public View actionBarPopupIndicator;
    public TextView actionBarTitleView;
    public View cancelButton;

    /** The view last set as the screen's content. */
    public View contentView;

    public ActionBar getActionBarCompat() {
        return getSupportActionBar();
    }

    /** Shows the screen's title text in the custom bar, once the bar's views are in place. */
    public void initializeContent() {
        if (titleView != null) {
            titleView.setText(getTitleText());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
    }

    /** The fragment now shown in the content container (the last one a transaction put there). */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getFragmentContainerId());
    }


    public int getActionBarLayoutId() {
        return 0;
    }

    public String getActionBarTitle() {
        return null;
    }

    public String getHeaderTitle() {
        return getActionBarTitle();
    }

    /** The title view of a screen whose action bar layout has one; null otherwise. */
    public TextView titleView;

    public String getTitleText() {
        return getActionBarTitle();
    }

    /** Shows the screen's current title text, for screens whose title follows their data. */
    public void refreshActionBar() {
        String title = getTitleText();
        if (title != null) {
            setTitle(title);
            initializeContent();
        }
    }

    /** Called when the screen's data changed; screens with views that show it override this. */
    public void refreshViews() {
    }

    public void closeScreen() {
        finish();
    }

    /** The screen's close control was pressed. */
    public void onCloseRequested() {
        closeScreen();
    }
}
