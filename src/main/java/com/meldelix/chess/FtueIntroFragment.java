/*
 * Shows up to two onboarding screens, a Facebook friend search and a contacts import, in one
 * reused layout, and finishes the hosting FtueActivity when no further screen applies.
 * onCreateView inflates and hides the layout, wires both buttons, then calls advance, which picks
 * the next step from currentStep, the Facebook login, the experiment variant and the debug-menu
 * setting. showStep fills the views from the step's resource IDs and reveals the layout. The
 * action button swaps in the matching search fragment, while the skip button calls advance again.
 */
package com.meldelix.chess;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.launch.FtueActivity;
import com.meldelix.wfframework.ui.widget.Button;
import com.meldelix.wfframework.ui.widget.TextView;

public class FtueIntroFragment extends BaseFragment {

    /**
     * Each constant bundles the resource IDs for one screen in constructor order: title, primary
     * icon, secondary icon, text, description, button background, button text; CONTACTS passes 0
     * for the secondary icon.
     */
    public enum FtueStep {
        FACEBOOK_SEARCH(R.string.facebook_title, R.drawable.game_list_icon_facebook, R.drawable.piece_black_knight, R.string.facebook_search_text, R.string.facebook_search_description, R.drawable.user_login_select_facebook_button, R.string.facebook_search_button_text),
        CONTACTS(R.string.contacts_title, R.drawable.game_create_list_item_contact_list, 0, R.string.contacts_text, R.string.contacts_description, R.drawable.btn_grey_large, R.string.contacts_button_text);

        public final int TITLE_RESOURCE_ID;
        public final int PRIMARY_ICON_RESOURCE_ID;
        public final int SECONDARY_ICON_RESOURCE_ID;
        public final int TEXT_RESOURCE_ID;
        public final int DESCRIPTION_RESOURCE_ID;
        public final int BUTTON_BACKGROUND_RESOURCE_ID;
        public final int BUTTON_TEXT_RESOURCE_ID;

        private FtueStep(int titleResourceId, int primaryIconResourceId, int secondaryIconResourceId, int textResourceId, int descriptionResourceId, int buttonBackgroundResourceId, int buttonTextResourceId) {
            TITLE_RESOURCE_ID = titleResourceId;
            PRIMARY_ICON_RESOURCE_ID = primaryIconResourceId;
            SECONDARY_ICON_RESOURCE_ID = secondaryIconResourceId;
            TEXT_RESOURCE_ID = textResourceId;
            DESCRIPTION_RESOURCE_ID = descriptionResourceId;
            BUTTON_BACKGROUND_RESOURCE_ID = buttonBackgroundResourceId;
            BUTTON_TEXT_RESOURCE_ID = buttonTextResourceId;
        }
    }

    public FrameLayout rootView;
    public ImageView primaryIcon;
    public ImageView secondaryIcon;
    public TextView titleView;
    public TextView textView;
    public TextView descriptionView;
    public Button actionButton;
    public Button skipButton;

    /**
     * Null until the first step is shown; advance reads it to choose between the null,
     * FACEBOOK_SEARCH and CONTACTS branches.
     */
    public FtueStep currentStep;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        this.rootView = (FrameLayout)inflater.inflate(R.layout.chess_ftue_intro, container, false);

        // initially hide everything until we determine the current step
        rootView.setVisibility(View.GONE);

        this.titleView = (TextView)rootView.findViewById(R.id.ftue_title);
        this.secondaryIcon = (ImageView)rootView.findViewById(R.id.ftue_secondary_icon);
        this.primaryIcon = (ImageView)rootView.findViewById(R.id.ftue_primary_icon);
        this.textView = (TextView)rootView.findViewById(R.id.ftue_text);
        this.descriptionView = (TextView)rootView.findViewById(R.id.ftue_description);

