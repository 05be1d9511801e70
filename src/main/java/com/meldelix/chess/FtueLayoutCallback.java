/*
 * Positions the first-time-user overlay once its layout is ready: only the second image shows, as
 * a down arrow, and the text container's bottom margin is set from the first focus rectangle.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListFragment;

public class FtueLayoutCallback implements FocusLayoutCallback {
    final ChessGameListFragment listFragment;
    private int ftueTextResId;

    public FtueLayoutCallback(ChessGameListFragment fragment, int ftueTextResId) {
        this.listFragment = fragment;
        this.ftueTextResId = ftueTextResId;
    }

    @Override
    public void onLayoutReady(FrameLayout layout, float rectFocus1Top, float rectFocus2Top, int length, int width) {
        ImageView imageOne = (ImageView) layout.findViewById(R.id.ftue_image_one);
        ImageView imageTwo = (ImageView) layout.findViewById(R.id.ftue_image_two);
        imageTwo.setImageResource(R.drawable.arrow_down);
        imageTwo.setVisibility(View.VISIBLE);
        imageOne.setVisibility(View.GONE);
        LinearLayout container = (LinearLayout) layout.findViewById(R.id.container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // The margin is the layout length minus the first focus rectangle's top; for example,
        // length 1200 and top 800 give 400. The cast needs the container's parent to be a
        // RelativeLayout.
        params.setMargins(0, 0, 0, (int) (((float) length) - rectFocus1Top));
        container.setLayoutParams(params);
    }
}
