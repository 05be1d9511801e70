/*
 * Handles the offer-draw button. It shows the draw confirmation prompt when the board controller
 * reports a pending draw offer; otherwise it hides the prompt and shows one of two explanatory
 * dialogs.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;

import com.meldelix.chess.googleplay.R;

class OfferDrawClickListener implements View.OnClickListener {
    OfferDrawClickListener(GameFooterController board, Context context) {
        this.board = board;
        this.context = context;
    }

    @Override
    public void onClick(View v) {


        if (board.gameHost.getBoardController().hasPendingDrawOffer()) {
            board.showConfirmPrompt(PendingAction.CONFIRM_OFFER_DRAW);
        }
        else {
            // When it is not the player's turn the cannot-offer text is shown; on the player's
            // turn the cannot-offer-again text is shown.
            if (!board.gameHost.getBoardController().isPlayerTurn()) {
                board.hidePrompt();
                GameDialogs.showTextDialog(context.getString(R.string.chess_game_cannot_offer_draw), null);
            }
            else {
                board.hidePrompt();
                GameDialogs.showTextDialog(context.getString(R.string.chess_game_cannot_offer_draw_again), null);
            }
        }

        // Logged on every branch.
        ServiceLocator.getTracker().logEvent("flows", "game_board", "end_game_dialog", "offer_draw", "clicked", null, null, board.getGameIdString(), false);
    }

    GameFooterController board;
    Context context;
}