        this.skipButton = (Button)rootView.findViewById(R.id.ftue_skip_button);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advance();
            }
        });

        this.actionButton = (Button)rootView.findViewById(R.id.ftue_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the current step determines which fragment follows
                if( getStep(FtueIntroFragment.this) == FtueStep.FACEBOOK_SEARCH ) {
                    // Replaces whatever fills this fragment's parent container and adds the
                    // transaction to the back stack, so Back returns to this intro screen.
                    getFragmentManager()
                        .beginTransaction()
                        .replace(((ViewGroup)getView().getParent()).getId(), new FacebookFriendsFragment())
                        .addToBackStack(null)
                        .commit();
                    AnalyticsTracker.getTracker().logEvent("flows", "ftue", "facebook", "search_friends", "click", null, null, null, false);
                } else {
                    getFragmentManager()
                        .beginTransaction()
                        .replace(((ViewGroup) getView().getParent()).getId(),
                                 new com.meldelix.wfframework.ui.smsinvite.SmsInviteFragment())
                        .addToBackStack(null)
                        .commit();
                    AnalyticsTracker.getTracker().logEvent("flows", "ftue", "sms", "search_contacts", "click", null, null, null, false);
                }
            }
        });

        // Called after every view is bound because showStep writes to them; it may instead finish
        // the activity before any step becomes visible.
        advance();

        return rootView;
    }

    /**
     * From no step, Facebook search is shown only when a Facebook user is logged in and variant A
     * is active, else contacts when the debug menu is enabled, else the activity finishes; from
     * Facebook search, contacts or finish by the same debug-menu test; from contacts, always
     * finish. Each shown step calls onStepShown.
     */
    public void advance() {
        FtueActivity ftueActivity = (FtueActivity)getActivity();
        if( currentStep == null ) {
            if( AnalyticsTracker.getFacebookManager().getCurrentUser() != null && AppExperiments.isFtueVariantA() ) { // if we are logged into facebook at this point we just show the facebook search step
                showStep(FtueStep.FACEBOOK_SEARCH);
                ftueActivity.onStepShown();
            } else {
                if( ChessApplication.getInstance().isDebugMenuEnabled() ) {
                    showStep(FtueStep.CONTACTS);
                    ftueActivity.onStepShown();
                } else {
                    ftueActivity.finish();
                }
            }
        } else if( currentStep == FtueStep.FACEBOOK_SEARCH ) {
            if( ChessApplication.getInstance().isDebugMenuEnabled() ) {
                showStep(FtueStep.CONTACTS); // continue on to the contact importer
                ftueActivity.onStepShown();
            } else {
                ftueActivity.finish();
            }

            // FACEBOOK STEP SKIPPED
            if( AppExperiments.isFtueVariantA() ) {
                AnalyticsTracker.getTracker().logEvent("flows", "ftue", "facebook", "search_friends", "skip", null, null, null, false);
            }
        } else {
            ftueActivity.finish();
            // The contacts skip is logged only when the debug menu is on.
            if( ChessApplication.getInstance().isDebugMenuEnabled() ) {
                AnalyticsTracker.getTracker().logEvent("flows", "ftue", "sms", "search_contacts", "skip", null, null, null, false);
            }
        }
    }

    /**
     * Must run after onCreateView has bound the views; the layout stays GONE until a step is shown
     * here.
     */
    public void showStep(FtueStep step) {
        this.currentStep = step;

        titleView.setText(step.TITLE_RESOURCE_ID);
        primaryIcon.setImageResource(step.PRIMARY_ICON_RESOURCE_ID);
        secondaryIcon.setImageResource(step.SECONDARY_ICON_RESOURCE_ID);
        textView.setText(step.TEXT_RESOURCE_ID);
        descriptionView.setText(step.DESCRIPTION_RESOURCE_ID);
        actionButton.setBackgroundResource(step.BUTTON_BACKGROUND_RESOURCE_ID);
        actionButton.setText(step.BUTTON_TEXT_RESOURCE_ID);

        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Used by the click listener; returns null before any step is shown.
     */
    public static FtueStep getStep(FtueIntroFragment frag) {
        return frag.currentStep;
    }
}
