/*
 * Parses the Graph API list of app requests returned to fetchAppRequests into AppRequest objects,
 * hands them to the owning manager's mergeRequests, then forwards the raw response to the caller's
 * callback. The forwarded callback runs even when the response or its graph object is null, in
 * which case nothing is merged.
 */
package com.meldelix.chess;

import com.facebook.Request;
import com.facebook.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AppRequestsFetchCallback implements Request.Callback {
    final Request.Callback callback;
    final AppRequestsManager owner;

    AppRequestsFetchCallback(AppRequestsManager owner, Request.Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override // com.facebook.Request.Callback
    public void onCompleted(Response response) {
        if (response != null && response.getGraphObject() != null) {
            JSONArray data = (JSONArray) response.getGraphObject().getProperty("data");
            // A missing data array is treated as an empty list, so mergeRequests still runs with
            // no new requests.
            int toProcess = data == null ? 0 : data.length();
            List<AppRequest> received = new ArrayList<>(toProcess);
            for (int i = 0; i < toProcess; i++) {
                try {
                    // An entry that raises JSONException is skipped, and the loop goes on with the
                    // next one.
                    JSONObject entry = (JSONObject) data.get(i);
                    // Keeps only the part of the id before the first underscore, so "123_456"
                    // becomes "123"; a missing id becomes "0".
                    String id = entry.optString("id", "0").split("_")[0];
                    String message = entry.optString("message", "");
                    String data2 = entry.optString("data");
                    JSONObject from = entry.optJSONObject("from");
                    String fbid = "";
                    String fbname = "";
                    if (from != null) {
                        fbid = from.optString("id", "");
                        fbname = from.optString("name", "");
                    }
                    // A missing created_time falls back to the current time in seconds.
                    long createdTime = entry.optLong("created_time", System.currentTimeMillis() / 1000L);
                    AppRequest ar = new AppRequest(id, message, data2, fbid, fbname, createdTime);
                    received.add(ar);
                } catch (JSONException e) {
                }
            }
            this.owner.mergeRequests(received);
        }
        if (this.callback != null) {
            this.callback.onCompleted(response);
        }
    }
}
