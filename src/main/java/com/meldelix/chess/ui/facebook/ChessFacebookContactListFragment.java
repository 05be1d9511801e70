/*
 * Restyles the framework contact list's tab strip once the view exists: transparent background,
 * the cached cell-title typeface, tab text color and indicator height from resources, and a zero
 * tab background resource id.
 */
package com.meldelix.chess.ui.facebook;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.chess.TypefaceCache;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

public class ChessFacebookContactListFragment extends FacebookContactListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Styling follows the super call, so these settings are applied last to the view that is
        // returned.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        m_tabStrip.setBackgroundColor(Color.TRANSPARENT);
        m_tabStrip.setTypeface(TypefaceCache.getTypeface(getContext(), getContext().getResources().getString(R.string.cell_title_typeface)), Typeface.NORMAL);
        m_tabStrip.setTextColorResource(R.color.facebook_contact_list_tabs_text);
        m_tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.action_bar_indicator_height));

        return v;
    }

    @Override
    public int getTabsBackgroundResource() {
        // Zero is not a valid Android resource id, so no tab background drawable is named here.
        return 0;
    }
}
