package com.meldelix.chess;

/**
 * Receives the progress of a PatchSession. AssetPatcher passes each call on to its observers.
 */
public interface PatchListener {

    /**
     * Called once it is known which assets need downloading.
     * @param pendingAssets number of assets to download
     * @param totalSize total size reported for those assets
     */
    public void onProgress(int pendingAssets, long totalSize);

    /**
     * Called when the session ends, or when the TOC download failed and may be retried.
     */
    public void onStateChanged(PatchState state);

    /**
     * Called whenever another asset has been downloaded.
     * @param percentComplete 0 to 100
     */
    public void onStepStarted(int percentComplete);
}
