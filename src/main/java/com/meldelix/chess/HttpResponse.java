/*
 * Holds one HTTP response, built through the nested Builder, whose build() rejects a missing
 * request, protocol or message, or a negative code. Fields are final except cacheControl, which
 * getCacheControl parses from the headers on first use and keeps. A response can link to a
 * network, cache and prior response. The builder keeps linked network and cache responses
 * body-less and unlinked, and prior responses body-less. close() passes to the body, so only
 * responses carrying one may be closed.
 */
package com.meldelix.chess;

import java.io.Closeable;

public final class HttpResponse implements Closeable {

    public final HttpRequest request;
    public final HttpProtocol protocol;
    public final int code;
    public final String message;
    public final TlsHandshake handshake;
    public final HttpHeaders headers;
    public final ResponseBody body;
    public final HttpResponse networkResponse;
    public final HttpResponse cacheResponse;
    public final HttpResponse priorResponse;
    public final long sentRequestAtMillis;
    public final long receivedResponseAtMillis;
    public final HttpExchange exchange;

    /**
     * Volatile so a value parsed on one thread is seen by others; if two threads both find it
     * null, each parses and the last write stays.
     */
    public volatile HttpCacheControl cacheControl; // Lazily initialized.

    /**
     * Only Builder.build() checks the required fields; calling this directly skips those checks.
     */
    public HttpResponse(Builder builder) {
        this.request = builder.request;
        this.protocol = builder.protocol;
        this.code = builder.code;
        this.message = builder.message;
        this.handshake = builder.handshake;
        this.headers = builder.headersBuilder.build();
        this.body = builder.body;
        this.networkResponse = builder.networkResponse;
        this.cacheResponse = builder.cacheResponse;
        this.priorResponse = builder.priorResponse;
        this.sentRequestAtMillis = builder.sentRequestAtMillis;
        this.receivedResponseAtMillis = builder.receivedResponseAtMillis;
        this.exchange = builder.exchange;
    }

    public HttpCacheControl getCacheControl() {
        // Reads the volatile field once into a local so the null check and the return use the same
        // value.
        HttpCacheControl result = cacheControl;
        return result != null ? result : (cacheControl = HttpCacheControl.parse(headers));
    }

