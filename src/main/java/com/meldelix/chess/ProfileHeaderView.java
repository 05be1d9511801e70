/*
 * Fills a scrollable profile screen for one user and keeps it current as asynchronous results
 * arrive. bindProfile resets the header, stats and panes to placeholders and records the user id.
 * It then asks the profile manager for player stats, player info, location and, on the user's own
 * profile only, rivals. The stats, info and location callbacks fill in the views and drop results
 * whose id no longer matches. For other users the view also drives blocking and unblocking through
 * a popup menu and listener objects that call back into sendUserAction, refreshRivals and
 * updateBlockButtons. Sharing copies the shown numbers into an offscreen layout, renders it to a
 * square bitmap, previews it in a dialog and writes it to a PNG file for a send intent.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.chess.ui.profiles.ChessProfilesPublicGameView;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserStats;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.Button;
import com.meldelix.wfframework.ui.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Receives rival lists, player data and location results from the profile manager. One instance is
 * reused across bindProfile calls, so fields such as userId, hasRivals and rivalIds describe the
 * most recent binding.
 */
public class ProfileHeaderView implements RivalsListListener, PlayerListener, LocationListener {
	private final ScrollView scrollView;
	private final ChessPlayerTileView hostTile;
	private final TextView nameView;
	private final TextView alternateNameView;
	private final TextView eloView;
	private final TextView clubNameView;
	private final LinearLayout clubContainer;
	private final TextView installDateView;
	private final LinearLayout eloLayout;
	private final ImageView countryFlagView;
	private final ImageView shareButton;
    private final View settingsButton;
	private final TextView unblockButton;
	private final ImageButton menuButton;
	private final TextView winsView;
	private final TextView lossesView;
	private final TextView drawsView;
	private final View startGamePane;
	private final View startGameButton;
	private final View versusPane;
	private final TextView versusWinsView;
	private final TextView versusLossesView;
	private final TextView versusDrawsView;
	private final ChessPlayerTileView versusCurrentTile;
	private final ChessPlayerTileView versusOtherTile;
	private final LinearLayout topRivalsPane;
	private final LinearLayout topRivalsHeader;
    private final LinearLayout viewMoreRivalsLayout;
	private final View winsBlock;
	private final View lossesBlock;
	private final View drawsBlock;
	private final View streaksBlock;
	private final View avgMoveElosBlock;
	private final ChessProfilesPublicGameView publicGamesPreview;

    /**
     * Weak, so this view does not by itself keep the hosting fragment reachable; code that reads
     * it checks for null before use.
     */
    WeakReference<BaseDialogFragment> hostRef;
    /**
     * Created once in the constructor with wrap-content size and shown as a drop-down under
     * menuButton by menuClickListener.
     */
    final PopupWindow menuPopup;
    /**
     * Id of the user last bound; the stats, info and location callbacks compare against it to
     * discard results meant for an earlier binding.
     */
    long userId;
    String displayName;
    /**
     * Flow info from a host that is a ProfileHost, or null for any other host; passed on to the
     * public games preview.
     */
    ProfileSource profileSource;

	/**
	 * Kept across bindings: when the own profile is rebound after rivals have loaded, bindProfile
	 * leaves the rivals pane as it was instead of hiding it until loadRivals answers. Reset to
	 * false when another user is bound.
	 */
	private boolean hasRivals;

    /**
     * Ids of the rows shown in the top rivals pane, in rank order; null from bindProfile until
     * onRivalsLoaded fills it with at most three entries.
     */
    List<Long> rivalIds;
    
