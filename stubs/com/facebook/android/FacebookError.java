// Stand-in for the Facebook SDK (legacy android package): an error from the Facebook API.
package com.facebook.android;

public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
