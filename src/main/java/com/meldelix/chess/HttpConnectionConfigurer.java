/*
 * Callback contract for applying settings to an HttpURLConnection supplied by the caller.
 */
package com.meldelix.chess;

import java.net.HttpURLConnection;

public interface HttpConnectionConfigurer {
	public void configure( HttpURLConnection connection );
}
