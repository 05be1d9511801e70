/*
 * Requests profile pictures for up to four users at one position of the playing-now data so the
 * image loader's memory cache holds them. For each slot 0 to 3, it uses the user's custom
 * "zProfileImageUrl" or, failing that, a Facebook Graph picture URL when the Facebook id is valid.
 * Each image is then loaded at a square size equal to the tile width.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Locale;
import java.util.Map;

class ProfileImagePrefetchTask implements Runnable {
    final PlayingNowManager playingNow;
    final int position;

    ProfileImagePrefetchTask(final PlayingNowManager playingNow, final int position) {
        this.playingNow = playingNow;
        this.position = position;
    }
    @Override
    public void run() {
        final int profileUrlDepth = 4;
        // getDimensionPixelSize returns pixels, and the value is used as both width and height of
        // the target size.
        final int widthDp = WFApplication.getInstance().getResources().getDimensionPixelSize(DimenIds.game_list_item_tile_width);
        final ImageSize targetSizePx = new ImageSize(widthDp, widthDp);
        final BitmapConfig displayOptions = new BitmapConfig.Builder().cacheInMemory(true).build();
        // Slots that return no user are skipped.
        for (int i = 0; i < profileUrlDepth; i++) {
            WFUser u = this.playingNow.getUserAt(this.position, i);
            if (u != null) {
                String url = null;
                Map<String, String> custom = u.getCustomData();
                if (custom != null) {
                    url = custom.get("zProfileImageUrl");
                }
                // The Facebook URL is used only when the custom data has no non-empty image URL.
                if (TextUtils.isEmpty(url) && WFUser.isValidFacebookId(u.getFacebookId())) {
                    // The cast truncates the dimension, e.g. 96.7 becomes 96. Locale.US below
                    // keeps the digits ASCII on any device locale.
                    int facebookProfileImageDimension = (int) WFApplication.getInstance().getResources().getDimension(DimenIds.facebook_profile_image_cache_dimension);
                    url = String.format(Locale.US, "%s/%s/%s?width=%d&height=%d", "http://graph.facebook.com/", u.getFacebookId(), "picture", facebookProfileImageDimension, facebookProfileImageDimension);
                }
                if (!TextUtils.isEmpty(url)) {
                    // No listener is passed, so nothing is notified; with cacheInMemory(true), the
                    // loaded bitmap stays in the loader's memory cache.
                    ImageLoader2.getInstance().loadImage(url, targetSizePx, displayOptions, null);
                }
            }
        }
    }
}
