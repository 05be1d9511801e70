/*
 * Describes the call that grants an incentivized credit: a PUT of the credit's JSON to the
 * zade_grant path of the configured server, with game_type added. It expects JSON back.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

/**
* Purpose: Defines how the grant of an incentivized credit will be executed
*/
class ZadeGrantRequest extends TaskParameters {
    final IncentivizedCreditTask task;

    ZadeGrantRequest(IncentivizedCreditTask task) {
        super(task);
        this.task = task;
    }

    @Override
    public String getUrl() {
        Map<String, String> additionalParams = new HashMap<String, String>();
        additionalParams.put("game_type", task.getGameType());

        String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
        String urlPath = "zade_grant";
        return task.buildUrlWithParams(baseUrl, urlPath, additionalParams);
    }
    @Override
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }

    @Override
    public ResponseType getBodyType() {
        return ResponseType.JSON;
    }

    @Override
    public String getBody() {
        // A null JSON string from the credit is replaced by an empty body, so getBody never
        // returns null.
        String body = task.credit.toJsonString();
        return body == null ? "" : body;
    }

    @Override
    public String getMethod() {
        return "PUT";
    }
}
