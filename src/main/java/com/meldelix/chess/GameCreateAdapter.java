/*
 * Chess version of the framework's game-creation list adapter. Section headers come from
 * ChessSectionHeader. The practice mode row gets an extra right-aligned text label in a bundled
 * font, and every other row falls back to the framework's extras.
 */
package com.meldelix.chess;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.general.ChessSectionHeader;
import com.meldelix.wfframework.ui.general.SectionHeader;
import com.meldelix.wfframework.ui.widget.TextView;

/**
 * Create-option adapter that marks the practice mode entry with a "new difficulty" label
 */
public class GameCreateAdapter extends com.meldelix.wfframework.ui.gamelist.GameCreateAdapter {
    /**
     * Kept here so addExtrasView can build views and load the font asset from it.
     */
    final protected Context context;

    public GameCreateAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public SectionHeader createSectionHeader(Context context) {
        return new ChessSectionHeader(context);
    }

    @Override
    public boolean addExtrasView(FrameLayout cellView, GameCreateItem item) {
        boolean displayedIndicator = false;
        if (item == GameCreateItem.PracticeMode) {
            final TextView textViewIsNew = new TextView(context);
            FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
            textViewIsNew.setLayoutParams(textLayoutParams);
            textViewIsNew.setText(R.string.practice_mode_new_difficulty);
            // Fully opaque ARGB colour, since the alpha byte is 0xff.
            textViewIsNew.setTextColor(0xffddb926);
            // A new Typeface is loaded from the asset each time a practice row's extras are built.
            // If the asset is missing, createFromAsset throws a RuntimeException.
            textViewIsNew.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GothamNarrow-Medium.otf"));
            cellView.addView(textViewIsNew);
            displayedIndicator = ChessAppConfig.isSoloPlayPremium();
        } else {
            displayedIndicator = super.addExtrasView(cellView, item);
        }

        return displayedIndicator;
    }
}