	/**
	 * Looks up the child views once; the argument must be the inflated profile page, since it is
	 * cast to ScrollView and each id is looked up inside it.
	 */
	public ProfileHeaderView(View scrollView) {
		this.scrollView = (ScrollView)scrollView;
		this.hostTile = (ChessPlayerTileView)scrollView.findViewById(R.id.profile_user_image);
		this.nameView = (TextView)scrollView.findViewById(R.id.profile_user_name);
		this.alternateNameView = (TextView)scrollView.findViewById(R.id.profile_user_name_alternate);
		this.eloView = (TextView)scrollView.findViewById(R.id.profile_elo);
		this.clubNameView = (TextView)scrollView.findViewById(R.id.profile_club_name);
		this.clubContainer = (LinearLayout)scrollView.findViewById(R.id.profile_club_container);
		this.installDateView = (TextView)scrollView.findViewById(R.id.profile_install_date);
		this.eloLayout = (LinearLayout)scrollView.findViewById(R.id.profile_elo_layout);
		this.countryFlagView = (ImageView)scrollView.findViewById(R.id.profile_country_flag);
		this.shareButton = (ImageView)scrollView.findViewById(R.id.profile_share_button);
        this.settingsButton = scrollView.findViewById(R.id.profile_settings_button);
		this.unblockButton = (TextView)scrollView.findViewById(R.id.profile_unblock_button);
		this.menuButton = (ImageButton)scrollView.findViewById(R.id.profile_menu_button);
		this.winsView = (TextView)scrollView.findViewById(R.id.profile_stats_wins);
		this.lossesView = (TextView)scrollView.findViewById(R.id.profile_stats_losses);
		this.drawsView = (TextView)scrollView.findViewById(R.id.profile_stats_draws);
		this.startGamePane = scrollView.findViewById(R.id.profile_start_a_game_pane);
		this.startGameButton = scrollView.findViewById(R.id.profile_start_a_game_button);
		this.versusPane = scrollView.findViewById(R.id.profile_versus_pane);
		this.versusWinsView = (TextView)scrollView.findViewById(R.id.profile_versus_wins_value);
		this.versusLossesView = (TextView)scrollView.findViewById(R.id.profile_versus_losses_value);
		this.versusDrawsView = (TextView)scrollView.findViewById(R.id.profile_versus_draws_value);
		this.versusCurrentTile = (ChessPlayerTileView)scrollView.findViewById(R.id.profile_versus_image_current_user);
		this.versusOtherTile = (ChessPlayerTileView)scrollView.findViewById(R.id.profile_versus_image_other_user);
		this.topRivalsPane = (LinearLayout)scrollView.findViewById(R.id.profile_top_rivals_pane);
		this.topRivalsHeader = (LinearLayout)scrollView.findViewById(R.id.profile_top_rivals_header);
        this.viewMoreRivalsLayout = (LinearLayout)scrollView.findViewById(R.id.profile_view_more_rivals);
        this.winsBlock = scrollView.findViewById(R.id.profile_stats_block_wins);
        this.lossesBlock = scrollView.findViewById(R.id.profile_stats_block_losses);
        this.drawsBlock = scrollView.findViewById(R.id.profile_stats_block_draws);
        this.streaksBlock = scrollView.findViewById(R.id.profile_stats_block_streaks);
        this.avgMoveElosBlock = scrollView.findViewById(R.id.profile_stats_block_avg_move_elos);
        this.publicGamesPreview = (ChessProfilesPublicGameView)scrollView.findViewById(R.id.profile_public_games_preview);

        Resources resources = ChessApplication.getChessApplication().getResources();
		// The five stat blocks alternate between two background colors: wins, draws and average
		// moves get the first, losses and streaks the second.
		int color1 = resources.getColor(R.color.profile_rival_bg1);
		int color2 = resources.getColor(R.color.profile_rival_bg2);
		this.winsBlock.setBackgroundColor(color1);
		this.lossesBlock.setBackgroundColor(color2);
		this.drawsBlock.setBackgroundColor(color1);
		this.streaksBlock.setBackgroundColor(color2);
		this.avgMoveElosBlock.setBackgroundColor(color1);

        this.hostTile.getProfileImageView().setDesiredSize(R.dimen.profile_user_image_dimensions);
        this.hostTile.getTileLetterView().setTextSize(resources.getDimensionPixelSize(R.dimen.profile_user_letter_tile_text_size));

        // Set font sizes
        TextView versusStatsWins = (TextView)scrollView.findViewById(R.id.profile_versus_stats_wins);
        TextView versusStatsDraws = (TextView)scrollView.findViewById(R.id.profile_versus_stats_draws);
        TextView versusStatsLosses = (TextView)scrollView.findViewById(R.id.profile_versus_stats_losses);
        
        versusStatsWins.setTextSizeBestFitOptions(versusStatsWins, versusStatsWins.getTextSize(), true, false);
        versusStatsDraws.setTextSizeBestFitOptions(versusStatsDraws, versusStatsDraws.getTextSize(), true, false);
        versusStatsLosses.setTextSizeBestFitOptions(versusStatsLosses, versusStatsLosses.getTextSize(), true, false);

        // Setup rival frames
        LayoutInflater inflater = LayoutInflater.from(ChessApplication.getChessApplication());
        // Appends three rival rows to the header; attachToRoot is false, so the inflater only
        // borrows the header's layout params and addView does the attaching.
        for (int i = 0; i < 3; i++) {
			View rivalRow = inflater.inflate(R.layout.chess_profile_page_rival_cell, this.topRivalsHeader, false);
			this.topRivalsHeader.addView(rivalRow);
			}
        
        // Setup menu popup
        this.menuPopup = new PopupWindow(inflater.inflate(R.layout.chess_profile_menu_block, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must run after menuPopup is assigned, because setupMenuPopup configures that field.
        setupMenuPopup();
	}

	public void scrollToTop() {
		this.scrollView.scrollTo(0, 0);
	}

	/**
	 * Rebinds the view to a user: resets header, stats and panes to placeholders, then starts the
	 * asynchronous loads whose callbacks fill them in. Results still pending from an earlier user
	 * are ignored by the callbacks that check userId.
	 */
	public void bindProfile(BaseDialogFragment host, final WFUser profile) {
        this.hostRef = new WeakReference<BaseDialogFragment>(host);
        // Only a ProfileHost can report an active flow; for any other host this stays false and
        // the start game pane is hidden for other users.
        boolean isActivieFlow = false;
        
        this.userId = profile.getUserId();
        this.displayName = profile.getName();
        if (host instanceof ProfileHost) {
            this.profileSource = ((ProfileHost) host).getFlowInfo();
            isActivieFlow = ((ProfileHost) host).isActive();
        } else {
            this.profileSource = null;
        }
        this.rivalIds = null;
        
        // Setup header
        this.shareButton.setVisibility(View.GONE);
        this.settingsButton.setVisibility(View.GONE);
        this.unblockButton.setVisibility(View.GONE);
        this.menuButton.setVisibility(View.GONE);
        this.versusPane.setVisibility(View.GONE);

        this.nameView.setText(profile.getDisplayName());
        // The account name is shown as a prefix only when a social network name is present, for
        // example a name abc becomes the text "abc | ".
        if (profile.hasSocialNetworkName()) {
            this.alternateNameView.setText(String.format("%s | ", profile.getName()));
        } else {
            this.alternateNameView.setText("");
        }
        
        // Placeholders until onPlayerInfoLoaded supplies the rating and install date.
        this.eloView.setText("-");
        this.installDateView.setText(String.format(ChessApplication.getChessApplication().getString(R.string.profile_player_since), "-"));
        this.eloLayout.setOnClickListener(this.eloClickListener);

        // Setup club name if applicable
        if(profile.getUserId() == ChessSession.getUserManager().getCurrentUserId())
        {
            // The club name is only shown on the current user's own profile; a missing map, a
            // missing key or an empty value hides the container, and clubNameView then keeps
            // whatever text it had.
            String clubName = "";
            Map<String, String> extendedData = profile.getExtendedData(); 
            if(extendedData!= null)
            {
                clubName = extendedData.get("clubName");
                if(clubName != null)
                {
                    this.clubNameView.setText(clubName);
                }
            }
            this.clubContainer.setVisibility(TextUtils.isEmpty(clubName) ? View.GONE : View.VISIBLE);
        }
        else
        {
            this.clubContainer.setVisibility(View.GONE);
        }
        
        // Captured by the tile click listener, which also uses the host parameter directly rather
        // than hostRef.
        ProfileData data = new ProfileData(profile.getUserId(), profile.getFacebookId(), profile.getGoogleImageUrl());
        this.hostTile.setupForUser(profile);
        this.hostTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the user's profile image in a full screen viewer
                new PictureClickListener(ProfileHeaderView.this, host, data).onClick(v);
                }
            });
        // The start game click is ignored once the host fragment is gone or no longer has an
        // activity.
        this.startGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialogFragment currentHost = hostRef.get();
                if (currentHost != null && currentHost.getActivity() != null) {
                    new ProfileOpenClickListener(ProfileHeaderView.this, profile).onClick(v);
                }
            }
        });
        
        // Setup stats
        this.winsView.setText("-");
        // Counts show a dash until onPlayerStatsLoaded arrives.
        this.lossesView.setText("-");
        this.drawsView.setText("-");
        this.versusWinsView.setText("-");
        this.versusLossesView.setText("-");
        this.versusDrawsView.setText("-");

        Resources resources = ChessApplication.getChessApplication().getResources();
		String whiteLabel = resources.getString(R.string.profile_stats_white);
		String blackLabel = resources.getString(R.string.profile_stats_black);
		// In the wins, losses and draws blocks the left column is white and the right is black.
		// Values are passed as null, so bindDualStat leaves any numbers from a previous binding in
		// place until the stats callback rewrites them.
		String[] whiteBlack = new String[] { whiteLabel, blackLabel };
        bindDualStat(this.winsBlock, resources.getString(R.string.game_score_win_label), whiteBlack, null, null);
        bindDualStat(this.lossesBlock, resources.getString(R.string.game_score_losses_label), whiteBlack, null, null);
        bindDualStat(this.drawsBlock, resources.getString(R.string.game_score_draws_label), whiteBlack, null, null);
        bindDualStat(this.streaksBlock, "",
        		new String[] {
        			resources.getString(R.string.profile_stats_current_winning_streak),
					resources.getString(R.string.profile_stats_highest_winning_streak)},
				null,
				null);
        // Only the average moves block gets mini labels; its right mini label stays null until
        // onPlayerStatsLoaded puts the peak rating date there.
        bindDualStat(this.avgMoveElosBlock, "",
        		new String[] {
        			resources.getString(R.string.profile_stats_avg_moves_per_game),
					resources.getString(R.string.profile_stats_peak_sr_and_date)},
				null,
				new String[] {resources.getString(R.string.Moves).toUpperCase(Locale.getDefault()), null});
        
        // Grab profile data
        ChessSession.getProfileManager().loadPlayer(this.userId, this);

        boolean isSelf = this.userId == ManagerLocator.getUserCenter().getCurrentUserId();
        
        // Setup functionality
        if(isSelf)
        {
            // If rivals were loaded in an earlier binding, the pane stays as it was while
            // loadRivals runs again.
            if(!this.hasRivals){
                this.topRivalsPane.setVisibility(View.GONE);
                this.viewMoreRivalsLayout.setVisibility(View.GONE);
            }
            
            this.startGamePane.setVisibility(View.GONE);
            this.versusPane.setVisibility(View.GONE);
            // Only the own profile asks for rivals; onRivalsLoaded also hides the pane whenever
            // the bound user is not the current user.
            ChessSession.getProfileManager().loadRivals(this);
        } else {
            this.hasRivals = false;
            this.topRivalsPane.setVisibility(View.GONE);
            this.viewMoreRivalsLayout.setVisibility(View.GONE);
            
            // Setup unblock button
            this.unblockButton.setVisibility(View.VISIBLE);
            this.unblockButton.setOnClickListener(this.unblockClickListener);

    		// Setup block menu
    		this.menuButton.setVisibility(View.VISIBLE);
    		this.menuButton.setOnClickListener(menuClickListener);
    		// The unblock button was just made visible; this call leaves exactly one of the
    		// unblock and menu buttons visible, according to the block list.
    		updateBlockButtons();
    		
    		this.startGamePane.setVisibility(View.VISIBLE);
            this.versusCurrentTile.setupForUser(ManagerLocator.getUserCenter().getCurrentUser());
            this.versusOtherTile.setupForUser(profile);

            // Hides the start game pane again when the host is not a ProfileHost or reports an
            // inactive flow.
            if(!isActivieFlow)
            {
            	startGamePane.setVisibility(View.GONE);
            }
        }

        this.publicGamesPreview.setupForUser(host, this.userId, this.profileSource);

        // Retrieve the player's flag and show it
		this.countryFlagView.setVisibility(View.GONE);
		// The flag stays hidden unless onLocationLoaded finds a flag resource for this user.
		ChessSession.getProfileManager().loadLocation(profile, this);
	}

    /**
     * Shows exactly one of the two block controls for userId, based on the user center's block
     * list. Also called from the unblock request callbacks, so the controls follow the outcome.
     */
    final void updateBlockButtons() {
        if (ManagerLocator.getUserCenter().isBlockedUser(this.userId)) {
            this.menuButton.setVisibility(View.GONE);
            this.unblockButton.setVisibility(View.VISIBLE);
        } else {
            this.unblockButton.setVisibility(View.GONE);
            this.menuButton.setVisibility(View.VISIBLE);
        }
	}
    
    private void setupMenuPopup() {
        // With outside touch enabled, a tap beyond the popup reaches the interceptor below as
        // ACTION_OUTSIDE.
        this.menuPopup.setBackgroundDrawable(new ColorDrawable());
        this.menuPopup.setTouchable(true);
        this.menuPopup.setOutsideTouchable(true);
        this.menuPopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup, or one above its top edge where y is negative,
                // dismisses the popup and is consumed. Any other touch returns false, so the menu
                // content still receives it.
                boolean expired = event.getAction() == MotionEvent.ACTION_OUTSIDE ||event.getY() < 0;
				if (expired)
					menuPopup.dismiss();
				return expired;
			}
        });
        // Touches on the menu content go to BlockTouchListener, which is given this view.
        this.menuPopup.getContentView().setOnTouchListener(new BlockTouchListener(this));
    }
    
    /**
     * Reports this single user with the given action and payload; the request result is passed
     * through a bridge to ProfileLoadListener.
     */
    void sendUserAction(String action, String payload) {
    	// Blocks this user with the reasons from the block dialog. The unblock button is hidden
    	// while the request is in flight; ProfileLoadListener restores the right control.
    	this.unblockButton.setVisibility(View.GONE);
    	ManagerLocator.getUserCenter().reportUsers(java.util.Collections.singletonList(this.userId), action, null, payload, new RequestCallbackBridge<List<Long>>(new ProfileLoadListener(this)));
    }

    final void refreshRivals() {
		// Same hide-then-restore pattern as sendUserAction.
		this.unblockButton.setVisibility(View.GONE);
    	// Unblocks this user once the unblock dialog is confirmed (ProfileRequestListener).
    	ManagerLocator.getUserManager().unblockUsers(java.util.Collections.singletonList(this.userId), new RequestCallback<Void>() {
    		@Override
    		public void onFailure(int requestId, ApiError errorCode, String message) {
    			// Success and failure both re-read the block list, so after a failed request the
    			// visible control still matches the stored state.
    			updateBlockButtons();
    		}

    		@Override
    		public void onProgress(int requestId, int completedCount, int totalCount, boolean hasMore, boolean incrementalResult, Void result) {
    		}

    		@Override
    		public void onSuccess(int requestId, Void result) {
    			updateBlockButtons();
    		}
    	});
    }

    /**
     * A null listener changes nothing. Call this after bindProfile, since bindProfile hides the
     * settings button and may show the menu and unblock buttons, which this then hides again. The
     * share button also needs the config flag.
     */
    public void setSettingsListener(View.OnClickListener listener) {
        if (listener != null) {
            this.unblockButton.setVisibility(View.GONE);
            this.menuButton.setVisibility(View.GONE);
            this.settingsButton.setVisibility(View.VISIBLE);
        	this.settingsButton.setOnClickListener(listener);
        	
            if (ChessAppConfig.isProfileShareEnabled()) {
            	this.shareButton.setVisibility(View.VISIBLE);
            	this.shareButton.setOnClickListener(this.shareClickListener);
            }
        }
    }

    /**
     * Returns null when the host fragment or its activity is gone, and the share click then passes
     * that null on to showShareDialog.
     */
    final Bitmap renderShareBitmap() {
		BaseDialogFragment host = this.hostRef.get();
		if (host == null)
			return null;
		Activity activity = host.getActivity();
		if (activity == null)
			return null;

		LayoutInflater inf = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inf.inflate(R.layout.share_profile_layout, null);

		// Name and picture come from the current user, while the numbers are copied from the text
		// this view currently shows. If the stats have not loaded yet, the dash placeholders are
		// copied.
		WFUser user = ManagerLocator.getUserCenter().getCurrentUser();
		// Set profile image
		ChessPlayerTileView userTile = ((ChessPlayerTileView)layout.findViewById(R.id.share_profile_user_image));
		userTile.setupForUser(user);
		
		// Set name
		((TextView)layout.findViewById(R.id.share_profile_user_name)).setText(user.getName());
		
		// Set SR
		TextView share_profile_sr_number = ((TextView)layout.findViewById(R.id.share_profile_sr_number));
		share_profile_sr_number.setText(this.eloView.getText());

		// Set Wins
		TextView share_profile_wins_number = ((TextView)layout.findViewById(R.id.share_profile_wins_number));
		share_profile_wins_number.setText(this.winsView.getText());
		
		// Set Losses
		TextView share_profile_losses_number = ((TextView)layout.findViewById(R.id.share_profile_losses_number));
		share_profile_losses_number.setText(this.lossesView.getText());
		
		// Set Draws
		TextView share_profile_draws_number = ((TextView)layout.findViewById(R.id.share_profile_draws_number));
		share_profile_draws_number.setText(this.drawsView.getText());
		
		// Set Average Moves
		TextView share_profile_average_moves_number = ((TextView)layout.findViewById(R.id.share_profile_average_moves_number));
		share_profile_average_moves_number.setText(((TextView)this.avgMoveElosBlock.findViewById(R.id.dual_stat_left_value)).getText());
		
		// Set Peak SR
		TextView share_profile_peak_sr_number = ((TextView)layout.findViewById(R.id.share_profile_peak_sr_number));
		share_profile_peak_sr_number.setText(((TextView)this.avgMoveElosBlock.findViewById(R.id.dual_stat_right_value)).getText());
		
		// Set highest streak
		TextView share_profile_highest_streak_number = ((TextView)layout.findViewById(R.id.share_profile_highest_streak_number));
		share_profile_highest_streak_number.setText(((TextView)this.streaksBlock.findViewById(R.id.dual_stat_right_value)).getText());
		
		// Set current streak
		TextView share_profile_current_streak_number = ((TextView)layout.findViewById(R.id.share_profile_current_streak_number));
		share_profile_current_streak_number.setText(((TextView)this.streaksBlock.findViewById(R.id.dual_stat_left_value)).getText());

		// Grab the profile image
		Drawable profileImage = this.hostTile.getProfileImageView().getDrawable();
		// When the header tile already shows a picture, that drawable is reused on the share tile.
		if (profileImage != null) {
			((ChessPlayerTileView)layout.findViewById(R.id.share_profile_user_image)).setProfileIconImage(profileImage);
		}
		
		// A detached layout is never laid out by the system, so measure and layout must run here
		// before draw. Both sides use the measured width, giving a square: a 600 pixel length
		// yields a 600 by 600 ARGB_8888 bitmap of 600 * 600 * 4 = 1,440,000 bytes.
		int size = (int)activity.getResources().getDimension(R.dimen.profile_share_length);
		int specifiedSize = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
		layout.measure(specifiedSize, specifiedSize);
		layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredWidth());
		
		Bitmap bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredWidth(), Bitmap.Config.ARGB_8888);
		layout.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Previews the bitmap in a dialog built from the game share layout. Its share button starts
	 * the file and intent work; the close button only dismisses. Does nothing when the host or its
	 * activity is gone.
	 */
	public void showShareDialog(final Bitmap bitmap) {
		BaseDialogFragment host = this.hostRef.get();
		if (host == null)
			return;
		Activity activity = host.getActivity();
		if (activity == null)
			return;

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		LayoutInflater inf = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inf.inflate(R.layout.chess_win_share_dialog, null, false);

		final AlertDialog dialog = dialogBuilder.setView(layout).create();

		// Screenshot
		((ImageView)layout.findViewById(R.id.dialog_board_screenshot)).setImageBitmap(bitmap);

		// Share button
		Button shareBtn = (Button)layout.findViewById(R.id.dialog_share_button);
		shareBtn.setText(R.string.facebook_share);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startShareImageTask(bitmap);
			}
		});

		Button closeBtn = (Button)layout.findViewById(R.id.dialog_close_button);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// That layout also carries an end game image and a rematch button, which are hidden for a
		// profile share.
		layout.findViewById(R.id.end_game_image).setVisibility(View.GONE);
		layout.findViewById(R.id.dialog_rematch_button).setVisibility(View.GONE);

		// The dialog window's view tree only exists after show, so the layout's grandparent is
		// reached afterwards and given a fully transparent background. If the tree has another
		// shape, the exception is swallowed and the default background stays.
		dialog.show();
        try {
            View view = (View)(layout.getParent().getParent());
            int a=0,r=0,g=0,b=0;
            view.setBackgroundColor(Color.argb(a,r,g,b));
            
        } catch (Exception ex) {
            
        }
	}

	/**
	 * Starts the background task with this view, the bitmap, the host and the activity, then shows
	 * a loading dialog over the host keyed by the Share_ImageCreating ordinal. Does nothing when
	 * the host or its activity is gone.
	 */
	public void startShareImageTask(final Bitmap bitmap) {
		BaseDialogFragment host = this.hostRef.get();
		if (host == null)
			return;
		final FragmentActivity activity = host.getActivity();
		if (activity == null)
			return;

		new ShareImageTask2(this, bitmap, host, activity).execute(new Void[0]);

		Context context = ChessApplication.getChessApplication();
		host.showDialogFragment(WFNewAlertDialogFragment.newInstance(context, DialogKey.Share_ImageCreating.ordinal(),
				context.getString(R.string.general_loading)));
	}

	/**
	 * Runs on the background thread of startShareImageTask (ShareImageTask2) and returns null if the host, its
	 * activity or the file write is unavailable.
	 */
	public Intent buildShareIntent(Bitmap bitmap) {
		BaseDialogFragment host = this.hostRef.get();
		if (host == null)
			return null;
		FragmentActivity activity = host.getActivity();
		if (activity == null)
			return null;

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/png");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the output; the whole encoded
		// image is held in memory before it is written.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		// A fixed file name, so each share overwrites the previous image. createNewFile only
		// creates the file when it is absent, and FileOutputStream then truncates an existing one.
		String path = DeviceUtils.getStorageDirectory(activity, false) + File.separator + "ChessWithFriends-Profile.png";
		File file = new File(path);
		FileOutputStream out = null;
		try {
			file.createNewFile();
			out = new FileOutputStream(file);
			out.write(bytes.toByteArray());
		} catch (IOException e) {
			// A write failure is logged and yields null. A failure while closing is only logged,
			// and the intent is still returned.
			Crashlytics.logException(e);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Crashlytics.logException(e);
				}
			}
		}
		// The stream extra is a file scheme URI built from the same path the bytes were written
		// to.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
		intent.putExtra(Intent.EXTRA_TEXT, "http://share.example/profileshare");
		return intent;
	}

    /**
     * Opens the rating help dialog; the neutral button has no listener, so pressing it only
     * dismisses the dialog.
     */
    private View.OnClickListener eloClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LayoutInflater inf = (LayoutInflater)v.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View layout = inf.inflate(R.layout.chess_elo_help_dialog, null);
            
            // Show the dialog with the Elo help view inside
            AlertDialog dialog = new AlertDialog.Builder(v.getContext())
            .setTitle(R.string.elo_help_title)
            .setCancelable(true)
            .setNeutralButton(R.string.help_dialog_ok, null).setView(layout).create();

            dialog.show();
        }
    };
    
    /**
     * Anchors the menu popup directly below the pressed button with no offset.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	menuPopup.showAsDropDown(v, 0, 0);
        }
    };

    /**
     * Set on unblockButton for other users in bindProfile.
     */
    private View.OnClickListener unblockClickListener = new UnblockClickListener(this);

    /**
     * Renders and previews on the click thread; only the later file write runs in ShareImageTask2.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showShareDialog(renderShareBitmap());
        }
        
	};
    
    BlockConfirmListener statsCallback = new ProfileEventForwarder(this);

    AlertResultCallback eventListener = new ProfileRequestListener(this);

    /**
     * Fills one rival row. rank is zero-based, so rank 0 shows "1." with the first background
     * selector and rank 1 shows "2." with the second, alternating by parity. The name is cleared
     * first, then set from the cached user or, on a cache miss, by ProfileUserCallback once
     * fetchUsersByIds returns.
     */
    private void bindRivalRow(int rank, View parent, final WFUserStats rival) {
        TextView rankView = (TextView)parent.findViewById(R.id.profile_rival_rank);
        final ChessPlayerTileView imageView = (ChessPlayerTileView)parent.findViewById(R.id.profile_rival_image);
        final TextView nameView = (TextView)parent.findViewById(R.id.profile_rival_name);
        final TextView winsView = (TextView)parent.findViewById(R.id.profile_rival_wins);
        final TextView lossesView = (TextView)parent.findViewById(R.id.profile_rival_losses);
        final TextView drawsView = (TextView)parent.findViewById(R.id.profile_rival_draws);
        
        rankView.setText(String.format("%d.", rank+1));
        nameView.setText(null);
        winsView.setText(Integer.toString(rival.mRivalryWins));
        lossesView.setText(Integer.toString(rival.mRivalryLosses));
        drawsView.setText(Integer.toString(rival.mRivalryTies));
        
        // Set font sizes
        winsView.setTextSizeBestFitOptions(winsView, winsView.getTextSize(), true, false);
        lossesView.setTextSizeBestFitOptions(lossesView, lossesView.getTextSize(), true, false);
        drawsView.setTextSizeBestFitOptions(drawsView, drawsView.getTextSize(), true, false);
        
        parent.setBackgroundResource((rank % 2 == 0) ? R.drawable.rival_background_selector_1 : R.drawable.rival_background_selector_2);

        WFUser profile = ManagerLocator.getUserCenter().getCachedUser(rival.mPlayerId);
        if (profile != null) {
            imageView.setupForUser(profile);
            nameView.setText(profile.getDisplayName());
        }
        else {
	        ManagerLocator.getUserManager().fetchUsersByIds(java.util.Collections.singletonList(rival.mPlayerId), new ProfileUserCallback(this, imageView, nameView));
        }
        
        // Clicks are ignored when the host fragment or its activity is gone.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseDialogFragment host = hostRef.get();
                if (host != null ) {
                	Activity activity = host.getActivity(); 
                    if (activity != null ) {
                    	new RivalClickListener(ProfileHeaderView.this, rival).onClick(v);
                    }
                }
            }
        });
    }

	/**
	 * Updates one two-column stat block and leaves any part whose argument is null untouched. A
	 * null statName keeps the title, an empty one collapses the title to zero height, and a
	 * non-empty one sets it with wrap-content height. Arrays shorter than two entries are also
	 * ignored, so bindProfile can set titles and labels while onPlayerStatsLoaded later sets only
	 * values.
	 */
	private void bindDualStat(View parent, String statName, String[] labels, String[] values, String[] miniLabels) {
		TextView nameView = (TextView)parent.findViewById(R.id.dual_stat_title);
		ViewGroup.LayoutParams lp = nameView.getLayoutParams();
		if (!TextUtils.isEmpty(statName)) {
			nameView.setText(statName);
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		else if (statName != null) {
			lp.height = 0;
		}

		nameView.setLayoutParams(lp);

		if (labels != null && labels.length >= 2) {
			((TextView)parent.findViewById(R.id.dual_stat_left_name)).setText(labels[0]);
			((TextView)parent.findViewById(R.id.dual_stat_right_name)).setText(labels[1]);
		}

		if (values != null && values.length >= 2) {
			((TextView)parent.findViewById(R.id.dual_stat_left_value)).setText(values[0]);
			((TextView)parent.findViewById(R.id.dual_stat_right_value)).setText(values[1]);
		}

		// Once shown, the mini stats row stays visible for later calls, because this method has no
		// path that hides it.
		if (miniLabels != null && miniLabels.length >= 2) {
			parent.findViewById(R.id.dual_stat_mini_stats).setVisibility(View.VISIBLE);
			((TextView)parent.findViewById(R.id.dual_stat_mini_left)).setText(miniLabels[0]);
			((TextView)parent.findViewById(R.id.dual_stat_mini_right)).setText(miniLabels[1]);
		}
	}

	/**
	 * Shows the versus pane only when the two players have games between them: 2 wins, 1 loss and
	 * 0 ties give a total of 3 and show those counts, while all zeros hide the pane.
	 */
	private void bindVersusStats(ChessUserStats stats) {
		int total = stats.mRivalryWins + stats.mRivalryLosses + stats.mRivalryTies;
		if (total == 0)
			this.versusPane.setVisibility(View.GONE);
		else {
			this.versusPane.setVisibility(View.VISIBLE);

	        // Set font sizes
	        this.versusWinsView.setTextSizeBestFitOptions(this.versusWinsView, this.versusWinsView.getTextSize(), true, false);
	        this.versusLossesView.setTextSizeBestFitOptions(this.versusLossesView, this.versusLossesView.getTextSize(), true, false);
	        this.versusDrawsView.setTextSizeBestFitOptions(this.versusDrawsView, this.versusDrawsView.getTextSize(), true, false);

			this.versusWinsView.setText(Integer.toString(stats.mRivalryWins));
			this.versusLossesView.setText(Integer.toString(stats.mRivalryLosses));
			this.versusDrawsView.setText(Integer.toString(stats.mRivalryTies));
		}
	}
    
	/**
	 * Results for any id other than the bound userId are dropped, because bindProfile may already
	 * have moved on to another user.
	 */
	@Override
    public void onPlayerStatsLoaded(long profileId, ChessUserStats stats) {
		if (this.userId != profileId)
			return;

		this.winsView.setText(Integer.toString(stats.mWins));
		this.lossesView.setText(Integer.toString(stats.mLosses));
		this.drawsView.setText(Integer.toString(stats.mNumTies));

		Resources resources = ChessApplication.getChessApplication().getResources();
		
		// Build the date format
        java.text.DateFormat df = null;
        
        // Shown when building or applying the date format throws.
        String date = "--/--/--";
        try {
        	// English locales get a month-name format; other languages use the system short date
        	// format for the application context.
        	if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
        		df = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        	} else {
        		df = DateFormat.getDateFormat(ChessApplication.getChessApplication());
        	}
        	// peakEloDate is in seconds and Date takes milliseconds, so it is multiplied by 1000
        	// as a long: 1,500,000,000 becomes 1,500,000,000,000. The L suffix keeps the product
        	// from overflowing int.
        	date = df.format(new Date(stats.peakEloDate * 1000L));
        }
        catch (Exception e) {
        	// Keep default
        }
        
        String whiteWins = Integer.toString(stats.winsAsWhite);
        String blackWins = Integer.toString(stats.winsAsBlack);
        String whiteLosses = Integer.toString(stats.lossesAsWhite);
        String blackLosses = Integer.toString(stats.lossesAsBlack);
        String whiteDraws = Integer.toString(stats.drawsAsWhite);
        String blackDraws = Integer.toString(stats.drawsAsBlack);

        String currentStreak = Integer.toString(stats.mCurrentWinningStreak);
        String highestStreak = Integer.toString(stats.mWinningStreak);

        // Rounded to the nearest whole move, so 41.6 shows 42 and 41.4 shows 41.
        String avgMoves = String.format("%d", Math.round(stats.getAverageMoves()));
        String peakElo = Integer.toString(stats.peakElo);
        
        // Null titles and labels keep what bindProfile set, and the formatted peak rating date
        // goes into the right mini label of the last block.
        bindDualStat(this.winsBlock, null, null, new String[] { whiteWins, blackWins }, null);
        bindDualStat(this.lossesBlock, null, null, new String[] { whiteLosses, blackLosses }, null);
        bindDualStat(this.drawsBlock, null, null, new String[] { whiteDraws, blackDraws }, null);
        bindDualStat(this.streaksBlock, null, null, new String[] { currentStreak, highestStreak }, null);
        bindDualStat(this.avgMoveElosBlock, null, null, new String[] { avgMoves, peakElo }, new String[] {resources.getString(R.string.Moves).toUpperCase(Locale.getDefault()), date});

        // The versus pane is only filled on another player's profile.
        if (profileId != ManagerLocator.getUserCenter().getCurrentUserId()) {
        	bindVersusStats(stats);
        }
	}

	@Override
	public void onPlayerInfoLoaded(long userId, Map<String, String> data) {
		// Ignored for a different user or a null map.
		if (this.userId != userId || data == null)
			return;

		// install_date is expected as "yyyy-MM-dd"; if it is missing or cannot be parsed the text
		// stays "-".
		java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String date = "-";
		try {
			// A missing install_date passes null to parse, which throws NullPointerException; that
			// is caught below along with ParseException, leaving the dash.
			Date parsedDate = df.parse(data.get("install_date"));
			
			java.text.DateFormat displayFormat = null;
			// Determine correct date format to use based on locale
			if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
				displayFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
			} else {
				displayFormat = DateFormat.getDateFormat(ChessApplication.getChessApplication());
			}
			
			date = displayFormat.format(parsedDate);
		} catch (ParseException | NullPointerException e) {
			// Ignored
		}
		
		this.installDateView.setText(String.format(ChessApplication.getChessApplication().getString(R.string.profile_player_since), date));

		// The skill rating is stored as a Double despite the map's declared type
		Double elo = (Double)(Object)data.get("skill_rating");
		// %.0f rounds to a whole number, so 1523.6 shows 1524; a missing key formats as the text
		// null.
		this.eloView.setText(String.format("%.0f", elo));
	}

    /**
     * Synchronized on this view. Hides the rivals pane when the bound user is not the current
     * user, when the list is null or empty, when the profile manager reports stale data, or when
     * the feature is off.
     */
    @Override
    public synchronized void onRivalsLoaded(List<WFUserStats> rivals) {
        boolean isSelf = userId == ManagerLocator.getUserCenter().getCurrentUserId();
        if (!isSelf || (rivals == null || rivals.size() == 0) || (ChessSession.getProfileManager().isStale() || !ChessApplication.isFeatureEnabled())) {
            this.topRivalsPane.setVisibility(View.GONE);
            this.viewMoreRivalsLayout.setVisibility(View.GONE);
            return;
        }
        
        // Up to three rows are filled: with five rivals numRows is 3 and all rows show; with two,
        // rows 0 and 1 are bound and row 2 is hidden.
        final int numRivals = 3;
        int numRows = Math.min(numRivals, rivals.size());
        if (numRows >= 0){
	        this.topRivalsPane.setVisibility(View.VISIBLE);
	        this.rivalIds = new ArrayList<Long>(numRows);
	
	        for (int i=0; i<numRivals; i++) {
	            // Rows are read at i + 4 because the header layout is expected to hold four
	            // children ahead of the three rows appended in the constructor.
	            View parent = this.topRivalsHeader.getChildAt(i + 4);
	            if (i < numRows) {
	                this.rivalIds.add(rivals.get(i).mPlayerId);
	            	bindRivalRow(i, parent, rivals.get(i));
	                parent.setVisibility(View.VISIBLE);
	            } else {
	                parent.setVisibility(View.GONE);
	            }
	        }
	        
	        this.hasRivals = true;
	        
	        // If we have more than 3 rivals, show the 'view more' button
	        if (ChessSession.getProfileManager().getRivals().size() > numRivals) {
	            // The count comes from the profile manager's rival list, not from the rivals
	            // argument. With more than three, the view more row is shown, and its click is
	            // ignored once the host is gone.
	            this.viewMoreRivalsLayout.setVisibility(View.VISIBLE);
	            this.viewMoreRivalsLayout.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	BaseDialogFragment host = hostRef.get();
	                	if (host != null)
	                		new AllRivalsClickListener(ProfileHeaderView.this).onClick(v);
	                }
	            });
	        }
        }
	}

    /**
     * Ignores a null user or one other than the bound userId. A flag resource id of 0 means no
     * flag is known, and the flag view is hidden.
     */
    @Override
    public void onLocationLoaded(WFUser user, JsonObject eloData) {
    	if (user == null || this.userId != user.getUserId())
		{
    		return;
		}
    	
    	int flagResource = ChessSession.getProfileManager().getFlagResId(eloData);
		if (flagResource != 0)
		{
			this.countryFlagView.setImageResource(flagResource);
			this.countryFlagView.setVisibility(View.VISIBLE);
		}
        else {

            this.countryFlagView.setVisibility(View.GONE);
        }
    }
}
