/*
 * Defines the board-engine contract used by the game code and holds one process-wide instance, set
 * through setInstance. Subclasses implement the board operations. The shared helpers turn board
 * coordinates into algebraic square names and into object-literal move strings of the form {from:
 * '..', to: '..'}. FILE_NAMES and FILE_INDEXES convert between file indexes and file letters in
 * both directions.
 */
package com.meldelix.chess;

import android.util.SparseArray;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public abstract class ChessEngine
{
    /**
     * Null until setInstance runs; getInstance returns whatever was last stored, with no
     * synchronization between threads.
     */
    protected static ChessEngine instance;

    public static void setInstance(ChessEngine instance) {
        ChessEngine.instance = instance;
    }

    public static ChessEngine getInstance()
    {
        return ChessEngine.instance;
    }
    
    public static final SparseArray<String> FILE_NAMES = new FileNameArray();
    public static final Map<String, Integer> FILE_INDEXES = new FileIndexMap();

    // regular v8 engine functions
    public abstract void setGameId(long gameId);
    public abstract long getGameId();
    public abstract void playMove(final WFMove move);
    /**
     * @return list of strings in format '{from}{to}{promotion}' for legal moves that can be made
     */
    public abstract ArrayList<String> getLegalMoves();
    public abstract ArrayList<Square> getMovesFrom(Square cell);
    public abstract GameEndType getGameState();
    public abstract GameEndType previewState(Square from, Square to, int promoted);
    public abstract boolean hasMoves();

    public abstract void printBoard();
    public abstract String getFen();
    public abstract String getPgn();
    public abstract int getChecksum();
    public abstract int checksumAfterMove(Square from, Square to, int promoted);


    // shared methods for v8 implementations
    protected String moveToString(final WFMove move)
    {
        // The move's x values are passed as files and its y values as rows; formatMove turns each
        // y into a rank with 7 - y.
        return formatMove(move.getX1(), move.getY1(), move.getX2(), move.getY2(), move.getPromoted());
    }

    protected String moveToString(Square from, Square to, int promoted)
    {
        // The Square's row is passed in the file position and its column in the row position. So
        // row selects the file letter, and 7 - column gives the rank.
        return formatMove(from.row, from.column, to.row, to.column, promoted);
    }

    protected String formatMove(final int x1, final int y1, final int x2, final int y2, final int promoType)
    {
        // For example, x1 = 4, y1 = 6, x2 = 4, y2 = 4 gives squareName(1, 4) and squareName(3, 4),
        // which print ranks 2 and 4. The promotion part is appended only when promoType > 0; a
        // positive code that promotionLetter doesn't know yields promotion: ''.
        return String.format("{from: '%s', to: '%s'%s}", squareName(7 - y1, x1), squareName(7 - y2, x2), (promoType > 0) ? String.format(", promotion: '%s'", promotionLetter(promoType)) : "");
    }

    protected String squareName(final int rank, final int file)
    {
        // The rank is zero-based and printed one-based, so rank 0 becomes digit 1. Locale.US keeps
        // the digit ASCII whatever the device locale.
        return String.format(Locale.US, "%s%d", FILE_NAMES.get(file), rank + 1);
    }

    protected int fileIndex(final String cellName)
    {
        final String file = cellName.substring(0, 1);
        // A first character missing from FILE_INDEXES makes the unboxing throw
        // NullPointerException, and an empty name makes substring throw.
        return FILE_INDEXES.get(file);
    }

    protected int rankIndex(final String cellName)
    {
        final String rank = cellName.substring(1);
        // Returns the rank as written, which is one-based, unlike the zero-based rank that
        // squareName takes. A non-numeric rest throws NumberFormatException.
        return Integer.parseInt(rank);
    }


    /**
     * Codes that share their last two digits map to the same letter, so 101 and 201 both give q.
     * Any unlisted value gives an empty string.
     */
    private String promotionLetter(final int val)
    {
        String letter;
        switch (val)
        {
            case 101:
            case 201:
            {
                letter = "q";
                break;
            }
            case 102:
            case 202:
            {
                letter = "r";
                break;
            }
            case 105:
            case 205:
            {
                letter = "n";
                break;
            }
            case 106:
            case 206:
            {
                letter = "b";
                break;
            }
            default:
            {
                letter = "";
                break;
            }
        }
        return letter;
    }
}
