/*
 * Turns a downward drag on the game list, begun while the list sits at its top, into
 * pull-to-refresh. The drag anchor (a raw screen Y, or -1 when unset) and the active flag live in
 * the fragment and are read and written through its static accessors. Each move shifts the list
 * and the refresh header by a third of the drag and animates the fragment's grid of squares. On
 * release, a full pull commits a refresh and schedules RefreshRunnable, while a shorter pull is
 * handed to the fragment's slide animation.
 */
package com.meldelix.chess;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import com.meldelix.chess.ui.gamelist.ChessGameListFragment;

public class PullRefreshTouchListener implements View.OnTouchListener {

    /**
     * RefreshRunnable reads this field directly.
     */
    final ChessGameListFragment fragment;

    public PullRefreshTouchListener(ChessGameListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Always returns false, so the ListView still receives every event and scrolls as usual; this
     * method only adds translation on top. It does nothing while a refresh is active or while the
     * list has no children.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast requires this listener to be attached to a ListView. Any other view throws
        // ClassCastException here.
        ListView gameListView = (ListView) v;
        if (!ChessGameListFragment.isPullRefreshActive(this.fragment) && gameListView != null
                && gameListView.getChildCount() != 0 && gameListView.getChildAt(0) != null) {
            // Anchors the gesture at the first event that finds the list exactly at its top with
            // no anchor set. Raw Y is a screen coordinate, so the translation this method applies
            // to the list does not affect it.
            if (gameListView.getFirstVisiblePosition() == 0 && gameListView.getChildAt(0).getTop() == 0
                    && ChessGameListFragment.getSelectedPosition(this.fragment) == -1) {
                ChessGameListFragment.setSelectedPosition(this.fragment, (int) event.getRawY());
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // A move counts as a pull in two cases. Either the list is at its top with an
                // anchor set and the finger is below the anchor, or the list is still shifted
                // down, so moving back toward the anchor keeps updating the offset.
                if ((gameListView.getFirstVisiblePosition() == 0 && gameListView.getChildAt(0).getTop() == 0
                        && ChessGameListFragment.getSelectedPosition(this.fragment) != -1 && event.getRawY() > ChessGameListFragment
                            .getSelectedPosition(this.fragment))
                        || gameListView.getTranslationY() > 0) {

                    // Once the list is pulled past the fragment's offset, scrolling to position 0
                    // holds it at its first row.
                    if (gameListView.getTranslationY() > ChessGameListFragment.getPullRefreshOffset(this.fragment)) {
                        gameListView.smoothScrollToPosition(0);
                    }

                    // Overscroll effects stay off for the whole pull and are restored on release.
                    gameListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

                    // The list follows a third of the finger's travel: 300 px below the anchor
                    // gives a 99 px shift.
                    gameListView
                            .setTranslationY(0.33f * (event.getRawY() - ChessGameListFragment.getSelectedPosition(this.fragment)));

                    // The header sits its own height above the list's new top. With height 150 and
                    // the list at 99, the header is at -51. It is fully in view exactly when the
                    // list translation equals the header height.
                    ChessGameListFragment.getPullRefreshLayout(this.fragment).setTranslationY(
                            0.33f * (event.getRawY() - ChessGameListFragment.getSelectedPosition(this.fragment))
                                    - ChessGameListFragment.getPullRefreshHeight(this.fragment));

                    // At rest, rows 0 and 3 sit three spacings from their layout position, and
                    // rows 1 and 2 sit one spacing away.
                    int widthOffset = ChessGameListFragment.getSpacing(this.fragment) * 3;

                    // Up to the header height, pull progress drives the squares. Beyond it, they
                    // are pinned to their resting pose.
                    if (gameListView.getTranslationY() <= ChessGameListFragment.getPullRefreshHeight(this.fragment)) {
                        // Progress is the pull fraction run through the default
                        // DecelerateInterpolator, 1 - (1 - x)^2, so half the header height gives
                        // 0.75.
                        float multiplier = new DecelerateInterpolator().getInterpolation(gameListView
                                .getTranslationY()
                                / ChessGameListFragment.getPullRefreshHeight(this.fragment));

                        // multiplier1 is the distance left to go: 1 at the start of the pull and 0
                        // at the header height. multiplier2 scales it by getSqrtTwo for rows 0 and
                        // 3. Both become pixel distances against half the screen width.
                        float screenWidth = (float) 0.5 * ChessGameListFragment.getScreenWidth(this.fragment);
                        float multiplier1 = 1 - multiplier;
                        float multiplier2 = ChessGameListFragment.getSqrtTwo() * multiplier1;
                        float multiplier1Width = multiplier1 * screenWidth;
                        float multiplier1Double = 2 * multiplier1;
                        float multiplier2Width = multiplier2 * screenWidth;
                        float multiplier2Double = 2 * multiplier2;
                        // Within a row, column j uses 2^j times the base distance and turn, so
                        // columns 0 to 3 take 1x, 2x, 4x and 8x.
                        float multiplier1Width2 = multiplier1Width * 2;
                        float multiplier1_4 = 4 * multiplier1;
                        float multiplier2Width2 = multiplier2Width * 2;
                        float multiplier2_4 = 4 * multiplier2;
                        float multiplier1Width4 = multiplier1Width2 * 2;
                        float multiplier1_8 = 8 * multiplier1;
                        float multiplier2Width4 = multiplier2Width2 * 2;
                        float multiplier2_8 = 8 * multiplier2;
                        // Turns are in degrees. With multiplier1 at 0.25, the squares in rows 1
                        // and 2 turn 90, 180, 360 and 720 across columns 0 to 3.
                        float multiplier1_rotation = multiplier1 * 360;
                        float multiplier2_rotation = multiplier2 * 360;
                        float multiplier1_rotation1 = multiplier1Double * 360;
                        float multiplier2_rotation1 = multiplier2Double * 360;
                        float multiplier1_rotation2 = multiplier1_4 * 360;
                        float multiplier2_rotation2 = multiplier2_4 * 360;
                        float multiplier1_rotation3 = multiplier1_8 * 360;
                        float multiplier2_rotation3 = multiplier2_8 * 360;
                        // Scale is progress squared, so 0.75 progress draws the squares at 0.5625
                        // of full size, reaching 1 at the header height.
                        float squareScale = (float) Math.pow(multiplier, 2);

                        // Rows 0 and 1 move left and rows 2 and 3 move right by the same kind of
                        // terms. With half width 540 and multiplier1 at 0.25, square [1][0] sits
                        // at -135 minus spacing and [1][3] at -1080 minus spacing. As progress
                        // reaches 1, every distance term drops to zero.
                        ChessGameListFragment.getSquares(fragment)[0][0].setTranslationX(-multiplier2Width - widthOffset);
                        ChessGameListFragment.getSquares(fragment)[0][1].setTranslationX(-multiplier2Width2 - widthOffset);
                        ChessGameListFragment.getSquares(fragment)[0][2].setTranslationX(-multiplier2Width4 - widthOffset);
                        ChessGameListFragment.getSquares(fragment)[0][3].setTranslationX(-multiplier2Width4 * 2 - widthOffset);

                        ChessGameListFragment.getSquares(fragment)[1][0]
                                .setTranslationX(-multiplier1Width - ChessGameListFragment.getSpacing(fragment));
                        ChessGameListFragment.getSquares(fragment)[1][1]
                                .setTranslationX(-multiplier1Width2 - ChessGameListFragment.getSpacing(fragment));
                        ChessGameListFragment.getSquares(fragment)[1][2]
                                .setTranslationX(-multiplier1Width4 - ChessGameListFragment.getSpacing(fragment));
                        ChessGameListFragment.getSquares(fragment)[1][3]
                                .setTranslationX(-multiplier1Width4 * 2 - ChessGameListFragment.getSpacing(fragment));

                        ChessGameListFragment.getSquares(fragment)[2][0]
                                .setTranslationX(multiplier1Width + ChessGameListFragment.getSpacing(fragment));
                        ChessGameListFragment.getSquares(fragment)[2][1]
                                .setTranslationX(multiplier1Width2 + ChessGameListFragment.getSpacing(fragment));
                        ChessGameListFragment.getSquares(fragment)[2][2]
                                .setTranslationX(multiplier1Width4 + ChessGameListFragment.getSpacing(fragment));
                        ChessGameListFragment.getSquares(fragment)[2][3]
                                .setTranslationX(multiplier1Width4 * 2 + ChessGameListFragment.getSpacing(fragment));

                        ChessGameListFragment.getSquares(fragment)[3][0].setTranslationX(multiplier2Width + widthOffset);
                        ChessGameListFragment.getSquares(fragment)[3][1].setTranslationX(multiplier2Width2 + widthOffset);
                        ChessGameListFragment.getSquares(fragment)[3][2].setTranslationX(multiplier2Width4 + widthOffset);
                        ChessGameListFragment.getSquares(fragment)[3][3]
                                .setTranslationX(multiplier2Width4 * 2 + widthOffset);

                        // Negative angles for rows 0 and 1 and positive angles for rows 2 and 3
                        // make the two halves turn in opposite directions.
                        ChessGameListFragment.getSquares(fragment)[0][0].setRotation(-multiplier2_rotation);
                        ChessGameListFragment.getSquares(fragment)[0][1].setRotation(-multiplier2_rotation1);
                        ChessGameListFragment.getSquares(fragment)[0][2].setRotation(-multiplier2_rotation2);
                        ChessGameListFragment.getSquares(fragment)[0][3].setRotation(-multiplier2_rotation3);

                        ChessGameListFragment.getSquares(fragment)[1][0].setRotation(-multiplier1_rotation);
                        ChessGameListFragment.getSquares(fragment)[1][1].setRotation(-multiplier1_rotation1);
                        ChessGameListFragment.getSquares(fragment)[1][2].setRotation(-multiplier1_rotation2);
                        ChessGameListFragment.getSquares(fragment)[1][3].setRotation(-multiplier1_rotation3);

                        ChessGameListFragment.getSquares(fragment)[2][0].setRotation(multiplier1_rotation);
                        ChessGameListFragment.getSquares(fragment)[2][1].setRotation(multiplier1_rotation1);
                        ChessGameListFragment.getSquares(fragment)[2][2].setRotation(multiplier1_rotation2);
                        ChessGameListFragment.getSquares(fragment)[2][3].setRotation(multiplier1_rotation3);

                        ChessGameListFragment.getSquares(fragment)[3][0].setRotation(multiplier2_rotation);
                        ChessGameListFragment.getSquares(fragment)[3][1].setRotation(multiplier2_rotation1);
                        ChessGameListFragment.getSquares(fragment)[3][2].setRotation(multiplier2_rotation2);
                        ChessGameListFragment.getSquares(fragment)[3][3].setRotation(multiplier2_rotation3);

                        // Both loops take the column count from row 0, so every row must be at
                        // least as long as row 0.
                        for (int i = 0; i < ChessGameListFragment.getSquares(fragment).length; i++) {
                            for (int j = 0; j < ChessGameListFragment.getSquares(fragment)[0].length; j++) {
                                ChessGameListFragment.getSquares(fragment)[i][j].setScaleX(squareScale);
                                ChessGameListFragment.getSquares(fragment)[i][j].setScaleY(squareScale);
                            }
                        }
                    } else {
                        // The resting pose uses the same translations the animated branch reaches
                        // at progress 1, with no turn and full scale, so crossing the header
                        // height causes no jump.
                        ChessGameListFragment.getSquares(fragment)[0][0].setTranslationX(-widthOffset);
                        ChessGameListFragment.getSquares(fragment)[0][1].setTranslationX(-widthOffset);
                        ChessGameListFragment.getSquares(fragment)[0][2].setTranslationX(-widthOffset);
                        ChessGameListFragment.getSquares(fragment)[0][3].setTranslationX(-widthOffset);

                        ChessGameListFragment.getSquares(fragment)[1][0]
                                .setTranslationX(-ChessGameListFragment.getSpacing(fragment));
                        ChessGameListFragment.getSquares(fragment)[1][1]
                                .setTranslationX(-ChessGameListFragment.getSpacing(fragment));
                        ChessGameListFragment.getSquares(fragment)[1][2]
                                .setTranslationX(-ChessGameListFragment.getSpacing(fragment));
                        ChessGameListFragment.getSquares(fragment)[1][3]
                                .setTranslationX(-ChessGameListFragment.getSpacing(fragment));

                        ChessGameListFragment.getSquares(fragment)[2][0]
                                .setTranslationX(ChessGameListFragment.getSpacing(fragment));
                        ChessGameListFragment.getSquares(fragment)[2][1]
                                .setTranslationX(ChessGameListFragment.getSpacing(fragment));
                        ChessGameListFragment.getSquares(fragment)[2][2]
                                .setTranslationX(ChessGameListFragment.getSpacing(fragment));
                        ChessGameListFragment.getSquares(fragment)[2][3]
                                .setTranslationX(ChessGameListFragment.getSpacing(fragment));

                        ChessGameListFragment.getSquares(fragment)[3][0].setTranslationX(widthOffset);
                        ChessGameListFragment.getSquares(fragment)[3][1].setTranslationX(widthOffset);
                        ChessGameListFragment.getSquares(fragment)[3][2].setTranslationX(widthOffset);
                        ChessGameListFragment.getSquares(fragment)[3][3].setTranslationX(widthOffset);

                        for (int i = 0; i < ChessGameListFragment.getSquares(fragment).length; i++) {
                            for (int j = 0; j < ChessGameListFragment.getSquares(fragment)[0].length; j++) {
                                ChessGameListFragment.getSquares(fragment)[i][j].setRotation(0.0f);
                                ChessGameListFragment.getSquares(fragment)[i][j].setScaleX(1.0f);
                                ChessGameListFragment.getSquares(fragment)[i][j].setScaleY(1.0f);
                            }
                        }
                    }
                } else {
                    // When a move is not a pull, the anchor follows the finger. The pull is then
                    // measured from the last such move: moving up 40 px at the top moves the
                    // anchor up 40 px as well.
                    ChessGameListFragment.setSelectedPosition(this.fragment, (int) event.getRawY());
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Clearing the anchor lets the next touch at the top set a fresh one.
                ChessGameListFragment.setSelectedPosition(this.fragment, -1);
                gameListView.setOverScrollMode(ListView.OVER_SCROLL_IF_CONTENT_SCROLLS);

                // A pull that reached the header height commits a refresh.
                if (gameListView.getTranslationY() >= ChessGameListFragment.getPullRefreshHeight(this.fragment)) {
                    // Setting the active flag and disabling the list make this method ignore
                    // touches until the flag is cleared.
                    ChessGameListFragment.setPullRefreshActive(this.fragment, true);
                    gameListView.setEnabled(false);
                    ChessGameListFragment.refreshList(this.fragment);
                    // Moving both views by height minus translation leaves the list at the header
                    // height and the header at 0. With translation 200 and height 150, each moves
                    // by -50 over 500 ms.
                    ChessGameListFragment
                            .getPullRefreshLayout(fragment)
                            .animate()
                            .translationYBy(
                                    -1
                                            * gameListView.getTranslationY()
                                            + ChessGameListFragment.getPullRefreshHeight(this.fragment))
                            .setInterpolator(new DecelerateInterpolator()).setDuration(500);
                    gameListView.animate()
                            .translationYBy(
                                    -1
                                            * gameListView.getTranslationY()
                                            + ChessGameListFragment.getPullRefreshHeight(this.fragment))
                            .setInterpolator(new DecelerateInterpolator()).setDuration(500);
                    // The delay matches the 500 ms settle, so the rotation animation starts once
                    // both views have arrived.
                    ThreadUtils.runOnUiThreadDelayed(new RefreshRunnable(this), 500);
                } else if (gameListView.getTranslationY() > 0) {
                    ChessGameListFragment.setPullRefreshActive(this.fragment, true);
                    gameListView.setEnabled(false);
                    ChessGameListFragment.startSlideAnimation(this.fragment);
                }
            }
        }
        return false;
    }
}
