/*
 * Two piece colors; getFenSymbol and PieceImageCache treat any value other than WHITE as black.
 */
package com.meldelix.chess;

public enum PieceColor
{
    WHITE,
    BLACK;
}
