package com.meldelix.chess;

import android.graphics.Bitmap;

import com.meldelix.chess.app.ChessApplication;

import java.util.Locale;

/**
 * A chess piece with its board position, image, side, kind and whether it has moved. The bitmap is
 * shared, never copied, so copies of a piece point at the same image.
 */
public class Piece {
    /**
     * The position of the piece in the chess board
     */
    public GridPosition position;

    /**
     * A pointer to the bitmap to the piece image
     */
    public Bitmap bitmap;

    /**
     * Piece's color (blacks or whites)
     */
    public Side color;

    /**
     * Piece's kind (king, queen, rook, etc)
     */
    public PieceKind kind;

    /**
     * Whether the piece has moved or not
     */
    public boolean moved;

    /**
     * Creates a piece taking all variables individually
     *
     * @param kind     Piece's type (King, Queen, Rook, etc)
     * @param color    Piece's color (blacks or whites)
     * @param bitmap   A pointer to the bitmap to the piece image
     * @param position The position of the piece in the chess board
     */
    public Piece(PieceKind kind, Side color, Bitmap bitmap, GridPosition position) {
        this.color = color;
        this.kind = kind;
        this.bitmap = bitmap;
        // Copies the coordinates into a new GridPosition, so later changes to the caller's object do
        // not move this piece. setPosition, by contrast, keeps the reference it is given.
        this.position = new GridPosition(position.x, position.y);
        this.moved = false;
    }

    /**
     * Creates a new piece identical to the one given
     *
     * @param piece Piece to copy from
     */
    public Piece(Piece piece) {
        this(piece.kind, piece.color, piece.bitmap, piece.position);
        // The delegated constructor resets moved to false, so the flag has to be copied after that
        // call.
        this.moved = piece.moved;
    }

    /**
     * Converts a number (the same number used to show the piece's
     * image from resources) to the corresponding {@link PieceKind} enum element
     *
     * @param code number (the same number used to show the piece's
     *             image from resources)
     * @return The matching kind, or null for an unknown code
     */
    public static PieceKind kindFromCode(int code) {
        // Only the last two digits count, so black and white codes give the same kind. For
        // example, 105 and 205 both give KNIGHT, and 203 % 100 = 3 gives ROOK. Remainders 2 to 4
        // are the three rook codes.
        int module = code % 100;
        switch (module) {
            case 0:
                return PieceKind.KING;
            case 1:
                return PieceKind.QUEEN;
            case 2:
            case 3:
            case 4:
                return PieceKind.ROOK;
            case 5:
                return PieceKind.KNIGHT;
            case 6:
                return PieceKind.BISHOP;
            case 7:
                return PieceKind.PAWN;
            default: {

            }
        }
        // Any other remainder, including the negative ones from negative codes, gives null.
        return null;
    }

    /**
     * Reads a localized title through the application instance, so that instance must exist. A
     * null kind throws NullPointerException at the switch.
     */
    public static String getKindTitle(PieceKind pk) {
        switch (pk) {
            case KING:
                return ChessApplication.getInstance().getApplicationContext().getString(R.string.chess_game_king_title);
            case QUEEN:
                return ChessApplication.getInstance().getApplicationContext().getString(R.string.chess_game_queen_title);
            case BISHOP:
                return ChessApplication.getInstance().getApplicationContext().getString(R.string.chess_game_bishop_title);
            case KNIGHT:
                return ChessApplication.getInstance().getApplicationContext().getString(R.string.chess_game_knight_title);
            case ROOK:
                return ChessApplication.getInstance().getApplicationContext().getString(R.string.chess_game_rook_title);
            case PAWN:
                return ChessApplication.getInstance().getApplicationContext().getString(R.string.chess_game_pawn_title);
            default:
                return "";
        }

    }

    /**
     * Depends on the first six PieceCode constants following PieceKind order, with white starting
     * at KING_WHITE. For example, BISHOP is ordinal 2, and 2 + 6 = 8 gives BISHOP_WHITE, code 206.
     * Reordering either enum breaks this. The ROOK1/ROOK2 codes are never produced.
     */
    public static int encodeCode(PieceKind piece, Side color) {

        int kindValue = piece.ordinal();
        if(color == Side.WHITE) {
            kindValue += PieceCode.KING_WHITE.ordinal();
        }
        return PieceCode.values()[kindValue].getValue();
    }

