package com.meldelix.chess;

/**
 * Thrown by a billing operation that failed; it carries the operation's result.
 */
public class BillingException extends Exception {
    private final BillingResult result;

    public BillingException(BillingResult result) {
        super(result.getMessage());
        this.result = result;
    }

    public BillingException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public BillingResult getResult() {
        return result;
    }
}
