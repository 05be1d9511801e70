/*
 * Forwards the relay's stored error code and message to the relay's delegate onError.
 */
package com.meldelix.chess;

class ErrorDispatchRunnable implements Runnable {
    public void run() {
        relay.delegate.onError(relay.errorCode, relay.errorMessage);
    }

    ErrorDispatchRunnable(ErrorRelayCallback relay) {
        this.relay = relay;
    }

    final ErrorRelayCallback relay;
}
