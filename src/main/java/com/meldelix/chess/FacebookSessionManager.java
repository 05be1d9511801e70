/*
 * Keeps one shared Facebook session for the app: it logs in through the SDK's LoginManager, loads
 * the user's profile and friends with Graph requests, and copies the user and both friend lists
 * into three SharedPreferences files so that restoreSession can rebuild them at start. Login runs
 * as a chain of callbacks: login, then loadProfileAndPermissions, which loads the profile, checks
 * user_friends, asks for it through logIn if it is missing, and loads friends before reporting to
 * the AuthCallback. The static loading flag, the static grantedPermissions list and the instance's
 * currentUser are shared by every flow, and the static *Of helpers let the separate callback
 * classes reach them. init must run first, because it creates the callbackManager that logins and
 * dialogs register with, and the hosting activity must forward onActivityResult for those
 * callbacks to fire.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.internal.ShareFeedContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.meldelix.core.localstorage.preferences.SharedPreferencesCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookSessionManager {
   /**
    * The single shared instance; getInstance returns it and showShareFeedDialog reads its
    * callbackManager.
    */
   public static final FacebookSessionManager instance = new FacebookSessionManager();
    /**
     * Static, so every flow shares it: it is set true when a profile or friends request starts and
     * false again when that result is handled, here or in FriendsCallback and FriendsLoadTask.
     */
    public static boolean loading = false;
    public static final String TAG = "q60";
    /**
     * Permissions the server last reported as granted. fetchGrantedPermissions replaces the list
     * and a successful logIn appends to it; it is null until one of them runs.
     */
    public static List<String> grantedPermissions;
    /**
     * isLoggedIn needs this to be non-null as well as an access token, so setting it to null on a
     * failed login or on logout counts as logged out.
     */
    public FacebookContactList currentUser;
    public String appId;
    /**
     * Wall-clock milliseconds at which loadFriends sent its request; FriendsLoadTask subtracts it
     * to report the response time.
     */
    public long lastFriendsFetchTime;
    /**
     * Stops logIn from opening a second permission request while one is open; each of logIn's
     * three callbacks resets it.
     */
    public boolean loginInProgress;
    /**
     * Created by init; it stays null until init runs.
     */
    public CallbackManager callbackManager = null;
    public boolean debugEnabled;
    /**
     * Set true once friends have loaded, or when handleLoginPermissions skips the friends request.
     */
    public boolean permissionsGranted = false;


    /**
     * Requests me/permissions asynchronously. On success it replaces the static list with every
     * entry whose status is granted; on an error the list is left as it was. The callback may be
     * null, as it is when init calls this.
     */
    public static void fetchGrantedPermissions(final ResultCallback2 callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        GraphRequest request = new GraphRequest( accessToken, "me/permissions", null, HttpMethod.GET );

        request.setCallback(new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() != null) {
                    if( callback != null ) {
                        callback.onFailure();
                    }

                    return;
                }

                // The list is replaced rather than merged, so a permission revoked since the last
                // fetch drops out.
                setGrantedPermissions(parsePermissions(response));

                if( callback != null ) {
                    callback.onSuccess();
                }
            }
        });

        request.executeAsync();
    }

    /**
     * Maps an outcome other than success to an AuthCallback event: cancelled true gives onCancel
     * and false gives onFailure. A null callback is ignored.
     */
    public static void notifyAuthCallback(AuthCallback callback, boolean cancelled) {
        if (callback != null) {
            if (cancelled) {
                callback.onCancel();
            } else {
                callback.onFailure();
            }
        }
    }

    /**
     * Refreshes grantedPermissions from the server, then reports whether every requested
     * permission is in it. A request error, or a null list, reports false. An empty request list
     * reports true once the fetch succeeds, because containsAll of an empty list holds.
     */
    public static void checkPermissions(final List<String> permissions, final PermissionCallback callback) {
        fetchGrantedPermissions(new ResultCallback2() {
            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onResult(getGrantedPermissions() != null
                            && getGrantedPermissions().containsAll(permissions));
                }
            }
        });
    }

    public static FacebookSessionManager getInstance() {
        return instance;
    }

    /**
     * Throws on a null or empty app id before any state changes. It then creates the
     * callbackManager, starts an asynchronous token refresh if a token is cached, and rebuilds the
     * user from the saved preferences. The permission list is fetched, with no callback, only when
     * that restore leaves the user logged in.
     */
    public void init(Context context, String appId) {
        if( TextUtils.isEmpty( appId )) {
            throw new IllegalArgumentException( "Must provide Facebook App Id" );
        }

        this.callbackManager = CallbackManager.Factory.create();
        this.appId = appId;


        if (AccessToken.getCurrentAccessToken() != null) {
            try {
                // automatically refresh the access token if we have one
                AccessToken.refreshCurrentAccessTokenAsync();
            } catch (Exception ex) {
                // A failed refresh is only printed, so init still goes on to restore the session.
                ex.printStackTrace();
            }
        }

        // restoreSession returns isLoggedIn(), which needs both the cached token and a saved
        // Facebook id.
        if (restoreSession(context.getApplicationContext())) {
            // Get permissions if user is already logged in
            fetchGrantedPermissions( null );
        }
    }

    public void sendGameRequest(
            final Context context,
            final String facebookId,
            final String text,
            final String title,
            FacebookCallback<GameRequestDialog.Result> callback) {
        // Passes no extras, so no suggestions are set in the dialog.
        sendGameRequestToFriend(context, facebookId, text, title, null, callback);
    }

    public void sendGameRequestToFriend(
            final Context context,
            final String facebookId,
            final String text,
            final String title,
            final Map<String, String> extras,
            FacebookCallback<GameRequestDialog.Result> callback) {

        // Wraps the single id in a one-element array so the shared dialog path can be used.
        sendGameRequestDialog( context, new String[] { facebookId }, text, title, extras, callback );
    }

    public void sendGameRequestToFriends(
            final Context context,
            final String[] facebookIds,
            final String title,
            final String data,
            FacebookCallback<GameRequestDialog.Result> callback) {
        // Passes no extras, so the dialog gets the given recipients and no suggestions.
        sendGameRequestDialog( context, facebookIds, title, data, null, callback );
    }

    /**
     * Stores the suggestions in extras as one comma-joined string, for example [a, b] becomes
     * "a,b", which sendGameRequestDialog splits back into a list. The recipients array is empty,
     * so no fixed recipients are set. extras is written to, so it must be a mutable map whenever
     * suggestions are given.
     */
    public void sendInviteWithSuggestions( Context context, List<String> suggestions, String text, String data, Map<String, String> extras, FacebookCallback<GameRequestDialog.Result> callback ) {
        if( suggestions != null && suggestions.size() > 0 ) {
            extras.put( "suggestions", TextUtils.join( ",", suggestions ));
        }

        sendGameRequestDialog( context, new String[0], text, data, extras, callback );
    }

    /**
     * In the built content, data becomes the dialog title, text becomes the message and the ids
     * joined under extras' "suggestions" key become the suggested recipients. Only an
     * Activity context shows the dialog. Any other context just logs, and the callback is never
     * called.
     */
    public void sendGameRequestDialog( Context context, String[] facebookIds, String text, String data, Map<String, String> extras, FacebookCallback<GameRequestDialog.Result> callback) {
        if (context instanceof Activity) {

            GameRequestDialog requestDialog = new GameRequestDialog((Activity) context);

            GameRequestContent content = new GameRequestContent.Builder()
                    .setTitle(data)
                    .setMessage(text)
                    .setRecipients( Arrays.asList( facebookIds ))
                    .setSuggestions( extras != null && extras.containsKey( "suggestions" ) ? Arrays.asList( TextUtils.split( extras.get( "suggestions" ), "," )) : null )
                    .build();

            // The result reaches callback through the shared callbackManager, so it only arrives
            // once onActivityResult is forwarded.
            requestDialog.registerCallback(callbackManager, callback);

            requestDialog.show(content);
        } else {
            Log.w(TAG, "Must use an Activity/Fragment to show app invite dialog");
        }

    }

    public void shareWithCaption(Activity activity, String linkName, String description, String link) {
        // Uses the fixed caption string "caption" and no picture. showShareFeedDialog ignores the
        // share result.
        showShareFeedDialog(activity, linkName, description, "caption", link, null);
    }
    // Fetches Facebook profile picture URL from JSON API response
    public static String parsePictureUrl(final JSONObject picture) throws JSONException {
        // Reads picture.data.url. A null picture gives null. A missing data object or url makes
        // getJSONObject or getString throw a JSONException to the caller.
        if (picture == null) return null;

        final JSONObject data = picture.getJSONObject("data");

        if (data != null) return data.getString("url");

        return null;
    }

    /**
     * With a non-empty path, the list is read from that child object first; FriendsLoadTask passes
     * null, so the response itself is used. The method returns null when there is no object to
     * read, an empty list when there is no data array, and otherwise the friends sorted by
     * FacebookFriend.NAME_ORDER. Entries with an empty name or id are dropped, but an entry
     * missing either key makes getString throw, which fails the whole parse.
     */
    public static List<FacebookFriend> parseFriendsList(JSONObject response, String path) throws JSONException {
        if (!TextUtils.isEmpty(path) && response != null) {
            response = response.optJSONObject(path);
        }

        if (response != null) {
            JSONArray array = response.optJSONArray( "data" );
            List<FacebookFriend> friendsList;

            if (array != null) {
                friendsList = new ArrayList<FacebookFriend>(array.length());

                for (int i = 0; i < array.length(); ++i) {
                    final JSONObject friendJSON = array.getJSONObject(i);

                    if (friendJSON != null) {
                        final String name = friendJSON.getString("name");
                        final String id = friendJSON.getString("id");
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
                            friendsList.add(new FacebookFriend(id, name));
                        }
                    }
                }

                Collections.sort(friendsList, FacebookFriend.NAME_ORDER);
            } else {
                // User doesn't have friends
                friendsList = new ArrayList<FacebookFriend>(0);
            }

            return friendsList;
        } else {
            return null;
        }
    }

    public String getAccessToken() {
        // Returns the token string only when isLoggedIn is true, so a cached token with no
        // restored user gives null.
        return (isLoggedIn()) ? AccessToken.getCurrentAccessToken().getToken() : null;
    }
    public FacebookContactList getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedIn() {
        // Needs both the SDK's current token and a loaded user; either one alone counts as logged
        // out.
        return AccessToken.getCurrentAccessToken() != null && currentUser != null;
    }

    public boolean hasAccessToken() {
        return getAccessToken() != null;
    }

    /** The logged-in session, under the names the user and friend code use. */
    public boolean isSessionValid() {
        return isLoggedIn();
    }

    public boolean isSessionOpen() {
        return isLoggedIn();
    }

    /** The current Facebook user with the friends, or null. */
    public FacebookContactList getContactList() {
        return getCurrentUser();
    }

    /**
     * The first step always asks for read permissions, taken from the comma-separated string. The
     * readPermissions flag is only passed on, and handleLoginPermissions later uses it to decide
     * whether user_friends is requested. On success the chain loads the profile and friends. A
     * cancel, or an operation-cancelled error, reports onCancel; other errors report onFailure,
     * and every error also clears currentUser.
     */
    public void login(final Activity activity, final AuthCallback authCallback, final String permissions, final boolean readPermissions) {
        // splitPermissions trims each piece, so "email, public_profile" gives [email,
        // public_profile]. A null string would throw here, outside the try.
        final List<String> permissionsList = splitPermissions(permissions);
        try {
            loginWithReadPermissions(activity, permissionsList, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    loadProfileAndPermissions(activity, authCallback, readPermissions);
                }

                @Override
                public void onCancel() {
                    notifyAuthCallback(authCallback, true);
                }

                @Override
                public void onError(FacebookException error) {
                    currentUser = null;
                    if (error instanceof FacebookOperationCanceledException) {
                        notifyAuthCallback(authCallback, true);
                    } else {
                        notifyAuthCallback(authCallback, false);
                    }
                }
            });
        } catch (Exception ex) {
            // Any exception while starting the login is reported to the callback as a failure
            // instead of being thrown.
            currentUser = null;
            notifyAuthCallback(authCallback, false);
        }
    }

    public final void loginWithReadPermissions(Activity activity, List<String> readPermissions, FacebookCallback<LoginResult> loginCallback) {
        // The callback is registered before the login starts, so the result delivered through
        // onActivityResult has somewhere to go.
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
        LoginManager.getInstance().logInWithReadPermissions( activity, readPermissions );
    }

    /**
     * Reports onNotLoggedIn at once when there is no user session. Otherwise it checks the
     * server's grant list and succeeds if every permission is granted. If some are missing, it
     * requests them as publish permissions through logIn, but only when an activity is given and
     * the user is still logged in when the check returns; otherwise it fails.
     */
    public void ensurePermissions(final Activity activity, final List<String> permissions, final FacebookPermissionCallback callback) {
        if (!isLoggedIn()) {
            if (callback != null) {
                callback.onNotLoggedIn();
            }
            return;
        }

        checkPermissions(permissions, new PermissionCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    if (callback != null) callback.onSuccess();
                } else {
                    if (activity == null) {
                        if (callback != null) callback.onFailure();
                    } else if (isLoggedIn()) {
                        logIn(activity, permissions, false, callback);
                    } else {
                        if (callback != null) callback.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Asks for more permissions on top of an existing token, as read or publish permissions
     * depending on the flag. It returns silently, without calling the callback, while another
     * request is open, and it fails at once when there is no token. On success the newly granted
     * permissions are appended to grantedPermissions, and the list is created if none was fetched;
     * duplicates are kept, and with a null callback the list is not updated. Cancel and error both
     * report onFailure.
     */
    public void logIn(final Activity activity, final List<String> permissions, final boolean readPermissions, final FacebookPermissionCallback callback) {
        if (loginInProgress) return;

        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            if( callback != null ) callback.onFailure();
            return;
        }

        // Set only after the token check, so an early failure leaves no stale flag.
        loginInProgress = true;

        LoginManager.getInstance().registerCallback( callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginInProgress = false;

                if (callback == null) return;

                if( FacebookSessionManager.getGrantedPermissions() == null ) {
                    FacebookSessionManager.setGrantedPermissions(new ArrayList<String>());
                }

                FacebookSessionManager.getGrantedPermissions().addAll(loginResult.getRecentlyGrantedPermissions());
                callback.onSuccess();
            }

            @Override
            public void onCancel() {
                loginInProgress = false;

                if (callback == null) return;

                callback.onFailure();
            }

            @Override
            public void onError(FacebookException e) {
                loginInProgress = false;

                if (callback == null) return;

                callback.onFailure();
            }
        } );

        // The login starts only after the callback is registered above, so its result can't arrive
        // before the callback is in place.
        ThreadUtils.runOnUiThreadImmediate(new Runnable() {
            @Override
            public void run() {
                if( readPermissions ) {
                    LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
                } else {
                    LoginManager.getInstance().logInWithPublishPermissions(activity, permissions);
                }
            }
        });

    }

    /** Logs out of Facebook and clears the saved session, with no one to tell. */
    public void logout(Context context) {
        LoginManager.getInstance().logOut();
        clearSession(context);
        currentUser = null;
    }

    /**
     * Same as logout(Context), but then calls callback.onSuccess, so the callback must not be
     * null.
     */
    public void logout(Context context, ResultCallback2 callback) {
        LoginManager.getInstance().logOut();
        clearSession(context);
        currentUser = null;
        callback.onSuccess();
    }

    /**
     * Rebuilds currentUser from the facebook-session file, attaches the two saved friend maps,
     * then reports isLoggedIn. If no id is saved, currentUser keeps whatever value it had; it is
     * not cleared.
     */
    public boolean restoreSession(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);

        String facebookId = null;

        try {
            facebookId = preferences.getString("fb_id", null);
        } catch (ClassCastException ex) {
            long mid = preferences.getLong("fb_id", -1);
            facebookId = (mid == -1) ? null : String.valueOf(mid);

            // Normalize pref in to correct type
            if( !TextUtils.isEmpty( facebookId )) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString( "fb_id", facebookId );
                editor.commit();
            }
        }

        if (!TextUtils.isEmpty(facebookId)) {
            String firstName = preferences.getString("first_name", null);
            String lastName = preferences.getString("last_name", null);
            String email = preferences.getString("email", null);
            String coverUrl = preferences.getString("cover_url", null);

            currentUser = new FacebookContactList(facebookId, firstName, lastName, email, coverUrl);
        }

        FacebookContactList user = getCurrentUser();

        if (user != null) {
            SharedPreferences appFriendsPref = context.getSharedPreferences( "app_facebook_friends", Context.MODE_PRIVATE );
            List<FacebookFriend> friends = new ArrayList<FacebookFriend>( appFriendsPref.getAll().size());

            // Each key is a friend id and its value is the name, as saveSession writes them. App
            // friends stay in map order; only the all-friends list is sorted below.
            for( String fbId : appFriendsPref.getAll().keySet() ) {
                try{
                    String fbName = appFriendsPref.getString( fbId, null );
                    FacebookFriend friend = new FacebookFriend( fbId, fbName );
                    friends.add( friend );
                } catch ( NumberFormatException ignored ) {}
            }
            // An empty file leaves the user's existing app friend list untouched.
            if( friends.size() > 0 ) {
                user.setAppFriends( friends );
            }

            SharedPreferences allFriendsPref = context.getSharedPreferences( "all_facebook_friends", Context.MODE_PRIVATE );
            List<FacebookFriend> allFriends = new ArrayList<FacebookFriend>(  allFriendsPref.getAll().size() );

            for( String fbId : allFriendsPref.getAll().keySet() ) {
                try {
                    String fbName = allFriendsPref.getString( fbId, null );
                    FacebookFriend friend = new FacebookFriend( fbId, fbName );
                    allFriends.add( friend );
                } catch ( NumberFormatException ignored ) {}
            }
            if ( allFriends.size() > 0 ) {
                Collections.sort( allFriends, FacebookFriend.NAME_ORDER );
                user.setAllFriends( allFriends );
            }
        }

        return isLoggedIn();
    }

    public boolean shouldRefreshSession(Context context) {
        // True when no user is loaded, or when isRefreshDue reports that the interval has passed.
        return getCurrentUser() == null || isRefreshDue(context);
    }

    /**
     * Stamps last_updated before starting, so a second call within the interval returns false even
     * while this refresh is still running or if it fails. The chain loads the profile, then
     * friends, and then invitable friends when reloadFriends is set.
     */
    public boolean tryRefreshSession(Context context, ResultCallback2 callback, boolean force, boolean reloadFriends) {
        if( force || shouldRefreshSession( context )) {
            saveLastUpdated(context);
            loadFriendsAfterProfile(context, callback, reloadFriends);
            return true;
        }

        return false;
    }

    /**
     * Sets currentUser even when user is null, and in that case returns false without writing.
     * Otherwise it writes the profile and adds every app friend and all-friends entry to their
     * files. Earlier entries are never removed here, so the friend files only grow. It returns
     * true, and stamps last_updated, only when all three commits succeed.
     */
    public boolean saveSession(Context context, FacebookContactList user) {
        currentUser = user;

        final SharedPreferences preferences = context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        FacebookContactList contact = getCurrentUser();

        if (contact != null) {
            editor.putString("fb_id", contact.getFacebookId());
            editor.putString("email", contact.getEmail());
            editor.putString("first_name", contact.getFirstName());
            editor.putString("last_name", contact.getLastName());
            editor.putString("cover_url", contact.getCoverUrl());

            boolean result = false;

            SharedPreferences appFriendsPrefs = context.getSharedPreferences( "app_facebook_friends", Context.MODE_PRIVATE );
            final SharedPreferences.Editor appFriendsPrefsEditor = appFriendsPrefs.edit();
            if( contact.getAppFriendsCount() > 0 ) {
                for( FacebookFriend friend : contact.getAppFriends() ) {
                    appFriendsPrefsEditor.putString( friend.getId(), friend.getName() );
                }
            }

            SharedPreferences allFriendsPrefs = context.getSharedPreferences( "all_facebook_friends", Context.MODE_PRIVATE );
            final SharedPreferences.Editor allFriendsPrefsEdiotr = allFriendsPrefs.edit();
            if( contact.getAllFriendsCount() > 0 ) {
                for( FacebookFriend friend : contact.getAllFriends() ) {
                    allFriendsPrefsEdiotr.putString( friend.getId(), friend.getName() );
                }
            }

            // The commits are chained with &&, so if the first one fails the two friend files are
            // not committed.
            if (editor.commit() && appFriendsPrefsEditor.commit() && allFriendsPrefsEdiotr.commit()) {

                saveLastUpdated(context);

                result = true;
            }

            return result;
        }
        return false;
    }

    public void clearSession(Context context) {
        // Only the facebook-session file is cleared; the two friend files keep their entries.
        // restoreSession reads them only after a saved id has rebuilt a user.
        final SharedPreferences preferences = context.getSharedPreferences( "facebook-session", Context.MODE_PRIVATE );
        final SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        SharedPreferencesCompat.apply( editor );
    }

    public static void saveLastUpdated(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences( "facebook-session", Context.MODE_PRIVATE );
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putLong( "last_updated", System.currentTimeMillis() );
        SharedPreferencesCompat.apply( editor );
    }

    /**
     * Compares the milliseconds since last_updated with the remote setting fb-refresh-rate-limit,
     * which defaults to 43200000 ms, that is 12 hours. A missing stamp reads as 0, so the first
     * check is always due.
     */
    public static boolean isRefreshDue(Context context) {
        final SharedPreferences preferencesLastUpdated = context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
        long lastUpdated = preferencesLastUpdated.getLong("last_updated", 0L);

        return (((System.currentTimeMillis() - lastUpdated) > Analytics.getSettings().getLong(
                "fb-refresh-rate-limit", 43200000L)));
    }

    public boolean isLoading() {
        return loading;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dereferences callbackManager, so calling this before init throws. Login, game-request
        // and share results reach their callbacks only through this call.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    /**
     * Reads the cached list without a network call, so it is only as fresh as the last fetch or
     * logIn. A null list gives false.
     */
    public static boolean hasPermissions(List<String> permissions) {
        return grantedPermissions != null && grantedPermissions.containsAll(permissions);
    }

    /**
     * Runs after a successful login. It reports onStarted, loads the profile and, on success,
     * moves on to the user_friends check. A profile failure clears currentUser and reports
     * onFailure.
     */
    public final void loadProfileAndPermissions(final Activity activity, final AuthCallback authCallback, final boolean readPermissions) {
        if (authCallback != null) authCallback.onStarted();

        loadProfile(activity, new ResultCallback2() {
            @Override
            public void onFailure() {
                currentUser = null;
                notifyAuthCallback(authCallback, false);
            }

            @Override
            public void onSuccess() {
                requestFriendsPermission(activity, authCallback, readPermissions);
            }
        });
    }

    /**
     * Reached when user_friends is missing. With readPermissions false it reports success at once,
     * without asking for the permission and without loading friends. Otherwise it requests the
     * permissions through logIn and loads friends on success.
     */
    public final void handleLoginPermissions(final Activity activity, final AuthCallback callback, final boolean readPermissions, List<String> permissions) {
        if (!readPermissions) {
            loading = false;
            permissionsGranted = true;
            if (callback != null)
                callback.onSuccess();
            return;
        }

        logIn(activity, permissions, true, new FacebookPermissionCallback() {
            @Override
            public void onSuccess() {
                loadFriendsOnly(activity, callback);
            }

            @Override
            public void onFailure() {
                // A refused or failed permission request is reported as a cancel, not as a
                // failure.
                notifyAuthCallback(callback, true);
            }

            @Override
            public void onNotLoggedIn() {
                currentUser = null;
                notifyAuthCallback(callback, false);
            }
        });
    }

    /**
     * Checks the server for user_friends. If it is present, friends load straight away; if not,
     * handleLoginPermissions decides whether to ask for it.
     */
    public final void requestFriendsPermission(final Activity activity, final AuthCallback callback, final boolean readPermissions) {
        final List<String> permissions = Arrays.asList("user_friends");
        checkPermissions(permissions, new PermissionCallback() {
            @Override
            public void onResult(boolean result) {
                if (!result) {
                    //Ask for friends permission
                    handleLoginPermissions(activity, callback, readPermissions, permissions);
                } else {
                    loadFriendsOnly(activity, callback);
                }
            }
        });
    }

    public final void loadFriendsOnly(final Activity activity, final AuthCallback callback) {
        // A friends failure reports onFailure; on success permissionsGranted is set before the
        // callback runs.
        loadFriends(activity, new ResultCallback2() {
            @Override
            public void onFailure() {
                notifyAuthCallback(callback, false);
            }

            @Override
            public void onSuccess() {
                permissionsGranted = true;
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    public static boolean hasFriendsPermission() {
        // A cached check only, like hasPermissions, with no network call.
        return grantedPermissions != null && grantedPermissions.contains("user_friends");
    }
    /**
     * Loads Facebook profile for authenticated user
     */
    public final void loadProfile(final Context context, final ResultCallback2 listener) {
        // Stays true until the response is handled; on the success path the overload below clears
        // it after parsing.
        loading = true;

        final Bundle params = new Bundle();
        // Requests only these five fields; parseUser needs id and both names and treats email and
        // cover.source as optional.
        final StringBuilder fields = new StringBuilder(80)
                .append("id")
                .append(",")
                .append("first_name")
                .append(",")
                .append("last_name")
                .append(",")
                .append("email")
                .append(",")
                .append("cover");

        params.putString( "fields", fields.toString());

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        GraphRequest request = new GraphRequest( accessToken, "me", params, HttpMethod.GET );

        request.setCallback(new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() != null) {
                    loading = false;

                    if( listener != null ) {
                        listener.onFailure();
                    }

                    return;
                }

                // Passes the response to the overload, which parses it in a BackgroundTask.
                loadProfile(context, response, listener);
            }
        });

        request.executeAsync();
    }

    /**
     * Parses the response in a BackgroundTask, then saves the user and reports in onPostExecute.
     * Any parse exception yields null, which is reported as onFailure. Success is reported
     * whatever saveSession returns.
     */
    public final void loadProfile(final Context context, final GraphResponse response, final ResultCallback2 listener) {
        new BackgroundTask<Void, FacebookContactList>() {
            @Override
            public FacebookContactList doInBackground(Void... params) {
                // This local shadows the field; the field is set only by saveSession in
                // onPostExecute.
                FacebookContactList currentUser = null;

                try {
                    final JSONObject data = response.getJSONObject();
                    currentUser = parseUser(data);

                } catch (Exception e) {
                }

                return currentUser;
            }

            @Override
            public void onPostExecute(FacebookContactList result) {
                loading = false;

                if (result == null) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    return;
                }

                saveSession(context, result);

                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }.execute();
    }

    /**
     * Extracts user information from Facebook JSON API response
     *
     * @return {@code FacebookContactList} object decoded from JSON data
     */
    public static FacebookContactList parseUser(JSONObject json) {
        FacebookContactList result = null;

        try {
            // first_name, last_name and id are required, so if any of them is missing the catch
            // below returns null. email and cover.source fall back to null.
            String firstName = json.getString( "first_name");
            String lastName = json.getString( "last_name" );
            String facebookId = json.getString( "id" );
            String email = json.optString( "email", null );

            String coverUrl = null;
            JSONObject cover = json.optJSONObject("cover");
            if (cover != null)
                coverUrl = cover.optString("source", null);

            result = new FacebookContactList(facebookId, firstName, lastName, email, coverUrl);
        } catch (Exception ex) {
            // Possibly abnormal json, return null
        }

        return result;
    }

    public static boolean setPermissionsGranted(FacebookSessionManager fsm, boolean granted) {
        return fsm.permissionsGranted = granted;
    }

    /**
     * Fails at once when there is no user, because the parsed list is attached to currentUser.
     * Otherwise it requests up to 5000 me/friends entries; FriendsCallback and FriendsLoadTask
     * finish the work, clear loading and call the listener.
     */
    public final void loadFriends(final Context context, final ResultCallback2 listener) {
        if (currentUser == null) {
            if( listener != null ) {
                listener.onFailure();
            }

            return;
        }

        loading = true;

        Bundle params = new Bundle();
        params.putInt( "limit", 5000 );
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        GraphRequest request = new GraphRequest( accessToken, "me/friends", params, HttpMethod.GET );

        request.setCallback( new FriendsCallback( this, listener, context) );
        // Stamped just before sending, so the time measured in FriendsLoadTask covers the request
        // and the parsing.
        lastFriendsFetchTime = System.currentTimeMillis();

        request.executeAsync();
    }

    /**
     * Requests up to 50 me/invitable_friends entries with a name and a square picture sized to the
     * stats profile dimension; at 96 px the fields are "name, picture.width(96).height(96)". The
     * parsed list replaces the user's invitable friends and friend listeners are notified. loading
     * is cleared on every path that calls the listener.
     */
    public final void loadInvitableFriends(final Context context, final ResultCallback2 listener) {
        if (currentUser == null) {
            if( listener != null ) {
                listener.onFailure();
            }

            return;
        }

        loading = true;

        Bundle params = new Bundle();
        params.putInt( "limit", 50 );

        StringBuilder fields = new StringBuilder(80)
                .append("name")
                .append(", picture.width(");
        final int profilePictureSize = context.getResources().getDimensionPixelSize(com.meldelix.toybox.R.dimen.stats_facebook_profile_image_size);
        fields.append(profilePictureSize)
                .append(")")
                .append(".height(")
                .append(profilePictureSize)
                .append(")");

        params.putString( "fields", fields.toString());

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        GraphRequest request = new GraphRequest( accessToken, "me/invitable_friends", params, HttpMethod.GET );

        request.setCallback(new GraphRequest.Callback() {
            @Override
            public void onCompleted(final GraphResponse response) {

                if (response.getError() != null) {
                    loading = false;

                    if( listener != null ) {
                        listener.onFailure();
                    }

                    return;
                }

                new BackgroundTask<Void, List<TokenRequest>>() {

                    @Override
                    public List<TokenRequest> doInBackground(Void... params) {
                        List<TokenRequest> friendsList = null;

                        try {
                            // Only a JSONException is caught, and it leaves the list null, which
                            // onPostExecute reports as failure.
                            friendsList = parseInvitableFriends(response.getJSONObject(), null);
                        } catch ( JSONException e ) {
                        }

                        return friendsList;
                    }

                    @Override
                    public void onPostExecute(List<TokenRequest> friends) {
                        loading = false;

                        if (friends == null) {
                            if( listener != null ) {
                                listener.onFailure();
                            }

                            return;
                        }

                        currentUser.setInvitableFriends( friends );

                        currentUser.notifyFriendsChanged();

                        if( listener != null ) {
                            listener.onSuccess();
                        }
                    }

                }.execute();
            }
        });

        request.executeAsync();
    }

    /**
     * Same shape as parseFriendsList, but each entry also needs a picture object, whose data.url
     * becomes the picture URL. A missing picture throws and fails the whole parse, which
     * loadInvitableFriends reports as a failure.
     */
    public final List<TokenRequest> parseInvitableFriends(JSONObject response, String path) throws JSONException {
        if (!TextUtils.isEmpty(path) && response != null) {
            response = response.optJSONObject(path);
        }

        if (response != null) {
            JSONArray array = response.optJSONArray( "data" );
            List<TokenRequest> friendsList;

            if (array != null) {
                friendsList = new ArrayList<TokenRequest>(array.length());

                for (int i = 0; i < array.length(); ++i) {
                    final JSONObject friendJSON = array.getJSONObject(i);

                    if (friendJSON != null) {
                        String name = friendJSON.getString("name");
                        String id = friendJSON.getString("id");
                        String pictureUrl = parsePictureUrl(friendJSON.getJSONObject("picture"));

                        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                            friendsList.add(new TokenRequest(id, name, pictureUrl));
                        }
                    }
                }

                Collections.sort(friendsList, FacebookFriend.NAME_ORDER);
            } else {
                // User doesn't have friends
                friendsList = new ArrayList<TokenRequest>(0);
            }

            return friendsList;
        } else {
            return null;
        }
    }

    /**
     * Reads the data array of a me/permissions response and keeps each non-empty permission whose
     * status is granted, ignoring case. For example, [{permission: email, status: granted},
     * {permission: user_friends, status: declined}] gives [email]. It never returns null: a
     * missing body gives an empty list.
     */
    public static List<String> parseGrantedPermissions(GraphResponse response) {
        List<String> result = new ArrayList<String>();

        if ((response != null) && (response.getJSONObject() != null)) {
            JSONArray array = response.getJSONObject().optJSONArray( "data" );

            if (array != null) {
                int count = array.length();

                for (int i = 0; i < count; i++) {
                    JSONObject json = array.optJSONObject(i);

                    if ((json != null) && (json.has("status"))) {
                        String key = json.optString("status");
                        String permission = json.optString("permission");

                        if ("granted".equalsIgnoreCase( key )) {
                            if (!TextUtils.isEmpty(permission)) {
                                result.add(permission);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * The returned list is backed by the array, so its size is fixed. An empty string gives a
     * single empty entry.
     */
    public static List<String> splitPermissions(String permissions) {
        String[] array = permissions.split(",");

        for (int i = 0; i < array.length; i++) {
            array[i] = array[i].trim();
        }

        return Arrays.asList(array);
    }

    public static List<String> setGrantedPermissions(List<String> grantedPermissions) {
        return FacebookSessionManager.grantedPermissions = grantedPermissions;
    }

    public static List<String> getGrantedPermissions() {
        return grantedPermissions;
    }

    /**
     * These static accessors and *Of wrappers let FriendsCallback, FriendsLoadTask and the chain
     * callbacks read and set the shared session state.
     */
    public static FacebookContactList getUserOf(FacebookSessionManager fsm) {
        return fsm.currentUser;
    }

    public static List parsePermissions(GraphResponse response) {
        return parseGrantedPermissions(response);
    }

    public static FacebookContactList setUserOf(FacebookSessionManager fsm, FacebookContactList user) {
        return fsm.currentUser = user;
    }

    public static boolean setLoading(boolean loading) {
        return FacebookSessionManager.loading = loading;
    }

    public static FacebookContactList parseUserOf(JSONObject data) {
        return parseUser(data);
    }

    public static List parseFriendsListOf(JSONObject response, String path) throws JSONException {
        return parseFriendsList(response, path);
    }

    public static long getLastFriendsFetchTime(FacebookSessionManager fsm) {
        return fsm.lastFriendsFetchTime;
    }

    public static void loadFriendsOf(FacebookSessionManager fsm, Context context, ResultCallback2 listener) {
        fsm.loadFriends(context, listener);
    }

    public static void loadInvitableFriendsOf(FacebookSessionManager fsm, Context context, ResultCallback2 listener) {
        fsm.loadInvitableFriends(context, listener);
    }

    public static List parseInvitableFriendsOf(FacebookSessionManager fsm, JSONObject response, String path) throws JSONException {
        return fsm.parseInvitableFriends(response, path);
    }

    public static void invokeLoadProfileAndPermissions(FacebookSessionManager fsm, Activity activity, AuthCallback callback, boolean readPermissions) {
        fsm.loadProfileAndPermissions(activity, callback, readPermissions);
    }

    public static void notifyAuthCallbackOf(AuthCallback callback, boolean canceled) {
        notifyAuthCallback(callback, canceled);
    }

    public static void requestFriendsPermissionOf(FacebookSessionManager fsm, Activity activity, AuthCallback callback, boolean readPermissions) {
        fsm.requestFriendsPermission(activity, callback, readPermissions);
    }

    public static void handleLoginPermissionsOf(FacebookSessionManager fsm, Activity activity, AuthCallback callback, boolean readPermissions, List<String> permissions) {
        fsm.handleLoginPermissions(activity, callback, readPermissions, permissions);
    }

    public static void loadFriendsOnlyOf(FacebookSessionManager fsm, Activity activity, AuthCallback callback) {
        fsm.loadFriendsOnly(activity, callback);
    }

    public static void loadProfileOf(FacebookSessionManager fsm, Context context, GraphResponse response, ResultCallback2 listener) {
        fsm.loadProfile(context, response, listener);
    }

    public static boolean setLoginInProgress(FacebookSessionManager fsm, boolean progress) {
        return (( fsm.loginInProgress = progress));
    }

    /**
     * Starts the refresh chain: first the profile, then friends through ProfileThenFriendsCallback
     * and FriendsLoadCallback, then invitable friends if reloadFriends is set.
     */
    public final void loadFriendsAfterProfile(final Context context, final ResultCallback2 listener, final boolean reloadFriends) {
        loadProfile(context, new ProfileThenFriendsCallback(this, context, reloadFriends, listener));
    }


    // Facebook sharing
    public static void showShareFeedDialog(Activity activity, String linkName, String description,
                                     String caption, String link, String picture) {
        // Builds a feed share from the non-empty fields only and shows it. The registered callback
        // ignores success, cancel and error, so the caller never learns the outcome.
        ShareDialog shareDialog = new ShareDialog(activity);

        ShareFeedContent.Builder builder = new ShareFeedContent.Builder();

        if (!TextUtils.isEmpty(linkName)) {
            builder.setLinkName(linkName);
        }

        if (!TextUtils.isEmpty(description)) {
            builder.setLinkDescription(description);
        }

        if (!TextUtils.isEmpty(caption)) {
            builder.setLinkCaption(caption);
        }

        if (!TextUtils.isEmpty(link)) {
            builder.setLink(link);
        }

        if (!TextUtils.isEmpty(picture)) {
            builder.setPicture(picture);
        }

        shareDialog.registerCallback(FacebookSessionManager.getInstance().callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }

        });
        shareDialog.show(builder.build());
    }
    /**
     * Interface for callback to check permissions.
     */
    public interface PermissionCallback {
        void onResult(boolean hasPermissions);
    }
}
