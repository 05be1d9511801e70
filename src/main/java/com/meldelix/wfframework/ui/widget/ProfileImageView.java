package com.meldelix.wfframework.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meldelix.chess.BitmapConfig;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.FacebookSessionManager;
import com.meldelix.chess.ImageLoader2;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.ImageLoadingListener;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * A ProfileImageView is a ProfileData-aware ImageView that handles facebook id and picture URL to show profile images.
 */
public class ProfileImageView extends ImageView
{

    /**
     * ProfileData represents the minimal set of profile information required to asynchronously load a profile image.
     */
    public static class ProfileData
    {
        public String facebookId;
        public String name;
        public String pictureUrl;

        /** To be used in combination with ProfileImageView.setupWithProfileData() */
        public ProfileData(){}

        /**
         * Returns true if either a valid facebook ID or a picture URL is present.
         *
         * @return true if either a valid facebook id is present or a picture url is present
         */
        public boolean hasImageSource()
        {
            return WFUser.isValidFacebookId(facebookId) ||
                    !TextUtils.isEmpty(pictureUrl);
        }

        /**
         * Constructs a new ProfileData from the given facebook identifier and name. If the given user is a blocked user,
         * then this will default the facebook identifier and name to null. Callers should not use this if they
         * explicitly want the images of a blocked user.
         *
         * @param userId id to investigate for blocked status
         * @param fbId the user's facebook ID
         * @param name the user's name
         */
        public ProfileData(long userId, String fbId, String name)
        {
            // For a blocked user every field stays null. hasImageSource() then returns false and
            // setupWithProfileData shows the default image.
            if (!AppServices2.getUserCenter().isBlockedUser(userId))
            {
                this.facebookId = fbId;
                this.name = name;
            }
        }

        /**
         * Constructs a new ProfileData from the given facebook identifier, name and picture URL. If the given user is
         * a blocked user, then this will default all of them to null. Callers should not use this if they
         * explicitly want the images of a blocked user.
         *
         * @param userId id to investigate for blocked status
         * @param fbId the user's facebook ID
         * @param name the user's name
         * @param pictureUrl the user's picture URL
         */
        public ProfileData(long userId, String fbId, String name, String pictureUrl)
        {
            if (!AppServices2.getUserCenter().isBlockedUser(userId))
            {
                this.facebookId = fbId;
                this.name = name;
                this.pictureUrl = pictureUrl;
            }
        }
    }

    public int desiredSize;
    public boolean shouldRound = true;
    public int roundingRadius;
    /**
     * -1 means no custom default, so the facebook default drawable is used. Any negative value
     * works the same way.
     */
    public int defaultDrawableResId = -1;
    public ImageLoadingListener imageLoadingListener = null;

    /**
     * currentUrl is the URL last requested, and it is checked to skip reloading the same image. It
     * is cleared whenever the image or request is reset.
     */
    public String currentUrl;
    public String pictureUrl;

