/*
 * Notified when deleteRequests has finished with its list of requests.
 */
package com.meldelix.chess;

public interface DeleteCompletionListener {
    void onComplete();
}
