package com.meldelix.sdk.mobileads.eos;

import com.meldelix.chess.Analytics;
import com.meldelix.sdk.mobileads.auth.AuthProvider;
import com.meldelix.sdk.mobileads.execution.CompletionBlock;
import com.meldelix.sdk.mobileads.network.SimpleHttpRequest;
import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;
import com.meldelix.sdk.mobileads.service.ApiToken;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the ads library's experiment assignments from the platform API's experiment service
 * ("MeldelixApiUrl", as AssignmentsRequest does) and keeps them.
 * The listener gets the assignments, or null when the fetch failed.
 */
public class EOSManager {
    private static final String LOG_TAG = EOSManager.class.getSimpleName();

    private volatile Map<String, EOSAssignment> mAssignments = Collections.emptyMap();

    public Map<String, EOSAssignment> getAssignments() {
        return mAssignments;
    }

    public void start(AuthProvider authProvider, String appId, String playerId, Integer clientId,
                      Map<String, String> attributes, Map<String, String> zadeAttributes,
                      List<String> experiments, final FetchAssignmentsListener listener) {
        byte[] body;
        String url;
        try {
            url = Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/optimize/v3/assignments";
            JSONObject attrs = new JSONObject();
            if (attributes != null) {
                for (Map.Entry<String, String> entry : attributes.entrySet()) {
                    attrs.put(entry.getKey(), entry.getValue());
                }
            }
            if (zadeAttributes != null) {
                for (Map.Entry<String, String> entry : zadeAttributes.entrySet()) {
                    attrs.put(entry.getKey(), entry.getValue());
                }
            }
            JSONArray assignments = new JSONArray();
            for (String experiment : experiments) {
                assignments.put(new JSONObject().put("experiment", experiment));
            }
            JSONObject json = new JSONObject();
            json.put("appId", appId);
            json.put("clientId", clientId);
            json.put("zid", playerId);
            json.put("attributes", attrs);
            json.put("assignments", assignments);
            body = json.toString().getBytes("UTF-8");
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Failed to build the assignments request", e);
            listener.onFetchAssignmentsComplete(null);
            return;
        }

        Map<String, String> headers = new HashMap<>();
        ApiToken token = authProvider != null ? authProvider.getToken() : null;
        if (token != null && token.getAuthToken() != null) {
            headers.put("Authorization", token.getAuthToken());
        }
        new SimpleHttpRequest(url, SimpleHttpRequest.HttpMethod.POST, body, "application/json", headers)
                .execute(new CompletionBlock<SimpleHttpResponse>() {
                    @Override
                    public void onComplete(SimpleHttpResponse response) {
                        Map<String, EOSAssignment> result = parse(response);
                        if (result != null) {
                            mAssignments = result;
                        }
                        listener.onFetchAssignmentsComplete(result);
                    }
                });
    }

    /**
     * Reads {"data":[{experiment, variant, variables}...]}; any other reply gives null.
     */
    static Map<String, EOSAssignment> parse(SimpleHttpResponse response) {
        if (response == null || response.getStatusCode() / 100 != 2) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.getBodyAsString("UTF-8"));
            JSONArray data = json.optJSONArray("data");
            if (data == null) {
                return null;
            }
            Map<String, EOSAssignment> result = new HashMap<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item != null) {
                    EOSAssignment assignment = new EOSAssignment(item.toString());
                    result.put(assignment.getExperiment(), assignment);
                }
            }
            return result;
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Failed to parse the assignments", e);
            return null;
        }
    }
}
