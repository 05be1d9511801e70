/*
 * Describes the HTTP side of sending a chat message: a JSON POST whose body is built from the
 * enclosing request's four values and whose URL is the chat_messages path under the configured
 * server.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFChatMessage;

public class SendChatMessageRequestSpec extends NetworkTask<WFChatMessage>.RequestParams {
   public final SendChatMessageRequest outerRequest;

   public SendChatMessageRequestSpec(SendChatMessageRequest request) {
      // Qualified superclass call: RequestParams is an inner class of NetworkTask, so the request
      // becomes the enclosing instance of this spec.
      request.super();
      this.outerRequest = request;
   }

   @Override
   public NetworkTask.ResponseType getBodyType() {
      return NetworkTask.ResponseType.JSON;
   }

   @Override
   public NetworkTask.ResponseType getResponseType() {
      return NetworkTask.ResponseType.JSON;
   }

   @Override
   public String getMethod() {
      return "POST";
   }

   @Override
   public String isGzipEnabled() {
      // Returns the chat message JSON built from the chat key (the text), message type, sender id and
      // timestamp (the game id).
      return AppServices2.getServerJsonParser().serializeChatMessage(SendChatMessageRequest.chatKeyOf(this.outerRequest),
                               SendChatMessageRequest.messageTypeOf(this.outerRequest),
                               SendChatMessageRequest.senderIdOf(this.outerRequest),
                               SendChatMessageRequest.timestampOf(this.outerRequest));
   }

   @Override
   public String executeRequest() {
      String serverUrl = Analytics.getInstance().getString("ServerUrl", "http://localhost");
      return this.outerRequest.buildUrl(serverUrl, "chat_messages",  null);
   }
}
