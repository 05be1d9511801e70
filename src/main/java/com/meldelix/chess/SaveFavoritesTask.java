/*
 * Background task that copies the callback's ids into a HashSet, which drops any duplicates, and
 * passes them to the manager's resignGamesForUsers off the main thread.
 */
package com.meldelix.chess;

import java.util.HashSet;

class SaveFavoritesTask extends BackgroundTask<Void, Void> {

  final IdListCallback outer;

  SaveFavoritesTask(IdListCallback outer) {
    this.outer = outer;
  }

  @Override
  protected Void doInBackground(Void... params) {
    this.outer.manager.resignGamesForUsers(new HashSet<Long>(this.outer.ids));
    return null;
  }
}
