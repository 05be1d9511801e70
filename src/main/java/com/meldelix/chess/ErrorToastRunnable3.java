/*
 * Shows a short toast with the load error message, using the activity of the fragment held by the
 * GameStateCallback; GameStateCallback.onError posts it to the UI thread.
 */
package com.meldelix.chess;

import android.widget.Toast;

final class ErrorToastRunnable3
            implements Runnable
    {
        private final GameStateCallback callback;
        private final String message;

        ErrorToastRunnable3(final GameStateCallback g, final String message) {
            this.callback = g;
            this.message = message;
        }

        @Override
        public void run() {
            Toast.makeText(callback.fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
