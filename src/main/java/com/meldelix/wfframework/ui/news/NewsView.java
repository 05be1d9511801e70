package com.meldelix.wfframework.ui.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.NewsDropdownClickListener;
import com.meldelix.chess.NewsHideAnimationListener;
import com.meldelix.chess.NewsLoadState;
import com.meldelix.chess.NewsViewHelper;
import com.meldelix.chess.NewsViewListener;
import com.meldelix.chess.NewsWebViewClient;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.ViewIds2;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the news WebView and slides it down when shown and up when hidden. The static accessors
 * below expose private instance state to code outside the class.
 */
public class NewsView extends RelativeLayout {
    private static final String logTag = NewsView.class.getSimpleName();

    /**
     * These are static, so they are shared by every NewsView instance; -1 means no news ID has
     * been recorded.
     */
    private static String cachedNewsId = null;
    private static String cachedUrl = null;
    private static int lastNewsId = -1;
    private static int viewedNewsId = -1;
    private WebView webView;
    private NewsLoadState state = NewsLoadState.NotLoaded;
    private boolean visible;
    private boolean loaded = false;
    private boolean loading;
    private NewsViewListener observer;
    private String newsUrl;
    private Map<String, String> params = new HashMap<String, String>();
    private boolean showOnlyIfLoaded = false;
    private View.OnClickListener newsButtonClickListener = new NewsDropdownClickListener(this);
    private WebViewClient webViewClient = new NewsWebViewClient(this);

    public NewsView(Context context) {
        super(context);
        this.init(context);
    }

    public NewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public NewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    public int getLayoutId() {
        return LayoutResources.news_view;
    }

    /**
     * The layout must contain a WebView with id news_view_news, or the cast below receives null
     * and the next call throws.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(this.getLayoutId(), this);

        this.webView = (WebView) this.findViewById(ViewIds2.news_view_news);
        this.webView.setBackgroundColor(0xff000000);
        this.webView.setWebViewClient(this.webViewClient);

        // Enable JavaScript
        this.webView.getSettings().setJavaScriptEnabled(true);

        // Add interface for JavaScript to interact with.
        NewsViewHelper nvh = new NewsViewHelper(this);
        // The interface name "android" must match the object name used in the scripts built by
        // buildGetVariableScript and buildProcessVariablesScript.
        this.webView.addJavascriptInterface(nvh, "android");

    }

    /**
     * @deprecated Use reloadNews() instead
     */
    @Deprecated
    public void loadNews(boolean reload) {
        reloadNews();
    }

    /**
     * Reload News
     */
    public void reloadNews() {
        // This loads newsUrl regardless of state, so setNewsUrls must be called first.
        this.webView.loadUrl(this.newsUrl);
    }

    /**
     * @deprecated Use showNews() instead
     */
    @Deprecated
    public void show(boolean trackToBDA) {
        showNews();
    }

    /**
     * Show's the News view.
     */
    public void showNews() {
        // Marks the latest news ID as viewed and saves it as "LastNewsID". A Loaded view is shown
        // at once, a NotLoaded one starts loading, and any other state only updates the flags.
        ServiceLocator.getBda().trackEvent("in_game_comm_channels",
                "news", "dropdown",
                "viewed", null, "1", null);
        viewedNewsId = lastNewsId;
        ServiceLocator.getSettings().setInt("LastNewsID", lastNewsId);

        this.setSelected(true);
        this.loading = true;
        this.loaded = false;
        // if the news view is already loaded.
        if (this.state == NewsLoadState.Loaded) {
            this.updateNewsView(true);
        } else if (this.state == NewsLoadState.NotLoaded) {
            this.webView.loadUrl(this.newsUrl);
        }
        // When showOnlyIfLoaded is set, onRetry is sent from updateNewsView instead, so the
        // observer hears it only when the view actually appears.
        if (!this.showOnlyIfLoaded && this.observer != null) {
            this.observer.onRetry();
        }
    }

    /**
     * Hide's the News view.
     */
    public void hideNews() {
        // Don't do anything if the News view is already hidden.
        if (!this.visible) {
            // This guard keeps the hide animation and onHide from running twice.
            return;
        }
        // Deselect the view.
        this.setSelected(false);
        // Animate the view, moving it up off the screen.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
                -(this.webView.getHeight() + 1.0f));
        anim.setAnimationListener(new NewsHideAnimationListener(this));
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        anim.setDuration(500);
        this.startAnimation(anim);

        ServiceLocator.getBda().reportNewsHidden();
        // Tell the observer we are hiding the News view.
        if (this.observer != null) {
            this.observer.onHide();
        }

