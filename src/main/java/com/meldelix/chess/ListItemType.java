/*
 * The two kinds of list row; GameListAdapter2 uses their ordinals as view types.
 */
package com.meldelix.chess;

public enum ListItemType {

   HEADER, GAME
}
