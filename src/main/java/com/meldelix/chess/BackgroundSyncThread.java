/*
 * On its own thread, clears local user data, cancels pending remote requests and logs the user
 * out, then logs out of Facebook and hands over the callback.
 */
package com.meldelix.chess;

class BackgroundSyncThread
    extends Thread
{
  final UserManager manager;
  final ServiceCallback callback;

  BackgroundSyncThread(
      UserManager _manager,
      ServiceCallback _callback)
  {
    manager = _manager;
    callback = _callback;
  }

  @Override
  public void run()
  {
    ManagerLocator.getDatabaseManager().clearUserData();
    ManagerLocator.getRemoteService().cancelAll();
    manager.logout();
    manager.logoutFacebook(callback);
  }
}
