package com.meldelix.chess;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request to the game server (MeldelixApiClient's requests). It builds URLs under the server
 * URL, sends the session cookie and the encoded authentication of the user it runs for, keeps the
 * session cookie of the reply, and ends with its RequestCallback: onProgress with the reply's
 * client-version fields and the parsed result, then onSuccess with the result, or onFailure with the error that toErrorCode (or a subclass's reportError) chose for the status.
 * A 401 also broadcasts the deauthorized action, unless shouldBroadcastDeauth says no.
 */
public abstract class ServerRequest<T> extends HttpTask<T> {

    protected RequestCallback<T> callback;
    protected int requestId = 0;
    /** Set by a subclass's reportError to replace the mapping of the status code. */
    protected ApiError errorCode = null;

    protected long syncId = -1;
    protected String authentication = null;
    protected String gameType = null;
    protected boolean useAccessToken = false;
    protected boolean useGoogleToken = false;

    /** From the reply's "Client-Version: major, minor, force, maintenance" header. */
    protected int versionMajor = 0;
    protected int versionMinor = 0;
    protected boolean forceUpgrade = false;
    protected boolean maintenanceMode = false;

    public ServerRequest(Context context, RequestCallback<T> callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * The action of the broadcast sent when the server refuses the session (401).
     */
    public static String getDeauthorizedAction(Context context) {
        return context.getApplicationContext().getPackageName() + ".user_deauthorized";
    }

    /** The last "_CWFServer_session" cookie the server set, kept with ServerRequestTask's; sent with every request. */
    public static String getSessionCookie() {
        synchronized (ServerRequestTask.class) {
            return ServerRequestTask.cachedSessionCookie;
        }
    }

    /** Sends the session cookie, when there is one, on a request of another generation (platform API, clubs). */
    public static void sendSessionCookie(java.net.HttpURLConnection connection) {
        String cookie = getSessionCookie();
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
    }

    public static void setSessionCookie(String cookie) {
        synchronized (ServerRequestTask.class) {
            ServerRequestTask.cachedSessionCookie = cookie;
        }
    }

    /**
     * @param syncId id of the user the request runs for (the current user)
     * @param authentication encoded authentication sent as the Authorization header, or null
     */
    public void setSyncAndAuth(long syncId, String authentication) {
        this.syncId = syncId;
        this.authentication = authentication;
    }

    public long getSyncId() {
        return this.syncId;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getGameType() {
        return this.gameType;
    }

    public void setUseAccessToken(boolean useAccessToken) {
        this.useAccessToken = useAccessToken;
    }

    public void setUseGoogleToken(boolean useGoogleToken) {
        this.useGoogleToken = useGoogleToken;
    }

    /**
     * host + "/" + path, then "?" and the form-encoded parameters (name=value joined by "&") when
     * there are any.
     */
    public String buildUrlWithParams(String host, String path, Map<String, String> params) {
        StringBuilder url = new StringBuilder(host);
        url.append('/');
        url.append(path);
        if (params != null && !params.isEmpty()) {
            char separator = '?';
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.append(separator);
                url.append(formEncode(entry.getKey()));
                url.append('=');
                url.append(formEncode(entry.getValue()));
                separator = '&';
            }
        }
        return url.toString();
    }

    /**
     * buildUrlWithParams, then the suffix as given, without URL encoding: joined with & after the
     * parameters, or with ? when there are none.
     */
    public String buildUrl(String host, String path, Map<String, String> params, String suffix) {
        String url = buildUrlWithParams(host, path, params);
        if (suffix == null) {
            return url;
        }
        return url + ((params != null && !params.isEmpty()) ? '&' : '?') + suffix;
    }

    /**
     * The device parameters of account creation and login: the device id (as device_identifier and
     * udid), the model, the client version, and hash = SHA-1 of "package, version, lower(login)".
     */
    public Map<String, String> buildDeviceParams(Context context, String login) {
        String clientVersion = getClientVersion(context);
        String hash = "";
        try {
            hash = HashUtils2.sha1(context.getPackageName() + ", " + clientVersion + ", " + login.toLowerCase());
        } catch (NoSuchAlgorithmException e) {
            // sent without a hash
        } catch (UnsupportedEncodingException e) {
            // sent without a hash
        }
        String deviceId = DeviceUtils.getDeviceId(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_identifier", deviceId);
        params.put("device_model", Build.MODEL);
        params.put("client_version", clientVersion);
        params.put("hash", hash);
        params.put("udid", deviceId);
        return params;
    }

    public void putIfNotNull(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /** The values joined by the delimiter, or null for a null list. */
    public String joinStrings(List<String> values, String delimiter) {
        return values == null ? null : android.text.TextUtils.join(delimiter, values);
    }

    /** Fails the request with the given error: it is reported in place of the one the status gives. */
    public void setError(ApiError code, String message) {
        setError(code.ordinal(), message);
        this.errorCode = code;
    }

    /**
     * The error of a failed request's status: 401 unauthorized, 418 account merge in progress,
     * 500 server error, 600 client error, 601/602 no connection, anything else unrecognized.
     */
    protected ApiError toErrorCode(int code) {
        switch (code) {
            case 401:
                return ApiError.UnauthorizedAccess;
            case 418:
                return ApiError.AccountMergeInProgress;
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

    protected boolean shouldBroadcastDeauth() {
        return true;
    }

    @Override
    protected void prepareConnection(HttpURLConnection connection) {
        connection.setRequestProperty("Device-OS", Build.VERSION.RELEASE.replace(" ", "%20"));
        connection.setRequestProperty("Device-Id", DeviceUtils.getDeviceId(context));
        connection.setRequestProperty("Device-Model", Build.MODEL.replace(" ", "%20"));
        connection.setRequestProperty("Device-Platform", "Android");
        connection.setRequestProperty("Cache-Control", "no-cache");
        connection.setRequestProperty("Pragma", "no-cache");
        if (this.authentication != null) {
            connection.setRequestProperty("Authorization", this.authentication);
        }
        String cookie = getSessionCookie();
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
    }

    /**
     * Reads the client-version fields and keeps the session cookie of a successful reply.
     */
    @Override
    protected void onAfterResponse(HttpURLConnection connection) {
        String clientVersion = connection.getHeaderField("Client-Version");
        if (clientVersion != null) {
            String[] parts = clientVersion.split(",");
            this.versionMajor = Integer.parseInt(parts[0].trim());
            this.versionMinor = Integer.parseInt(parts[1].trim());
            this.forceUpgrade = "1".equals(parts[2].trim());
            this.maintenanceMode = "1".equals(parts[3].trim());
        }
        Map<String, List<String>> headers = connection.getHeaderFields();
        List<String> values = (headers != null) ? headers.get("Set-Cookie") : null;
        if (values == null) {
            return;
        }
        for (String value : values) {
            try {
                for (HttpCookie cookie : HttpCookie.parse(value)) {
                    if ("_CWFServer_session".equals(cookie.getName())) {
                        setSessionCookie(cookie.toString());
                        return;
                    }
                }
            } catch (IllegalArgumentException e) {
                // not a cookie this client keeps
            }
        }
    }

    /**
     * Ends the request with its callback (run() calls it after execute and onResultReady).
     */
    @Override
    public void onSuccess() {
        if (this.statusCode == 0) {
            if (this.callback != null) {
                this.callback.onProgress(this.requestId, this.versionMajor, this.versionMinor, this.forceUpgrade, this.maintenanceMode, this.result);
                this.callback.onSuccess(this.requestId, this.result);
            }
            return;
        }
        if (this.statusCode == 401 && shouldBroadcastDeauth() && this.context != null) {
            this.context.sendBroadcast(new Intent(getDeauthorizedAction(this.context)));
        }
        if (this.callback != null) {
            ApiError error = (this.errorCode != null) ? this.errorCode : toErrorCode(this.statusCode);
            this.callback.onFailure(this.requestId, error, this.statusMessage);
        }
    }

    private static String formEncode(String value) {
        try {
            return (value != null) ? URLEncoder.encode(value, "UTF-8") : "";
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String getClientVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return (version != null) ? version : "";
        } catch (Exception e) {
            return "";
        }
    }
}
