/*
 * Contract for a response cache: store a response through a writer, look up, remove, update a
 * cached response from a network one, track strategies, flush.
 */
package com.meldelix.chess;

import java.io.IOException;

public interface CacheStore {
    CacheWriter put(HttpResponse response) throws IOException;
    HttpResponse get(HttpRequest request) throws IOException;
    void remove(HttpRequest request) throws IOException;
    void update(HttpResponse cached, HttpResponse network);
    void trackStrategy(CacheStrategy strategy);
    void flush();
}
