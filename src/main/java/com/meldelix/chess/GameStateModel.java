/*
 * Holds one game's move history and derives a display state from it. Each completed move passes
 * through addMove, which checks that move indexes run 0, 1, 2… and classifies the move (resign,
 * game over, draw, decline, normal) into whose turn it is or how the game ended; once OUT_OF_SYNC
 * or CORRUPTED, the state stays frozen. applyMove reconciles incoming moves with this list: a move
 * at an already-filled index is compared, and a changed server move rebuilds the list. A local
 * move may wait in pendingMoves until a remote move with the same index arrives. The moves,
 * pendingMoves and displayState fields are shared by the synchronized methods.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GameStateModel {

    private static final String LOG_TAG = GameStateModel.class.getSimpleName();

    protected Context context;
    protected WFGame game;
    /**
     * Completed moves in arrival order; applyMove assumes list position equals move index, so
     * moves.get(3) holds move index 3.
     */
    protected List<WFMove> moves;
    /**
     * Local moves not yet confirmed; addPendingMove keeps one per move index, but the
     * constructor's addAll does not check for repeats.
     */
    protected List<WFMove> pendingMoves;
    /**
     * UNKNOWN only until the constructor calls updateDisplayState.
     */
    protected WFGameDisplayState displayState = WFGameDisplayState.UNKNOWN;
    /**
     * Copied from the game in the constructor; markAccepted sets it true and nothing here sets it
     * back.
     */
    protected boolean acceptedInvite = false;
    /**
     * Filled lazily by getCreator and getOpponent; clearCachedUser empties one of them so the next
     * call reloads it.
     */
    protected WFUser creatorUser, opponentUser;

    public long getRandomSeed() {
        if (game == null) return 0;
        return game.getRandomSeed();
    }

    public int getMoveCount() {
        return moves == null ? 0 : moves.size();
    }

    /**
     * Out-of-range indexes return null instead of throwing; with 3 moves, index 3 gives null.
     */
    public WFMove getMove(int index) {
        if (moves == null || index < 0 || index >= moves.size()) return null;
        return moves.get(index);
    }

    /**
     * Order matters: updateDisplayState sets the starting state from the game, then replaying the
     * completed moves lets the last one decide the state. Pending moves are added afterwards
     * without touching the state. The context, game and both lists must be non-null, and only the
     * application context is kept.
     */
    public GameStateModel(Context context, WFGame game, List<WFMove> completedMoves, List<WFMove> pendingMoves) {
        this.context = context.getApplicationContext();
        this.game = game;
        this.moves = new ArrayList<WFMove>();
        this.pendingMoves = new ArrayList<WFMove>();

        this.acceptedInvite = game.isAcceptedInvite();
        updateDisplayState();
        addMoves(completedMoves);
        this.pendingMoves.addAll(pendingMoves);
    }

    /**
     * Matchmaking, or an opponent id of 0, gives MATCHMAKING. Otherwise a game created by the
     * opponent (created-by id 42, opponent id 42) starts at MOVE_OPPONENT, and any other game
     * starts at MOVE_USER.
     */
    protected synchronized void updateDisplayState() {
        // starting state can be determined from the game object if match-making
        if (game.isMatchMaking() || (game.getOpponentId() == 0)) {
            this.displayState = WFGameDisplayState.MATCHMAKING;
        } else {
            if (game.getCreatedByUserId() == game.getOpponentId()) {
                this.displayState = WFGameDisplayState.MOVE_OPPONENT;
            } else {
                this.displayState = WFGameDisplayState.MOVE_USER;
            }
        }
    }

    /**
     * Moves are applied in list order, each through addMove's index checks, so an unsorted list
     * drives the state to OUT_OF_SYNC.
     */
    protected void addMoves(List<WFMove> moves) {
        for (WFMove move : moves) {
            addMove(move);
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it skip addMove's checks.
     */
    public List<WFMove> getMoves() {
        return moves;
    }

    /**
     * Updates displayState from the move, then appends it. For example, a last index of 4 followed
     * by index 6 sets OUT_OF_SYNC, and after that no later move changes the state.
     */
    protected void addMove(WFMove move) {
        // once broken, don't update states
        if (this.displayState != WFGameDisplayState.OUT_OF_SYNC && this.displayState != WFGameDisplayState.CORRUPTED) {
            // check if first move in new game
            if (moves.size() == 0) {
                // The first move of a game must carry index 0; any other index marks the history
                // out of sync.
                if (move.getMoveIndex() != 0) {
                    // out of sync
                    displayState = WFGameDisplayState.OUT_OF_SYNC;
                } else if (move.isResignMove()) {
                    // did player resign?
                    if (move.getUserId() == game.getOpponentId()) {
                        this.displayState = WFGameDisplayState.RESIGNED_OPPONENT;
                    } else {
                        this.displayState = WFGameDisplayState.RESIGNED_USER;
                    }
                } else {
                    // A normal move by the opponent makes it the user's turn; a move by anyone
                    // else makes it the opponent's turn.
                    if (move.getUserId() == game.getOpponentId()) {
                        this.displayState = WFGameDisplayState.MOVE_USER;
                    } else {
                        this.displayState = WFGameDisplayState.MOVE_OPPONENT;
                    }
                }
            } else {
                // continuing moves: the index must always increment
                WFMove lastMove = moves.get(moves.size() - 1);
                // With the last index at 4, only index 5 is accepted; a repeat of 4 or a gap to 6
                // both give OUT_OF_SYNC.
                if (move.getMoveIndex() != lastMove.getMoveIndex() + 1) {
                    // out of sync
                    displayState = WFGameDisplayState.OUT_OF_SYNC;
                } else if (move.isGameOverMove()) {
                    // did the move win the game for the user?

                    if (move.getX2() == game.getOpponentId()) {
                        // The winner of a game-over move is read from its x2 value, not from its
                        // mover: x2 equal to the opponent id means the opponent won.
                        this.displayState = WFGameDisplayState.WON_OPPONENT;
                    } else {
                        this.displayState = WFGameDisplayState.WON_USER;
                    }
                } else if (move.isResignMove()) {
                    // did player resign?
                    if (move.getUserId() == game.getOpponentId()) {
                        this.displayState = WFGameDisplayState.RESIGNED_OPPONENT;
                    } else {
                        this.displayState = WFGameDisplayState.RESIGNED_USER;
                    }
                } else if (move.isDrawMove()) {
                    this.displayState = WFGameDisplayState.DRAW;
                } else if (move.isDeclineInviteMove()) {
                    // Any decline move maps to INVITE_DECLINED_USER, whoever sent it.
                    this.displayState = WFGameDisplayState.INVITE_DECLINED_USER;
                } else {
                    if (move.getUserId() == game.getOpponentId()) {
                        this.displayState = WFGameDisplayState.MOVE_USER;
                    } else {
                        this.displayState = WFGameDisplayState.MOVE_OPPONENT;
                    }
                }
            }
        }
        // The move is appended even when the state is frozen or out of sync, so the list always
        // holds every move received.
        moves.add(move);
    }

    public WFGame getGame() {
        return game;
    }

    /**
     * Gives -1 when there is no game.
     */
    public long getGameId() {
        return game != null ? game.getGameId() : -1;
    }

    /**
     * Duplicates are matched by move index only, and the first move with a given index wins; a
     * later one is dropped, not swapped in.
     */
    public synchronized void addPendingMove(WFMove move) {
        boolean found = false;
        for (WFMove pending : pendingMoves) {
            if (move.getMoveIndex() == pending.getMoveIndex()) {
                found = true;
                break;
            }
        }
        if (!found) {
           pendingMoves.add(move);
        }
    }

    /**
     * Removes the first pending move with the same index and reports whether one was found;
     * applyMove ignores the result.
     */
    private synchronized boolean removePendingMove(WFMove move) {
        WFMove toRemove = null;
        for (WFMove m : pendingMoves) {
            if (move.getMoveIndex() == m.getMoveIndex()) {
               toRemove = m;
                break;
            }
        }
        return toRemove != null && pendingMoves.remove(toRemove);
    }

    /**
     * Whether a move is new depends only on its index. With 5 moves stored (indexes 0–4), index 3
     * is compared against moves.get(3), and index 5 is new.
     */
    public synchronized MoveResult applyMove(WFMove move, boolean startPending) {
        MoveResult result;
        WFMove dupe = null;
        if (moves.size() > move.getMoveIndex()) {
            dupe = moves.get(move.getMoveIndex());
        }
        if (dupe != null) {
            // isSameMove ignores move id, mover and index, so a move with the same coordinates,
            // promotion, server id and text counts as a repeat.
            if (isSameMove(move, dupe)) {
                 result = MoveResult.DuplicateMove;
            } else {
                // when the server changes our moves, it's safest to just replace the move
                if (!move.isLocal()) {
                    // we do a shallow copy so other object refs which point to our moves stay intact
                    List<WFMove> dupesCopy = new ArrayList<WFMove>(getMovesInternal());
                    // The entry whose move id matches takes the server's data through copyMove,
                    // which changes the shared move object itself. If no id matches, the list is
                    // still rebuilt unchanged.
                    for (WFMove dupeCopy : dupesCopy) {
                        if (dupeCopy.getMoveId() == move.getMoveId()) {
                             dupeCopy.copyMove(move);
                            break;
                        }
                    }
                    // Clearing and replaying recomputes the state through addMove, starting from
                    // the first-move path. displayState is not reset first, so an OUT_OF_SYNC or
                    // CORRUPTED state stays frozen, and all pending moves are dropped.
                    moves.clear();
                    pendingMoves.clear();
                    addMoves(dupesCopy);
                    result = MoveResult.ReplacesExistingMoves;
                } else {
                    // A local move that differs from the stored one at its index is reported as a
                    // duplicate and not applied.
                    result = MoveResult.DuplicateMove;
                }
            }
        } else {
            result = MoveResult.NewMove;
            // check if local or remote move
            if (move.isLocal()) {
                // add to pending list
                if (startPending) {
                    // put straight into the completed moves
                    addMove(move);
                } else {
                    // With startPending false, the local move waits in pendingMoves and moves does
                    // not grow. A second local move with the same index is then dropped.
                    addPendingMove(move);
                }
            } else {
                // A remote move is completed, and any pending local move with the same index is
                // discarded as confirmed.
                addMove(move);
                removePendingMove(move);
            }
        }
        return result;
    }

    /**
     * Compares server id, the x1/x2/y1/y2 values, promotion and text; text equality goes through
     * HashUrlUtils.isEqual.
     */
    protected boolean isSameMove(WFMove inbound, WFMove server) {
        if ((server.getServerId() != inbound.getServerId()) ||
            (server.getX1() != inbound.getX1()) ||
            (server.getX2() != inbound.getX2()) ||
            (server.getY1() != inbound.getY1()) ||
            (server.getY2() != inbound.getY2()) ||
            (server.getPromoted() != inbound.getPromoted()) ||
            (!HashUrlUtils.isEqual(inbound.getText(), server.getText()))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A game created by the opponent makes the opponent the creator, loaded by id; otherwise the
     * current user is the creator. A null result is looked up again on the next call.
     */
    public WFUser getCreator() {
        if (creatorUser == null) {
            if (game.getCreatedByUserId() == game.getOpponentId()) {
                creatorUser = ManagerLocator.getUserManager().loadUser(game.getOpponentId());
            } else {
                creatorUser = ManagerLocator.getUserManager().getCurrentUser();
            }
        }
        return creatorUser;
    }

    /**
     * Mirror of getCreator: the current user is the opponent only when the opponent created the
     * game.
     */
    public WFUser getOpponent() {
        if (opponentUser == null) {
            if (game.getCreatedByUserId() == game.getOpponentId()) {
                opponentUser = ManagerLocator.getUserManager().getCurrentUser();
            } else {
                opponentUser = ManagerLocator.getUserManager().loadUser(game.getOpponentId());
            }
        }
        return opponentUser;
    }

    /**
     * The comparison is by reference. In both branches the field cleared is the one holding the
     * user loaded by opponent id, so the cached current user is kept.
     */
    public void clearCachedUser() {
        if (getUserWaiting() == getCreator()) {
            creatorUser = null;
        } else {
            opponentUser = null;
        }
    }

    public boolean isPassAndPlay() {
        return game.isPassAndPlay();
    }

    /**
     * Chosen from the game's creator, not from displayState. Both branches resolve to the current
     * user from the user manager.
     */
    public WFUser getUserToMove() {
        return game.getCreatedByUserId() == game.getOpponentId() ? getOpponent() : getCreator();
    }

    /**
     * Both branches resolve to the user loaded by opponent id.
     */
    public WFUser getUserWaiting() {
        return game.getCreatedByUserId() == game.getOpponentId() ? getCreator() : getOpponent();
    }

    /**
     * HIDDEN counts as finished. OUT_OF_SYNC, CORRUPTED, MATCHMAKING, UNKNOWN and the two move
     * states do not.
     */
    public synchronized boolean isFinished() {
        WFGameDisplayState state = getDisplayState();
        return  (state == WFGameDisplayState.INVITE_DECLINED_USER) ||
                (state == WFGameDisplayState.HIDDEN) ||
                (state == WFGameDisplayState.DRAW) ||
                (state == WFGameDisplayState.WON_USER) ||
                (state == WFGameDisplayState.WON_OPPONENT) ||
                (state == WFGameDisplayState.RESIGNED_USER) ||
                (state == WFGameDisplayState.RESIGNED_OPPONENT);
    }

    /**
     * The decline state does not record who declined, so a match only needs the opponent's id to
     * equal userId.
     */
    public synchronized boolean isInviteDeclinedBy(long userId) {
        return this.getDisplayState() == WFGameDisplayState.INVITE_DECLINED_USER && getOpponent().getUserId() == userId;
    }

    public synchronized boolean isUserToMove() {
        return this.getDisplayState() == WFGameDisplayState.MOVE_USER;
    }

    public synchronized boolean isOpponentToMove() {
        return this.getDisplayState() == WFGameDisplayState.MOVE_OPPONENT;
    }

    public synchronized WFMove getLastMove() {
        return moves != null && moves.size() > 0 ? moves.get(moves.size() - 1) : null;
    }

    /**
     * Creation time of the newest completed move, or null when there are none.
     */
    public synchronized Date getLastMoveTime() {
        WFMove lastMove = getLastMove();
        return lastMove != null ? lastMove.getCreatedAt() : null;
    }

    public synchronized boolean isDeferredRound() {
        return game != null && game.isDeferredRoundCreateType();
    }

    public synchronized boolean isPracticeMode() {
        return game != null && game.isPracticeModeCreateType();
    }

    /**
     * Since getUserToMove resolves to the current user, this is true when the current user's id
     * equals the creator's id.
     */
    public boolean isCreatorUser(){
        WFUser creator = this.getCreator();
        if(creator.getUserId() == getUserToMove().getUserId()){
            return true;
        }else{
            return false;
        }
    }

    public synchronized WFGameDisplayState getDisplayState() {
        return displayState;
    }

    /**
     * A decline becomes TheyDeclined when the current user created the game, and YouDeclined
     * otherwise. States with no result, including HIDDEN, CORRUPTED and the move states, give
     * null.
     */
    public synchronized GameResult getResultType() {
        return displayState == WFGameDisplayState.INVITE_DECLINED_USER ? (isCreatorUser() ? GameResult.TheyDeclined : GameResult.YouDeclined) :
               displayState == WFGameDisplayState.WON_OPPONENT ? GameResult.TheyWon :
               displayState == WFGameDisplayState.WON_USER ? GameResult.YouWon :
               displayState == WFGameDisplayState.RESIGNED_OPPONENT ? GameResult.TheyResigned :
               displayState == WFGameDisplayState.RESIGNED_USER ? GameResult.YouResigned :
               displayState == WFGameDisplayState.DRAW ? GameResult.Draw :
               displayState == WFGameDisplayState.OUT_OF_SYNC ? GameResult.OutOfSync : null;
    }

    public synchronized boolean hasPendingMoves() {
        return pendingMoves.size() > 0;
    }

    /**
     * Oldest pending move by insertion order, or null when none are waiting.
     */
    public synchronized WFMove getFirstPendingMove() {
        return pendingMoves.size() == 0 ? null : pendingMoves.get(0);
    }

    public synchronized void markAccepted() {
        this.acceptedInvite = true;
    }

    // internal accessor

    private synchronized List<WFMove> getMovesInternal() {
        // Returns the live list under the instance lock; applyMove copies it before clearing
        // moves.
        return this.moves;
    }

}
