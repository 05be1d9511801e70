package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFChatMessage;

public class SendChatMessageRequestSpec extends NetworkTask<WFChatMessage>.RequestParams {
   public final SendChatMessageRequest outerRequest;

   public SendChatMessageRequestSpec(SendChatMessageRequest request) {
      // RequestParams is an inner class of NetworkTask, so it must be created on a request
      // instance. request.super() binds it to that request.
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
      // Returns the string that AppServices2 builds from the chat key, message type, sender id and
      // timestamp.
      return AppServices2.getInstance().buildChatMessageBody(SendChatMessageRequest.chatKeyOf(this.outerRequest),
                               SendChatMessageRequest.messageTypeOf(this.outerRequest),
                               SendChatMessageRequest.senderIdOf(this.outerRequest),
                               SendChatMessageRequest.timestampOf(this.outerRequest));
   }

   @Override
   public String executeRequest() {
      // Uses a local default when ServerUrl is unset. The path is chat_messages with no extra
      // arguments.
      String serverUrl = Analytics.getInstance().getString("ServerUrl", "http://localhost");
      return this.outerRequest.buildUrl(serverUrl, "chat_messages",  null);
   }
}
