/*
 * Adds analytics and activity wiring to the SMS invite contact list: select-all and deselect-all
 * are logged with the invite's source, the contact callback is wrapped in a
 * ContactSelectionListener, and send enabling is passed to the hosting ChessSmsInviteActivity.
 */
package com.meldelix.chess.ui.smsinvite;

import android.app.Activity;

import com.meldelix.chess.ContactSelectionListener;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.InviteToggleListener;
import com.meldelix.wfframework.ui.smsinvite.SmsInviteFragment;

public class ChessSmsInviteFragment extends SmsInviteFragment {

    public boolean isFromGameList() {
        Activity a = getActivity();
        // False when detached or when the launching intent lacks the extra; the answer picks the
        // from_game_list or from_game_creation label.
        return a != null ? a.getIntent().getBooleanExtra("from_game_list", false) : false;
    }

    @Override
    public InviteToggleListener createContactCallback() {
        InviteToggleListener listener = super.createContactCallback();
        // The base listener is wrapped, not replaced, so ContactSelectionListener gets it along
        // with this fragment.
        return new ContactSelectionListener(this, listener);
    }

    @Override
    public void refreshContacts() {
        super.refreshContacts();
        ServiceLocator.getAnalytics().trackEvent(
            "flows",
            "invite",
            "sms",
            "select_all",
            "click",
            isFromGameList() ? "from_game_list" : "from_game_creation",
            null,
            null,
            false
        );
    }

    @Override
    public void resetSelection() {
        super.resetSelection();
        ServiceLocator.getAnalytics().trackEvent(
            "flows",
            "invite",
            "sms",
            "deselect_all",
            "click",
            isFromGameList() ? "from_game_list" : "from_game_creation",
            null,
            null,
            false
        );
    }

    @Override
    public void setSendEnabled(boolean isEnabled) {
        // Ignored while detached; the cast requires the host to be a ChessSmsInviteActivity, and
        // the base method is not called.
        if (getActivity() != null) {
            ChessSmsInviteActivity a = (ChessSmsInviteActivity) getActivity();
            a.setButtonsEnabled(isEnabled);
        }
    }

}
