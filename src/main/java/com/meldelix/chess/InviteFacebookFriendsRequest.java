/*
 * Describes the call behind InviteFacebookFriendsTask: a bodiless POST to
 * incentivized_invite/invite_facebook_friends. Its only query parameter, facebook_ids, lists the
 * task's ids joined by commas.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

class InviteFacebookFriendsRequest extends TaskParameters {
    final InviteFacebookFriendsTask task;

    InviteFacebookFriendsRequest(InviteFacebookFriendsTask asyncTask) {
        super(asyncTask);
        this.task = asyncTask;
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getMethod() {
        return "POST";
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getUrl() {
        Map<String, String> params = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        // Commas go only between ids, so ["11","22","33"] becomes "11,22,33". An empty list yields
        // an empty string, and a null list throws.
        for (int i = 0; i < this.task.facebookIds.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(this.task.facebookIds.get(i));
        }
        // The facebook_ids key is always present, even when no ids were given.
        params.put("facebook_ids", builder.toString());
        return this.task.buildUrlWithParams(ServiceLocator.getConfig().getString("ServerUrl", "http://localhost"), "incentivized_invite/invite_facebook_friends", params);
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
