/*
 * Handles privacy requests for the signed-in player. It builds deletion and privacy portal URLs,
 * and it fetches a privacy pin that is cached in the "privacy" shared preferences for a week. It
 * reads the player's CCPA status from the "ccpa_all_games" experiment, and it shows blocking
 * dialogs when account state changes. In fetchPin, a fresh cached pin short-circuits the network
 * call; otherwise the account service is asked for a pin, parsePinResponse extracts it, and it is
 * stored with a timestamp before being handed back. openCcpaPortal builds on fetchPin. The onStart
 * and onStop account callbacks arrive only after register has added this object as a listener.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.gdpr.ui.ModalBlockingActivity;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.gamelist.GameListHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PrivacyManager implements AccountStateListener {

    /**
     * NotInCa doubles as the fallback: it is returned when the experiment is missing, its variant
     * is unknown, or the config fetch fails.
     */
    public enum CcpaStatus {
        NotInCa,
        InCaNoStatus,
        OptedIn,
        OptedOut
    }

    // A cached pin is reused for one week
    private static final long FETCH_PIN_DELAY = 3600000 * 24 * 7;

    /**
     * Preferences file holding the last pin and the time it was fetched, in milliseconds since the
     * epoch.
     */
    private static final String PREFS = "privacy";
    private static final String KEY_LAST_FETCH = "last_fetch";
    private static final String KEY_PIN = "pin";

    /**
     * With a signed-in user who has an account id and a non-empty pin, this returns
     * .../portal/#/app/<gameId>/player/<accountId>/request/delete?playerPin=<pin>&locale=<country>.
     * Otherwise it returns the portal root with only an "app" query parameter.
     */
    public String buildDeletionUrl(String pin) {
        Uri.Builder uriBuilder = new Uri.Builder();

        uriBuilder.scheme("https")
                .authority("privacy-portal.example")
                .appendPath("portal/#");

        WFUser user = ServiceLocator.getUserCenter().getCurrentUser();

        // If any one of these is missing, the result falls back to the general portal page rather
        // than a player-specific one.
        if (user == null || user.getMeldelixAccountId().isEmpty() || pin == null || pin.isEmpty()) {
            uriBuilder.appendQueryParameter("app", Integer.toString(GameListHelper.XPromoGame.CHESS.getGameId()));
        } else {
            uriBuilder.appendPath("app")
                    .appendPath(Integer.toString(GameListHelper.XPromoGame.CHESS.getGameId()))
                    .appendPath("player")
                    .appendPath(user.getMeldelixAccountId())
                    .appendPath("request/delete")
                    .appendQueryParameter("playerPin", pin)
                    .appendQueryParameter("locale", Locale.getDefault().getCountry().toLowerCase());
        }

        String urlString = uriBuilder.build().toString();

        try {
            // appendPath encodes "portal/#" as "portal%2F%23", and the multi-part "request/delete"
            // segment is encoded the same way. Decoding the whole string restores the literal '/'
            // and '#', and it also decodes the pin and the account id.
            urlString = URLDecoder.decode(urlString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }

        return urlString;
    }

    /**
     * Same as buildDeletionUrl, except the player-specific URL ends at the player segment and has
     * no "request/delete" path and no locale parameter.
     */
    public String buildPrivacyUrl(String pin) {
        Uri.Builder uriBuilder = new Uri.Builder();

        uriBuilder.scheme("https")
                .authority("privacy-portal.example")
                .appendPath("portal/#");

        WFUser user = ServiceLocator.getUserCenter().getCurrentUser();

        if (user == null || user.getMeldelixAccountId().isEmpty() || pin == null || pin.isEmpty()) {
            uriBuilder.appendQueryParameter("app", Integer.toString(GameListHelper.XPromoGame.CHESS.getGameId()));
        } else {
            uriBuilder.appendPath("app")
                    .appendPath(Integer.toString(GameListHelper.XPromoGame.CHESS.getGameId()))
                    .appendPath("player")
                    .appendPath(user.getMeldelixAccountId())
                    .appendQueryParameter("playerPin", pin);
        }

        String urlString = uriBuilder.build().toString();

        try {
            urlString = URLDecoder.decode(urlString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }

        return urlString;
    }

    public void fetchPin(PinCallback callback) {

        final ChessApplication application = ChessApplication.getChessApplication();
        final SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final long lastFetch = prefs.getLong(KEY_LAST_FETCH, 0);
        final String pin = prefs.getString(KEY_PIN, "");

        final long now = System.currentTimeMillis();
        // The cached pin is used only when it is non-empty and was fetched less than 604,800,000
        // ms ago. Example: fetched at time T, it is served from cache until T + 7 days and
        // refetched after that.
        if (lastFetch + FETCH_PIN_DELAY > now && !TextUtils.isEmpty(pin)) {
            if (callback != null) {
                callback.onPin(pin);
            }
            return;
        }

        WFUser user = ServiceLocator.getUserCenter().getCurrentUser();
        if (user == null) {
            if (callback != null) {
                // Without a signed-in user, no request is made and the callback gets an
                // Unrecognized error.
                callback.onError(ApiError.Unrecognized, "GDPR Compliance Pin Generation failed", null);
            }
            return;
        }

        final String meldelixAccountId = user.getMeldelixAccountId();

        FrameworkServices.accountService().requestPrivacyPin(ChessApplication.getInstance(),
                meldelixAccountId,
                new ResponseCallback2<JsonObject>() {
                    @Override
                    public void handleError(int tag, ApiError error, String message) {
                        if (callback != null) {
                            callback.onError(error, message, null);
                        }
                    }

                    @Override
                    public void handleResult(int tag, JsonObject response) {
                        // The pin may be null when parsing fails. Putting null into
                        // SharedPreferences removes the "pin" key, so the next call reads "" and
                        // fetches again despite the new timestamp.
                        final String pin = parsePinResponse(response);
                        prefs.edit()
                                .putString(KEY_PIN, pin)
                                .putLong(KEY_LAST_FETCH, System.currentTimeMillis())
                                .apply();
                        if (callback != null) {
                            callback.onPin(pin);
                        }
                    }

                    @Override
                    public void handleResponse(int tag,
                                  int queuedBytes,
                                  int finishedBytes,
                                  boolean initialCallback,
                                  boolean finishedProcessingQueue,
                                  JsonObject result) {

                    }
                }, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void fetchCcpaStatus(final StatusCallback callback) {
        ChessApplication application = ChessApplication.getChessApplication();

        List<String> list = new ArrayList<>();
        list.add("ccpa_all_games");

        // The cache is initialized with "ccpa_all_games" as the only requested experiment, and the
        // status is derived from the configs it returns.
        PrefsCache.getInstance().init(application.getApplicationContext(), application.getMeldelixAppId(), application.getAppId(), false, new HashMap<>(), new PrefsCache.Callback() {
            @Override
            public void onSuccess(List<ExperimentConfig> configs) {
                if (callback == null) {
                    return;
                }

                ExperimentConfig ccpaAllGames = null;

                // The first config named "ccpa_all_games" wins, and later duplicates are ignored.
                for (ExperimentConfig config : configs) {
                    if ("ccpa_all_games".equals(config.getExperiment())) {
                        ccpaAllGames = config;
                        break;
                    }
                }

                CcpaStatus status = CcpaStatus.NotInCa;
                if (ccpaAllGames != null) {
                    String variant = ccpaAllGames.getVariant();
                    switch (variant) {
                        case "OptedOut":
                            status = CcpaStatus.OptedOut;
                            break;
                        case "OptedIn":
                            status = CcpaStatus.OptedIn;
                            break;
                        case "InCaNoStatus":
                            status = CcpaStatus.InCaNoStatus;
                            break;
                        // Any unrecognized variant leaves the status at NotInCa.
                        default:
                            break;
                    }
                }

                callback.onStatus(status);
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    // A failed fetch is reported as NotInCa, not as an error, so callers always
                    // receive a status.
                    callback.onStatus(CcpaStatus.NotInCa);
                }
            }
        }, list);
    }

    private String parsePinResponse(JsonObject response) {
        if (response == null) {
            return null;
        }
        // A non-null error_data is only logged; whether a pin is returned depends solely on
        // status_code being 0 and a data object being present.
        JsonElement errorObject = JsonUtils.readJsonObject(response,"error_data");
        if (errorObject != null && !errorObject.isJsonNull()) {
            ErrorReporter.getInstance().log("GDPR Compliance Pin Generation error occurred: " + response.toString());
        }

        int statusCode = JsonUtils.getInt(response, "status_code");
        JsonObject dataObject = JsonUtils.readJsonObject(response, "data");
        if (dataObject != null && statusCode == 0) {
            return JsonUtils.getString(dataObject, "pin");
        } else {
            ErrorReporter.getInstance().log("GDPR Compliance Pin was not successfully generated");
            return null;
        }
    }

    public boolean isCcpaEnabled() {
        PrefsCache cache = PrefsCache.getInstance();
        ExperimentConfig entry = cache.getEntry("cwf_ccpa");
        // false is passed as the fallback value for the "enabled" key of the cwf_ccpa entry.
        return PrefsCache.getBooleanValue(entry, "enabled", false);
    }

    public boolean isDataRequestEnabled() {
        PrefsCache cache = PrefsCache.getInstance();
        ExperimentConfig entry = cache.getEntry("cwf_data_request");
        // Same pattern as isCcpaEnabled, reading "data_request_enabled" from the cwf_data_request
        // entry.
        return PrefsCache.getBooleanValue(entry, "data_request_enabled", false);
    }

    @Override
    public void onStart() {
        // An account start event shows the "gdpr_account_in_deletion_dialog" blocking screen.
        showDialog("gdpr_account_in_deletion_dialog");
    }

    @Override
    public void onStop() {
        // An account stop event shows the "gdpr_account_suspended_dialog" blocking screen.
        showDialog("gdpr_account_suspended_dialog");
    }

    public void register() {
        registerListener();
    }

    public void openCcpaPortal(final Activity activity, final Runnable callback) {
        // The callback runs on every path: after the browser is launched, when the launch is
        // skipped, or on a pin error.
        fetchPin(new PinCallback() {
            @Override
            public void onError(ApiError error, String message, JsonObject response) {
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onPin(String pin) {
                WFUser user = ServiceRegistry.getUserCenter().getCurrentUser();
                // A null user, pin or activity silently skips opening the portal.
                if (user != null && pin != null && activity != null) {
                    String ccpaPage = "https://privacy-portal.example/portal/#/app/%s/player/%s/ccpa?playerPin=%s";
                    // The placeholders are filled in order: game id, account id, pin. Example:
                    // game 5, account "abc" and pin "123" give
                    // .../app/5/player/abc/ccpa?playerPin=123.
                    String url = String.format(ccpaPage, Integer.toString(GameListHelper.XPromoGame.CHESS.getGameId()),
                            user.getMeldelixAccountId(), pin);
                    // "android.intent.action.VIEW" is the standard view action, so the URL opens
                    // in whatever app handles web links.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }

                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    public interface StatusCallback {
        void onStatus(CcpaStatus status);
    }

    public interface PinCallback {
        void onPin(String pin);

        void onError(ApiError error, String message, JsonObject response);
    }

    private void showDialog(final String type) {
        // Account callbacks can arrive from any context, so launching the modal screen is handed
        // to ThreadUtils.runOnUiThreadImmediate.
        ThreadUtils.runOnUiThreadImmediate(() -> showBlockingDialog(type));
    }

    private static void showBlockingDialog(String type) {
        ModalBlockingActivity.startModalBlocking(type);
    }

    private void registerListener() {
        FrameworkServices.accountService().addStateListener(this);
    }
}
