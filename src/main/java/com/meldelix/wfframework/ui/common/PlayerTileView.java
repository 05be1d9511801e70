/*
 * A compound view that inflates the player tile layout into itself and shows a player's profile
 * picture, a progress indicator and two text labels. Each of the three constructors runs
 * initViews, which caches the child views; the setters then configure the profile image view.
 * setupForUser chooses a background for users with a valid Facebook id, builds profile data from
 * the user, and hands it to setupForProfileData. setupForProfileData falls back to setupForUser
 * only when it gets no data.
 */
package com.meldelix.wfframework.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.ProfileImageView;
import com.meldelix.wfframework.ui.widget.TextView;

public class PlayerTileView extends RelativeLayout {
  public ProgressBar activityIndicator;
  /**
   * When non-null, this takes precedence over fbImageBackgroundResId in setupForUser.
   */
  public Drawable fbImageBackgroundDrawable;
  public int fbImageBackgroundResId;
  public ProfileImageView profileImageView;
  public TextView tileLetter;
  public TextView tileValue;
  
  public PlayerTileView(Context context) {
    super(context);
    this.initViews();
  }
  
  public PlayerTileView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initViews();
  }
  
  public PlayerTileView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.initViews();
  }
  
  public void initViews() {
    ((LayoutInflater)this.getContext().getSystemService("layout_inflater")).inflate(R.layout.player_tile_view, this);
    // Default background, used until setFBImageBackground replaces it.
    this.fbImageBackgroundResId = R.drawable.fb_image_background;
    this.profileImageView = (ProfileImageView)this.findViewById(R.id.game_list_item_tile);
    this.activityIndicator = (ProgressBar)this.findViewById(R.id.game_list_item_activity_indicator);
    this.tileLetter = (TextView)this.findViewById(R.id.game_list_item_tile_letter);
    this.tileValue = (TextView)this.findViewById(R.id.game_list_item_tile_value);
  }
  
  public void setFBImageBackground(int backgroundResId) {
    this.fbImageBackgroundResId = backgroundResId;
    // Cleared so that this resource id, not an earlier drawable, is what setupForUser applies.
    this.fbImageBackgroundDrawable = null;
  }
  
  public void setFBImageBackground(Drawable backgroundDrawable) {
    this.fbImageBackgroundDrawable = backgroundDrawable;
  }
  
  public void setFBImagePadding(int dimenResId) {
    // getDimension returns pixels as a float, which is truncated here (7.5 becomes 7) and applied
    // to all four sides.
    int paddingPixels = (int)this.getContext().getResources().getDimension(dimenResId);
    this.profileImageView.setPadding(paddingPixels, paddingPixels, paddingPixels, paddingPixels);
  }
  
  public void setDesiredSize(int size) {
    this.profileImageView.setDesiredSize(size);
  }
  
  public void setRoundingRadius(int px) {
    this.profileImageView.setRoundingRadius(px);
  }
  
  public void setupForProfileData(ProfileImageView.ProfileData profileData, WFUser user) {
    // Non-null data skips setupForUser, and setupForUser always passes non-null data back, so the
    // two methods cannot call each other in a loop.
    if(profileData != null) {
      this.profileImageView.setupWithProfileData(profileData);
    } else {
      this.setupForUser(user);
    }
  }
  
  /**
   * The user's profile picture: the Facebook picture, on its background, for a user with a
   * Facebook id; the default image for one without (or blocked).
   */
  public void setupForUser(WFUser user) {
    user.hasValidFacebookId();
    WFApplication.getInstance().getExtraProvider();
    // The drawable wins over the resource id; users without a valid id keep whatever background
    // the view already has.
    if (user.hasValidFacebookId() && this.fbImageBackgroundDrawable != null) {
      this.profileImageView.setBackgroundDrawable(this.fbImageBackgroundDrawable);
    } else if (user.hasValidFacebookId()) {
      this.profileImageView.setBackgroundResource(this.fbImageBackgroundResId);
    }
    // The Facebook id goes into the profile data only when it is valid, otherwise null.
    this.setupForProfileData(new ProfileImageView.ProfileData(user.getUserId(), user.hasValidFacebookId() ? user.getFacebookId() : null, user.getName()), user);
  }
}
