/*
 * Four board input states, declared as plain constants with no data or behaviour.
 */
package com.meldelix.chess;

public enum InputState {
  IDLE,
  SELECTED,
  DRAGGING,
  PENDING_SUBMIT
}
