/*
 * Data source for a GWFWebView that supplies a URL and a map of headers.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.general.GWFWebView;

import java.util.Map;

public interface UrlProvider extends GWFWebView.DataSource {
   String getUrl();
   Map<String, String> getHeaders();
}
