/*
 * Describes the call behind FacebookRewardsTask: a bodiless POST to
 * incentivized_invite/rewards_for_inviting_user under the configured server URL, expecting a JSON
 * object back.
 */
package com.meldelix.chess;

import java.util.HashMap;

class FacebookRewardsRequest extends TaskParameters {
    final FacebookRewardsTask task;

    FacebookRewardsRequest(FacebookRewardsTask asyncTask) {
        super(asyncTask);
        this.task = asyncTask;
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getMethod() {
        return "POST";
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getUrl() {
        HashMap<String, String> params = new HashMap<>();
        return this.task.buildUrlWithParams(ServiceLocator.getConfig().getString("ServerUrl", "http://localhost"), "incentivized_invite/rewards_for_inviting_user", params);
    }

    @Override // com.meldelix.chess.TaskParameters
    public ResponseType getBodyType() {
        return ResponseType.None;
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getBody() {
        return null;
    }

    @Override // com.meldelix.chess.TaskParameters
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
