/*
 * Reports how a request dismissal ended; both flags are false when not logged in.
 */
package com.meldelix.chess;

public interface InviteResultCallback {
    void onFinished(boolean succeeded, boolean dismissed);
}