    public ProfileImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        applyDefaultSizes(context);
    }

    public ProfileImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyDefaultSizes(context);
    }

    public ProfileImageView(Context context)
    {
        super(context);
        applyDefaultSizes(context);
    }

    public static String buildPictureUrl(String facebookId, int desiredSize)
    {
        String url = "https://graph.facebook.com/v8.0/" + facebookId + "/picture?" +
                "access_token=" + getPictureAccessToken();
        // A size of 0 or less leaves out width and height. A size of 100 adds
        // "&width=100&height=100".
        if (desiredSize > 0)
        {
            url += ("&width=" + desiredSize + "&height=" + desiredSize);
        }
        return url;
    }

    public static String getPictureAccessToken()
    {
        // Without a session access token, it falls back to the app id and a fixed suffix joined by
        // "|".
        return FacebookSessionManager.getInstance().getAccessToken() != null ?
                FacebookSessionManager.getInstance().getAccessToken() :
                WFApplication.getInstance().getFacebookAppId() + "|" + "FACEBOOK_CLIENT_TOKEN";
    }

    public final void applyDefaultSizes(Context context)
    {
        // These pass dimension resource ids, not pixels. The setters resolve and truncate them to
        // int.
        setDesiredSize(R.dimen.facebook_profile_image_cache_dimension);
        setRoundingRadius(R.dimen.facebook_image_rounding_radius);
    }

    public void setDefaultDrawableResourceId(int resId)
    {
        defaultDrawableResId = resId;
    }

    /**
     * Takes a dimension resource id. Use setDesiredSizePx for a raw pixel value.
     */
    public void setDesiredSize(int desiredSizeDimen)
    {
        desiredSize = (int) getContext().getResources().getDimension(desiredSizeDimen);
    }

    public void setDesiredSizePx(int desiredSizePx)
    {
        this.desiredSize = desiredSizePx;
    }

    public void setImageLoadingListener(ImageLoadingListener imageLoadingListener)
    {
        this.imageLoadingListener = imageLoadingListener;
    }

    public void setRoundingRadius(int roundingRadiusDimen)
    {
        roundingRadius = (int) getContext().getResources().getDimension(roundingRadiusDimen);
    }

    public void setShouldRound(boolean b)
    {
        shouldRound = b;
    }

    /**
     * Sets the bitmap and whether or not to round, based on shouldRound, using roundingRadius to round to.
     *
     * @param bm bitmap to display in this ImageView
     */
    @Override
    public void setImageBitmap(Bitmap bm)
    {
        // A null bitmap clears currentUrl so the same URL can load again later. It also cancels
        // any pending load for this view.
        if (bm == null)
        {
            currentUrl = null;
            super.setImageBitmap(bm);
            ImageLoader2.getInstance().cancel(this);
        }
        else
        {
            if (shouldRound)
            {
                // The rounded drawable is built at the view's current width and height.
                setImageDrawable(com.meldelix.chess.ServiceRegistry.getAppCenter().createRoundedDrawable(
                        bm,
                        shouldRound ? roundingRadius : 0.0F,
                        0,
                        this.getWidth(),
                        this.getHeight()));
            }
            else
            {
                super.setImageBitmap(bm);
            }
        }
    }

    @Deprecated
    public void setupForFacebookId(final String facebookId)
    {
        // Passing 0 builds an unsized picture URL.
        pictureUrl = buildPictureUrl(facebookId, 0);
        setupForPictureUrl(pictureUrl);
    }

    public void setupForPictureUrl(String pictureUrl)
    {
        final int drawableResId = defaultDrawableResId < 0 ? R.drawable.facebook_contact_image_default :
                defaultDrawableResId;

        this.pictureUrl = pictureUrl;
        // The same non-null URL is not reloaded. A null URL always goes through to the loader.
        if ((this.pictureUrl != null) && (this.pictureUrl.equals(currentUrl)))
        {
            return;
        }

        currentUrl = this.pictureUrl;

        BitmapConfig config = new BitmapConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .defaultImage(drawableResId)
                .build();

        // Any earlier request for this view is cancelled first, so a late result cannot overwrite
        // the new image.
        ImageLoader2.getInstance().cancel(this);
        ImageLoader2.getInstance().load(this.pictureUrl, this, config, imageLoadingListener);
    }

    /**
     * Shows the app's own ProfileData: its image URL, else its Google image URL while Google sign-in is enabled,
     * else its facebook id.
     */
    public void setupWithProfileData(com.meldelix.chess.ProfileData profileData)
    {
        ProfileData data = null;
        if (profileData != null)
        {
            data = new ProfileData();
            data.facebookId = profileData.facebookId;
            data.pictureUrl = profileData.imageUrl;
            if (TextUtils.isEmpty(data.pictureUrl) && WFApplication.getInstance().getSessionManager().isGoogleEnabled())
            {
                data.pictureUrl = profileData.googleImageUrl;
            }
        }
        setupWithProfileData(data);
    }

    /**
     * setupWithProfileData() will asynchronously set this ProfileImageView to the profile picture for the
     * given ProfileData argument.
     */
    public void setupWithProfileData(ProfileData profileData)
    {
        // pictureUrl takes precedence over facebookId. Only the facebook path is sized by
        // desiredSize.
        if (profileData == null)
        {
            pictureUrl = null;
            currentUrl = null;
            ImageLoader2.getInstance().cancel(this);
            setImageBitmap(null);
        }
        else if (!TextUtils.isEmpty(profileData.pictureUrl))
        {
            setupForPictureUrl(profileData.pictureUrl);
        }
        else if (WFUser.isValidFacebookId(profileData.facebookId))
        {
            pictureUrl = buildPictureUrl(profileData.facebookId, desiredSize);

            // A repeat request for the URL already shown is skipped.
            if (pictureUrl.equals(currentUrl))
            {
                return;
            }

            currentUrl = pictureUrl;

            int resId = defaultDrawableResId < 0 ? R.drawable.facebook_contact_image_default : defaultDrawableResId;
            BitmapConfig config = new BitmapConfig.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .defaultImage(resId)
                    .build();

            ImageLoader2.getInstance().cancel(this);
            ImageLoader2.getInstance().load(pictureUrl, this, config, imageLoadingListener);
        }
        else
        {
            pictureUrl = null;
            currentUrl = null;
            ImageLoader2.getInstance().cancel(this);
            if (defaultDrawableResId >= 0)
            {
                setImageResource(defaultDrawableResId);
            }
            else
            {
                // The fallback goes through setImageBitmap, so it is rounded when shouldRound is
                // set. A custom default resource above is not rounded.
                Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.google_contact_image_default);
                this.setImageBitmap(src);
            }
        }
    }
}
