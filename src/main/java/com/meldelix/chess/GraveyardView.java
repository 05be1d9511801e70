/*
 * Shows two rows of captured pieces, one for each side, with an image and a capture count for each
 * piece kind from ordinal 1 upward. The constructor builds every view up front, dimmed to half
 * opacity. addCaptured and removeCaptured change a counter, then updateHighlight undims the view
 * when its count reaches one and dims it again at zero. createPieceView fills the counter arrays
 * and the update methods read them, both indexing by kind ordinal minus one.
 */
package com.meldelix.chess;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldelix.wfframework.ui.widget.TextView;

public class GraveyardView {
    public LinearLayout blackGraveyard;
    public LinearLayout whiteGraveyard;
    public AlphaAnimation dimAnimation;
    public GraveyardCounter[] whiteCounters;
    public GraveyardCounter[] blackCounters;
    public PieceBitmapCache pieceRenderer;

    public GraveyardView(Context context, RelativeLayout layout, PieceBitmapCache pieceRenderer) {
        this.whiteGraveyard = (LinearLayout)layout.findViewById(R.id.graveyard_white);
        this.blackGraveyard = (LinearLayout)layout.findViewById(R.id.graveyard_black);
        // Each array has one slot fewer than there are kinds; slot = ordinal - 1, so the kind at
        // ordinal 0 gets no counter and no view.
        this.whiteCounters = new GraveyardView.GraveyardCounter[Piece.PieceKind.values().length - 1];
        this.blackCounters = new GraveyardView.GraveyardCounter[Piece.PieceKind.values().length - 1];
        this.pieceRenderer = pieceRenderer;
        this.whiteGraveyard.removeAllViews();
        this.blackGraveyard.removeAllViews();
        // A zero-length animation from 0.5 to 0.5 with fillAfter holds a view at half opacity; one
        // instance is shared by every piece view.
        this.dimAnimation = new AlphaAnimation(0.5F, 0.5F);
        this.dimAnimation.setDuration(0L);
        this.dimAnimation.setFillAfter(true);

        // Runs from the highest ordinal down to 1, so the highest kind becomes child 0 of the row.
        for(int kindIndex = Piece.PieceKind.values().length - 1; kindIndex > 0; --kindIndex) {
            LinearLayout pieceView = this.createPieceView(context, Piece.PieceKind.values()[kindIndex], Piece.Side.WHITE);
            pieceView.setAnimation(this.dimAnimation);
            this.whiteGraveyard.addView(pieceView);
        }

        for(int kindIndex = Piece.PieceKind.values().length - 1; kindIndex > 0; --kindIndex) {
            LinearLayout pieceView = this.createPieceView(context, Piece.PieceKind.values()[kindIndex], Piece.Side.BLACK);
            pieceView.setAnimation(this.dimAnimation);
            this.blackGraveyard.addView(pieceView);
        }

    }

    public void addCaptured(Piece piece) {
        if(piece != null) {
            if(piece.getColor() == Piece.Side.WHITE) {
                this.whiteCounters[piece.getKind().ordinal() - 1].increment();
            } else {
                this.blackCounters[piece.getKind().ordinal() - 1].increment();
            }

            this.updateHighlight(piece, piece.getColor());
        }

    }

    public void removeCaptured(Piece piece) {
        if(piece != null) {
            if(piece.getColor() == Piece.Side.WHITE) {
                this.whiteCounters[piece.getKind().ordinal() - 1].decrement();
            } else {
                this.blackCounters[piece.getKind().ordinal() - 1].decrement();
            }

            this.updateHighlight(piece, piece.getColor());
        }

    }

    // Piece views were added in reverse kind order, so the child index is mirrored.
    public void updateHighlight(Piece piece, Piece.Side side) {
        // Example: ordinal 5 sits at child 0 and ordinal 1 at child 4. Only the moves to count 1
        // and to count 0 change a view; higher counts leave it undimmed.
        if(side == Piece.Side.WHITE && this.whiteCounters[piece.getKind().ordinal() - 1].getCount() == 1) {
            this.whiteGraveyard.getChildAt(5 - piece.getKind().ordinal()).clearAnimation();
        } else if(side == Piece.Side.WHITE && this.whiteCounters[piece.getKind().ordinal() - 1].getCount() == 0) {
            this.whiteGraveyard.getChildAt(5 - piece.getKind().ordinal()).clearAnimation();
            this.whiteGraveyard.getChildAt(5 - piece.getKind().ordinal()).setAnimation(this.dimAnimation);
        } else if(side == Piece.Side.BLACK && this.blackCounters[piece.getKind().ordinal() - 1].getCount() == 1) {
            this.blackGraveyard.getChildAt(5 - piece.getKind().ordinal()).clearAnimation();
        } else if(side == Piece.Side.BLACK && this.blackCounters[piece.getKind().ordinal() - 1].getCount() == 0) {
            this.blackGraveyard.getChildAt(5 - piece.getKind().ordinal()).clearAnimation();
            this.blackGraveyard.getChildAt(5 - piece.getKind().ordinal()).setAnimation(this.dimAnimation);
        }

    }

    /**
     * Besides returning the inflated view, this stores a new counter in the side's array, so the
     * arrays must already be allocated.
     */
    public final LinearLayout createPieceView(Context context, Piece.PieceKind kind, Piece.Side side) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        LinearLayout pieceView = (LinearLayout)inflater.inflate(R.layout.chess_game_graveyard_piece, null);
        // Weight 1 with MATCH_PARENT makes all piece views share the row equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        pieceView.setLayoutParams(params);
        Bitmap bitmap = this.pieceRenderer.getGraveyardBitmap(kind, side);
        ImageView pieceImage = (ImageView)pieceView.findViewById(R.id.dead_piece);
        pieceImage.setImageBitmap(bitmap);
        if(side == Piece.Side.WHITE) {
            this.whiteCounters[kind.ordinal() - 1] = new GraveyardView.GraveyardCounter(context, (TextView)pieceView.findViewById(R.id.death_count));
        } else {
            this.blackCounters[kind.ordinal() - 1] = new GraveyardView.GraveyardCounter(context, (TextView)pieceView.findViewById(R.id.death_count));
        }

        return pieceView;
    }

    /**
     * Displays "-" whenever the count is zero or below and the number otherwise; the count starts
     * at 0.
     */
    public class GraveyardCounter {
        public TextView countView;
        public int count = 0;

        public GraveyardCounter(Context context, TextView countView) {
            this.countView = countView;
            this.countView.setText("-");
        }

        public void increment() {
            ++this.count;
            this.countView.setText(this.count > 0?Integer.toString(this.count):"-");
        }

        public void decrement() {
            --this.count;
            this.countView.setText(this.count > 0?Integer.toString(this.count):"-");
        }

        public int getCount() {
            return this.count;
        }
    }
}
