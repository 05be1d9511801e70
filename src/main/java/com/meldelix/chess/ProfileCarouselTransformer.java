/*
 * Scales and shifts carousel pages by their distance from the slot just past the left preview
 * strip. The centered page stays at full size and the others shrink toward 0.7.
 */
package com.meldelix.chess;

import android.annotation.SuppressLint;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;

@SuppressLint("NewApi")
public class ProfileCarouselTransformer implements ViewPager.PageTransformer {
    public final ViewPager pager;
    final int previewWidth;

    public ProfileCarouselTransformer(ViewPager pager) {
        this.pager = pager;
        // This is one preview strip's width plus its horizontal margin, in pixels.
        this.previewWidth = ChessApplication.getChessApplication().getResources().getDimensionPixelSize(R.dimen.profile_page_preview_width) + ChessApplication.getChessApplication().getResources().getDimensionPixelSize(R.dimen.profile_page_preview_horizontal_margin);
    }

    @Override
    public void transformPage(View view, float p) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        int pagerWidth = this.pager.getWidth();
        int offset = pagerWidth - 2*this.previewWidth;
        int left = view.getLeft();
        int scrollX = this.pager.getScrollX();
        // Gives the distance from the centered slot, measured in units of the space left after two
        // preview strips, then clamped to ±3.
        float offsetRatio = (float)(left - (scrollX + this.previewWidth)) / (float)offset;
        offsetRatio = Math.max(-3.0F, Math.min(3.0F, offsetRatio));
        float minScale = 0.7F;
        float maxScale = 0.15F;
        // The scale is 0.7 + 0.15·(1 + cos(π·r/3)). So r=0 gives 1.0, r=±1.5 gives 0.85 and r=±3
        // gives 0.7.
        float scale = (float)((double)minScale + (double)maxScale*(1.0D + Math.cos(3.141592653589793D * (double)offsetRatio * 0.3333333432674408D)));
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationX(0.0F);
        // Pulls a shrunk page back toward the center. For example, offset 600 with r=1 gives scale
        // 0.925 and a shift of −22.5 px.
        view.setTranslationX(0.5F * (float)offset * (1.0F - scale) * -Math.signum(offsetRatio));
    }
}
