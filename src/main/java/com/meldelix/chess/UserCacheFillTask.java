/*
 * Background step of a batch user load. It puts each fetched user into the cache and appends it to
 * the batch's result list, which already holds the locally found users. Afterwards it calls the
 * listener with the combined list. The users list and its elements must be non-null, or the loop
 * throws.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class UserCacheFillTask extends BackgroundTask<Void, Void> {
    final BatchUserLoadCallback parent;
    final List users;


    UserCacheFillTask(final BatchUserLoadCallback parent, final List users) {
        super();
        this.parent = parent;
        this.users = users;
    }

    @Override
    protected final Void doInBackground(final Void... params) {
        // The cache's lock is held for the whole list, so the users are added as one unit with
        // respect to other code synchronizing on the same cache.
        synchronized (this.parent.cache.userLruCache) {
            for (final WFUser user : (List<WFUser>) this.users) {
                this.parent.cache.userLruCache.put(user.getUserId(), user);
                this.parent.resultUsers.add(user);
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(final Void result) {
        if (this.parent.listener != null) {
            this.parent.listener.onUsersLoaded(this.parent.resultUsers);
        }
    }
}
