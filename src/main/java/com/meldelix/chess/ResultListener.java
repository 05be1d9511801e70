package com.meldelix.chess;

/**
 * Listener implemented to capture a {@link com.meldelix.chess.BillingResult}.
 */
public interface ResultListener {
    /**
     * Success is signalled by result.isSuccess(), which is true only for response code 0.
     */
    void onResult(BillingResult result);
}
