/*
 * Single-method callback signalling that a page has loaded.
 */
package com.meldelix.chess;

public interface PageLoadListener {

   public void onLoaded();
}
