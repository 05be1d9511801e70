/*
 * Finds the legal row's views once by id and keeps them with the adapter; a field is null for any
 * id absent from the layout.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class LegalHolder {
    final GameListAdapter adapter;
    public final TextView legalTextLink;
    public final TextView trademarkView;
    public final View logoView;
    public final Button buildDetailsButton;


    public LegalHolder(GameListAdapter adapter, View view) {
        this.adapter = adapter;
        this.legalTextLink = (TextView) view.findViewById(ViewIds2.game_list_item_legal_text_link);
        this.trademarkView = (TextView) view.findViewById(ViewIds2.game_list_item_legal_trademark);
        this.logoView = view.findViewById(ViewIds2.game_list_item_legal_logo);
        // The view with this id must be a Button or a subclass of it, or construction throws
        // ClassCastException.
        this.buildDetailsButton = (Button) view.findViewById(ViewIds2.game_list_item_legal_builddetails);
    }
}
