/*
 * Labels a recorded move as normal, en passant, promotion or castling.
 */
package com.meldelix.chess;

enum MoveType {
  NORMAL,
  EN_PASSANT,
  PROMOTION,
  CASTLE_LEFT,
  CASTLE_RIGHT
}
