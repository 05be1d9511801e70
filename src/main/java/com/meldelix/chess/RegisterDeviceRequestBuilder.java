/*
 * Supplies the POST parameters for device registration: a JSON body built from the device's
 * Android ID, and a URL made from a root string read through Analytics.
 */
package com.meldelix.chess;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.google.gson.JsonObject;

public class RegisterDeviceRequestBuilder extends NetworkTask<JsonObject>.RequestParams {
    public RegisterDeviceRequestBuilder(RegisterDeviceRequest request) {
        // Qualified superclass construction binds this inner RequestParams to the given request as
        // its enclosing NetworkTask.
        request.super();
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String isGzipEnabled() {
        Context context = WFApplication.getInstance();
        // The secure ANDROID_ID setting is sent as the password property, read through the
        // application instance rather than the request's own context.
        String password = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        JsonObject o = new JsonObject();
        o.addProperty("password", password);
        return JsonUtils.toJson(o);
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.JSON;
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.JSON;
    }

    @Override
    public String executeRequest() {
        String root = Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost");
        Uri uri = Uri.parse(root + "/auth/registerDevice");
        return uri.toString();
    }
}
