/*
 * Holds an offer row's views plus its mutable url. BitmapSetRunnable compares that url with a
 * finished load's url before setting this panel's background.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.TextView;

public class OfferHolder {
    public final TextView offerTextView;
    public final TextView offerSubtextView;
    public final View     panel;
    /**
     * Starts null, so no load matches until a url is assigned.
     */
    public String         url = null;

    public OfferHolder(View view) {
        this.offerTextView = (TextView) view.findViewById(ViewIds2.game_list_item_offer_text);
        this.offerSubtextView = (TextView) view.findViewById(ViewIds2.game_list_item_offer_subtext);
        this.panel = view.findViewById(ViewIds2.panel_container);
    }
}
