/*
 * Base activity that replaces the support action bar with a custom view and forwards lifecycle
 * events to an analytics tracker and, when a subclass opts in, to a Facebook UiLifecycleHelper.
 * Calling setContentView triggers setupActionBar. That method inflates the layout named by
 * getActionBarLayoutId, makes the title area act as back navigation, then fills the title from
 * getTitleText. Subclasses customize through the overridable hooks for layout id, title text,
 * createController and shouldUseFacebookHelper. The helper, when created in onCreate, receives
 * each save, resume, pause, destroy and activity-result callback after the superclass has handled
 * it.
 */
package com.meldelix.chess;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.UiLifecycleHelper;
import com.meldelix.wfframework.ui.widget.TextView;

public abstract class BaseActionBarActivity extends ActionBarActivity{

    /**
     * Released in onDestroy when non-null, before the superclass is destroyed.
     */
    private ActivityController controller = null;
    /**
     * Views looked up by setupActionBar. They stay null until it has run, so updateTitle must not
     * be called earlier.
     */
    public RelativeLayout actionBarLayout;
    public View titleLayout;
    public TextView titleView;
    public View popupIndicator;
    /** The chat area of a custom bar that has one. */
    public View chatLayout;
    /**
     * Created in onCreate only when shouldUseFacebookHelper returns true, which is why each
     * lifecycle forward checks it for null.
     */
    private UiLifecycleHelper facebookHelper = null;

    /**
     * Override to supply a different bar layout. It must have a RelativeLayout root and contain
     * the title layout and title text ids looked up in setupActionBar.
     */
    public int getActionBarLayoutId()
    {
        return LayoutResources.action_bar_default;
    }

    public void setupActionBar()
    {
        // With no support action bar, nothing is set up and the view fields stay null.
        ActionBar2 actionBar = getActionBarCompat();
        if (actionBar != null){
            actionBar.setBackgroundDrawable(getResources().getDrawable(DrawableResources.navigation_bar_no_slider));
            // show custom view
            actionBar.setDisplayOptions(ActionBar2.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowTitleEnabled(false);

            // Get all pieces
            LayoutInflater inflater = LayoutInflater.from(this);
            actionBar.setCustomView(getActionBarLayoutId());
            // A second, separate instance of the layout is inflated so its views can be looked up.
            // This instance is the one finally installed as the custom view, replacing the one set
            // by id just above.
            actionBarLayout = (RelativeLayout) inflater.inflate(getActionBarLayoutId(), null);
            titleLayout = actionBarLayout.findViewById(ViewIds2.action_bar_title_layout);
            titleView = (TextView) actionBarLayout.findViewById(ViewIds2.action_bar_title_text);
            popupIndicator = actionBarLayout.findViewById(ViewIds2.action_bar_popup_indicator);

            // Add click listeners
            titleLayout.setOnClickListener(new NavigateUpClickListener(this));

            // Add views to action bar
            actionBar.setCustomView(actionBarLayout);
            ((Toolbar) actionBarLayout.getParent()).setContentInsetsAbsolute(0,0);

            // Runs last, so the text goes into the title view of the instance just installed.
            updateTitle();
        }
    }

    public ActionBar2 getActionBarCompat()
    {
        return getSupportActionBar();
    }

    /**
     * Call again whenever getTitleText would return something new. It needs setupActionBar to have
     * found the title view.
     */
    public void updateTitle()
    {
        titleView.setText(getTitleText());
    }

    /**
     * The default title is empty. Subclasses override it to name their screen.
     */
    public String getTitleText()
    {
        return "";
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each content layout change rebuilds the custom bar after the content is in place.
        setupActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // createController runs once per onCreate, and the base version returns null.
        createController();

        if (shouldUseFacebookHelper())
        {
            facebookHelper = new UiLifecycleHelper(this, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (facebookHelper != null)
        {
            facebookHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (facebookHelper != null)
        {
            facebookHelper.onResume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (facebookHelper != null)
        {
            facebookHelper.onPause();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Start, stop and low-memory events are each reported to the shared tracker from
        // ServiceLocator.
        ServiceLocator.getTracker().onActivityStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        ServiceLocator.getTracker().onActivityStop();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        ServiceLocator.getTracker().onLowMemory();
    }

    @Override
    public void onDestroy()
    {
        // The controller is released before super.onDestroy; the Facebook helper is only told
        // afterwards.
        if (controller != null)
        {
            controller.release();
        }

        super.onDestroy();

        if (facebookHelper != null)
        {
            facebookHelper.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (facebookHelper != null)
        {
            facebookHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected ScreenController createController()
    {
        return null;
    }

    /**
     * Return true to have onCreate build the Facebook helper. The flag is read only once, during
     * onCreate.
     */
    public boolean shouldUseFacebookHelper()
    {
        return false;
    }
}
