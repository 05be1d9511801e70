/*
 * Empty interface used as the argument type of SessionFactory2.createSession.
 */
package com.meldelix.chess;

public interface Tag2 {
}
