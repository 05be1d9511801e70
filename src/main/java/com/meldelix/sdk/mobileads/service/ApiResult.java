/*
 * Holds the outcome of a service call: parsed JSON data, or an error type and message, plus two
 * auth flags derived once from the error type at construction. Parsing a response prefers the JSON
 * body. With no body, the error comes from the response headers or from a synthetic no-response
 * entry, and parse failures record the exception class name as the type. The second constructor
 * builds a result without a real response and substitutes a synthetic one.
 */
package com.meldelix.sdk.mobileads.service;

import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {
    public static final String NO_RESPONSE_ERROR_TYPE = "NoResponseBody";
    public static final String OK_STATUS_MESSAGE = "OK";
    private final SimpleHttpResponse mHttpResponse;
    private Object mData;
    private String mErrorType;
    private String mErrorMessage;
    private final boolean mAuthException;
    private final boolean mSessionExpired;
    public ApiResult(SimpleHttpResponse httpResponse) {
        mHttpResponse = httpResponse;
        try {
            JSONObject dataJSONObject = mHttpResponse.getBodyAsJSONObject("UTF-8");
            if (dataJSONObject == null){
                handleNoData();
            } else {
                mData = dataJSONObject;
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            mErrorType = e.getClass().getSimpleName();
            mErrorMessage = e.getMessage();
        }
        // Computed after parsing so they reflect whichever error type the body, headers or
        // exception produced; both comparisons ignore case and are false for null.
        mAuthException = isCoreAuthException(mErrorType);
        mSessionExpired = isAuthSessionExpired(mErrorType);
    }

    public ApiResult(Object data, String errorType, String errorMessage) {
        mData = data;
        mErrorType = errorType;
        mErrorMessage = errorMessage;
        mAuthException = isCoreAuthException(errorType);
        mSessionExpired = isAuthSessionExpired(errorType);
        // create a fake httpResponse to be compatible with the constructor.
        if (mData != null) {
            // Present data maps to a 200 OK response with no body or headers; otherwise the
            // response is built from the error type alone.
            mHttpResponse = new SimpleHttpResponse(HttpURLConnection.HTTP_OK, OK_STATUS_MESSAGE,
                    null, null);
        } else {
            mHttpResponse = new SimpleHttpResponse(mErrorType);
        }
    }

    private String getHeaderValue(String key)
    {

        List<String> values = mHttpResponse.getHeaderField(key);
        // Only the first value of a repeated header is used.
        if(values!=null&&!values.isEmpty()){
            return values.get(0);
        }
        return null;
    }
    public void handleNoData() {
        mErrorType = getHeaderValue("Error-Category");
        mErrorMessage = getHeaderValue("Error-Message");
        // Example: a bodiless 204 with neither error header gets the type NoResponseBody and the
        // message "HttpResponse 204 " followed by the status message.
        if(mErrorType == null && mErrorMessage == null) {
            mErrorType = NO_RESPONSE_ERROR_TYPE; // identifier for no response data
            mErrorMessage = "HttpResponse " + mHttpResponse.getStatusCode() + " " + mHttpResponse.getStatusMessage();
        }
    }

    public static boolean isCoreAuthException(String errorType) {
        return ApiError.CoreAuthException.equalsIgnoreCase(errorType);
    }

    public static boolean isAuthSessionExpired(String errorType) {
        return ApiError.AuthSessionExpired.equalsIgnoreCase(errorType);
    }

    public Object getData()
    {
        return mData;
    }

    public String getErrorMessage()
    {
        return mErrorMessage;
    }

    public String getErrorType()
    {
        return mErrorType;
    }

    public SimpleHttpResponse getHttpResponse() {
        return mHttpResponse;
    }

    public boolean hasAuthSessionExpiredError() {
        return mSessionExpired;
    }

    public boolean hasCoreAuthExceptionError() {
        return mAuthException;
    }

    public boolean hasData()
    {
        return mData != null;
    }

    public interface ApiError {
        String CoreAuthException = "core.authException";
        String AuthSessionExpired = "auth.sessionExpired";
    }

}
