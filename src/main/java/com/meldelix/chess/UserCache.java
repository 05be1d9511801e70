/*
 * Resolves users by id. It checks the user manager first, then a 20-entry LRU cache that the fetch
 * callbacks fill, and fetches the rest from the remote service. loadUser handles one id; loadUsers
 * splits a list into found and missing ids and fetches only the missing ones in one request.
 * orderUsers sorts a result list back into the order of the requested ids.
 */
package com.meldelix.chess;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.LruCache;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

public class UserCache {
    protected LruCache<Long, WFUser> userLruCache;

    public UserCache() {
        this.userLruCache = new LruCache<>(20);
    }

    public void trimCache(final int numberOfItems) {
        // Evicts least recently used entries until at most numberOfItems remain; the cache's
        // maximum size stays 20.
        this.userLruCache.trimToSize(numberOfItems);
    }

    public WFUser getCachedUser(final long userId) {
        return this.userLruCache.get(userId);
    }

    public WFUser getUser(final long userId) {
        // The user manager takes precedence; the LRU cache is consulted only when it returns null.
        WFUser user = ManagerLocator.getUserManager().getUser(userId);
        if (user == null) {
            user = this.userLruCache.get(userId);
        }
        return user;
    }

    public void loadUser(final Context context, final Long userId, final UserLoadListener listener) {
        // On a hit, the listener is called synchronously and no request is sent.
        final WFUser user = this.getUser(userId);
        if (user != null) {
            if (listener != null) {
                listener.onUserLoaded(user);
            }
            return;
        }
        final List<Long> ids = new ArrayList<>();
        ids.add(userId);
        final UserLoadCallback2 finalCallback = new UserLoadCallback2(this, listener);
        ManagerLocator.getRemoteService().fetchUsers(context, ids, new RequestCallbackBridge<List<WFUser>>(finalCallback), ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void loadUsers(final Context context, final List<Long> ids, final UsersLoadListener listener) {
        final List<WFUser> resultUsers = new ArrayList<>();
        final List<Long> fetchIds = new ArrayList<>();
        // The copy keeps the caller's list unchanged. Because userId is a Long, remove resolves to
        // remove(Object) and drops the first equal element, not an index. With ids [5, 5] and user
        // 5 known, fetchIds ends empty and resultUsers holds user 5 twice.
        fetchIds.addAll(ids);
        for (final Long userId : ids) {
            final WFUser user = this.getUser(userId);
            if (user != null) {
                resultUsers.add(user);
                fetchIds.remove(userId);
            }
        }
        final BatchUserLoadCallback finalCallback = new BatchUserLoadCallback(this, listener, resultUsers);
        // When every id was found, the listener is called synchronously with the local users and
        // no request is sent.
        if (fetchIds.isEmpty()) {
            if (listener != null) {
                listener.onUsersLoaded(resultUsers);
            }
            return;
        }
        ManagerLocator.getRemoteService().fetchUsers(context, fetchIds, new RequestCallbackBridge<List<WFUser>>(finalCallback), ThreadMode.BackgroundThreadCallbackToUI);
    }

    public List<WFUser> orderUsers(final List<Long> userIds, final List<WFUser> users) {
        // Null entries are skipped, and for duplicate ids the last user wins.
        final LongSparseArray<WFUser> userMap = new LongSparseArray<>(users.size());
        for (final WFUser user : users) {
            if (user != null) {
                userMap.put(user.getUserId(), user);
            }
        }
        final List<WFUser> orderedUsers = new ArrayList<>(userMap.size());
        // Ids with no matching user are dropped, e.g. ids [3, 1, 2] with users 1 and 3 give [3,
        // 1]. A repeated id yields the same user twice. A null id throws NullPointerException when
        // it is unboxed for the lookup.
        for(int userCount = userIds.size(), i =0; i < userCount; i++) {
            final WFUser user = userMap.get(userIds.get(i));
            if (user != null) {
                orderedUsers.add(user);
            }
        }
        return orderedUsers;
    }
}
