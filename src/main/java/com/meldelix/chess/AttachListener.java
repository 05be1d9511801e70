/*
 * Receives an AsyncViewInflater on attach and a notice on window detach.
 */
package com.meldelix.chess;

public interface AttachListener {
    void attach(AsyncViewInflater asyncViewInflater);

    void onDetachedFromWindow();
}
