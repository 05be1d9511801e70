package com.meldelix.sdk.mobileads.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.meldelix.sdk.mobileads.execution.AsyncExecutionBlock;
import com.meldelix.sdk.mobileads.execution.CompletionBlock;
import com.meldelix.sdk.mobileads.execution.ServiceThreadPoolExecutor;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Easy HTTP request.  This class just gets your request on the internet really easy so you don't have to think.
 */
public class SimpleHttpRequest {

    /**
     * Both defaults are in milliseconds, as passed to HttpURLConnection: 10 s to connect and 30 s
     * between reads. Zero means no timeout.
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT = 10000;
    private static final int DEFAULT_READ_TIMEOUT       = 30000;
    private static final String LOG_TAG = SimpleHttpRequest.class.getSimpleName();

    // Standard HTTP Methods
    public interface HttpMethod {
        public static final String POST     = "POST";
        public static final String GET      = "GET";
        public static final String PUT      = "PUT";
        public static final String DELETE   = "DELETE";
    }

    private byte[]  mBody = null;
    private int     mConnectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
    private String  mContentType;
    private Map<String, String> mHeaderMap = null;
    private String  mMethod = null;
    private int     mReadTimeout = DEFAULT_READ_TIMEOUT;
    private String  mURL = null;
    /**
     * Neither flag is ever cleared, so a request runs at most once and a cancel is permanent.
     */
    private volatile boolean mIsCancelled = false;
    private boolean mIsStarted = false;

    // Utility method to see if data network is connected.
    public static boolean isDataNetworkConnected( Context context ) {
        // Get Network Settings
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null means there is no default network, and that counts as not connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        boolean result = (activeNetwork != null) && activeNetwork.isConnected();

        return result;
    }

