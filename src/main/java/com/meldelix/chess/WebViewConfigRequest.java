/*
 * GET to webviews/index_v2 built with the loader's buildUrl, passing the loader's extraParams;
 * there is no body, and the reply is read as HTML rather than JSON, which is why the loader
 * overrides parseString.
 */
package com.meldelix.chess;

class WebViewConfigRequest extends TaskParameters {

    final WebViewConfigLoader loader;

    WebViewConfigRequest(WebViewConfigLoader loader) {
        super(loader);
        this.loader = loader;
    }

    @Override
    public String getUrl() {
        String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
        return loader.buildUrl(baseUrl, "webviews/index_v2", null, loader.extraParams);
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
        return ResponseType.HTML;
    }
}
