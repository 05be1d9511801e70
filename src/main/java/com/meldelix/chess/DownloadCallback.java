/*
 * Receives one asset download's key, payload and outcome status.
 */
package com.meldelix.chess;

public interface DownloadCallback {
	public void onDownloadFinished(String assetKey, Object result, DownloadStatus status);
}
