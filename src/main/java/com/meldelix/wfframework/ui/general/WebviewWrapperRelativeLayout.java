/*
 * A layout that hosts one GameLobbyWebView, which shows either a density-specific image URL or
 * inline HTML as described by a WFWebViewConfig. setupWebview stores the listener and the config.
 * resolveContent then picks the content and sets loadsUrl, and loadContent rebuilds the web view
 * only when that content differs from the last load. The web view itself swallows every touch, so
 * this layout watches gestures in onInterceptTouchEvent; a press that stays within touchSlop
 * counts as a tap and opens one of the config's link targets. After a load ends, the config's hide
 * delay can blank and collapse the web view and notify the listener.
 */
package com.meldelix.wfframework.ui.general;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFWebViewConfig;
import com.meldelix.wfframework.ui.gamelist.GameListAdapter;

public class WebviewWrapperRelativeLayout extends RelativeLayout {

  public static final String TAG = WebviewWrapperRelativeLayout.class.getSimpleName();

  /**
   * Set by setConfig. It is read when a load completes and in loadContent for the HTML height.
   */
  public WFWebViewConfig config;

  public GameListAdapter.Callbacks listener;

  /**
   * Pointer position at ACTION_DOWN and whether the pointer has since moved beyond touchSlop;
   * together they decide whether ACTION_UP counts as a tap.
   */
  public float downX, downY;
  public boolean hasMoved;
  public GameLobbyWebView lobbyWebView;
  /**
   * Ten density-independent pixels converted to screen pixels, e.g. 15 px at density 1.5.
   */
  public final float touchSlop = (10 *
      getResources().getDisplayMetrics().density);

  /**
   * Holds an image URL when loadsUrl is true and HTML markup otherwise; both are chosen by
   * resolveContent.
   */
  public String contentUrl = null;
  /**
   * Content of the most recent load; isLastLoaded compares against it so identical content is not
   * reloaded.
   */
  public String lastLoadedUrl = null;
  public boolean loadsUrl = false;

  public static GameLobbyWebView getWebViewOf(WebviewWrapperRelativeLayout layout) {
    return layout.lobbyWebView;
  }

  /** Image content is loaded by URL, so loadsUrl tells it. */
  public static boolean isUsingImageOf(WebviewWrapperRelativeLayout layout) {
    return layout.loadsUrl;
  }
  /**
   * Captured once at construction and used to pick the image and the height for the screen
   * density.
   */
  public final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

