/*
 * Lets a row holder hand out its GameTileViewHolder; GameItemHolder returns its final panelHolder.
 */
package com.meldelix.chess;

public interface GameItemHolderProvider {
    GameTileViewHolder getPanelHolder();
}
