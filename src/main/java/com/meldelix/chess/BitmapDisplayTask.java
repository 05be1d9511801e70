/*
 * Runs the configured post-processor on an already loaded bitmap. It then hands the result to
 * ImageProcessor.runTask, wrapped in a ProcessedBitmapTask tagged as coming from the memory cache.
 * The sync-loading option and the handler are passed along with it.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Post-processes a bitmap and then passes it on to be displayed.
 */
public final class BitmapDisplayTask implements Runnable {

    public final Bitmap      bitmap;
    public final ImageLoadingInfo imageLoadingInfo;
    public final ImageDisplayer       displayer;
    public final Handler     handler;

    public BitmapDisplayTask(ImageDisplayer displayer, Bitmap bitmap,
                             ImageLoadingInfo llInfo, Handler handler) {
        this.displayer = displayer;
        this.bitmap = bitmap;
        this.imageLoadingInfo = llInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        AppLogger.logVerbose("PostProcess image before displaying [%s]",imageLoadingInfo.uri);
        // Whatever the post-processor returns replaces the original bitmap for display.
        Bitmap bmp = imageLoadingInfo.options.getPostProcessor().process(bitmap);
        ImageProcessor.runTask(new ProcessedBitmapTask(bmp, imageLoadingInfo, displayer, LoadedFrom.MEMORY_CACHE), imageLoadingInfo.options.isSyncLoading(), handler, displayer);
    }
}
