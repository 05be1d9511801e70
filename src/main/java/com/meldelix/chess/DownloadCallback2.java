/*
 * Completes BitmapLoadTask's download path: for any status other than DownloadStatusError, it
 * reads the task's url from the cache object again and shows the result.
 */
package com.meldelix.chess;

class DownloadCallback2 implements DownloadCallback {
    final BitmapLoadTask task;

    DownloadCallback2(BitmapLoadTask task) {
        this.task = task;
    }

    @Override
    public void onDownloadFinished(String url, Object tag, DownloadStatus downloadStatus) {
        if (downloadStatus != DownloadStatus.DownloadStatusError) {
            this.task.showBitmap(ServiceLocator.getBds().getBitmap(this.task.url));
        }
    }
}
