/*
 * Applies one move to the game manager when run, wrapping it in a single-element list because
 * applyMoves takes a list; the second argument is passed as false.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;
import java.util.List;

class MoveAddRunnable implements Runnable
{
    final GameManager gameManager;
    final WFMove move;

    MoveAddRunnable(GameManager manager, WFMove newMove)
    {
        this.gameManager = manager;
        this.move = newMove;
    }

    @Override
    public void run()
    {
        List<WFMove> moveAsList = new ArrayList<WFMove>(1);
        moveAsList.add(move);
        gameManager.applyMoves(moveAsList, false);
    }
}
