/*
 * Holds one chess piece's mutable state: its kind, color, the bitmap used to draw it, its board
 * square and whether it has moved. Static helpers convert between kinds and integer codes.
 * getPieceCode looks codes up in PieceCode, and typeFromCode reads the kind back from a code's
 * last two digits, ignoring color. Localized piece names and kind titles are read from the
 * application's string resources. The copy constructor gives a piece its own square but shares the
 * bitmap. getFenSymbol builds the FEN letter from the kind's fenCharacter, with its case chosen by
 * color.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;

import java.util.Locale;

public class ChessPiece
{
    private Bitmap bitmap;
    private PieceColor color;
    private Piece.PieceKind type;
    private Square position;
    private boolean moved;

    public ChessPiece(Piece.PieceKind type, PieceColor color, Bitmap bitmap, Square position)
    {
        this.color = color;
        this.type = type;
        this.bitmap = bitmap;
        // Copies the square so a later change to the caller's Square does not move this piece;
        // setPosition, by contrast, keeps the reference it is given.
        this.position = new Square(position.row, position.column);

        this.moved = false;
    }

    public ChessPiece(ChessPiece other)
    {
        // Delegates to the main constructor, which duplicates the position but keeps the same
        // Bitmap object, then restores the moved flag that constructor resets to false.
        this(other.type, other.color, other.bitmap, other.position);
        this.moved = other.moved;
    }

    public PieceColor getColor()
    {
        return color;
    }

    public Piece.PieceKind getType()
    {
        return type;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public Square getPosition()
    {
        return position;
    }

    public boolean hasMoved()
    {
        return moved;
    }

    public void setType(Piece.PieceKind newType)
    {
        this.type = newType;
    }

    /**
     * Changes kind and image together, whereas setType alone leaves the previous bitmap in place.
     */
    public void setTypeAndBitmap(Piece.PieceKind newType, Bitmap newBitmap)
    {
        this.type = newType;
        this.bitmap = newBitmap;
    }

    public void setPosition(Square square)
    {
        this.position = square;
    }

    public void markMoved()
    {
        setMoved(true);
    }

    public void setMoved(boolean moved)
    {
        this.moved = moved;
    }

    @Override public String toString()
    {
        String name;

        // Each of the six listed kinds maps to a white or black string resource read through the
        // application context, so this depends on the ChessApplication instance being available.
        switch (type)
        {
            case KING:
                int nameId = (color == PieceColor.WHITE)? R.string.WhiteKing:R.string.BlackKing;
                name = ChessApplication.getChessApplication().getApplicationContext().getString(nameId);
                break;
            case QUEEN:
                nameId = (color == PieceColor.WHITE)? R.string.WhiteQueen:R.string.BlackQueen;
                name = ChessApplication.getChessApplication().getApplicationContext().getString(nameId);
                break;
            case BISHOP:
                nameId = (color == PieceColor.WHITE)? R.string.WhiteBishop:R.string.BlackBishop;
                name = ChessApplication.getChessApplication().getApplicationContext().getString(nameId);
                break;
            case KNIGHT:
                nameId = (color == PieceColor.WHITE)? R.string.WhiteKnight:R.string.BlackKnight;
                name = ChessApplication.getChessApplication().getApplicationContext().getString(nameId);
                break;
            case ROOK:
                nameId = (color == PieceColor.WHITE)? R.string.WhiteRook:R.string.BlackRook;
                name = ChessApplication.getChessApplication().getApplicationContext().getString(nameId);
                break;
            case PAWN:
                nameId = (color == PieceColor.WHITE)? R.string.WhitePawn:R.string.BlackPawn;
                name = ChessApplication.getChessApplication().getApplicationContext().getString(nameId);
                break;
            default:
                // For any other kind, falls back to Object's toString, keeping its first character
                // and lowercasing the rest.
                name = super.toString();
                name = name.charAt(0) + name.substring(1).toLowerCase();
                break;
        }

        return name;
    }

    public static String getTypeTitle(Piece.PieceKind type)
    {
        // Starts empty so that a kind without a case returns an empty string rather than null.
        String name = "";

        switch (type)
        {
            case KING:
                int titleId = R.string.chess_game_king_title;
                name = ChessApplication.getChessApplication().getApplicationContext().getString(titleId);
                break;
            case QUEEN:
                titleId = R.string.chess_game_queen_title;
                name = ChessApplication.getChessApplication().getApplicationContext().getString(titleId);
                break;
            case BISHOP:
                titleId = R.string.chess_game_bishop_title;
                name = ChessApplication.getChessApplication().getApplicationContext().getString(titleId);
                break;
            case KNIGHT:
                titleId = R.string.chess_game_knight_title;
                name = ChessApplication.getChessApplication().getApplicationContext().getString(titleId);
                break;
            case ROOK:
                titleId = R.string.chess_game_rook_title;
                name = ChessApplication.getChessApplication().getApplicationContext().getString(titleId);
                break;
            case PAWN:
                titleId = R.string.chess_game_pawn_title;
                name = ChessApplication.getChessApplication().getApplicationContext().getString(titleId);
                break;
        }

        return name;
    }


    public static Piece.PieceKind typeFromCode(int code)
    {
        Piece.PieceKind type = null;
        // Only the last two digits select the kind, so color is ignored: 206 and 106 both give
        // BISHOP. Java's remainder keeps the sign, so negative codes reach the default.
        switch (code % 100)
        {
            case 0:
                type = Piece.PieceKind.KING;
                break;
            case 1:
                type = Piece.PieceKind.QUEEN;
                break;
            case 2:
            // Three codes decode as ROOK, matching ROOK_BLACK and the ROOK1 and ROOK2 entries in
            // PieceCode.
            case 3:
            case 4:
                type = Piece.PieceKind.ROOK;
                break;
            case 5:
                type = Piece.PieceKind.KNIGHT;
                break;
            case 6:
                type = Piece.PieceKind.BISHOP;
                break;
            case 7:
                type = Piece.PieceKind.PAWN;
                break;
            // Unknown codes, such as 8 or 199, leave the result null.
            default:
                break;
        }
        return type;
    }

    public static int getPieceCode(Piece.PieceKind type, PieceColor color)
    {
        // Depends on PieceCode listing black codes first, in Piece.PieceKind order, then white from
        // KING_WHITE. For example, ordinal 2 for white gives index 2 + 6 = 8, which is
        // BISHOP_WHITE, 206. The ROOK1/ROOK2 entries are never reached.
        int typeIndex = type.ordinal();
        // For black the ordinal is used unchanged, so ordinal 0 gives KING_BLACK, 100.
        int codeIndex = typeIndex;

        if (color == PieceColor.WHITE)
        {
            codeIndex += PieceCode.KING_WHITE.ordinal();
        }

        return PieceCode.values()[codeIndex].getValue();
    }

    public String getFenSymbol()
    {
        String s = this.getType().fenCharacter;
        if (this.color == PieceColor.WHITE)
        {
            // Locale.US keeps the case mapping independent of the device language, which matters
            // for letters such as i under Turkish rules.
            s = s.toUpperCase( Locale.US );
        }
        else
        {
            s = s.toLowerCase( Locale.US );
        }

        return s;
    }
}
