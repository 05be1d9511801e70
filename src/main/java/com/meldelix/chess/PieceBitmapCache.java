/*
 * Decodes every chess piece drawable and its graveyard drawable once, scales both to fit a board
 * square sized from the screen, and keeps them in two arrays indexed by piece kind and side. White
 * pieces take the first half of each array and black the second, so the array order has to follow
 * Piece.PieceKind ordinals. The promotion drawable is decoded only to record its size.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.WindowManager;


public class PieceBitmapCache {

    /**
     * Equals the number of piece kinds; adding it to an ordinal moves the index into the black
     * half.
     */
    public static final int pieceTypeCount = Piece.PieceKind.values().length;

    /**
     * Order must follow Piece.PieceKind ordinals, all white pieces then all black. With six types, black
     * ordinal 2 maps to index 8.
     */
    public static final int[] pieceResIds = { R.drawable.piece_white_king,
            R.drawable.piece_white_queen, R.drawable.piece_white_bishop,
            R.drawable.piece_white_knight, R.drawable.piece_white_rook,
            R.drawable.piece_white_pawn, R.drawable.piece_black_king,
            R.drawable.piece_black_queen, R.drawable.piece_black_bishop,
            R.drawable.piece_black_knight, R.drawable.piece_black_rook,
            R.drawable.piece_black_pawn };

    /**
     * Uses the same order as pieceResIds, so one index picks the matching graveyard image for the
     * same piece.
     */
    public static final int[] graveyardResIds = {
            R.drawable.piece_graveyard_white_king,
            R.drawable.piece_graveyard_white_queen,
            R.drawable.piece_graveyard_white_bishop,
            R.drawable.piece_graveyard_white_knight,
            R.drawable.piece_graveyard_white_rook,
            R.drawable.piece_graveyard_white_pawn,
            R.drawable.piece_graveyard_black_king,
            R.drawable.piece_graveyard_black_queen,
            R.drawable.piece_graveyard_black_bishop,
            R.drawable.piece_graveyard_black_knight,
            R.drawable.piece_graveyard_black_rook,
            R.drawable.piece_graveyard_black_pawn };

    public Bitmap[] pieceBitmaps = new Bitmap[2 * Piece.PieceKind.values().length];
    public Bitmap[] graveyardBitmaps = new Bitmap[2 * Piece.PieceKind.values().length];

    public final int promotionHeight;
    public final int promotionWidth;

    public PieceBitmapCache(Context c) {
        // Example: a 1080x1920 screen gives min 1080 / 8 = 135 px per square.
        int squareSize = computeSquareSize(c);
        Resources r = c.getResources();
        for (int i = 0; i < 2 * Piece.PieceKind.values().length; i++) {
            Bitmap bm = BitmapFactory.decodeResource(r, pieceResIds[i]);
            Bitmap bm2 = BitmapFactory.decodeResource(r, graveyardResIds[i]);
            int bmWidth = bm.getWidth();
            int bmHeight = bm.getHeight();
            int bm2Width = bm2.getWidth();
            int bm2Height = bm2.getHeight();

            // Scale pieces to 70% of a board square.
            float scaleX = squareSize * 0.7f / bmWidth; 
            // Example: with a 135 px square and a 200 px wide drawable, the scale is 94.5 / 200 =
            // 0.4725. The same factor is used for height, so the aspect ratio is kept.
            float scaleY = scaleX;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bmWidth, bmHeight,
                    matrix, true);
            // The graveyard image reuses the matrix computed from the board piece's width, so it
            // is scaled by the same factor whatever its own size.
            Bitmap graveyardBitmap = Bitmap.createBitmap(bm2, 0, 0, bm2Width,
                    bm2Height, matrix, true);

            pieceBitmaps[i] = bitmap;
            graveyardBitmaps[i] = graveyardBitmap;
        }

        // Only the width and height of the promotion drawable are kept; the bitmap itself is not
        // stored.
        Bitmap promotionBitmap = BitmapFactory.decodeResource(r,
                R.drawable.promotion_white_queen);
        promotionWidth = promotionBitmap.getWidth();
        promotionHeight = promotionBitmap.getHeight();
    }

    public static int getPieceResId(Piece.PieceKind type, Piece.Side color) {
        // Gives the drawable resource id rather than a bitmap, using the same white-then-black
        // index rule as the bitmap getters.
        int idx = type.ordinal() + (color == Piece.Side.WHITE ? 0 : pieceTypeCount);
        return pieceResIds[idx];
    }

    /**
     * The arrays still hold the recycled bitmaps afterwards, so nothing should be drawn from this
     * cache after the call.
     */
    public void recycleBitmaps() {
        for (Bitmap piece : pieceBitmaps) {
            piece.recycle();
        }

        for (Bitmap piece : graveyardBitmaps) {
            piece.recycle();
        }
    }

    public Bitmap getPieceBitmap(Piece.PieceKind type, Piece.Side color) {
        int idx = type.ordinal()
                + (color == Piece.Side.WHITE ? 0 : pieceTypeCount);
        return pieceBitmaps[idx];
    }

    public Bitmap getGraveyardBitmap(Piece.PieceKind type, Piece.Side color) {
        int idx = type.ordinal()
                + (color == Piece.Side.WHITE ? 0 : pieceTypeCount);
        return graveyardBitmaps[idx];
    }
    
    public final int computeSquareSize(Context c) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        
        // The shorter screen side is used, so a full 8-square board fits in either orientation;
        // integer division drops the remainder.
        int rectDim = width < height ? width : height;
        int squareSize = rectDim / 8;
        return squareSize;
    }

    public int getPromotionHeight() {
        return promotionHeight;
    }

    public int getPromotionWidth() {
        return promotionWidth;
    }
}
