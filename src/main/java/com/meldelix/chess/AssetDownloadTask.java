package com.meldelix.chess;

import android.content.Context;

import java.io.IOException;

/**
 * HTTP task that downloads an asset from the specified URL to local storage
 * 
 * NOTE: this task only downloads files, and does no parsing/validation/etc
 *
 */
public class AssetDownloadTask extends HttpTask<byte[]> {
	
	protected String assetName; // asset key
	protected String url; // download URL
	protected String localPath; // local storage path
	protected DownloadCallback callback;

	/**
	 * The base decode returns the bytes unchanged. Subclasses may transform them.
	 */
	@Override
	protected byte[] parseBytes(byte[] bytes) {
		return decode(bytes);
	}
	
	protected byte[] decode(byte[] bytes) {
		return bytes;
	}
	
	public AssetDownloadTask(Context ctx, String assetName, String url,
			String localPath, DownloadCallback callback) {
		super(ctx);
		this.assetName = assetName;
		this.url = url;
		this.localPath = localPath;
		this.callback = callback;
	}
	
	/**
	 * Writes the file only when the status is 0 and a localPath is set. A failed write is reported
	 * through setError with 600.
	 */
	@Override
	public void onResultReady() {
		// save downloaded asset
		if (statusCode == 0 && localPath != null) {
			try {
				if (!DeviceUtils.writeFile(context, localPath, result)) {
					setError(600, "Could not write to local storage");
				}
			} catch (IOException e) {
				setError(600, "Could not write to local storage");
			}
		}
	}
	
	@Override
	public void onSuccess() {
		// Any nonzero status reports an error, and result is passed either way.
		DownloadStatus status = (statusCode == 0) ? 
									DownloadStatus.DownloadStatusDownloaded 
									: DownloadStatus.DownloadStatusError;
		callback.onDownloadFinished(assetName, result, status);
	}
	
	@Override
	protected TaskParameters createParameters() {
		return new AssetRequestConfig(this);
	}
}