  public final GameLobbyWebView.OnCompleteListener lobbyCallback = new GameLobbyWebView.OnCompleteListener() {
    @Override
    public void onComplete() {
      // A missing mHideAfter becomes -1, and any value of zero or below disables hiding; the value
      // is in seconds, e.g. "5" waits 5000 ms.
      Long hideAfterDelay = config.mHideAfter == null ? -1L
          : Long.parseLong(config.mHideAfter);

      if (hideAfterDelay > 0) {
        // Hiding shrinks the view to 0 by 0 instead of removing it, so the view keeps its id and a
        // later reload still finds and replaces it.
        lobbyWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
              // The listener is read when the delay expires, so a listener replaced in the
              // meantime is the one notified.
              GameListAdapter.Callbacks callbacks = listener;

              // Clear and hide the web view.
              lobbyWebView.clearView();
              lobbyWebView.clearCache(true);
              lobbyWebView.freeMemory();
              lobbyWebView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
              callbacks.onSelectionCleared();
            }
          }, hideAfterDelay * 1000L);
      }
    }
  };

  /**
   * Consumes every touch on the web view so the page never gets input; taps are recognised by this
   * layout in onInterceptTouchEvent instead.
   */
  public final OnTouchListener blockTouchListener = new OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      return true;
    }
  };

  public WebviewWrapperRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setConfig(WFWebViewConfig config) {
    this.config = config;
  }

  public final void setListener(GameListAdapter.Callbacks listener) {
    this.listener = listener;
  }

  public WebviewWrapperRelativeLayout(Context context) {
    super(context);
  }

  public WebviewWrapperRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Densities without their own case, e.g. 420 dpi, fall to the XHDPI image, as TV density does.
   */
  public static String getImageForDensity(WFWebViewConfig config, DisplayMetrics metrics) {
    String contentUrl = null;

    switch (metrics.densityDpi) {
    case DisplayMetrics.DENSITY_HIGH:
      contentUrl = config.mImageHDPI;
      break;

    case DisplayMetrics.DENSITY_XXHIGH:
      contentUrl = config.mImageXXHDPI;
      break;

    case DisplayMetrics.DENSITY_TV:
    case DisplayMetrics.DENSITY_XHIGH:
    default:
      contentUrl = config.mImageXHDPI;
      break;

    case DisplayMetrics.DENSITY_MEDIUM:
      contentUrl = config.mImageMDPI;
      break;
    }

    return contentUrl;
  }

  /**
   * Uses the same density mapping as getImageForDensity; the height applies only to inline HTML
   * content.
   */
  public static int getHeightForDensity(WFWebViewConfig config, DisplayMetrics metrics) {
    int height = 0;

    switch (metrics.densityDpi) {
    case DisplayMetrics.DENSITY_HIGH:
      height = config.mHeightHDPI;
      break;

    case DisplayMetrics.DENSITY_XXHIGH:
      height = config.mHeightXXHDPI;
      break;

    case DisplayMetrics.DENSITY_TV:
    case DisplayMetrics.DENSITY_XHIGH:
    default:
      height = config.mHeightXHDPI;
      break;

    case DisplayMetrics.DENSITY_MEDIUM:
      height = config.mHeightMDPI;
      break;
    }

    return height;
  }

  public static boolean hasConfig(WFWebViewConfig lobby) {
    return (lobby != null);
  }

  /**
   * True only for a non-null config whose title is non-null and non-empty.
   */
  public static boolean hasTitle(WFWebViewConfig lobby) {
    if (lobby == null) {
      return false;
    }

    String title = lobby.mTitle;

    return (title != null && !title.equals(""));
  }

  /**
   * Reads the config from the game center, not the config field. A set mUrl makes the whole view
   * one target. Otherwise, when mUrlLeft is set, a tap at x below half the width (integer half,
   * e.g. 300 for a width of 601) opens the left pair and any other x opens the right pair. Returns
   * false in every case.
   */
  public boolean handleTap(MotionEvent event) {
    WFWebViewConfig config = AppServices2.getGameCenter().getWebViewConfig();

    if (config != null) {

      // If a single URL exists, the whole view is one tappable section.
      if (config.mUrl != null) {
        launchTarget(config.mJump, config.mUrl);
      } else if (config.mUrlLeft != null) {
        // Left-half clicked
        if (event.getX() < (lobbyWebView.getWidth() / 2)) {
          if (config.mUrlLeft != null) {
            launchTarget(config.mJumpLeft, config.mUrlLeft);
          }
        } else {
          if (config.mUrlRight != null) {
            launchTarget(config.mJumpRight, config.mUrlRight);
          }
        }
      }
    }

    return false;
  }

  /**
   * Reports url to the listener first, then opens jumpTarget if one is given. An http(s) target
   * opens a VIEW intent; a class name found in the app opens that activity. Otherwise the
   * installed package, with or without the .paid suffix, is launched, and failing that the store
   * page for the base package is shown.
   */
  public final void launchTarget(String jumpTarget, String url) {
    listener.onLinkAction(url);

    if (jumpTarget != null) {
      if (isHttpUrl(jumpTarget)) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse(jumpTarget));
        getContext().startActivity(intent);
      } else {
        // Try to get the class in the app for that value
        Intent intent;
        PackageManager packageManager = getContext().getPackageManager();

        try {
          Class<?> intentClass = Class.forName(jumpTarget);
          intent = new Intent(getContext(), intentClass);
        } catch (ClassNotFoundException e) {

          // Check if installed
          String jumpTargetPaid = togglePaidSuffix(jumpTarget);

          if (isPackageInstalled(jumpTarget, packageManager) ||
              isPackageInstalled(jumpTargetPaid, packageManager)) {

            // Launch if installed
            if (isPackageInstalled(jumpTarget, packageManager)) {
              intent = packageManager.getLaunchIntentForPackage(jumpTarget);
            } else {
              intent = packageManager.getLaunchIntentForPackage(jumpTargetPaid);
            }
          } else {

            // Link to market if not installed
            String packageName = stripPaidSuffix(jumpTargetPaid);

            switch (WFApplication.getAppSkuFor(getContext()).getInstallationSource()) {
            case AmazonAppstore:
              intent = new Intent(Intent.ACTION_VIEW,
                  Uri.parse("amzn://apps/android?p=" + packageName));
              break;

            default:
              intent = new Intent(Intent.ACTION_VIEW,
                  Uri.parse("market://details?id=" +
                  packageName));
              break;
            }
          }
        }

        try {
          getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
          // No activity can handle the intent; ignore.
        }
      }
    }
  }

  public static boolean isHttpUrl(String jumpTarget) {
    return jumpTarget.startsWith("http://") || jumpTarget.startsWith("https://");
  }

  /**
   * Any package the package manager can describe counts as installed; the returned info is not
   * used.
   */
  public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
    try {
      @SuppressWarnings("unused")
      PackageInfo packageInfo = packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * Whenever ".paid" appears, the last five characters are dropped, e.g. "com.example.game.paid"
   * becomes "com.example.game".
   */
  public static String stripPaidSuffix(String jumpTargetPaid) {
    if (jumpTargetPaid.contains(".paid")) {
      return jumpTargetPaid.substring(0, jumpTargetPaid.length() - 5);
    } else {
      return jumpTargetPaid;
    }
  }

  /**
   * Adds or removes the suffix: "com.example.game" becomes "com.example.game.paid" and the
   * reverse.
   */
  public static String togglePaidSuffix(String jumpTarget) {
    if (jumpTarget.contains(".paid")) {
      return jumpTarget.substring(0, jumpTarget.length() - 5);
    } else {
      return jumpTarget + ".paid";
    }
  }

  /**
   * Builds a fresh web view under a fixed id so removeLobbyWebView can find it, blocks its
   * touches, hooks the hide-after callback and rescales it on every layout pass.
   */
  public final void setupLobbyWebView() {
    lobbyWebView = new GameLobbyWebView(getContext());
    lobbyWebView.setId(R.id.wffwk_game_list_cell_webview_content);
    lobbyWebView.setVisibility(VISIBLE);
    lobbyWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT));
    lobbyWebView.setOnTouchListener(blockTouchListener);
    lobbyWebView.setOnCompleteCallback(lobbyCallback);
    lobbyWebView.getViewTreeObserver().addOnGlobalLayoutListener(scaleLayoutListener);

    this.addView(lobbyWebView);
  }

  /**
   * Runs on every global layout. With loadsUrl true the scale is the width as a percentage of the
   * density's reference width; otherwise it is 100.
   */
  private final ViewTreeObserver.OnGlobalLayoutListener scaleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (lobbyWebView != null) {
          lobbyWebView.setScaleBasedOnWebViewWidth(lobbyWebView.getWidth(), loadsUrl);
        }
      }
    };

  /**
   * The layout listener is detached before removal so the discarded view stops rescaling itself.
   */
  public final void removeLobbyWebView() {
    GameLobbyWebView view = (GameLobbyWebView) findViewById(R.id.wffwk_game_list_cell_webview_content);

    if (view != null) {
      view.getViewTreeObserver().removeGlobalOnLayoutListener(scaleLayoutListener);
      this.removeView(view);
    }
  }

  public void resolveContent() {
    if (config == null) {
      return;
    }

    // A null mImageMDPI also takes the image branch, because "".equals(null) is false; only an
    // empty string selects HTML.
    if (!"".equals(config.mImageMDPI)) {
      loadsUrl = true;
      contentUrl = getImageForDensity(config, displayMetrics);
    } else {
      loadsUrl = false;
      contentUrl = config.mWebviewData;
    }
  }

  public void reload() {
    removeLobbyWebView();
    setupLobbyWebView();
  }

  /**
   * Two nulls match, while null against a non-null value does not, so switching between no content
   * and some content always reloads.
   */
  public boolean isLastLoaded(String newUrl) {
    if (newUrl == null) {
      return lastLoadedUrl == null;
    }

    if (lastLoadedUrl == null) {
      return false;
    }

    return newUrl.equals(lastLoadedUrl);
  }

  public void loadContent() {

    // check if we're replacing the exact same content
    if (!isLastLoaded(contentUrl)) {
      // Recorded before the rebuild, so a repeat call with the same content does nothing.
      lastLoadedUrl = contentUrl;

      // replace any old webview with a new one
      reload();

      // load content
      if (!loadsUrl) {
        lobbyWebView.loadDataWithBaseURL(Analytics.getInstance().getString("ServerUrl",
            "http://localhost"), contentUrl, "text/html", "UTF-8", null);
        lobbyWebView.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            getHeightForDensity(config, displayMetrics)));
      } else {
        // Image URLs load with wrap-content height.
        lobbyWebView.loadUrl(contentUrl);

        lobbyWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT));
      }
    }
  }

  /**
   * The order matters: resolveContent needs the config, and loadContent needs the contentUrl and
   * loadsUrl it sets.
   */
  public void setupWebview(WFWebViewConfig config, GameListAdapter.Callbacks listener) {
    setListener(listener);
    setConfig(config);
    resolveContent();
    loadContent();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Example with a slop of 15 px: down at (100,100), then a move to (108,104), stays a tap,
    // while a move to (120,100) sets hasMoved.
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      hasMoved = false;
      downX = event.getX();
      downY = event.getY();
      break;

    case MotionEvent.ACTION_MOVE:

      if (Math.abs(event.getX() - downX) > touchSlop ||
          Math.abs(event.getY() - downY) > touchSlop) {
        hasMoved = true;
      }

      break;

    case MotionEvent.ACTION_UP:

      if (!hasMoved) {
        onTapUp(event);
      }

      break;
    }

    // Returns the default result, which normally does not intercept, so events still reach the web
    // view's blocking listener while this layout only observes them.
    return super.onInterceptTouchEvent(event);
  }

  public boolean onTapUp(MotionEvent event) {
    return handleTap(event);
  }
}
