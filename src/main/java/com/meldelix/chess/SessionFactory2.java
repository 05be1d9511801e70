/*
 * Contract for creating a Session from a given Tag2 value.
 */
package com.meldelix.chess;

public interface SessionFactory2 {
  Session createSession(Tag2 tag);
}
