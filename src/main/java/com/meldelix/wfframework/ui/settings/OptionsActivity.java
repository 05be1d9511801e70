/*
 * Runs the options screen on the support action bar. The Facebook UiLifecycleHelper is created in
 * onCreate, and each later lifecycle callback, saved state and activity result is passed to it
 * after the matching super call. The action bar is replaced with a custom layout that shows a
 * title and a back click target. onCreate must set the content view and create the helper before
 * setting up the action bar, and back presses are tracked before the activity goes back.
 */
package com.meldelix.wfframework.ui.settings;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.UiLifecycleHelper;
import com.meldelix.chess.DrawableResources;
import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.OptionsBackClickListener;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.StringIds;
import com.meldelix.chess.ViewIds2;
import com.meldelix.wfframework.ui.widget.TextView;

@TargetApi(11)
public class OptionsActivity extends ActionBarActivity {
    private UiLifecycleHelper facebookHelper;
    private TextView titleView;

    protected void setupActionBar() {
        // This first inflation becomes the custom view only briefly, since a second one replaces
        // it later in the method.
        View actionBarLayout = this.getLayoutInflater().inflate(LayoutResources.action_bar_default, null);
        this.getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(DrawableResources.navigation_bar_no_slider));
        this.getSupportActionBar().setCustomView(actionBarLayout);

        // Show only the custom view in the action bar, without the title
        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Setup back button
        View customActionBarLayout = LayoutInflater.from(this).inflate(LayoutResources.action_bar_default, null);
        this.titleView = (TextView)customActionBarLayout.findViewById(ViewIds2.action_bar_title_text);
        // getTitleText is public, so subclasses change the title by overriding it.
        this.titleView.setText(getTitleText());

        customActionBarLayout.findViewById(ViewIds2.action_bar_title_layout).setOnClickListener(new OptionsBackClickListener(this));

        // Set the custom view with the title and back button
        this.getSupportActionBar().setCustomView(customActionBarLayout);

        // The cast expects the action bar to place the custom view directly inside a Toolbar; the
        // insets are zeroed so the layout spans the full width without the default start inset.
        Toolbar parent = (Toolbar) customActionBarLayout.getParent();
        parent.setContentInsetsAbsolute(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutResources.options_activity);
        // The helper is given no session callback, so only the forwarded lifecycle calls drive it.
        this.facebookHelper = new UiLifecycleHelper(this, null);
        this.facebookHelper.onCreate(savedInstanceState);
        this.setupActionBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.facebookHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.facebookHelper.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.facebookHelper.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.facebookHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forward the result to the options menu fragment
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("OptionsMenuActivity_optionsMenuFragment");
        // When no fragment has this tag, only the Facebook helper receives the result.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        this.facebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The event is tracked before super, so it is recorded before the default back handling
        // runs.
        ServiceLocator.getBda().trackEvent("flows",
                "options", "click", "back", null, "1", null);

        super.onBackPressed();
    }

    public String getTitleText() {
        return this.getResources().getString(StringIds.options_list_category_general_title);
    }
}
