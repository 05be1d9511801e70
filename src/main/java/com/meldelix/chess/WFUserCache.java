/*
 * Looks up users by id, first in AppServices2's user store and then in a 20-entry LRU cache, and
 * asks the user service to fetch any id neither holds. Fetched users are written to the LRU cache
 * and reported to a listener: loadUser caches inside its own anonymous callback, while loadUsers
 * hands results to UsersLoadCallback, which caches them in a CacheUsersTask and notifies from
 * onPostExecute. Null listeners are tolerated; fetched users are still cached.
 */
package com.meldelix.chess;

import android.content.Context;

import androidx.collection.LongSparseArray;
import androidx.collection.LruCache;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

public class WFUserCache {
/**
 * LruCache counts entries here, so at most 20 users are kept and the least recently used is
 * evicted first.
 */
public LruCache<Long, WFUser> userCache = new LruCache<Long, WFUser>(20);
    
    /**
     * Evicts least recently used entries until at most newSize remain; the 20-entry limit is
     * unchanged, so later puts can grow the cache again.
     */
    public void trimCache(final int newSize) {
        this.userCache.trimToSize(newSize);
    }
    
    /**
     * The user store takes precedence; the LRU cache is consulted only when the store returns
     * null, and a hit there marks that entry most recently used.
     */
    public WFUser findCachedUser(long userId) {
        WFUser user = AppServices2.getUserStore().getUser(userId);
        if (user == null) {
            user = (WFUser) this.userCache.get(userId);
        }
        return user;
    }
    
    /**
     * A cache hit notifies the listener synchronously and makes no request; userId is unboxed for
     * findCachedUser, so it must be non-null.
     */
    public void loadUser(Context context, Long userId, final UserListeners.ProfileLoadListener listener) {
        WFUser cachedUser = findCachedUser(userId);

        if (cachedUser != null) {
            if (listener != null) {
                listener.onUserLoaded(cachedUser);
            }
            return;
        }
        
        List<Long> userIds = new ArrayList<>();
        userIds.add(userId);
        
        ResponseCallback2<List<WFUser>> callback = new ResponseCallback2<List<WFUser>>() {
            @Override 
            public void onPartialResult(int n, int n2, int n3, boolean b, boolean b2, List<WFUser> list) {}
            
            @Override
            public void onFailure(int n, ApiError error, String reason) {
                if (listener != null) {
                    listener.onError(error, reason);
                }
            }
            
            @Override
            public void onSuccess(int requestId, List<WFUser> users) {
                WFUser user = null;
                
                if (users != null && !users.isEmpty()) {
                    user = users.get(0);
                    // Only the first user in the response is cached and reported; a null or empty
                    // list reports null to the listener.
                    userCache.put(user.getUserId(), user);
                }
                
                if (listener != null) {
                    listener.onUserLoaded(user);
                }
            }
        };

        AppServices2.getUserService().fetchUsers(context, userIds, callback, ThreadMode.BackgroundThreadCallbackToUI);
    }
    
    /**
     * The result lists cached users first, in request order, then fetched users in response order:
     * for ids [1,2,3] with only 2 cached, 2 comes first and the fetch asks for [1,3].
     */
    public void loadUsers(Context context, List<Long> userIds, UserListeners.UsersLoadListener listener) {
        List<WFUser> users = new ArrayList<WFUser>();
        List<Long> uncachedIds = new ArrayList<Long>();
        uncachedIds.addAll(userIds);
        WFUser cachedUser;
        for (Long userId : userIds) {
            cachedUser = this.findCachedUser(userId);
            if (cachedUser != null) {
                users.add(cachedUser);
                // remove(Object) drops one matching Long, not an index; with ids [5,5] both found,
                // two removals empty the list and user 5 appears twice in the result.
                uncachedIds.remove(userId);
            }
        }
        
        // The callback shares the users list seeded above, so fetched users are appended to the
        // cached ones before the listener sees them.
        UsersLoadCallback callback = new UsersLoadCallback(this, listener, users);
        
        if (uncachedIds.isEmpty()) {
            // all users requested are already in our cache
            if (listener != null) {
                listener.onUsersLoaded(users);
            }
            return;
        }
        
        AppServices2.getUserService().fetchUsers(context, uncachedIds, callback, ThreadMode.BackgroundThreadCallbackToUI);
    }
    
    /**
     * Checks only the LRU cache, skipping the user store, and returns null on a miss.
     */
    public WFUser peekCachedUser(long userId) {
        WFUser user = null;
        user = (WFUser)this.userCache.get(Long.valueOf(userId));
        return user;
    }
    
    /**
     * Returns users in requestedIds order, dropping null users and ids with no match: ids [3,1,9]
     * with users [1,3] give [3,1]. Two users with one id keep the last seen, and a repeated id
     * yields that user twice.
     */
    public List<WFUser> orderUsersByIds(List<Long> requestedIds, List<WFUser> users) {
        LongSparseArray<WFUser> cachedUsers = new LongSparseArray<WFUser>(users.size());
        for (WFUser user : users) {
            if (user == null) {
                continue;
            }
            cachedUsers.put(user.getUserId(), user);
        }
        
        List<WFUser> orderedUsers = new ArrayList<WFUser>(cachedUsers.size());
        int idsLen = requestedIds.size();
        WFUser user;
        for (int i=0; i < idsLen; i++) {
            user = (WFUser) cachedUsers.get(requestedIds.get(i));
            if (user != null) {
                orderedUsers.add(user);
            }
        }
        
        return orderedUsers;
    }
    
    /**
     * Carries the listener, owning cache and partially filled users list from loadUsers; success
     * starts a CacheUsersTask, and the listener is told only from that task's onPostExecute.
     */
    public class UsersLoadCallback extends ResponseCallback2<List<WFUser>> {
       private final UserListeners.UsersLoadListener listener;
       private final WFUserCache cache;
       private final List<WFUser> users;
       
       @Override 
       public void onPartialResult(int n, int n2, int n3, boolean b, boolean b2, List<WFUser> list) {}
       
       @Override
       public void onFailure(int n, ApiError error, String reason) {
           if (listener != null) {
               listener.onError(error, reason);
           }
       }
       
       @Override
       public void onSuccess(int requestId, List<WFUser> users) {
           new CacheUsersTask(this, users).execute(new Void[0]);
       }
       
       // caches the loaded users, then notifies the listener
       public class CacheUsersTask extends BackgroundTask<Void, Void> {
           private final List usersToCache;
           private final UsersLoadCallback owner;

           @Override
           public Void doInBackground(Void... params) {
               // Holds the LruCache's own monitor for the whole batch; androidx LruCache
               // synchronizes on the same object internally, so other cache calls wait until every
               // user is stored.
               synchronized (this.owner.cache.userCache) {
                   for (final WFUser user : (List<WFUser>)this.usersToCache) {
                       this.owner.cache.userCache.put(user.getUserId(), user);
                       this.owner.users.add(user);
                   }
               }
               return null;
           }
           
           /**
            * Reports owner.users, the list loadUsers seeded with cached users and doInBackground
            * appended to.
            */
           @Override
           public void onPostExecute(Void empty) {
               if (this.owner.listener != null) {
                   this.owner.listener.onUsersLoaded(this.owner.users);
               }
           }
           
           CacheUsersTask(final UsersLoadCallback owner, final List usersToCache) {
               this.owner = owner;
               this.usersToCache = usersToCache;
           }
       }
       
       UsersLoadCallback(final WFUserCache cache, final UserListeners.UsersLoadListener listener, final List users) {
           this.cache = cache;
           this.listener = listener;
           this.users = users;
       }
   }
}
