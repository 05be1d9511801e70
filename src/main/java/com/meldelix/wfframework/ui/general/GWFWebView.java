package com.meldelix.wfframework.ui.general;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meldelix.core.util.Log;
import com.meldelix.wfframework.R;

import java.util.Map;

/**
 * Relative layout that inflates gwf_web, shows a progress bar while a page loads, and reports page
 * loads and "app:close" requests to its delegate.
 */
public class GWFWebView extends RelativeLayout {

  /**
   * Interface definition for callbacks to be invoked by GWFWebView.
   */
  public interface Delegate {

    /**
     * Callback method to be invoked when the loaded page requests the
     * GWFWebView to be closed.
     *
     * @param gwfWebView The GWFWebView to be closed.
     */
    void onClose(GWFWebView gwfWebView);

    /**
     * Callback method to be invoked when the web page is loaded.
     *
     * @param timestamp The time the page finished loading.
     */
    void onPageFinished(long timestamp);
  }

  /**
   * Interface definition for callbacks to be invoked for data source of GWFWebView.
   */
  public interface DataSource {

    /**
     * Grab custom headers for this url, null otherwise.
     *
     * @return Map<String, String> of custom headers for this url.
     */
    Map<String, String> getHeaders();

    /**
     * Get url to be loaded.
     */
    String getUrl();
  }

  public static final String TAG = GWFWebView.class.getSimpleName();
  public DataSource dataSource;
  public Delegate delegate;
  public boolean isLegalese = false;
  public WebView webView = null;
  public ProgressBar progressBar = null;

  public static Delegate getDelegateOf(GWFWebView view) {
    return view.delegate;
  }

  public static ProgressBar getProgressBarOf(GWFWebView view) {
    return view.progressBar;
  }

  public static boolean isLegaleseOf(GWFWebView view) {
    return view.isLegalese;
  }

  /**
   * progressBar and delegate are used here without null checks, so both must exist before the
   * first page starts or finishes loading.
   */
  public final WebViewClient webViewClient = new WebViewClient() {

    @Override
    public void onFormResubmission(WebView view, Message dontResend,
                                   Message resend) {
      // Neither message is sent, so the form is never posted again. The view steps back in history
      // instead, if there is a page to go back to.
      GWFWebView.this.goBack();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);

      // hide loading indicator
      progressBar.setVisibility(View.GONE);
      delegate.onPageFinished(System.currentTimeMillis());

      // Only extra-large screens get this. After every load, the page's viewport meta is rewritten
      // to 320 wide at 2x scale. The script needs the page to have a viewport meta tag.
      if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
        // set web view to be consistent with phone
        // viewport
        view.loadUrl("javascript:document.getElementsByName('viewport')[0]" +
            ".setAttribute('content', 'width=320, initial-scale=2.0; " +
            "maximum-scale=2.0; user-scalable=0;');");
      }
      // The flag is set by loadUrlFromDataSource. On those pages the back button container is
      // emptied and the header image margin is cleared.
      if (isLegalese) {
        view.loadUrl("javascript:var element = document.getElementById('backButtonContainer').textContent='';document.getElementById('header2').getElementsByTagName('img')[0].style.margin='';");
      }
      view.requestFocusFromTouch();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);

      // show loading indicator
      progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);

      // hide loading indicator
      progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Log.i(TAG, "Loading url: " + url);
      // Exact match only. Returning true stops the WebView from loading this URL, and the delegate
      // is told only if one is set. Other URLs return false and load normally.
      if (url.equals("app:close")) {
        if (delegate != null) {
          delegate.onClose(GWFWebView.this);
        }
        return true;
      }
      return false;
    }
  };

  /**
   * Creates the web view.
   *
   * @param context application context
   */
  public GWFWebView(Context context) {
    super(context);
    initView(context);
  }

  /**
   * Navigates back in the web view history.
   *
   * @return true if the web view went back, false if there was no page to go back to.
   */
  public boolean goBack() {
    if (webView != null && webView.canGoBack()) {
      webView.goBack();

      return true;
    }

    return false;
  }

  /**
   * Called by all three constructors. If the layout has no web_view, webView stays null: no client
   * or touch handling is attached, and goBack returns false.
   */
  public final void initView(final Context context) {
    LayoutInflater.from(getContext()).inflate(R.layout.gwf_web, this);

    progressBar = (ProgressBar) findViewById(R.id.progress_bar);

    webView = (WebView) findViewById(R.id.web_view);

    if (webView != null) {
      webView.setWebViewClient(webViewClient);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setSupportZoom(false);
      webView.setOnTouchListener(new OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();

            // On touch-down on an editable field, the soft keyboard is requested. Returning false
            // lets the WebView still handle the touch itself.
            if (event.getAction() == MotionEvent.ACTION_DOWN
                && hitTestResult != null
                && hitTestResult.getType() == WebView.HitTestResult.EDIT_TEXT_TYPE) {
              InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

              if (imm != null) {
                v.requestFocus();
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
              }
            }

            return false;
          }
        });
    }
  }

  /**
   * Tells the webview to load its data source.
   */
  public void loadUrlFromDataSource() {
    // Needs dataSource and webView to be non-null. getUrl is called up to three times and should
    // return the same value each time.
    final Map<String, String> headersToSend = dataSource.getHeaders();

    if (headersToSend != null) {
      webView.loadUrl(dataSource.getUrl(), headersToSend);
    } else {
      webView.loadUrl(dataSource.getUrl());
    }

    // Case-sensitive substring match. It is set after loadUrl is issued, but the finish callback
    // runs later, so onPageFinished sees this value.
    isLegalese = dataSource.getUrl().contains("Legalese");

    // Only LARGE screens get this. XLARGE screens get the viewport rewrite in onPageFinished
    // instead.
    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
      // for tablet, we want to scale the phone version of the webpage up, so set its inialscale to 180
      webView.setInitialScale(180);
    }
  }

  /**
   * Creates the web view.
   *
   * @param context application context
   * @param attrs the view attributes
   */
  public GWFWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  /**
   * Creates the web view.
   *
   * @param context application context
   * @param attrs the view attributes
   * @param defStyle the default style
   */
  public GWFWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  /**
   * The next loadUrlFromDataSource recomputes the flag anyway.
   */
  public void resetLegalese() {
    isLegalese = false;
  }

  /**
   * Fits the page to the view's width: overview mode with a wide viewport.
   */
  public void applyDisplaySettings() {
    if (webView != null) {
      webView.getSettings().setLoadWithOverviewMode(true);
      webView.getSettings().setUseWideViewPort(true);
    }
  }

  public String getCurrentUrl() {
    return webView.getUrl();
  }

  /**
   * Get datasource associated with this GWFWebView.
   */
  public DataSource getDataSource() {
    return this.dataSource;
  }

  /**
   * Delegate for this GWFWebView.
   */
  public Delegate getDelegate() {
    return this.delegate;
  }

  public WebView getWebView() {
    return webView;
  }

  /**
   * Set datasource associated with this GWFWebView.
   */
  public void setDataSource(DataSource source) {
    this.dataSource = source;
  }

  /**
   * Set delegate for this GWFWebView.
   */
  public void setDelegate(Delegate delegate) {
    this.delegate = delegate;
  }
}
