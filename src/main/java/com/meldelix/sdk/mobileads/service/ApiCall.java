/*
 * Base for a JSON POST service request: a subclass supplies the body parameters and turns the HTTP
 * response into its result type. The URL is fixed at construction from the shared default base
 * plus plugin, optional version and method, and setURL can replace it. execute hands the work to
 * an executor, which builds the body and headers there, sends the request synchronously, then
 * calls createResult and postExecute. Token, timeout and app id setters should run before execute
 * so that the worker thread sees them.
 */
package com.meldelix.sdk.mobileads.service;

import android.text.TextUtils;
import android.util.Log;

import com.meldelix.sdk.mobileads.execution.AsyncExecutionBlock;
import com.meldelix.sdk.mobileads.execution.CompletionBlock;
import com.meldelix.sdk.mobileads.execution.ServiceThreadPoolExecutor;
import com.meldelix.sdk.mobileads.network.SimpleHttpRequest;
import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A generic abstract class to represent making asynchronous
 * service api calls, the appropriate methods should be overwritten.
 */
public abstract class ApiCall<Result extends ApiResult> {
    private static final String LOG_TAG = ApiCall.class.getSimpleName();

    // backend data out parameters
    private static final String HTTP_METHOD = "POST";
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    private static final String MELDELIX_API_URL = "https://api.service.example/";
    private final String mVersion;
    private final String mPlugin;
    private final String mMethod;
    private ApiToken mToken;
    private String mURL;
    private int mConnectionTimeoutOverride;
    private String mOverrideAppId;
    /**
     * Shared, mutable base URL; changing it affects only calls constructed afterwards, since each
     * constructor copies it into mURL.
     */
    private static String DEFAULT_URL = MELDELIX_API_URL;

    public ApiCall(String plugin, String method){
        this(plugin, method, null);
    }

    public ApiCall(String plugin, String method, String version){
        mURL = DEFAULT_URL;
        mPlugin = plugin;
        mMethod = method;
        mVersion = version;
        // Example: with base B, plugin "ads", version "v2" and method "load", the URL becomes B +
        // "ads/v2/load". No slash is added between the base and the plugin, so the base must end
        // with one.
        mURL += plugin;

        if(version != null){
            mURL += "/" + version;
        }

        mURL += "/" + method;
    }

    /**
     * Sets the base URL for all service API calls to use. Empty values are ignored.
     */
    public static void setDefaultURL(String url)
    {
        if (!TextUtils.isEmpty(url))
            DEFAULT_URL = url;
    }

    /**
     * This is the main JSON object you should build to pass to the API
     * @throws JSONException
     */
    public abstract JSONObject getParameters() throws JSONException;
    public abstract Result createResult(SimpleHttpResponse response);

    /**
     * A null parameters object still sends the empty JSON object "{}", encoded as UTF-8 to match
     * the charset in the content type header.
     */
    public byte[] buildRequestBody() throws JSONException, UnsupportedEncodingException {
        JSONObject parameters = getParameters();

        String serPostData = "{}";
        if (parameters != null) {
            serPostData = parameters.toString();
        }

        return serPostData.getBytes("UTF-8");
    }

    /**
     * If a request parameter need to go through HTTP header, overwrite this method
     */
    public Map buildRequetHeader() {
        Map headerMap = new HashMap();
        headerMap.put(Header.Accept_Encoding, "gzip");
        headerMap.put(Header.Content_Type, CONTENT_TYPE);
        // Without a token, only the encoding and content type headers are sent; with one, the
        // override app id, when set, replaces the token's app id.
        if (mToken == null) {
            return headerMap;
        }

        headerMap.put(Header.Authorization, mToken.getAuthToken());
        headerMap.put(Header.App_Id, mOverrideAppId == null ? mToken.getAppId() : mOverrideAppId);
        headerMap.put(Header.Network_Id, String.valueOf(mToken.getSnid()));
        return headerMap;
    }

    public String getPlugin() {
        return mPlugin;
    }

    public String getMethod() {
        return mMethod;
    }

    public ApiToken getToken() {
        return mToken;
    }

    public String getURL() {
        return mURL;
    }

    public void postExecute(Result result) {
    }

    public SimpleHttpRequest execute(CompletionBlock<Result> completionBlock) {
        return execute(ServiceThreadPoolExecutor.getSharedThreadPool(), completionBlock);
    }

    public SimpleHttpRequest execute(
            Executor executor,
            CompletionBlock<Result> completionBlock) {
        // The request object is created here and returned at once, so the caller holds it while
        // its body, headers and timeout are filled in later on the executor thread.
        final SimpleHttpRequest httpRequest =
                new SimpleHttpRequest(mURL, ApiCall.HTTP_METHOD);

        executor.execute(new AsyncExecutionBlock<Result>(completionBlock) {
            @Override
            public Result execute() {
                SimpleHttpResponse httpResponse = null;

                try {
                    byte[] bodyByteArray = buildRequestBody();
                    httpRequest.setBody(bodyByteArray);
                    Map headerMap = buildRequetHeader();
                    httpRequest.setHeaderMap(headerMap);

                    // Zero or a negative value leaves the request's own timeout in place.
                    if (mConnectionTimeoutOverride > 0) {
                        httpRequest.setConnectionTimeout(mConnectionTimeoutOverride);
                    }

                    httpResponse = httpRequest.executeSynchronously();
                } catch (Exception e) {
                    Log.w(LOG_TAG,
                            "Exception creating httpRequest for call " + mPlugin + "." + mMethod, e);
                    httpResponse = new SimpleHttpResponse(e);
                }
                Result result = createResult(httpResponse);
                postExecute(result);
                return result;
            }
        });
        return httpRequest;
    }

    public void setConnectionTimeout(int timeout) {
        mConnectionTimeoutOverride = timeout;
    }

    public void setOverrideAppId(String appId) {
        mOverrideAppId = appId;
    }

    public void setToken(ApiToken token) {
        mToken = token;
    }

    public void setURL(String url) {
        mURL = url;
    }

    public static String getDefaultURL() {
        return DEFAULT_URL;
    }

    public interface Header {
        String Content_Type = "Content-Type";
        String Authorization = "Authorization";
        String App_Id = "App-Id";
        String Network_Id = "Network-Id";
        String Accept_Encoding = "Accept-Encoding";
    }
}
