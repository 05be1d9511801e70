package com.meldelix.chess;

/**
 * The thread a request runs on and the thread its callback is called on.
 */
public enum ThreadMode {
    /** The request runs on a background thread and its callback on the UI thread. */
    BackgroundThreadCallbackToUI,
    /** The request and its callback both run on a background thread. */
    BackgroundThread,
    /** The request and its callback run on the calling thread. */
    CurrentThread
}
