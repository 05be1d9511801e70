// Stand-in for the Facebook SDK: an SDK error.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException() {
    }

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(Throwable cause) {
        super(cause);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }
}
