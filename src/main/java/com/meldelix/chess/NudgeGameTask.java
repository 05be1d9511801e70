/*
 * Server request that posts a nudge for one game; no request body is sent and no response body is
 * expected.
 */
package com.meldelix.chess;

import android.content.Context;

public class NudgeGameTask extends ServerRequestTask<Void> {

    /**
     * Inserted into the request path as games/<gameId>/nudge; set once in the constructor.
     */
    final long gameId;

    public NudgeGameTask(final Context context, final long gameId, final ResponseCallback2<Void> callback) {
        super(context, callback);
        this.gameId = gameId;
    }

    @Override
    public NetworkTask<Void>.RequestParams getParameters() {
        return new NudgeGameRequest();
    }

    private class NudgeGameRequest extends NetworkTask<Void>.RequestParams {

        @Override
        public NetworkTask.ResponseType getBodyType() {
            return NetworkTask.ResponseType.None;
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.None;
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public String isGzipEnabled() {
            return null;
        }

        /**
         * Builds the nudge URL for this game.
         */
        @Override
        public String executeRequest() {
            // The server base comes from the AnalyticsTracker string setting ServerUrl, with a
            // local fallback when that setting is absent.
            String urlBase = AnalyticsTracker.getInstance().getString("ServerUrl", "http://localhost");
            return buildUrl(urlBase, "games/" + gameId + "/nudge", null);
        }
    }
}
