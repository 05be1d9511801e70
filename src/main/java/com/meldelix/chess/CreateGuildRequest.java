/*
 * Holds the inputs for creating a guild, together with the callback for its result.
 * parseJsonObject passes the response JSON through unchanged, and getParameters wraps this request
 * in a CreateGuildTask, which reads these public fields to build the POST body and URL.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.Map;

public class CreateGuildRequest extends BaseApiRequest {
    public String guildName;

    public String guildDescription;

    /**
     * CreateGuildTask sends only Map and String values from this map and ignores values of any
     * other type.
     */
    public Map<String, Object> metadata;

    public CreateGuildRequest(final Context p_context, final String p_guildName, final String p_guildDescription,
                              final Map<String, Object> p_metadata, ResponseCallback2<JsonObject> p_callback) {
        super(p_context, p_callback);
        this.guildName = p_guildName;
        this.guildDescription = p_guildDescription;
        this.metadata = p_metadata;
    }

    @Override
    public JsonObject parseJsonObject(JsonObject jsonObject) {
        return jsonObject;
    }

    @Override
    public NetworkTask<JsonObject>.RequestParams getParameters() {
        return new CreateGuildTask(this);
    }
}
