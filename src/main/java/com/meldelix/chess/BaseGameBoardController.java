/*
 * Supplies a game controller whose player actions do nothing: moves, resigning, draw and takeback
 * requests, and achievement checks. Its board, board view, footer and header all read their game
 * from the subclass's getSession. Each factory method returns an anonymous subclass that calls
 * back into this controller. Because of that, the session is fetched again on every call rather
 * than captured when the object is made. The game id shown on the board comes from
 * getSessionGameId, which yields -1 when there is no session.
 */
package com.meldelix.chess;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meldelix.chess.ui.game.view.BoardView;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFMove;

public abstract class BaseGameBoardController extends GameController {

   public BaseGameBoardController(GameBoardFragment fragment, RelativeLayout layout) {
      super(fragment, layout);
   }

   /**
    * The player-action overrides are empty, so any such command sent to this controller has no
    * effect.
    */
   @Override
   public void acceptDraw() {
   }

   @Override
   public void resign() {
   }

   @Override
   public void requestTakeback() {
   }

   @Override
   public void declineDraw() {
   }

   @Override
   public void declineGame() {
   }

   @Override
   public void declareDraw(MoveListener listener) {
   }

   @Override
   public void declareCheckmate(long id, MoveListener listener) {
   }

   @Override
   public void onBoardAction() {
   }

   @Override
   public void makeMove(WFMove move, MoveListener listener) {
   }

   @Override
   public void offerDraw() {
   }

   @Override
   public void resignGame() {
   }

   @Override
   public boolean isPracticeMode() {
      return false;
   }

   @Override
   public abstract GameSession2 getSession();

   /**
    * With no session this returns -1; otherwise it returns h() of the session. getSession is
    * called twice, once for the null check and once for h(), so the result relies on both calls
    * returning the same session.
    */
   public long getSessionGameId() {
      return this.getSession() != null?this.getSession().h():-1L;
   }

   @Override
   public void checkAchievements(Piece piece, GridPosition from, GridPosition to, GameOutcome.GameStatus status) {
   }

   @Override
   public BoardView createBoardView(Context context, RelativeLayout container, ChessBoardController parentController) {
      return new BoardView(context, container, parentController) {

         @Override
         public long getCurrentGameId() {
            return BaseGameBoardController.this.getSessionGameId();
         }
      };
   }

   @Override
   public ChessBoardController createBoard(GameBoardFragment fragment, RelativeLayout container, int clockRefreshInterval) {
      return new GameBoardView(container, clockRefreshInterval) {

         @Override
         public GameSession getSession() {
            return BaseGameBoardController.this.getSession();
         }
      };
   }

   @Override
   public GameBoardPromptController createFooter(RelativeLayout boardLayout) {
      return new GameBoardPromptController(boardLayout, this, false) {
         @Override
         public long getGameId() {
            return getSessionGameId();
         }

         @Override
         public GameSession getGameClock() {
            return BaseGameBoardController.this.getSession();
         }

         // Left empty, so a graveyard request from the footer has no effect.
         @Override
         public void showGraveyard() {
         }
      };
   }

   @Override
   public PlayerHeader createHeader(RelativeLayout boardLayout) {
      return new PlayerHeader(boardLayout, false) {
         @Override
         public GameSession getSession() {
            return BaseGameBoardController.this.getSession();
         }

         @Override
         public ChessProfilesActivity.ProfileSource getProfileTarget() {
            // Always builds the profile source from 0 and GAME_NAV_BOARD, independent of the
            // current session.
            return new ChessProfilesActivity.ProfileSource(0L, ChessProfilesActivity.ProfileSource.IncomingSource.GAME_NAV_BOARD);
         }
      };
   }
}
