/*
 * Runs a two-step SMS invite flow in which one action-bar text and hitbox pair acts first as a
 * "next" button and then as a "send" button. Tapping next logs an analytics event, pushes a
 * rewards-handler fragment onto the back stack, and switches the hitbox into send mode. Back pops
 * that fragment and restores next mode. Send takes the message from the current fragment, sends
 * invites through the inherited inviter, logs one event per selected contact, and finishes the
 * activity; any failure shows a toast instead. setupActionBar must run before the button methods,
 * because it is what assigns nextText and nextHitbox.
 */
package com.meldelix.chess.ui.smsinvite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldelix.chess.R;
import com.meldelix.chess.AnalyticsTracker;
import com.meldelix.chess.InviteContact;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.wfframework.ui.smsinvite.SmsInviteActivity;

public class ChessSmsInviteActivity extends SmsInviteActivity
{
    /**
     * nextText and nextHitbox stay null until setupActionBar inflates the custom bar, and
     * showNextButton, showSendButton and setButtonsEnabled all dereference them.
     */
    public TextView nextText;
    public View nextHitbox;

    public View.OnClickListener nextClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Integer numContacts = getInviter().getSelectedContacts().size();
            // The extra defaults to false, so a launch without it is reported as
            // "from_game_creation".
            boolean fromGameList = getIntent().getBooleanExtra("from_game_list", false);

            AnalyticsTracker.getInstance().addCountEventFull("flows",
                    "invite", "sms",
                    "contact_list_next_button", "click",
                    (fromGameList) ? "from_game_list" : "from_game_creation",
                    numContacts.toString(), null, false);

            Fragment rewardsHandler = FragmentFactory.getInstance().createRewardsHandler();

            Bundle extras = getIntent().getExtras();
            // getExtras can be null when the intent carries no extras, and in that case the
            // rewards handler gets no arguments. A missing "from_club" key reads as false.
            if (extras != null)
            {
                boolean createdFromClub = extras.getBoolean("from_club");
                if (createdFromClub)
                {
                    Bundle args = new Bundle();
                    args.putBoolean("created_from_club", true);
                    rewardsHandler.setArguments(args);
                }
            }

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();

            // The first two animations play on this replace, and the last two play when the back
            // stack is popped.
            fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim,
                    R.animator.back_enter_anim, R.animator.back_exit_anim);
            // addToBackStack makes this replace undoable, and onBackPressed relies on that to
            // return to the contact list.
            fragmentTransaction.replace(ChessSmsInviteActivity.getContainerId(ChessSmsInviteActivity.this), rewardsHandler)
                    .addToBackStack(null).commit();

            // From here on the hitbox runs sendClickListener, so the next tap sends instead of
            // advancing.
            activateSendMode(ChessSmsInviteActivity.this);
        }
    };

    public View.OnClickListener sendClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            sendMessage();
        }
    };

    @Override
    public void setupActionBar()
    {
        super.setupActionBar();

        ActionBar actionBar = getActionBarCompat();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_bar_no_slider));
        // setDisplayOptions replaces every display flag at once, leaving only the custom view
        // shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        LayoutInflater mInflater = LayoutInflater.from(this);
        actionBar.setDisplayShowTitleEnabled(false);

        actionBarLayout = (RelativeLayout) mInflater.inflate(R.layout.sms_invite_action_bar, null);

        // These assignments fill fields inherited from SmsInviteActivity from the newly inflated
        // bar.
        actionBarChatContainer = actionBarLayout.findViewById(R.id.action_bar_with_chat);
        titleView = (com.meldelix.wfframework.ui.widget.TextView) actionBarLayout.findViewById(R.id.action_bar_title_text);
        actionBarPopupIndicator = actionBarLayout.findViewById(R.id.action_bar_popup_indicator);

        nextText = (TextView) actionBarLayout.findViewById(R.id.action_bar_next);
        nextHitbox = actionBarLayout.findViewById(R.id.action_bar_next_hitbox);

        View back = actionBarLayout.findViewById(R.id.action_bar_back_arrow);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ChessSmsInviteActivity.this.onBackPressed();
            }
        });

        ((com.meldelix.wfframework.ui.widget.TextView) titleView).setTextSizeBestFitOptions(titleView,
                titleView.getTextSize(),
                true,
                false);

        actionBar.setCustomView(actionBarLayout);

        // Next mode is installed before initializeContent, so the first screen opens with the next
        // button.
        showNextButton();
        initializeContent();
    }

    public final void showNextButton()
    {
        nextText.setText(R.string.sms_invite_next);
        nextHitbox.setOnClickListener(nextClickListener);
    }

    public final void showSendButton()
    {
        nextText.setText(R.string.sms_invite_send);
        nextHitbox.setOnClickListener(sendClickListener);
    }

    /**
     * Call this only while the current fragment is a ChessSmsSendFragment, because the cast runs
     * outside the try.
     */
    public void sendMessage()
    {

        ChessSmsSendFragment inviteFragment = (ChessSmsSendFragment) getCurrentFragment();
        String message = inviteFragment.getFullMessage();

        try
        {

            // If sending throws, control jumps to the catch, so no analytics events are logged and
            // the activity stays open.
            getInviter().sendInvites(this, false, message);

            boolean fromGameList = getIntent().getBooleanExtra("from_game_list", false);

            // One event is logged per selected contact, labelled with the message length; for
            // example, a 42-character message logs "42".
            for (InviteContact contact : getInviter().getSelectedContacts())
            {
                AnalyticsTracker.getInstance().addCountEventFull("flows",
                        "invite", "sms",
                        "send_message", "click",
                        (fromGameList) ? "from_game_list" : "from_game_creation",
                        Integer.toString(message.length()), contact.getPhoneNumber(), false);
            }

            finish();
        } catch (Exception ex)
        {
            Toast.makeText(this, "Oops, failed to send message", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The text and the hitbox are toggled together, so a greyed label cannot still be tapped.
     */
    public void setButtonsEnabled(boolean enabled)
    {
        nextText.setEnabled(enabled);
        nextHitbox.setEnabled(enabled);

        int textColor;
        if (enabled)
        {
            textColor = R.color.white;
        } else
        {
            textColor = R.color.grey;
        }

        nextText.setTextColor(getResources().getColor(textColor));
    }

    @Override
    public void onBackPressed()
    {
        FragmentManager fm = getSupportFragmentManager();
        // A non-empty back stack means the rewards fragment is showing. Popping it returns to the
        // contact list, which needs next mode again.
        if (fm.getBackStackEntryCount() > 0)
        {
            fm.popBackStack();

            showNextButton();
        } else
        {
            super.onBackPressed();
        }
    }

    /**
     * These static helpers let the anonymous listener reach the activity; the container id comes
     * from the inherited getFragmentContainerId.
     */
    public static int getContainerId(ChessSmsInviteActivity activity)
    {
        return activity.getFragmentContainerId();
    }

    public static void activateSendMode(ChessSmsInviteActivity activity)
    {
        activity.showSendButton();
    }

    @Override
    public String getTitleText()
    {
        return getString(R.string.sms_invite_title);
    }
}
