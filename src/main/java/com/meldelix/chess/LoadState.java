/*
 * The three states a load can be in: in progress, done or failed.
 */
package com.meldelix.chess;

public enum LoadState {

   LOADING,
   LOADED,
   FAILED;
}
