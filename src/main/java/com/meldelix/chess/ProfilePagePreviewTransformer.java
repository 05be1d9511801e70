/*
 * Scales and shifts ViewPager pages so the centred page is full size and its neighbours shrink
 * toward the preview strips on either side.
 */
package com.meldelix.chess;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.meldelix.chess.app.ChessApplication;

@SuppressLint({"NewApi"})
public class ProfilePagePreviewTransformer implements ViewPager.PageTransformer {
    public final int previewOffset;
    public final ViewPager viewPager;

    public ProfilePagePreviewTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.previewOffset = ChessApplication.getChessApplication().getResources().getDimensionPixelSize(R.dimen.profile_page_preview_width) + ChessApplication.getChessApplication().getResources().getDimensionPixelSize(R.dimen.profile_page_preview_horizontal_margin);
    }

    @Override
    public void transformPage(View view, float position) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        float pageWidth = (float)(this.viewPager.getWidth() - this.previewOffset * 2);
        // position is recomputed from the view's offset to the current scroll, clamped to three pages
        position = Math.max(-3.0F, Math.min(3.0F, (float)(view.getLeft() - (this.viewPager.getScrollX() + this.previewOffset)) / pageWidth));
        // The scale is (cos(position·π/3) + 1)·0.15 + 0.7, which gives 1.0 at position 0, 0.85 at
        // ±1.5 and 0.7 at ±3.
        float scale = (float)((Math.cos((double)position * Math.PI * 0.3333333432674408D) + 1.0D) * 0.15000000596046448D + 0.699999988079071D);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationX(0.0F);
        // The shift is half the width lost to scaling, toward the centre: at scale 0.85, a page on
        // the right moves left by 0.075 of the page width.
        view.setTranslationX(-Math.signum(position) * (0.5F * pageWidth * (1.0F - scale)));
    }
}
