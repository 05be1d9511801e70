package com.meldelix.chess;

import android.net.Uri;
import android.text.TextUtils;

public class MuteRequestConfig extends NetworkTask<Void>.RequestParams {

    public final MuteRequest request;

    @Override
    public String executeRequest() {
        Uri.Builder builder = Uri.parse(Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + MuteRequest.MUTE_PATH).buildUpon();
        builder.appendQueryParameter("ids", TextUtils.join(",", request.playerIds));
        return builder.build().toString();
    }

    public MuteRequestConfig(MuteRequest request) {
        // The qualified super call binds this inner RequestParams to the given request's
        // NetworkTask.
        request.super();
        this.request = request;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.None;
    }

    @Override
    public String isGzipEnabled() {
        return null;
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.None;
    }
}
