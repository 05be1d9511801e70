/*
 * Concrete subclass of BaseAppModel that adds no members of its own.
 */
package com.meldelix.chess;

public class PlainGameClient extends BaseAppModel {}
