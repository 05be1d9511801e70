/*
 * Outcome passed to DownloadCallback when one asset download ends.
 */
package com.meldelix.chess;

public enum DownloadStatus {
	DownloadStatusDownloaded,
	DownloadStatusAlreadyDownloaded,
	DownloadStatusError
}