    /**
     * This runs after Content-Length and Content-Type are set. setRequestProperty replaces an
     * earlier value, so a map entry with the same key wins.
     */
    private void updateRequestPropertiesFromHeader(HttpURLConnection urlConnection) {
        if (mHeaderMap != null) {
            for (Map.Entry<String, String> header : mHeaderMap.entrySet()) {
                urlConnection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
    }

    /**********
     * Cancel an asynchronous call of this service.
     */
    public synchronized void cancel() {
        // Cancellation is cooperative. It is checked before start, after opening, after connecting
        // and before reading the response, so a response already being read still completes.
        mIsCancelled = true;
    }

    /***********
     * Execute method. Runs the request asynchronously on the shared thread pool and
     * passes the SimpleHttpResponse to the completion handler.
     **********/
    public void execute(CompletionBlock<SimpleHttpResponse> completionHandler) {
        execute(ServiceThreadPoolExecutor.getSharedThreadPool(), completionHandler);
    }

    public void execute(Executor executor, final CompletionBlock<SimpleHttpResponse> completionHandler) {
        // The completion block gets whatever executeSynchronously returns: a real, cancelled or
        // error response.
        executor.execute(new AsyncExecutionBlock<SimpleHttpResponse>(completionHandler) {

            @Override
            public SimpleHttpResponse execute() {
                return SimpleHttpRequest.this.executeSynchronously();
            }
        });
    }

    public SimpleHttpResponse executeSynchronously() {
        // The check and the flag are set under one lock, so two concurrent calls cannot both send.
        // The second gets status message "AlreadyStarted" with code -1.
        synchronized(this) {
            if (mIsCancelled) {
                // A cancel before start wins, and mIsStarted stays false.
                return createCancelledResponse();
            }
            if (mIsStarted) {
                return new SimpleHttpResponse("AlreadyStarted");
            }
            mIsStarted = true;
        }

        // all available information about the server response (including errors)
        HttpURLConnection urlConnection = null;
        boolean hasBody;

        // Lets figure out if there a body exists.
        hasBody = (mBody != null);

        try {

            // Let's open the connection so we can start sending data over it.
            urlConnection = (HttpURLConnection) (new URL(mURL).openConnection());
            // openConnection does not contact the server yet, so cancelling here sends nothing.
            if (!mIsCancelled) {

                // These settings must be made before connect(), and output is enabled only when
                // there is a body to write.
                urlConnection.setDoOutput(hasBody);
                urlConnection.setDoInput(true);
                urlConnection.setRequestMethod(mMethod);
                urlConnection.setConnectTimeout(mConnectionTimeout);
                urlConnection.setReadTimeout(mReadTimeout);

                if (hasBody) {

                    // Set content length in HTTP header.
                    urlConnection.setRequestProperty("Content-Length", String.valueOf(mBody.length));
                    if (!TextUtils.isEmpty(mContentType)) {
                        urlConnection.setRequestProperty("Content-Type", mContentType);
                    }
                }
                updateRequestPropertiesFromHeader(urlConnection);

                // Send the request over HTTP.  This API gets really opaque when things go wrong.
                urlConnection.connect();

                if (!mIsCancelled) {
                    // If a valid body exists, then let's write it to the server.
                    if (hasBody) {
                        OutputStream out = new BufferedOutputStream( urlConnection.getOutputStream() );
                        try {
                            out.write( mBody );
                        } finally {
                            // A failure to close is only logged, so the response is still read.
                            try { out.close(); } catch (IOException ioe) {
                                Log.w( LOG_TAG, "Exception closing HTTP outputstream to "+mURL, ioe );
                            }
                        }
                    }

                    // By this point the server may already have the full request, yet the caller
                    // still gets a Cancelled response.
                    if (!mIsCancelled) {
                        // Read the response from the server.
                        return SimpleHttpResponse.readResponse(urlConnection);
                    } else {
                        return createCancelledResponse();
                    }
                } else {
                    return createCancelledResponse();
                }
            } else {
                return createCancelledResponse();
            }

        } catch (Exception e) {
            // Any failure becomes a response with code -1 and the exception message, which may be
            // null. This includes a bad URL, a timeout or an error status thrown while reading the
            // body.
            Log.w( LOG_TAG, "Exception executing HTTP request to "+mURL, e );
            if (urlConnection != null) {
                // A server-supplied "error-message" header is only logged for diagnosis. It is not
                // put into the returned response.
                String message = urlConnection.getHeaderField("error-message");
                if (!TextUtils.isEmpty(message)) {
                    Log.w(LOG_TAG, "Error message obtained from the response header (\"error-message\"): " + message);
                }
            }
            return new SimpleHttpResponse(e);

        } finally {
            // This runs on every path. readResponse has already copied the body into memory, so
            // releasing the connection loses nothing.
            if ( null != urlConnection )
                urlConnection.disconnect();
        }
    }

    /**********
     * Simple Constructor
     * No body, content type or header map set.
     *
     * @param url           Request URL String.
     * @param method        Request Method.  Should be HttpMethod.
     */
    public SimpleHttpRequest( String url, String method ) {
        this(url, method, null, null);
    }

    /*************
     * Simple Constructor
     * Use this when you have a body to set.
     *
     * @param url           Request URL String.
     * @param method        Request Method.  Should be HttpMethod.
     * @param body          Byte Array Body.  NULL if there is no body.
     * @param contentType   Content Type to be set in the HTTP Header.  Can be null.
     */
    public SimpleHttpRequest( String url, String method, byte[] body, String contentType ) {
        super();

        // Default Members
        mIsCancelled = false;
        mIsStarted = false;

        // Setup URL
        mURL = url;

        // Setup Method
        mMethod = method;

        // Set body
        mBody = body;

        mContentType = contentType;
    }

    /*************
     * Simple Constructor
     * Use this when you have a header and body to set.
     *
     * @param url           Request URL String.
     * @param method        Request Method.  Should be HttpMethod.
     * @param body          Byte Array Body.  NULL if there is no body.
     * @param contentType   Content Type to be set in the HTTP Header.  Can be null.
     * @param headerMap     Header map to set on the request.  Can be null.
     */
    public SimpleHttpRequest( String url, String method, byte[] body, String contentType, Map<String, String> headerMap) {
        // The map is kept by reference and read only when the request runs.
        this( url, method, body, contentType );

        // Set header Map.
        mHeaderMap = headerMap;
    }

    /**
     * Code -1 marks a response produced locally rather than by a server.
     */
    public static SimpleHttpResponse createCancelledResponse() {
        return new SimpleHttpResponse("Cancelled");
    }

    public byte[] getBody() {
        return mBody;
    }

    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public String getContentType() {
        return mContentType;
    }

    public Map<String, String> getHeaderMap() {
        return mHeaderMap;
    }

    public String getMethod() {
        return mMethod;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public String getURL() {
        return mURL;
    }

    public boolean isCancelled() {
        return mIsCancelled;
    }

    public void setBody(byte[] mBody) {
        this.mBody = mBody;
    }

    public void setConnectionTimeout(int mConnectionTimeout) {
        // Negative values are rejected here, matching HttpURLConnection, which would throw later
        // otherwise. Zero means wait forever.
        if (mConnectionTimeout < 0) {
            throw new IllegalArgumentException("timeoutMillis < 0");
        }
        this.mConnectionTimeout = mConnectionTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        if (readTimeout < 0) {
            throw new IllegalArgumentException("timeoutMillis < 0");
        }
        this.mReadTimeout = readTimeout;
    }

    public void setHeaderMap(Map<String, String> mHeaderMap) {
        this.mHeaderMap = mHeaderMap;
    }

    public void setMethod(String mMethod) {
        this.mMethod = mMethod;
    }

    public void setURL(String url) {
        this.mURL = url;
    }
}
