/*
 * In doInBackground, calls removeUserGames on the parent's manager with the parent's ids copied
 * into a HashSet, which drops duplicate ids.
 */
package com.meldelix.chess;

import java.util.HashSet;

class FriendIdsSaveTask
    extends BackgroundTask<Void, Void>
{
  final FriendListCallback parent;

  FriendIdsSaveTask(FriendListCallback _parent)
  {
    parent = _parent;
  }

  @Override
  protected Void doInBackground(Void... voids)
  {
    parent.manager.removeUserGames(new HashSet(parent.ids));

    return null;
  }
}
