// Stand-in for Chartboost's banner (as bundled in Helium): a plain placeholder view that caches at once.
package com.chartboost_helium.sdk.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public enum BannerSize {
        STANDARD(320, 50), MEDIUM(300, 250), LEADERBOARD(728, 90);

        public final int width;
        public final int height;

        BannerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final String location;
    private final BannerSize size;
    private final Object listener;
    private boolean cached;

    /** The listener and mediation info are the types the caller's Helium code declares; the stand-in only keeps them. */
    public Banner(Context context, String location, BannerSize size, Object listener, Object mediation) {
        super(context);
        this.location = location;
        this.size = size;
        this.listener = listener;
        setBackgroundColor(Color.LTGRAY);
    }

    public String getLocation() {
        return location;
    }

    public BannerSize getBannerSize() {
        return size;
    }

    @SuppressWarnings("unchecked")
    public <L> L getListener() {
        return (L) listener;
    }

    /** Caches a banner. */
    public void c() {
        cached = true;
    }

    /** Caches a banner from bid markup. */
    public void d(String adMarkup) {
        cached = true;
    }

    /** Detaches and drops the banner. */
    public void e() {
        cached = false;
        removeAllViews();
    }

    /** Whether a banner is cached. */
    public boolean f() {
        return cached;
    }
}
