/*
 * Funnels the app's server calls through one client object. Most public methods build a request
 * task, copy flags from the client's shared fields into it, and pass it to dispatchAuthenticated
 * or straight to executeRequest. dispatchAuthenticated reads the current user id and encoded
 * authentication under the object's lock, and setCurrentUser and clearSession write that same pair
 * under the lock, so a task never gets half of an old pair and half of a new one. executeRequest
 * counts each task as pending and runs it on a background task or on the calling thread, as its
 * ThreadMode says. Separately, start begins a one-time bootstrap that fetches a gwf_token or an
 * anonymous token, and keeps the anonymous ids and token in the "AnonAuth" preferences.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.adm.ADMAvailability;
import com.meldelix.wfframework.adm.ADMRegistrationManager;
import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGameInventoryItem;
import com.meldelix.wfframework.datamodel.WFGwfToken;
import com.meldelix.wfframework.datamodel.WFLeaderboardBatchResult;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFPublicGame;
import com.meldelix.wfframework.datamodel.WFRemoteServicePollType;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.datamodel.WFUserStats;
import com.meldelix.wfframework.datamodel.WFWebViewConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class ChessServerClient {
    /**
     * Raised by one in executeRequest for each task it runs, and lowered only by
     * onRequestFinished. It therefore counts requests begun but not yet reported finished. If
     * nothing calls onRequestFinished after a request, the count stays raised.
     */
    public AtomicInteger pendingRequestCount = new AtomicInteger(0);

    /**
     * The single account-state listener. setSession and addStateListener both overwrite it, so
     * registering a second listener replaces the first.
     */
    public AccountStateListener session;

    /**
     * Written from the user in setCurrentUser and nulled in clearSession, both under the object
     * lock. dispatchAuthenticated copies it into each task whose verifyToken argument is true.
     */
    public String encodedAuthentication;
    /**
     * -1 means no user is set. setCurrentUser replaces it only for a non-null user, and
     * clearSession puts -1 back. changePassword sends this field as the account to update.
     */
    public long userId = -1;
    /**
     * Read by isFacebookLogin and passed by most request builders to setAccessTokenRequired.
     * setFacebookConnected and setSocialEnabled set it; disableCache and logout clear it.
     */
    public boolean cacheEnabled = false;
    /**
     * Stored by setLoggedIn and passed by most builders to setLoggedOut. Nothing in this class
     * resets it apart from setLoggedIn, so logout leaves it as it was.
     */
    public boolean retryEnabled = false;
    /**
     * Starts at -1 and changes only through setTimestamp. The request methods that take a
     * parameter named timestamp shadow this field and do not read it.
     */
    public long timestamp = -1;
    /**
     * Kept by initialize. The request methods all take their own Context argument and use that one
     * instead.
     */
    public Context appContext;

    // Maps an HTTP status code (or a 6xx client-side code) to an error type
    public static ApiError toErrorType(int statusCode) {
        // For example, a 423 reply gives GdprAccountSuspended, and 601 and 602 both give
        // NoConnection. A 404, or any other code not listed, falls through to Unrecognized.
        switch (statusCode) {
            case 401:
                return ApiError.UnauthorizedAccess;
            case 410:
                return ApiError.GdprAccountUnderDeletion;
            case 418:
                return ApiError.AccountMergeInProgress;
            case 423:
                return ApiError.GdprAccountSuspended;
            case 500:
                return ApiError.InternalServerError;
            case 600:
                return ApiError.InternalClientError;
            case 601:
            case 602:
                return ApiError.NoConnection;
            default:
                return ApiError.Unrecognized;
        }
    }

    /**
     * Reports the same flag that the builders pass as access-token-required, so it reads false
     * after logout or disableCache.
     */
    public boolean isFacebookLogin() {
        return cacheEnabled;
    }

    /**
     * Only delegates, so this call and setFacebookConnected write the same field.
     */
    public void setSocialEnabled(boolean cacheEnabled) {
        setFacebookConnected(cacheEnabled);
    }

    public void setFacebookConnected(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Read from the Analytics store on every call rather than cached. If a later initialize stores
     * a different game type, the next request picks it up.
     */
    public String getGameType() {
        // This is null until initialize has stored a game type, so every request that calls
        // setGameType with this value gets null before then.
        return Analytics.getInstance().getString("GameType", null);
    }

    public AccountStateListener getSession() {
        return session;
    }

    /**
     * Plain overwrite with no null check. Passing null removes the listener that addStateListener
     * registered.
     */
    public void setSession(AccountStateListener session) {
        this.session = session;
    }

    /** The account-state listener (PrivacyManager.register): told of 423/410 replies. */
    public void addStateListener(AccountStateListener listener) {
        setSession(listener);
    }

    /**
     * Stores the value that the builders later hand to setLoggedOut on each task.
     */
    public void setLoggedIn(boolean value) {
        retryEnabled = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long t) {
        timestamp = t;
    }

    /**
     * Writes the three settings under fixed keys in the Analytics store. getGameType reads
     * "GameType" back; this class never reads the two URL keys.
     */
    public void initialize(Context context, String gameType, String serverUrl, String meldelixServerUrl) {
        this.appContext = context;

        Analytics.getInstance().putString("ServerUrl", serverUrl);
        Analytics.getInstance().putString("GameType", gameType);
        Analytics.getInstance().putString("MeldelixApiUrl", meldelixServerUrl);
    }

    /**
     * Goes straight to executeRequest and not through dispatchAuthenticated, so the task gets no
     * user id or authentication. loadAnonAuth uses it when no stored anonymous account exists.
     */
    public void requestAnonAccount(Context context, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new RegisterDeviceRequest(context, callback), mode);
    }

    /**
     * Also skips dispatchAuthenticated. fetchAnonToken calls it with the stored user id and the
     * device's ANDROID_ID.
     */
    public void requestAnonToken(Context context, String userId, String deviceId, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new AnonTokenRequest(context, userId, deviceId, callback), mode);
    }

    public void postAnalytics(Context context, String analyticsUrl, String dataTracking, Map<String, String> data, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new AnalyticsRequest(context, analyticsUrl, dataTracking, data, callback), mode);
    }

    /**
     * The callback goes to the SendMessageRequest constructor ahead of the map, unlike the order
     * of this method's parameters.
     */
    public void postMetrics(Context context, String key, String secret, long userId, String qparams, String prefix, String itemValue, Map<String, String> map, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new SendMessageRequest(context, key, secret, userId, qparams, prefix, itemValue, callback, map), mode);
    }

    /**
     * Shows the pattern most builders here follow. The access-token flag comes from cacheEnabled
     * and the logged-out flag from retryEnabled. verifyToken is true, so the task also receives
     * userId and encodedAuthentication, which are -1 and null before any setCurrentUser.
     */
    public void getServerConfig(Context context, ResponseCallback2<Map<String, Object>> callback, ThreadMode mode) {
        ServerRequestTask<Map<String, Object>> request =
                new EncryptedJsonRequest(context, callback);

        request.setAccessTokenRequired(cacheEnabled);
        request.setLoggedOut(retryEnabled);
        dispatchAuthenticated(context, request, mode, true);
    }

    /**
     * Both flags are forced to false and verifyToken is false, so no part of the current session
     * reaches this request, whatever state the client is in.
     */
    public void createGuestUser(Context context, ResponseCallback2<WFUser> callback, ThreadMode mode) {
        ServerRequestTask<WFUser> request =
                new CurrentUserRequest(context, callback);

        request.setAccessTokenRequired(false);
        request.setLoggedOut(false);
        dispatchAuthenticated(context, request, mode, false);
    }

    /**
     * verifyToken is false, as with the other sign-in builders here, so the task is sent without
     * the stored user id and authentication. The two flags still come from the client's state.
     */
    public void registerUser(Context context, String email, String username, String password, String extra, ResponseCallback2<WFUser> callback, ThreadMode mode) {
        ServerRequestTask<WFUser> request = null;
        {
            request = new LoginRequest3(context, email, username, password, extra, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, false);
        }
    }

    /**
     * A raw post run through executeRequest, so no session data is attached.
     */
    public void postRequest(Context context, String url, String data, Map<String, String> headers, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new PostRequest(context, url, data, headers, callback), mode);
    }

    public void postFormData(Context context, String endpoint, String data, Map<String, String> keyValues, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new FormPostRequest(context, endpoint, data, keyValues, callback), mode);
    }

    /**
     * Besides the two flags, it stamps the game type, which is null before initialize.
     */
    public void requestStoreEntries(Context context, ResponseCallback2<List<StoreProduct>> callback, ThreadMode mode) {
        ServerRequestTask<List<StoreProduct>> request =
                new FriendListRequest(context, callback);

        request.setAccessTokenRequired(cacheEnabled);
        request.setLoggedOut(retryEnabled);
        request.setGameType(this.getGameType());
        dispatchAuthenticated(context, request, mode, true);
    }

    /**
     * The session token travels in the request itself. verifyToken is false, so the client's
     * stored authentication is not attached.
     */
    public void loginWithSession(Context context, String token, ResponseCallback2<WFUser> callback, ThreadMode mode) {
        ServerRequestTask<WFUser> request = null;
        {
            request = new LoginTokenRequest(context, token, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, false);
        }
    }

    /**
     * Follows the common pattern and adds the game type. The email and id go to the task
     * unchanged.
     */
    public void isUserAuthorized(Context context, String email, long id, ResponseCallback2<Boolean> callback, ThreadMode mode) {
        ServerRequestTask<Boolean> request = null;
        {
            request = new UseInventoryItemRequest(context, email, id, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    /**
     * The game type is set before the flags here. The order makes no difference, because each
     * setter is separate and the task is sent only at the end.
     */
    public void getUserData(Context context, ResponseCallback2<WFUserData> callback, ThreadMode mode) {
        ServerRequestTask<WFUserData> request = null;

        {
            request = new CurrentUserDataRequest(context, callback);
            request.setGameType(this.getGameType());
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void requestGroups(Context context, ResponseCallback2<List<StorePackage>> callback, ThreadMode mode) {
        ServerRequestTask<List<StorePackage>> request = null;
        {
            request = new FriendRequestsRequest(context, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void requestStoreItems(Context context, ResponseCallback2<List<CoinProduct>> callback, ThreadMode mode) {
        ServerRequestTask<List<CoinProduct>> request = null;
        {
            request = new CoinProductsRequest(context, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    /**
     * Only the game type is set. The access-token and logged-out options keep whatever defaults
     * the task has, rather than the client's flags.
     */
    public void setOnlineStatus(Context context, boolean isOnline, ResponseCallback2<Void> callback, ThreadMode mode) {
        ServerRequestTask<Void> request = null;
        {
            request = new OnlineStatusRequest(context, isOnline, callback);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    /**
     * Clears the flag that isFacebookLogin reports and that builders pass as
     * access-token-required.
     */
    public void disableCache() {
        cacheEnabled = false;
    }

    /** Drops the signed-in session: the user, its authentication and the access-token option. */
    public void logout() {
        // Clears the id and authentication pair under the lock before the flag changes. A
        // concurrent dispatchAuthenticated therefore sees either the old pair or -1 and null,
        // never a mix. Queued pending callbacks stay in place; cancelAll drops them.
        clearSession();
        disableCache();
    }

    /**
     * Neither flag is copied from the client state; only the game type and the session pair are
     * attached.
     */
    public void getOnlineFriends(Context context, ResponseCallback2<List<WFUser>> callback, ThreadMode mode) {
        ServerRequestTask<List<WFUser>> request =
                new UserListLoader(context, callback);

        request.setGameType(this.getGameType());
        dispatchAuthenticated(context, request, mode, true);
    }

    /**
     * The three token strings are passed to the task as they are. No game type is set.
     */
    public void getFriendsByProfile(Context context, String accessToken, String tokenSecret, String tokenType, ResponseCallback2<List<WFUser>> callback, ThreadMode mode) {
        ServerRequestTask<List<WFUser>> request =
                new FriendsByProfileRequest(context, accessToken, tokenSecret, tokenType, callback);

        request.setAccessTokenRequired(cacheEnabled);
        request.setLoggedOut(retryEnabled);
        dispatchAuthenticated(context, request, mode, true);
    }

    /**
     * Set once by start and never reset here, so the bootstrap runs at most once for each client.
     * tryFetchGwfToken and loadAnonAuth return at once until it is set.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Holds null until fetchAnonToken stores a token, so getAnonToken and getUserScores see null
     * before then.
     */
    public final AtomicReference<String> anonToken = new AtomicReference<String>();
    /**
     * True while a gwf_token request is in flight. Every path through tryFetchGwfToken that sets
     * it also clears it, including the error path.
     */
    public final AtomicBoolean gwfTokenPending = new AtomicBoolean(false);

    /**
     * Callbacks are removed from the list when runPendingCallbacks runs them, so each one runs
     * once.
     */
    public List<Runnable> pendingCallbacks = new ArrayList<Runnable>();

    public int getPendingRequestCount() {
        return pendingRequestCount.get();
    }

    /**
     * Lowers the counter that executeRequest raised. No floor is applied, so extra calls drive it
     * below zero.
     */
    public void onRequestFinished() {
        pendingRequestCount.decrementAndGet();
    }

    public String getAnonToken() {
        return anonToken.get();
    }

    /**
     * The list field is public and not final, so it could be replaced with null from outside. In
     * that case the runnable is dropped without notice.
     */
    public void addPendingCallback(Runnable runnable) {
        List<Runnable> callbacks = this.pendingCallbacks;
        if (callbacks != null) {
            callbacks.add(runnable);
        }
    }

    public void start() {
        // getAndSet makes only the first caller, even among concurrent ones, run the bootstrap.
        // The two steps test AppServices2 availability in opposite ways: tryFetchGwfToken goes on
        // only when it is available, and loadAnonAuth only when it is not. While availability
        // stays the same, only one of them does any work.
        if (!this.started.getAndSet(true)) {
            tryFetchGwfToken();
            loadAnonAuth();
        }
    }

    /** Drops the requests still waiting for the client to start, so none of them runs after a logout. */
    public void cancelAll() {
        this.pendingCallbacks.clear();
    }

    public void runPendingCallbacks() {
        // Takes a copy and clears the list before running anything. A callback that queues another
        // one then does not change the list being iterated, which would throw
        // ConcurrentModificationException, and the newly queued runnable waits for the next run.
        List<Runnable> callbacks = new ArrayList<Runnable>(pendingCallbacks);
        pendingCallbacks.clear();
        for (Runnable runnable : callbacks) {
            runnable.run();
        }
    }

    public final void tryFetchGwfToken() {
        // A call before start does nothing, and nothing calls it again later on its own.
        if (!this.started.get()) {
            return;
        }

        if (!AppServices2.getInstance().isAvailable()) {
            return;
        }

        // Only one gwf_token request at a time
        if (this.gwfTokenPending.getAndSet(true)) {
            return;
        }

        // When a game token already exists, the flag is cleared at once and nothing further
        // happens. Pending callbacks are not run on this path.
        String gameToken = TokenManager.getInstance().getGameToken();
        if (TextUtils.isEmpty(gameToken)) {
            TokenManager.getInstance().requestToken(new TokenManager.TokenCallback() {
                @Override
                public void onSuccess(WFGwfToken token) {
                    // Cleared first, so a later call can try again even if a queued callback
                    // throws.
                    gwfTokenPending.set(false);

                    // Resets AppServices2's user and token to null before the queued callbacks
                    // run, so the callbacks start from that cleared state.
                    AppServices2.getInstance().setUser(null);
                    AppServices2.getInstance().setToken(null);

                    runPendingCallbacks();
                }

                @Override
                public void onError(ServiceErrorCode error, String message) {
                    // Lost connections are not reported, and every other error is. On either kind
                    // of error the pending callbacks stay queued until a later success or a
                    // cancelAll.
                    if (error != ServiceErrorCode.NoConnection) {
                        ErrorReporter.getInstance().report(new Exception("gwf_token failure: " + message));
                    }

                    gwfTokenPending.set(false);
                }
            });
        } else {
            gwfTokenPending.set(false);
        }
    }

    public final void loadAnonAuth() {
        // Same start gate as tryFetchGwfToken, but the availability test below is inverted, so
        // this path serves clients without AppServices2.
        if (!this.started.get()) {
            return;
        }

        if (AppServices2.getInstance().isAvailable()) {
            return;
        }

        // The same "AnonAuth" preferences that fetchAnonToken reads for the token and its expiry.
        final SharedPreferences pref = WFApplication.getInstance().getSharedPreferences("AnonAuth", Context.MODE_PRIVATE);

        String userId = pref.getString("userId", null);
        final String zid = pref.getString("zid", null);
        // Both ids are needed. A stored userId without a zid, or the reverse, leads to a new
        // anonymous account request, which then overwrites both.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(zid)) {
            fetchAnonToken(userId, zid);
        } else {
            // On the UI thread the request is moved to a background task so the network call stays
            // off the main thread. Elsewhere it runs synchronously on the caller's thread.
            // handleError is empty, so a failed account request leaves nothing stored and no retry
            // is made.
            requestAnonAccount(WFApplication.getInstance(), new ResponseCallback2<JsonObject>() {
                @Override
                public void handleResponse(int callId, int totalLen, int loadedLen, boolean isDownload, boolean isForeground, JsonObject data) {
                }

                @Override
                public void handleError(int callId, ApiError error, String message) {
                }

                @Override
                public void handleResult(int callId, JsonObject data) {
                    // A reply missing either key is ignored. Nothing is written, and the next
                    // loadAnonAuth asks for an account again.
                    if (data != null && data.isJsonObject()) {
                        if (data.has("userId") && data.has("zid")) {
                            String uid = JsonUtils.getRequiredString(data, "userId");
                            String newZid = JsonUtils.getRequiredString(data, "zid");

                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("userId", uid);
                            editor.putString("zid", newZid);
                            // commit writes synchronously, so the new ids are on disk before
                            // fetchAnonToken reads the same preferences for the token.
                            editor.commit();

                            fetchAnonToken(uid, newZid);
                        }
                    }
                }
            }, ThreadUtils.isCallingOnUiThread() ? ThreadMode.BackgroundThread : ThreadMode.CurrentThread);
        }
    }

    // Reuses a stored anon token until it expires, otherwise requests a new one
    public final void fetchAnonToken(final String userId, final String zid) {
        final SharedPreferences pref = WFApplication.getInstance().getSharedPreferences("AnonAuth", Context.MODE_PRIVATE);
        // The device's ANDROID_ID is sent with the token request as its device id.
        final String uid = Settings.Secure.getString(WFApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);

        final String token = pref.getString("token", null);
        // The default of 0 stands for no stored expiry. The check below treats it as expired even
        // when a token is present.
        final long expireTime = pref.getLong("tokenExpiry", 0);

        // For example, if tokenExpiry is the current time plus 60000, the stored token is reused
        // for about another minute. Once that time has passed, a new token is requested. In both
        // branches loadExperiments runs only after anonToken holds a token.
        if (!TextUtils.isEmpty(token) && expireTime > 0 && System.currentTimeMillis() < expireTime) {
            this.anonToken.set(token);
            WFApplication.getInstance().loadExperiments(zid);
        } else {
            requestAnonToken(WFApplication.getInstance(), userId, uid, new ResponseCallback2<JsonObject>() {
                @Override
                public void handleResponse(int callId, int totalLen, int loadedLen, boolean isDownload, boolean isForeground, JsonObject data) {
                }

                @Override
                public void handleError(int callId, ApiError error, String message) {
                }

                @Override
                public void handleResult(int callId, JsonObject data) {
                    if (data != null && data.isJsonObject()) {
                        if (data.has("token") && data.has("expires")) {
                            String newToken = JsonUtils.getRequiredString(data, "token");
                            // The server value is multiplied by 1000 so it can be compared with
                            // System.currentTimeMillis in the expiry check above. For example,
                            // expires 5000 is stored as 5000000.
                            long tokenTime = JsonUtils.getRequiredLong(data, "expires") * 1000;

                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("token", newToken);
                            editor.putLong("tokenExpiry", tokenTime);
                            // Token and expiry are committed together, so a later fetchAnonToken
                            // never sees a new token paired with an old expiry.
                            editor.commit();

                            // Set only after the write succeeds, and before loadExperiments, which
                            // may read it through getAnonToken.
                            anonToken.set(newToken);

                            WFApplication.getInstance().loadExperiments(zid);
                        }
                    }
                }
            }, ThreadUtils.isCallingOnUiThread() ? ThreadMode.BackgroundThread : ThreadMode.CurrentThread);
        }
    }

    public void fetchUsers(Context context, List<Long> ids, ResponseCallback2<List<WFUser>> callback, ThreadMode mode) {
        ServerRequestTask<List<WFUser>> request = null;

        {
            request = new UsersByIdRequest(context, ids, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    /**
     * The list and status go to the task as given, through executeRequest, so no session pair is
     * attached.
     */
    public void lookupUserIds(Context context, List<String> list, int status, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new RecommendationsRequest(context, list, status, callback), mode);
    }

    /**
     * This is a separate path from the TokenManager request in tryFetchGwfToken. It does not touch
     * gwfTokenPending or the pending callbacks.
     */
    public void getGwfToken(Context context, ResponseCallback2<WFGwfToken> callback, ThreadMode mode) {
        ServerRequestTask<WFGwfToken> request = null;
        {
            request = new GwfTokenFetchRequest(context, callback);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void reportUsers(Context context, List<Long> ids, String reason, String reasonSub, String reasonDetail, ResponseCallback2<List<Long>> callback, ThreadMode mode) {
        // blockUsers reaches this path with all three reason strings null.
        executeRequest(context, new BlockedUsersLoader(context, callback, ids, reason, reasonSub, reasonDetail), mode);
    }

    /**
     * The list comes before the context here, unlike most methods, and fetchUserStats keeps that
     * order.
     */
    public void getUserStats(List<Long> list, Context context, ResponseCallback2<List<WFUserStats>> callback, ThreadMode mode) {
        ServerRequestTask<List<WFUserStats>> request = null;
        {
            request = new UserStatsRequest(context, callback, list);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void fetchUserStats(List<Long> list, Context context, ServiceRequestCallback<List<WFUserStats>> callback, ThreadMode mode) {
        // Wraps the service callback with toResponseCallback, so its results arrive with request
        // id 0.
        getUserStats(list, context, toResponseCallback(context, callback), mode);
    }

    /** The public data (location) of the users, keyed by user id. */
    public void fetchLocations(Context context, List<String> userIds, ServiceRequestCallback<Map<String, Map<String, String>>> callback, ThreadMode mode) {
        // Goes through fetchPublicUserData, so it gets that method's flags, game type and session
        // pair.
        fetchPublicUserData(context, userIds, toResponseCallback(context, callback), mode);
    }

    /** The users' profiles (location and the rest), keyed by Meldelix account id. */
    public void fetchAccounts(Context context, List<WFUser> users, ServiceRequestCallback<JsonObject> callback, ThreadMode mode) {
        // Sent through executeRequest, so unlike fetchLocations no user id or authentication is
        // attached.
        executeRequest(context, new ProfilesByIdsRequest(context, users, toResponseCallback(context, callback)), mode);
    }

    /** Hands a request's outcome on to a ServiceRequestCallback, the error mapped as ServiceCallbackAdapter maps it. */
    static <T> ResponseCallback2<T> toResponseCallback(Context context, final ServiceRequestCallback<T> callback) {
        // A null service callback gives the adapter a null ResultCallback. handleResult below then
        // does nothing, so a request made without a callback runs and its result is discarded.
        return new ServiceCallbackAdapter<T, T>(context, callback == null ? null : new ResultCallback<T>() {
            @Override
            public void onComplete(T result) {
                // The id handed on is always 0, so listeners sharing one callback cannot tell
                // requests apart by id.
                callback.onSuccess(0, result);
            }

            @Override
            public void onError(ServiceErrorCode errorType, String errorMessage) {
                callback.onError(0, errorType, errorMessage);
            }
        }) {
            @Override
            public void handleSuccess(int requestId, T result) {
            }

            @Override
            public void handleResult(int requestId, T result) {
                if (this.callback != null) {
                    this.callback.onComplete(result);
                }
            }
        };
    }

    public void blockUsers(Context context, List<Long> ids, ResponseCallback2<List<Long>> callback, ThreadMode mode) {
        // Reuses the report path with no reason, sub-reason or detail.
        reportUsers(context, ids, null, null, null, callback, mode);
    }

    public void fetchBlockedUsers(Context context, ResponseCallback2<List<Long>> callback, ThreadMode mode) {
        executeRequest(context, new BlockedUsersRequest(context, callback), mode);
    }

    public void executeRequest(Context mContext, NetworkTask<?> mTask, ThreadMode mThreadMode) {
        // Both registration checks run on every request, before the request is counted. Their
        // outcome does not stop the request.
        if (ADMAvailability.isADMSupported(mContext)) {
            ADMRegistrationManager.registerADM(mContext);
        }

        if (C2dmSupportChecker.isC2dmSupported(mContext)) {
            PushRegistration.registerForPush(mContext);
        }
        // Raised before the task starts, so getPendingRequestCount includes it straight away, even
        // in the synchronous mode.
        this.pendingRequestCount.incrementAndGet();

        switch (mThreadMode) {
            // Only run is called, inside the background task. The step methods that the other two
            // modes call one by one are not called here.
            case BackgroundThread: {
                new BackgroundTask<NetworkTask<?>, Void>() {
                    @Override
                    public Void doInBackground(NetworkTask<?>... params) {
                        // Guards against an empty or null argument array. In that case nothing
                        // runs and the count stays raised.
                        if (params != null && params.length > 0) {
                            NetworkTask<?> task = params[0];
                            if (task != null) {
                                task.run();
                            }
                        }

                        return null;
                    }
                }.execute(mTask);
                break;
            }

            case BackgroundThreadCallbackToUI: {
                // onPreExecute runs on the calling thread before any background work. execute and
                // then onResponse run in doInBackground. onError runs from onPostExecute with the
                // task that doInBackground returned, and is skipped when it returned null.
                mTask.onPreExecute();

                new BackgroundTask<NetworkTask<?>, NetworkTask<?>>() {
                    @Override
                    public NetworkTask<?> doInBackground(NetworkTask<?>... params) {
                        if (params != null && params.length > 0) {
                            NetworkTask<?> task = params[0];
                            if (task != null) {
                                task.execute();
                                task.onResponse();
                                return task;
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(NetworkTask<?> t) {
                        if (t != null) {
                            t.onError();
                        }
                    }
                }.execute(mTask);
                break;
            }

            default: {
                // CurrentThread and any other mode land here. The four steps run in order on the
                // caller's thread, so this method returns only after the request has finished.
                mTask.onPreExecute();
                mTask.execute();
                mTask.onResponse();
                mTask.onError();
                break;
            }
        }
    }

    /**
     * The name and password go to the task. verifyToken is still true, so the current session pair
     * is attached as well.
     */
    public void checkUserStatus(Context context, String username, String userpwd, ResponseCallback2<Boolean> callback, ThreadMode mode) {
        ServerRequestTask<Boolean> request = null;
        {
            request = new UserStatusRequest(context, username, userpwd, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void requestWebViewConfig(Context context, String url, ResponseCallback2<WFWebViewConfig> callback, ThreadMode mode) {
        ServerRequestTask<WFWebViewConfig> request = null;
        {
            request = new WebViewCommand(context, callback, url);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    /**
     * Same as the common pattern; only the order of the setters differs.
     */
    public void findUsersByFacebookIds(Context context, List<String> names, ResponseCallback2<List<WFUser>> callback, ThreadMode mode) {
        ServerRequestTask<List<WFUser>> request = null;
        {
            request = new FacebookMatchingUsersRequest(context, names, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setGameType(this.getGameType());
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    /**
     * Only the game type and the session pair are set; the two flags keep the task's defaults.
     */
    public void deleteGameInvite(Context context, String gameId, ResponseCallback2<Void> callback, ThreadMode mode) {
        ServerRequestTask<Void> request = null;
        request = new ServerPathRequest(context, gameId, callback);
        request.setGameType(this.getGameType());
        dispatchAuthenticated(context, request, mode, true);
    }

    /**
     * A sign-in, so verifyToken is false and the stored session pair is not sent.
     */
    public void loginWithPassword(Context context, String email, String password, ResponseCallback2<WFUser> callback, ThreadMode mode) {
        ServerRequestTask<WFUser> request = null;
        {
            request = new LoginRequest4(context, email, password, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, false);
        }
    }

    public void getRoomStatus(Context context, long version, List<String> keys, ResponseCallback2<IntBox> callback, ThreadMode mode) {
        ServerRequestTask<IntBox> request = null;
        {
            request = new InviteFriendsRequest(context, keys, callback);
            request.setGameType(this.getGameType());
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    /**
     * Unlike the sign-in builders, this passes verifyToken true, so the current session pair is
     * attached.
     */
    public void findUserByEmail(Context context, String email, ResponseCallback2<WFUser> callback, ThreadMode mode) {
        ServerRequestTask<WFUser> request =
                new LoginRequest(context, email, callback);

        request.setLoggedOut(retryEnabled);
        request.setAccessTokenRequired(cacheEnabled);
        dispatchAuthenticated(context, request, mode, true);
    }

    public void fetchGameInventory(Context context, long id, ResponseCallback2<List<WFGameInventoryItem>> callback, ThreadMode mode) {
        ServerRequestTask<List<WFGameInventoryItem>> request = null;
        {
            request = new GameInventoryRequest(context, id, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void getUserByName(Context context, String username, ResponseCallback2<WFUser> callback, ThreadMode mode) {
        ServerRequestTask<WFUser> request = null;
        {
            request = new UserByNameRequest(context, username, callback);
            request.setGameType(this.getGameType());
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void getUserBalance(Context context, long coins, ResponseCallback2<BalanceModel> callback, ThreadMode mode) {
        ServerRequestTask<BalanceModel> request = null;
        {
            request = new UserBalanceRequest(context, callback);
            request.setGameType(this.getGameType());
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void fetchCurrentUser(Context context, long id, ResponseCallback2<WFUser> callback, ThreadMode mode) {
        ServerRequestTask<WFUser> request = null;
        {
            request = new UserRequest(context, id, callback);
            request.setGameType(this.getGameType());
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void buyCoinProduct(Context context, String productId, ResponseCallback2<WFBuyCoinProductResult> callback, ThreadMode mode) {
        ServerRequestTask<WFBuyCoinProductResult> request = null;
        {
            request = new BuyCoinsRequest(context, productId, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void sendNudge(Context context, long gameId, ResponseCallback2<Void> callback, ThreadMode mode) {
        ServerRequestTask<Void> request = null;
        {
            request = new NudgeGameTask(context, gameId, callback);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    /**
     * The account updated is the userId field set by setCurrentUser, not a caller argument. With
     * no user it is -1. Only the new password is filled in; the other update fields are null.
     */
    public void changePassword(Context context, String currentPassword, String newPassword, String username, ResponseCallback2<Void> callback, ThreadMode mode) {
        ServerRequestTask<Void> request = null;
        {
            request = new AccountUpdateRequest(context, userId, null, newPassword, null, null, null, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    /**
     * The access-token option is forced to true whatever cacheEnabled holds, and the logged-out
     * option is not set. The userId parameter here shadows the field.
     */
    public void attachFacebook(Context context, long userId, ResponseCallback2<WFUser> callback, ThreadMode mode) {
        ServerRequestTask<WFUser> request = null;
        {
            request = new UserByNameRequest(context, userId, callback);
            request.setGameType(this.getGameType());
            request.setAccessTokenRequired(true);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void syncGame(Context context, long gameId, ResponseCallback2<WFRemoteServiceSyncResult> callback, ThreadMode mode) {
        ServerRequestTask<WFRemoteServiceSyncResult> request = null;
        {
            request = new RemoteSyncRequest(context, gameId, callback);
            request.setGameType(this.getGameType());
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void checkAccountMerge(Context context, long userId, ResponseCallback2<WFUser> callback, ThreadMode mode) {
        ServerRequestTask<WFUser> request = null;
        {
            request = new AccountMergeStatusRequest(context, userId, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void submitGameResult(Context context, long timestamp, String winnerId, String result, String time, String moves, String aiLevel, Map<String, String> teamData, ResponseCallback2<Void> callback, ThreadMode mode) {
        ServerRequestTask<Void> request = null;
        {
            request = new GameResultRequest(context, timestamp, winnerId, result, time, moves, aiLevel, teamData, callback);
            request.setGameType(this.getGameType());
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void uploadData(Context context, JsonObject data, ResponseCallback2<Void> callback, ThreadMode mode) {
        executeRequest(context, new UploadRequest(context, data, callback), mode);
    }

    public void fetchPublicGame(Context context, long gameId, ResponseCallback2<WFPublicGame> callback, ThreadMode mode) {
        ServerRequestTask<WFPublicGame> request = null;
        {
            request = new PublicGameRequest(context, gameId, callback);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void getLeaderboard(Context context, String season, int scope, long userId, ResponseCallback2<WFLeaderboardResult> callback, ThreadMode mode) {
        ServerRequestTask<WFLeaderboardResult> request = null;
        {
            request = new LeaderboardRequest(context, season, scope, userId, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void fetchPublicUserData(Context context, List<String> keys, ResponseCallback2<Map<String, Map<String, String>>> callback, ThreadMode mode) {
        ServerRequestTask<Map<String, Map<String, String>>> request = null;
        {
            request = new PublicDataLoader(context, keys, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    /**
     * The creation type is set after the game type, and both before the flags. None of them
     * affects the others.
     */
    public void createRandomGame(Context context, String type, WFGame.WFGameCreationType createType, ResponseCallback2<WFGame> callback, ThreadMode mode) {
        ServerRequestTask<WFGame> request = null;
        {
            // Passes -1 as the id, unlike createGameWithSource, which passes its caller's id.
            request = new GameCreateRequest(context, -1, type, callback);
            request.setGameType(this.getGameType());
            request.setGameCreationType(createType);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void createGame(Context context, long id, String subType, WFGame.WFGameCreationType createType, ResponseCallback2<WFGame> callback, ThreadMode mode) {
        // Passes null as the create subtype, so the result is the same as createGameWithSource
        // without a source.
        createGameWithSource(context, id, subType, createType, null, callback, mode);
    }

    public void createGameWithSource(Context context, long id, String subType, WFGame.WFGameCreationType createType, String param, ResponseCallback2<WFGame> callback, ThreadMode mode) {
        GameCreateRequest request = null;
        {
            request = new GameCreateRequest(context, id, subType, callback);
            request.setGameType(this.getGameType());
            request.setGameCreationType(createType);
            request.setCreateSubType(param);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    /** Sent as UserUpdateRequest (the same PUT users/<id>), which maps a refusal's body (name, login or phone taken or invalid) to its ApiError. */
    public void updateAccount(Context context, long userId, String email, String password, String username, String phoneNumber, String locale, final ResponseCallback2<Void> callback, ThreadMode mode) {
        // Goes to the platform API client rather than executeRequest. The call is therefore not
        // counted in pendingRequestCount and does not trigger push registration. Each of the three
        // callback methods is forwarded, with the same arguments, to the matching
        // ResponseCallback2 method. callback is used without a null check.
        ManagerLocator.getApiClient().updateProfileData(context, userId, email, password, username, phoneNumber, locale, new RequestCallback<Void>() {
            @Override
            public void onProgress(int requestId, int versionMajor, int versionMinor, boolean forceUpgrade, boolean maintenanceMode, Void result) {
                callback.handleResponse(requestId, versionMajor, versionMinor, forceUpgrade, maintenanceMode, result);
            }

            @Override
            public void onSuccess(int requestId, Void result) {
                callback.handleResult(requestId, result);
            }

            @Override
            public void onFailure(int requestId, ApiError error, String errorMessage) {
                callback.handleError(requestId, error, errorMessage);
            }
        }, mode);
    }

    public void updateProfile(Context context, Map<String, String> data, String avatarUrl, ResponseCallback2<Void> callback, ThreadMode mode) {
        ServerRequestTask<Void> request = null;
        {
            request = new UpdateRequest(context, data, avatarUrl, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void getLeaderboardPage(Context context, String url, int length, ResponseCallback2<WFLeaderboardResult> callback, ThreadMode mode) {
        ServerRequestTask<WFLeaderboardResult> request = null;
        {
            request = new LeaderboardRequest2(context, url, length, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void getLeaderboardBatch(Context context, List<Long> seasonIds, List<String> boardNames, ResponseCallback2<WFLeaderboardBatchResult> callback, ThreadMode mode) {
        ServerRequestTask<WFLeaderboardBatchResult> request = null;
        {
            request = new LeaderboardBatchRequest(context, seasonIds, boardNames, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    /**
     * Only the game type is set; the flags keep the task's defaults. The userId parameter here is
     * a string and is unrelated to the field.
     */
    public void getSessionToken(Context context, String type, String key, String anotherKey, String userId, ResponseCallback2<String> callback, ThreadMode mode) {
        ServerRequestTask<String> request = null;
        {
            request = new SessionTokenRequest(context, type, key, anotherKey, userId, callback);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void sendChatMessages(Context context, String url, int length, long userId, long offset, ResponseCallback2<WFChatMessage> callback, ThreadMode mode) {
        ServerRequestTask<WFChatMessage> request = null;
        {
            request = new SendChatMessageRequest(context, url, length, userId, offset, callback);
            request.setGameType(this.getGameType());
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void getPublicGames(Context context, long userId, ResponseCallback2<List<WFPublicGame>> callback, ThreadMode mode) {
        ServerRequestTask<List<WFPublicGame>> request = null;
        {
            request = new PublicGamesLoader(context, userId, callback);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void submitMove(Context context, int x, int y, int posX, int posY, int moveNumber, String userId, long timestamp, int status, int action, int extra, Map<String, String> params, ResponseCallback2<WFMove> callback, ThreadMode mode) {
        ServerRequestTask<WFMove> request = null;
        {
            request = new MoveRequest(context, x, y, posX, posY, moveNumber, userId, timestamp, status, action, extra, params, callback);
            request.setGameType(this.getGameType());
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void searchUsers(Context context, List<String> keys, List<String> displayNames, ResponseCallback2<List<WFUser>> callback, ThreadMode mode) {
        ServerRequestTask<List<WFUser>> request = null;
        {
            request = new UserSearchRequest(context, keys, displayNames, callback);
            request.setGameType(this.getGameType());
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    /**
     * Authenticates with the anonymous token rather than the user session, and skips
     * dispatchAuthenticated. Before fetchAnonToken has stored a token, null is passed.
     */
    public void getUserScores(Context context, String zid, List<String> names, ResponseCallback2<Map<String, Integer>> callback, ThreadMode mode) {
        BaseApiRequest<Map<String, Integer>> request = null;
        {
            request = new ExperimentVariantsRequest(context, zid, names, callback);
            request.setToken(this.getAnonToken());
            executeRequest(context, request, mode);
        }
    }

    public void fetchGameInfo(Context context, String data, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new GameInfoFetchRequest(context, data, callback), mode);
    }

    /**
     * Always runs synchronously on the caller's thread, whatever thread that is, so the call
     * blocks until the request is done. The constructor receives month before year and a fixed -1.
     */
    public void sync(Context context, Date date, long year, long month, WFRemoteServicePollType day, ResponseCallback2<WFRemoteServiceSyncResult> callback) {
        ServerRequestTask<WFRemoteServiceSyncResult> request = null;
        {
            request = new PollSyncRequest(context, date, month, year, day, -1, callback);
            request.setGameType(this.getGameType());
            request.setAccessTokenRequired(cacheEnabled);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, ThreadMode.CurrentThread, true);
        }
    }

    public void filterOnlineUsers(Context context, List<Long> ids, ResponseCallback2<List<Long>> callback, ThreadMode mode) {
        executeRequest(context, new OnlineFilterRequest(context, callback, ids), mode);
    }

    public void fetchGameState(Context context, long id, String text, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new GameStateRequest(context, id, text, callback), mode);
    }

    /**
     * The logged-out option is not set here, only the access-token flag and the game type.
     */
    public void checkPlayerBlocked(Context context, String playerId, ResponseCallback2<Boolean> callback, ThreadMode mode) {
        ServerRequestTask<Boolean> request = null;
        {
            request = new PlayerBlockedRequest(context, playerId, callback);
            request.setAccessTokenRequired(cacheEnabled);
            request.setGameType(this.getGameType());
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public void submitGameResultSimple(Context context, long duration, String path, String action, String height,
        String depth, String language, ResponseCallback2<Void> callback, ThreadMode mode) {
        // Forwards with null team data; the remaining arguments map by position onto
        // submitGameResult's parameters.
        submitGameResult(context, duration, path, action, height, depth, language, null, callback, mode);
    }

    public void getPlayerStats(Context context, long userId, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new PlayerStatsRequest(context, userId, callback), mode);
    }

    public void unmuteChatUsers(Context context, List<Long> ids, ResponseCallback2<Void> callback, ThreadMode mode) {
        executeRequest(context, new UnmuteRequest(context, callback, ids), mode);
    }

    public void getGameInfo(Context context, String gameId, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new GuildIdRequest(context, gameId, callback), mode);
    }

    public void fetchMutedChatPlayers(Context context, List<WFUser> list, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        // Same request as fetchUserData, but restricted to the single "mutedChatPlayers" field.
        ProfilesByIdsRequest request = new ProfilesByIdsRequest(context, list, callback);
        List<String> fields = new ArrayList<String>(1);
        fields.add("mutedChatPlayers");
        request.setFields(fields);

        executeRequest(context, request, mode);
    }

    public void mergeAccounts(Context context, String email, String password, String username, ResponseCallback2<List<WFUser>> callback, ThreadMode mode) {
        // Follows the common pattern without a game type. verifyToken is true, so the merge is
        // sent with the current user's session pair.
        ServerRequestTask<List<WFUser>> request = new MergeUserRequest(context, email, password, username, callback);
        request.setAccessTokenRequired(cacheEnabled);
        request.setLoggedOut(retryEnabled);
        dispatchAuthenticated(context, request, mode, true);
    }

    /** Merges the account named by login and password, or by token, into the current user's. */
    public void confirmMerge(Context context, String login, String password, String token, ResponseCallback2<Void> callback, ThreadMode mode) {
        ServerRequestTask<Void> request = new MergeUsersRequest(context, login, password, token, callback);
        request.setAccessTokenRequired(cacheEnabled);
        request.setLoggedOut(retryEnabled);
        dispatchAuthenticated(context, request, mode, true);
    }

    /** Accepts the current terms for the user, on the server and in the stored user; the task hears the reply. */
    public void fetchData(Context context, RequestCallback<Void> task, ThreadMode mode) {
        acceptEula(context, new RequestCallbackBridge<Void>(task) {
            @Override
            public void handleResult(int requestId, Void result) {
                // The user manager is updated only on success, and before the caller's task hears
                // about it. Errors pass through the bridge without touching the stored user.
                ManagerLocator.getUserManager().acceptEula();
                super.handleResult(requestId, result);
            }
        }, mode);
    }

    /** Fetches a URL the server handed out; the task hears the reply. */
    public void fetchData(Context context, String url, RequestCallback<Void> task, ThreadMode mode) {
        // Sent through executeRequest, so none of the session pair or flags is attached to the URL
        // fetch.
        executeRequest(context, new UrlFetchRequest(context, url, new RequestCallbackBridge<Void>(task)), mode);
    }

    public void muteChatUsers(Context context, List<Long> ids, ResponseCallback2<Void> callback, ThreadMode mode) {
        executeRequest(context, new MuteRequest(context, callback, ids), mode);
    }

    /**
     * Sets the game type and access-token flag but not the logged-out flag. The fetchData overload
     * calls it with a bridge that also updates the user manager.
     */
    public void acceptEula(Context context, ResponseCallback2<Void> callback, ThreadMode mode) {
        ServerRequestTask<Void> request = null;
        request = new AcceptEulaRequest(context, callback);
        request.setGameType(this.getGameType());
        request.setAccessTokenRequired(cacheEnabled);
        dispatchAuthenticated(context, request, mode, true);
    }

    public void updateGameState(Context context, long gameId, Map<String, String> state, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new GameStateUpdateRequest(context, gameId, state, callback), mode);
    }

    public void getUserSettings(Context context, long userId, Map<String, String> settings, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new GuildMembersRequest(context, userId, settings, callback), mode);
    }

    public void updateGameData(Context context, String key, Map<String, Object> data, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new GameDataUpdateRequest(context, key, data, callback), mode);
    }

    public void saveGameData(Context context, String gameType, String userId, Map<String, Object> data, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new CreateGuildRequest(context, gameType, userId, data, callback), mode);
    }

    public void deleteGames(Context context, List<Long> ids, ResponseCallback2<Void> callback, ThreadMode mode) {
        executeRequest(context, new DeleteGamesRequest(context, callback, ids), mode);
    }

    // Attaches the current user id and encoded authentication when requested, then runs the task
    public void dispatchAuthenticated(Context context, ServerRequestTask<?> task, ThreadMode mode, boolean verifyToken) {
        // The lock covers only reading the id and authentication pair. executeRequest runs outside
        // it, so a slow synchronous request does not hold the lock and block setCurrentUser or
        // clearSession. With verifyToken false the task keeps whatever id and token it already
        // has.
        synchronized (this) {
            if (verifyToken) {
                task.setRequestIdAndToken(userId, encodedAuthentication);
            }
        }

        executeRequest(context, task, mode);
    }

    /**
     * Sets only the logged-out flag; the access-token option keeps the task's default. The session
     * pair is attached.
     */
    public void loginWithEmail(Context context, String url, String userId, ResponseCallback2<WFUser> callback, ThreadMode mode) {
        ServerRequestTask<WFUser> request = null;
        {
            request = new LoginRequest2(context, url, userId, callback);
            request.setLoggedOut(retryEnabled);
            dispatchAuthenticated(context, request, mode, true);
        }
    }

    public synchronized void setCurrentUser(WFUser user) {
        // A null user leaves the stored id and authentication unchanged, yet null is still passed
        // on to the API client below.
        if (user != null) {
            encodedAuthentication = user.getEncodedAuthentication();
            userId = user.getUserId();
        }
        // The platform API client runs its requests for the same user.
        ManagerLocator.getApiClient().setUser(user);
    }

    public synchronized void clearSession() {
        encodedAuthentication = null;
        userId = -1;
        // Resets the API client's session as well, so both clients drop the user together.
        ManagerLocator.getApiClient().resetSession();
    }

    /** Asks for the player's privacy-portal pin (PrivacyManager.fetchPin). */
    public void requestPrivacyPin(Context context, String meldelixAccountId, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        executeRequest(context, new PrivacyPinRequest(context, meldelixAccountId, callback), mode);
    }

    public void fetchUserData(Context context, List<WFUser> list, ResponseCallback2<JsonObject> callback, ThreadMode mode) {
        // Sends the profile request with no field restriction, and without the adapter that
        // fetchAccounts uses.
        executeRequest(context, new ProfilesByIdsRequest(context, list, callback), mode);
    }

}
