/*
 * Posts a chat message built from a key, a message type, a sender id and a timestamp, and parses
 * the JSON reply into a WFChatMessage. The four values are fixed at construction.
 * SendChatMessageRequestSpec reads them through the static accessors to build the request body.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFChatMessage;

public class SendChatMessageRequest extends ServerRequestTask<WFChatMessage> {
   public final long timestamp;
   public final String chatKey;
   public final int messageType;
   public final long senderId;

   public SendChatMessageRequest(Context context, String chatKey, int messageType, long senderId, long timestamp, ResponseCallback2<WFChatMessage> responseCallback) {
      super(context, responseCallback);
      this.chatKey = chatKey;
      this.messageType = messageType;
      this.senderId = senderId;
      this.timestamp = timestamp;
   }

   @Override
   public WFChatMessage parseJsonObject(JsonObject resultObject) {
      return AppServices2.getServerJsonParser().parseChatMessage(resultObject);
   }

   @Override
   public NetworkTask<WFChatMessage>.RequestParams getParameters() {
      return new SendChatMessageRequestSpec(this);
   }

   public static String chatKeyOf(SendChatMessageRequest request) {
      return request.chatKey;
   }

   public static int messageTypeOf(SendChatMessageRequest request) {
      return request.messageType;
   }

   public static long senderIdOf(SendChatMessageRequest request) {
      return request.senderId;
   }

   public static long timestampOf(SendChatMessageRequest request) {
      return request.timestamp;
   }
}
