/*
 * Builds the GET for a single game: the path is games/ plus the parent's gameId under the
 * configured ServerUrl, with no query or body, and a JSON object reply.
 */
package com.meldelix.chess;

class GameSyncTask2 extends TaskParameters {
    final GameSyncRequest parent;

    GameSyncTask2(GameSyncRequest parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl() {
        String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");

        // For example, gameId 42 gives the path games/42.
        return parent.buildUrlWithParams(baseUrl, "games/" + parent.gameId, null);
    }

    @Override
    public ResponseType getResponseType()
    {
        return ResponseType.JSON;
    }

    @Override
    public ResponseType getBodyType()
    {
        return ResponseType.None;
    }

    @Override
    public String getBody()
    {
        return null;
    }
}
