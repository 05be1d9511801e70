/*
 * Shows a replay of one game between two users. onCreateView reads the game id and both user ids
 * from the saved state or the fragment arguments, hides the board sections and starts an
 * asynchronous load through the game navigator behind a loading dialog. setGame, reachable from
 * other classes through the static applyGame, builds a board controller from a complete history,
 * puts its board view in the holder and reveals the hidden sections. Once the board surface
 * exists, refreshViews replays every move the board has not applied yet. Resume and pause forward
 * state to the board view and to the application-wide pause and music flags.
 */
package com.meldelix.chess.ui.gamenav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meldelix.chess.GameMoveHistory;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.GridPosition;
import com.meldelix.chess.RematchAction;
import com.meldelix.chess.NavClickListener;
import com.meldelix.chess.NavFinishDialogListener;
import com.meldelix.chess.GameNavLoadCallback;
import com.meldelix.chess.GameNavBoardController;
import com.meldelix.chess.AppServices;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.view.BoardView;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamenav.GameNavFragment;

public class ChessGameNavFragment extends GameNavFragment implements BoardView.BoardViewListener
{
    private static final String TAG = ChessGameNavFragment.class.getSimpleName();

    /**
     * Loaded history; setGame stores it even when it lacks a game, opponent or current user.
     */
    private GameMoveHistory game;
    /**
     * Stays null until setGame receives a complete history, so most lifecycle methods check it
     * before use.
     */
    private RematchAction boardController;

    private FrameLayout gameboardHolder;
    private View playerHeader;
    private View gameboardFooter;
    private View graveyard;
    private View undoButton;
    private View redoButton;

    protected RelativeLayout rootLayout;

    /**
     * Lets other classes reach the private controller; returns null before a complete game has
     * been set.
     */
    public static RematchAction getBoardController(ChessGameNavFragment arg)
    {
        return arg.boardController;
    }

    public static void applyGame(ChessGameNavFragment arg0, GameMoveHistory arg1)
    {
        arg0.setGame(arg1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.chess_game_nav_fragment, null, false);

        Bundle args = null;
        // Saved state is preferred over the arguments, and a bundle counts only when it holds all
        // three keys checked by hasGameNavExtras.
        if (hasGameNavExtras(savedInstanceState)) {
            args = savedInstanceState;
        } else if (hasGameNavExtras(getArguments())) {
            args = getArguments();
        }

        Activity act = getActivity();
        // Without a usable bundle the host activity is closed and no view is created.
        if (args == null && act != null) {
            act.finish();
            return null;
        }

        playerHeader = rootLayout.findViewById(R.id.player_header);
        gameboardHolder = (FrameLayout) rootLayout.findViewById(R.id.gameboard_holder);
        gameboardFooter = rootLayout.findViewById(R.id.gameboard_footer);
        graveyard = rootLayout.findViewById(R.id.graveyard);
        rootLayout.findViewById(R.id.btn_undo_all).setOnClickListener(new NavClickListener(this));
        undoButton = rootLayout.findViewById(R.id.btn_undo);
        redoButton = rootLayout.findViewById(R.id.btn_redo);

        // Must follow the findViewById calls above, because showLoadingState hides the views they
        // store.
        showLoadingState();
        loadGame(args);

        return rootLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle args) {
        super.onSaveInstanceState(args);
        // Copying the arguments into the outgoing state keeps the three ids there, so
        // hasGameNavExtras accepts savedInstanceState when the fragment is recreated.
        args.putAll(getArguments());
    }

    private boolean hasGameNavExtras(Bundle args) {
        // Only checks that the keys exist; the values are not validated.
        return args != null && args.containsKey("GAME_NAV_ID") && args.containsKey("GAME_NAV_USER_ONE_ID") && args.containsKey("GAME_NAV_USER_TWO_ID");
    }

    private void showLoadingDialog()
    {
        // The dialog is identified by the ordinal of the GameNav_LoadingGame key and can be
        // cancelled by the user.
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.GameNav_LoadingGame.ordinal());

        builder.setMessage(getString(R.string.general_loading));
        builder.setShowProgress(true);
        builder.setCancelable(true);
        builder.setHideDividers(true);

        WFNewAlertDialogFragment dialog = builder.build();
        dialog.setListener(new NavFinishDialogListener(this));

