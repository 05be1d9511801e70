package com.meldelix.chess;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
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

/**
 * Base API client that builds server requests and runs them.
 */
public class MeldelixApiClient {

	private static final String logTag = MeldelixApiClient.class.getSimpleName();
	/**
	 * Incremented by executeTask for every task and decremented only by onRequestFinished.
	 */
	private AtomicInteger pendingRequests = new AtomicInteger(0);

	protected Context context;
	protected String encodedAuthentication;
	/**
	 * -1 until setUser stores a user, and again after clearUser.
	 */
	protected long userId = -1;
	/**
	 * -1 until setPendingGameId is called; this class only stores and returns it.
	 */
	protected long pendingGameId = -1;

	/**
	 * Set by the first start call; loginAnonymously and ensureGwfToken do nothing while it is
	 * false.
	 */
	private final AtomicBoolean started = new AtomicBoolean(false);

	/**
	 * The token of the anonymous session, once known.
	 */
	final AtomicReference<String> token = new AtomicReference<String>();
	/**
	 * Flag indicating a token has been requested.
	 */
	final AtomicBoolean tokenRequested = new AtomicBoolean(false);

	/**
	 * Callbacks run by {@link #runPendingCallbacks()}.
	 */
	private List<Runnable> pendingCallbacks = new ArrayList<Runnable>();

	/**
	 * Passed to most requests through setUseAccessToken when they are built.
	 */
	protected boolean testMode = false;
	/**
	 * Passed to most requests through setUseGoogleToken when they are built.
	 */
	protected boolean cacheEnabled = false;

	/**
	 * Stores the application context and the server configuration.
	 */
	public void configure(final Context appContext, final String gameType, final String bniEndpoint, final String zapiEndpoint) {
		this.context = appContext;
		// These config keys are read later through ServiceLocator; getGameType depends on
		// "GameType".
		ServiceLocator.getConfig().putString("ServerUrl", bniEndpoint);
		ServiceLocator.getConfig().putString("GameType", gameType);
		ServiceLocator.getConfig().putString("MeldelixApiUrl", zapiEndpoint);
	}

	/**
	 * Gets the current token if set.
	 * @return the token, or null
	 */
	public String getToken() {
		return token.get();
	}

	/**
	 * Starts up the manager.
	 */
	public void start() {
		// getAndSet makes start idempotent: only the first call, from any thread, runs the two
		// steps below.
		if (!started.getAndSet(true)) {
			// ensureGwfToken acts only when a session exists, and loginAnonymously only when none
			// does, so for a given session state at most one of the two does any work.
			ensureGwfToken();
			loginAnonymously();
		}
	}

