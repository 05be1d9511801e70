/*
 * Describes the HTTP call for a ChatMessageRequest: a POST to the chat_messages path with a JSON
 * body built from the request's stored fields, expecting JSON back.
 */
package com.meldelix.chess;

class ChatMessageSpec extends TaskParameters {
    final ChatMessageRequest request;

    ChatMessageSpec(final ChatMessageRequest p_Request) {
        super(p_Request);
        this.request = p_Request;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        return this.request.buildUrlWithParams(
                ServiceLocator.getAppConfig().getString("ServerUrl", "http://localhost"),
                "chat_messages", null);
    }

    @Override
    public ResponseType getBodyType() {
        return ResponseType.JSON;
    }

    @Override
    public String getBody() {
        // The codec takes userId before gameId, which is not the order the fields are declared in
        // the request.
        return ManagerLocator.getJsonCodec().serializeChatMessage(
                request.message,
                request.type,
                request.userId,
                request.gameId);
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