    /*
     * This labels are to be used as symbols used in FENs for
     * representing boards
     */
    public enum PieceKind {
        /**
         * The letters are lower case here. getFenSymbol changes the case by side. The declaration
         * order is also used by encodeCode.
         */
        KING("k"), QUEEN("q"), BISHOP("b"), KNIGHT("n"), ROOK("r"), PAWN("p");
        public String fenCharacter;

        PieceKind(String fenCharacter) {
            this.fenCharacter = fenCharacter;
        }
    }

    /**
     * Type of pieces we have. Each must be declared with its corresponding code
     * ( the code is used to load the picture from resources )
     */
    public enum PieceCode {
        /**
         * Black codes are 1xx and white codes are 2xx. The last two digits must stay consistent
         * with kindFromCode.
         */
        KING_BLACK(100), QUEEN_BLACK(101), BISHOP_BLACK(106), KNIGHT_BLACK(105), ROOK_BLACK(
                102), PAWN_BLACK(107), KING_WHITE(200), QUEEN_WHITE(201), BISHOP_WHITE(
                206), KNIGHT_WHITE(205), ROOK_WHITE(202), PAWN_WHITE(207), ROOK1_BLACK(
                103), ROOK2_BLACK(104), ROOK1_WHITE(203), ROOK2_WHITE(
                204);

        public int code;

        PieceCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    /**
     * Just to differentiate both sides
     */
    public enum Side {
        WHITE, BLACK
    }

    public GridPosition getPosition() {
        return position;
    }

    /**
     * @return A Bitmap with the image of the piece
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * @return Piece's color (black or white)
     */
    public Side getColor() {
        return color;
    }

    public PieceKind getKind() {
        return kind;
    }

    /**
     * Returns the piece symbol used in fens
     *
     * @return A string with the piece wrapped within a symbol used in FEN
     */
    public String getFenSymbol() {
        String kindString  = getKind().fenCharacter;
        if (color == Side.WHITE) {
            // FEN writes white pieces in upper case and black pieces in lower case. Locale.US
            // keeps the result the same whatever the device locale is.
            return kindString.toUpperCase(Locale.US);
        } else {
            // if black then use lower first.
            return kindString.toLowerCase(Locale.US);
        }
    }

    public boolean isMoved() {
        return moved;
    }

    public void setPosition(GridPosition position) {
        this.position = position;
    }

    /**
     * Marks the piece as moved
     */
    public void markMoved() {
        setMoved(true);
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }

    /**
     * Sets the piece kind without modifying its bitmap
     *
     * @param kind Kind to set
     */
    public void setKind(PieceKind kind) {
        // The bitmap is left as it was, so it may no longer show this kind.
        this.kind = kind;
    }

    /**
     * Sets the piece kind and its bitmap.
     *
     * @param kind   Kind to set
     * @param bitmap Bitmap image to be loaded into the piece
     */
    public void setKindAndBitmap(PieceKind kind, Bitmap bitmap) {
        this.kind = kind;
        this.bitmap = bitmap;
    }

    /**
     * Returns a "friendly" localized name of the piece, for display to the user.
     */
    @Override
    public String toString() {
        // Gives a localized name that includes the side. It needs the application instance.
        switch (kind){
            case KING:
                return ChessApplication.getInstance().getApplicationContext().getString(
                        color == Side.WHITE ? R.string.WhiteKing : R.string.BlackKing);
            case QUEEN:
                return ChessApplication.getInstance().getApplicationContext().getString(
                        color == Side.WHITE ? R.string.WhiteQueen : R.string.BlackQueen);
            case BISHOP:
                return ChessApplication.getInstance().getApplicationContext().getString(
                        color == Side.WHITE ? R.string.WhiteBishop : R.string.BlackBishop);
            case KNIGHT:
                return ChessApplication.getInstance().getApplicationContext().getString(
                        color == Side.WHITE ? R.string.WhiteKnight : R.string.BlackKnight);
            case ROOK:
                return ChessApplication.getInstance().getApplicationContext().getString(
                        color == Side.WHITE? R.string.WhiteRook : R.string.BlackRook);
            case PAWN:
                return ChessApplication.getInstance().getApplicationContext().getString(
                        color == Side.WHITE? R.string.WhitePawn : R.string.BlackPawn);

        }
        String kindStr = super.toString();
        // Upper case the first character of the object name and lower case the
        // rest
        kindStr = kindStr.charAt(0)+kindStr.substring(1).toLowerCase();
        return kindStr;
    }

}
