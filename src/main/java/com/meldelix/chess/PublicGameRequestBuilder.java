/*
 * Describes the GET for PublicGameRequest: a single game_ids parameter on games/show_public, no
 * request body, and a JSON array expected back. PublicGameRequest.parseJsonArray reads that array.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFPublicGame;

import java.util.HashMap;

public class PublicGameRequestBuilder extends NetworkTask<WFPublicGame>.RequestParams {
    public final PublicGameRequest request;

    public PublicGameRequestBuilder(PublicGameRequest request) {
        // RequestParams is an inner class of NetworkTask, so the request is passed as its
        // enclosing instance.
        request.super();
        this.request = request;
    }

    @Override
    public String executeRequest() {
        HashMap<String, String> params = new HashMap<>();
        // Sends one id as a decimal string even though the parameter name is plural, so game 42
        // becomes game_ids=42.
        params.put("game_ids", String.valueOf(PublicGameRequest.getGameId(this.request)));
        return this.request.buildUrl(AnalyticsTracker.getSettings().getString("ServerUrl", "http://localhost"), "games/show_public", params);
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String isGzipEnabled() {
        // A GET carries no form body.
        return null;
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.JSONArray;
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.None;
    }
}
