/*
 * Callback that receives a single yes-or-no result from an asynchronous check.
 */
package com.meldelix.chess;

interface BooleanCallback {
    void onResult(boolean check);
}
