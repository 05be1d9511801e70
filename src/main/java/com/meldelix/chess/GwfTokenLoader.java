/*
 * Fetches a gwf token: createParameters describes the GET call through GwfTokenRequest, and
 * parseJsonObject hands the JSON reply to the shared data parser to build the WFGwfToken.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFGwfToken;

public class GwfTokenLoader extends ServerRequest<WFGwfToken> {
    
    public GwfTokenLoader(Context context, RequestCallback<WFGwfToken> callback) {
        super(context, callback);
    }

    @Override
    protected TaskParameters createParameters() {
        return new GwfTokenRequest(this);
    }

    @Override
    protected WFGwfToken parseJsonObject(JsonObject object) {
        return ManagerLocator.getDataParser().parseGwfToken(object);
    }
    
}
