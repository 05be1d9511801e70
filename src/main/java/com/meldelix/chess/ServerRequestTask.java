/*
 * A base class for networked server calls that produce a Result and report it to a
 * ResponseCallback2. Subclasses build their request URLs with buildUrl or buildUrlWithSuffix,
 * which also add a push-registration token. prepareConnection then sets device, auth, access-token
 * and session-cookie headers. onResponseHeaders reads the server's client-version and
 * session-cookie headers back into fields, and onResponse or onError passes those values or the
 * mapped failure to the callback. The static cachedSessionCookie is shared by all tasks and read
 * and written under the class lock, and onFinish drops the callback so nothing is delivered
 * afterwards.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.Intent;

import com.meldelix.wfframework.adm.ADMAvailability;
import com.meldelix.wfframework.datamodel.WFGame;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;

public abstract class ServerRequestTask<Result> extends NetworkTask<Result>
{
    public static final String TAG2 = ServerRequestTask.class.getSimpleName();
    public ResponseCallback2<Result> callback;
    public WFGame.WFGameCreationType gameCreationType;
    /**
     * Set only through setRequestIdAndToken, together with authToken.
     */
    public long requestId;

    /**
     * Session cookie shared by all task instances. It is loaded from preferences when null and
     * replaced whenever a response carries a changed session cookie.
     */
    public static String cachedSessionCookie = null;

    public String sessionCookie = null;

    /**
     * Set by mapErrorCode or setFailure. onError switches on it, so it must be set before an error
     * is reported.
     */
    public ApiError failureKind;
    public String gameType;

    /**
     * Filled by parseClientVersion from the response's Client-Version header and passed on in
     * onResponse.
     */
    public int versionMajor,versionMinor;
    public boolean forceUpgrade, maintenanceMode;
    public String authToken;

    public boolean accessTokenRequired;
    public boolean loggedOut;

    public ServerRequestTask(Context context, ResponseCallback2<Result> callback)
    {
        super(context);
        this.callback = callback;
        this.accessTokenRequired = false;
        this.loggedOut = false;
    }

    @Override
    public void onPreExecute() {
    }

    public static String getPlatform()
    {
        return "Android";
    }
    /**
     * Each supported push service writes the same "device_token" key. ADM is checked second, so
     * when both are supported its id replaces the C2DM one.
     */
    public void addDeviceToken(Map<String, String> param){
        if(C2dmSupportChecker.isC2dmSupported(context)) {
            String registrationId = ServiceRegistry.getAppSettings().getPreferences().getC2dmRegistrationId();
            if(registrationId != null) {
                param.put("device_token", registrationId);
            }
        }

        if(ADMAvailability.isADMSupported(context)){
            String registrationId = ServiceRegistry.getAppSettings().getPreferences().getADMRegistrationId();
            if(registrationId != null) {
                param.put("device_token", registrationId);
            }
        }
    }
    /**
     * The login argument only feeds the hash; device_identifier and udid are both sent as the
     * instance id. The hash is SHA-1 of "name+sku, version, lowercased login" and stays empty if
     * hashing throws.
     */
    public Map<String, String> buildDeviceParams(Context context, String login)
    {
        String clientVersion = AnalyticsTracker.getAppConfig().getAppName() + AppContext.getInstallSource(AppContext.getInstance()).getAppSkuQualifierString()
            + ", " + AnalyticsTracker.getAppConfig().getClientVersion();

        String cString = clientVersion + ", " + login.toLowerCase();
        String hString = "";
        try {
            hString = HashUtils2.sha1(cString);
        } catch (NoSuchAlgorithmException e) {
            // do nothing
        } catch (UnsupportedEncodingException e) {
            // nothing
        }

        Map<String, String> params = new HashMap<>();
        params.put("device_identifier", DeviceUtils.getInstanceId(context));
        params.put("device_model", DeviceUtils.getModel());
        params.put("client_version", String.valueOf(AnalyticsTracker.getAppConfig().getClientVersion()));
        params.put("hash", hString);
        params.put("udid", DeviceUtils.getInstanceId(context));
        return params;
    }

    /**
     * The caller's map is changed, because device_token may be added to it. Example: host H,
     * controller "games", params {a=1} gives "H/games?a=1", form-encoded as UTF-8. The parameter
     * order follows the map's iteration order.
     */
    public String buildUrl(String host, String controller, Map<String, String> params)
    {
        if(params == null){
            params = new HashMap<>();
        }
        addDeviceToken(params);
        StringBuilder buf = new StringBuilder(host);
        buf.append('/');
        buf.append(controller);
        if (!params.isEmpty()) {
            buf.append('?');
            buf.append(URLEncodedUtils.format(ParamUtils.toNameValuePairs(params), "UTF-8"));
        }
        return buf.toString();
    }

    public String buildUrlWithSuffix(String host, String controller, Map<String, String> params, String suffix)
    {
        if(params == null){
            params = new HashMap<>();
        }
        addDeviceToken(params);
        StringBuilder buf = new StringBuilder(host);
        buf.append("/");
        buf.append(controller);

        if (!params.isEmpty()) {
            buf.append("?");
            buf.append(URLEncodedUtils.format(ParamUtils.toNameValuePairs(params), "UTF-8"));
            // The suffix is appended as given, without encoding. It follows "&" when there are
            // parameters and "?" when there are none.
            if (suffix != null) {
                buf.append("&");
                buf.append(suffix);
            }
        } else if (suffix != null) {
            buf.append("?");
            buf.append(suffix);
        }

        return buf.toString();
    }

    public void putIfNotNull(Map<String, String> map, String key, String value)
    {
        if (value != null) {
            map.put(key,value);
        }
    }

    /**
     * A null list gives null and an empty list gives "". For example, [1, 2, 3] with "," gives
     * "1,2,3", and a null element appears as "null".
     */
    public String joinLongs(List<Long> longs, String delimiter) {

        String result = null;

        if (longs != null)
        {
            StringBuilder tempBuilder = new StringBuilder();
            boolean first = true;
            for (Long value : longs)
            {
                if (!first)
                {
                    tempBuilder.append(delimiter);
                }

                tempBuilder.append(String.valueOf(value));
                first = false;
            }
            result = tempBuilder.toString();

        }
        return result;

    }
    /**
     * Same joining rules as joinLongs; a null string element is appended as "null".
     */
    public String joinStrings(List<String> strings, String delimiter) {

        String result = null;

        if (strings != null)
        {
            StringBuilder tempBuilder = new StringBuilder();
            boolean first = true;
            for (String value : strings)
            {
                if (!first)
                {
                    tempBuilder.append(delimiter);
                }

                tempBuilder.append(value);
                first = false;
            }
            result = tempBuilder.toString();

        }
        return result;

    }
    /**
     * Expects four comma-separated fields: major, minor, force flag, maintenance flag. For
     * example, "3, 12, 0, 1" gives major 3, minor 12, forceUpgrade false and maintenanceMode true.
     */
    public void parseClientVersion(String clientVersion) {
        if (clientVersion == null)
            return;
        
        String tmp = clientVersion;
        
        String temp = null;
        int index = tmp.indexOf(",");
        String majorText = tmp.substring(0, index).trim();
        tmp = tmp.substring(index + 1, tmp.length());

        index = tmp.indexOf(",");
        String minorText = tmp.substring(0, index).trim();
        tmp = tmp.substring(index + 1, tmp.length());
        
        index = tmp.indexOf(",");
        temp = tmp.substring(0, index).trim();
        
        // Only the exact text "1" after trimming counts as true; any other value is false.
        boolean force = temp.equals("1");
        tmp = tmp.substring(index + 1, tmp.length());
        
        temp = tmp.substring(0, tmp.length()).trim();
        boolean maintenance = temp.equals("1");
        
        // The fields are assigned only after every piece has been cut out. If there are too few
        // commas, substring throws earlier, and if a version is not numeric, Integer.valueOf
        // throws, so in both cases all four fields keep their old values.
        this.versionMajor = Integer.valueOf(majorText);
        this.versionMinor = Integer.valueOf(minorText);
        this.forceUpgrade = force;
        this.maintenanceMode = maintenance;
    }

    public boolean parseSessionCookie(String cookie) {
        if (cookie == null)
        {
            return false;
        }

        // Holds the same class lock that prepareConnection uses when it reads the cache.
        synchronized (ServerRequestTask.class)
        {
            try {
                List<HttpCookie> cookies = HttpCookie.parse(cookie);
                if (cookies != null && cookies.size() > 0)
                {
                    // Scans from the last parsed cookie back to the first, so if several are named
                    // _CWFServer_session, the last one wins.
                    for (int i = cookies.size() - 1; i >= 0; i--)
                    {
                        HttpCookie httpCookie = cookies.get(i);

                        if ("_CWFServer_session".equals(httpCookie.getName()))
                        {
                            // The preference is written only when the cookie text differs from the
                            // cached value, which avoids storing the same cookie again.
                            if (!httpCookie.toString().equals(cachedSessionCookie))
                            {
                                ServiceRegistry.getUserSettings().getUserPreferences().setUserSessionCookie(httpCookie.toString());
                            }
                            cachedSessionCookie = httpCookie.toString();
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    public void setRequestIdAndToken(long requestId, String authToken){
        this.requestId = requestId;
        this.authToken = authToken;
    }
    
    public void setFailure(ApiError type, String reason) {
        this.failureKind = type;
        // The ordinal of the error type is used as the numeric error code.
        setError(failureKind.ordinal(), reason);
    }
    
    @Override
    public void prepareConnection(HttpURLConnection connection)
    {
        String clientVersion = AnalyticsTracker.getAppConfig().getAppName() + AppContext.getInstallSource(AppContext.getInstance()).getAppSkuQualifierString()
                + "/" + AnalyticsTracker.getAppConfig().getClientVersion();
        
        connection.setRequestProperty("User-Agent", clientVersion);
        // Spaces are replaced with %20 so the OS and model strings are sent without spaces.
        connection.setRequestProperty("Device-OS", DeviceUtils.getOsVersion().replace(" ", "%20"));
        connection.setRequestProperty("Device-Id", DeviceUtils.getInstanceId(context));
        connection.setRequestProperty("Device-Model", DeviceUtils.getModel().replace(" ", "%20"));
        connection.setRequestProperty("Device-Platform", getPlatform());

        connection.setRequestProperty("Cache-Control", "no-cache"); //$NON-NLS-1$
        connection.setRequestProperty("Pragma", "no-cache"); //$NON-NLS-1$
        
        if (getAuthToken() != null) {
            connection.setRequestProperty("Authorization", getAuthToken());
        }

        // The access token is sent only when the task requires it and the user session has a token
        // and is logged in.
        if(this.isAccessTokenRequired())
        {
            if(AnalyticsTracker.getUserSession().getAccessToken() != null && AnalyticsTracker.getUserSession().isLoggedIn())
            {
                connection.setRequestProperty("X-Access-Token", AnalyticsTracker.getUserSession().getAccessToken());
            }
        }

        if(isLoggedOut())
        {
            AppContext.getInstance().onUserLoggedOut();
            throw null;
        }

        // On first use in a process, the cookie cache is loaded from stored preferences.
        if(cachedSessionCookie == null) {
            cachedSessionCookie = ServiceRegistry.getAppSettings().getPreferences().getUserSessionCookie();
        }

        synchronized (ServerRequestTask.class)
        {
            if (cachedSessionCookie != null)
            {
                connection.setRequestProperty("Cookie", cachedSessionCookie);
            }
        }
    }

    @Override
    public int mapErrorCode(int errorCode) {
        // Records the typed failure so that onError can choose its side effect; the returned code
        // is the parent's.
        this.failureKind = toFailureKind(errorCode);
        return super.mapErrorCode(errorCode); //No different than parent
    }

    /**
     * The same action as ServerRequest's, which the receivers register for.
     */
    public static String getDeauthorizedAction(Context context) {
        return ServerRequest.getDeauthorizedAction(context);
    }

    /**
     * Subclasses can return false to suppress the broadcast that onError sends on
     * UnauthorizedAccess.
     */
    public boolean shouldSendDeauthBroadcast() {
        return true;
    }
    
    @Override
    public void onError() {
        if (callback != null) {
            // A non-zero responseCode goes to the error path. With zero, the existing result is
            // delivered through handleResult.
            if (responseCode != 0)
            {
                switch (failureKind) {
                    case UnauthorizedAccess:
                        if (shouldSendDeauthBroadcast()) {
                            context.sendBroadcast(new Intent(getDeauthorizedAction(context)));
                        }
                    break;
                    case GdprAccountSuspended:
                        ServiceRegistry.getSessionManager().getSession().onAccountSuspended();
                        break;
                    case GdprAccountUnderDeletion:
                        ServiceRegistry.getSessionManager().getSession().onAccountUnderDeletion();
                        break;
                    default:
                        break;
                }
                callback.handleError(0, failureKind, errorMessage);
            }
            else
            {
                callback.handleResult(0, result);
            }
        }
        // Runs even when the callback is null, so the session manager is notified of every
        // finished request.
        ServiceRegistry.getSessionManager().onRequestFinished();
    }

    @Override
    public void onFinish() {
        // After this call, onError and onResponse skip the callback.
        this.callback = null;
    }
    
    @Override
    public void onResponse() {
        // The version and maintenance values come from onResponseHeaders, so headers must be
        // processed before this call.
        if (callback != null && responseCode == 0) {
            callback.handleResponse(0, versionMajor, versionMinor, forceUpgrade, maintenanceMode, result); 
        }
    }

    @Override
    public void onResponseHeaders(HttpURLConnection connection)
    {
        String clientVersion = connection.getHeaderField("Client-Version");
        if (clientVersion != null)
        {
            parseClientVersion(clientVersion);
        }

        List<String> setCookieValues = null;

        Map<String, List<String>> headers = connection.getHeaderFields();
        if (headers != null)
        {
            setCookieValues = headers.get("Set-Cookie");
        }

        int cookiesSize = setCookieValues == null ? 0 : setCookieValues.size();

        // Stops at the first Set-Cookie value that holds the session cookie; later values are not
        // examined.
        for (int i = 0; i < cookiesSize; i++)
        {
            String cookie = setCookieValues.get(i);
            if (parseSessionCookie(cookie))
            {
                break;
            }
        }
    }

    public WFGame.WFGameCreationType getGameCreationType() {
        return gameCreationType;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getGameType() {
        return this.gameType;
    }

    public boolean isAccessTokenRequired()
    {
        return this.accessTokenRequired;
    }

    public boolean isLoggedOut()
    {
        return this.loggedOut;
    }

    public void setGameCreationType(WFGame.WFGameCreationType gameCreationType) {
        this.gameCreationType = gameCreationType;
    }

    public void setAccessTokenRequired(boolean accessTokenRequired)
    {
        this.accessTokenRequired = accessTokenRequired;
    }

    public void setGameType(String gameType)
    {
        this.gameType = gameType;
    }

    public void setLoggedOut(boolean loggedOut)
    {
        this.loggedOut = loggedOut;
    }

    /**
     * Maps a raw server error code to ApiError through ChessServerClient.
     */
    public ApiError toFailureKind(int errorCode)
    {
        return ChessServerClient.toErrorType(errorCode);
    }
}
