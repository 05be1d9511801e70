package com.meldelix.chess;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a club conversation: a chat line, an open challenge or a join/leave notice. The
 * sender's game id and the entry type travel in the "meta" object; a missing meta type means a
 * plain "message".
 */
public class ChessMessage {

    private String meldelixAccountId = "";
    private String text = "";
    private long timestamp;
    private int messageId;
    private long userId;
    private String type = "message";

    private ChessMessage() {
    }

    public static ChessMessage fromJson(JsonObject json) {
        ChessMessage message = new ChessMessage();
        if (json.has("zid") && !json.get("zid").isJsonNull()) {
            message.meldelixAccountId = json.get("zid").getAsString();
        }
        if (json.has("text") && !json.get("text").isJsonNull()) {
            message.text = json.get("text").getAsString();
        }
        if (json.has("creationTime")) {
            message.timestamp = json.get("creationTime").getAsLong();
        }
        if (json.has("messageID")) {
            message.messageId = json.get("messageID").getAsInt();
        }
        if (json.has("meta") && json.get("meta").isJsonObject()) {
            JsonObject meta = json.getAsJsonObject("meta");
            if (meta.has("gwfId")) {
                message.userId = meta.get("gwfId").getAsLong();
            }
            if (meta.has("type")) {
                message.type = meta.get("type").getAsString();
            }
        }
        return message;
    }

    /**
     * Reads the "messages" of a conversation response, oldest first. They come as an array or as
     * an object keyed "1".."n".
     */
    public static List<ChessMessage> listFromJson(JsonObject response) {
        List<ChessMessage> messages = new ArrayList<>();
        JsonElement list = response == null ? null : response.get("messages");
        if (list == null || list.isJsonNull()) {
            return messages;
        }
        if (list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                messages.add(fromJson(e.getAsJsonObject()));
            }
        } else if (list.isJsonObject()) {
            JsonObject byIndex = list.getAsJsonObject();
            for (int i = 1; i <= byIndex.size(); i++) {
                JsonElement e = byIndex.get(String.valueOf(i));
                if (e != null && e.isJsonObject()) {
                    ChessMessage message = fromJson(e.getAsJsonObject());
                    message.messageId = i;
                    messages.add(message);
                }
            }
        }
        return messages;
    }

    public String getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    /** The game user id of the sender, as a Long for the member lists. */
    public Long getSenderId() {
        return userId;
    }

    public String getMeldelixAccountId() {
        return meldelixAccountId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getMessageId() {
        return messageId;
    }

    @Override
    public String toString() {
        return String.format("Zid: [%s], Type: %s, Text: %s", meldelixAccountId, type, text);
    }
}
