package com.meldelix.chess;

/**
 * The handler that will process the result of the task.
 */
public interface ResultCallback2 {
        /**
         * The processing of the result was successful.
         */
        public void onSuccess();

        /**
         * The processing of the result failed.
         */
        public void onFailure();
}
