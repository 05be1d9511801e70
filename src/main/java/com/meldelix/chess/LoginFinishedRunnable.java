/*
 * Runs once the Facebook session opens. It logs two flow events and then fetches the user with the
 * Facebook token. LoginResultCallback handles the result and holds this runnable to reach the
 * listener.
 */
package com.meldelix.chess;

class LoginFinishedRunnable implements Runnable {
    final FacebookLoginListener owner;

    LoginFinishedRunnable(FacebookLoginListener facebookLogin) {
        owner = facebookLogin;
    }

    @Override
    public void run()
    {
        ServiceLocator.getTracker().trackEvent("flows", "fb_connect", "game_create_screen", "login_finished", null, "1", null);
        ServiceLocator.getTracker().trackEvent("flows", "fb_connect", "game_create_screen", "login_finished", "existing_account", "1", null);
        ManagerLocator.getUserManager().fetchUser(ServiceLocator.getFacebookService().getFacebookToken(), new LoginResultCallback(this));
    }
}
