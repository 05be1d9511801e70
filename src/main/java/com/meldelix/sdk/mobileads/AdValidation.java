package com.meldelix.sdk.mobileads;

/**
 * The outcome of checking an ad or its content. The ad is valid while no error message is set.
 */
public class AdValidation {
    public String errorMessage;

    public boolean isValid() {
        return errorMessage == null;
    }
}
