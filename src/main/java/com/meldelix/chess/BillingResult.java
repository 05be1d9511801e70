package com.meldelix.chess;

/**
 * Represents the result of some type of attempted
 * transaction between this app and the android service.
 */
public class BillingResult {
    int responseCode;
    String message;

    /**
     * Constructs a new result with provided response codes and message.
     *
     * @param result code returned when the transaction was attempted.
     * @param message that describes the attempted transaction.
     */
    public BillingResult(int result, String message) {
        responseCode = result;

        // A null or whitespace-only message is replaced by the code's description alone.
        if(message == null || message.trim().length() == 0) {
            this.message = BillingHelper.getResponseDesc(result);
        }
        else {
            // Otherwise the description is appended, e.g. "Successful consume of sku x (response:
            // <description>)".
            this.message = message + " (response: " + BillingHelper.getResponseDesc(result) + ")";
        }
    }

    /**Retrieve the attempted transaction's response result code.
     *
     * @return an integer value representing the response result.
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     *
     * @return the human-friendly description of the transaction and result.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Simplified method for determining success or failure of the result.
     * <p>
     *     The result is successful if the response code value is 0.
     *</p>
     * @return whether or not the transaction was successful.
     *
     */
    public boolean isSuccess() {
        // Only 0 counts as success; every other code, including a negative one, is a failure.
        return responseCode == 0;
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
