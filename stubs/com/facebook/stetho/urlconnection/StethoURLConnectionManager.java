// Stand-in for Stetho (URLConnection): no developer-tools inspector runs here, so it logs the request and passes the response stream through.
package com.facebook.stetho.urlconnection;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class StethoURLConnectionManager {
    private final String friendlyName;
    private HttpURLConnection connection;

    public StethoURLConnectionManager(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void preConnect(HttpURLConnection connection, ByteArrayRequestEntity requestEntity) throws IOException {
        this.connection = connection;
        Log.d("Stetho", (friendlyName == null ? "" : friendlyName + " ") + connection.getRequestMethod() + " " + connection.getURL());
    }

    public void postConnect() throws IOException {
        if (connection != null) {
            Log.d("Stetho", connection.getURL() + " -> " + connection.getResponseCode());
        }
    }

    public InputStream interpretResponseStream(InputStream responseStream) {
        return responseStream;
    }
}
