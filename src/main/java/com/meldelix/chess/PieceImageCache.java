/*
 * Decodes every piece and graveyard drawable once and scales each to 70% of a board square sized
 * from the smaller screen side. The results are kept in arrays indexed by kind ordinal, white
 * first and then black. Getters compute that index from kind and color, and getPieceDrawableId
 * returns the raw resource id without needing an instance. The promotion image's unscaled size is
 * also recorded. recycleBitmaps releases every scaled bitmap.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meldelix.chess.googleplay.R;

public class PieceImageCache
{
    // Utility to load and cache bitmaps for pieces.

    private static final int[] pieceDrawableIds =
    {
        R.drawable.piece_white_king,
        R.drawable.piece_white_queen,
        R.drawable.piece_white_bishop,
        R.drawable.piece_white_knight,
        R.drawable.piece_white_rook,
        R.drawable.piece_white_pawn,
        R.drawable.piece_black_king,
        R.drawable.piece_black_queen,
        R.drawable.piece_black_bishop,
        R.drawable.piece_black_knight,
        R.drawable.piece_black_rook,
        R.drawable.piece_black_pawn,
    };

    /**
     * Same layout as pieceDrawableIds: white then black, each in the order the getters' index math
     * expects. Both arrays need Piece.PieceKind.values().length * 2 entries, or the constructor loop
     * runs off the end.
     */
    private static final int[] graveyardDrawableIds =
    {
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
        R.drawable.piece_graveyard_black_pawn,
    };

    /**
     * Offset of the black half of each array; for example, with six kinds a black piece of ordinal
     * 1 sits at 1 + 6 = 7.
     */
    private static final int typeCount = Piece.PieceKind.values().length;

    private Bitmap[] pieceBitmaps = new Bitmap[Piece.PieceKind.values().length * 2];
    private Bitmap[] graveyardBitmaps = new Bitmap[Piece.PieceKind.values().length * 2];
    private final int promotionWidth;
    private final int promotionHeight;

    public PieceImageCache(Context context)
    {
        // Figure out the proper display size.
        int smallPixelDimension = computeSquareSize(context);

        // Load standard sized piece bitmaps and assign them to piece types, colors.

        Resources resources = context.getResources();
        // Each pass decodes both images at index i and stores their scaled copies in the same slot
        // of the two arrays.
        for (int i = 0; i < Piece.PieceKind.values().length * 2; i++)
        {
            Bitmap originalPiece = BitmapFactory.decodeResource(resources, pieceDrawableIds[i]);
            Bitmap originalGraveyard = BitmapFactory.decodeResource(resources, graveyardDrawableIds[i]);

            int originalWidth = originalPiece.getWidth();
            int originalHeight = originalPiece.getHeight();

            int originalGraveyardWidth = originalGraveyard.getWidth();
            int originalGraveyardHeight = originalGraveyard.getHeight();

            float sizeFraction = .7f;
            // The scale comes from the piece image's width alone and applies to both axes, keeping
            // the aspect ratio; a 135-pixel square and a 189-pixel-wide drawable give 135 * 0.7 /
            // 189 = 0.5.
            float scale = smallPixelDimension * sizeFraction / originalWidth;
            Matrix resizeMatrix = new Matrix();
            resizeMatrix.postScale(scale, scale);

            // Passing true makes createBitmap filter while scaling, which gives smoother edges.
            Bitmap resizedPiece = Bitmap.createBitmap(originalPiece, 0, 0, originalWidth, originalHeight, resizeMatrix, true);
            // The graveyard image is shrunk by the piece's factor, so it keeps its size relative
            // to the piece rather than being fitted to the square.
            Bitmap resizedGraveyard = Bitmap.createBitmap(originalGraveyard, 0, 0, originalGraveyardWidth, originalGraveyardHeight, resizeMatrix, true);

            pieceBitmaps[i] = resizedPiece;
            graveyardBitmaps[i] = resizedGraveyard;
        }

        // Load promotion sized image just to get its dimensions.

        Bitmap justForDimensions = BitmapFactory.decodeResource(resources, R.drawable.promotion_white_queen);
        // Only the width and height are kept; the promotion bitmap is neither scaled nor stored.
        promotionWidth = justForDimensions.getWidth();
        promotionHeight = justForDimensions.getHeight();
    }


    /**
     * Computes the square pixel size needed to draw a Game Board.
     */
    private int computeSquareSize(Context context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // Compute the size of the square based on the smallest dimension.
        int smallPixelDimension = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        // Integer division rounds down: a 1080 x 1920 display gives 1080 / 8 = 135 pixels per
        // square.
        return smallPixelDimension / 8;
    }

    public Bitmap getPieceBitmap(Piece.PieceKind type, PieceColor color)
    {
        // White uses the kind's ordinal directly and any other color adds typeCount, so white
        // ordinal 3 reads slot 3 and black ordinal 3 reads slot 3 + typeCount.
        int index = type.ordinal() + (color == PieceColor.WHITE? 0:typeCount);
        return pieceBitmaps[index];
    }

    public static int getPieceDrawableId(Piece.PieceKind type, PieceColor color)
    {
        int index = type.ordinal() + (color == PieceColor.WHITE? 0:typeCount);
        // Static, since it reads only the drawable id table, so it works before any cache instance
        // exists.
        return pieceDrawableIds[index];
    }

    public Bitmap getGraveyardBitmap(Piece.PieceKind type, PieceColor color)
    {
        int index = type.ordinal() + (color == PieceColor.WHITE? 0:typeCount);
        return graveyardBitmaps[index];
    }

    public int getPromotionWidth()
    {
        return promotionWidth;
    }

    public int getPromotionHeight()
    {
        return promotionHeight;
    }

    public void recycleBitmaps()
    {
        // Recycled bitmaps stay in the arrays, so nothing returned by the getters may be drawn
        // after this call.
        for (Bitmap b:pieceBitmaps)
        {
            b.recycle();
        }

        for (Bitmap b:graveyardBitmaps)
        {
            b.recycle();
        }
    }
}