        // updateNewsView reads this flag to decide whether to play the slide-in animation.
        this.visible = false;
    }

    /**
     * Applies changes from the javascript to the view.
     *
     * @param showNewView
     *                Should we show the news view?
     */
    private void updateNewsView(boolean showNewView) {
        // The slide-in plays only on a change from hidden, so repeated calls do not replay it.
        // loading is cleared even when showNewView is false.
        if (showNewView) {
            if (this.showOnlyIfLoaded && this.observer != null) {
                this.observer.onRetry();
            }
            if (!this.visible) {
                // Starts one view-height above and ends at 0; fill-before applies the start offset
                // before the first frame.
                TranslateAnimation anim = new TranslateAnimation(0, 0,
                        -this.webView.getHeight(), 0);
                anim.setFillEnabled(true);
                anim.setFillBefore(true);
                anim.setDuration(500);
                this.startAnimation(anim);
            }
            this.visible = true;
            this.webView.setVisibility(VISIBLE);
        }
        this.loading = false;
    }

    /**
     * Set whether or not we should only show the News view if it is loaded.
     *
     * @param showOnlyIfLoaded
     *                Should we only show if loaded?
     */
    public void setShowViewOnlyIfLoaded(boolean showOnlyIfLoaded) {
        this.showOnlyIfLoaded = showOnlyIfLoaded;
    }

    /**
     * Set news URLs
     *
     * @param newsUrl
     *                The news URLs
     */
    public void setNewsUrls(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    /**
     * @deprecated Has no effect.
     */
    @Deprecated
    public void setShowNewsToggle(boolean showToggle) {
    }

    public OnClickListener getNewsButtonClickListener() {
        return this.newsButtonClickListener;
    }

    /**
     * Setup the news view observer.
     *
     * @param observer
     *                The news view observer.
     */
    public void setNewsViewObserver(NewsViewListener observer) {
        this.observer = observer;
    }

    /**
     * Request the news properties from the JavaScript.
     */
    public void requestJsVariables() {
        // Each javascript: URL passes one page variable to the "android" interface. The processing
        // call is issued last, after all five values.
        this.webView.loadUrl(buildGetVariableScript("NewsView_NewsID"));
        this.webView.loadUrl(buildGetVariableScript("NewsView_ShouldAutoShow"));
        this.webView.loadUrl(buildGetVariableScript("NewsView_ZTrackClass"));
        this.webView.loadUrl(buildGetVariableScript("NewsView_XPromoPackage"));
        this.webView.loadUrl(buildGetVariableScript("NewsView_AccountAgeInDaysToAutoShow"));

        this.webView.loadUrl(buildProcessVariablesScript());
    }

    private static String buildGetVariableScript(String name) {
        StringBuilder builder = new StringBuilder();

        // For "NewsView_NewsID" this gives
        // javascript:android.getJavascriptVariable('NewsView_NewsID',NewsView_NewsID); the bare
        // second copy passes the variable's value. The name must therefore be a valid JavaScript
        // identifier with no quotes.
        builder.append("javascript:").append("android").append(".getJavascriptVariable('").append(name).append("'");
        builder.append(",").append(name).append(");");

        return builder.toString();
    }

    private static String buildProcessVariablesScript() {
        StringBuilder builder = new StringBuilder();

        builder.append("javascript:").append("android").append(".").append("processJavascriptVariables();");

        return builder.toString();
    }

    public static WebView getWebView(NewsView inst) {
        return inst.webView;
    }

    /**
     * Returns the value just stored.
     */
    public static NewsLoadState setState(NewsView inst, NewsLoadState state) {
        inst.state = state;
        return inst.state;
    }

    public static NewsViewListener getObserver(NewsView inst) {
        return inst.observer;
    }

    public static String getCachedUrl() {
        return cachedUrl;
    }

    public static void applyVisibility(NewsView inst, boolean showNewsView) {
        inst.updateNewsView(showNewsView);
    }

    public static boolean isVisible(NewsView inst) {
        return inst.visible;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setLoaded(NewsView inst, boolean loaded) {
        inst.loaded = loaded;
        return inst.loaded;
    }

    public static String getCachedNewsId() {
        return cachedNewsId;
    }

    /** The page's variables as getJavascriptVariable receives them, by name. */
    public static Map<String, String> getParams(NewsView inst) {
        return inst.params;
    }

    /** The news page's id (for the unread count) and its promo package or url (for its link). */
    public static void setPageValues(int newsId, String newsIdText, String url) {
        lastNewsId = newsId;
        cachedNewsId = newsIdText;
        cachedUrl = url;
    }

    public static boolean isLoading(NewsView inst) {
        return inst.loading;
    }

    public static boolean isLoaded(NewsView inst) {
        return inst.loaded;
    }

    /**
     * The settings list's news badge: 1 while the latest news ID is newer than the one last shown
     * (saved as "LastNewsID" by showNews), else 0.
     */
    public static int getUnreadNewsCount() {
        return lastNewsId > ServiceLocator.getSettings().getInt("LastNewsID", -1) ? 1 : 0;
    }
}
