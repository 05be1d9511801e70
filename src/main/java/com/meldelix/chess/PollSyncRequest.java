/*
 * Asks the server, with a GET on its games path, for changes since a game date and since given
 * move and chat-message counters, including invitations and the current user, and optionally one
 * observed game. The constructor stores these cursors. getParameters wraps the request in a
 * GamesSyncUrlBuilder that turns them into the URL, and prepareConnection adds a poll_type header.
 * The JSON reply is parsed into a WFRemoteServiceSyncResult tagged with requestId.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFRemoteServicePollType;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PollSyncRequest extends ServerRequestTask<WFRemoteServiceSyncResult> {
    public Date gamesSince;
    public long chatMessagesSince;
    public long observeId;
    public long movesSince;
    public WFRemoteServicePollType pollType;

    public PollSyncRequest(
            Context context,
            Date gamesSince, long movesSince,
            long chatMessagesSince,
            WFRemoteServicePollType pollType,
            long observeId,
            ResponseCallback2<WFRemoteServiceSyncResult> callback) {
        super(context, callback);
        this.gamesSince = gamesSince;
        this.movesSince = movesSince;
        this.chatMessagesSince = chatMessagesSince;
        this.pollType = pollType;
        this.observeId = observeId;
    }

    @Override
    public void prepareConnection(HttpURLConnection urlConnection) {
        super.prepareConnection(urlConnection);

        String requestType = "timer";
        // Maps the poll type to its header value: EmptyDB to empty_db, Game to poll, Load to load,
        // and any other type to timer. A null pollType makes the switch throw
        // NullPointerException.
        switch(this.pollType) {
            case EmptyDB:
                requestType = "empty_db";
                break;
            case Game:
                requestType = "poll";
                break;
            case Load:
                requestType = "load";
                break;
            default:
                // already default
                break;
        }
        urlConnection.setRequestProperty("poll_type", requestType);
    }

    public class GamesSyncUrlBuilder extends NetworkTask<WFRemoteServiceSyncResult>.RequestParams
    {

        private final PollSyncRequest request;

        @Override
        public ResponseType getBodyType() {
            return ResponseType.None;
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public String isGzipEnabled() {
            return null;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        /**
         * Builds and returns the request URL without sending anything. Query values come from the
         * outer request's fields, and the base URL is the ServerUrl entry of AnalyticsTracker's
         * config.
         */
        @Override
        public String executeRequest() {
            Map<String,String> parameters = new HashMap<String,String>();
            parameters.put("game_type", request.getGameType());
            parameters.put("include_invitations", "true");
            parameters.put("get_current_user", "true");
            parameters.put("games_since", Iso8601Dates.formatDate(request.gamesSince));
            parameters.put("moves_since", String.valueOf(request.movesSince));
            parameters.put("chat_messages_since", String.valueOf(request.chatMessagesSince));
            // A negative observeId, such as -1, leaves out the observe parameter.
            if (request.observeId >= 0){
                parameters.put("observe", String.valueOf(request.observeId));
            }

            String baseUrl = AnalyticsTracker.getConfig().getString("ServerUrl", "http://localhost");
            return request.buildUrl(baseUrl, "games", parameters);
        }

        public GamesSyncUrlBuilder(PollSyncRequest request) {
            this.request =  request;
        }
    }

    @Override
    public boolean shouldSendDeauthBroadcast() {
        return false;
    }

    @Override
    public NetworkTask<WFRemoteServiceSyncResult>.RequestParams getParameters() {
        return new GamesSyncUrlBuilder(this);

    }

    @Override
    public WFRemoteServiceSyncResult parseJsonObject(JsonObject jsonObject) {
        // The shared server JSON parser receives requestId along with the body.
        return ManagerLocator.getServerJsonParser().parseRemoteSyncResult(jsonObject, requestId);
    }

}
