/*
 * A centred, transparent WebAdView of fixed size that shows a congratulations page built from raw
 * HTML templates. The constructor sizes the view from screen density and sets the initial zoom so
 * the wider HTML layout fits. loadData picks the default template or fills placeholders in the
 * main one. Navigating to the dismiss command calls onViewDismissed on the delegate.
 */
package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.meldelix.sdk.mobileads.util.ZMobileAdUtils;

import java.util.Map;
import java.util.regex.Matcher;

class IncentivizedCongratsView extends WebAdView {

    private Context mContext;
    private CongratsViewDelegate mDelegate;

    public interface KnownDimensions {
        public static final float W2E_CONGRATS_SCREEN_WIDTH = 400f;
        public static final float W2E_CONGRATS_SCREEN_HEIGHT = 320f;
        public static final float W2E_CONGRATS_SCREEN_WIDTH_HTML = 500f;
        public static final float W2E_CONGRATS_SCREEN_HEIGHT_HTML = 400f;
        public static final float W2E_CONGRATS_SCREEN_BORDER = 16f;
    }

    public interface COMMANDS {
        public static final String W2E_DISMISS = "zapbridge://w2eCongratsDismiss";
    }

    public interface Fields {
        public static final String TEMPLATE_MODIFIER_FORMAT = "\\{%% %s %%\\}";
        public static final String TYPE = "type";
        public static final String VALUE = "value";
    }

    public interface CongratsViewDelegate {
        public void onViewDismissed();
    }

    public IncentivizedCongratsView(Context context, CongratsViewDelegate delegate) {
        super(context);

        mDelegate = delegate;
        mContext = context;

        setWebViewClient(new DefaultWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing the dismiss command is consumed after the delegate is
                // notified. Other URLs fall back to the default client.
                if(url.contains(COMMANDS.W2E_DISMISS)) {
                    if(mDelegate != null) {
                        mDelegate.onViewDismissed();
                    }

                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Scales relative to high density (240 dpi), so a 480 dpi screen gives a multiplier of 2.
        float multiplier = mContext.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_HIGH;

        // The border is added unscaled. At multiplier 2 the width is 2*400+32=832 and the height
        // is 2*320+32=672 pixels.
        float width = multiplier * KnownDimensions.W2E_CONGRATS_SCREEN_WIDTH + (KnownDimensions.W2E_CONGRATS_SCREEN_BORDER * 2);
        float height = multiplier * KnownDimensions.W2E_CONGRATS_SCREEN_HEIGHT + (KnownDimensions.W2E_CONGRATS_SCREEN_BORDER * 2);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)width, (int)height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        // Percent zoom that fits the 500-wide HTML plus borders into the view width. At width 832,
        // 832*100/532 truncates to 156.
        int scaleFactor = (int) (width * 100 / (KnownDimensions.W2E_CONGRATS_SCREEN_WIDTH_HTML + (KnownDimensions.W2E_CONGRATS_SCREEN_BORDER * 2)));
        setInitialScale(scaleFactor);

        getSettings().setLoadWithOverviewMode(true);

        setBackgroundColor(Color.TRANSPARENT);

        setScrollingEnabled(false);
    }

    public void loadData(Map<String, String> data) {
        String html;
        // A null map loads the default template with no substitution.
        if(data == null) {
            html = ZMobileAdUtils.readRawTextFile(mContext, AdResource.raw.w2e_congrats_default.id(mContext));
        } else {
            html = ZMobileAdUtils.readRawTextFile(mContext, AdResource.raw.w2e_congrats.id(mContext));
            for (Map.Entry<String, String> entry : data.entrySet()) {
                // The key "amount" yields the regex \{% amount %\}, which matches "{% amount %}"
                // in the template. Keys go in unescaped, so regex characters in a key are read by
                // the regex engine; values are inserted literally.
                String modifierStr = String.format(Fields.TEMPLATE_MODIFIER_FORMAT, entry.getKey());
                html = html.replaceAll(modifierStr, Matcher.quoteReplacement(entry.getValue()));
            }
        }

        loadHTMLData(null, html);
    }
}