        this.showDialogFragment(dialog);
    }

    private void loadGame(Bundle args)
    {
        long gameId = args.getLong("GAME_NAV_ID", -1);
        long userOneId = args.getLong("GAME_NAV_USER_ONE_ID", -1);
        long userTwoId = args.getLong("GAME_NAV_USER_TWO_ID", -1);
        showLoadingDialog();
        // The result arrives later through this callback, which holds a reference to this
        // fragment.
        GameNavLoadCallback callback = new GameNavLoadCallback(this);
        ManagerLocator.getGameNavigator().loadGameWithUsers(getContext(), gameId, userOneId, userTwoId, callback);
    }

    private void setGame(GameMoveHistory argGame)
    {
        this.game = argGame;

        // With an incomplete history nothing below runs, so the sections stay hidden from
        // showLoadingState.
        if (game != null && game.getGame() != null && game.getOpponent() != null && game.getCurrentUser() != null)
        {
            // Each complete call builds a new controller that replaces the field, and this
            // fragment registers as the listener on its board view.
            boardController = new GameNavBoardController(this, null, this.rootLayout, game);
            boardController.getBoardView().setBoardViewListener(this);

            FrameLayout holder = (FrameLayout) rootLayout.findViewById(R.id.gameboard_holder);
            // Clearing the holder first leaves only the newest board view on screen.
            holder.removeAllViews();
            holder.addView(boardController.getBoardView());

            if (game != null) {
                updateTitle(argGame);
            }

            playerHeader.setVisibility(View.VISIBLE);
            gameboardHolder.setVisibility(View.VISIBLE);
            gameboardFooter.setVisibility(View.VISIBLE);
            graveyard.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadingState() {
        // Casts the host to ChessGameNavActivity, so this fragment depends on that activity type.
        ChessGameNavActivity activity = (ChessGameNavActivity) getActivity();
        if (activity != null) {
            activity.setTitleText(getString(R.string.general_loading));
        }

        playerHeader.setVisibility(View.GONE);
        gameboardHolder.setVisibility(View.GONE);
        gameboardFooter.setVisibility(View.GONE);
        graveyard.setVisibility(View.GONE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Before a board exists, resuming changes neither board nor application state.
        if (boardController != null)
        {
            boardController.getBoardView().setResumed();

            boardController.updateHeader();

            // While this screen is resumed, the app is marked as not paused, with no menu or
            // settings open. onPause sets paused back to true.
            ChessApplication.getChessApplication().setPaused(false);
            ChessApplication.getChessApplication().setMenuOpen(false);
            ChessApplication.getChessApplication().setSettingsOpen(false);
            ChessApplication.getChessApplication().updateMusicState();
        }
    }

    @Override
    public void onBoardChanged()
    {
    }

    @Override
    public void onDialogDismissed()
    {
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (boardController != null)
        {
            // The board view's animation is cancelled and the view paused before the app is marked
            // paused again.
            boardController.getBoardView().cancelAnimation();
            boardController.getBoardView().setPaused();

            ChessApplication.getChessApplication().setPaused(true);
            ChessApplication.getChessApplication().updateMusicState();
        }
    }

    @Override
    public boolean skipsGameCheck() {
        // Returns true unconditionally for the check defined in GameNavFragment.
        return true;
    }

    @Override
    public void refreshViews() {
        // Does nothing until a controller exists, its surface is ready and a game is set;
        // onSurfaceCreated calls this again once the surface appears.
        if (boardController != null && boardController.getBoardView().isSurfaceReady() && game != null) {
            // For example, with 5 moves in the history and 3 already on the board, the loop
            // applies indices 3 and 4, and only index 4 passes true as the last move.
            int moveCount = game.getMoves().size();
            game.setMoveStatus(boardController);

            // apply every move the board has not shown yet
            int i = boardController.getBoard().getMoveCount();

            for (; i < moveCount; i++) {
                boardController.getBoard().stepReplay(false);
                WFMove move = game.getMove(i);
                boardController.getBoard().applyMove(move, i == (moveCount - 1));

                // Only moves whose user id differs from the opponent's, and whose x1 is below 8,
                // are animated; a running animation is cancelled first so that the new one
                // replaces it.
                if (move.getUserId() != game.getOpponent().getUserId() && move.getX1() < 8) {
                    boardController.getBoardView().cancelAnimation();
                    boardController.getBoardView().animateMove(boardController.getBoard().getBoard(), new GridPosition(move.getX1(), move.getY1()), new GridPosition(move.getX2(), move.getY2()), move);
                }
                // Deselecting after each move leaves no piece selected when the replay ends.
                boardController.getBoard().deselectPiece();
            }

            game.getGame().setCurrentDisplayStateViewed(true);
            // The footer's history buttons step only on a clickable board, which the game screen
            // makes so on the player's turn; here the game is only replayed, so they always may.
            boardController.getBoardView().setClickable(true);
            updateTitle(game);
        }
    }

    private void updateTitle(GameMoveHistory history) {
        ChessGameNavActivity act = (ChessGameNavActivity) getActivity();
        if (act != null) {
            // The title stays empty when the history has no opponent.
            String titleText = "";
            if (history.getOpponent() != null) {
                titleText = getString(R.string.game_nav_title, history.getOpponent().getDisplayName());
            }
            act.setTitleText(titleText);
        }
    }

    @Override
    public void onGameLoaded() {
        // Releases the current controller without clearing the field; a later setGame replaces it.
        if (boardController != null) {
            boardController.release();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (boardController != null)
        {
            // Clears the board's piece cache only when a controller was ever built.
            boardController.getBoard().clearPieceCache();
        }
    }

    @Override
    public void onSurfaceCreated()
    {
        // This fragment is registered as the listener only on a controller's board view in
        // setGame, so boardController is set by the time this runs.
        refreshViews();

        boardController.updateHeader();
    }

}
