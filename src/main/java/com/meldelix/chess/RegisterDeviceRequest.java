/*
 * Defines the device registration request: its builder supplies the method, body and URL, and the
 * JSON object response is returned unchanged as the result.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

public class RegisterDeviceRequest extends BaseApiRequest<JsonObject> {
    public RegisterDeviceRequest(Context context, ResponseCallback2<JsonObject> callback) {
        super(context, callback);
    }

    @Override
    public JsonObject parseJsonObject(JsonObject json) {
        return json;
    }

    @Override
    public NetworkTask<JsonObject>.RequestParams getParameters() {
        return new RegisterDeviceRequestBuilder(this);
    }
}
