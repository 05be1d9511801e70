package com.meldelix.chess;

/**
 * Background task to download patched assets from URL
 */
class DownloadTask extends BackgroundTask<AssetDownloadTask, AssetDownloadTask> {
		
		/**
		 * The download and file write both run in doInBackground. onSuccess runs from
		 * onPostExecute only when a task was returned.
		 */
		final PatchSession owner;
		
		DownloadTask(PatchSession owner) {
			super();
			this.owner = owner;
		}

		@Override
		protected AssetDownloadTask doInBackground(AssetDownloadTask... asset) {
			if (asset != null && asset.length > 0 && asset[0] != null) {
				// NOTE: executing synchronously because at this point we're already in a background thread
				asset[0].execute();
				asset[0].onResultReady();
			}
			
			return (asset != null && asset.length > 0) ? asset[0] : null;
		}

		@Override
		protected void onPostExecute(AssetDownloadTask result) {
			if (result != null) {
				result.onSuccess();
			}
		}
	}
