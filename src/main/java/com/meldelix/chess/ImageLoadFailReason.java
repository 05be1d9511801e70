package com.meldelix.chess;

/**
 * Why an image load failed, handed to ImageLoadingListener.onLoadingFailed: the error the load
 * ended with.
 */
public class ImageLoadFailReason {
    private final Throwable cause;

    public ImageLoadFailReason(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
