/*
 * Receives the result of loading a rematch game for a BaseGameFragment. On success it calls
 * onGameLoaded, detaches the fragment from its host, closes the creating dialog and returns to the
 * game list. On error it toasts the message on the UI thread and closes the same dialog.
 */
package com.meldelix.chess;

final class GameStateCallback implements ServiceCallback<GameStateModel> {
        final BaseGameFragment fragment;

        GameStateCallback(BaseGameFragment baseGameFragment) {
            fragment = baseGameFragment;
        }

        @Override
        public void onComplete(final GameStateModel carrier) {
            onGameStateLoaded(carrier);
        }

        @Override
        public void onError(final ErrorCode error, final String errorMessage) {
            ThreadUtils.runOnUiThread(new ErrorToastRunnable3(this, errorMessage));
            fragment.dismissDialogOnUiThread(DialogKey.GameFragment_CreatingGame.ordinal());
        }

        public void onGameStateLoaded(final GameStateModel game) {
            fragment.onGameLoaded();
            if (fragment.getGameHost() != null) {
                fragment.getGameHost().onGameDetach(fragment);
            }
            fragment.dismissDialogOnUiThread(DialogKey.GameFragment_CreatingGame.ordinal());
            fragment.returnToGameList();
        }
    }
