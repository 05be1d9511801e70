/*
 * Runs the first download task's download and process steps off the main thread, then calls its
 * onFinished from onPostExecute. Extra parameters are ignored. With no usable first parameter
 * nothing runs, and the null result makes onPostExecute do nothing.
 */
package com.meldelix.chess;

class PatchLoadTask extends BackgroundTask<AssetDownloadTask, AssetDownloadTask> {

  final AppDataManager outer;

  PatchLoadTask(AppDataManager this_obj) {
    this.outer = this_obj;
  }

  @Override
  protected AssetDownloadTask doInBackground(AssetDownloadTask... params) {
    AssetDownloadTask result = null;
    if (params != null && params.length > 0 && params[0] != null) {
      params[0].download();
      params[0].process();
      result = params[0];
    }
    return result;
  }

  @Override
  protected void onPostExecute(AssetDownloadTask task) {
    if (task != null) {
      task.onFinished();
    }
  }
}
