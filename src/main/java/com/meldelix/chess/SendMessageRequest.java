/*
 * Holds the data for one outgoing chat message and hands it to MessageRequest, which reads it
 * through the static accessors to build the JSON body. The server's JSON reply is passed back
 * unchanged by parseJsonObject.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.Map;

public class SendMessageRequest extends BaseApiRequest {

    public final String endpointPath = "/conversation/message";
    /**
     * These fields are public and mutable, so changes made before getParameters show up in the
     * sent body.
     */
    public String zid;
    public long gwfId;
    public String username;
    public String messageId;
    public String text;
    public String type;
    public Map<String, String> extraParams;

    /**
     * opponentId is stored as gwfId and opponentName as username; extraParams may be null, which
     * MessageRequest checks before iterating.
     */
    public SendMessageRequest(Context context, String messageId, String zid, long opponentId, String opponentName, String text, String type, ResponseCallback2<JsonObject> callback, Map<String, String> extraParams) {
        super(context, callback);
        this.zid = zid;
        this.gwfId = opponentId;
        this.username = opponentName;
        this.messageId = messageId;
        this.text = text;
        this.type = type;
        this.extraParams = extraParams;
    }

    public static String getMessageId(SendMessageRequest sendMessageRequest) {
        return sendMessageRequest.messageId;
    }

    public static String getZid(SendMessageRequest sendMessageRequest) {
        return sendMessageRequest.zid;
    }

    public static String getText(SendMessageRequest sendMessageRequest) {
        return sendMessageRequest.text;
    }

    public static long getGwfId(SendMessageRequest sendMessageRequest) {
        return sendMessageRequest.gwfId;
    }

    public static String getUsername(SendMessageRequest sendMessageRequest) {
        return sendMessageRequest.username;
    }

    public static String getType(SendMessageRequest sendMessageRequest) {
        return sendMessageRequest.type;
    }

    /**
     * Returns a raw Map, so callers cast keys and values to String themselves.
     */
    public static Map getExtraParams(SendMessageRequest sendMessageRequest) {
        return sendMessageRequest.extraParams;
    }

    @Override
    public JsonObject parseJsonObject(JsonObject jsonObject) {
        return jsonObject;
    }

    /**
     * Builds a new MessageRequest on every call, so it reflects the field values at that moment.
     */
    @Override
    public NetworkTask<JsonObject>.RequestParams getParameters() {
        return new MessageRequest(this);
    }
}
