/*
 * Keeps the create button and its container from a game-create row, each looked up once by id;
 * either field is null if the layout lacks that id.
 */
package com.meldelix.chess;

import android.view.View;

public class GameCreateHolder {
    final GameListAdapter adapter;
    public final View createButtonContainer;
    public final View createButton;

    public GameCreateHolder(GameListAdapter adapter, View view) {
        this.adapter = adapter;
        this.createButtonContainer = view.findViewById(ViewIds2.game_list_item_game_create_button_container);
        this.createButton = view.findViewById(ViewIds2.game_list_item_game_create_button);
    }
}
