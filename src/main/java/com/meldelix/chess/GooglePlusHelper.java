/*
 * Wraps a GoogleApiClient set up with the Games and Plus APIs for sign-in, session tokens, friend
 * lists and achievements; init must run first, since several methods use apiClient and context
 * without checking them. Sign-in is a small state machine: signInSilently only reports failures to
 * its SignInListener, while signIn marks the attempt as requested so onConnectionFailed fires the
 * stored resolution intent from the activity under request code 21000, and onActivityResult
 * reconnects. fetchAuthToken saves a token in the "PrefsGooglePlusHelper" preferences, which init
 * reloads. Friends reach friendsById through loadVisibleCircles, via VisibleCirclesCallback or,
 * from the rate-limited refreshFriends, via FriendsRefreshCallback.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This helper class abstracts the high-level operations required to manage a Google+ based connection,
 * including authorization management, contacts synchronization and achievements.
 *
 */
public class GooglePlusHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    static final String TAG = GooglePlusHelper.class.getSimpleName();

    /**
     * Used twice: added to the client builder in init and joined into the "oauth2:" scope string
     * in fetchAuthToken.
     */
    private static final Scope SCOPES[] = {
            Plus.SCOPE_PLUS_LOGIN,
            Games.SCOPE_GAMES,
            new Scope("https://www.googleapis.com/auth/plus.profile.emails.read")
    };

    // NOTE: a resolution intent has been fired and is being resolved
    private static final int SIGN_IN_STATE_PENDING = 2;

    // NOTE: the next connection failure should be resolved
    private static final int SIGN_IN_STATE_RESOLVE = 1;

    /**
     * Transitions: signIn with no stored failure sets RESOLVE; resolveConnectionFailure sets
     * PENDING while its intent runs, or RESOLVE if sending fails; onActivityResult sets RESOLVE on
     * RESULT_OK, else NONE; onConnected sets NONE.
     */
    private static final int SIGN_IN_STATE_NONE = 0;

    private int signInState = SIGN_IN_STATE_NONE;

    // NOTE: whether the user explicitly requested a sign in
    private boolean signInRequested = false;

    /**
     * Null until init; isConnected and the achievement methods check for null, but signIn,
     * signInSilently, signOut and fetchAuthToken do not.
     */
    public GoogleApiClient apiClient;

    public String sessionToken;

    private SignInListener signInListener;

    /**
     * Package-visible so FriendsRefreshCallback can hand it finished friend lists.
     */
    FriendsReadyCallback friendsListener;

    /**
     * Set only by init; refreshFriends, saveAppFriends and FriendsRefreshCallback read it.
     */
    protected Context context;

    /**
     * Activity that resolution intents and error dialogs start from; set by signIn or
     * signInSilently and cleared by clearListeners.
     */
    private Activity activity;
    /**
     * Resolution from the last failure that was not ignored, possibly null; onConnected does not
     * reset it.
     */
    private PendingIntent resolutionIntent;

    /**
     * Error code of the same failure, read by showErrorDialog to pick the dialog.
     */
    private int errorCode;

    /**
     * Guarded by synchronizing on the map itself; the result callbacks write it and the getters
     * copy or read it under that lock.
     */
    Map<String, GooglePlusFriend> friendsById = new HashMap<String, GooglePlusFriend>();

    private Map<String, GooglePlusFriend> appFriendsById =
            new HashMap<String, GooglePlusFriend>();

    /**
     * True from the start of a connected refreshFriends until FriendsRefreshCallback handles the
     * result.
     */
    boolean refreshingFriends = false;

    public GooglePlusHelper() {
    }

    /**
     * Passes this to the Builder as both connection and failure callbacks, then builds the client
     * without connecting it.
     */
    public void init(Context context_) {
        context = context_;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(
                context_, this, this);
        builder.addApi(Games.API);
        builder.addApi(Plus.API, Plus.PlusOptions.builder().build());
        for (int i = 0; i < SCOPES.length; i++) {
            builder.addScope(SCOPES[i]);
        }
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        apiClient = builder.build();

        // Restores the token saved by an earlier fetchAuthToken so it survives restarts; null if
        // none was saved or signOut cleared it.
        sessionToken = loadSessionToken(context_);
    }

    public void signIn(Activity activity_, SignInListener listener) {
        log("manual signin started");

        activity = activity_;
        signInListener = listener;

        // With no earlier failure there is nothing to resolve yet: connect, and resolve the
        // failure that comes back.
        signInRequested = true;
        if (resolutionIntent == null) {
            signInState = SIGN_IN_STATE_RESOLVE;
            apiClient.connect();
        } else if (!apiClient.isConnecting()) {
            // A stored failure with a resolution is resolved at once; while a connection is in
            // flight, its outcome reaches onConnectionFailed or onConnected instead.
            resolveConnectionFailure();
        }
    }

    /**
     * Automatic sign-in: signInRequested stays false, so onConnectionFailed reports a failure
     * rather than resolving it.
     */
    public void signInSilently(Activity activity_, SignInListener listener) {
        // Only the first caller's activity and listener are kept until clearListeners resets them;
        // later calls return without connecting.
        if (activity != null || signInListener != null) {
            // first signin is what counts
            return;
        }

        log("auto signin started");

        activity = activity_;
        signInListener = listener;
        if (!apiClient.isConnecting()) {
            // sign in
            apiClient.connect();
        }
    }

    /**
     * Needs a non-null activity whenever resolutionIntent is set, since the intent is started from
     * it.
     */
    private void resolveConnectionFailure() {
        if (resolutionIntent != null) {
            log("attempting to resolve");
            // pending intent exists, we can just fire it
            try {
                signInState = SIGN_IN_STATE_PENDING;
                // Request code 21000 is the one case onActivityResult handles, which closes the
                // loop by reconnecting.
                activity.startIntentSenderForResult(resolutionIntent.getIntentSender(), 21000, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                log("could not send resolve intent (" + e + ")");
                // if we can't send it, force a reconnect
                signInState = SIGN_IN_STATE_RESOLVE;
                apiClient.connect();
            }
        } else {
            log("can't resolve, showing error dialog");
            // pending intent doesn't exist, fail with error
            showErrorDialog();
        }
    }

    /**
     * Example flow: signIn sets RESOLVE and connects; a failure with a resolution reaches
     * resolveConnectionFailure, which sets PENDING and fires it; RESULT_OK in onActivityResult
     * sets RESOLVE and reconnects; success lands in onConnected.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        log("connection failed, result = " + result);

        // NOTE: ignore failures while a resolution intent is pending
        if (signInState != SIGN_IN_STATE_PENDING) {
            // update failure state

            resolutionIntent = result.getResolution();
            errorCode = result.getErrorCode();

            // ok, check whether this is 'auto fail' or 'manual fail'
            if (!signInRequested) {
                log("auto-connect failure");
                // if the signin has not been user requested, we just fire a callback and won't resolve
                if (signInListener != null) {
                    // Automatic failures report 217777 and other unresolved ones
                    // Integer.MIN_VALUE, so a listener can tell the two cases apart.
                    signInListener.onSignInFailed(217777);
                }
            } else if (signInState == SIGN_IN_STATE_RESOLVE) {
                // we know it was explicitly requested, so we can show dialogs
                resolveConnectionFailure();
            } else {
                log("default state failure");
                if (signInListener != null) {
                    signInListener.onSignInFailed(Integer.MIN_VALUE);
                }
            }
        }
    }

    /**
     * Resets both flags, so the next failure counts as automatic unless signIn is called again.
     */
    @Override
    public void onConnected(Bundle bundle) {
        log("connection succeeded");

        // all good, we are now connected
        signInState = SIGN_IN_STATE_NONE;
        signInRequested = false;

        if (signInListener != null) {
            signInListener.onSignedIn();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        log("connection suspended");
        // Reconnects at once without changing the sign-in state.
        apiClient.connect();
    }

    /**
     * Only request code 21000 is handled; 21003 from fetchAuthToken and 21004 from
     * showAchievements are ignored here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 21000:
                log("got activity result, code = " + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    // resolve any further failure of the reconnect
                    signInState = SIGN_IN_STATE_RESOLVE;
                } else {
                    signInState = SIGN_IN_STATE_NONE;
                }
                if (!apiClient.isConnecting()) {
                    apiClient.connect();
                }
                break;
        }
    }

    /**
     * Besides dropping references, this lets the next signInSilently call take effect again.
     */
    public void clearListeners() {
        signInListener = null;
        activity = null;
    }

    public Person getCurrentPerson() {
        return Plus.PeopleApi.getCurrentPerson(apiClient);
    }

    public String getCurrentPersonId() {
        Person person = Plus.PeopleApi.getCurrentPerson(apiClient);
        // Null when the Plus API reports no current person.
        return person == null ? null : person.getId();
    }

    public boolean isConnected() {
        return apiClient != null && apiClient.isConnected();
    }

    /**
     * Revoking and clearing the account happens only when connected; the token in memory and in
     * preferences is dropped either way.
     */
    public void signOut(Context context_) {
        log("manual signout started");

        if (apiClient.isConnected()) {
            // revoke access first to avoid signing back in again, then clear default account
            Plus.AccountApi.revokeAccessAndDisconnect(apiClient);
            Plus.AccountApi.clearDefaultAccount(apiClient);
            apiClient.disconnect();
        }

        sessionToken = null;
        // throw away stored session token
        clearSessionToken(context_);
    }

    /**
     * Same check as isConnected.
     */
    public boolean isApiConnected() {
        return apiClient != null && apiClient.isConnected();
    }

    /** Google sign-in is usable: the client is connected. */
    public boolean isGoogleEnabled() {
        return isConnected();
    }

    /**
     * Returns false, without throwing, when not connected or when starting the activity fails.
     */
    public boolean showAchievements(Activity activity_) {
        boolean result = false;
        try {
            if (apiClient != null && apiClient.isConnected()) {
                activity_.startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 21004);
                result = true;
            }
        } catch (Exception e) {
            // failed silently
        }
        return result;
    }


    /**
     * Returns null when not connected, when achievement is null, when steps is 0 or less, or when
     * the call throws; callers must check for null.
     */
    public PendingResult<Achievements.UpdateAchievementResult> incrementAchievement(String achievement, int steps) {
        PendingResult<Achievements.UpdateAchievementResult> result = null;
        try {
            if (apiClient != null && apiClient.isConnected() && achievement != null && steps > 0) {
                result = Games.Achievements.incrementImmediate(apiClient, achievement, steps);
            }
        } catch (Exception e) {

        }
        return result;
    }

    public PendingResult<Achievements.UpdateAchievementResult> setAchievementSteps(String achievement, int steps) {
        PendingResult<Achievements.UpdateAchievementResult> result = null;
        try {
            // Unlike incrementAchievement, a step count of 0 is accepted here.
            if (apiClient != null && apiClient.isConnected() && achievement != null && steps >= 0) {
                result = Games.Achievements.setStepsImmediate(apiClient, achievement, steps);
            }
        } catch (Exception e) {

        }
        return result;
    }

    public PendingResult<Achievements.UpdateAchievementResult> unlockAchievement(String achievement) {
        PendingResult<Achievements.UpdateAchievementResult> result = null;
        try {
            if (apiClient != null && apiClient.isConnected() && achievement != null) {
                result = Games.Achievements.unlockImmediate(apiClient, achievement);
            }
        } catch (Exception e) {

        }
        return result;
    }

    public PendingResult<Achievements.UpdateAchievementResult> revealAchievement(String achievement) {
        PendingResult<Achievements.UpdateAchievementResult> result = null;
        try {
            if (apiClient != null && apiClient.isConnected() && achievement != null) {
                result = Games.Achievements.revealImmediate(apiClient, achievement);
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Does nothing without an activity; recoverable codes get the Play Services dialog under
     * request code 21999, others a plain message dialog.
     */
    protected void showErrorDialog() {
        if (activity != null) {
            Dialog alert = null;
            // if the error is user recoverable, show the Play Services dialog
            if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
                alert = GooglePlayServicesUtil.getErrorDialog(
                        errorCode, activity, 21999, null);
            } else {
                alert = new AlertDialog.Builder(activity)
                        .setMessage("Unknown Error")
                        .setNeutralButton(android.R.string.ok, null)
                        .create();
            }
            // Guards against getErrorDialog returning no dialog.
            if (alert != null) {
                alert.show();
            }
        }
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * GoogleAuthUtil.getToken is a blocking call; the IOException, UserRecoverableAuthException
     * and GoogleAuthException cases each disconnect the client and leave the result null.
     */
    public String fetchAuthToken(Context context_, Activity activity_) {
        String result = null;

        try {
            log("fetching auth token");

            String scopes = "oauth2:";
            for (int i = 0; i < SCOPES.length; i++) {
                // Builds "oauth2:" followed by each scope and a space, in SCOPES order, leaving a
                // trailing space.
                scopes += SCOPES[i].toString();
                scopes += " ";
            }
            result = GoogleAuthUtil.getToken(
                    context_,
                    Plus.AccountApi.getAccountName(apiClient),
                    scopes);

            log("got auth token!");
        } catch (IOException e) {

            log("could not get auth token due to i/o exception");
            apiClient.disconnect();
            if (signInListener != null) {
                signInListener.onSignInFailed(Integer.MIN_VALUE);
            }

        } catch (UserRecoverableAuthException e) {
            log("could not get auth token due to recoverable exception (" + e + ")");
            // user must authorize, send them to the recovery activity
            apiClient.disconnect();
            // Starts the recovery screen under request code 21003; signInListener is not called on
            // this path.
            activity_.startActivityForResult(e.getIntent(), 21003);
        } catch (GoogleAuthException e) {
            log("could not get auth token due to auth exception (" + e + ")");
            apiClient.disconnect();
            if (signInListener != null) {
                signInListener.onSignInFailed(Integer.MIN_VALUE);
            }
        }

        // Runs after the caught failures too, where result is still null, so a failure replaces
        // the saved token with null.
        sessionToken = result;
        saveSessionToken(context_, result);
        return result;
    }

    private static void log(String s) {
        // intentionally empty, logging is disabled
    }

    /**
     * All three token helpers must use the same preferences name and key string, as written here.
     */
    private static void clearSessionToken(Context context_) {
        context_.getSharedPreferences("PrefsGooglePlusHelper", Context.MODE_PRIVATE).edit().
                remove("PrefsGooglePlusHelperSessoinToken").
                commit();
    }

    /**
     * commit writes synchronously before returning.
     */
    private static void saveSessionToken(Context context_, String sessionToken) {
        context_.getSharedPreferences("PrefsGooglePlusHelper", Context.MODE_PRIVATE).edit()
                .putString("PrefsGooglePlusHelperSessoinToken", sessionToken)
                .commit();
    }

    private static String loadSessionToken(Context context_) {
        return context_.getSharedPreferences("PrefsGooglePlusHelper", Context.MODE_PRIVATE)
                .getString("PrefsGooglePlusHelperSessoinToken", null);
    }

    public void setFriendsListener(FriendsReadyCallback listener) {
        friendsListener = listener;
    }

    /**
     * Returns a snapshot copy, so callers can iterate it while the map changes.
     */
    public List<GooglePlusFriend> getAppFriends() {
        synchronized (appFriendsById) {
            return new ArrayList<GooglePlusFriend>(appFriendsById.values());
        }
    }

    // NOTE: this is just an ID map, this doesn't check on their validity
    public void saveAppFriends(final List<GooglePlusFriend> visibleFriends) {
        // Requires init to have set context; replaces both the map and the "GPlusAppFriends"
        // preferences wholesale, and for a repeated googleId the later friend wins.
        SharedPreferences prefs = context.getSharedPreferences("GPlusAppFriends", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();

        synchronized (appFriendsById) {
            appFriendsById.clear();
            for (GooglePlusFriend friend : visibleFriends) {
                appFriendsById.put(friend.googleId, friend);
                String serialized = friend.toJsonString();
                if (serialized != null) {
                    editor.putString(friend.googleId, serialized);
                }
            }
        }

        editor.commit();
    }

    /**
     * A copy taken under the map lock; its order follows the HashMap and is not fixed.
     */
    public List<GooglePlusFriend> getFriends() {
        synchronized (friendsById) {
            return new ArrayList<GooglePlusFriend>(friendsById.values());
        }
    }

    public GooglePlusFriend getFriendById(String googleId) {
        synchronized (friendsById) {
            return friendsById.get(googleId);
        }
    }

    /**
     * Null when not connected or when no current person is available.
     */
    public GooglePlusFriend getCurrentUserAsFriend() {
        GooglePlusFriend friend = null;
        if (isConnected()) {
            Person person = Plus.PeopleApi.getCurrentPerson(apiClient);
            if (person != null) {
                friend = new GooglePlusFriend(person);
            }
        }
        return friend;
    }

    public void refreshFriends(FriendsRefreshListener listener, boolean force) {
        log("Beginning G+ friend refresh");

        long now = System.currentTimeMillis();
        SharedPreferences prefs = context.getSharedPreferences(
                "PrefsGooglePlusHelper", Context.MODE_PRIVATE);
        // With no stored time this defaults to 0, so the first unforced call refreshes.
        // Example: a refresh at T allows the next one at T + 43200000.
        long lastUpdate = prefs.getLong("LastFriendUpdate", 0L);
        // refresh at most every 12 hours (43200000 ms) unless forced
        if (force || lastUpdate + 43200000L <= now) {

            // Once a load is issued, its result in FriendsRefreshCallback sets this back
            // to false. When not connected no load is issued, so it is false and the listener fails.
            refreshingFriends = isConnected();
            if (!refreshingFriends && listener != null) {
                listener.onFailure();
            }
            // now is carried to FriendsRefreshCallback and saved as the last update time once the
            // load succeeds.
            loadVisibleCircles(null, new FriendsRefreshCallback(this, listener, now));

        } else {

            log("No need to refresh G+ friends just yet (rate limiting)");
            // Inside the 12-hour window success is reported without loading, and refreshingFriends
            // is left unchanged.
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    /**
     * Does nothing when not connected, so the callback then never runs; a null callback falls back
     * to VisibleCirclesCallback, which only fills friendsById.
     */
    public void loadVisibleCircles(String pageToken, ResultCallback<People.LoadPeopleResult> callback) {
        if (apiClient != null && apiClient.isConnected()) {
            if (callback == null) {
                PendingResult<People.LoadPeopleResult> result = Plus.PeopleApi.loadVisible(
                        apiClient, pageToken);
                result.setResultCallback(new VisibleCirclesCallback(this));
            } else {
                PendingResult<People.LoadPeopleResult> result = Plus.PeopleApi.loadVisible(
                        apiClient, pageToken);
                result.setResultCallback(callback);
            }
        }
    }

    /**
     * Read without a lock; the flag is set here and cleared by FriendsRefreshCallback.
     */
    public boolean isRefreshingFriends() {
        return refreshingFriends;
    }
}
