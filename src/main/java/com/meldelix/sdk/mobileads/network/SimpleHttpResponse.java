/*
 * Holds the outcome of one HTTP exchange: a status code, a status message, the raw body bytes and
 * the header map, all fixed at construction. readResponse builds one from an HttpURLConnection by
 * reading the code, then the message, then the body (unzipped when Content-Encoding is gzip), then
 * the headers. The message-only and exception constructors instead build a result with code -1 and
 * null body and headers. The body accessors decode the stored bytes on demand as text or JSON,
 * returning null when no body was read.
 */
package com.meldelix.sdk.mobileads.network;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleHttpResponse {
    private static final String LOG_TAG = SimpleHttpResponse.class.getSimpleName();

    private final int mStatusCode;
    private final String mStatusMessage;
    private final byte[] mBody;
    private final Map<String, List<String>> mHeaderFields;

    public SimpleHttpResponse(String statusMessage) {
        // Status -1 marks a result that did not come from a server; with body and headers null,
        // every body and header getter returns null.
        this( -1, statusMessage, null, null );
    }

    public SimpleHttpResponse(int statusCode, String statusMessage, byte[] body, Map<String, List<String>> headerFields) {

        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
        mBody = body;
        mHeaderFields = headerFields;
    }

    public SimpleHttpResponse(Exception e) {
        // Only the exception's message is kept, and that message may itself be null.
        this(e.getMessage());
    }

    public static InputStream getResponseInputStream(URLConnection connection) throws IOException {
        // Comparing from the literal lets a missing Content-Encoding header (null) fall through to
        // the plain stream; any encoding other than gzip is passed on undecoded.
        return "gzip".equalsIgnoreCase(connection.getHeaderField("Content-Encoding"))
                ? new GZIPInputStream(connection.getInputStream())
                : connection.getInputStream();
    }

    public static byte[] readBody(URLConnection connection) throws IOException {
        // Closing this wrapper in the finally block also closes the connection stream beneath it,
        // even when reading fails partway.
        InputStream inputStream = new BufferedInputStream(getResponseInputStream(connection));
        try {
            return readInputStream(inputStream);
        } finally {
            inputStream.close();
        }
    }

    public static int readCode(HttpURLConnection connection) {
        int statusCode;
        try {
            statusCode = connection.getResponseCode();
        } catch (IOException e) {
            Log.w(LOG_TAG, "Exception getting resposneCode from urlConnection", e);
            // A failed status read is logged and reported as 401 rather than thrown, so
            // readResponse carries on to the message and body.
            statusCode = 401;
        }
        return statusCode;
    }

    public static byte[] readInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int bufferLength;

        // read returns -1 only at end of stream, and each pass writes just the count actually
        // read; for example, a 2500-byte body might arrive as 1024 + 1024 + 452.
        while ((bufferLength = is.read(buffer)) >= 0) {
            stream.write(buffer, 0, bufferLength);
        }

        return stream.toByteArray();
    }

    public static String readMessage(HttpURLConnection connection) {
        String statusMessage;
        try {
            statusMessage = connection.getResponseMessage();
        } catch (IOException e) {
            Log.w(LOG_TAG, "Exception getting responseMessage from urlConnection", e);
            // A null message lets readResponse continue instead of failing.
            statusMessage = null;
        }
        return statusMessage;
    }

    public static SimpleHttpResponse readResponse(HttpURLConnection connection) throws IOException {
        int statusCode = readCode(connection);
        String statusMessage = readMessage(connection);
        // Unlike the code and message reads, a failed body read is not caught here and propagates
        // to the caller as IOException.
        byte[] body = readBody(connection);
        Map<String, List<String>> headerFields = connection.getHeaderFields();

        return new SimpleHttpResponse(statusCode, statusMessage, body, headerFields);
    }

    public JSONObject getBodyAsJSONObject(String charset) throws JSONException, UnsupportedEncodingException {
        String bodyString = getBodyAsString(charset);
        // A null body yields null rather than an empty object; text that is not valid JSON throws
        // JSONException.
        return bodyString == null? null : new JSONObject(bodyString);
    }

    /**
     * Reads the body as string with the platform default encoding
     * @return body in string or null if body is null
     */
    public String getBodyAsString() {
        return mBody == null ? null : new String(mBody);
    }

    /**
     * Reads the body as string with the given charset encoding
     * @param charsetName name of the encoding we want to use when producing the string
     * @return body in string or null if body is null
     */
    public String getBodyAsString(String charsetName) throws UnsupportedEncodingException {
        // With a null body this returns null before the charset name is looked up, so an unknown
        // name only throws when there are bytes to decode.
        return mBody == null ? null : new String(mBody, charsetName);
    }

    public List<String> getHeaderField(String header) {
        // Returns null both for results built without headers and for a header the map does not
        // contain.
        return mHeaderFields == null ? null : mHeaderFields.get(header);
    }

    public byte[] getBody() {
        return mBody;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }
}
