package com.meldelix.chess;

/**
 * Callbacks run while AssetPatcher iterates its observer set, so a callback must not call
 * addObserver.
 */
public interface PatchObserver {

	/**
	 * Called when patching is started while a previous patch is still running.
	 */
	public void onPatchStarted();
	
	/**
	 * Called when patching is done.
	 * @param success Whether patching was successful or not
	 */
	public void onPatchFinished(boolean success);
	
	/**
	 * Called whenever another asset has been downloaded
	 * @param percent Number ranging from 0 to 100 indicating how the patching process has progressed
	 */
	public void onPercentComplete(int percent);
	
	/**
	 * Called once it is known which assets need downloading
	 * @param currentPosition number of assets to download
	 * @param maxPosition total download size reported for those assets
	 */
	public void onProgress(int currentPosition, long maxPosition);
}
