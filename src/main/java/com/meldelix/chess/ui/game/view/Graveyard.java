package com.meldelix.chess.ui.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meldelix.chess.R;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.GameBoardPromptController;
import com.meldelix.chess.PlayerHeader;

/**
 * A view to hold pieces that have been captured.
 */
public class Graveyard extends RelativeLayout {

    public static final String TAG = Graveyard.class.getSimpleName();

    public GameBoardPromptController gameboardFooter;
    public PlayerHeader gameboardHeader;

    public ResizeListener resizeListener;

    /**
     * Set once the graveyard has been handled at its minimum height;
     * later size changes are then ignored.
     */
    public boolean layoutSettled = false;

    public Graveyard(Context context) {
        super(context);
    }

    public Graveyard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Graveyard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGameboardFooter(GameBoardPromptController gameboardFooter) {
        this.gameboardFooter = gameboardFooter;
    }

    public void setGameboardHeader(PlayerHeader gameboardHeader) {
        this.gameboardHeader = gameboardHeader;
    }

    public void setGraveyardResizeListener(ResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        /**
         * Below the minimum height, the header is shrunk once; if the graveyard is still
         * too small, the footer shows the graveyard and the listener is notified.
         *
         * Otherwise, when the graveyard is much taller than the header, the header is
         * resized to 45% of their combined height.
         */

        if (!layoutSettled) {

            // Read in pixels on every pass while not yet settled.
            float graveyardMinHeight = ChessApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.graveyard_height_min);
            if (getHeight() < graveyardMinHeight) {
                if (gameboardHeader != null) {

                    // The returned value is subtracted from the current height to estimate the
                    // graveyard height after the header shrinks.
                    float headerHeight = gameboardHeader.resizeHeader(0);
                    // Clearing the header limits shrinking to one time; later too-small passes
                    // settle at once, and the 45% resize below is skipped.
                    gameboardHeader = null;

                    // The player header has been resized. Now confirm that our graveyard height is at the minimum.
                    float newHeight = getHeight() - headerHeight;
                    // If the estimate reaches the minimum, nothing is settled and the next size
                    // change is checked again.
                    if (newHeight < graveyardMinHeight) {
                        // Once set, every later size change is ignored.
                        layoutSettled = true;
                        gameboardFooter.showGraveyard();

                        if (resizeListener != null) {
                            resizeListener.onGraveyardResized(this);
                        }
                    }
                } else {
                    layoutSettled = true;
                    gameboardFooter.showGraveyard();

                    if (resizeListener != null) {
                        resizeListener.onGraveyardResized(this);
                    }
                }

            } else {
                //if we determine that the header is too small we need to resize it upward.

                //Do this by checking the header height against the graveyard height.
                float headerHeight = ((View)(getParent())).findViewById(R.id.player_header).getHeight();

                float totalHeight = getHeight() + headerHeight;


                //only when the graveyard is more than 1.5 times the header height.
                if (getMeasuredHeight() > headerHeight * 1.5) {
                    if (gameboardHeader != null) {
                        // A 400 px graveyard and 200 px header give a 600 px total, so the header
                        // becomes 270 px and the graveyard keeps 330 px.
                        float newHeaderHeight = totalHeight * .45f;

                        //Ensure the remaining 55% is not below the graveyard's minimum height.
                        float newGraveyardHeight = totalHeight * .55f;

                        // The header is left unchanged if the 55% share would fall below the
                        // minimum.
                        if (newGraveyardHeight >= graveyardMinHeight) {
                            gameboardHeader.resizeHeader(newHeaderHeight);

                        }
                    }
                }
            }
        }
    }

    public interface ResizeListener {
        public void onGraveyardResized(Graveyard graveyard);
    }
}
