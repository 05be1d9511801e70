package com.meldelix.chess;

/**
 * What AppBootstrap.fetchContent reports when a piece of remote content has been downloaded: where
 * it came from, where it was stored and its name.
 */
public class ContentResponse {
    public final String url;
    public final String path;
    public final String name;

    public ContentResponse(String url, String path, String name) {
        this.url = url;
        this.path = path;
        this.name = name;
    }
}
