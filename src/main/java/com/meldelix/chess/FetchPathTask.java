/*
 * Builds a plain GET for the parent's path under the configured ServerUrl, with no query, no body
 * and response type None.
 */
package com.meldelix.chess;

class FetchPathTask extends TaskParameters {
    final FetchPathRequest parent;

    FetchPathTask(FetchPathRequest parent)
    {
        super(parent);
        this.parent = parent;
    }

    @Override
    public String getUrl()
    {
        String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
        String path = parent.path;

        // Passes null params because the path is used exactly as the caller gave it.
        return parent.buildUrlWithParams(baseUrl, path, null);
    }

    @Override
    public ResponseType getResponseType()
    {
        return ResponseType.None;
    }

    @Override
    public ResponseType getBodyType()
    {
        return null;
    }

    @Override
    public String getBody()
    {
        return null;
    }

    @Override
    public String getMethod()
    {
        return "GET";
    }
}
