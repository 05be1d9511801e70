/*
 * Toggles club chat mute. Unmuting happens at once; muting first shows a confirm dialog naming the
 * current club, and that dialog's first button, handled by MuteChatPromptListener, performs the
 * toggle.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.clubs.ChessClubsFragment;

public class MuteChatClickListener implements View.OnClickListener {
    final ChessClubsFragment fragment;

    public MuteChatClickListener(ChessClubsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        if (ChessClubsFragment.isChatMuted(this.fragment)) {
            this.fragment.toggleChatMute();
        }
        else {
            // The club name comes from the on-screen name view, so it is whatever that view last
            // showed.
            ChessClubsFragment.showConfirmDialog(this.fragment, DialogType.Clubs_Mute_Chat_Prompt.ordinal(), this.fragment.getLocalizedString(R.string.club_mute_chat_dialog_title), String.format(this.fragment.getLocalizedString(R.string.club_mute_chat_dialog_body_text), new Object[]{ChessClubsFragment.getCurrentGuildName(this.fragment).getText()}), this.fragment.getLocalizedString(R.string.general_cancel), this.fragment.getLocalizedString(R.string.chess_game_confirm), new MuteChatPromptListener(this));

        }
    }

}
