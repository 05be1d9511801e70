package com.meldelix.chess;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.stetho.urlconnection.ByteArrayRequestEntity;
import com.facebook.stetho.urlconnection.StethoURLConnectionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Runs a single HTTP request and turns the response into a typed result.
 * Implementations provide the request through getParameters() and override
 * the parse method that matches the response type.
 *
 * @param <T> The typed result object
 */
public abstract class NetworkTask<T>
        implements Runnable {
    public static final String TAG = NetworkTask.class.getSimpleName();
    /**
     * Holds the application context from the constructor. If it is null, every request fails with
     * 600.
     */
    public Context context = null; // initialize in constructor
    public StethoURLConnectionManager stethoManager = null;
    public T result = null; // result object
    /**
     * Written only by setError, so it stays 0 after a successful request on a new task. The local
     * codes 600 to 602 lie outside HTTP statuses.
     */
    public int responseCode = 0; // server response code
    public String errorMessage = null; // optional server error message

    /**
     *  Enum the type of Request parameters
     */
    public enum ResponseType {
        None,
        JSON,
        JSONArray,
        FormEncoded,
        Binary,
        HTML,
        Stream
    }

    /**
     * Request parameters
     */
    public abstract class RequestParams {
        public abstract String getMethod();
        public abstract ResponseType getBodyType();
        public abstract ResponseType getResponseType();
        /**
         * Returns the URL string that executeRequest opens.
         */
        public abstract String executeRequest();
        /**
         * Returns the request body, or null to send none. A body is written for any method, not
         * only POST and PUT.
         */
        public abstract String isGzipEnabled();
    }

    /**
     * Create new network task on context and attached with a request
     *
     * @param appContext Application context
     */
    public NetworkTask(Context appContext) {
        // Keeping the application context stops the passed context, such as an activity, from
        // being held by the task.
        this.context = (appContext != null) ? appContext.getApplicationContext() : null;
    }

    /**
     * Invoked when request has characteristics of parameters
     *
     * @return RequestParams object or null if error
     */
    abstract public NetworkTask<T>.RequestParams getParameters();

    /**
     * @return error code from server response
     */
    public int getErrorCode() {
        return this.responseCode;
    }

    /**
     * @return error message from server response
     */
    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Invoked before request is executed. The default behavior is no-op.
     */
    public void onPreExecute() {
    }

    /**
     * Invoked on the connection before it connects
     *
     * @param conn connection object
     */
    public void prepareConnection(HttpURLConnection conn) {
    }

    /**
     * @return whether the request body is sent gzip-compressed
     */
    public boolean isGzipEnabled() {
        return false;
    }

    /**
     * @param httpStatus response status from server call
     *
     * @return mapped-to status
     */
    public int mapErrorCode(int httpStatus) {
        return httpStatus;
    }

    /**
     * Invoked after the request has been executed
     */
    public void onResponse() {
    }

    /**
     * @return valid result object or null if not coded properly
     */
    public T parseStream(InputStream inputStream, int contentLength) throws IOException {
        return null;
    }

    /**
     * @param jsonObject valid json object
     *
     * @return valid result object or null if not coded properly
     */
    public T parseJsonObject(final JsonObject jsonObject) {
        return null;
    }

    /**
     * @param jsonArray valid json array
     *
     * @return valid result object or null if not coded properly
     */
    public T parseJsonArray(final JsonArray jsonArray) {
        return null;
    }

    /**
     * @param bytes valid byte array
     *
     * @return valid result object or null if not coded properly
     */
    public T parseBinary(final byte[] bytes) throws IOException {
        return null;
    }

    /**
     * @return valid result object or null if not coded properly
     */
    public T parseHtml(final String string) throws IOException {
        return null;
    }

    /**
     * Invoked with the connection of a 2xx response, before its body is read
     */
    public void onResponseHeaders(HttpURLConnection conn) {

    }

    // ************************************************************************
    // Runnable
    // ************************************************************************

    /**
     * Invokes onPreExecute, executes the request, then invokes onResponse, onError and onFinish
     */
    @Override
    public void run() {
        // onResponse, onError and onFinish always run, whether or not the request failed. Check
        // getErrorCode and result there.
        onPreExecute();
        execute();
        onResponse();
        onError();
        onFinish();
    }

    /**
     * Default: no-op
     */
    public void onError() {
    }

    /**
     * Default: No-op
     */
    public void onFinish() {
    }

    // ************************************************************************
    // Internal method
    // ************************************************************************

    /**
     * Execute request by setting up connection, writing the request body if any, parsing the
     * response or handling errors, and disconnecting.
     *
     * @return T result object, or null on error
     */
    public final T executeRequest() {
        T result = null; // local response object
        HttpURLConnection conn = null; // server connection
        BufferedOutputStream wr = null; // request stream
        InputStream response = null; // server response
        byte[] data;

        // Checked before any network work, since most error messages below are read from the
        // context.
        if (this.context == null) {
            this.setError(600, "context is null");

            return null;
        }

        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // With no active network, fail with 601 without opening a connection.
        if (netInfo == null) {
            this.setError(601,
                    this.context.getString(com.meldelix.toybox.R.string.txt_no_network));

            return null;
        }

        final NetworkTask<T>.RequestParams params = this.getParameters();

        if (params == null) {
            this.setError(600, "invalid TaskParameters");

            return null;
        }

        try {
            URL url = new URL(params.executeRequest());

            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod(params.getMethod());
            conn.setConnectTimeout(15 * 1000); // 15 sec
            conn.setReadTimeout(15 * 1000); // 15 sec
            conn.setRequestProperty("Connection", "Keep-Alive");
            // Because gzip is requested here, HttpURLConnection leaves decompression to this
            // class; see openInputStream and wrapGzip.
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage()); // ISO 639 alpha-2 or alpha-3 language code
            // Runs after the default headers, so it can replace them. It runs before Accept and
            // Content-Type are set, and those then overwrite any values it set.
            this.prepareConnection(conn);
            final ResponseType dataResponseType = params.getResponseType();
            if (dataResponseType == ResponseType.JSON || dataResponseType == ResponseType.JSONArray) {
              conn.setRequestProperty("Accept", "application/json");
            }
            else if (dataResponseType == ResponseType.HTML) {
              conn.setRequestProperty("Accept", "*/*"); // NOT specific to any content type
            }
            // The method is compared case-sensitively. Other methods get no Content-Type even when
            // they send a body.
            if ("POST".equals(params.getMethod()) || "PUT".equals(params.getMethod())) {
                final ResponseType dataType = params.getBodyType();

                switch (dataType) {
                    case JSONArray:
                    case JSON:
                        if (this.isGzipEnabled()) {
                            conn.setRequestProperty("Content-Type", "gzip/json");
                        }
                        else {
                            conn.setRequestProperty("Content-Type", "application/json"); // IS media type for json
                        }
                        break;
                    case FormEncoded:
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); // IS media type for form encoded
                        break;
                }
            }
            final String body = params.isGzipEnabled();
            if (body != null) {
                data = this.encodeBody(body);
                // This is the length of the bytes actually sent, which are gzipped when
                // isGzipEnabled() is true. Stetho is given the uncompressed UTF-8 text.
                conn.setRequestProperty("Content-Length", String.valueOf(data.length)); // length of the encoded body
                conn.setDoOutput(true);
                if (this.stethoManager != null) {
                    this.stethoManager.preConnect(conn, new ByteArrayRequestEntity(body.getBytes("UTF-8")));
                }
                // connect must come before getOutputStream. The body is written and closed before
                // the response code is read.
                conn.connect();
                wr = new BufferedOutputStream(conn.getOutputStream());
                wr.write(data);
                wr.close();
            }
            else {
                if (this.stethoManager != null) {
                    this.stethoManager.preConnect(conn, null);
                }
                conn.connect();
            }

            if (this.stethoManager != null) {
                this.stethoManager.postConnect();
            }

            int respCode = this.fetchResponseCode(conn, url, params.getMethod());

            // Only 200 to 299 count as success. Anything else, including 3xx, becomes an error
            // with the server's body as the message.
            if (respCode >= HttpURLConnection.HTTP_OK && respCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                this.onResponseHeaders(conn);
                if (this.stethoManager != null) {
                    // Stetho sees the raw stream, and gzip is undone on top of what it returns.
                    response = NetworkTask.wrapGzip(conn, this.stethoManager.interpretResponseStream(conn.getInputStream()));
                }
                else {
                    response = NetworkTask.openInputStream(conn);
                }
            }
            else {
                response = NetworkTask.openErrorStream(conn);
                this.readResponse(url, params.getMethod(), response, respCode);
                // The finally block still closes the stream and disconnects after this return.
                return null;
            }

            if (ResponseType.JSON == dataResponseType) { // expecting a json object
              // When isBase64Response returns true, decodeBytes must be overridden to produce the
              // text.
              final String respData = this.isBase64Response() ? this.decodeBytes(StreamUtils.readAllBytes(response)) : StreamUtils.readString(response, "UTF-8");
              JsonParser parser = new JsonParser();
              final JsonElement jsonElement = parser.parse(respData);
              // A body that is not a JSON object throws here and is reported as 600 with the
              // exception's message.
              JsonObject jsonObject = jsonElement.getAsJsonObject();
              result = this.parseJsonObject(jsonObject);
            }
            else if (ResponseType.JSONArray == dataResponseType) { // expecting a json array
                final String respData = this.isBase64Response() ? this.decodeBytes(StreamUtils.readAllBytes(response)) : StreamUtils.readString(response, "UTF-8");
                JsonParser parser = new JsonParser();
                final JsonElement jsonElement = parser.parse(respData);
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                result = this.parseJsonArray(jsonArray);
            }
            else if (ResponseType.Binary == dataResponseType) { // expecting bytes array
                result = this.parseBinary(StreamUtils.readAllBytes(response));
            }
            else if (ResponseType.HTML == dataResponseType) { // expecting a string
                final String tempString = this.isBase64Response() ? this.decodeBytes(StreamUtils.readAllBytes(response)) : StreamUtils.readString(response, "UTF-8");
                result = this.parseHtml(tempString);
            }
            else if (ResponseType.Stream == dataResponseType) {
                // May be -1, so parseStream must cope with an unknown length.
                int contentLength = NetworkTask.getContentLength(conn);
                result = this.parseStream(response, contentLength);
            }
            else if (ResponseType.None != dataResponseType) {
              this.setError(602, this.context.getString(com.meldelix.toybox.R.string.txt_no_response));
            }
        }
        catch (FileNotFoundException e) {
            this.setError(404,
                    this.context.getString(com.meldelix.toybox.R.string.txt_no_response));
        }
        catch (IOException e) {
            this.setError(601, this.context.getString(com.meldelix.toybox.R.string.txt_no_network));
        }
        catch (Exception e) {
            this.setError(600, e.getLocalizedMessage());
        }
        finally {
            // Close failures are ignored so that disconnect always runs.
            if (wr != null) {
                try {
                    wr.close();
                }
                catch (Throwable ex) {
                }
            }

            if (response != null) {
                try {
                    response.close();
                }
                catch (Throwable ex) {
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }

    /**
     * Asks for the response code twice, since a second call can return it after the first throws.
     * If both throw, a message mentioning an authentication challenge maps to 401, and anything
     * else maps to 601.
     */
    public final int fetchResponseCode(HttpURLConnection conn, URL url, String httpMethod) {
        try {
            return conn.getResponseCode();
        }
        catch (IOException ex) {
            try {
                return conn.getResponseCode();
            }
            catch (IOException phonyIOException) {
                String reason = ex.getMessage();

                // The first exception's message is preferred.
                if (reason == null) {
                    reason = phonyIOException.getMessage();
                }

                if (reason != null && reason.contains("authentication challenge")) {
                    return HttpURLConnection.HTTP_UNAUTHORIZED;
                }
                else {
                    return 601;
                }
            }
        }
    }

    /**
     * Sets the error code, and message if available
     * @param errorCode
     * @param serverMessage
     */
    public void setError(int errorCode, final String serverMessage) {
        // Local codes also pass through mapErrorCode, so a subclass mapping applies to 600, 601
        // and 602 too.
        this.responseCode = this.mapErrorCode(errorCode);
        this.errorMessage = serverMessage;
    }

    public void setErrorOrDefault(int errorCode, final String serverMessage) {
        // A null message becomes the code as text; for example 503 gives "503".
        this.setError(errorCode, (serverMessage != null) ? serverMessage : String.valueOf(errorCode));
    }

    public final void readResponse(URL url, String httpMethod, InputStream errorStream, int respCode) {
        String serverMessage = null;

        // The error stream can be null when the server sent no body. A failed read is ignored, and
        // the code is then used as the message.
        if (errorStream != null) {
            try {
                serverMessage = StreamUtils.readString(errorStream, "UTF-8");
            }
            catch (IOException ex) {
                // no-op
            }
        }

        this.setErrorOrDefault(respCode, serverMessage);
    }

    public static InputStream openErrorStream(HttpURLConnection conn) throws IOException {
        if ("gzip".equalsIgnoreCase(conn.getHeaderField("Content-Encoding"))) {
            return new GZIPInputStream(conn.getErrorStream());
        }
        return conn.getErrorStream();
    }

    public static InputStream openInputStream(HttpURLConnection conn) throws IOException {
        if ("gzip".equalsIgnoreCase(conn.getHeaderField("Content-Encoding"))) {
            return new GZIPInputStream(conn.getInputStream());
        }
        return conn.getInputStream();
    }

    public static InputStream wrapGzip(HttpURLConnection conn, InputStream inputStream) throws IOException {
        final String contentEncoding = conn.getHeaderField("Content-Encoding");

        if ("gzip".equalsIgnoreCase(contentEncoding)) {
            return new GZIPInputStream(inputStream);
        }
        else {
            return inputStream;
        }

    }

    /**
     * Returns -1 when the header is missing, empty or not a number.
     */
    public static int getContentLength(HttpURLConnection conn) throws IOException {
        int contentLength = -1;

        try {
            String length = conn.getHeaderField("Content-Length");
            if (length != null && length.length() > 0) {
                contentLength = Integer.parseInt(length);
            }
        }
        catch (Exception e) { // No handling required
        }

        return contentLength;
    }

    /**
     * Runs the request and stores its result.
     */
    public T execute() {
        // Stores the result even when it is null, replacing any earlier result.
        this.result = this.executeRequest();

        return this.result;
    }

    public final byte[] encodeBody(final String body) throws IOException {
        byte[] data;
        data = body.getBytes("UTF-8");

        if (this.isGzipEnabled()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzos = new GZIPOutputStream(baos);
            gzos.write(data);
            // close must come before toByteArray, since it writes the gzip trailer.
            gzos.close();

            data = baos.toByteArray();
        }

        return data;
    }

    /**
     * @return whether text responses are read as bytes and turned into text by decodeBytes
     */
    public boolean isBase64Response() {
        return false;
    }

    /**
     * The default returns null. Override it whenever isBase64Response returns true.
     */
    public String decodeBytes(final byte[] bytes) {
        return null;
    }
}
