/*
 * Represents one game move as it moves between server JSON (through the Gson @SerializedName keys)
 * and local storage, with x1/x2/y1/y2 holding the move's coordinates. The same coordinate fields
 * also carry non-board moves: a meta move stores its type code in x1, and each is...Move check
 * compares x1 (and, for corruption, also y1) against the MetaMove constants. Moves built by the
 * constructor without ids get a move id of -1, which getServerId returns, so isLocal reports them
 * as local. The comparator sorts moves by game, then by move index.
 */
package com.meldelix.wfframework.datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public class WFMove extends WFModelObject {
    /**
     * No check in this class compares against this value; metaMove returns it only when x1 is
     * zero.
     */
    public static final int MetaMoveNone = 0;

    /**
     * Codes 94 to 101 are written into x1. The lowest of them, 94, is also the bound
     * isCorruptionMetaMove uses to decide whether y1 is inspected.
     */
    public static final int MetaMoveDeclineDraw = 94;
    public static final int MetaMoveDrawOffer = 95;
    public static final int MetaMoveDrawMove = 96;
    public static final int MetaMoveDeclineInvite = 97;
    public static final int MetaMoveResign = 99;
    public static final int MetaMoveGameOver = 100;
    public static final int MetaMovePass = 101;
    /**
     * Evaluates to 10001, which is above every other code, so it is distinct from all of them in
     * x1 or y1.
     */
    public static final int MetaMoveCorrupted = (100 * 100) + 1;

    /**
     * Transient, so Gson skips it by default; it holds any attached object set through
     * setMetaData, and copyMove does not carry it over.
     */
    public transient Object mMetaData;

    @SerializedName("id")
    private long mMoveId;
    @SerializedName("game_id")
    private long mGameId;
    @SerializedName("created_at")
    private Date mCreatedAt;
    @SerializedName("user_id")
    private long mUserId;
    @SerializedName("move_index")
    private int mMoveIndex;
    @SerializedName("from_x")
    private int fromX;
    @SerializedName("to_x")
    private int toX;
    @SerializedName("from_y")
    private int fromY;
    @SerializedName("to_y")
    private int toY;
    @SerializedName("promoted")
    private int mPromoted;
    @SerializedName("text")
    private String mText;
    @SerializedName("board_checksum")
    private int mBoardChecksum;
    @SerializedName("data")
    private String mData;

    /**
     * Also transient, so it is not filled from the server JSON. Only the constructors that take a
     * map, and copyMove, set it.
     */
    private transient Map<String, String> mCustomProperties;

    /**
     * Takes no primary key and no custom properties, so getCustomProperties returns null for moves
     * built here.
     */
    public WFMove(long moveId, long gameId, Date createdAt, long userId, int moveIndex, int fromX, int toX, int fromY, int toY, int promoted, String text, int boardChecksum, String data) {
        mMoveId = moveId;
        mGameId = gameId;
        mCreatedAt = createdAt;
        mUserId = userId;
        mMoveIndex = moveIndex;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        mPromoted = promoted;
        mText = text;
        mBoardChecksum = boardChecksum;
        mData = data;
    }

    /**
     * Overwrites this move's content with sourceMove's but leaves the move id, game id, move
     * index, primary key and attached metadata unchanged, so the target keeps its identity and its
     * place in the game. The custom property map is shared by reference, not copied, so later
     * edits through either move show in both.
     */
    public void copyMove(WFMove sourceMove) {
        mBoardChecksum = sourceMove.mBoardChecksum;
        mCreatedAt = sourceMove.mCreatedAt;
        mCustomProperties = sourceMove.mCustomProperties;
        mPromoted = sourceMove.mPromoted;
        mText = sourceMove.mText;
        mUserId = sourceMove.mUserId;
        fromX = sourceMove.fromX;
        toX = sourceMove.toX;
        fromY = sourceMove.fromY;
        toY = sourceMove.toY;
        mData = sourceMove.mData;
    }

    /**
     * True for resign, game over, decline invite, draw, draw offer, draw decline and corrupted
     * moves. A pass move (x1 = 101) is not counted here.
     */
    public boolean isMetaMove() {
        return (isResignMove() || isGameOverMove() || isDeclineInviteMove() || isDrawMove() || isDrawOfferMove() || isDrawDeclineMove() || isCorruptionMetaMove());
    }

    // Corruption is marked either directly in x1, or in y1 of a meta move.
    public boolean isCorruptionMetaMove() {
        // Example: x1 = 10001 is corrupted. x1 = 99 with y1 = 10001 is corrupted and is also a
        // resign move. x1 = 5 with y1 = 10001 is not corrupted, since 5 is below 94.
        return (fromX == MetaMoveCorrupted || (fromX >= MetaMoveDeclineDraw && fromY == MetaMoveCorrupted));
    }

    public boolean isDeclineInviteMove() {
        return (fromX == MetaMoveDeclineInvite);
    }

    public boolean isDrawDeclineMove() {
        return (fromX == MetaMoveDeclineDraw);
    }

    public boolean isDrawMove() {
        return (fromX == MetaMoveDrawMove);
    }

    public boolean isDrawOfferMove() {
        return (fromX == MetaMoveDrawOffer);
    }

    public boolean isGameOverMove() {
        return (fromX == MetaMoveGameOver);
    }

    public boolean isResignMove() {
        return (fromX == MetaMoveResign);
    }

    public boolean isPassMove() {
        return fromX == MetaMovePass;
    }

    /**
     * True while the move id is -1, the value the constructor without ids assigns.
     */
    public boolean isLocal() {
        return getServerId() == -1L;
    }

    // The meta move type is stored in x1.
    public int metaMove() {
        // Returns x1 unchecked, so for an ordinary move this is a board coordinate rather than a
        // meta code.
        return fromX;
    }

    @Override
    public String toString() {
        return "MOVE PK = " + getPrimaryKey() + " ID = " + mMoveId + " Created At = " + mCreatedAt + " Index = " + mMoveIndex + " User Id = " +
                mUserId + " Game Id = " + mGameId + " X1 = " + fromX + " X2 = " + toX + " Y1 = " + fromY + " Y2 = " + toY +
                " Promoted = " + mPromoted + " Text = " + mText + " Checksum = " + mBoardChecksum + " Data = " + mData + " Custom Properties = " + mCustomProperties + " ";
    }

    public int getBoardChecksum() {
        return mBoardChecksum;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public Map<String, String> getCustomProperties() {
        return mCustomProperties;
    }

    public String getData() {
        return mData;
    }

    public long getGameId() {
        return mGameId;
    }

    public Object getMetaData() {
        return mMetaData;
    }

    public long getMoveId() {
        return mMoveId;
    }

    public int getMoveIndex() {
        return mMoveIndex;
    }

    public int getPromoted() {
        return mPromoted;
    }

    /**
     * isLocal relies on this returning the move id.
     */
    @Override
    public long getServerId() {
        return mMoveId;
    }

    public String getText() {
        return mText;
    }

    public long getUserId() {
        return mUserId;
    }

    public int getX1() {
        return fromX;
    }

    public int getX2() {
        return toX;
    }

    public int getY1() {
        return fromY;
    }

    public int getY2() {
        return toY;
    }

    public void setMetaData(Object metaData) {
        mMetaData = metaData;
    }

    /**
     * The only constructor that passes a primary key to the superclass; it sets every field,
     * including custom properties.
     */
    public WFMove(int primaryKey, long moveId, long gameId, Date createdAt, long userId, int moveIndex, int fromX, int toX, int fromY, int toY, int promoted, String text, int boardChecksum, String data, Map<String, String> customProperties) {
        super(primaryKey);
        mMoveId = moveId;
        mGameId = gameId;
        mCreatedAt = createdAt;
        mUserId = userId;
        mMoveIndex = moveIndex;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        mPromoted = promoted;
        mText = text;
        mBoardChecksum = boardChecksum;
        mData = data;
        mCustomProperties = customProperties;
    }

    /**
     * Builds a move with move id -1, so isLocal is true, and stamps the creation time with the
     * current clock time.
     */
    public WFMove(long gameId, long userId, int moveIndex, int fromX, int toX, int fromY, int toY, int promoted, String text, int boardChecksum, String data, Map<String, String> customProperties) {
        mMoveId = -1L;
        mGameId = gameId;
        mCreatedAt = new Date();
        mUserId = userId;
        mMoveIndex = moveIndex;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        mPromoted = promoted;
        mText = text;
        mBoardChecksum = boardChecksum;
        mData = data;
        mCustomProperties = customProperties;
    }

    /**
     * Sorts by game id, then by move index, both ascending. Example: (game 7, index 3) precedes
     * (game 7, index 5), and both precede (game 9, index 0). Two moves with equal game id and
     * index compare as 0, so a stable sort keeps their relative order.
     */
    public static final Comparator<WFMove> GAME_ID_THEN_MOVE_INDEX_ASCENDING_COMPARATOR = new Comparator<WFMove>() {
        @Override
        public int compare(WFMove move1, WFMove move2) {
            // Comparing with < and > instead of subtracting avoids overflow of the long ids.
            if (move1.getGameId() < move2.getGameId()) {
                // move1's game id is less than move2's game id.  therefore, move1 comes before move2
                return -1;
            }
            else if (move1.getGameId() > move2.getGameId()) {
                // move1's game id is greater than move2's game id.  therefore, move1 comes after move2
                return 1;
            }
            else {
                // move1 and move2 have the same game id, so compare the move indexes
                if (move1.getMoveIndex() < move2.getMoveIndex()) {
                    // move1 comes first
                    return -1;
                }
                else if (move1.getMoveIndex() == move2.getMoveIndex()) {
                    // they're the same
                    return 0;
                }
                else {
                    // move1 is chronologically later than move2 because its move index is greater
                    return 1;
                }
            }
        }
    };
}
