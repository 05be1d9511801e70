/*
 * Adds to AnimationData a bitmap, an x position, column and frame indexes, and a move.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;

import com.meldelix.wfframework.datamodel.WFMove;

public class PieceAnimationData extends AnimationData {
    public Bitmap bitmap;
    public float posX;
    public int colIndex;
    public int frameIndex;
    public WFMove move;
}