	/**
	 * If no session exists, logs in with the stored anonymous credentials, or requests new ones.
	 */
	private void loginAnonymously() {
		// Does nothing before start or while a session exists.
		if (started.get() && !ManagerLocator.getSessionManager().hasSession()) {
			final SharedPreferences preferences = WFApplication.getInstance().getSharedPreferences("AnonAuth", Context.MODE_PRIVATE);
			// This local userId shadows the field of the same name; it holds the stored anonymous
			// id, not the id from setUser.
			final String userId = preferences.getString("userId", null);
			final String zid = preferences.getString("zid", null);

			// Both stored values must be non-empty. If either is missing or empty, new credentials
			// are requested rather than logging in with half a pair.
			if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(zid)) {
				loginWithCredentials(userId, zid);
			} else {
				// A caller on the UI thread has the request moved to a background thread; any
				// other caller runs it synchronously on its own thread.
				fetchJsonConfig(
					WFApplication.getInstance(),
					new SessionCredentialsCallback(this, preferences),
					ThreadUtils.isCallingOnUiThread() ? ThreadMode.BackgroundThread : ThreadMode.CurrentThread
				);
			}
		}
	}

	/**
	 * Restores the anonymous session from a stored token while it is still valid; otherwise it
	 * requests a new token for the stored user id and zid.
	 */
	final void loginWithCredentials(final String userId, final String zid) {
		final SharedPreferences preferences = WFApplication.getInstance().getSharedPreferences("AnonAuth", Context.MODE_PRIVATE);
		// ANDROID_ID is read on every call, even when the stored token is reused and the value
		// goes unsent.
		final String udid = Settings.Secure.getString(WFApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);

		// Token and expiry come from the same "AnonAuth" preferences as the stored user id and
		// zid.
		final String token = preferences.getString("token", null);
		final long expiry = preferences.getLong("tokenExpiry", 0);

		// A stored token is reused until it expires
		if (!TextUtils.isEmpty(token) && expiry > 0 && System.currentTimeMillis() < expiry) {
			// The local token shadows the field, so the field needs the explicit this.
			this.token.set(token);
			// This branch makes no request, so experiments are loaded here directly with the
			// stored zid.
			WFApplication.getInstance().loadExperiments(zid);
		} else {
			// Sends the stored user id and the device's ANDROID_ID for a new token;
			// GwfTokenCallback gets the preferences and the zid. The thread rule is the same as in
			// loginAnonymously.
			postJsonRequest(
				WFApplication.getInstance(),
				userId,
				udid,
				new GwfTokenCallback(this, preferences, zid),
				ThreadUtils.isCallingOnUiThread() ? ThreadMode.BackgroundThread : ThreadMode.CurrentThread
			);
		}
	}

	/**
	 * If we are started up and logged in, go for the GWF token with the current user session.
	 */
	private void ensureGwfToken() {
		// The started and session checks run before getAndSet, so the one-shot flag is used up
		// only when both hold. A call made before start or before login leaves the flag free for a
		// later try.
		if (started.get() && ManagerLocator.getSessionManager().hasSession() && !tokenRequested.getAndSet(true)) {
			// The flag is already set at this point, so when TokenStore already holds a game
			// token, no request is made now and none is made by later calls on this instance.
			if (TextUtils.isEmpty(TokenStore.getInstance().getGameToken())) {
				TokenStore.getInstance().requestToken(new GwfTokenRequestListener(this));
			}
		}
	}

	/**
	 * Returns null until configure has stored a game type.
	 */
	protected String getGameType() {
		return ServiceLocator.getConfig().getString("GameType", null);
	}

	/**
	 * Sets the user whose authentication is attached to requests.
	 *
	 * @param user user to use for connecting
	 */
	public synchronized void setUser(final WFUser user) {
		// A null user is ignored and the current authentication is kept; use clearUser to drop it.
		if (user != null) {
			this.encodedAuthentication = user.getEncodedAuthentication();
			this.userId = user.getUserId();
		}
	}

	/**
	 * Clears the authentication during sign out.
	 */
	public synchronized void resetSession() {
		this.encodedAuthentication = null;
		// -1 is the same "no user" value the field starts with.
		this.userId = -1;
	}

	/**
	 * Whether a user is set, so requests run for that user's session.
	 */
	public synchronized boolean hasSession() {
		return this.userId >= 0;
	}

	public synchronized long getUserId() {
		return this.userId;
	}

	/**
	 * Sets the flag passed to requests as the access token option.
	 *
	 * @param enable True if test mode will be enabled.
	 */
	public void setTestMode(boolean enable) {
		this.testMode = enable;
	}

	/**
	 * Resets Test Mode to false.
	 */
	public void resetTestMode() {
		this.testMode = false;
	}

	public boolean isTestMode() {
		return testMode;
	}

	private boolean accountsChanged;

	/** Set when a login or attach has changed the accounts linked to the current user. */
	public void setAccountsChanged(boolean changed) {
		this.accountsChanged = changed;
	}

	public boolean haveAccountsChanged() {
		return accountsChanged;
	}

	/**
	 * Sets the flag passed to requests as the Google token option.
	 *
	 * @param enable True if the option will be enabled.
	 */
	public void setCacheEnabled(boolean enable) {
		this.cacheEnabled = enable;
	}

	public void setPendingGameId(long gameId) {
		this.pendingGameId = gameId;
	}

	public long getPendingGameId() {
		return this.pendingGameId;
	}

	public int getPendingCount() {
		return pendingRequests.get();
	}

	/**
	 * Counterpart to the increment in executeTask. It must be called once per executed task, or
	 * getPendingCount stays above the real number of open requests.
	 */
	public void onRequestFinished() {
		pendingRequests.decrementAndGet();
	}

	/**
	 * Sends a request to the server.
	 * @param context Context
	 * @param task ServerRequest to perform
	 * @param mode Thread on which to execute
	 * @param withSessionKey whether the user's ID and authentication are attached to the request
	 */
	protected void sendRequest(final Context context, final ServerRequest<?> task, final ThreadMode mode, final boolean withSessionKey) {
		// Only the read of userId and encodedAuthentication is locked, so both values come from
		// the same setUser or clearUser call. executeTask runs outside the lock, so a synchronous
		// request does not hold the monitor and block setUser or clearUser.
		synchronized (this) {
			// When false, no user id or authentication is attached; the login and signup calls
			// rely on this.
			if (withSessionKey) {
				task.setSyncAndAuth(this.userId, this.encodedAuthentication);
			}
		}
		executeTask(context, task, mode);
	}

	/**
	 * Executes the task in the given thread mode.
	 * @param context Context
	 * @param task Task to run
	 * @param mode Thread mode
	 */
	protected void executeTask(final Context context, final HttpTask<?> task, final ThreadMode mode) {
		// Push registration is attempted on every task execution, before the task is counted or
		// run, and a device may register with both services.
		if (ADMAvailability.isADMSupported(context)) {
			ADMRegistrationManager.registerADM(context);
		}
		if (C2dmSupport.isC2dmSupported(context)) {
			PushRegistration.registerForPush(context);
		}

		// The count rises for every executed task in every mode. It falls only through
		// onRequestFinished.
		pendingRequests.incrementAndGet();

		switch (mode) {
			// onPreExecute is not called here; the task goes to RunnableTask unchanged.
			case BackgroundThread:
				new RunnableTask(this).executeTasks(new HttpTask[]{task});
				break;
			case BackgroundThreadCallbackToUI:
				// onPreExecute runs on the calling thread before the task is handed to the
				// executor.
				task.onPreExecute();
				new HttpTaskExecutor(this).executeTasks(new HttpTask[]{task});
				break;
			// CurrentThread, and any other mode, runs the whole lifecycle on the caller's thread
			// in the order onPreExecute, execute, onResultReady, onSuccess. The caller blocks
			// until onSuccess returns.
			default:
				task.onPreExecute();
				task.execute();
				task.onResultReady();
				task.onSuccess();
				onRequestFinished();
				break;
		}
	}

	/**
	 * Runs a platform API request (BaseApiRequest) through the remote service, which runs it in
	 * the given thread mode.
	 */
	protected void executeTask(final Context context, final NetworkTask<?> task, final ThreadMode mode) {
		ManagerLocator.getRemoteService().executeRequest(context, task, mode);
	}

	/**
	 * Sends a game server request of the ServerRequestTask generation for this client's user, as
	 * the other sendRequest does for a ServerRequest.
	 */
	protected void sendRequest(final Context context, final ServerRequestTask<?> task, final ThreadMode mode, final boolean withSessionKey) {
		synchronized (this) {
			if (withSessionKey) {
				task.setRequestIdAndToken(this.userId, this.encodedAuthentication);
			}
		}
		executeTask(context, task, mode);
	}

	/**
	 * Creates a managed user account (POST users).
	 *
	 * @param context Context
	 * @param email Email address, the account's login
	 * @param password Password
	 * @param username User name shown to other players
	 * @param name Phone number or null
	 * @param requestCallback Callback for request result
	 * @param mode Mode in which to run the task.
	 */
	public void registerUserAccount(
		final Context context,
		final String email,
		final String password,
		final String username,
		final String name,
		final RequestCallback<WFUser> requestCallback,
		final ThreadMode mode
	) {
		// No session key is sent, since login and signup run before an authenticated user exists.
		final ServerRequest<WFUser> request = new CreateAccountTask(context, email, username, password, name, requestCallback);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, false);
	}

	/**
	 * As with the other login calls, no session key is attached.
	 */
	public void resetUserPassword(final Context context, final String facebookId, final String accessToken, final RequestCallback<WFUser> requestCallback, final ThreadMode mode) {
		final ServerRequest<WFUser> request = new SignupTask(context, facebookId, accessToken, requestCallback);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, false);
	}

	/**
	 * Attempts to login as an anonymous user.
	 *
	 * @param context Context
	 * @param requestCallback Callback for request result
	 * @param mode Mode in which to run the task.
	 */
	public void loginAsGuest(final Context context, final RequestCallback<WFUser> requestCallback, final ThreadMode mode) {
		final ServerRequest<WFUser> request = new CreateUserTask(context, requestCallback);
		// Both options are fixed off for anonymous login, whatever testMode and cacheEnabled are
		// set to.
		request.setUseAccessToken(false);
		request.setUseGoogleToken(false);
		sendRequest(context, request, mode, false);
	}

	/**
	 *
	 * @param context Context
	 * @param authToken Auth token
	 * @param requestCallback Callback for request result
	 * @param mode Mode in which to run the task.
	 */
	public void loginWithFacebookToken(final Context context, final String authToken, RequestCallback<WFUser> requestCallback, ThreadMode mode) {
		final ServerRequest<WFUser> request = new LoginLoader(context, authToken, requestCallback);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, false);
	}

	/**
	 * Gets a user from their id number.
	 *
	 * @param context Context
	 * @param userId ID of the user to look up
	 * @param requestCallback Callback for request result
	 * @param mode Mode in which to run the task.
	 */
	public void getUserById(final Context context, final long userId, final RequestCallback<WFUser> requestCallback, final ThreadMode mode) {
		final ServerRequest<WFUser> request = new UserLookupLoader(context, userId, requestCallback);
		request.setGameType(getGameType());
		// The access token option is always on here, independent of testMode, and the Google token
		// option keeps the request's default.
		request.setUseAccessToken(true);
		sendRequest(context, request, mode, true);
	}

	/**
	 * Gets a user from their id number with the Google token option set.
	 *
	 * @param context Context
	 * @param userId ID of the user to look up
	 * @param requestCallback Callback for request result
	 * @param mode Mode in which to run the task.
	 */
	public void syncGoogleAccount(final Context context, final long userId, final RequestCallback<WFUser> requestCallback, final ThreadMode mode) {
		final ServerRequest<WFUser> request = new UserLookupLoader(context, userId, requestCallback);
		request.setGameType(getGameType());
		// Differs from getUserById only in turning on the Google token option instead of the
		// access token option.
		request.setUseGoogleToken(true);
		sendRequest(context, request, mode, true);
	}

	/**
	 * Gets a user from their username.
	 *
	 * @param context Context
	 * @param userName Name of the user to look up
	 * @param requestCallback Callback for request result
	 * @param mode Mode in which to run the task.
	 */
	public void getUserByName(final Context context, final String userName, final RequestCallback<WFUser> requestCallback, final ThreadMode mode) {
		final ServerRequest<WFUser> request = new UserLookupLoader(context, userName, requestCallback);
		request.setGameType(getGameType());
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	/**
	 * Gets users from their IDs.
	 *
	 * @param context Context
	 * @param gameType Game Type
	 * @param idList List of string ids to fetch WFUsers for
	 * @param requestCallback Callback for request result
	 * @param mode Mode in which to run the task.
	 */
	public void fetchUsersBySocialIds(final Context context, final String gameType, final List<String> idList, final RequestCallback<List<WFUser>> requestCallback, final ThreadMode mode) {
		final ServerRequest<List<WFUser>> request = new IdMatchRequest(context, gameType, idList, requestCallback);
		request.setGameType(getGameType());
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	/**
	 * Gets users from their FB IDs.
	 *
	 * @param context Context
	 * @param idList List of string ids to fetch WFUsers for
	 * @param requestCallback Callback for request result
	 * @param mode Mode in which to run the task.
	 */
	public void fetchUsersByFacebookIds(final Context context, final List<String> idList, final RequestCallback<List<WFUser>> requestCallback, final ThreadMode mode) {
		final ServerRequest<List<WFUser>> request = new FbIdMatchRequest(context, idList, requestCallback);
		request.setUseAccessToken(testMode);
		request.setGameType(getGameType());
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	public void fetchSocialIds(final Context context, final List<String> idList, final int id, final RequestCallback<JsonObject> requestCallback, final ThreadMode mode) {
		// Goes straight to executeTask, so no user authentication and neither token option is
		// applied. The same holds for every method below that calls executeTask directly.
		executeTask(context, new RecommendationsRequest(context, idList, id, new RequestCallbackBridge<JsonObject>(requestCallback)), mode);
	}

	/**
	 * Gets users from their ID numbers.
	 *
	 * @param context Context
	 * @param idList List of long ids to fetch WFUsers for
	 * @param requestCallback Callback for request result
	 * @param mode Mode in which to run the task.
	 */
	public void fetchUsersById(final Context context, final List<Long> idList, final RequestCallback<List<WFUser>> requestCallback, final ThreadMode mode) {
		final ServerRequest<List<WFUser>> request = new GwfIdMatchRequest(context, idList, requestCallback);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	/**
	 * Sets the user's display name.
	 *
	 * @param context Context
	 * @param nickName Proposed user nickname
	 * @param requestCallback Callback for request result
	 * @param mode Mode in which to run the task.
	 */
	/**
	 * Updates the user's account (PUT users/{userId}): login, password, name, phone number and
	 * locale; null values are left out.
	 */
	public void updateProfileData(Context context, long userId, String email, String password, String displayName, String phoneNumber, String locale, RequestCallback<Void> requestCallback, ThreadMode mode) {
		final ServerRequest<Void> request = new UserUpdateRequest(context, userId, displayName, email, password, phoneNumber, locale, null, requestCallback);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	/**
	 * Updates the user (PUT users/{userId}) with the given account values and user fields, e.g.
	 * leaderboard_show_user; null values are left out.
	 */
	public void updateUser(Context context, long userId, String name, String login, String password, String phoneNumber, String birthday, Map<String, String> userFields, RequestCallback<Void> requestCallback, ThreadMode mode) {
		final ServerRequest<Void> request = new UserUpdateRequest(context, userId, name, login, password, phoneNumber, birthday, userFields, requestCallback);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	/**
	 * Looks up the user with the given e-mail address.
	 */
	public void lookupUserByEmail(Context context, String email, RequestCallback<WFUser> requestCallback, ThreadMode mode) {
		final ServerRequestTask<WFUser> request = new LoginRequest(context, email, new RequestCallbackBridge<WFUser>(requestCallback));
		request.setAccessTokenRequired(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	public void setUserName(Context context, String nickName, RequestCallback<WFUser> requestCallback, ThreadMode mode) {
		final ServerRequestTask<WFUser> request = new UserByNameRequest(context, nickName, new RequestCallbackBridge<WFUser>(requestCallback));
		request.setAccessTokenRequired(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	public void refreshUserSession(final Context context, final String googleToken, final RequestCallback<WFUser> requestCallback, final ThreadMode mode) {
		// Neither token option is set, so the request keeps its own defaults.
		sendRequest(context, new GoogleLoginTask(context, googleToken, requestCallback), mode, true);
	}

	/**
	 * Gets the current User during the session.
	 *
	 * @param context Context
	 * @param userToken Current token in use
	 * @param requestCallback Callback for request result
	 * @param mode Mode in which to run the task.
	 */
	public void verifyUser(Context context, String userToken, RequestCallback<WFUser> requestCallback, ThreadMode mode) {
		final ServerRequest<WFUser> request = new LoginWithTokenTask(context, userToken, requestCallback);
		request.setUseGoogleToken(cacheEnabled);
		request.setUseAccessToken(testMode);
		sendRequest(context, request, mode, true);
	}

	/**
	 * Logs in with an email address and password (POST sessions/create).
	 *
	 * @param context Context
	 * @param email Email
	 * @param password Password
	 * @param requestCallback Callback for request result
	 * @param mode Mode in which to run the task.
	 */
	public void loginWithEmailPassword(Context context, String email, String password, RequestCallback<WFUser> requestCallback, ThreadMode mode) {
		final ServerRequest<WFUser> request = new LoginWithPasswordTask(context, email, password, requestCallback);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, false);
	}

	public void getUsersByRelation(Context context, List<String> emails, List<String> phones, RequestCallback<List<WFUser>> requestCallback, ThreadMode mode) {
		final ServerRequest<List<WFUser>> request = new ContactMatchRequest(context, emails, phones, requestCallback);
		request.setGameType(getGameType());
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	/**
	 * Creates a game for the given user without a create subtype.
	 *
	 * @param context Context.
	 * @param opponentId Player's Opponent.
	 * @param random Whether opponent is random.
	 * @param creationType Creation type of the game.
	 * @param callback Callback for request result.
	 * @param mode Mode in which to run the request.
	 *
	 * @see #createGameWithMessage(Context, long, String, WFGame.WFGameCreationType, String, RequestCallback, ThreadMode)
	 */
	public void createGame(final Context context, final long opponentId, final String random, final WFGame.WFGameCreationType creationType, RequestCallback<WFGame> callback, ThreadMode mode) {
		// A null subtype is passed on to setCreateSubType.
		this.createGameWithMessage(context, opponentId, random, creationType, null, callback, mode);
	}

	/**
	 * Creates a game for the given user.
	 *
	 * @param context Context.
	 * @param opponentId Player's Opponent.
	 * @param random Whether opponent is random.
	 * @param creationType Creation type of the game.
	 * @param createSubType Create subtype of the game
	 * @param callback Callback for request result.
	 * @param mode Mode in which to run the request.
	 */
	public void createGameWithMessage(final Context context, final long opponentId, final String random, final WFGame.WFGameCreationType creationType, final String createSubType, RequestCallback<WFGame> callback, ThreadMode mode) {
		final CreateGameRequest request = new CreateGameRequest(context, opponentId, random, callback);
		request.setGameType(getGameType());
		request.setCreationType(creationType);
		request.setCreateSubType(createSubType);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	/**
	 * Creates a game without an opponent ID.
	 *
	 * @param context Context
	 * @param creationName Creation Name
	 * @param creationType Creation type
	 * @param requestCallback Callback for request result
	 * @param mode Mode in which to run the task.
	 */
	public void createNewGame(Context context, String creationName, WFGame.WFGameCreationType creationType, RequestCallback<WFGame> requestCallback, ThreadMode mode) {
		// -1 is passed as the opponent id, since no opponent is given.
		final CreateGameRequest request = new CreateGameRequest(context, -1, creationName, requestCallback);
		request.setGameType(getGameType());
		request.setCreationType(creationType);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	/**
	 * Fetches the given user's profile.
	 *
	 * @param context Context
	 * @param userId User to look up
	 * @param requestCallback Callback for request result
	 * @param mode Mode in which to run the task.
	 */
	public void fetchCurrentUser(Context context, long userId, RequestCallback<WFUser> requestCallback, ThreadMode mode) {
		final ServerRequest<WFUser> request = new UserByIdLoader(context, userId, requestCallback);
		request.setGameType(getGameType());
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	/**
	 * Reports a game action without additional request parameters.
	 */
	public void reportGameAction(final Context context, final long gameId, final String clientTime, final String clientVersion, final String moveType, final String actionType, final String data, RequestCallback<Void> callback, ThreadMode mode) {
		reportGameActionWithParams(context, gameId, clientTime, clientVersion, moveType, actionType, data, null, callback, mode);
	}

	/**
	 * Reports a game action with request parameters.
	 */
	public void reportGameActionWithParams(final Context context, final long gameId, final String clientTime, final String clientVersion, final String moveType, final String actionType, final String data, Map<String, String> requestParams, RequestCallback<Void> callback, ThreadMode mode) {
		final ServerRequestTask<Void> request = new GameResultRequest(context, gameId, clientTime, clientVersion, moveType, actionType, data, requestParams, new RequestCallbackBridge<Void>(callback));
		request.setGameType(getGameType());
		request.setAccessTokenRequired(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	/**
	 * Attempts to sync the remote service.
	 *
	 * @param context Context
	 * @param gameId Game to look up
	 * @param requestCallback Callback for request result
	 * @param mode Mode in which to run the task.
	 */
	public void syncRemoteService(Context context, long gameId, RequestCallback<WFRemoteServiceSyncResult> requestCallback, ThreadMode mode) {
		final ServerRequest<WFRemoteServiceSyncResult> request = new GameSyncRequest(context, gameId, requestCallback);
		request.setGameType(getGameType());
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);

		sendRequest(context, request, mode, true);
	}

	/**
	 * Sends a poll to the remote service on the current thread.
	 *
	 * @param context Context
	 * @param gameId Game to look up
	 * @param gwfId GWF user ID.
	 * @param time Date of the poll.
	 * @param chatPollType Type of chat poll to be sent.
	 * @param requestCallback Callback for request result
	 */
	public void pollRemoteService(Context context, Date time, long gameId, long gwfId, WFRemoteServicePollType chatPollType, RequestCallback<WFRemoteServiceSyncResult> requestCallback) {
		final ServerRequestTask<WFRemoteServiceSyncResult> request =
				new PollSyncRequest(context, time, gwfId, gameId, chatPollType, -1, new RequestCallbackBridge<WFRemoteServiceSyncResult>(requestCallback));
		request.setGameType(getGameType());
		request.setAccessTokenRequired(cacheEnabled);

		// Always runs on the caller's thread, so the caller blocks until the poll completes.
		sendRequest(context, request, ThreadMode.CurrentThread, true);
	}

	/**
	 * Submit a WFGame move along with additional params.
	 */
	public void submitMove(Context context, int gameId, int position,
						   int moveDir, int moveType, int turn,
						   String data, long clientTimestamp,
						   int gwfUserId, int moveUserId, int moveOrder, Map<String, String> paramsMap,
						   RequestCallback<WFMove> callback, ThreadMode mode) {
		final ServerRequestTask<WFMove> request = new MoveRequest(context, gameId, position, moveDir, moveType, turn,
				data, clientTimestamp, gwfUserId, moveUserId, moveOrder, paramsMap, new RequestCallbackBridge<WFMove>(callback));
		request.setGameType(getGameType());
		request.setAccessTokenRequired(cacheEnabled);

		sendRequest(context, request, mode, true);
	}

	/**
	 * Get messages from the chat
	 *
	 * @param context Context.
	 * @param gameServiceId The ID of the service.
	 * @param gameId The ID of the game.
	 * @param callback Gets a WFChatMessage on success.
	 * @param mode Mode in which to run the task.
	 */
	public void getChatMessages(Context context, String gameServiceId, int gameId, long ownerId, long currentLastPoll, RequestCallback<WFChatMessage> callback, ThreadMode mode) {
		final ServerRequest<WFChatMessage> request = new ChatMessageRequest(context, gameServiceId, gameId, ownerId, currentLastPoll, callback);
		request.setGameType(getGameType());
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	/**
	 * Retrieve data for the current user.
	 *
	 * @param context Context.
	 * @param callback Gets a WFUserData on success.
	 * @param mode Mode in which to run the task.
	 */
	public void getCurrentUserData(Context context, RequestCallback<WFUserData> callback, ThreadMode mode) {
		final ServerRequest<WFUserData> request = new UserDataLoader(context, callback);
		request.setGameType(getGameType());
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	/**
	 * Searches for users to merge with.
	 */
	public void mergeAccounts(Context context, String canonicalId, String libraryId, String libraryUserId, RequestCallback<List<WFUser>> callback, ThreadMode mode) {
		final ServerRequest<List<WFUser>> request = new PreviewMergeTask(context, canonicalId, libraryId, libraryUserId, callback);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	/**
	 * Performs the merge with the user.
	 */
	public void checkAccountExists(Context context, String canonicalId, String libraryId, String libraryUserId, RequestCallback<Void> callback, ThreadMode mode) {
		final ServerRequest<Void> request = new MergeAccountTask(context, canonicalId, libraryId, libraryUserId, callback);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	public void getUserFriends(Context context, long id, RequestCallback<WFUser> callback, ThreadMode mode) {
		final ServerRequestTask<WFUser> request = new UserByNameRequest(context, id, new RequestCallbackBridge<WFUser>(callback));
		request.setAccessTokenRequired(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	public void getAchievements(Context context, RequestCallback<Map<String, Object>> callback, ThreadMode mode) {
		final ServerRequest<Map<String, Object>> request = new DecryptedResponseRequest(context, callback);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	public void getCatalog(Context context, RequestCallback<List<StoreProduct>> callback, ThreadMode mode) {
		final ServerRequest<List<StoreProduct>> request = new MtxProductsRequest(context, callback);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void getPackages(Context context, RequestCallback<List<CoinProduct>> callback, ThreadMode mode) {
		final ServerRequestTask<List<CoinProduct>> request = new CoinProductsRequest(context, new RequestCallbackBridge<List<CoinProduct>>(callback));
		request.setAccessTokenRequired(cacheEnabled);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void getNotifications(Context context, RequestCallback<List<StorePackage>> callback, ThreadMode mode) {
		final ServerRequest<List<StorePackage>> request = new PackagesRequest(context, callback);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void buyCoinProduct(Context context, String productId, RequestCallback<WFBuyCoinProductResult> callback, ThreadMode mode) {
		final ServerRequestTask<WFBuyCoinProductResult> request = new BuyCoinsRequest(context, productId, new RequestCallbackBridge<WFBuyCoinProductResult>(callback));
		request.setAccessTokenRequired(cacheEnabled);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void verifyGooglePurchase(Context context, String productId, String receiptId, RequestCallback<Boolean> callback, ThreadMode mode) {
		final ServerRequest<Boolean> request = new ReceiptPurchaseTask(context, productId, receiptId, callback);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void verifyAmazonPurchase(Context context, String productId, String receiptId, String playerId, String receiptHash, RequestCallback<Boolean> callback, ThreadMode mode) {
		final ServerRequest<Boolean> request = new InAppPurchaseTask(context, productId, receiptId, playerId, receiptHash, callback);
		// Only the access token option follows the client flags here, and cacheEnabled is not
		// applied.
		request.setUseAccessToken(testMode);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void redeemCode(Context context, String code, RequestCallback<Boolean> callback, ThreadMode mode) {
		final ServerRequest<Boolean> request = new PhoneValidationRequest(context, code, callback);
		request.setUseAccessToken(testMode);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void grantItem(Context context, String sku, long quantity, RequestCallback<Boolean> callback, ThreadMode mode) {
		final ServerRequest<Boolean> request = new GameFlagRequest(context, sku, quantity, callback);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void getInventory(final Context context, final long meldelixId, final RequestCallback<List<WFGameInventoryItem>> callback, final ThreadMode mode) {
		final ServerRequestTask<List<WFGameInventoryItem>> request = new GameInventoryRequest(context, meldelixId, new RequestCallbackBridge<List<WFGameInventoryItem>>(callback));
		request.setAccessTokenRequired(cacheEnabled);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void getLeaderboard(final Context context, final String metric, final int page, final RequestCallback<WFLeaderboardResult> callback, final ThreadMode mode) {
		final ServerRequest<WFLeaderboardResult> request = new LeaderboardTopLoader(context, metric, page, callback);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void getLeaderboardAround(final Context context, final String metric, final int page, final long id, final RequestCallback<WFLeaderboardResult> callback, final ThreadMode mode) {
		final ServerRequest<WFLeaderboardResult> request = new LeaderboardPivotLoader(context, metric, page, id, callback);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void getLeaderboardBatch(final Context context, final List<Long> ids, final List<String> metrics, final RequestCallback<WFLeaderboardBatchResult> callback, final ThreadMode mode) {
		final ServerRequestTask<WFLeaderboardBatchResult> request = new LeaderboardBatchRequest(context, ids, metrics, new RequestCallbackBridge<WFLeaderboardBatchResult>(callback));
		request.setAccessTokenRequired(cacheEnabled);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	/**
	 * Only the game type is set, and both token options keep the request's defaults. The same
	 * holds for deleteGame, cancelGame, getSessionKey, getGwfToken, getUserStatsBatch,
	 * claimCredit, getFriendsList and the public game fetches.
	 */
	public void setPresence(Context context, boolean remove, RequestCallback<Void> callback, ThreadMode mode) {
		final ServerRequest<Void> request = new LeaderboardRemoveRequest(context, remove, callback);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void deleteGame(final Context context, final String gameId, final RequestCallback<Void> callback, final ThreadMode mode) {
		final ServerRequest<Void> request = new FetchPathRequest(context, gameId, callback);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void cancelGame(final Context context, final long gameId, final RequestCallback<Void> callback, final ThreadMode mode) {
		final ServerRequestTask<Void> request = new NudgeGameTask(context, gameId, new RequestCallbackBridge<Void>(callback));
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void getSessionKey(final Context context, final String action, final String gwfId, final String facebookAppId, final String phoneNumber, final RequestCallback<String> callback, final ThreadMode mode) {
		final ServerRequest<String> request = new SendKeyRequest(context, action, gwfId, facebookAppId, phoneNumber, callback);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void sendInvites(final Context context, final long gwFId, final List<String> facebookIds, final RequestCallback<InvitedCount> callback, final ThreadMode mode) {
		final ServerRequest<InvitedCount> request = new InviteFacebookFriendsTask(context, facebookIds, callback);
		request.setGameType(getGameType());
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	public void loadFbRewards(final Context context, final long gwfId, final RequestCallback<FacebookRewards> callback, final ThreadMode mode) {
		final ServerRequest<FacebookRewards> request = new FacebookRewardsTask(context, callback);
		request.setGameType(getGameType());
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		sendRequest(context, request, mode, true);
	}

	public void sendGameFeedback(final Context context, final Map<String, String> params, final String url, final RequestCallback<Void> callback, final ThreadMode mode) {
		final ServerRequest<Void> request = new GameUpdateRequest(context, params, url, callback);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void fetchExtendedData(final Context context, final List<String> keys, final RequestCallback<Map<String, Map<String, String>>> callback, final ThreadMode mode) {
		final ServerRequestTask<Map<String, Map<String, String>>> request = new PublicDataLoader(context, keys, new RequestCallbackBridge<Map<String, Map<String, String>>>(callback));
		request.setAccessTokenRequired(cacheEnabled);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	/**
	 * Fetch a token for the current game
	 *
	 * @param context Context
	 * @param callback Callback on which to hear the result
	 * @param mode Mode in which to run the task.
	 */
	public void getGwfToken(final Context context, final RequestCallback<WFGwfToken> callback, final ThreadMode mode) {
		final ServerRequest<WFGwfToken> request = new GwfTokenLoader(context, callback);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	/**
	 * Get all WFUserStats at once.
	 *
	 * @param gwfIds The users ids.
	 * @param context The context.
	 * @param callback The callback.
	 * @param runMode The run mode.
	 */
	public void getUserStatsBatch(final List<Long> gwfIds, final Context context, final RequestCallback<List<WFUserStats>> callback, final ThreadMode runMode) {
		final ServerRequest<List<WFUserStats>> request = new UserStatsLoader(context, callback, gwfIds);
		request.setGameType(getGameType());
		sendRequest(context, request, runMode, true);
	}

	/**
	 * Fetch a web view config for the current game.
	 *
	 * @param context Context.
	 * @param callback The callback.
	 * @param mode Mode in which to run the task.
	 */
	public void getWebViewConfig(final Context context, final String historyUrl, final RequestCallback<WFWebViewConfig> callback, final ThreadMode mode) {
		final ServerRequest<WFWebViewConfig> request = new WebViewConfigLoader(context, callback, historyUrl);
		request.setUseAccessToken(testMode);
		request.setUseGoogleToken(cacheEnabled);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	/**
	 * Issues credit to the user for the incentivized ad that was viewed.
	 */
	public void claimCredit(final Context context, final IncentivizedCredit creditData, final RequestCallback<Boolean> callback, final ThreadMode mode) {
		final ServerRequest<Boolean> request = new IncentivizedCreditTask(context, creditData, callback);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void logout(final Context context, final RequestCallback<Void> callback, final ThreadMode mode) {
		final ServerRequestTask<Void> request = new LogoutRequest(context, new RequestCallbackBridge<Void>(callback));
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void getFriendsList(final Context context, final RequestCallback<List<WFUser>> callback, final ThreadMode mode) {
		final ServerRequest<List<WFUser>> request = new PlayingNowCandidatesLoader(context, callback);
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	/**
	 * Fetch a public game.
	 *
	 * @param context
	 * @param gwfId The games id.
	 * @param callback Callback on which to hear the result
	 * @param mode Mode in which to run the task.
	 */
	public void getPublicGame(Context context, long gwfId, RequestCallback<WFPublicGame> callback, ThreadMode mode) {
		final ServerRequestTask<WFPublicGame> request = new PublicGameRequest(context, gwfId, new RequestCallbackBridge<WFPublicGame>(callback));
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	/**
	 * Fetch the public games for a user.
	 *
	 * @param context
	 * @param gwfId The users id.
	 * @param callback Callback on which to hear the result
	 * @param mode Mode in which to run the task.
	 */
	public void getPublicGames(Context context, long gwfId, RequestCallback<List<WFPublicGame>> callback, ThreadMode mode) {
		final ServerRequestTask<List<WFPublicGame>> request = new PublicGamesLoader(context, gwfId, new RequestCallbackBridge<List<WFPublicGame>>(callback));
		request.setGameType(getGameType());
		sendRequest(context, request, mode, true);
	}

	public void fetchJsonConfig(Context context, RequestCallback<JsonObject> callback, ThreadMode mode) {
		// loginAnonymously uses this to get new anonymous credentials when none are stored.
		executeTask(context, new RegisterDeviceRequest(context, new RequestCallbackBridge<JsonObject>(callback)), mode);
	}

	public void postJsonRequest(Context context, String key, String value, RequestCallback<JsonObject> callback, ThreadMode mode) {
		// loginWithCredentials uses this with the stored user id as key and the device id as
		// value.
		executeTask(context, new AnonTokenRequest(context, key, value, new RequestCallbackBridge<JsonObject>(callback)), mode);
	}

	public void fetchFriendIdsByLocation(Context context, List<Long> idList, String url, String key, String value, RequestCallback<List<Long>> callback, ThreadMode mode) {
		executeTask(context, new BlockedUsersLoader(context, new RequestCallbackBridge<List<Long>>(callback), idList, url, key, value), mode);
	}

	public void fetchOnlineUserIds(Context context, List<Long> idList, RequestCallback<List<Long>> listRequestCallback, ThreadMode mode) {
		executeTask(context, new OnlineFilterRequest(context, new RequestCallbackBridge<List<Long>>(listRequestCallback), idList), mode);
	}

	public void fetchFriendIds(Context context, RequestCallback<List<Long>> callback, ThreadMode mode) {
		executeTask(context, new BlockedUsersRequest(context, new RequestCallbackBridge<List<Long>>(callback)), mode);
	}

	public void removePlayers(Context context, List<Long> idList, RequestCallback<Void> callback, ThreadMode mode) {
		executeTask(context, new UnmuteRequest(context, new RequestCallbackBridge<Void>(callback), idList), mode);
	}

	public void addPlayers(Context context, List<Long> idList, RequestCallback<Void> callback, ThreadMode mode) {
		executeTask(context, new MuteRequest(context, new RequestCallbackBridge<Void>(callback), idList), mode);
	}

	public void fetchMutedPlayers(Context context, List<WFUser> userList, RequestCallback<JsonObject> callback, ThreadMode mode) {
		ProfilesByIdsRequest request = new ProfilesByIdsRequest(context, userList, new RequestCallbackBridge<JsonObject>(callback));
		List<String> urlList = new ArrayList<String>(1);
		urlList.add("mutedChatPlayers");
		// This one-entry key list is the only difference from getChatPlayerStatus.
		request.setFields(urlList);

		executeTask(context, request, mode);
	}

	public void getChatPlayerStatus(Context context, List<WFUser> userList, RequestCallback<JsonObject> callback, ThreadMode mode) {
		// Same request class as muteChatPlayers, but no keys are set.
		executeTask(context, new ProfilesByIdsRequest(context, userList, new RequestCallbackBridge<JsonObject>(callback)), mode);
	}

	public void submitJson(Context context, JsonObject cacheData, RequestCallback<Void> callback, ThreadMode mode) {
		executeTask(context, new UploadRequest(context, cacheData, new RequestCallbackBridge<Void>(callback)), mode);
	}

	public void getJsonMap(Context context, String zid, List<String> experimentNames, RequestCallback<Map<String, Integer>> requestCallback, final ThreadMode mode) {
		BaseApiRequest<Map<String, Integer>> request = new ExperimentVariantsRequest(context, zid, experimentNames, new RequestCallbackBridge<Map<String, Integer>>(requestCallback));
		// getToken returns null until the anonymous login has stored a token. It is read once
		// here, when the request is built.
		request.setToken(getToken());
		executeTask(context, request, mode);
	}

	public void getJsonByName(Context context, String name, RequestCallback<JsonObject> callback, ThreadMode mode) {
		executeTask(context, new GameInfoFetchRequest(context, name, new RequestCallbackBridge<JsonObject>(callback)), mode);
	}

	public void getJsonById(Context context, long id, RequestCallback<JsonObject> callback, ThreadMode mode) {
		executeTask(context, new PlayerStatsRequest(context, id, new RequestCallbackBridge<JsonObject>(callback)), mode);
	}

	public void postJsonWithParams(Context context, String url, Map<String, Object> params, RequestCallback<JsonObject> callback, ThreadMode mode) {
		executeTask(context, new GameDataUpdateRequest(context, url, params, new RequestCallbackBridge<JsonObject>(callback)), mode);
	}

	public void postJsonWithTwoKeys(Context context, String fileName, String paramName, Map<String, Object> params, RequestCallback<JsonObject> callback, ThreadMode mode) {
		executeTask(context, new CreateGuildRequest(context, fileName, paramName, params, new RequestCallbackBridge<JsonObject>(callback)), mode);
	}

	public void postJsonForId(Context context, long id, Map<String, String> params, RequestCallback<JsonObject> callback, ThreadMode mode) {
		executeTask(context, new GameStateUpdateRequest(context, id, params, new RequestCallbackBridge<JsonObject>(callback)), mode);
	}

	public void postJsonForIdString(Context context, long id, String url, RequestCallback<JsonObject> requestCallback, ThreadMode mode) {
		executeTask(context, new GameStateRequest(context, id, url, new RequestCallbackBridge<JsonObject>(requestCallback)), mode);
	}

	public void putJsonForId(Context context, long id, Map<String, String> params, RequestCallback<JsonObject> callback, ThreadMode mode) {
		executeTask(context, new GuildMembersRequest(context, id, params, new RequestCallbackBridge<JsonObject>(callback)), mode);
	}

	public void putJsonParams(Context context, String url, String key, Map<String, String> params, RequestCallback<JsonObject> callback, ThreadMode mode) {
		executeTask(context, new PostRequest(context, url, key, params, new RequestCallbackBridge<JsonObject>(callback)), mode);
	}

	public void patchJsonParams(Context context, String url, String key, Map<String, String> params, RequestCallback<JsonObject> callback, ThreadMode mode) {
		executeTask(context, new AnalyticsRequest(context, url, key, params, new RequestCallbackBridge<JsonObject>(callback)), mode);
	}

	public void sendJsonWithMetadata(Context context, String assetName, String checksum, long totalSize, String url,
			String bodyParam, Map<String, String> params, RequestCallback<JsonObject> callback, ThreadMode mode) {
		executeTask(context, new SendMessageRequest(context, assetName, checksum, totalSize, url,
				bodyParam, null, new RequestCallbackBridge<JsonObject>(callback), params), mode);
	}

	public void deleteJsonParams(Context context, String url, String fileName, Map<String, String> params, RequestCallback<JsonObject> callback, ThreadMode mode) {
		executeTask(context, new FormPostRequest(context, url, fileName, params, new RequestCallbackBridge<JsonObject>(callback)), mode);
	}

	/**
	 * Converts a response status code to a ApiError
	 *
	 * @param statusCode the status code
	 * @return The error code
	 */
	public static ApiError errorFromStatusCode(int statusCode) {
		// Codes not listed, success codes included, map to Unrecognized.
		switch (statusCode) {
			case 401:
				return ApiError.UnauthorizedAccess;
			case 418:
				return ApiError.AccountMergeInProgress;
			case 500:
				return ApiError.InternalServerError;
			case 600:
				return ApiError.InternalClientError;
			// 601 and 602 both map to NoConnection.
			case 601:
				return ApiError.NoConnection;
			case 602:
				return ApiError.NoConnection;
			default:
				return ApiError.Unrecognized;
		}
	}

	/**
	 * Add a callback.
	 *
	 * @param callback The callback.
	 */
	public void addCallback(Runnable callback) {
		// The callback is only stored; nothing runs until runPendingCallbacks.
		if (pendingCallbacks != null) {
			pendingCallbacks.add(callback);
		}
	}

	/**
	 * Run all pending callbacks.
	 */
	public void runPendingCallbacks() {
		// Runs callbacks in the order they were added, on the calling thread. The list is
		// cleared first, so each callback runs once.
		List<Runnable> callbacks = new ArrayList<Runnable>(pendingCallbacks);
		pendingCallbacks.clear();
		for (Runnable callback : callbacks) {
			callback.run();
		}
	}
}
