/*
 * A WebView set up for lobby content, with JavaScript on, zoom and scrollbars off and the default
 * cache mode. A single optional listener is told each time a load ends, whether the page finished
 * or an error was reported, so a caller can react without tracking which case happened. Two
 * helpers set the initial scale: setScale uses a fixed table keyed by screen density, and
 * setScaleBasedOnWebViewWidth uses the view's width as a percentage of a reference width.
 */
package com.meldelix.wfframework.ui.general;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GameLobbyWebView extends WebView {

  /**
   * Callback interface for being notified when the webview is loaded.
   */
  public interface OnCompleteListener {
    void onComplete();
  }

  /**
   * Null means nobody is notified. It is read each time a load ends, so it can be set after
   * construction and before loading.
   */
  public OnCompleteListener onCompleteCallback = null;

  public GameLobbyWebView(Context context) {
    super(context);
    initWebView();
  }

  public GameLobbyWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initWebView();
  }

  public GameLobbyWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initWebView();
  }

  /**
   * Every constructor calls this, so each instance gets the same settings and client whether it is
   * built in code or inflated.
   */
  public final void initWebView() {
    setVerticalScrollBarEnabled(false);
    setHorizontalScrollBarEnabled(false);
    this.getSettings().setJavaScriptEnabled(true);
    this.getSettings().setSupportZoom(false);
    this.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

    // Both overrides report through the same listener, so the listener cannot tell a finished page
    // from a failed one.
    setWebViewClient(new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);

          if (onCompleteCallback != null) {
            onCompleteCallback.onComplete();
          }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
          super.onReceivedError(view, errorCode, description, failingUrl);

          if (onCompleteCallback != null) {
            onCompleteCallback.onComplete();
          }
        }
      }
      );
  }

  public void setOnCompleteCallback(OnCompleteListener listener) {
    onCompleteCallback = listener;
  }

  /**
   * Sets the webview's initial scale based on the device density.
   */
  public void setScale() {
    DisplayMetrics metrics = getContext().getResources()
                             .getDisplayMetrics();

    // Only 240, 320 and 480 dpi change the scale; 160 and any other density leave the WebView's
    // initial scale as it was.
    switch (metrics.densityDpi) {
    case 240:
      setInitialScale(95);
      break;

    case 160:
    default:
      break;

    case 320:
      setInitialScale(107);
      break;

    case 480:
      setInitialScale(160);
      break;
    }
  }

  /**
   * Passing 0 as the total width selects the density-based reference width in the overload below.
   */
  public void setScaleBasedOnWebViewWidth(int webviewWidth, boolean shouldScale) {
    setScaleBasedOnWebViewWidth(webviewWidth, 0, shouldScale);
  }

  /**
   * Sets the webview's scaling based on the given width.
   *
   * @param totalWidth The width to use for scaling. The greater the
   * width, the more zoomed out the webview's content will be. Set to 0 to use
   * a default width based on the screen density.
   */
  public void setScaleBasedOnWebViewWidth(int webviewWidth, int totalWidth, boolean shouldScale) {
    // With shouldScale false this stays at 100, so the initial scale is set to 100 whatever the
    // widths are.
    double scalePercent = 100.0f;

    if (shouldScale) {
      if (totalWidth == 0) {

        DisplayMetrics metrics = getContext().getResources()
                                 .getDisplayMetrics();

        // DENSITY_DEFAULT is 160, so the reference width is 480 at 240 dpi, 320 at 160 dpi and 640
        // for 320 dpi and every other density.
        switch (metrics.densityDpi) {
        case 240:
          totalWidth = DisplayMetrics.DENSITY_DEFAULT * 3;
          break;

        case 160:
          totalWidth = DisplayMetrics.DENSITY_DEFAULT * 2;
          break;

        case 320:
        default:
          totalWidth = DisplayMetrics.DENSITY_DEFAULT * 4;
          break;
        }
      }

      // Example: webviewWidth 720 at 320 dpi gives 720 / 640 * 100 = 112.5.
      Double div = (( Double.valueOf(webviewWidth)) / ( (
          totalWidth))) * 100;
      scalePercent = div.doubleValue();
    }

    // Math.ceil rounds up, so 112.5 becomes an initial scale of 113.
    setInitialScale((int) Math.ceil(scalePercent));
  }
}
