/*
 * Download task that turns its finished result into a remote content reply. A nonzero result code
 * reports a fetch error with the task's message. A result code of zero hands the caller a
 * RemoteContent built from the title, body and footer given at construction. Nothing is reported
 * when the second callback is null.
 */
package com.meldelix.chess;

import android.content.Context;

class ContentFetchTask extends AssetDownloadTask {

  final AppDataManager outer;
  final ServiceCallback callback3;
  final String title;
  final String body;
  final String footer;

  ContentFetchTask(AppDataManager this_obj, Context context, String url, String path,
                   String platformETag, DownloadCallback callback, ServiceCallback callback3,
                   String title, String body, String footer) {
    super(context, url, path, platformETag, callback);
    this.outer = this_obj;
    this.callback3 = callback3;
    this.title = title;
    this.body = body;
    this.footer = footer;
  }

  @Override
  public void onFinished() {
    if (this.callback3 != null) {
      if (this.resultCode != 0) {
        this.callback3.onError(ErrorCode.RemoteContentFetchFailed, this.errorMessage);
      } else {
        this.callback3.onComplete(new RemoteContent(this.title, this.body, this.footer));
      }
    }
  }
}
