package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;

/**
 * Posted to the UI thread with a flag. It sets the fragment's pending Facebook sync and
 * create-game readiness to the inverse of that flag, then dismisses the progress dialog.
 */
class PostLoginRunnable implements Runnable {
    final FacebookLoginListener owner;
    final boolean loggedIn;

    PostLoginRunnable(FacebookLoginListener facebookLogin, boolean isLoggedIn) {
        owner = facebookLogin;
        loggedIn = isLoggedIn;
    }

    @Override
    public void run()
    {
        GameCreateFragment.setPendingFacebookSync(owner.fragment, !loggedIn);
        owner.fragment.onCreateGameReady(!loggedIn);
        owner.fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_Progress.ordinal());
    }
}
