/*
 * Where GameListBuilder places the incentivized ad row: under the create-game header, or first in
 * the your-move section.
 */
package com.meldelix.chess;

public enum ListSection {
  BELOW_CREATE_GAME_BUTTON,
  YOUR_MOVE_SECTION
}
