/*
 * Binds one player's profile screen. The constructor looks up the child views once and prepares
 * the stat blocks, three rival cells and a block popup. bindUser then fills in what is known at
 * once, shows dashes for the rest and starts profile, rivalry and account loads, whose results
 * arrive through the callback methods. The stats, location and account callbacks drop results for
 * a user other than the bound userId, and rivals are shown only on the local user's own profile.
 * hostRef, set by bindUser, is read later by dialogs, sharing and navigation. Sharing draws the
 * bound stat text into a bitmap, saves it as a PNG and sends it through a chooser; block and
 * unblock requests refresh the menu and unblock buttons when they succeed.
 */
package com.meldelix.chess.ui.profiles;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.meldelix.chess.AppExperiments;
import com.meldelix.chess.AppServices;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.BackgroundTask;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.ChessConstants;
import com.meldelix.chess.DeviceUtils;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ErrorReporter;
import com.meldelix.chess.R;
import com.meldelix.chess.ResponseCallback2;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ApiError;
import com.meldelix.chess.ChessUserStats;
import com.meldelix.chess.ProfileDataManager;
import com.meldelix.chess.ProfileImageAction;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserStats;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.ProfileImageView;
import com.meldelix.wfframework.ui.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Binds the views of a single player profile.
 */
public class ProfileView implements
        ProfileDataManager.ProfileCallback,
        ProfileDataManager.RivalriesCallback,
        ProfileDataManager.AccountCallback {
    /**
     * The root passed to the constructor, cast to ScrollView; scrollToTop moves it back to its
     * origin.
     */
    public final ScrollView scrollView;
    /**
     * Large tile for the viewed user. The constructor sizes its image and letter, and bindUser
     * fills it and makes a click open the profile image when the user has an image source.
     */
    public final ChessPlayerTileView playerTile;
    public final TextView userNameText;
    /**
     * Gets the name followed by " | " only when the user has a social network name; otherwise
     * bindUser leaves whatever text it already held.
     */
    public final TextView alternateNameText;
    /**
     * Shows "-" until onLocationLoaded writes the skill rating. captureProfileBitmap copies its
     * current text into the share card.
     */
    public final TextView eloText;
    public final TextView clubNameText;
    /**
     * Visible only on the local user's profile, and only when the extended data holds a non-empty
     * clubName.
     */
    public final LinearLayout clubContainer;
    public final TextView installDateText;
    // The layout that houses the elo
    public final LinearLayout eloLayout;
    /**
     * Hidden by bindUser and shown by onAccountLoaded only when a non-zero flag resource is found
     * for the account.
     */
    public final ImageView countryFlag;
    /**
     * Hidden by bindUser and made visible only by showSettingsButton, when the share experiment is
     * enabled.
     */
    public final ImageView shareButton;
    public final View settingsButton;
    /**
     * On another user's profile, updateBlockButtons leaves exactly one of this and menuButton
     * visible; showSettingsButton hides both.
     */
    public final TextView unblockButton;
    public final ImageButton menuButton;
    // General stats
    public final TextView winsText;
    public final TextView lossesText;
    public final TextView drawsText;
    /**
     * Shown only for another user's profile, and only when the host reports that it can go back.
     */
    public final View startGamePane;
    public final View startGameButton;

    // Versus Stats
    public final View versusPane;
    /**
     * Set to "-" by bindUser and to the rivalry counts by bindVersusStats. The surrounding
     * versusPane stays hidden until the two players have at least one game together.
     */
    public final TextView versusWinsText;
    public final TextView versusLossesText;
    public final TextView versusDrawsText;
    public final ChessPlayerTileView versusCurrentTile;
    public final ChessPlayerTileView versusOtherTile;

    // Top Rivals
    public final LinearLayout topRivalsPane;
    /**
     * Holds the rival columns. The three cells the constructor appends are read back at child
     * indices 4 to 6, so the layout is expected to hold four children before them.
     */
    public final LinearLayout topRivalsHeader;
    /**
     * Shown only when the profile manager holds more than three rivals; a click opens the full
     * rivals screen.
     */
    public final LinearLayout viewMoreRivals;
    // indicates if there are any top rivals
    public boolean hasRivals;
    // contains user ids of the displayed top rivals
    public List<Long> rivalIds;

    /**
     * Id of the bound user. The callbacks compare incoming ids against it to discard replies for a
     * user bound earlier, and block, unblock and analytics read it.
     */
    public long userId;

    // Stats panes with headers and left/right blocks.
    public final View winsBlock;
    public final View lossesBlock;
    public final View drawsBlock;
    public final View streaksBlock;
    /**
     * Left value is average moves per game and right value is peak rating, with mini stats under
     * both; captureProfileBitmap copies both values into the share card.
     */
    public final View avgMoveEloBlock;

    // Recent public games.
    public final ChessProfilesPublicGameView publicGamesView;

    /**
     * Weak reference to the host fragment, so this view does not keep the fragment reachable. The
     * result of get() is checked for null before each use.
     */
    public WeakReference<BaseDialogFragment2> hostRef;

    // The entry point into the screen.
    public ChessProfilesActivity.ProfileSource.IncomingSource profileOrigin;

    // Popup menu with the block option
    public final PopupWindow menuPopup;

    /**
     * The user's getName value. It is substituted into the unblock confirmation and passed to the
     * block dialog.
     */
    public String displayName;

    /**
     * The casts require the layout to use the matching widget types. Resources come from the
     * application context, so no activity is needed here. bindUser must still run before any
     * action that reads hostRef can work.
     */
    public ProfileView(View scrollView) {
        this.scrollView = (ScrollView) scrollView;
        playerTile = (ChessPlayerTileView) scrollView.findViewById(R.id.profile_user_image);
        userNameText = (TextView) scrollView.findViewById(R.id.profile_user_name);
        alternateNameText = (TextView)scrollView.findViewById(R.id.profile_user_name_alternate);
        eloText = (TextView) scrollView.findViewById(R.id.profile_elo);
        clubNameText = (TextView) scrollView.findViewById(R.id.profile_club_name);
        clubContainer = (LinearLayout) scrollView.findViewById(R.id.profile_club_container);
        installDateText = (TextView) scrollView.findViewById(R.id.profile_install_date);
        eloLayout = (LinearLayout) scrollView.findViewById(R.id.profile_elo_layout);
        countryFlag = (ImageView) scrollView.findViewById(R.id.profile_country_flag);
        shareButton = (ImageView) scrollView.findViewById(R.id.profile_share_button);
        settingsButton = scrollView.findViewById(R.id.profile_settings_button);
        unblockButton = (TextView) scrollView.findViewById(R.id.profile_unblock_button);
        menuButton = (ImageButton) scrollView.findViewById(R.id.profile_menu_button);
        winsText = (TextView) scrollView.findViewById(R.id.profile_stats_wins);
        lossesText = (TextView) scrollView.findViewById(R.id.profile_stats_losses);
        drawsText = (TextView) scrollView.findViewById(R.id.profile_stats_draws);

        startGamePane = scrollView.findViewById(R.id.profile_start_a_game_pane);
        startGameButton = scrollView.findViewById(R.id.profile_start_a_game_button);

        versusPane = scrollView.findViewById(R.id.profile_versus_pane);
        versusWinsText = (TextView) scrollView.findViewById(R.id.profile_versus_wins_value);
        versusLossesText = (TextView) scrollView.findViewById(R.id.profile_versus_losses_value);
        versusDrawsText = (TextView) scrollView.findViewById(R.id.profile_versus_draws_value);
        versusCurrentTile = (ChessPlayerTileView) scrollView.findViewById(R.id.profile_versus_image_current_user);
        versusOtherTile = (ChessPlayerTileView) scrollView.findViewById(R.id.profile_versus_image_other_user);

        topRivalsPane = (LinearLayout) scrollView.findViewById(R.id.profile_top_rivals_pane);
        topRivalsHeader = (LinearLayout) scrollView.findViewById(R.id.profile_top_rivals_header);
        viewMoreRivals = (LinearLayout) scrollView.findViewById(R.id.profile_view_more_rivals);

        winsBlock = scrollView.findViewById(R.id.profile_stats_block_wins);
        lossesBlock = scrollView.findViewById(R.id.profile_stats_block_losses);
        drawsBlock = scrollView.findViewById(R.id.profile_stats_block_draws);
        streaksBlock = scrollView.findViewById(R.id.profile_stats_block_streaks);
        avgMoveEloBlock = scrollView.findViewById(R.id.profile_stats_block_avg_move_elos);
        publicGamesView = (ChessProfilesPublicGameView) scrollView.findViewById(R.id.profile_public_games_preview);

        Context context = ChessApplication.getChessApplication();
        Resources res = context.getResources();

        // Style the stat blocks with alternating color.
        int bgColor1 = res.getColor(R.color.profile_rival_bg1);
        // The stat blocks below alternate bg1, bg2, bg1, bg2, bg1 from wins down to average moves.
        int bgColor2 = res.getColor(R.color.profile_rival_bg2);

        winsBlock.setBackgroundColor(bgColor1);
        lossesBlock.setBackgroundColor(bgColor2);
        drawsBlock.setBackgroundColor(bgColor1);
        streaksBlock.setBackgroundColor(bgColor2);
        avgMoveEloBlock.setBackgroundColor(bgColor1);

        // Setup the profile image dimens and tile font sizes.
        playerTile.getProfileImageView().setDesiredSize(R.dimen.profile_user_image_dimensions);
        // The text size is given as a dimension in pixels.
        playerTile.getTileLetterView().setTextSize(
                res.getDimensionPixelSize(R.dimen.profile_user_letter_tile_text_size));

        // Set auto resize for the Versus Stats.
        TextView statsWinsTextView = (TextView) scrollView.findViewById(R.id.profile_versus_stats_wins);
        TextView statsDrawsTextView = (TextView) scrollView.findViewById(R.id.profile_versus_stats_draws);
        TextView statsLossesTextView = (TextView) scrollView.findViewById(R.id.profile_versus_stats_losses);

        // Each versus label uses its own current text size as the starting size for best-fit
        // sizing.
        statsWinsTextView.setTextSizeBestFitOptions(statsWinsTextView, statsWinsTextView.getTextSize(), true, false);
        statsDrawsTextView.setTextSizeBestFitOptions(statsDrawsTextView, statsDrawsTextView.getTextSize(), true, false);
        statsLossesTextView.setTextSizeBestFitOptions(statsLossesTextView, statsLossesTextView.getTextSize(), true, false);

        // construct cells for the rival table
        LayoutInflater inflater = LayoutInflater.from(ChessApplication.getChessApplication());
        // Three cells match the three rival slots that onRivalriesLoaded fills; that method reads
        // them back at child index i + 4.
        final int rivalCount = 3;
        for (int i = 0; i < rivalCount; i++) {
            // Inflated with the header as the parent but not attached, so the cell gets the
            // header's layout params before addView appends it.
            View rivalCell = inflater.inflate(R.layout.chess_profile_page_rival_cell, topRivalsHeader, false);
            topRivalsHeader.addView(rivalCell);
        }
        // Setup the popup menu
        View popupContentView = inflater.inflate(R.layout.chess_profile_menu_block, null);
        // The content is inflated without a parent, and the window wraps its content in both
        // directions.
        menuPopup = new PopupWindow(popupContentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Must run after menuPopup is assigned, because setupMenuPopup configures that final
        // field.
        setupMenuPopup();

    }

    /**
     * Converts the internal structure into a static bitmap.
     * @return a bitmap, or null when fail.
     */
    public final Bitmap captureProfileBitmap() {
        // Returns null when the host fragment is gone or detached from its activity. bindUser must
        // have set hostRef first.
        Fragment host = hostRef.get();
        if (host == null) {
            return null;
        }

        Activity hostActivity = host.getActivity();
        if (hostActivity == null) {
            return null;
        }

        // Inflates a separate share layout with the activity's inflater instead of drawing the
        // visible profile views.
        LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View topView = inflater.inflate(R.layout.share_profile_layout, null);

        // The card always shows the local user's tile and name, while the numbers are copied from
        // this view's current text, so they are dashes until onStatsLoaded has run. The left and
        // right values of the dual stat blocks map to current and highest streak, and to average
        // moves and peak rating, in the order onStatsLoaded binds them.
        WFUser localUser = AppServices2.getInstance().getCurrentUser();

        ((ChessPlayerTileView) topView.findViewById(R.id.share_profile_user_image)).setupForUser(localUser);
        ((TextView) topView.findViewById(R.id.share_profile_user_name)).setText(localUser.getName());
        ((TextView) topView.findViewById(R.id.share_profile_sr_number)).setText(eloText.getText());
        ((TextView) topView.findViewById(R.id.share_profile_wins_number)).setText(winsText.getText());
        ((TextView) topView.findViewById(R.id.share_profile_losses_number)).setText(lossesText.getText());
        ((TextView) topView.findViewById(R.id.share_profile_draws_number)).setText(drawsText.getText());

        ((TextView) topView.findViewById(R.id.share_profile_average_moves_number)).setText(
                ((TextView) avgMoveEloBlock.findViewById(R.id.dual_stat_left_value)).getText());
        ((TextView) topView.findViewById(R.id.share_profile_peak_sr_number)).setText(
                ((TextView) avgMoveEloBlock.findViewById(R.id.dual_stat_right_value)).getText());

        ((TextView) topView.findViewById(R.id.share_profile_highest_streak_number)).setText(
                ((TextView) streaksBlock.findViewById(R.id.dual_stat_right_value)).getText());
        ((TextView) topView.findViewById(R.id.share_profile_current_streak_number)).setText(((TextView)
                streaksBlock.findViewById(R.id.dual_stat_left_value)).getText());

        // When the profile image has already loaded, its drawable replaces what setupForUser put
        // on the share tile.
        Drawable userImage = playerTile.getProfileImageView().getDrawable();
        if (userImage != null) {
            ((ChessPlayerTileView) topView.findViewById(R.id.share_profile_user_image)).setProfileIconImage(userImage);
        }

        // Measure the view as a square of the share length.
        int sharePreviewLength = (int) hostActivity.getResources().getDimension(R.dimen.profile_share_length);
        // EXACTLY fixes the measured width to the dimension, and the height is then forced equal
        // to the width. For example, a 600 pixel length gives a 600 by 600 ARGB_8888 bitmap of 600
        // * 600 * 4 = 1,440,000 bytes.
        int maxSpec = View.MeasureSpec.makeMeasureSpec(sharePreviewLength, View.MeasureSpec.EXACTLY);
        topView.measure(maxSpec, maxSpec);
        final int W = topView.getMeasuredWidth();
        final int H = W;
        // layout must follow measure so the children have positions before draw renders them.
        topView.layout(0, 0, W, H);

        // This allocation can throw OutOfMemoryError, which shareClickListener catches.
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);

        // Render the view into the bitmap and return it.
        Canvas c = new Canvas(b);
        topView.draw(c);

        return b;
    }

    /**
     * Initializes this view as a user view.
     * @param fragment the hosting fragment
     * @param user the user being displayed
     */
    public void bindUser(final BaseDialogFragment2 fragment, final WFUser user) {
        // Replacing the reference on each bind lets the same view be reused under another
        // fragment. rivalIds is cleared below so clicks on rival cells from a previous bind are
        // ignored until onRivalriesLoaded rebuilds the list.
        hostRef = new WeakReference<BaseDialogFragment2>(fragment);
        userId = user.getUserId();
        displayName = user.getName();
        // Becomes the host's canGoBack result; another user's profile keeps the start game pane
        // only when it is true.
        boolean profileFromMainNav = false;

        // Fragments that are not a ProfilesHost leave profileOrigin null, and that null is then
        // passed on to game creation and the public games view.
        if (fragment instanceof ProfilesHost) {
            ProfilesHost host = (ProfilesHost)fragment;
            profileOrigin = host.getSourceType();
            profileFromMainNav = host.canGoBack();
        } else {
            profileOrigin = null;
        }

        // Reset internal variables.
        rivalIds = null;

        // Hide all buttons here. Subviews should handle showing if needed.
        shareButton.setVisibility(View.GONE);
        // All of these are hidden on every bind. The branches further down show the ones that
        // apply to the own profile or to another user's profile.
        settingsButton.setVisibility(View.GONE);
        unblockButton.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);

        // Hide the versus stats since it needs to wait for data.
        versusPane.setVisibility(View.GONE);

        // Update displayed data that is immediately available.
        userNameText.setText(user.getDisplayName());

        // The format yields the name followed by " | ", e.g. "Ann | ".
        if (user.hasSocialNetworkName()) {
            alternateNameText.setText(String.format("%s | ", user.getName()));
        }

        // Reset the ELO text until it is loaded.
        eloText.setText("-");

        // Set the user's install date.
        installDateText.setText(String.format(ChessApplication.getChessApplication().getString(R.string.profile_player_since), "-"));

        // Attached on every bind; the listener returns at once while hostRef is null.
        eloLayout.setOnClickListener(skillTooltipListener);

        // Only show a club name if we have it.
        if (user.getUserId() == AppServices.getUserManager().getCurrentUserId()) {
            // With no extended data or no clubName entry, clubName ends up empty or null, and
            // TextUtils.isEmpty treats both as empty, so the container is hidden.
            String clubName = "";
            Map<String, String> extendedData = user.getExtendedData();
            if (extendedData != null) {
                clubName = extendedData.get("clubName");
                if (clubName != null) {
                    clubNameText.setText(clubName);
                }
            }
            clubContainer.setVisibility(TextUtils.isEmpty(clubName) ? View.GONE : View.VISIBLE);

        } else {
            clubContainer.setVisibility(View.GONE);
        }

        // Built once per bind and captured by the click listener below; a click does nothing when
        // hasImageSource reports false.
        final ProfileImageView.ProfileData profileData =
                new ProfileImageView.ProfileData(user.getUserId(), user.getFacebookId(), user.getGoogleImageUrl());

        // Setup the user profile image.
        playerTile.setupForUser(user);
        playerTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the fragment passed to bindUser directly, not hostRef. The analytics event
                // is sent only if the activity is a ProfilesHost with a non-null source type.
                if (fragment != null && profileData.hasImageSource()) {
                    fragment.showDialogDefault(new ProfileImageAction(profileData));
                    Activity activity = fragment.getActivity();
                    if (activity != null && activity instanceof ProfilesHost) {
                        ChessProfilesActivity.ProfileSource.IncomingSource entryPoint = ((ProfilesHost) activity).getSourceType();
                        if (entryPoint != null) {
                            Analytics.getInstance().trackEvent("flows", "profile", "picture", "click",
                                    entryPoint.TAXONOMY_FAMILY,
                                    String.valueOf(userId), null);
                        }
                    }
                }
            }
        });

        // Reads the fragment through hostRef at click time and returns if it is gone; the user and
        // profileOrigin of this bind go to the game prompt.
        startGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialogFragment2 fragment = null;
                if (hostRef != null) {
                    fragment = hostRef.get();
                }

                if (fragment == null) {
                    return;
                }
                ProfilePagerFragment.promptCreateGame(fragment, user, profileOrigin);
            }
        });

        // Set first to just a dash if we don't have the data available.
        winsText.setText("-");
        lossesText.setText("-");
        drawsText.setText("-");
        versusWinsText.setText("-");
        versusLossesText.setText("-");
        versusDrawsText.setText("-");

        Context context = ChessApplication.getChessApplication();
        Resources res = context.getResources();
        // Column labels for the wins, losses and draws blocks, with white first and black second,
        // matching the white-then-black values from onStatsLoaded.
        String[] sides = {
                res.getString(R.string.profile_stats_white),
                res.getString(R.string.profile_stats_black)
        };
        // Values are null here, so bindDualStat leaves the value texts as they were; the non-null
        // title makes the header wrap its content.
        bindDualStat(winsBlock, res.getString(R.string.game_score_win_label), sides, null, null);
        bindDualStat(lossesBlock, res.getString(R.string.game_score_losses_label), sides, null, null);
        bindDualStat(drawsBlock, res.getString(R.string.game_score_draws_label), sides, null, null);
        // An empty title collapses the header to zero height for the streak and average-move
        // blocks, unlike null, which leaves the header params untouched.
        bindDualStat(
                streaksBlock,
                "",
                new String[] {
                        res.getString(R.string.profile_stats_current_winning_streak),
                        res.getString(R.string.profile_stats_highest_winning_streak)
                },
                null,
                null);
        // Only this block gets mini stats, which makes its mini stat row visible. The right mini
        // label stays null until onStatsLoaded supplies the peak date.
        bindDualStat(
                avgMoveEloBlock,
                "",
                new String[]{
                        res.getString(R.string.profile_stats_avg_moves_per_game),
                        res.getString(R.string.profile_stats_peak_sr_and_date)
                },
                null,
                new String[]{res.getString(R.string.Moves).toUpperCase(Locale.getDefault()), null});

        // Refresh data for any views that have data available.
        AppServices.getProfileManager().loadProfile(userId, this);

        // Only the local user's profile loads top rivals.
        if (userId == AppServices2.getInstance().getCurrentUserId()) {
            // A pane already shown by an earlier load stays visible while rivals reload. It is
            // hidden here only while hasRivals is false.
            if (!hasRivals) {
                topRivalsPane.setVisibility(View.GONE); //  do not show rivals header to users without rivals
                viewMoreRivals.setVisibility(View.GONE);
            }
            startGamePane.setVisibility(View.GONE); //  there should be no "start a game" button on user's own profile
            // onStatsLoaded skips versus stats for the local user, so the pane stays hidden on the
            // own profile.
            versusPane.setVisibility(View.GONE);
            // Load Top Rivals.
            AppServices.getProfileManager().loadRivalries(this);
        } else {
            // Other users never show rivals here. hasRivals is reset so that binding the own
            // profile afterwards starts with the pane hidden until rivals load.
            hasRivals = false;
            topRivalsPane.setVisibility(View.GONE); //  hide rivals on other users' profiles
            viewMoreRivals.setVisibility(View.GONE);
            // Show the unblock button.
            unblockButton.setVisibility(View.VISIBLE);
            // unblockListener asks for confirmation in a dialog before unblockUser runs.
            unblockButton.setOnClickListener(unblockListener);

            // Set the menu button click listener and show it.
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setOnClickListener(menuClickListener);

            // Runs after both buttons were made visible, so it can hide whichever one does not
            // match the current block state.
            updateBlockButtons();

            // Made visible first, then hidden again below when the host cannot go back.
            startGamePane.setVisibility(View.VISIBLE);
            // The versus tiles show the local user on one side and the viewed user on the other;
            // the counts arrive later through bindVersusStats.
            versusCurrentTile.setupForUser(AppServices2.getInstance().getCurrentUser());
            versusOtherTile.setupForUser(user);
            if (!profileFromMainNav) {
                startGamePane.setVisibility(View.GONE); //  hide the start game pane when the host does not allow it
            }
        }
        // Update the public games view.
        publicGamesView.setupForUser(fragment, userId, profileOrigin);

        // Hide and load the country flag.
        countryFlag.setVisibility(View.GONE);
        // The flag stays hidden until onAccountLoaded resolves a country resource for this user.
        AppServices.getProfileManager().loadAccount(user, this);
    }

    /**
     * Private utility method for populating a dual stat box.
     * @param view parent view
     * @param title header message
     * @param sides labels for right and left
     * @param values values for right and left
     * @param miniStats3 labels for miniStats right and left. may be null
     */
    public final void bindDualStat(View view, String title,
                              String[] sides,
                              String[] values,
                              String[] miniStats3) {

        // We want to hide the header if no title is specified.
        TextView header = (TextView) view.findViewById(R.id.dual_stat_title);
        // A non-empty title wraps the header, an empty string forces height 0, and null keeps the
        // current params. Later value-only updates therefore leave the header set at bind time
        // alone.
        ViewGroup.LayoutParams headerParams = header.getLayoutParams();
        if (!TextUtils.isEmpty(title)) {
            header.setText(title);
            // Wrap the header around its text.
            headerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // TODO: There is obviously no way to know if the XML layout is overriding this value.
            // Maybe save the original layout param and use that if a title exists?
            if (title != null) {
                // We have a title set to empty, which means perform the override.
                headerParams.height = 0;
            }
        }
        // setLayoutParams also requests a new layout, so the header is reapplied even when its
        // height did not change.
        header.setLayoutParams(headerParams);

        // A null array, or one with fewer than two entries, skips that row; entries after the
        // second are ignored.
        if (sides != null && sides.length >= 2) {
            TextView leftName = (TextView) view.findViewById(R.id.dual_stat_left_name);
            TextView rightName = (TextView) view.findViewById(R.id.dual_stat_right_name);
            leftName.setText(sides[0]);
            rightName.setText(sides[1]);
        }

        if (values != null && values.length >= 2) {
            TextView leftValue = (TextView) view.findViewById(R.id.dual_stat_left_value);
            TextView rightValue = (TextView) view.findViewById(R.id.dual_stat_right_value);
            leftValue.setText(values[0]);
            rightValue.setText(values[1]);
        }

        // The mini stat row is only ever made visible here and is never hidden again by this
        // method.
        if (miniStats3 != null && miniStats3.length >= 2) {
            view.findViewById(R.id.dual_stat_mini_stats).setVisibility(View.VISIBLE);

            TextView leftLabel = (TextView) view.findViewById(R.id.dual_stat_mini_left);
            TextView rightLabel = (TextView) view.findViewById(R.id.dual_stat_mini_right);
            leftLabel.setText(miniStats3[0]);
            rightLabel.setText(miniStats3[1]);
        }
    }

    /**
     * Shows the pane only when the players have played each other. For example, 2 wins, 1 loss and
     * 0 ties sum to 3 and show it, while 0, 0 and 0 hide it.
     */
    public final void bindVersusStats(ChessUserStats userStats) {
        // We only want to show the pane if the players have games against each other.
        int totalGames = userStats.mRivalryWins + userStats.mRivalryLosses + userStats.mRivalryTies;
        boolean hasRivalry = totalGames != 0;
        if (hasRivalry) {
            versusPane.setVisibility(View.VISIBLE);

            // Update the best fit sizes for the versus stat value fields.
            versusWinsText.setTextSizeBestFitOptions(versusWinsText,
                    versusWinsText.getTextSize(), true, false);
            // Best-fit sizing is reapplied from each field's current size before the new numbers
            // are set.
            versusLossesText.setTextSizeBestFitOptions(versusLossesText,
                    versusLossesText.getTextSize(), true, false);
            versusDrawsText.setTextSizeBestFitOptions(versusDrawsText,
                    versusDrawsText.getTextSize(), true, false);

            versusWinsText.setText(Integer.toString(userStats.mRivalryWins));
            versusLossesText.setText(Integer.toString(userStats.mRivalryLosses));
            versusDrawsText.setText(Integer.toString(userStats.mRivalryTies));

        } else {
            // Otherwise hide the pane.
            versusPane.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the install date and skill rating from the loaded map, keeping the "-" placeholder
     * when the date is missing or cannot be parsed.
     */
    @Override
    public void onLocationLoaded(long userId, Map<String, String> data) {
        // A reply for a user bound earlier, or one with no data, is ignored, so it cannot
        // overwrite the current profile.
        if (this.userId == userId && data != null) {
            String dateStr = "-";
            // The raw install date is parsed as year-month-day and then reformatted for display.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            try {
                // For English locales use a spelled-out month instead of the device's date format.
                DateFormat simpleDateFormat;
                if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                    simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                } else {
                    simpleDateFormat = android.text.format.DateFormat.getDateFormat(ChessApplication.getChessApplication());
                }
                // A missing install_date entry skips parsing, and the date stays "-".
                String rawInstallDate = data.get("install_date");
                if (rawInstallDate != null) {
                    Date installDate = format.parse(rawInstallDate);
                    dateStr = simpleDateFormat.format(installDate);
                }
            } catch (ParseException pe) {
                // Let fail silently, dateStr = "-".
            }
            // Set the user's install date.
            installDateText.setText(String.format(ChessApplication.getChessApplication().getString(R.string.profile_player_since), dateStr));
            // Set the elo.
            Double skillRating = (Double) (Object) data.get("skill_rating");
            // %.0f rounds to a whole number, so a rating of 1523.6 shows as 1524.
            eloText.setText(String.format("%.0f", skillRating));
        }
    }

    @Override
    public void onAccountLoaded(WFUser user, JsonObject result) {
        // A null user, or any user other than the bound one, is ignored.
        if (user != null && this.userId == user.getUserId()) {
            int countryResId = AppServices.getProfileManager().getCountryFlagResId(result);
            // A zero resource id means no flag was found, which keeps the flag hidden.
            if (countryResId != 0) {
                countryFlag.setImageResource(countryResId);
                countryFlag.setVisibility(View.VISIBLE);
            } else {
                countryFlag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the summary counts, the five dual stat blocks and, for other users, the versus pane
     * from one stats object.
     */
    @Override
    public void onStatsLoaded(long userId, ChessUserStats stats) {
        // Only results for the bound user update the views.
        if (this.userId == userId) {
            winsText.setText(Integer.toString(stats.mWins));
            lossesText.setText(Integer.toString(stats.mLosses));
            drawsText.setText(Integer.toString(stats.mNumTies));
            Resources res = ChessApplication.getChessApplication().getResources();

            // Date of the peak skill rating.
            String peakDate = "--/--/--";
            // Any failure while formatting leaves the "--/--/--" placeholder.
            try {
                DateFormat dateFormat;
                if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                    dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                } else {
                    dateFormat = android.text.format.DateFormat.getDateFormat(ChessApplication.getChessApplication());
                }
                // The stored time is in seconds and is multiplied by 1000L into milliseconds for
                // Date. The long literal keeps the product long: 3,000,000 seconds become
                // 3,000,000,000 ms, beyond the int maximum of 2,147,483,647.
                peakDate = dateFormat.format(new Date(stats.peakSkillRatingTime * 1000L));
            } catch (Exception e) {
                // Keep the placeholder date.
            }

            // Each pair is white first and black second, matching the side labels bound in
            // bindUser.
            String[] winValues = {Integer.toString(stats.whiteWins), Integer.toString(stats.blackWins)};
            String[] lossValues = {Integer.toString(stats.whiteLosses), Integer.toString(stats.blackLosses)};
            String[] drawValues = {Integer.toString(stats.whiteDraws), Integer.toString(stats.blackDraws)};
            String[] streakValues = {Integer.toString(stats.mCurrentWinningStreak), Integer.toString(stats.mWinningStreak)};
            // Average moves are rounded to the nearest whole number, so 41.5 shows as 42.
            String[] movesAndPeakValues = {String.format("%d", Integer.valueOf(Math.round(stats.getAverageMovesPerGame()))),
                    Integer.toString(stats.peakSkillRating)};
            String[] movesAndPeakMiniStats = {res.getString(R.string.Moves).toUpperCase(Locale.getDefault()), peakDate};

            // Titles and side labels are passed as null, so the headers and labels from bindUser
            // stay; only values and the peak mini stats change.
            bindDualStat(winsBlock, null, null, winValues, null);
            bindDualStat(lossesBlock, null, null, lossValues, null);
            bindDualStat(drawsBlock, null, null, drawValues, null);
            bindDualStat(streaksBlock, null, null, streakValues, null);
            bindDualStat(avgMoveEloBlock, null, null, movesAndPeakValues, movesAndPeakMiniStats);

            // Versus stats only apply to other users.
            if (userId != AppServices2.getInstance().getCurrentUserId()) {
                // Skipped for the local user's own profile.
                bindVersusStats(stats);
            }
        }
    }

    /**
     * Synchronized so overlapping rivalry replies fill the columns and rivalIds one at a time.
     */
    @Override
    public synchronized void onRivalriesLoaded(List<WFUserStats> rivals) {
        // Rivals show only on the local user's profile with a non-empty list. Otherwise, or when
        // rivals are hidden or the feature is off, the pane and the view-more link are both
        // hidden.
        if (this.userId == AppServices2.getInstance().getCurrentUserId() && rivals != null && rivals.size() != 0) {
            if (AppServices.getProfileManager().isRivalsHidden() == false && ChessApplication.isFeatureEnabled()) {
                // At most three rivals are shown. With two rivals, slots 0 and 1 are bound, slot 2
                // is hidden, and rivalIds gets two ids in display order.
                int loopBoundary = Math.min(3, rivals.size());
                if (loopBoundary >= 0) {
                    topRivalsPane.setVisibility(View.VISIBLE);
                    rivalIds = new ArrayList<Long>(loopBoundary);
                    for (int i = 0; i < 3; i++) {
                        // Column continue after hidden header
                        View columnView = topRivalsHeader.getChildAt(i + 4);
                        if (i < loopBoundary) {
                            // The order of rivalIds matches the rank shown in each cell, so the
                            // profiles activity receives the rivals in display order.
                            rivalIds.add(Long.valueOf(rivals.get(i).mPlayerId));
                            bindRival(i, columnView, rivals.get(i));
                            columnView.setVisibility(View.VISIBLE);
                        } else {
                            columnView.setVisibility(View.GONE);
                        }
                    }
                    // Once true, a later bindUser of the own profile leaves the pane visible while
                    // rivals reload.
                    hasRivals = true;
                    // Show more rivals
                    if (AppServices.getProfileManager().getRivals().size() > 3) {
                        // The count comes from the profile manager's full rival list, not the list
                        // passed to this callback; five stored rivals, for example, show the link.
                        viewMoreRivals.setVisibility(View.VISIBLE);
                        // Reads hostRef at click time and starts the rivals activity only if the
                        // fragment and its activity still exist.
                        viewMoreRivals.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Analytics.getInstance().trackEvent("flows", "profile", "all_rivals",
                                        "click", "from_main_nav", String.valueOf(userId), null);
                                BaseDialogFragment2 fragment = null;
                                if (hostRef != null) {
                                    fragment = hostRef.get();
                                }

                                if (fragment == null) {
                                    return;
                                }
                                Activity activity = fragment.getActivity();
                                if (activity != null) {
                                    Intent intent = new Intent(activity, ChessRivalsActivity.class);
                                    activity.startActivity(intent);
                                }
                            }
                        });
                    }
                }
            } else {
                topRivalsPane.setVisibility(View.GONE); //  no rivals to show
                viewMoreRivals.setVisibility(View.GONE);
            }
        } else {
            topRivalsPane.setVisibility(View.GONE); //  no rivals to show
            viewMoreRivals.setVisibility(View.GONE);
        }
    }

    /**
     * Initializes the given view for a rival.
     * @param rivalIndex the index into the set of rivals retrieved
     * @param rivalView rival view that contains the column
     * @param rival the rival
     */
    public final void bindRival(int rivalIndex, View rivalView, final WFUserStats rival) {
        // The children are looked up on every call, so the same cell can be bound again for
        // another rival.
        TextView rankText = (TextView) rivalView.findViewById(R.id.profile_rival_rank);
        final ChessPlayerTileView userTile = (ChessPlayerTileView) rivalView.findViewById(R.id.profile_rival_image);
        final TextView userName = (TextView) rivalView.findViewById(R.id.profile_rival_name);
        TextView winsText = (TextView) rivalView.findViewById(R.id.profile_rival_wins);
        TextView lossesText = (TextView) rivalView.findViewById(R.id.profile_rival_losses);
        TextView drawsText = (TextView) rivalView.findViewById(R.id.profile_rival_draws);

        // Rank is one-based, so index 0 shows "1.".
        rankText.setText(String.format("%d.", rivalIndex + 1));
        // Clears the previous name, so a cell waiting on a user fetch does not show the old rival.
        userName.setText(null);
        winsText.setText(Integer.toString(rival.mRivalryWins));
        lossesText.setText(Integer.toString(rival.mRivalryLosses));
        drawsText.setText(Integer.toString(rival.mRivalryTies));

        winsText.setTextSizeBestFitOptions(winsText, winsText.getTextSize(), true, false);
        lossesText.setTextSizeBestFitOptions(lossesText, lossesText.getTextSize(), true, false);
        drawsText.setTextSizeBestFitOptions(drawsText, drawsText.getTextSize(), true, false);

        // Even indices get background 1 and odd indices background 2, so slots 0 and 2 match and
        // slot 1 differs.
        int resId = (rivalIndex % 2 == 0) ? R.drawable.rival_background_selector_1 : R.drawable.rival_background_selector_2;
        rivalView.setBackgroundResource(resId);

        // Fetch basic user data for the user tile view.
        WFUser storedUser = AppServices2.getInstance().getCachedUser(rival.mPlayerId);
        // A cached user fills the tile and name at once. Otherwise the user is fetched, and the
        // name stays empty until the reply arrives, or for good if the fetch fails.
        if (storedUser != null) {
            userTile.setupForUser(storedUser);
            userName.setText(storedUser.getDisplayName());
        } else {
            // We do not have the user so go pull down the data.
            final long userId = rival.mPlayerId;
            // The instance initializer of this anonymous subclass builds a one-element list for
            // the fetch call.
            final List<Long> userIds = new ArrayList<Long>() {
                {
                    add(userId);
                }
            };
            AppServices2.getInstance().fetchUsers(userIds, new ResultCallback<List<WFUser>>() {
                @Override
                public void onComplete(List<WFUser> result) {
                    // Only the first result is used, and only when the list is non-empty and that
                    // entry is non-null.
                    if (result != null && result.size() > 0 && result.get(0) != null) {
                        WFUser wfUser = result.get(0);
                        userTile.setupForUser(wfUser);
                        userName.setText(wfUser.getDisplayName());
                    }
                }

                @Override
                public void onError(ServiceErrorCode error, String errorMessage) {

                }
            });
        }

        // Clicks are ignored until rivalIds is filled. The profiles activity receives all
        // displayed rival ids, the clicked rival's id, the section title and a RIVALS source
        // carrying the viewer's userId.
        rivalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch a new profile activity.
                Context context = v.getContext();

                if (context == null || rivalIds == null || rivalIds.isEmpty()) {
                    return;
                }

                String sectionTitle = context.getString(R.string.profile_top_rivals_action_bar);
                ChessProfilesActivity.ProfileSource args = new ChessProfilesActivity.ProfileSource(
                        ProfileView.this.userId, ChessProfilesActivity.ProfileSource.IncomingSource.RIVALS);
                ChessProfilesActivity.launch(context, rivalIds, rival.mPlayerId, sectionTitle, args);
            }
        });
    }

    // Click listener for when we need to show the skill rating tooltip.
    public View.OnClickListener skillTooltipListener = new View.OnClickListener() {
        // Builds the skill rating explanation dialog with the application context and shows it
        // through the host.
        @Override
        public void onClick(View v) {
            // Returns while bindUser has not run yet.
            if (hostRef == null) {
                return;
            }

            Context context = ChessApplication.getChessApplication();
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(
                    context,
                    ChessConstants.DialogType.Profiles_ELO_Tool_Tip.dialogOrdinal());
            builder.setTitleRes(R.string.profile_skill_rating);
            builder.setMessage(
                    context.getString(R.string.profile_elo_tool_tip));
            builder.setPositiveButtonRes(R.string.general_ok);
            WFNewAlertDialogFragment dialog = builder.build();

            // Show dialog
            BaseDialogFragment2 fragment = hostRef.get();
            // The dialog is shown only if the host fragment is still alive.
            if (fragment != null) {
                fragment.showDialogDefault(dialog);
            }
        }
    };

    // Click listener for when we need to show the dropdown menu.
    public View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Don't allow blocking ourself.
            if (userId == AppServices2.getInstance().getCurrentUserId()) {
                return;
            }
            // Before the first bind hostRef is null, and the popup is not shown.
            if (hostRef == null) {
                return;
            }
            // Anchors the popup below the clicked menu button; its touch interceptor then opens
            // the block dialog.
            menuPopup.showAsDropDown(v);
        }
    };

    // Click listener for when the unblock button is pressed.
    public View.OnClickListener unblockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Don't allow blocking ourself.
            if (userId == AppServices2.getInstance().getCurrentUserId()) {
                return;
            }
            // Before the first bind hostRef is null, and no dialog is built.
            if (hostRef == null) {
                return;
            }
            // Display a confirmation dialog.
            Context context = ChessApplication.getChessApplication();
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(
                    context,
                    ChessConstants.DialogType.Profiles_Block_User.dialogOrdinal());
            // The viewed user's name fills the confirmation string.
            builder.setMessage(String.format(context.getString(R.string.options_unblock_user_confirm), displayName));
            builder.setPositiveButtonRes(R.string.options_unblock_user_yes);
            builder.setNegativeButtonRes(R.string.general_cancel);
            WFNewAlertDialogFragment alert = builder.build();
            // A positive answer reaches alertListener, which calls unblockUser.
            alert.setListener(alertListener);

            // Show dialog
            BaseDialogFragment2 fragment = null;
            if (hostRef != null) {
                fragment = hostRef.get();
            }
            // hostRef was non-null above, but get() can still return null once the fragment is no
            // longer referenced.
            if (fragment == null) {
                return;
            }
            fragment.showDialogDefault(alert);
        }
    };

    // Listener for the block dialog.
    public BlockUserDialogFragment.BlockListener blockListener = new BlockUserDialogFragment.BlockListener() {
        @Override
        public void onConfirmed(int dialogId, String reason, String otherReason) {
            // The reasons chosen in the block dialog go to blockUser unchanged; dialogId is not
            // used.
            blockUser(reason, otherReason);
        }
    };

    // Listener for the unblock confirmation dialog.
    public WFNewAlertDialogFragment.DialogResultListener alertListener = new WFNewAlertDialogFragment.DialogResultListener() {
        @Override
        public void onPositiveClicked(int dialogId, String buttonValue) {
            // Only a positive answer acts; the neutral, negative and cancel callbacks do nothing.
            unblockUser();
        }

        @Override
        public void onNeutralClicked(int dialogId, String buttonValue) {

        }

        @Override
        public void onNegativeClicked(int dialogId, String buttonValue) {

        }

        @Override
        public void onDialogCancelled(int dialogId) {

        }
    };

    // Click listener for the share button.
    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both ordinary exceptions and OutOfMemoryError from building or sharing the bitmap
            // are caught and reported with the out-of-memory message.
            try {
                // Capture the Bitmap image of the stats card.
                Bitmap bitmap = captureProfileBitmap();
                // Display the preview if enabled, otherwise just share direct.
                if (AppExperiments.isProfileShareFull()) {
                    // In the full experiment a preview dialog comes first; its share button then
                    // calls shareImage with the same bitmap.
                    showShareDialog(bitmap);
                } else {
                    shareImage(bitmap);
                }
            } catch (Exception | OutOfMemoryError e) {
                // The analytics event below is sent whether or not the share succeeded.
                Context context = ChessApplication.getChessApplication();
                Toast.makeText(context, context.getString(R.string.error_out_of_memory), Toast.LENGTH_SHORT).show();
            }

            // Analytics.
            Analytics.getInstance().trackDetailedEvent("flows", "profile",
                    "share",
                    "click", null, null, null, null, false);
        }
    };

    /**
     * Update internal variables and listeners when a user unblocks or blocks someone.
     */
    public final void updateBlockButtons() {
        // Check whether we need to switch the visibility of the unblock button or the menu button
        // based on if the user has blocked the one being viewed.
        boolean isBlocked = AppServices2.getInstance().isUserBlocked(userId);
        // A blocked user shows only the unblock button; any other user shows only the menu button,
        // whose popup leads to blocking.
        if (isBlocked) {
            menuButton.setVisibility(View.GONE);
            unblockButton.setVisibility(View.VISIBLE);
        } else {
            unblockButton.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Helper method for setting up the popup menu.
     */
    public final void setupMenuPopup() {
        menuPopup.setBackgroundDrawable(new ColorDrawable());
        // Touchable and outside-touchable let the popup receive touches both inside and outside
        // its content.
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);

        // Any touch dismisses the popup; a press opens the block dialog.
        menuPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The popup is dismissed on every intercepted touch before the action is checked.
                menuPopup.dismiss();
                // Only ACTION_DOWN opens the block dialog and consumes the event; other actions
                // return false and are handled normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A new dialog is created on each press with the current displayName and
                    // blockListener, so it targets the user bound at that moment.
                    BlockUserDialogFragment blockDialog = new BlockUserDialogFragment(displayName, blockListener);
                    // The popup is only shown by menuClickListener, which returns while hostRef is
                    // null.
                    BaseDialogFragment2 fragment = hostRef.get();
                    if (fragment != null) {
                        // Show the fragment.
                        fragment.showDialogDefault(blockDialog);
                    }
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Unblocks a player.
     */
    public final void unblockUser() {
        // Hidden at once. On success updateBlockButtons reads the block state again and shows the
        // matching button; a failure shows an error dialog with the service's message.
        unblockButton.setVisibility(View.GONE);
        // A one-element list holding the bound userId.
        final List<Long> unblockIds = new ArrayList<Long>(1) {
            {
                add(userId);
            }
        };
        AppServices2 appServices = AppServices2.getInstance();
        appServices.unblockUsers(unblockIds, new ResponseCallback2<List<Long>>() {
            @Override
            public void onSuccess(int i, List<Long> result) {
                updateBlockButtons();
            }

            @Override
            public void onFailure(int i, ApiError error, String s) {
                BaseDialogFragment2 fragment = null;
                if (hostRef != null) {
                    fragment = hostRef.get();
                }
                if (fragment == null) {
                    return;
                }
                // The error dialog takes its strings from the application instance and is shown
                // only if the host fragment is still alive.
                Context context = WFApplication.getInstance();
                WFNewAlertDialogFragment errorDialog = WFNewAlertDialogFragment.newConfirmDialog(
                        context,
                        ChessConstants.DialogType.Profiles_Error.dialogOrdinal(),
                        context.getString(R.string.error_message_general_title),
                        s);
                fragment.showDialogDefault(errorDialog);
            }

            @Override
            public void onProgress(int i, int i1, int i2, boolean b, boolean b1, List<Long> result) {

            }
        });
    }

    /**
     * Blocks a player.
     */
    public final void blockUser(String reason, String otherReason) {
        // Hides the unblock button right away; the menu button keeps its state until success runs
        // updateBlockButtons.
        unblockButton.setVisibility(View.GONE);
        final List<Long> addIds = new ArrayList<Long>(1) {
            {
                add(userId);
            }
        };
        AppServices2 appServices = AppServices2.getInstance();
        // The reason and other reason pass through unchanged, with null in the third position.
        appServices.blockUsers(addIds, reason, null, otherReason, new ResponseCallback2<List<Long>>() {
            @Override
            public void onSuccess(int i, List<Long> result) {
                updateBlockButtons();
            }

            @Override
            public void onFailure(int i, ApiError error, String s) {
                // Failure handling matches unblockUser: an error dialog with the service's
                // message, shown only while the host is alive.
                BaseDialogFragment2 fragment = null;
                if (hostRef != null) {
                    fragment = hostRef.get();
                }
                if (fragment == null) {
                    return;
                }
                Context context = WFApplication.getInstance();
                WFNewAlertDialogFragment errorDialog = WFNewAlertDialogFragment.newConfirmDialog(
                        context,
                        ChessConstants.DialogType.Profiles_Error.dialogOrdinal(),
                        context.getString(R.string.error_message_general_title),
                        s);
                fragment.showDialogDefault(errorDialog);
            }

            @Override
            public void onProgress(int i, int i1, int i2, boolean b, boolean b1, List<Long> result) {

            }
        });
    }


    /**
     * Shows the settings button.
     * @param listener click listener for settings
     */
    public void showSettingsButton(View.OnClickListener listener) {
        // A null listener changes nothing. Otherwise the block controls are hidden for the local
        // user, the settings button is shown, and the share button is attached only when the share
        // experiment is on.
        if (listener != null) {
            // We want to hide block/unblock for the local user.
            unblockButton.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);

            // Show the settings button and attach listener.
            settingsButton.setVisibility(View.VISIBLE);
            settingsButton.setOnClickListener(listener);

            // Setup the share button if the features is enabled.
            if (AppExperiments.isProfileShareEnabled()) {
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(shareClickListener);
            }
        }
    }

    /**
     * Writes the bitmap as a PNG to a fixed file in the device storage directory and returns an
     * ACTION_SEND intent pointing at it. Returns null when the host is gone or writing fails.
     * shareImage calls it from its background task.
     */
    public Intent buildShareIntent(Bitmap bitmap) {
        Fragment fragment = null;
        if (hostRef != null) {
            fragment = hostRef.get();
        }
        if (fragment == null) {
            return null;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return null;
        }

        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/png");

        // Save tile image
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        String storageDir = DeviceUtils.getStorageDirectory(activity, false) + File.separator;
        // The same file name is used every time, so each share overwrites the previous image.
        final String fullPath = storageDir + "ChessWithFriends-Profile.png";

        File fullFile = new File(fullPath);
        FileOutputStream fileOutputStream = null;
        try {
            // createNewFile creates the file only when it is absent; FileOutputStream then
            // truncates it and writes the bytes.
            fullFile.createNewFile();
            fileOutputStream = new FileOutputStream(fullFile);
            fileOutputStream.write(bytes.toByteArray());
        } catch (IOException e) {
            ErrorReporter.getInstance().logException(e);
            // The finally block still closes the stream before this return takes effect.
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    ErrorReporter.getInstance().logException(e);
                }
            }
        }
        // The stream extra is a file scheme URI built from the path written above.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fullPath));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "http://share.example/profileshare");
        return shareIntent;
    }

    public void shareImage(final Bitmap bitmap) {
        // Returns without sharing when the host or its activity is gone.
        final BaseDialogFragment2 fragment = hostRef != null ? hostRef.get() : null;
        if (fragment == null) {
            return;
        }
        final Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        // doInBackground builds the intent. onPostExecute opens a chooser only for a non-null
        // intent and in every case dismisses the loading dialog by its Share_ImageCreating id.
        BackgroundTask<Void, Intent> backgroundTask = new BackgroundTask<Void, Intent>() {
            @Override
            public Intent doInBackground(Void... params) {
                return buildShareIntent(bitmap);
            }

            @Override
            public void onPostExecute(Intent result) {
                if (result != null) {
                    fragment.startActivity(Intent.createChooser(result, activity.getString(R.string.social_share_action_prompt)));
                }
                fragment.dismissDialog(DialogKey.Share_ImageCreating.ordinal());
            }
        };
        // The task starts before the loading dialog is shown. The dialog cannot be cancelled, so
        // it stays up until onPostExecute dismisses it by the same key.
        backgroundTask.execute();
        Context context = ChessApplication.getChessApplication();
        fragment.showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(
                context,
                DialogKey.Share_ImageCreating.ordinal(),
                context.getString(R.string.general_loading)));
    }


    /**
     * show share dialog with preview
     * @param bitmap Bitmap to share
     */
    public void showShareDialog(final Bitmap bitmap) {
        // Does nothing without a live host fragment and activity.
        Fragment fragment = null;
        if (hostRef != null) {
            fragment = hostRef.get();
        }
        if (fragment == null) {
            return;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

        // Reuses the game-win share dialog layout; the game image and rematch button it also
        // contains are hidden below.
        final View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.chess_win_share_dialog, null, false);

        final AlertDialog dialog = dialogBuilder.setView(view)
                .create();

        ((ImageView) view.findViewById(R.id.dialog_board_screenshot)).setImageBitmap(bitmap);

        // Configure facebook share button.
        com.meldelix.wfframework.ui.widget.Button button = (com.meldelix.wfframework.ui.widget.Button)
                view.findViewById(R.id.dialog_share_button);
        // The share button's label is replaced, and a click calls shareImage with the preview
        // bitmap.
        button.setText(R.string.facebook_share);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(bitmap);
                Analytics.getInstance().trackDetailedEvent("flows", "profile",
                        "share",
                        "preview", "click", null, null, null, false);
            }
        });

        com.meldelix.wfframework.ui.widget.Button closeButton = (com.meldelix.wfframework.ui.widget.Button)
                view.findViewById(R.id.dialog_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; nothing is shared.
                dialog.dismiss();
                Analytics.getInstance().trackDetailedEvent("flows", "profile",
                        "share",
                        "preview", "close", null, null, null, false);
            }
        });

        // Hide other elements not used.
        view.findViewById(R.id.end_game_image).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_rematch_button).setVisibility(View.GONE);

        dialog.show();

        try {
            // Runs after show, so the content view is attached and has parents. The grandparent's
            // background becomes fully transparent, and any failure leaves the default background.
            View parent = (View) view.getParent().getParent();
            parent.setBackgroundColor(Color.argb(0, 0, 0, 0));
        } catch (Exception e) {
            // Ignore.
        }
    }

    /**
     * Scrolls the profile to the top.
     */
    public void scrollToTop() {
        // Jumps to x 0 and y 0 at once, without animation.
        scrollView.scrollTo(0, 0);
    }
}
