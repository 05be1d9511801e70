/*
 * Polls the server for games, moves and chat messages newer than given points, and can also
 * observe one game. The result is parsed into a WFRemoteServiceSyncResult that carries this
 * request's sync id. GameSyncSpec turns the stored points into query parameters, and
 * prepareConnection adds a poll_type header from the poll kind. A deauthorisation is never
 * broadcast for this request.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFRemoteServicePollType;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;

import java.net.HttpURLConnection;
import java.util.Date;

public class GameSyncRequest2 extends ServerRequest<WFRemoteServiceSyncResult> {

    /**
     * gamesSince is a date, while movesSince and chatSince are numbers sent as moves_since and
     * chat_messages_since. An observeGameId below zero means no game is observed.
     */
    Date gamesSince;
    long movesSince;
    long chatSince;
    long observeGameId;
    private WFRemoteServicePollType pollType;

    public GameSyncRequest2(Context p_Context, Date p_GamesSince, long p_MovesSince, long p_ChatSince, final WFRemoteServicePollType p_PollType, long p_ObserveGameId, RequestCallback<WFRemoteServiceSyncResult> p_Callback) {
        super(p_Context, p_Callback);

        this.gamesSince = p_GamesSince;
        this.movesSince = p_MovesSince;
        this.chatSince = p_ChatSince;
        this.pollType = p_PollType;
        this.observeGameId = p_ObserveGameId;
    }

    @Override
    protected TaskParameters createParameters() {
        return new GameSyncSpec(this);
    }

    @Override
    protected void prepareConnection(HttpURLConnection connection) {
        // The base setup runs before the header is added.
        super.prepareConnection(connection);
        String name = "timer";
        // pollType must not be null, since switching on a null enum throws NullPointerException.
        // Any poll type other than Load, Game and EmptyDB keeps the default value "timer".
        switch (this.pollType) {
            case Load: {
                name = "load";
                break;
            }
            case Game: {
                name = "poll";
                break;
            }
            case EmptyDB: {
                name = "empty_db";
                break;
            }
        }
        connection.setRequestProperty("poll_type", name);
    }

    @Override
    protected WFRemoteServiceSyncResult parseJsonObject(final JsonObject p_Root) {
        // The codec receives this request's sync id along with the JSON.
        return ManagerLocator.getJsonCodec().parseRemoteSyncResult(p_Root, this.getSyncId());
    }

    @Override
    protected boolean shouldBroadcastDeauth() {
        return false;
    }
}
