/*
 * Logs an invite click, then opens the SMS invite screen with the "from_club" extra set to true.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meldelix.chess.ui.clubs.ChessClubsFragment;

public class InviteClickListener implements View.OnClickListener  {
    final ChessClubsFragment fragment;


    public InviteClickListener(ChessClubsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        Context context = fragment.getActivity();
        ServiceLocator.getTracker().trackEvent("flows", "club", "chat", "invite", "click", null, null);
        Intent intent = new Intent(this.fragment.getActivity(), ActivityRegistry.getInstance().getSmsInviteActivity());
        intent.putExtra("from_club", true);
        // With no attached activity, no screen is started, although the click has already been
        // tracked.
        if (context != null) {
            context.startActivity(intent);
        }
    }
}
