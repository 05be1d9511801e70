/*
 * Plain holder extending AnimationData with public, mutable fields for one piece animation. It
 * holds the board, bitmap, piece and move, along with positions and transform values that callers
 * set directly.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;

import com.meldelix.wfframework.datamodel.WFMove;

public class PieceAnimationData2 extends AnimationData {
    public ChessPiece[][] board;
    public Bitmap bitmap;
    public boolean moved;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float rotation;
    public float scale;
    public ChessPiece piece;
    public WFMove move;
}
