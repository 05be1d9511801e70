/*
 * Resumes game creation after a user_friends permission request. Accepting proceeds with
 * onCreateGameReady(true), dismissing reports onPermissionDenied, and declining does nothing.
 */
package com.meldelix.chess;

final class PermissionCallback implements TripleActionListener {
        final BaseGameCreateFragment fragment;

        PermissionCallback(final BaseGameCreateFragment baseGameCreateFragment) {
            fragment = baseGameCreateFragment;
        }

        @Override
        public void onAccept() {
            fragment.onCreateGameReady(true);
        }

        @Override
        public void onDecline() {
        }

        @Override
        public void onDismiss() {
            fragment.onPermissionDenied();
        }
    }
