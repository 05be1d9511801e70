/*
 * Sends a game update whose query parameters come from a map and whose JSON body comes from a
 * string, both supplied by the caller; no response is parsed. GameUpdateSpec builds the call from
 * these two fields.
 */
package com.meldelix.chess;

import android.content.Context;

import java.util.Map;

public class GameUpdateRequest extends ServerRequest<Void> {

    Map<String, String> updates;
    String body;

    public GameUpdateRequest(Context p_Context, Map<String, String> p_Updates, String p_Body, RequestCallback<Void> p_Callback) {
        super(p_Context, p_Callback);

        this.updates = p_Updates;
        this.body = p_Body;
    }

    @Override
    protected TaskParameters createParameters() {
        return new GameUpdateSpec(this);
    }
}
