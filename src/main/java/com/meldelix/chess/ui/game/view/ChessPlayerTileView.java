/*
 * Shows one chess player as a fixed-size tile, with either a profile image or one uppercase
 * letter, a crew badge and a darkening overlay for inactive tiles. initView inflates the
 * container, finds the image, letter and badge views, and adds the overlay in code. setupForUser
 * picks what to show. A blocked user gets the first letter of the blocked label. A user with a
 * valid Facebook id gets a profile image. Any other user gets the first letter of their display
 * name, and a null user gets a question mark.
 */
package com.meldelix.chess.ui.game.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meldelix.chess.R;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.AppServices;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.ProfileImageView;
import com.meldelix.wfframework.ui.widget.TextView;

/**
 * Customized view.
 *
 * Displays a user image or user name letter and has an overlay which is shown when the tile is not active.
 */
public class ChessPlayerTileView extends RelativeLayout {
    public ProfileImageView profileImageView;
    public TextView tileLetterView;
    public FrameLayout overlay;
    public View crewBadge;

    /**
     * Only this constructor, used when the tile is built in code, sizes itself to the tile
     * dimensions; the XML constructors take their size from layout attributes.
     */
    public ChessPlayerTileView(Context context) {
        super(context);
        initView();

        Resources res = getResources();

        int width = res.getDimensionPixelSize(R.dimen.game_list_item_tile_width);
        int height = res.getDimensionPixelSize(R.dimen.game_list_item_tile_height);

        LayoutParams lp = new LayoutParams(width, height);
        setLayoutParams(lp);
    }

    public ChessPlayerTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChessPlayerTileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor calls this first, and the getters and setters read the fields it fills.
     * The overlay is added after inflation, so it draws above the image and letter; bringToFront
     * then lifts the badge above the overlay, keeping it visible on inactive tiles. Clipping is
     * turned off so children may draw outside the tile's bounds.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chess_player_tile_container, this);

        profileImageView = (ProfileImageView)findViewById(R.id.chess_game_list_item_tile);
        tileLetterView = (TextView)findViewById(R.id.chess_game_list_item_tile_letter);
        crewBadge = findViewById(R.id.crew_badge);

        crewBadge.setVisibility(View.GONE);

        int width = (int)getContext().getResources().getDimension(R.dimen.game_list_item_tile_width);
        int height = (int)getContext().getResources().getDimension(R.dimen.game_list_item_tile_height);

        overlay = new FrameLayout(getContext());
        overlay.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        overlay.setBackgroundResource(R.drawable.black_50_percent_overlay);
        overlay.setVisibility(View.INVISIBLE);
        addView(overlay);

        crewBadge.bringToFront();

        setClipToPadding(false);
        setClipChildren(false);
    }

    public ProfileImageView getProfileImageView() {
        return profileImageView;
    }

    public TextView getTileLetterView() {
        return tileLetterView;
    }

    /**
     * Active hides the overlay; inactive shows the half-black overlay over the whole tile.
     */
    public void setActive(boolean active) {
        overlay.setVisibility(active ? View.INVISIBLE : View.VISIBLE);
    }

    public void setProfileIconImage(Drawable drawable) {
        profileImageView.setImageDrawable(drawable);
    }

    /**
     * Set the data in the tile view.
     *
     * @param user   The user whose data to display.
     */
    public void setupForUser(WFUser user) {
        if (null != user) {
            // The badge is set here, but the blocked path below goes through setupWithName, which
            // hides it again, so a blocked crew member shows no badge.
            boolean isCrewMember = AppServices.isCrewMember(user.getUserId());
            if (isCrewMember) {
                crewBadge.setVisibility(View.VISIBLE);
            } else {
                crewBadge.setVisibility(View.GONE);
            }

            if (ServiceRegistry.getInstance().isUserBlocked(user.getUserId())) {
                //show the blocked label's first letter for this user.
                setupWithName(ChessApplication.getInstance().getString(com.meldelix.chess.R.string.profile_blocked));
                return;
            }

            ServiceRegistry.getInstance().getProfileUserManager();

            user.getUserId();

            // Stays null unless the Facebook id passes the validity check.
            String resolvableFbId = null;
            if (WFUser.isValidFacebookId(user.getFacebookId())) {
                resolvableFbId = user.getFacebookId();
            }

            if (WFUser.isValidFacebookId(user.getFacebookId()) || !TextUtils.isEmpty(null)) {
                ProfileImageView.ProfileData data = new ProfileImageView.ProfileData(user.getUserId(), resolvableFbId, null);
                // The letter is cleared so that only the image shows, and the return skips the
                // name fallback below.
                profileImageView.setupWithProfileData(data);
                profileImageView.setBackgroundResource(R.drawable.fb_image_background);
                tileLetterView.setText("");

                return;
            }

            setupWithName(user.getDisplayName());
        }
        else {
            // A null user gets the same question mark that setupWithName uses for an empty name.
            setupWithName("?");
        }
    }

    /**
     * Set up the view with the user's name. The first letter will be used as the tile letter.
     * @param name The user's full name.
     */
    public void setupWithName(String name) {
        // Clears the badge, image and background left by an earlier setupForUser call, so the
        // letter shows on a blank tile.
        crewBadge.setVisibility(View.GONE);
        profileImageView.setBackgroundResource(R.drawable.blank_tile);
        profileImageView.setImageBitmap(null);

        String nameString = "?";

        // Null or empty names keep the question mark; otherwise only the first character is kept
        // and uppercased, for example "alice" gives "A".
        if (!TextUtils.isEmpty(name)) {
            nameString = String.valueOf(
                    Character.toUpperCase(name.charAt(0)));
        }

        tileLetterView.setText(nameString);
    }
}