    @Override
    public void close() {
        // A response without a body throws instead. Linked network, cache and prior responses are
        // all body-less, so they fall into this case.
        if (body != null) {
            body.close();
        } else {
            throw new IllegalStateException("response is not eligible for a body and must not be closed");
        }
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public boolean isSuccessful() {
        // Only 2xx counts: 204 gives true, 304 and 404 give false.
        return code >= 200 && code < 300;
    }

    @Override public String toString() {
        // Dereferences request, which build() guarantees is non-null.
        return "Response{protocol="
                + protocol
                + ", code="
                + code
                + ", message="
                + message
                + ", url="
                + request.url()
                + '}';
    }

    public static class Builder {
        public HttpRequest request;
        public HttpProtocol protocol;
        /**
         * -1 marks "never set", so build() rejects a builder whose code was not given; 0 would
         * pass.
         */
        public int code = -1;
        public String message;
        public TlsHandshake handshake;
        public HttpHeaders.Builder headersBuilder;
        public ResponseBody body;
        public HttpResponse networkResponse;
        public HttpResponse cacheResponse;
        public HttpResponse priorResponse;
        public long sentRequestAtMillis;
        public long receivedResponseAtMillis;
        public HttpExchange exchange;

        public Builder() {
            // Starts with an empty headers builder so addHeader and setHeader work without
            // setHeaders.
            headersBuilder = new HttpHeaders.Builder();
        }

        public Builder(HttpResponse response) {
            this.request = response.request;
            this.protocol = response.protocol;
            this.code = response.code;
            this.message = response.message;
            this.handshake = response.handshake;
            this.headersBuilder = response.headers.newBuilder();
            // The copy shares the same body object, so closing either response closes that one
            // body.
            this.body = response.body;
            this.networkResponse = response.networkResponse;
            this.cacheResponse = response.cacheResponse;
            this.priorResponse = response.priorResponse;
            this.sentRequestAtMillis = response.sentRequestAtMillis;
            this.receivedResponseAtMillis = response.receivedResponseAtMillis;
            this.exchange = response.exchange;
        }

        public HttpResponse.Builder setRequest(HttpRequest request) {
            this.request = request;
            return this;
        }

        public HttpResponse.Builder setProtocol(HttpProtocol protocol) {
            this.protocol = protocol;
            return this;
        }

        public HttpResponse.Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public HttpResponse.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public HttpResponse.Builder setHandshake(TlsHandshake handshake) {
            this.handshake = handshake;
            return this;
        }

        public HttpResponse.Builder setHeaders(HttpHeaders headers) {
            // Discards every header added so far and starts from the given headers.
            this.headersBuilder = headers.newBuilder();
            return this;
        }

        public HttpResponse.Builder addHeader(String name, String value) {
            this.headersBuilder.add(name, value);
            return this;
        }

        public HttpResponse.Builder setHeader(String name, String value) {
            this.headersBuilder.set(name, value);
            return this;
        }

        public HttpResponse.Builder setBody(ResponseBody body) {
            this.body = body;
            return this;
        }

        public HttpResponse.Builder setNetworkResponse(HttpResponse networkResponse) {
            // Null clears the link; a non-null response must pass checkSupportsResponse or this
            // throws IllegalArgumentException.
            if (networkResponse != null) checkSupportsResponse("networkResponse", networkResponse);
            this.networkResponse = networkResponse;
            return this;
        }

        public HttpResponse.Builder setCacheResponse(HttpResponse cacheResponse) {
            if (cacheResponse != null) checkSupportsResponse("cacheResponse", cacheResponse);
            this.cacheResponse = cacheResponse;
            return this;
        }

        /**
         * Keeps linked network and cache responses one level deep and body-less. Checks run in
         * order and report the first failing field, for example "cacheResponse.body != null".
         */
        public final void checkSupportsResponse(String name, HttpResponse response) {
            if (response.body != null) {
                throw new IllegalArgumentException(name + ".body != null");
            } else if (response.networkResponse != null) {
                throw new IllegalArgumentException(name + ".networkResponse != null");
            } else if (response.cacheResponse != null) {
                throw new IllegalArgumentException(name + ".cacheResponse != null");
            } else if (response.priorResponse != null) {
                throw new IllegalArgumentException(name + ".priorResponse != null");
            }
        }

        public HttpResponse.Builder setPriorResponse(HttpResponse priorResponse) {
            // Only the body is checked, so a prior response may itself carry network, cache or
            // prior links, allowing chains of earlier responses.
            if (priorResponse != null) checkPriorResponse(priorResponse);
            this.priorResponse = priorResponse;
            return this;
        }

        public final void checkPriorResponse(HttpResponse response) {
            if (response.body != null) {
                throw new IllegalArgumentException("priorResponse.body != null");
            }
        }

        public HttpResponse.Builder setSentRequestAtMillis(long sentRequestAtMillis) {
            this.sentRequestAtMillis = sentRequestAtMillis;
            return this;
        }

        public HttpResponse.Builder setReceivedResponseAtMillis(long receivedResponseAtMillis) {
            this.receivedResponseAtMillis = receivedResponseAtMillis;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained.
         */
        public void setExchange(HttpExchange exchange) {
            this.exchange = exchange;
        }

        public HttpResponse build() {
            // Only these four are required; handshake, body, linked responses, exchange and
            // timestamps may stay unset.
            if (request == null) throw new IllegalStateException("request == null");
            if (protocol == null) throw new IllegalStateException("protocol == null");
            if (code < 0) throw new IllegalStateException("code < 0: " + code);
            if (message == null) throw new IllegalStateException("message == null");
            return new HttpResponse(this);
        }
    }

    public HttpRequest getRequest() {
        return request;
    }

    public HttpProtocol getProtocol() {
        return protocol;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public TlsHandshake getHandshake() {
        return handshake;
    }

    public String header(String name) {
        return header(name, null);
    }

    public String header(String name, String defaultValue) {
        // Falls back to defaultValue when the headers hold no value for name; the one-argument
        // form uses null.
        String result = headers.get(name);
        return result != null ? result : defaultValue;
    }

    public ResponseBody getBody() {
        return body;
    }

    public HttpResponse.Builder newBuilder() {
        // Seeds a builder from this response so a modified copy can be built without touching this
        // one.
        return new HttpResponse.Builder(this);
    }

    public HttpResponse getNetworkResponse() {
        return networkResponse;
    }

    public HttpResponse getCacheResponse() {
        return cacheResponse;
    }

    public HttpResponse getPriorResponse() {
        return priorResponse;
    }

    public long getSentRequestAtMillis() {
        return sentRequestAtMillis;
    }

    public long getReceivedResponseAtMillis() {
        return receivedResponseAtMillis;
    }
}
