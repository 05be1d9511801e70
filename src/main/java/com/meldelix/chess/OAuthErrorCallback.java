/*
 * Looks in a completed response for an error object whose type is OAuthException and, when one is
 * found, asks the manager to expire the session with an OAuthRetryListener.
 */
package com.meldelix.chess;

import android.content.Context;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

class OAuthErrorCallback implements Request.Callback {
    final FacebookManager manager;
    final Context context;

    OAuthErrorCallback(FacebookManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onCompleted(Response response) {
        FacebookRequestError e = response.getError();
        try{
            // Only responses without a FacebookRequestError are checked; the OAuth error is read
            // from the JSON body instead.
            if (e == null) {
                GraphObject graphObject = response.getGraphObject();
                JSONObject jsObj = graphObject.getInnerJSONObject();
                if (jsObj.has("error")) {
                    JSONObject errObj = jsObj.getJSONObject("error");
                    // A missing type key skips the check, and a malformed error object throws
                    // JSONException, which is swallowed, so nothing is expired.
                    if (errObj.has("type")) {
                        if ("OAuthException".equals(errObj.getString("type"))) {
                            this.manager.expireSession(this.context, new OAuthRetryListener(this));
                        }
                    }
                }
            }
        }catch (JSONException exc) {
        }
    }
}
