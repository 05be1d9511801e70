/*
 * Applies one move returned by the server by wrapping it in a one-element list for the game
 * manager, after SendMoveCallback posts it through the app manager.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;
import java.util.List;

class SubmitMoveRunnable implements Runnable {
   final SendMoveCallback owner;
   final WFMove move;
   SubmitMoveRunnable(SendMoveCallback owner, WFMove move) {
      this.owner = owner;
      this.move = move;
   }

   @Override
   public void run() {
      List<WFMove> movesToApply = new ArrayList(1);
      movesToApply.add(this.move);
      this.owner.manager.applyMoves(movesToApply, false);
   }
}
