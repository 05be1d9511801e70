/*
 * Keeps one app-wide Facebook session through the SDK's Session API. It opens, restores or
 * migrates the session, and keeps the signed-in player's profile and friend lists both in memory
 * and in three SharedPreferences files. It also checks and requests permissions and shows request,
 * feed and share dialogs. The static fields (current user, fetching flag, granted permissions) and
 * the singleton's instance fields are shared by the request callbacks and listener objects that
 * each method hands its results to. A refresh stamps "last_updated" first, then fetches the
 * profile through fetchUserProfile, whose callback continues the flow. saveUser writes what
 * restoreSession later reads back.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.android.FacebookError;
import com.facebook.model.GraphObject;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelix.core.localstorage.preferences.SharedPreferencesCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookManager {
   /**
    * Names of the permissions the user has granted, read by hasUserFriendsPermission; null is
    * treated the same as "user_friends" not granted.
    */
   static List<String> grantedPermissions;
   private static final String TAG = FacebookManager.class.getSimpleName();
   private static final FacebookManager INSTANCE = new FacebookManager();
   /**
    * Signed-in player's profile, or null when signed out; isSessionOpen reports closed whenever
    * this is null, even if the SDK session holds a token.
    */
   static AtomicReference<PlayerProfile> currentUser = new AtomicReference<PlayerProfile>();
   /**
    * True while a profile or friends request is outstanding; set by fetchUserProfile, fetchFriends
    * and fetchInvitableFriends, and cleared in onPermissionsChecked when the permission check
    * fails.
    */
   static AtomicBoolean fetchingFriends = new AtomicBoolean();
   /**
    * Wall-clock millis taken just before each me/friends request is sent, not when its response
    * arrives.
    */
   long lastFriendsUpdate;
   private Session.Builder sessionBuilder;
   private boolean suppressSso;
   private String appId;
   /**
    * Stops requestPermissions from starting a second request while one is pending; in this class
    * it is reset only on the no-session path.
    */
   boolean permissionsRequestPending;
   /**
    * Set when the friends-permission check comes back negative, so later code can tell the player
    * declined.
    */
   boolean permissionsDeclined = false;
   private String pendingSource;
   private boolean loginPrompted;

   /**
    * Private so that INSTANCE, returned by getInstance, stays the only object.
    */
   private FacebookManager() {
   }

   public static FacebookManager getInstance() {
      return INSTANCE;
   }

   /**
    * Must run before login, because openLoginSession builds new sessions from the builder created
    * here. It reuses the active session if there is one, otherwise tries the SDK token cache,
    * otherwise builds a fresh session and migrates any token stored under the legacy keys. A null
    * or empty appId throws IllegalArgumentException before any state is touched.
    */
   public void init(Context context, String appId, String defaultPermissions) {
      if(TextUtils.isEmpty(appId)) {
         throw new IllegalArgumentException("Must provide Facebook App Id");
      } else {
         this.appId = appId;
         this.sessionBuilder = (new Session.Builder(context)).setApplicationId(appId);
         Session activeSession = Session.getActiveSession();
         if(activeSession == null) {
            try {
               // When no usable cached token exists, this leaves the session null (or any
               // exception is swallowed), and the next branch builds a new session instead.
               activeSession = Session.openActiveSessionFromCache(context);
            } catch (Exception e) {
               ;
            }
         }

         if(activeSession == null) {
            activeSession = this.sessionBuilder.build();
            Session.setActiveSession(activeSession);
            SharedPreferences sessionPrefs = context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
            // A token stored under the old preference keys is moved into the new session
            if(sessionPrefs.contains("access_token")) {
               String accessToken = sessionPrefs.getString("access_token", null);
               // The stored value is used directly as epoch millis for the Date, so a stored 0
               // means no expiry date is passed to the token.
               long expiresIn = sessionPrefs.getLong("expires_in", 0L);
               if(accessToken != null) {
                  SharedPreferences.Editor editor = sessionPrefs.edit();
                  editor.remove("access_token");
                  Date expirationTime = null;
                  // Only a positive value becomes an expiry date and has its key removed;
                  // otherwise the token is opened with a null expiration.
                  if(expiresIn > 0L) {
                     expirationTime = new Date(expiresIn);
                     editor.remove("expires_in");
                  }

                  // Committed synchronously before the session opens, so the legacy token is gone
                  // from storage and a later init will not migrate it again.
                  editor.commit();
                  activeSession.open(AccessToken.createFromExistingAccessToken(accessToken, expirationTime, null, null, null), null);
                  Session.setActiveSession(activeSession);
               }
            }

            // CREATED_TOKEN_LOADED means the session holds a token but is not yet opened. Opening
            // it for read with the default permissions activates that token.
            if(activeSession != null && activeSession.getState() == SessionState.CREATED_TOKEN_LOADED) {
               Session.OpenRequest sessionOpenRequest = new Session.OpenRequest(new CachedSessionOpener());
               sessionOpenRequest.setLoginBehavior(this.suppressSso?SessionLoginBehavior.SUPPRESS_SSO:SessionLoginBehavior.SSO_WITH_FALLBACK);
               // splitPermissions needs a non-null string; for example, "email, user_friends"
               // becomes ["email", "user_friends"].
               sessionOpenRequest.setPermissions(splitPermissions(defaultPermissions));
               activeSession.openForRead(sessionOpenRequest);
            }
         }

         // restoreSession reloads the saved profile and returns isSessionOpen, so this branch runs
         // only when the SDK session is open and a saved user id was found.
         if(this.restoreSession(context.getApplicationContext())) {
            fetchGrantedPermissions(null);
         }

      }
   }

   /** At start: refreshes the signed-in user's profile and friends when the refresh is due. */
   public void init() {
      Context context = WFApplication.getInstance();
      // Refreshes only when a user is signed in and the rate-limit interval has passed. The
      // refresh is not forced and keeps the token if the fetch fails.
      if(this.isSessionOpen() && isRefreshDue(context)) {
         this.refreshSession(context, null, false, false);
      }
   }

   /** The open Facebook session, or null when no user is signed in to Facebook. */
   public Session getCurrentSession() {
      return this.isSessionOpen()?Session.getActiveSession():null;
   }

   public boolean isEnabled() {
      return WFApplication.getInstance().isFacebookEnabled();
   }

   public void setSuppressSso(boolean suppress) {
      this.suppressSso = suppress;
   }

   /**
    * Any exception thrown synchronously while opening the login session clears the in-memory user
    * and reports failure through onClose. Later results arrive through SessionLoginCallback.
    */
   public void login(Activity activity, ExtendedActionListener listener, String permissions, boolean clearTokenOnFail) {
      List<String> requestedPermissions = splitPermissions(permissions);

      try {
         this.openLoginSession(activity, requestedPermissions, new SessionLoginCallback(this, activity, listener, clearTokenOnFail));
      } catch (Exception e) {
         currentUser.set(null);
         notifyCallback(listener, false);
      }

   }

   /**
    * Maps success to onResume and failure to onClose; a null listener makes this a no-op.
    */
   static void notifyCallback(ExtendedActionListener listener, boolean success) {
      if(listener != null) {
         if(success) {
            listener.onResume();
         } else {
            listener.onClose();
         }
      }

   }

   /**
    * Tells the listener the flow is paused before starting the asynchronous profile fetch.
    * AuthFlowListener carries the activity and clearTokenOnFail on to the next step.
    */
   void startLogin(Activity activity, ExtendedActionListener listener, boolean clearTokenOnFail) {
      if(listener != null) {
         listener.onPause();
      }

      this.fetchUserProfile(activity, new AuthFlowListener(this, activity, listener, clearTokenOnFail));
   }

   /**
    * Asks the server whether "user_friends" is granted; PermissionResultListener receives the
    * answer together with the same list.
    */
   private void requestUserFriendsPermission(Activity activity, final ExtendedActionListener listener, final boolean clearTokenOnFail) {
      // Arrays.asList gives a fixed-size list, so nothing downstream can add to it.
      final List<String> permissions = Arrays.asList(new String[]{"user_friends"});
      checkPermissionsGranted(permissions, new PermissionResultListener(this, activity, listener, clearTokenOnFail, permissions));
   }

   /**
    * A false result ends the friends flow: it clears the fetching flag, records the decline and
    * closes the listener. A true result moves on to requestPermissions for the same list, and
    * SessionStateListener handles what follows.
    */
   void onPermissionsChecked(Activity activity, ExtendedActionListener listener, boolean hasPermission, List<String> permissions) {
      if(!hasPermission) {
         fetchingFriends.set(false);
         this.permissionsDeclined = true;
         if(listener != null) {
            listener.onClose();
         }
      } else {
         requestPermissions(activity, permissions, new SessionStateListener(this, activity, listener));
      }

   }

   void fetchFriendsForLogin(Activity activity, ExtendedActionListener listener) {
      this.fetchFriends(activity, new LoginListener(this, listener));
   }

   /**
    * Passes the result to the active session, so a session must already be active; with none, this
    * throws NullPointerException.
    */
   public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
   }

   /**
    * A refresh is due when no profile is loaded or when isRefreshDue reports the interval has
    * elapsed.
    */
   public boolean shouldRefreshSession(Context context) {
      return getCurrentUser() == null || isRefreshDue(context);
   }

   /**
    * Returns whether a fetch was started. "last_updated" is stamped before the fetch, so a fetch
    * that fails still counts toward the rate limit. For example, with the default limit of
    * 43200000 ms, a call one hour after the last stamp returns false unless force is true.
    */
   public boolean refreshSession(Context context, PairActionListener listener, boolean force, boolean clearTokenOnFail) {
      boolean requested;
      if(!force && !this.shouldRefreshSession(context)) {
         requested = false;
      } else {
         markSessionUpdated(context);
         this.fetchUserAndFriends(context, listener, clearTokenOnFail);
         requested = true;
      }

      return requested;
   }

   /**
    * Written asynchronously through SharedPreferencesCompat.apply, so callers cannot rely on the
    * value being on disk when this returns.
    */
   private static void markSessionUpdated(Context context) {
      SharedPreferences.Editor editor = context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE).edit();
      editor.putLong("last_updated", System.currentTimeMillis());
      SharedPreferencesCompat.apply(editor);
   }

   public boolean isFetchingFriends() {
      return fetchingFriends.get();
   }

   /**
    * Builds a request with no graph path and a REST-style "method" parameter. It is executed
    * through AsyncRequestRunnable posted to the UI thread, and LogoutCallback handles the
    * response.
    */
   public void expireSession(Context context, final PairActionListener listener) {
      Bundle params = new Bundle();
      params.putString("method", "auth.expireSession");
      Request request = new Request(Session.getActiveSession(), null, params, HttpMethod.GET);
      request.setCallback(new LogoutCallback(this, context, listener));
      ThreadUtils.runOnUiThread(new AsyncRequestRunnable(this, request));
   }

   /** The signed-in Facebook user's profile, as getCurrentUser. */
   public PlayerProfile getProfile() {
      return getCurrentUser();
   }

   public PlayerProfile getCurrentUser() {
      return currentUser.get();
   }

   public void sendRequest(Context context, String recipientId, String message, String data, PairActionListener listener) {
      this.sendRequestWithExtras(context, recipientId, message, data, null, listener);
   }

   /**
    * Wraps the single id in a one-element array. The data argument becomes the dialog's title
    * parameter.
    */
   public void sendRequestWithExtras(Context context, String toId, String message, String data, Map<String, String> extras, PairActionListener listener) {
      this.sendRequestToUsersWithExtras(context, new String[]{toId}, message, data, extras, listener);
   }

   /**
    * The string parameter named extras is passed on as the dialog title, and no extra map is sent.
    */
   public void sendRequestToUsers(Context context, String[] toIds, String message, String extras, PairActionListener listener) {
      this.sendRequestToUsersWithExtras(context, toIds, message, extras, null, listener);
   }

   /**
    * Builds the parameters for the Requests web dialog; AuthDialogTask receives the result. With
    * recipients, "to" is a comma-joined list: {"1","2"} becomes "1,2". Without recipients, and
    * with no "suggestions" key in extras, the dialog is filtered to "app_non_users".
    */
   public void sendRequestToUsersWithExtras(Context context, String[] toIds, String message, String title, Map<String, String> extras, PairActionListener listener) {
      WebDialog.OnCompleteListener dialogListener = new AuthDialogTask(this, context, listener);
      Bundle params = new Bundle();
      if(toIds != null && toIds.length > 0) {
         params.putString("to", TextUtils.join(",", toIds));
      } else if(extras == null || !extras.containsKey("suggestions")) {
         params.putString("filters", "app_non_users");
      }

      params.putString("message", message);
      if(title != null) {
         params.putString("title", title);
      }

      // Extras are added last, so a non-empty extra overwrites a key set above, such as "message"
      // or "title". Null or empty values are skipped and leave the earlier value in place.
      if(extras != null) {
         Iterator<String> keys = extras.keySet().iterator();

         while(keys.hasNext()) {
            String key = keys.next();
            String value = extras.get(key);
            if(value != null && value.length() > 0) {
               params.putString(key, value);
            }
         }
      }

      (new WebDialog.RequestsDialogBuilder(context, Session.getActiveSession(), params)).setOnCompleteListener(dialogListener).build().show();
   }

   /**
    * Writes the comma-joined ids into the caller's map as "suggestions", so extraData must be
    * non-null whenever suggestionIds is non-empty. That key also stops the app_non_users filter
    * from being applied.
    */
   public void sendRequestToSuggested(Context context, List<String> suggestionIds, String message, String title, Map<String, String> extraData, PairActionListener listener) {
      if(suggestionIds != null && suggestionIds.size() > 0) {
         extraData.put("suggestions", TextUtils.join(",", suggestionIds));
      }

      this.sendRequestToUsersWithExtras(context, null, message, title, extraData, listener);
   }

   /**
    * Checks against the server's permission list only when the session is open; otherwise the
    * listener is dismissed right away.
    */
   public void ensurePermissions(Activity activity, List<String> permissions, TripleActionListener listener) {
      if(this.isSessionOpen()) {
         checkPermissionsGranted(permissions, new EnsurePermissionsCallback(this, listener, activity, permissions));
      } else if(listener != null) {
         listener.onDismiss();
      }

   }

   /**
    * While a request is pending, a second call returns without notifying its listener. With no
    * active session the flag is reset and the listener declines. Otherwise ReadPermissionsCallback
    * receives the result and the request runs at once on the UI thread.
    */
   public void requestPermissions(Activity activity, List<String> permissions, TripleActionListener listener) {
      if(!this.permissionsRequestPending) {
         this.permissionsRequestPending = true;
         Session session = Session.getActiveSession();
         if(session == null) {
            this.permissionsRequestPending = false;
            if(listener != null) {
               listener.onDecline();
            }
         } else {
            Session.NewPermissionsRequest newRequest = new Session.NewPermissionsRequest(activity, permissions);
            newRequest.setCallback(new ReadPermissionsCallback(this, session, permissions, listener));
            ThreadUtils.runOnUiThreadImmediate(new PublishPermissionsRunnable(this, session, newRequest));
         }
      }

   }

   /**
    * Checks the session's locally cached permission list, not the server. An empty list returns
    * true whenever the session has a non-null permission list, because containsAll of an empty
    * list is true.
    */
   public static boolean hasPermissions(List<String> permissions) {
      boolean hasPerms = false;
      Session session = Session.getActiveSession();
      if(session != null) {
         List<String> curPerms = session.getPermissions();
         if(curPerms != null && curPerms.containsAll(permissions)) {
            hasPerms = true;
         }
      }

      return hasPerms;
   }

   /**
    * Checks against the live server list; ContainsPermissionsListener reports to the callback
    * whether every requested permission is granted.
    */
   private static void checkPermissionsGranted(List<String> permissions, BooleanCallback callback) {
      fetchGrantedPermissions(new ContainsPermissionsListener(callback, permissions));
   }

   /**
    * Sends an asynchronous me/permissions request on the active session; MeRequestCallback passes
    * the response on to the listener, which may be null.
    */
   private static void fetchGrantedPermissions(PairActionListener onFetchGrantedListener) {
      Request getPermissionsRequest = new Request(Session.getActiveSession(), "me/permissions", null, HttpMethod.GET);
      getPermissionsRequest.setCallback(new MeRequestCallback(onFetchGrantedListener));
      getPermissionsRequest.executeAsync();
   }

   /**
    * Expects "data" to be an array of {permission, status} objects and keeps only the entries
    * whose status is "granted", ignoring case. For example, email granted and user_friends
    * declined gives ["email"]. A null response or graph object gives an empty list, and entries
    * without a status are skipped.
    */
   static List<String> parseGrantedPermissions(Response response) {
      List<String> permissions = new ArrayList<String>();
      if(response != null) {
         GraphObject responseObj = response.getGraphObject();
         if(responseObj != null) {
            JsonParser parser = new JsonParser();
            JsonArray permissionStatusArr = (JsonArray)parser.parse(responseObj.getProperty("data").toString());
            if(permissionStatusArr != null) {
               int numPermissions = permissionStatusArr.size();

               for(int i = 0; i < numPermissions; ++i) {
                  JsonObject permObj = permissionStatusArr.get(i).getAsJsonObject();
                  if(permObj != null && permObj.has("status")) {
                     String status = permObj.get("status").getAsString();
                     String permission = permObj.get("permission").getAsString();
                     if(!TextUtils.isEmpty(status) && status.equalsIgnoreCase("granted")) {
                        permissions.add(permission);
                     }
                  }
               }
            }
         }
      }

      return permissions;
   }

   public static boolean hasUserFriendsPermission() {
      return grantedPermissions != null && grantedPermissions.contains("user_friends");
   }

   /**
    * Closes any current session, ignoring errors, and makes a fresh one built from init's builder
    * the active session before opening it. The new session is active first, so callbacks that call
    * getActiveSession see it. WebDialogAuthCallback wraps the caller's listener together with the
    * open request.
    */
   private void openLoginSession(Activity activity, List<String> permissions, WebDialog.OnCompleteListener onCompleteListener) {
      Session.OpenRequest openRequest = new Session.OpenRequest(activity);
      WebDialogAuthCallback callback = new WebDialogAuthCallback(this, onCompleteListener, openRequest);
      Session currentSession = Session.getActiveSession();
      if(currentSession != null) {
         try {
            currentSession.close();
         } catch (Exception e) {
            ;
         }
      }

      currentSession = this.sessionBuilder.build();
      Session.setActiveSession(currentSession);
      openRequest.setLoginBehavior(this.suppressSso?SessionLoginBehavior.SUPPRESS_SSO:SessionLoginBehavior.SSO_WITH_FALLBACK);
      openRequest.setPermissions(permissions);
      openRequest.setCallback(callback);
      currentSession.openForRead(openRequest);
   }

   /**
    * Needs all three: the SDK session reports opened, it is not closed, and a profile is loaded. A
    * valid token without a loaded profile therefore counts as closed, which also makes
    * getAccessToken and getCurrentSession return null.
    */
   public boolean isSessionOpen() {
      boolean sessionIsOpen = false;
      Session session = Session.getActiveSession();
      if(session != null) {
         boolean isOpen = session.isOpened();
         boolean isClosed = session.isClosed();
         if(isOpen && !isClosed && this.getCurrentUser() != null) {
            sessionIsOpen = true;
         }
      }

      return sessionIsOpen;
   }

   /**
    * Same result as isSessionOpen; isConnected below is another alias.
    */
   public boolean isSessionValid() {
      return this.isSessionOpen();
   }

   public boolean isConnected() {
      return this.isSessionOpen();
   }

   /**
    * Alias of getCurrentUser, as is getPlayerProfile.
    */
   public PlayerProfile getCurrentProfile() {
      return this.getCurrentUser();
   }

   public PlayerProfile getPlayerProfile() {
      return this.getCurrentUser();
   }

   /** The screen a Facebook connect was started from, for the flow's login event; null when none is pending. */
   public String getPendingSource() {
      return this.pendingSource;
   }

   public void setPendingSource(String source) {
      this.pendingSource = source;
   }

   /** Whether a Facebook login prompt was already shown for the pending connect. */
   public boolean isLoginPrompted() {
      return this.loginPrompted;
   }

   public void setLoginPrompted(boolean prompted) {
      this.loginPrompted = prompted;
   }

   /**
    * Null unless isSessionOpen, so isLoggedIn is false until a profile is loaded as well.
    */
   public String getAccessToken() {
      return this.isSessionOpen()?Session.getActiveSession().getAccessToken():null;
   }

   public boolean isLoggedIn() {
      return this.getAccessToken() != null;
   }

   /**
    * Sets the in-memory user first. A non-null profile is then written to "facebook-session", and
    * its pending and full friend lists go to "app_facebook_friends" and "all_facebook_friends",
    * with each friend stored as id to name. A null user clears the in-memory user and returns
    * false without writing anything.
    */
   public boolean saveUser(Context context, PlayerProfile user) {
      currentUser.set(user);
      boolean result;
      SharedPreferences.Editor userEdit = context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE).edit();
      PlayerProfile profile = this.getCurrentUser();
      if(profile != null) {
         userEdit.putString("fb_id", profile.getId());
         userEdit.putString("email", profile.getEmail());
         userEdit.putString("first_name", profile.getFirstName());
         userEdit.putString("last_name", profile.getLastName());
         userEdit.putString("cover_url", profile.getImageUrl());
         SharedPreferences.Editor appFriendsEdit = context.getSharedPreferences("app_facebook_friends", Context.MODE_PRIVATE).edit();
         if(profile.getPendingFriendCount() > 0) {
            Iterator<FacebookFriend> appFriends = profile.getPendingFriends().iterator();

            while(appFriends.hasNext()) {
               FacebookFriend friend = appFriends.next();
               appFriendsEdit.putString(friend.getId(), friend.getName());
            }
         }

         SharedPreferences.Editor allFriendsEdit = context.getSharedPreferences("all_facebook_friends", Context.MODE_PRIVATE).edit();
         if(profile.getFriendCount() > 0) {
            Iterator<FacebookFriend> allFriends = profile.getFriends().iterator();

            while(allFriends.hasNext()) {
               FacebookFriend friend = allFriends.next();
               allFriendsEdit.putString(friend.getId(), friend.getName());
            }
         }

         // && stops at the first failed commit, so the later files stay unwritten; "last_updated"
         // is stamped only when all three commits succeed.
         result = userEdit.commit() && appFriendsEdit.commit() && allFriendsEdit.commit();
         if(result) {
            markSessionUpdated(context);
         }
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Rebuilds the profile and friend lists from the preference files written by saveUser, then
    * reports isSessionOpen.
    */
   public boolean restoreSession(Context context) {
      SharedPreferences userPrefs = context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);

      String fbId;
      try {
         fbId = userPrefs.getString("fb_id", null);
      } catch (ClassCastException e) {
         // Older versions stored the id as a long
         long storedId = userPrefs.getLong("fb_id", -1L);
         // -1 is the "absent" default. A stored long such as 12345 becomes "12345" and is written
         // back as a string, so the next read takes the string path.
         if(storedId == -1L) {
            fbId = null;
         } else {
            fbId = String.valueOf(storedId);
         }

         if(!TextUtils.isEmpty(fbId)) {
            SharedPreferences.Editor editor = userPrefs.edit();
            editor.putString("fb_id", fbId);
            editor.commit();
         }
      }

      // With no stored id the in-memory user is left as it was, not cleared.
      if(!TextUtils.isEmpty(fbId)) {
         String firstName = userPrefs.getString("first_name", null);
         String lastName = userPrefs.getString("last_name", null);
         String email = userPrefs.getString("email", null);
         String coverUrl = userPrefs.getString("cover_url", null);
         currentUser.set(new PlayerProfile(fbId, firstName, lastName, email, coverUrl));
      }

      PlayerProfile user = this.getCurrentUser();
      if(user != null) {
         SharedPreferences appFriendsPrefs = context.getSharedPreferences("app_facebook_friends", Context.MODE_PRIVATE);
         // Each key is a friend id and each value a name. Entries the FacebookFriend constructor
         // rejects with NumberFormatException are skipped.
         List<FacebookFriend> appFriends = new ArrayList<FacebookFriend>(appFriendsPrefs.getAll().size());
         Iterator<String> appIds = appFriendsPrefs.getAll().keySet().iterator();

         while(appIds.hasNext()) {
            String id = appIds.next();

            try {
               FacebookFriend friend = new FacebookFriend(id, appFriendsPrefs.getString(id, null));
               appFriends.add(friend);
            } catch (NumberFormatException e) {
               ;
            }
         }

         // Empty lists are not set, so the profile keeps whatever it already had. Pending friends
         // stay in map iteration order, while the full list below is sorted by NAME_ORDER.
         if(appFriends.size() > 0) {
            user.setPendingFriends(appFriends);
         }

         SharedPreferences allFriendsPrefs = context.getSharedPreferences("all_facebook_friends", Context.MODE_PRIVATE);
         List<FacebookFriend> allFriends = new ArrayList<FacebookFriend>(allFriendsPrefs.getAll().size());
         Iterator<String> allIds = allFriendsPrefs.getAll().keySet().iterator();

         while(allIds.hasNext()) {
            String id = allIds.next();

            try {
               FacebookFriend friend = new FacebookFriend(id, allFriendsPrefs.getString(id, null));
               allFriends.add(friend);
            } catch (NumberFormatException e) {
               ;
            }
         }

         if(allFriends.size() > 0) {
            Collections.sort(allFriends, FacebookFriend.NAME_ORDER);
            user.setFriends(allFriends);
         }
      }

      return this.isSessionOpen();
   }

   /**
    * Clears the in-memory user, closes the session and clears its token, then wipes
    * "facebook-session" (profile fields, "last_updated" and legacy keys). The two friend files are
    * not touched.
    */
   public void logout(Context context) {
      currentUser.set(null);
      Session session = Session.getActiveSession();
      if(session != null) {
         session.closeAndClearTokenInformation();
      }

      SharedPreferences.Editor editor = context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE).edit();
      editor.clear();
      SharedPreferencesCompat.apply(editor);
   }

   /** Logs out, then tells the listener the session closed. */
   public void logout(Context context, PairActionListener listener) {
      logout(context);
      if (listener != null) {
         listener.onClose();
      }
   }

   /**
    * An empty recipient defaults to the current user's id. With no user, that id is "", so no "to"
    * parameter is sent.
    */
   public void shareAttachment(Context context, String to, String attachment) {
      Bundle params = new Bundle();
      PlayerProfile user = this.getCurrentUser();
      String userId = user != null?user.getId():"";
      if(TextUtils.isEmpty(to)) {
         to = userId;
      }

      if(!TextUtils.isEmpty(to)) {
         params.putString("to", to);
      }

      if(!TextUtils.isEmpty(attachment)) {
         params.putString("attachment", attachment);
      }

      showFeedDialog(context, params);
   }

   /**
    * Unlike shareAttachment, all four values are put even when null or empty.
    */
   public void shareLink(Context context, String to, String attachment, String link, String description) {
      Bundle params = new Bundle();
      params.putString("to", to);
      params.putString("attachment", attachment);
      params.putString("link", link);
      params.putString("description", description);
      showFeedDialog(context, params);
   }

   /**
    * The dialog's result goes to NoOpResultHandler and is not passed back to the caller.
    */
   private static void showFeedDialog(Context context, Bundle params) {
      NoOpResultHandler dialogResultListener = new NoOpResultHandler();
      (new WebDialog.FeedDialogBuilder(context, Session.getActiveSession(), params)).setOnCompleteListener(dialogResultListener).build().show();
   }

   /**
    * Does nothing when offline or when no session is open; OAuthErrorCallback handles the me
    * response.
    */
   public void loadProfile(Context context) {
      if(DeviceUtils.isNetworkAvailable(context) && this.isSessionOpen()) {
         Request meRequest = new Request(Session.getActiveSession(), "me", null, HttpMethod.GET);
         meRequest.setCallback(new OAuthErrorCallback(this, context));
         meRequest.executeAsync();
      }

   }

   /**
    * A missing "last_updated" reads as 0, so the refresh is always due. The default limit of
    * 43200000 ms (12 hours) applies unless the config value "fb-refresh-rate-limit" is set. For
    * example, a stamp 13 hours ago makes this true.
    */
   private static boolean isRefreshDue(Context context) {
      SharedPreferences userPrefs = context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
      long lastUpdated = userPrefs.getLong("last_updated", 0L);
      return System.currentTimeMillis() - lastUpdated > ServiceLocator.getConfig().getLong("fb-refresh-rate-limit", 43200000L);
   }

   /**
    * Sets the fetching flag, then asks "me" for the five fields
    * "id,first_name,last_name,email,cover". ProfileRequestCallback receives the response along
    * with the listener and context.
    */
   void fetchUserProfile(Context context, final PairActionListener resultListener) {
      fetchingFriends.set(true);
      Bundle requestParams = new Bundle();
      StringBuilder fieldsBuilder = new StringBuilder(80);
      fieldsBuilder.append("id").append(",").append("first_name").append(",").append("last_name").append(",").append("email").append(",").append("cover");
      requestParams.putString("fields", fieldsBuilder.toString());
      Request meRequest = new Request(Session.getActiveSession(), "me", requestParams, HttpMethod.GET);
      meRequest.setCallback(new ProfileRequestCallback(this, resultListener, context));
      meRequest.executeAsync();
   }

   /**
    * Parses off the calling thread in ParseProfileTask and passes the same listener on.
    */
   void parseResponseAsync(Context context, Response response, PairActionListener resultListener) {
      (new ParseProfileTask(this, response, resultListener, context)).execute(new Void[0]);
   }

   /**
    * With no profile loaded, this closes the listener and sends nothing. Otherwise it asks for up
    * to 5000 friends, and FriendsListCallback receives the response.
    */
   private void fetchFriends(Context context, final PairActionListener resultListener) {
      if(this.getCurrentUser() == null) {
         if(resultListener != null) {
            resultListener.onClose();
         }

      } else {
         fetchingFriends.set(true);
         Bundle requestParams = new Bundle();
         requestParams.putInt("limit", 5000);
         Request friendsRequest = new Request(Session.getActiveSession(), "me/friends", requestParams, HttpMethod.GET);
         friendsRequest.setCallback(new FriendsListCallback(this, resultListener, context));
         this.lastFriendsUpdate = System.currentTimeMillis();
         friendsRequest.executeAsync();
      }
   }

   /**
    * Fetches the profile first; ReauthorizeListener continues the flow with clearTokenOnFail and
    * the caller's listener.
    */
   private void fetchUserAndFriends(Context context, PairActionListener resultListener, boolean clearTokenOnFail) {
      this.fetchUserProfile(context, new ReauthorizeListener(this, context, clearTokenOnFail, resultListener));
   }

   /**
    * Asks for up to 50 invitable friends with square pictures sized from a dimension resource. For
    * example, a size of 96 px gives fields "name, picture.width(96).height(96)".
    * FriendsIdsCallback receives the response.
    */
   final void fetchInvitableFriends(Context context, final PairActionListener resultListener) {
      if(this.getCurrentUser() == null) {
         if(resultListener != null) {
            resultListener.onClose();
         }

      } else {
         fetchingFriends.set(true);
         Bundle requestParams = new Bundle();
         requestParams.putInt("limit", 50);
         StringBuilder fieldsBuilder = new StringBuilder(80);
         int size = context.getResources().getDimensionPixelSize(DimenResources.stats_facebook_profile_image_size);
         fieldsBuilder.append("name").append(", picture.width(").append(size).append(")").append(".height(").append(size).append(")");
         requestParams.putString("fields", fieldsBuilder.toString());
         Request invitableFriendRequest = new Request(Session.getActiveSession(), "me/invitable_friends", requestParams, HttpMethod.GET);
         invitableFriendRequest.setCallback(new FriendsIdsCallback(this, resultListener));
         invitableFriendRequest.executeAsync();
      }
   }

   /** Asks Facebook for the player's friends; the callback gets the raw response. */
   public void requestFriends(Request.Callback callback) {
      Request friendsRequest = new Request(Session.getActiveSession(), "me/friends", null, HttpMethod.GET);
      friendsRequest.setCallback(callback);
      friendsRequest.executeAsync();
   }

   /**
    * "first_name", "last_name" and "id" are required: if any is missing, getString throws and the
    * result is null. Email is optional, and the cover URL is read from cover.source, so
    * {"cover":{"source":"u"}} gives coverUrl "u".
    */
   static PlayerProfile parseUser(JSONObject user) {
      PlayerProfile parsedUser = null;

      try {
         String firstName = user.getString("first_name");
         String lastName = user.getString("last_name");
         String userId = user.getString("id");
         String email = user.optString("email", null);
         JSONObject cover = user.optJSONObject("cover");
         String coverUrl = cover == null?null:cover.optString("source", null);
         parsedUser = new PlayerProfile(userId, firstName, lastName, email, coverUrl);
      } catch (FacebookError e) {
         ;
      } catch (Exception e) {
         ;
      }

      return parsedUser;
   }

   /**
    * A non-empty listName selects a nested object, as in {"friends":{"data":[...]}}. The result is
    * null when the response or that nested object is missing, and empty when there is no "data"
    * array. Entries without "name" or "id" make getString throw JSONException, which propagates.
    * Entries with an empty value are skipped, and the list is sorted by NAME_ORDER.
    */
   static List<FacebookFriend> parseFriendList(JSONObject friendListResponse, String listName) throws JSONException {
      Object parsedFriends = null;
      if(!TextUtils.isEmpty(listName) && friendListResponse != null) {
         friendListResponse = friendListResponse.optJSONObject(listName);
      }

      if(friendListResponse != null) {
         JSONArray friendsJson = friendListResponse.optJSONArray("data");
         if(friendsJson != null) {
            parsedFriends = new ArrayList(friendsJson.length());

            for(int i = 0; i < friendsJson.length(); ++i) {
               JSONObject friendJson = friendsJson.getJSONObject(i);
               if(friendJson != null) {
                  String friendName = friendJson.getString("name");
                  String friendId = friendJson.getString("id");
                  if(!TextUtils.isEmpty(friendName) && !TextUtils.isEmpty(friendId)) {
                     FacebookFriend friend = new FacebookFriend(friendId, friendName);
                     ((List)parsedFriends).add(friend);
                  }
               }
            }

            Collections.sort((List)parsedFriends, FacebookFriend.NAME_ORDER);
         } else {
            parsedFriends = new ArrayList(0);
         }
      }

      return (List)parsedFriends;
   }

   /**
    * Parses the same shape as parseFriendList into PlayerLink items that also carry
    * picture.data.url. A missing "picture" object makes getJSONObject throw JSONException.
    */
   List<PlayerLink> parseTaggableFriends(JSONObject friendListResponse, String listName) throws JSONException {
      Object parsedFriends = null;
      if(!TextUtils.isEmpty(listName) && friendListResponse != null) {
         friendListResponse = friendListResponse.optJSONObject(listName);
      }

      if(friendListResponse != null) {
         JSONArray friendsJson = friendListResponse.optJSONArray("data");
         if(friendsJson != null) {
            parsedFriends = new ArrayList(friendsJson.length());

            for(int i = 0; i < friendsJson.length(); ++i) {
               JSONObject friendJson = friendsJson.getJSONObject(i);
               if(friendJson != null) {
                  String friendName = friendJson.getString("name");
                  String friendId = friendJson.getString("id");
                  JSONObject pictureJson = friendJson.getJSONObject("picture");
                  String pictureUrl = parsePictureUrl(pictureJson);
                  if(!TextUtils.isEmpty(friendId) && !TextUtils.isEmpty(friendName)) {
                     PlayerLink friend = new PlayerLink(friendId, friendName, pictureUrl);
                     ((List)parsedFriends).add(friend);
                  }
               }
            }

            Collections.sort((List)parsedFriends, FacebookFriend.NAME_ORDER);
         } else {
            parsedFriends = new ArrayList(0);
         }
      }

      return (List)parsedFriends;
   }

   /**
    * Reads picture.data.url; a null argument gives null.
    */
   private static String parsePictureUrl(JSONObject pictureResponse) throws JSONException {
      String url = null;
      if(pictureResponse != null) {
         JSONObject jsonData = pictureResponse.getJSONObject("data");
         if(jsonData != null) {
            url = jsonData.getString("url");
         }
      }

      return url;
   }

   /**
    * Splits on commas and trims each part, so " email , user_friends" gives
    * ["email","user_friends"]. An empty string gives [""], a null argument throws, and the list
    * has a fixed size.
    */
   public static List<String> splitPermissions(String permissions) {
      String[] array = permissions.split(",");

      for(int i = 0; i < array.length; ++i) {
         array[i] = array[i].trim();
      }

      return Arrays.asList(array);
   }

   /**
    * Suggests the player's extra entries when there are any; otherwise it filters the dialog to
    * "app_non_users". NoOpDialogListener receives the result.
    */
   public void showRequestDialog(Activity activity, String requestTitle, String requestMessage) {
      Bundle extraEntriesBundle = new Bundle();
      if(!TextUtils.isEmpty(requestTitle)) {
         extraEntriesBundle.putString("title", requestTitle);
      }

      if(!TextUtils.isEmpty(requestMessage)) {
         extraEntriesBundle.putString("message", requestMessage);
      }

      PlayerProfile me = this.getCurrentUser();
      if(me != null && me.getExtraEntryCount() > 0) {
         String extraEntries = TextUtils.join(",", me.getExtraEntryNames());
         extraEntriesBundle.putString("suggestions", extraEntries);
      } else {
         extraEntriesBundle.putString("filters", "app_non_users");
      }

      WebDialog.RequestsDialogBuilder requestBuilder = new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), extraEntriesBundle);
      requestBuilder.setOnCompleteListener(new NoOpDialogListener(this));
      requestBuilder.build().show();
   }

   /**
    * Adds only the non-empty fields to the web feed dialog and passes its result to
    * EmptyDialogListener.
    */
   public static void shareFeed(Activity activity, String name, String description, String caption, String link, String picture) {
      Bundle feedParams = new Bundle();
      if(!TextUtils.isEmpty(name)) {
         feedParams.putString("name", name);
      }

      if(!TextUtils.isEmpty(description)) {
         feedParams.putString("description", description);
      }

      if(!TextUtils.isEmpty(caption)) {
         feedParams.putString("caption", caption);
      }

      if(!TextUtils.isEmpty(link)) {
         feedParams.putString("link", link);
      }

      if(!TextUtils.isEmpty(picture)) {
         feedParams.putString("picture", picture);
      }

      WebDialog.FeedDialogBuilder feedBuilder = new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), feedParams);
      feedBuilder.setOnCompleteListener(new EmptyDialogListener());
      feedBuilder.build().show();
   }

   /**
    * Uses the native share dialog when the Facebook app can present it, and falls back to
    * shareFeed with the same fields otherwise. Tracking the pending call on the lifecycle helper
    * lets it route the dialog's result back.
    */
   public static void shareDialog(Activity activity, Fragment fragment, UiLifecycleHelper lifecycle, String name, String description, String caption, String link, String picture) {
      if(FacebookDialog.canPresentShareDialog(activity.getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
         FacebookDialog.ShareDialogBuilder shareDialogBuilder = new FacebookDialog.ShareDialogBuilder(activity);
         if(!TextUtils.isEmpty(name)) {
            shareDialogBuilder.setName(name);
         }

         if(!TextUtils.isEmpty(description)) {
            shareDialogBuilder.setDescription(description);
         }

         if(!TextUtils.isEmpty(caption)) {
            shareDialogBuilder.setCaption(caption);
         }

         if(!TextUtils.isEmpty(link)) {
            shareDialogBuilder.setLink(link);
         }

         if(!TextUtils.isEmpty(picture)) {
            shareDialogBuilder.setPicture(picture);
         }

         if(fragment != null) {
            shareDialogBuilder.setFragment(fragment);
         }

         FacebookDialog shareDialog = shareDialogBuilder.build();
         if(lifecycle != null) {
            lifecycle.trackPendingDialogCall(shareDialog.present());
         }
      } else {
         shareFeed(activity, name, description, caption, link, picture);
      }

   }
}
