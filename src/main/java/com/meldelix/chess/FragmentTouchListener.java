package com.meldelix.chess;

import android.view.MotionEvent;
import android.view.View;

import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.game.ChessGameFragment;

/**
 * @class FragmentTouchListener
 * @brief class for receiving and handling touch events from the fragment in the background
 **/
public class FragmentTouchListener implements View.OnTouchListener {
    final ChessGameFragment fragment;

    /**
     * @param fragment fragment that is receiving touch events from the view
     * @brief constructor for setting up the callback reference to the fragment
     */
    public FragmentTouchListener(final ChessGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        final ChessGameActivity activity = (ChessGameActivity)fragment.getActivity();
        // A fragment that is detached from its activity returns null here, and the touch is left
        // unconsumed.
        if (activity == null) {
            return false;
        }

        // once the board is ready, update the board state
        if (activity.isBoardReady()) {
            fragment.updateBoardState(true);
        }
        // The touch is consumed even when navigation is disabled, so views behind the board never
        // receive it.
        return true;
    }
}
