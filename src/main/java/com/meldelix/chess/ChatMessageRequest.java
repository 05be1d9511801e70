/*
 * Posts one chat message to the server and turns the JSON reply into a WFChatMessage. The
 * constructor stores the message fields, createParameters hands this request to ChatMessageSpec,
 * which reads those fields to build the call, and parseJsonObject converts the response through
 * the shared JSON codec.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFChatMessage;

public class ChatMessageRequest extends ServerRequest<WFChatMessage> {
    final String message;
    final int type;
    final long gameId;
    final long userId;


    public ChatMessageRequest(Context p_Context, String p_Message, int p_Type, long p_GameId, long p_UserID, RequestCallback<WFChatMessage> p_Callback) {
        super(p_Context, p_Callback);

        this.message = p_Message;
        this.type = p_Type;
        this.gameId = p_GameId;
        this.userId = p_UserID;
    }

    @Override
    protected TaskParameters createParameters() {
        return new ChatMessageSpec(this);
    }

    @Override
    protected WFChatMessage parseJsonObject(JsonObject p_Root) {
        return ManagerLocator.getJsonCodec().parseChatMessage(p_Root);
    }
}
