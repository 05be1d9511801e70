/*
 * Describes the HTTP call behind a SendMessageRequest: a JSON POST to the conversation message
 * endpoint, with the body assembled from the wrapped request's fields. isGzipEnabled returns that
 * body as a JSON string, and executeRequest returns the full target URL.
 */
package com.meldelix.chess;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Set;

public class MessageRequest extends NetworkTask.RequestParams {
    public final SendMessageRequest sendMessageRequest;

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.JSON;
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.JSON;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String isGzipEnabled() {
        JsonObject val = new JsonObject();
        val.addProperty("id", SendMessageRequest.getMessageId(sendMessageRequest));
        val.addProperty("profanityFilterLocales", "en");
        val.addProperty("zid", SendMessageRequest.getZid(sendMessageRequest));
        val.addProperty("text", SendMessageRequest.getText(sendMessageRequest));
        JsonObject meta = new JsonObject();
        // Boxed to Long because addProperty takes a Number; gwfId is always written, even when it
        // is zero.
        meta.addProperty("gwfId", Long.valueOf(SendMessageRequest.getGwfId(sendMessageRequest)));
        // TextUtils.isEmpty treats null and empty alike, so an absent username or type leaves that
        // key out of meta.
        if (!TextUtils.isEmpty(SendMessageRequest.getUsername(sendMessageRequest))) {
            meta.addProperty("username", SendMessageRequest.getUsername(sendMessageRequest));
        }

        if (!TextUtils.isEmpty(SendMessageRequest.getType(sendMessageRequest))) {
            meta.addProperty("type", SendMessageRequest.getType(sendMessageRequest));
        }

        val.add("meta", meta);
        // Extra params are added at the top level after the fixed fields, so a key such as text
        // replaces the earlier value; null or empty values are skipped.
        if (SendMessageRequest.getExtraParams(sendMessageRequest) != null) {
            for (String key : (Set<String>) SendMessageRequest.getExtraParams(sendMessageRequest).keySet()) {
                String value = (String) SendMessageRequest.getExtraParams(sendMessageRequest).get(key);
                if (!TextUtils.isEmpty(value)) {
                    val.addProperty(key, value);
                }
            }
        }

        return val.toString();
    }

    @Override
    public String executeRequest() {
        // The base URL comes from the MeldelixApiUrl setting and falls back to localhost when the
        // setting is absent.
        return Uri.parse(Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/conversation/message").toString();
    }

    public MessageRequest(SendMessageRequest sendMessageRequest) {
        // The qualified super call makes the wrapped request the enclosing instance of this inner
        // RequestParams.
        sendMessageRequest.super();
        this.sendMessageRequest = sendMessageRequest;
    }
}
