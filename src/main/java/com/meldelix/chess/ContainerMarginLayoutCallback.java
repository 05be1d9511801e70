/*
 * Pushes the overlay's container up from the bottom by the gap between the content height and the
 * minimum viewport height. It does this for both overlay and FTUE focus layouts.
 */
package com.meldelix.chess;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldelix.chess.googleplay.R;

public class ContainerMarginLayoutCallback implements FocusLayoutCallback, FtueFocuser.FocusCallback {

    private int mode;

    public ContainerMarginLayoutCallback(GameFooterController board, int mode) {
        this.board = board;
        this.mode = mode;
    }

    @Override
    public void onLayoutReady(FrameLayout focusLayout, float minViewportHeight,
            float maxViewportHeight, int maxContentHeight, int avatarHeight) {

        LinearLayout container = (LinearLayout) focusLayout.findViewById(R.id.container);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // Sets the bottom margin only. The float result is truncated, so 900 - 640.5 gives 259,
        // and the margin is negative when the viewport minimum exceeds the content height.
        layoutParams.setMargins(0, 0, 0, (int) (maxContentHeight - minViewportHeight));
        container.setLayoutParams(layoutParams);
    }

    /** The FTUE popup's focus view is laid out as the overlay's. */
    @Override
    public void onFocusReady(FrameLayout focusView, float top, float bottom, int height, int width) {
        // Arguments map by position, so height acts as maxContentHeight and top acts as
        // minViewportHeight.
        onLayoutReady(focusView, top, bottom, height, width);
    }

    GameFooterController board;
}
