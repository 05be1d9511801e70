/*
 * Declares a session that reports its current State and whether it is valid.
 */
package com.meldelix.chess;

public interface SessionState extends jc0 {
   State getState();

   boolean isValid();
}
