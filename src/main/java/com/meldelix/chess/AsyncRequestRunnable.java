/*
 * Wraps a Graph request in a Runnable so that running it, on whatever thread it is posted to,
 * starts the request's asynchronous execution.
 */
package com.meldelix.chess;

import com.facebook.Request;

class AsyncRequestRunnable implements Runnable {
    final FacebookManager manager;
    final Request request;

    AsyncRequestRunnable(FacebookManager manager, Request request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        this.request.executeAsync();
    }
}
