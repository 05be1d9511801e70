package com.meldelix.chess;

import java.util.Map;

/**
 * Gives a URL together with the extra headers to send when loading it.
 */
public interface UrlProvider {
   String getUrl();
   Map<String, String> getHeaders();
}
