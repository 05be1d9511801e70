/*
 * GET to users/playing_now_candidates with no query parameters or body; getResponseType is
 * JSONArray rather than JSON, which matches the loader overriding parseJsonArray.
 */
package com.meldelix.chess;

class PlayingNowCandidatesRequest extends TaskParameters {

    final PlayingNowCandidatesLoader loader;

    PlayingNowCandidatesRequest(PlayingNowCandidatesLoader loader) {
        super(loader);
        this.loader = loader;
    }

    @Override
    public String getUrl() {
        String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
        return loader.buildUrlWithParams(baseUrl, "users/playing_now_candidates", null);
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.JSONArray;
    }

    @Override
    public ResponseType getBodyType() {
        return ResponseType.None;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
