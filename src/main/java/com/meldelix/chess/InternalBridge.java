/*
 * Declares header, connection-spec, address, exchange and call operations that callers reach
 * through the static instance. Every method is abstract, so all behavior comes from the assigned
 * subclass.
 */
package com.meldelix.chess;

import javax.net.ssl.SSLSocket;

public abstract class InternalBridge {
    /**
     * Not assigned in this class; it stays null until some code sets it.
     */
    public static InternalBridge instance;

    public abstract void addLenientHeader(Headers.Builder builder, String line);

    public abstract void addLenientHeaderPair(Headers.Builder builder, String name, String value);

    public abstract void applyConnectionSpec(ConnectionSpec connectionSpec, SSLSocket sslSocket, boolean isFallback);

    public abstract boolean equalsAddress(Address address, Address other);

    public abstract Exchange getExchange(HttpResponse httpResponse);

    public abstract int getResponseCode(HttpResponse.Builder builder);

    public abstract CallHandle newRealCall(TimedCache timedCache);

    public abstract void setExchange(HttpResponse.Builder builder, Exchange exchange);
}
