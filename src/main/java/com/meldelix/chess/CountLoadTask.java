/*
 * Computes the same background count as BadgeCountTask, but on completion writes it into an
 * SmsItemHolder through setUnreadCount, which hides both badges when the count is below one.
 */
package com.meldelix.chess;

class CountLoadTask extends BackgroundTask<Void, Integer> {
    final GameListAdapter adapter;
    final UserManager userManager;
    final SmsItemHolder holder;

    CountLoadTask(GameListAdapter adapter, UserManager userManager, SmsItemHolder holder) {
        this.adapter = adapter;
        this.userManager = userManager;
        this.holder = holder;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return Integer.valueOf(this.userManager.countNewFacebookFriends());
    }

    @Override
    protected void onPostExecute(Integer count) {
        this.holder.setUnreadCount(count.intValue());
    }
}
