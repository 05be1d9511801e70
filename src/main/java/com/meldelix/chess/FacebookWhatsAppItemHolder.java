/*
 * Extends the base row holder with title, message and clickbox views for two targets. The
 * superclass constructor runs first, so the message view, the badge and the optional invite icon
 * are already set up.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.widget.TextView;

public class FacebookWhatsAppItemHolder extends FacebookItemHolder {
    final GameListAdapter outerAdapter;
    public final TextView facebookTitle;
    public final TextView whatsAppTitle;
    public final TextView whatsAppMessage;
    public final View facebookClickbox;
    public final View whatsAppClickbox;

    public FacebookWhatsAppItemHolder(GameListAdapter adapter, GameListCell facebookCell, View view) {
        super(adapter, facebookCell, view);
        // outerAdapter refers to the same adapter that the superclass stores in its adapter field.
        this.outerAdapter = adapter;
        // These casts are to the framework's own TextView class, not android.widget.TextView.
        this.facebookTitle = (TextView) view.findViewById(ViewIds2.game_list_item_facebook_title);
        this.whatsAppTitle = (TextView) view.findViewById(ViewIds2.game_list_item_whatsapp_title);
        this.whatsAppMessage = (TextView) view.findViewById(ViewIds2.text_whatsapp_message);
        this.facebookClickbox = view.findViewById(ViewIds2.facebook_clickbox);
        this.whatsAppClickbox = view.findViewById(ViewIds2.whatsapp_clickbox);
    }
}
