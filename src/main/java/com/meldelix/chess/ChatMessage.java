/*
 * Chat message model that is filled only from server JSON by the static parsers, since the
 * constructor is private. parseMessages reads a "messages" object keyed "1", "2", …. It hands each
 * entry to parseMessage and then overwrites the message id with the entry's key number.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ChatMessage {

	private String senderZid;
	private String text;
	private long creationTime;
	private int messageId;
	private long gwfId;
	private String type;

	private ChatMessage() {
	}

	@Override
	public String toString() {
		return String.format("Zid: [%s], Text: %s", senderZid, text);
	}

	public String getSenderZid() {
		return senderZid;
	}

	public String getText() {
		return text;
	}

    public void setText(String text){
        this.text = text;
    }

	public long getCreationTime() {
		return creationTime;
	}
	
	public int getMessageId() {
		return messageId;
	}
	
	public long getGwfId() {
		return gwfId;
	}
	
	public String getType() {
		return type;
	}
	

	public static List<ChatMessage> parseMessages(JsonObject jMessagesObj) {
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		JsonObject jMessages;
		// If "messages" is missing or is not an object, get or getAsJsonObject throws, and the
		// catch turns that into an empty list.
		try {
			jMessages = jMessagesObj.get("messages").getAsJsonObject();
			if (jMessages == null)
				return messages;
		} catch (Exception e) {
			return messages;
		}
		int numChildren = jMessages.entrySet().size();
		// Keys are probed from 1 up to the entry count. With keys "1", "2" and "5", only 1 and 2
		// are read. Non-numeric keys only raise the count.
		for (int i = 1; i <= numChildren; i++) {
			String keyStr = String.valueOf(i);
			if (jMessages.has(keyStr)) {
				JsonObject jMessage = jMessages.get(keyStr).getAsJsonObject();
				if (jMessage != null) {
					ChatMessage message = parseMessage(jMessage);
					// This replaces any messageID field that parseMessage read.
					message.messageId = i; // Add the message ID now
					// Join notices are left out of the result but still use up their key number.
					if (!"playerJoined".equals(message.getType())) {
						messages.add(message);
					}
				}
			}
		}

		return messages;
	}

	public static ChatMessage parseMessage(JsonObject jMessage) {
		ChatMessage message = new ChatMessage();
		if (jMessage.has("zid")) {
			message.senderZid = jMessage.get("zid").getAsString();
		}
		if (jMessage.has("text")) {
			message.text = jMessage.get("text").getAsString();
		}
		if (jMessage.has("creationTime")) {
			message.creationTime = jMessage.get("creationTime").getAsLong();
		}
		if (jMessage.has("messageID")) {
			message.messageId = jMessage.get("messageID").getAsInt();
		}
		// type stays null when there is no meta member at all. It falls back to "message" only
		// once meta is present.
		if (jMessage.has("meta")) {
			JsonObject jMeta = jMessage.get("meta").getAsJsonObject();
			if (jMeta == null) {
				message.gwfId = 0;
				message.type = "message";
			} else {
				if (jMeta.has("gwfId"))
					message.gwfId = jMeta.get("gwfId").getAsLong();
				if (jMeta.has("type"))
					message.type = jMeta.get("type").getAsString();
				else
					message.type = "message";
			}
		}
		return message;
	}
}
