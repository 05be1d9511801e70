/*
 * Switches a tutorial page between its progress bar and its feature image as the image loader
 * reports progress. The spinner shows while loading and the image shows on success, and both are
 * hidden on failure or cancel. Each TutorialPageViewHolder owns one instance and hands it the
 * holder's package-private progressBar and featureImageView fields.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;
import android.view.View;

class TutorialImageLoadingListener implements ImageLoadingListener {
	
	/**
	 * The holder whose two views get switched; the imageUri and view arguments are ignored, so
	 * every callback acts on this holder alone.
	 */
	final TutorialPageViewHolder viewHolder;
	
	TutorialImageLoadingListener(final TutorialPageViewHolder viewHolder_) {
		this.viewHolder = viewHolder_;
	}
	
	// Loading started: show the progress bar instead of the image
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		this.viewHolder.progressBar.setVisibility(View.VISIBLE);
		this.viewHolder.featureImageView.setVisibility(View.GONE);
	}
	
	// Loading failed: hide both
	@Override
	public void onLoadingFailed(String imageUri, View view,
			ImageLoadFailReason failReason) {
		this.viewHolder.progressBar.setVisibility(View.GONE);
		this.viewHolder.featureImageView.setVisibility(View.GONE);
	}
	
	// Loading finished: show the image
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		this.viewHolder.progressBar.setVisibility(View.GONE);
		this.viewHolder.featureImageView.setVisibility(View.VISIBLE);
	}
	
	// Loading cancelled: hide both
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		this.viewHolder.progressBar.setVisibility(View.GONE);
		this.viewHolder.featureImageView.setVisibility(View.GONE);
	}
	
}
