/*
 * Integer codes for each color and kind: the hundreds digit is 1 for black and 2 for white, and
 * the last two digits give the kind that typeFromCode decodes. getPieceCode indexes values() by
 * ordinal, so the first twelve constants must keep their order.
 */
package com.meldelix.chess;

enum PieceCode
{
    KING_BLACK  ( 100 ), // 100
    QUEEN_BLACK ( 101 ), // 101
    BISHOP_BLACK( 106 ), // 106
    KNIGHT_BLACK( 105 ), // 105
    ROOK_BLACK  ( 102 ), // 102
    PAWN_BLACK  ( 107 ), // 107
    KING_WHITE  ( 200 ), // 200
    QUEEN_WHITE ( 201 ), // 201
    BISHOP_WHITE( 206 ), // 206
    KNIGHT_WHITE( 205 ), // 205
    ROOK_WHITE  ( 202 ), // 202
    PAWN_WHITE  ( 207 ), // 207
    ROOK1_BLACK ( 103 ), // 103
    ROOK2_BLACK ( 104 ), // 104
    ROOK1_WHITE ( 203 ), // 203
    ROOK2_WHITE ( 204 ); // 204

    private int value;

    PieceCode( int value )
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
