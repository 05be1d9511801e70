/*
 * A Facebook contact list whose tab strip is restyled once the superclass has built the view. The
 * strip gets a transparent background, a typeface named in string resources, a colour resource for
 * the tab text and an indicator height taken from dimensions.
 */
package com.meldelix.chess;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

public class FacebookContactTabsFragment extends FacebookContactListFragment {
    @Override
    public int getTabsBackgroundResource() {
        // Returns 0, the value Android uses for no resource.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A colour value of 0 is fully transparent.
        tabStrip.setBackgroundColor(0);
        tabStrip.setTypeface(TypefaceCache.getTypeface(getContext(), getContext().getResources().getString(R.string.cell_title_typeface)), Typeface.NORMAL);
        tabStrip.setTextColorResource(R.color.facebook_contact_list_tabs_text);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.action_bar_indicator_height));
        return view;
    }
}
