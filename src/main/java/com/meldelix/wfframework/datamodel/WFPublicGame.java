/*
 * Holds a two-player game whose players are reordered so that player one starts as the game's
 * creator; setPerspective can later swap them to put a given user first. The name getters consult
 * the user center on every call and substitute a blocked-profile label for blocked users. The move
 * list is set only by the longer constructor, and the last move only through setServerLastMove.
 */
package com.meldelix.wfframework.datamodel;

import com.meldelix.chess.AppContext;
import com.meldelix.chess.ErrorReporter;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.wfframework.R;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WFPublicGame extends WFGame {
    private long mPlayerOneId;
    private String mPlayerOneName;
    private long mPlayerTwoId;
    private String mPlayerTwoName;
    private long mCurrentMoveUserId;
    private boolean mIsGameOver;
    private String mCurrentBoardState;
    private List<WFMove> mMoves;
    private WFMove mLastMove;

    public WFPublicGame(long id, boolean isGameOver, long createdByUserId, long userOneId, String userOneName, long userTwoId, String userTwoName, long currentMoveUserId, Date createdDate, String currentBoardState) {
        // Only id, creation date and creator pass through to the superclass; the other arguments
        // are fixed values, and this class keeps its own players, turn and game-over state.
        super(id, createdDate, createdByUserId, 0L, null, false, false, 0L, 0, null, null, 0, null, 0);
        mIsGameOver = isGameOver;
        mCurrentMoveUserId = currentMoveUserId;
        mCurrentBoardState = currentBoardState;

        // Player one becomes whichever user created the game. If the creator matches neither user,
        // the player ids stay 0 and the names stay null.
        boolean didMatchCreatedById = false;
        if (userOneId == createdByUserId) {
            didMatchCreatedById = true;
            mPlayerOneId = userOneId;
            mPlayerOneName = userOneName;
            mPlayerTwoId = userTwoId;
            mPlayerTwoName = userTwoName;
        }
        else if (userTwoId == createdByUserId) {
            didMatchCreatedById = true;
            mPlayerOneId = userTwoId;
            mPlayerOneName = userTwoName;
            mPlayerTwoId = userOneId;
            mPlayerTwoName = userOneName;
        }

        // A mismatch is reported as a log line plus an IllegalArgumentException handed to the
        // reporter, but it is never thrown, so construction still finishes.
        if (!didMatchCreatedById) {
            String logMessage = String.format(Locale.US, "attempting to parse gameId: %d, with userOne: %d, userTwo: %d, createdById: %d", id, userOneId, userTwoId, createdByUserId);
            ErrorReporter.getInstance().log(logMessage);
            IllegalArgumentException crashException = new IllegalArgumentException("createdByUseId does not match any of the users!");
            ErrorReporter.getInstance().logException(crashException);
        }
    }

    public String getPlayerOneName() {
        // The blocked check runs on every call, so a block takes effect without rebuilding the
        // game.
        if (ServiceRegistry.getUserCenter().isBlockedUser(mPlayerOneId)) {
            return AppContext.getContext().getString(R.string.profile_blocked);
        }

        return mPlayerOneName;
    }

    public String getPlayerTwoName() {
        if (ServiceRegistry.getUserCenter().isBlockedUser(mPlayerTwoId)) {
            return AppContext.getContext().getString(R.string.profile_blocked);
        }

        return mPlayerTwoName;
    }

    /**
     * Swaps the players whenever userId is not player one. It does not check that userId is player
     * two, so an unknown id also triggers a swap. Calling it again with the same id does nothing
     * after the first call.
     */
    public void setPerspective(long userId) {
        if (mPlayerOneId != userId) {
            String previousPlayerOneName = mPlayerOneName;
            long previousPlayerOneId = mPlayerOneId;
            mPlayerOneId = mPlayerTwoId;
            mPlayerOneName = mPlayerTwoName;
            mPlayerTwoId = previousPlayerOneId;
            mPlayerTwoName = previousPlayerOneName;
        }
    }

    public String getCurrentBoardState() {
        return mCurrentBoardState;
    }

    public long getCurrentMoveUserId() {
        return mCurrentMoveUserId;
    }

    @Override
    public boolean isGameOver() {
        return mIsGameOver;
    }

    /**
     * Null when the constructor without a move list was used.
     */
    public List<WFMove> getMoves() {
        return mMoves;
    }

    public long getPlayerOneId() {
        return mPlayerOneId;
    }

    public long getPlayerTwoId() {
        return mPlayerTwoId;
    }

    public WFMove getServerLastMove() {
        return mLastMove;
    }

    public void setServerLastMove(WFMove lastMove) {
        mLastMove = lastMove;
    }

    /**
     * Runs the main constructor first, then attaches the move list as given.
     */
    public WFPublicGame(long id, boolean isGameOver, long createdByUserId, long userOneId, String userOneName, long userTwoId, String userTwoName, long currentMoveUserId, Date createdDate, String currentBoardState, List<WFMove> moves) {
        this(id, isGameOver, createdByUserId, userOneId, userOneName, userTwoId, userTwoName, currentMoveUserId, createdDate, currentBoardState);
        mMoves = moves;
    }
}
