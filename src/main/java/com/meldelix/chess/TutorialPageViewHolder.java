/*
 * Holds the views of one tutorial page and fills them from a TutorialPageData. bind sets the texts
 * and starts loading the feature image, while the holder's own TutorialImageLoadingListener
 * switches between the progress bar and the image as loading goes on. TutorialPagerAdapter keeps
 * one holder per inflated page view and calls bind again whenever that view is reused.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.widget.ProfileImageView;
import com.meldelix.wfframework.ui.widget.TextView;

public class TutorialPageViewHolder {
	
	private final LinearLayout rootView;
	private final TextView featureNameView;
	private final TextView featureDescriptionView;
	/**
	 * Package-private so that TutorialImageLoadingListener can toggle this view and the progress
	 * bar.
	 */
	final ProfileImageView featureImageView;
	final ProgressBar progressBar;
	/**
	 * One listener per holder, reused on every bind because it always targets this holder's views.
	 */
	private ImageLoadingListener imageListener = new TutorialImageLoadingListener(this);

	public TutorialPageViewHolder(final View rootView_) {
		this.rootView = (LinearLayout)rootView_;
		this.featureNameView = (TextView)this.rootView.findViewById(R.id.tutorial_feature_name);
		this.featureDescriptionView = (TextView)this.rootView.findViewById(R.id.tutorial_feature_description);
		this.featureImageView = (ProfileImageView)this.rootView.findViewById(R.id.tutorial_feature_image);
		this.progressBar = (ProgressBar)this.rootView.findViewById(R.id.tutorial_progress_bar);
	}
	
	public void bind(final TutorialPageData pageData) {
		this.featureNameView.setText(pageData.featureName);
		this.featureDescriptionView.setText(pageData.featureDescription);
		this.featureImageView.setDefaultDrawableResourceId(0);
		this.featureImageView.setImageLoadingListener(this.imageListener);
		this.featureImageView.setShouldRound(false);
		this.featureImageView.setupForPictureUrl(pageData.featureImageUrl);
	}
}
