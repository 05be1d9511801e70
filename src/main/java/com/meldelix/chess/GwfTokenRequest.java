/*
 * Parameter-free GET to users/gwf_token on the configured server, built with the loader's URL
 * helper, with no body and a JSON reply.
 */
package com.meldelix.chess;

class GwfTokenRequest extends TaskParameters {

    final GwfTokenLoader loader;

    GwfTokenRequest(GwfTokenLoader loader) {
        super(loader);
        this.loader = loader;
    }

    @Override
    public String getUrl() {
        String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
        return loader.buildUrlWithParams(baseUrl, "users/gwf_token", null);
    }

    @Override
    public String getMethod() {
        return "GET";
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
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
