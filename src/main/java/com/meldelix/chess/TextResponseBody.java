/*
 * Serves a response body from a buffered source, with length and media type fixed at construction.
 * contentType passes the stored string to MediaType.d on each call, or returns null when none was
 * given.
 */
package com.meldelix.chess;

public final class TextResponseBody extends ResponseBody {
    public final BufferedSource bodySource;
    public final long byteLength;
    public final String mediaType;

    public TextResponseBody(String mediaType, long byteLength, BufferedSource bodySource) {
        this.mediaType = mediaType;
        this.byteLength = byteLength;
        this.bodySource = bodySource;
    }

    @Override
    public long contentLength() {
        return byteLength;
    }

    @Override
    public MediaType contentType() {
        return mediaType != null ? MediaType.d(mediaType) : null;
    }

    @Override
    public BufferedSource source() {
        return bodySource;
    }

}
