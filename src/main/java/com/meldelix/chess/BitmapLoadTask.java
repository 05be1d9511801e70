/*
 * Gets the offer bitmap for one url, first from the cache object returned by
 * ServiceLocator.getBds() and otherwise by downloading it, and posts it to the UI thread through
 * BitmapSetRunnable for the given OfferHolder.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;

class BitmapLoadTask extends BackgroundTask<Void, Void> {
    final GameListAdapter adapter;
    final String url;
    final OfferHolder holder;

    BitmapLoadTask(GameListAdapter adapter, String url, OfferHolder holder) {
        this.adapter = adapter;
        this.url = url;
        this.holder = holder;
    }

    @Override
    public Void doInBackground(Void... params) {
        Bitmap bitmap = ServiceLocator.getBds().getBitmap(this.url);
        if (bitmap != null) {
            showBitmap(bitmap);
        } else {
            // run() is called directly, so the download happens on this background thread;
            // DownloadCallback2 then reads the cache again and calls showBitmap.
            new AssetDownloadTask(this.adapter.context, "0", this.url, this.url, new DownloadCallback2(this)).run();
        }
        return null;
    }

    void showBitmap(Bitmap bitmap) {
        ThreadUtils.runOnUiThread(new BitmapSetRunnable(this, bitmap));
    }
}
