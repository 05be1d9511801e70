/*
 * Refits the board between the header's bottom edge and the footer's top edge, then makes it
 * visible again after the graveyard listener has hidden it.
 */
package com.meldelix.chess;

import android.view.View;

class BoardLayoutRunnable implements Runnable
{
    final GraveyardLayoutListener listener;

    BoardLayoutRunnable( GraveyardLayoutListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        View parent = (View) listener.controller.boardView.getParent();
        int top = listener.controller.gameboardHeader.getHeader().getBottom();
        int bottom = listener.controller.gameboardFooter.getFooterLayout().getTop();
        int alloc = bottom - top;
        // This step only shrinks the board. A 900 gap under a 1000-high board resizes it to 900,
        // while a gap at least as tall as the board leaves it as it is.
        if ( alloc < listener.controller.boardView.getHeight() )
        {
            listener.controller.boardView.resize( parent.getWidth(), alloc );
        }

        listener.controller.boardView.setVisibility(View.VISIBLE);

    }
}
