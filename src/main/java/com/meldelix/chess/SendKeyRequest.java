/*
 * Posts a sendkey stats event naming a channel, a category, an optional subcategory and a target
 * uid. SendKeyTask puts these in the query, and parseSendKey reduces the JSON object reply to a
 * String.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

public class SendKeyRequest extends ServerRequest<String> {
    String channel;
    String category;
    String subcategory;
    /**
     * The task reads these fields when it builds the URL; subcategory is the only one it treats as
     * optional.
     */
    String toUid;

    public SendKeyRequest(Context context,
                          String channel,
                          String category,
                          String subcategory,
                          String toUid,
                          RequestCallback<String> onComplete)
    {
        super(context, onComplete);
        this.channel = channel;
        this.category = category;
        this.subcategory = subcategory;
        this.toUid = toUid;
    }

    @Override
    protected TaskParameters createParameters() {
        return new SendKeyTask(this);
    }

    @Override
    protected String parseJsonObject(JsonObject obj) {
        return ManagerLocator.getParser().parseSendKey(obj);
    }
}
