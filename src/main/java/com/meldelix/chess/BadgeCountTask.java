/*
 * Counts new friends off the UI thread through UserManager.countNewFacebookFriends, then passes
 * the number to GameListAdapter.updateBadgeCount along with the holder given at construction.
 */
package com.meldelix.chess;

class BadgeCountTask extends BackgroundTask<Void, Integer> {
    final GameListAdapter adapter;
    final UserManager userManager;
    final FacebookItemHolder holder;

    BadgeCountTask(GameListAdapter adapter, UserManager userManager, FacebookItemHolder holder) {
        this.adapter = adapter;
        this.userManager = userManager;
        this.holder = holder;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // The count is boxed because the result type parameter is Integer, and onPostExecute
        // unboxes it again.
        return Integer.valueOf(this.userManager.countNewFacebookFriends());
    }

    @Override
    protected void onPostExecute(Integer count) {
        this.adapter.updateBadgeCount(this.holder, count.intValue());
    }
}
