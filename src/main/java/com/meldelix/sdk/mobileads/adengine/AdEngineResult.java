/*
 * Wraps an ad engine response and pulls out the parts the SDK acts on: the "clientStorage" update
 * object and the "errors" array. A response counts as a success when its data is a JSON object,
 * whatever its status or message, and shouldRetry is simply the reverse of that flag. Both
 * constructors apply the same steps, one to data passed in and one to data read from an HTTP
 * response by the parent class.
 */
package com.meldelix.sdk.mobileads.adengine;

import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;
import com.meldelix.sdk.mobileads.service.ApiResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdEngineResult extends ApiResult {
	
    private final boolean mIsSuccess;
    private final JSONObject mClientStorageUpdates;
    /**
     * Not final because only the JSON-object branch of each constructor assigns it; it stays null
     * for any other data or when the response has no "errors" array.
     */
    private JSONArray mErrors;
    
    public interface AdEngineResultKey {
        public static final String ClientStorage = "clientStorage";
        public static final String Errors = "errors";
    }
    
    public AdEngineResult(Object data, String status, String message) {
        super(data, status, message);

        boolean success = false;
        JSONObject clientStorage = null;

        // Errors are read even when this counts as a success, so a successful result can still
        // carry an errors array.
        if (data instanceof JSONObject) {
            success = true;
            JSONObject m = (JSONObject)data;
            clientStorage = readClientStorageUpdates(m);
            mErrors = m.optJSONArray(AdEngineResultKey.Errors);
        }

        mIsSuccess = success;
        mClientStorageUpdates = clientStorage;

    }
    public AdEngineResult(SimpleHttpResponse httpResponse) {
        super(httpResponse);

        // Reads the data the parent constructor took from the HTTP response, then applies the same
        // steps as the other constructor.
        Object data = getData();

        boolean success = false;
        JSONObject clientStorage = null;

        if (data instanceof JSONObject) {
            success = true;
            JSONObject m = (JSONObject)data;
            clientStorage = readClientStorageUpdates(m);
            mErrors = m.optJSONArray(AdEngineResultKey.Errors);
        }

        mIsSuccess = success;
        mClientStorageUpdates = clientStorage;
    }

    /**
     * Returns null when the response has no "clientStorage" object or holds a different type
     * there.
     */
    public static JSONObject readClientStorageUpdates(JSONObject m) {
        JSONObject clientStorage = m.optJSONObject(AdEngineResultKey.ClientStorage);

        return clientStorage;
    }
    
    public JSONObject getClientStorageUpdates() {
        return mClientStorageUpdates;
    }
    
    public JSONArray getErrors() {
    	return mErrors;
    }
    
    public boolean isSuccess() {
        return mIsSuccess;
    }

    /**
     * Whether the call should be sent again: a failed call may be retried.
     */
    public boolean shouldRetry() {
        return !mIsSuccess;
    }

}
