/*
 * Shows a user's profile image as a frameless, translucent full-screen dialog that any tap
 * dismisses. The image is sized to the screen's shorter side. The fragment listens to the image's
 * loading callbacks to show the spinner while loading and hide it on completion or failure. An
 * instance re-created without profile data dismisses itself in onCreateView, and onCreateDialog
 * stops it from acting as a dialog.
 */
package com.meldelix.chess.ui.profiles;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.meldelix.chess.BaseServerDialogFragment;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.ImageLoadingListener;
import com.meldelix.chess.ImageLoadFailReason;
import com.meldelix.chess.ProfileData;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

/**
 * DialogFragment that displays a full screen image of the given user, with a spinner shown until the image loads.
 */
public class ChessProfileFullImageDialogFragment extends BaseServerDialogFragment implements View.OnClickListener, ImageLoadingListener
{
	/**
	 * This is null when the framework re-creates the fragment through the empty constructor.
	 */
	private ProfileData profileData;

	private ProgressBar loadingSpinner;

	public ChessProfileFullImageDialogFragment(ProfileData inProfileData)
	{
		super();
		profileData = inProfileData;
	}
	
	/** Empty constructor needed after the activity is rebuilt */
	public ChessProfileFullImageDialogFragment()
	{
		;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout is inflated without a parent, so the root's own layout parameters are not
		// applied.
		View view = inflater.inflate(R.layout.fullscreen_profile_image, null, false);
		loadingSpinner = (ProgressBar) view.findViewById(R.id.profile_image_progress_spinner);

		if (profileData != null)
		{
			ProfileImageView imageView = (ProfileImageView) view.findViewById(R.id.profile_image);
			WindowManager wm = (WindowManager) ChessApplication.getChessApplication().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			// Using the smaller screen dimension makes the image fit either orientation. For
			// example, 1080 x 1920 gives 1080 px.
			imageView.setDesiredSizePx(Math.min(metrics.heightPixels, metrics.widthPixels));
			imageView.setShouldRound(false);
			imageView.setDefaultDrawableResourceId(0);
			// The listener is set before setupWithProfileData so that it is in place for any
			// loading that call starts.
			imageView.setImageLoadingListener(this);
			imageView.setupWithProfileData(profileData);
		}
		else
		{
			this.dismissAllowingStateLoss();
		}

		// The click listener sits on the whole root view, so a tap anywhere closes the dialog.
		view.setOnClickListener(this);

		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		
		// Without a dialog or profile data, showsDialog is turned off so the fragment does not try
		// to place its view in a dialog.
		if( dialog == null || profileData == null )
		{
			this.setShowsDialog(false);
		}
		
		return dialog;
	}
	
	@Override
	public int getDialogType()
	{
		return DialogType.Profile_Full_Image.dialogOrdinal();
	}

	@Override
	public void onClick(View view)
	{
		this.dismissAllowingStateLoss();
	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		loadingSpinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		loadingSpinner.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
		// A cancelled load leaves the spinner as it is.
		; // Do nothing
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, ImageLoadFailReason failReason)
	{
		loadingSpinner.setVisibility(View.GONE);
	}
}
