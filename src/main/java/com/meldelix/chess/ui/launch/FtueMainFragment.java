/*
 * Drives the first-run intro screen as a small state machine over FtueSearchType steps. advance
 * picks what follows the current step from the current profile, the variant flag and whether the
 * review prompt may show. It then either renders that step through setStep or finishes the hosting
 * FtueActivity. The root view stays hidden until setStep fills it, so a flow that ends at once
 * never shows unfilled views. Both buttons route to listeners that hold this fragment.
 */
package com.meldelix.chess.ui.launch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.ChessAppConfig;
import com.meldelix.chess.FtueMainNextClickListener;
import com.meldelix.chess.FtueMainSearchClickListener;
import com.meldelix.chess.FtueSearchType;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.widget.Button;
import com.meldelix.wfframework.ui.widget.TextView;

public class FtueMainFragment extends BaseDialogFragment {
    private FrameLayout rootLayout;
    private Button actionButton;
    private Button skipButton;
    private TextView titleText;
    private ImageView secondaryIcon;
    private ImageView primaryIcon;
    private TextView bodyText;
    private TextView descriptionText;
    /**
     * Null until the first advance; getCurrentStep exposes it to the listeners.
     */
    private FtueSearchType currentStep;

    public static FtueSearchType getCurrentStep(FtueMainFragment fragment) {
        return fragment.currentStep;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootLayout = (FrameLayout) inflater.inflate(R.layout.chess_ftue_intro, container, false);
        rootLayout.setVisibility(View.GONE);

        titleText = (TextView) rootLayout.findViewById(R.id.ftue_title);
        secondaryIcon = (ImageView) rootLayout.findViewById(R.id.ftue_secondary_icon);
        primaryIcon = (ImageView) rootLayout.findViewById(R.id.ftue_primary_icon);
        bodyText = (TextView) rootLayout.findViewById(R.id.ftue_text);
        descriptionText = (TextView) rootLayout.findViewById(R.id.ftue_description);

        skipButton = (Button) rootLayout.findViewById(R.id.ftue_skip_button);
        skipButton.setOnClickListener(new FtueMainNextClickListener(this));

        actionButton = (Button) rootLayout.findViewById(R.id.ftue_button);
        actionButton.setOnClickListener(new FtueMainSearchClickListener(this));

        // Runs the first transition during view creation, so every view setStep writes to must
        // already be looked up above this call.
        advance();

        return rootLayout;
    }

    public void advance() {
        // Assumes the fragment is attached to an FtueActivity; advance calls hideActionBar and
        // finish on it.
        FtueActivity parent = (FtueActivity) getActivity();

        // First step: Facebook search when a profile exists and variant one is on, otherwise
        // contacts if the review prompt may show, otherwise the flow ends at once.
        if (currentStep == null) {
            if (ServiceLocator.getProfileService().getCurrentProfile() != null && ChessAppConfig.isFtueVariantOne()) {
                setStep(FtueSearchType.FACEBOOK_SEARCH);
                parent.hideActionBar();
            } else if (ChessApplication.getChessApplication().canShowReviewPrompt()) {
                setStep(FtueSearchType.CONTACTS);
                parent.hideActionBar();
            } else {
                parent.finish();
            }
        } else if (currentStep == FtueSearchType.FACEBOOK_SEARCH) {
            // From Facebook search, the flow moves to contacts under the same review-prompt
            // condition or finishes; the skip event is logged only in variant one.
            if (ChessApplication.getChessApplication().canShowReviewPrompt()) {
                setStep(FtueSearchType.CONTACTS);
                parent.hideActionBar();
            } else {
                parent.finish();
            }

            if (ChessAppConfig.isFtueVariantOne()) {
                ServiceLocator.getAnalytics().trackEvent("flows", "ftue", "facebook", "search_friends", "skip", null, null, null, false);
            }
        } else {
            // Any step other than null or Facebook search ends the flow, and the contacts skip
            // event is logged only when the review prompt may show.
            parent.finish();

            if (ChessApplication.getChessApplication().canShowReviewPrompt()) {
                ServiceLocator.getAnalytics().trackEvent("flows", "ftue", "sms", "search_contacts", "skip", null, null, null, false);
            }
        }
    }

    public void setStep(FtueSearchType step) {
        currentStep = step;

        // All text, icons and the button's look come from the step's resource id fields.
        titleText.setText(step.TITLE_RESOURCE_ID);
        primaryIcon.setImageResource(step.PRIMARY_ICON_RESOURCE_ID);
        secondaryIcon.setImageResource(step.SECONDARY_ICON_RESOURCE_ID);
        bodyText.setText(step.TEXT_RESOURCE_ID);
        descriptionText.setText(step.DESCRIPTION_RESOURCE_ID);
        actionButton.setBackgroundResource(step.BUTTON_BACKGROUND_RESOURCE_ID);
        actionButton.setText(step.BUTTON_TEXT_RESOURCE_ID);

        // The view is shown only now, after onCreateView hid it.
        rootLayout.setVisibility(View.VISIBLE);
    }
}
