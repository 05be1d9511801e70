/*
 * Web fragment that loads the server's captcha page for the email and locale passed in its
 * arguments, with JavaScript enabled and a JavaScriptBridge exposed to the page under the name
 * "Android".
 */
package com.meldelix.chess;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public class CaptchaFragment extends BaseWebFragment {

  @Override public String getUrl() {
    Bundle bundle = getArguments();
    // If there are no arguments, or CAPTCHA_EMAIL or CAPTCHA_LOCALE is missing, no URL is built
    // and null is returned.
    if (!hasCaptchaArgs(bundle)) {
      return null;
    } else {
      StringBuilder builder = new StringBuilder(WFApplication.getGwfServerUrlFor(getContext()));
      builder.append("/auth/captcha");
      // Uri.encode percent-encodes each value, e.g. "a&b c" becomes "a%26b%20c", so spaces and
      // reserved characters stay inside their own query parameter.
      builder.append("?email=").append(Uri.encode(bundle.getString("CAPTCHA_EMAIL")));
      builder.append("&locale=").append(Uri.encode(bundle.getString("CAPTCHA_LOCALE")));
      return builder.toString();
    }
  }

  @Override public Map<String, String> getHeaders() {
    return null;
  }

  @Override public void onPageFinished(long timeout) {

  }

  public final boolean hasCaptchaArgs(final Bundle bundle) {
    return bundle != null
        && bundle.containsKey("CAPTCHA_EMAIL")
        && bundle.containsKey("CAPTCHA_LOCALE");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    webView.webView.getSettings().setJavaScriptEnabled(true);
    webView.webView.addJavascriptInterface(new JavaScriptBridge(getActivity()), "Android");
    webView.webView.getSettings().setJavaScriptEnabled(true);
    return view;
  }
}
