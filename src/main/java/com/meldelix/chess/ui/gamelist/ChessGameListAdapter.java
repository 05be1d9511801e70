/*
 * Adapts the framework's game list to chess: it supplies its own view holders and overrides
 * binding hooks to hide tile values, show the current user's all-time wins, losses and draws,
 * label practice games with their difficulty, describe finished games, and show a countdown to
 * auto-resignation with a coloured clock. The playing-now row depends on AppExperiments variant
 * checks. PlayingNowViewHolder.bindUserCell fills per-slot view arrays, bindPlayingNow fills each
 * slot from the playing-now service, and async stats or location lookups reveal wins and losses or
 * a skill rating later. A per-slot image load listener swaps the progress spinner for the online
 * indicator, aux icon and start button. Static getters hand the adapter's listener and context to
 * click handlers and to NudgeClickListener, which shows a one-time nudge prompt.
 */
package com.meldelix.chess.ui.gamelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.collection.LongSparseArray;

import com.meldelix.chess.AppExperiments;
import com.meldelix.chess.AppServices;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.AsyncResults.LocationsCallback;
import com.meldelix.chess.AsyncResults.StatsCallback;
import com.meldelix.chess.ChessUserStats;
import com.meldelix.chess.ImageLoadFailReason;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.ImageLoadingListener;
import com.meldelix.chess.LetterTile;
import com.meldelix.chess.R;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.gamelist.GameListAdapter.Callbacks;
import com.meldelix.wfframework.ui.gamelist.GameListAdapter.CustomDialogHolder;
import com.meldelix.wfframework.ui.gamelist.GameListAdapter.FacebookBaseHolder;
import com.meldelix.wfframework.ui.gamelist.GameListAdapter.GameHolder;
import com.meldelix.wfframework.ui.gamelist.GameListAdapter.PlayingNowHolder;
import com.meldelix.wfframework.ui.gamelist.GameListAdapter.TileHolder;
import com.meldelix.wfframework.ui.gamelist.GameListAdapter.UserInfoHolder;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder.CustomDialogCell;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder.FacebookCell;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder.GameCell;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder.ListCell;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ChessGameListAdapter extends com.meldelix.wfframework.ui.gamelist.GameListAdapter
{
    /**
     * Adds the hook that the playing-now start buttons call. bindPlayingNow casts the adapter's
     * listener to this type, so that listener must implement it whenever start buttons are
     * enabled.
     */
    public interface PlayingNowListener extends Callbacks
    {
        public void onPlayingNow(WFUser user, boolean fromTutorial);
    }

    /**
     * Built fresh by every bindLeaderboard call rather than cached on the view tag. Any field is
     * null when the layout lacks that id, and bindLeaderboard checks each one before use.
     */
    public class StatsViewHolder
    {
        public final View statsContainer;

        public final com.meldelix.wfframework.ui.widget.TextView winsView;
        public final com.meldelix.wfframework.ui.widget.TextView lossesView;
        public final com.meldelix.wfframework.ui.widget.TextView drawsView;

        public StatsViewHolder(final View view)
        {
            statsContainer = view.findViewById(R.id.game_list_stats);
            winsView = (com.meldelix.wfframework.ui.widget.TextView) view.findViewById(R.id.numWin);
            lossesView = (com.meldelix.wfframework.ui.widget.TextView) view.findViewById(R.id.numLosses);
            drawsView = (com.meldelix.wfframework.ui.widget.TextView) view.findViewById(R.id.numDraws);
        }
    }

    /**
     * Returned by createGameCellHolder, which is what lets bindGameDetails and bindGameCell cast
     * the framework holder to this type.
     */
    public class GameItemViewHolder extends com.meldelix.wfframework.ui.gamelist.GameListAdapter.GameHolder
    {
        // Time left label for the game
        public final com.meldelix.wfframework.ui.widget.TextView detailTimeLeftView;

        // Challenger - Card - Crew Badge
        public final View crewBadge;

        // Challenger - Yellow bell icon - notification Icon
        public final View nudgeNotificationIcon;

        /**
         * The crew badge and nudge icon start hidden. bindGameDetails later sets the badge from
         * VIP status and chat state, and bindGameCell sets the icon from the first-time nudge
         * preference.
         */
        public GameItemViewHolder(View view)
        {
            super(view);

            detailTimeLeftView = (com.meldelix.wfframework.ui.widget.TextView)view.findViewById(R.id.game_list_item_detail_time_left);

            crewBadge = view.findViewById(R.id.crew_badge);
            // hide/show(crew/nudge)

            crewBadge.setVisibility(View.GONE);

            nudgeNotificationIcon = view.findViewById(R.id.nudge_notification_icon);
            nudgeNotificationIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Created lazily by bindUserInfo and stored in the view tag, so later binds of the same view
     * reuse these lookups.
     */
    public class UserInfoViewHolder extends UserInfoHolder {
        public final ChessPlayerTileView tileView;

        public UserInfoViewHolder(View view) {
            super(view);

            tileView = (ChessPlayerTileView) view.findViewById(R.id.game_list_item_user_info_chessprofileicon);
            // The tile's letter size is fixed at 30 dip once, when the holder is built.
            tileView.getTileLetterView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        }
    }

    /**
     * Each array holds one entry per playing-now user slot. The arrays stay null until the first
     * bindUserCell call and are then sized from the base holder's userCount.
     */
    public class PlayingNowViewHolder extends PlayingNowHolder
    {
        public com.meldelix.wfframework.ui.widget.TextView playingNowTitle;

        public ProgressBar progressSpinners[];
        public View onlineIndicators[];
        public View crewBadges[];
        public ImageView auxIcons[];

        public LinearLayout skillRatingContainers[];
        public LinearLayout winsLossesContainers[];
        public com.meldelix.wfframework.ui.widget.TextView skillRatingTexts[];
        public com.meldelix.wfframework.ui.widget.TextView startGameButtons[];

        public com.meldelix.wfframework.ui.widget.TextView winsTexts[];
        public com.meldelix.wfframework.ui.widget.TextView lossesTexts[];

        public PlayingNowViewHolder(View view)
        {
            super(view);

            playingNowTitle = (com.meldelix.wfframework.ui.widget.TextView) view.findViewById(R.id.game_list_playing_now_title);
        }

        /**
         * Called once per slot with that slot's cell view. The first call allocates every array
         * from userCount, and each call fills only index slot. Some arrays are filled only under
         * certain variants: skill rating texts under five or six, and win and loss texts under
         * three or four. bindPlayingNow reads each of these only under the same check.
         */
        @Override
        public void bindUserCell(final View view, final int slot)
        {
            super.bindUserCell(view, slot);

            if (progressSpinners == null) {
                progressSpinners = new ProgressBar[super.userCount];
            }

            if (onlineIndicators == null) {
                onlineIndicators = new View[super.userCount];
            }

            if (auxIcons == null) {
                auxIcons = new ImageView[super.userCount];
            }

            if (crewBadges == null) {
                crewBadges = new View[super.userCount];
            }

            if (skillRatingContainers == null) {
                skillRatingContainers = new LinearLayout[super.userCount];
            }

            if (skillRatingTexts == null) {
                skillRatingTexts = new com.meldelix.wfframework.ui.widget.TextView[super.userCount];
            }

            if (startGameButtons == null) {
                startGameButtons = new com.meldelix.wfframework.ui.widget.TextView[super.userCount];
            }

            if (winsLossesContainers == null) {
                winsLossesContainers = new LinearLayout[super.userCount];
            }

            if (winsTexts == null) {
                winsTexts = new com.meldelix.wfframework.ui.widget.TextView[super.userCount];
            }

            if (lossesTexts == null) {
                lossesTexts = new com.meldelix.wfframework.ui.widget.TextView[super.userCount];
            }

            // Under variants five and six the rating container starts invisible. It becomes
            // visible only when the location batch returns an entry for that user.
            skillRatingContainers[slot] = (LinearLayout) view.findViewById(R.id.playing_now_user_skill_rating_container);
            if (AppExperiments.isVariantFiveOrSix()) {
                skillRatingContainers[slot].setVisibility(View.INVISIBLE);
                skillRatingTexts[slot] = (com.meldelix.wfframework.ui.widget.TextView) view.findViewById(R.id.playing_now_user_sr_stat_text);
            }

            // Under variants three and four the wins/losses container stays invisible until cached
            // stats arrive in bindPlayingNow.
            winsLossesContainers[slot] = (LinearLayout) view.findViewById(R.id.playing_now_user_wins_losses_container);
            if (AppExperiments.isVariantThreeOrFour()) {
                winsLossesContainers[slot].setVisibility(View.INVISIBLE);

                winsTexts[slot] = (com.meldelix.wfframework.ui.widget.TextView) view.findViewById(R.id.playing_now_user_stats_wins);
                lossesTexts[slot] = (com.meldelix.wfframework.ui.widget.TextView) view.findViewById(R.id.playing_now_user_stats_losses);
            }

            startGameButtons[slot] = (com.meldelix.wfframework.ui.widget.TextView) view.findViewById(R.id.playing_now_start_a_game_button);
            // The start button is hidden here. The image listener shows it again once the user's
            // picture finishes or fails to load.
            if (AppExperiments.isVariantTwoThreeOrFive()) {
                startGameButtons[slot].setVisibility(View.INVISIBLE);

                startGameButtons[slot].setText(R.string.playing_now_start_game);
            }

            progressSpinners[slot] = (ProgressBar)view.findViewById(R.id.playing_now_cell_user_progress_spinner);

            onlineIndicators[slot] = view.findViewById(R.id.playing_now_cell_user_online_indicator);

            crewBadges[slot] = view.findViewById(R.id.playing_now_cell_user_crew_badge);

            // Replaces this slot's loader entry, so picture loading drives this slot's spinner,
            // indicator, aux icon and start button.
            userImageLoaders[slot] = createImageLoadListener(slot);

            auxIcons[slot] = (ImageView) view.findViewById(R.id.playing_now_cell_user_aux_icon);
        }

        /**
         * Reads the slot's views from the arrays when each callback fires, so bindUserCell must
         * have filled that slot before any load event arrives.
         */
        public ImageLoadingListener createImageLoadListener(final int slot) {
            return new ImageLoadingListener() {
                // Read once when the listener is created, so later experiment changes don't affect
                // a listener that already exists.
                public final boolean variantEnabled = AppExperiments.isVariantZeroToTwo();

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // While the picture loads, the slot shows only the spinner.
                    progressSpinners[slot].setVisibility(View.VISIBLE);
                    onlineIndicators[slot].setVisibility(View.GONE);
                    auxIcons[slot].setVisibility(View.GONE);

                }

                // Shared end state for success and failure: the spinner is gone, the aux icon
                // shows, the online indicator follows the captured variant flag, and the start
                // button reappears under variants two, three and five.
                public final void showLoadedState() {
                    progressSpinners[slot].setVisibility(View.GONE);

                    // The online indicator is only shown while the variant is enabled
                    int visibleFlag = (variantEnabled) ? View.VISIBLE : View.GONE;
                    onlineIndicators[slot].setVisibility(visibleFlag);

                    auxIcons[slot].setVisibility(View.VISIBLE);
                    // The null check covers a layout in which the start button id was not found.
                    if(startGameButtons[slot] != null && AppExperiments.isVariantTwoThreeOrFive()) {
                        startGameButtons[slot].setVisibility(View.VISIBLE);
                    }
                }

                // A cancelled load leaves the slot's views as the last callback set them.
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, ImageLoadFailReason failReason) {
                    showLoadedState();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    showLoadedState();
                }
            };
        }
    }

    public ChessGameListAdapter(Context context)
    {
        super(context);
    }

    /**
     * Returning the chess holder here is what makes the GameItemViewHolder casts in the bind
     * methods valid.
     */
    @Override
    public GameHolder createGameCellHolder(View view)
    {
        return new GameItemViewHolder(view);
    }

    @Override
    public void setFacebookFriendCount(FacebookBaseHolder holder, int count) {
        holder.badgeView.setVisibility(View.GONE);
    }

    /**
     * Shows the current user's all-time totals, each defaulting to 0 when the user, extended data
     * or stats are missing. Example: an all_time object of {"num_wins":"12","num_losses":4} shows
     * 12 wins, 4 losses and 0 draws.
     */
    @Override
    public void bindLeaderboard(View view)
    {
        StatsViewHolder holder = new StatsViewHolder(view);
        Integer allWins = 0;

        if (holder.statsContainer != null)
        {
            holder.statsContainer.setEnabled(false);
        }

        // The totals are parsed from the user's stored JSON on every bind.
        JSONObject allTimeStats = getAllTimeStats();
        Integer allLosses = 0;
        Integer allTies = 0;

        if (allTimeStats != null)
        {
            allLosses = getStatValue(allTimeStats, "num_losses");
            allTies = getStatValue(allTimeStats, "num_ties");
            allWins = getStatValue(allTimeStats, "num_wins");
        }

        if (holder.winsView != null)
        {
            holder.winsView.setText(allWins.toString());
        }

        if (holder.lossesView != null)
        {
            holder.lossesView.setText(allLosses.toString());
        }

        if (holder.drawsView != null)
        {
            holder.drawsView.setText(allTies.toString());
        }
    }

    /**
     * The base class binds the letter tile, then the point value is hidden, as it is for Facebook
     * tiles.
     */
    @Override
    public void bindLetterTile(TileHolder tile, LetterTile letterTile, WFGame game)
    {
        super.bindLetterTile(tile, letterTile, game);
        tile.valueView.setVisibility(View.GONE);
    }

    @Override
    public void bindFacebookTile(TileHolder tile, WFGame game)
    {
        super.bindFacebookTile(tile, game);
        tile.valueView.setVisibility(View.GONE);
    }

    /**
     * bindPlayingNow casts the view tag back to PlayingNowViewHolder, so this factory must keep
     * returning the chess holder.
     */
    @Override
    public PlayingNowHolder createPlayingNowHolder(View view)
    {
        return new PlayingNowViewHolder(view);
    }

    /**
     * After the base bind, fills each slot from the playing-now service. Under variants three to
     * six it then starts an async lookup that fills in stats or ratings when it returns.
     */
    @Override
    public void bindPlayingNow(View view)
    {
        super.bindPlayingNow(view);

        final PlayingNowViewHolder holder = (PlayingNowViewHolder)view.getTag();

        // The refresh count is passed as the group id to every getUserAt call, so all slots in one
        // bind read from the same group.
        int groupId = AppServices2.getPlayingNowService().getRefreshCount();

        // For a/b testing
        final int startButtonImageId = (AppExperiments.isVariantZeroOrOne()) ? R.drawable.playing_now_play : 0;

        holder.playingNowTitle.setText(R.string.playing_now_title_variant_7);

        // Build list of user ids for the stats lookups
        final List<Long> userIds = new ArrayList<Long>();
        // userIds and userSlots are parallel lists: entry j holds a user id and the slot it came
        // from. This lets async results land in the right cell even when empty slots are skipped.
        // Example: users in slots 0 and 2 with slot 1 empty give userIds [a, c] and userSlots [0,
        // 2].
        final List<Integer> userSlots = new ArrayList<Integer>();

        // Each slot gets a transparent default picture and the variant's aux image before the user
        // check, so empty slots are reset too.
        for (int i = 0; i < holder.userCount; ++i)
        {
            holder.userImages[i].setDefaultDrawableResourceId(R.drawable.transparent);
            holder.auxIcons[i].setImageResource(startButtonImageId);

            if (AppExperiments.isVariantThreeOrFour()) {
                // Dashes show until the stats lookup replaces them.
                holder.winsTexts[i].setText("-");
                holder.lossesTexts[i].setText("-");
            }

            final WFUser user = AppServices2.getPlayingNowService().getUserAt(groupId, i);

            // An empty slot hides its indicator and aux icon and gets no click listeners and no
            // lookup entry.
            if (user == null)
            {
                holder.onlineIndicators[i].setVisibility(View.GONE);
                holder.auxIcons[i].setVisibility(View.GONE);
                continue;
            }

            userIds.add(user.getUserId());
            userSlots.add(i);

            // Tapping the user cell sends a friend invite. The "from_ftue" tag is passed only when
            // the fragment reports that its tutorial is showing.
            holder.userCells[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The listener is cast to ChessGameListFragment, so the adapter's listener
                    // must be that fragment.
                    ChessGameListFragment callback = (ChessGameListFragment) getInviteCallback(ChessGameListAdapter.this);
                    boolean fromTutorial = callback != null && callback.isTutorialShowing();
                    getChallengeCallback(ChessGameListAdapter.this).onFriendInvite(user, (fromTutorial) ? "from_ftue" : null);
                }
            });

            // Create onClickListener for game startButtons for 2,3, and 5
            if (AppExperiments.isVariantTwoThreeOrFive()) {
                // Start buttons are wired only under variants two, three and five. These are the
                // same variants in which bindUserCell hides the buttons and the image listener
                // reveals them.
                holder.startGameButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Casts the listener to ChessGameListFragment for the tutorial check and
                        // to PlayingNowListener for the call, so both casts must hold for the same
                        // object.
                        ChessGameListFragment callback = (ChessGameListFragment) getRematchCallback(ChessGameListAdapter.this);
                        boolean fromTutorial = callback != null && callback.isTutorialShowing();

                        ((PlayingNowListener) getPlayingNowCallback(ChessGameListAdapter.this)).onPlayingNow(user, fromTutorial);
                    }
                });
            }

            // Variant 0-2: Show vip /bubble icons
            if (AppExperiments.isVariantZeroToTwo()) {
                // Under variants zero to two the online indicator view is treated as an ImageView
                // showing either a VIP image or a chat bubble. Other variants leave it alone and
                // toggle the crew badge instead.
                if (AppServices.isVip(user.getUserId())) {
                    ((ImageView) holder.onlineIndicators[i]).setImageResource(R.drawable.vip);
                } else {
                    ((ImageView) holder.onlineIndicators[i]).setImageResource(R.drawable.game_list_item_chat_bubble_right_9p);
                }

            } else {
                // Other variants: Show crew badges
                if (AppServices.isVip(user.getUserId())) {
                    holder.crewBadges[i].setVisibility(View.VISIBLE);
                } else {
                    holder.crewBadges[i].setVisibility(View.GONE);
                }
            }
        }

        // Load Stats for experiments 3 and 4
        if(AppExperiments.isVariantThreeOrFour()) {
            // Only the collected user ids are requested. The callback maps each result back to its
            // cell through userSlots.
            AppServices.getAsyncResults().loadStatsCached(userIds, new StatsCallback() {
                @Override
                public void onStatsLoaded(LongSparseArray<ChessUserStats> result) {
                    // A null result leaves the dashes and the hidden containers as they are.
                    if (result == null) { return; }

                    for (int j = 0; j < userIds.size(); j++) {
                        int i = userSlots.get(j);
                        // Look up this user's stats
                        ChessUserStats stats = result.get(userIds.get(j));

                        // Update UI
                        holder.winsTexts[i].setText(String.valueOf(stats.mWins));
                        holder.lossesTexts[i].setText(String.valueOf(stats.mLosses));
                        holder.winsLossesContainers[i].setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Load Skill Rating for experiments 5 and 6
        if(AppExperiments.isVariantFiveOrSix()) {
            AppServices.getAsyncResults().loadLocationsBatch(userIds, new LocationsCallback() {
                @Override
                public void onLocationsLoaded(LongSparseArray<Map<String, String>> locations) {
                    if(locations == null) { return; }

                    for (int j = 0; j < userIds.size(); j++) {
                        int i = userSlots.get(j);
                        // Raw map: the stored skill rating is read as a Double
                        Map location = locations.get(userIds.get(j));
                        // A user with no location entry keeps the rating container invisible.
                        if(location == null) {
                          continue;
                        }
                        // The rating is cast to Double and formatted with no decimals, so 1523.6
                        // shows as 1524.
                        Double rating  = (Double) location.get("skill_rating");
                        holder.skillRatingTexts[i].setText(String.format("%.0f",rating));
                        holder.skillRatingContainers[i].setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void applyTileBackground(TileHolder tile, WFGame game)
    {
        // The background is cleared on every bind before the tile image is chosen.
        tile.tileImage.setBackgroundResource(0);

        // Practice games get the practice icon with letter and value hidden; all other games get
        // the blank tile.
        if (!game.isPracticeModeCreateType())
        {
            tile.tileImage.setImageResource(R.drawable.blank_tile);
        }
        else
        {
            tile.tileImage.setImageResource(R.drawable.game_create_list_icon_practice);
            tile.letterView.setVisibility(View.GONE);
            tile.valueView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindUserInfo(View view)
    {
        // Keep cached view holder.
        UserInfoViewHolder holder = (UserInfoViewHolder)view.getTag();
        // The holder is created once per view and kept in the tag.
        if(holder == null) {
            holder = new UserInfoViewHolder(view);
            view.setTag(holder);
        }

        // Get user's current profile and create name string
        WFUser user = AppServices2.getUserSession().getCurrentUser();
        // With no current user, the views keep whatever they showed before.
        if(user == null) {
            return;
        }
        String myUsername = context.getResources().getString(R.string.game_list_my_username, user.getName());

        // Update view with username and profile tile.
        holder.usernameView.setText(myUsername);
        holder.tileView.setupForUser(user);
    }


    /**
     * Only practice games that have custom data get a custom title. Difficulty values 1 to 4
     * append a label; for example, "Bot" with practiceModeDifficulty "3" becomes "Bot - " followed
     * by the expert string.
     */
    @Override
    public String getTitleText(GameCell gameCell, String opponentName)
    {
        WFGame game = gameCell.game;

        String titleText = opponentName;

        //Append the practice mode difficulty string below the opponents's name
        if (game.isPracticeModeCreateType()) {
            Map<String, String> customData = game.getCustomData();

            if (customData != null) {

                String difficultyOfGame = customData.get("practiceModeDifficulty");

                // A missing difficulty becomes "0", which matches no case. The bare opponent name
                // is then returned without falling back to the base class.
                difficultyOfGame = (difficultyOfGame == null) ? "0" : difficultyOfGame;

                switch (Integer.parseInt(difficultyOfGame)) {

                    case 1:
                        titleText = titleText + " - " + this.context.getString(R.string.practice_mode_dialog_beginner);
                        break;
                    case 2:
                        titleText = titleText + " - " + this.context.getString(R.string.practice_mode_dialog_intermediate);
                        break;

                    case 3:
                        titleText = titleText + " - " + this.context.getString(R.string.practice_mode_dialog_expert);
                        break;
                    case 4:
                        titleText = titleText + " - " + this.context.getString(R.string.practice_mode_dialog_impossible);
                        break;
                }
                return titleText;
            }
        }
        // Non-practice games, and practice games without custom data, use the base title.
        return super.getTitleText(gameCell, opponentName);
    }

    /**
     * returns a string if there is a message to show to the user
     */
    @Override
    public String getDetailText(GameCell gameCell)
    {
        WFGame game = gameCell.game;
        // When the display state is MOVE_USER and the cell has messages, the sending text takes
        // priority over every other case.
        if (game.getDisplayState() == WFGame.WFGameDisplayState.MOVE_USER && gameCell.hasMessages) {
            return context.getResources().getString(R.string.game_move_sending);
        }

        String detailSting = context.getString(R.string.game_list_item_detail_no_moves);
        WFGame.WFGameDisplayState state = game.getDisplayState();

        // Games still in progress, or any game when dates are shown instead, get an empty detail
        // once they have an update time and the no-moves text otherwise.
        if (!game.isGameOver() || showsDateFormat())
        {
            if (game.getUpdatedAt() != null)
            {
                detailSting = "";
            }
            return detailSting;
        }

        // Finished games map their display state to a status text. States not listed here keep the
        // no-moves text.
        switch (state)
        {
            case WON_USER:
                detailSting = context.getString(R.string.game_status_won_user);
                break;
            case WON_OPPONENT:
                detailSting = shouldShowSeeWhoWon(game) ? context.getString(R.string.game_status_see_who_won) : context
                        .getString(R.string.game_status_won_opponent);
                break;
            case DRAW:
                // A draw shows the drawReason from custom data when present, otherwise the generic
                // Draw text. The see-who-won text overrides both.
                Map<String, String> customData = game.getCustomData();
                String reason = (customData != null && customData.get("drawReason") != null) ? customData.get("drawReason") : context
                        .getString(R.string.Draw);
                detailSting = reason;
                if (shouldShowSeeWhoWon(game)) {
                    detailSting = context.getString(R.string.game_status_see_who_won);
                }
                break;
            case RESIGNED_OPPONENT:
                detailSting = shouldShowSeeWhoWon(game) ? context.getString(R.string.game_status_see_who_won) : context
                        .getString(R.string.game_status_resigned_opponent);
                break;
            case RESIGNED_USER:
                detailSting = shouldShowSeeWhoWon(game) ? context.getString(R.string.game_status_see_who_won) : context
                        .getString(R.string.game_status_resigned_user);
                break;
            // For declined invites, isDeclinedByOpponent decides whether the opponent's or the
            // user's declined text is shown.
            case INVITE_DECLINED_USER:
                detailSting = game.isDeclinedByOpponent() ? context.getString(R.string.game_status_invite_declined_opponent) : context
                        .getString(R.string.game_status_invite_declined_user);
                break;
        }

        return detailSting;
    }

    /**
     * This is an instance field, so each new adapter logs the Facebook cell view again.
     */
    private boolean facebookCellViewTracked;

    /**
     * The message depends on whether a Facebook session is open. With an open session the badge is
     * also hidden.
     */
    public final void bindFacebookDescription(FacebookBaseHolder holder)
    {
        if (ServiceLocator.getFacebookManager().isSessionOpen())
        {
            holder.messageView.setText(R.string.game_list_item_mfs_message_short);
            holder.badgeView.setVisibility(View.GONE);
        }
        else
        {
            holder.messageView.setText(R.string.game_list_item_facebook_login_description_short);
        }

        // Track the first view of the cell only once
        if (!facebookCellViewTracked)
        {
            // The flag is set before tracking, so repeated binds within this adapter log the view
            // only once.
            facebookCellViewTracked = true;
            ServiceLocator.getAnalytics().trackCount("flows", "fb_requests", "bulk_invites", "games_list_cell", "view", "", null);
        }
    }

    /**
     * Reads the current user's extended data entry "stats" as JSON and returns its "all_time"
     * object. Returns null when there is no user, no extended data or no stats entry, or when
     * parsing throws JSONException.
     */
    public final JSONObject getAllTimeStats()
    {
        WFUser currentUser = AppServices2.getUserSession().getCurrentUser();
        if (currentUser == null)
        {
            return null;
        }
        Map<String, String> extendedData = currentUser.getExtendedData();
        String stats;
        JSONObject statsObject;
        JSONObject allTime = null;
        if (extendedData != null)
        {
            stats = extendedData.get("stats");
            if (stats != null)
            {
                try
                {
                    statsObject = new JSONObject(stats);
                    allTime = (JSONObject)statsObject.get("all_time");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return allTime;
    }

    /**
     * Parses the value's string form as an integer. Returns 0 when the object is null, the key is
     * absent or reading throws JSONException. Example: {"num_wins": 7} gives 7 for num_wins and 0
     * for num_ties.
     */
    public final Integer getStatValue(JSONObject stats, String key)
    {
        Integer stat = 0;
        if (stats != null && stats.has(key))
        {
            Object rawStat = null;
            try
            {
                rawStat = stats.get(key);
                if (rawStat != null)
                {
                    stat = Integer.parseInt(rawStat.toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return stat;
    }

    @Override
    public String getSubtitleText(GameCell gameCell)
    {
        WFGame game = gameCell.game;

        // Uses the same guard as buildTimeLeftParts. Only games that are started, not over, on
        // someone's turn, have an update time, have non-negative days left and are not practice
        // games get a subtitle; all others get an empty string.
        if (game.isUnstarted() || game.isGameOver() || !(game.isYourTurn() || game.isTheirTurn()) || game.getUpdatedAt() == null
                || game.getDaysLeft() < 0 || game.isPracticeModeCreateType())
        {
            return "";
        }

        // The game's detail string is inserted into the last-move format.
        String timeAgoStr = gameCell.game.getDetailString(this.context, true);
        return context.getString(R.string.game_list_item_detail_last_move, timeAgoStr);
    }

    /**
     * Returns the time left until auto-resignation as four cumulative totals in the order days,
     * hours, minutes, seconds. Each is the whole remaining time in that unit, not a remainder, and
     * the list is empty when the guard fails. Example: with a 7-day limit and a last move 26 hours
     * ago, 604800000 − 93600000 ms leaves 511200 s, giving [5, 142, 8520, 511200].
     */
    public ArrayList<Integer> buildTimeLeftParts(GameCell gameCell)
    {
        ArrayList<Integer> timeLeft = new ArrayList<Integer>();
        WFGame game = gameCell.game;

        if (game.isUnstarted() || game.isGameOver() || !(game.isYourTurn() || game.isTheirTurn()) || game.getUpdatedAt() == null
                || game.getDaysLeft() < 0 || game.isPracticeModeCreateType())
        {
            return timeLeft;
        }

        // We want to minus the last move Time from the current time
        Date lastMoveDate = game.getUpdatedAt();
        long lastMoveTime = lastMoveDate != null ? lastMoveDate.getTime() : 0;

        // The current time comes from the device clock, so the countdown changes each time the row
        // is bound.
        long now = Calendar.getInstance().getTimeInMillis();

        // Get the number of days until you get auto resigned, based on the game type
        int daysToAutoResign = game.getCreateType().equals(WFGame.WFGameCreationType.Random)
                ? AppExperiments.getDaysToAutoResignMatchmaking()
                : AppExperiments.getDaysToAutoResignFriend();

        // currentTime - lastMoveTime will give you the time passed since the last move
        // The rest of the calculation is to subtract from the total amount of hours, minutes
        // and seconds before you get auto resigned
        int autoResignTotalSeconds = (int)(
			(TimeUnit.MILLISECONDS.convert(daysToAutoResign, TimeUnit.DAYS) - (now - lastMoveTime)) / 1000);

        // Integer division truncates toward zero, so once the limit has passed every part is zero
        // or negative. For example, −30 s gives 0 minutes, 0 hours and 0 days.
        int autoResignTotalMinutes = autoResignTotalSeconds / 60;
        int autoResignTotalHours = autoResignTotalMinutes / 60;
        int autoResignTotalDays = autoResignTotalHours / 24;

        // formatTimeLeft and bindGameDetails read index 0 as days, then hours, minutes and
        // seconds, so this order must be kept.
        timeLeft.add(autoResignTotalDays);
        timeLeft.add(autoResignTotalHours);
        timeLeft.add(autoResignTotalMinutes);
        timeLeft.add(autoResignTotalSeconds);

        return timeLeft;
    }

    /**
     * Recomputes the auto-resign limit by create type, then picks the largest unit whose value is
     * at least 1. Returns empty when the list is empty or the days reach the limit minus one, so a
     * move less than a day old shows no countdown. Example: with a 7-day limit, [5, 142, …] gives
     * the days text with "5", while [6, …] gives "".
     */
    public String formatTimeLeft(ArrayList<Integer> timeLeftParts, GameCell gameCell)
    {
        // Get the number of days until you get auto resigned, based on the game type
        int daysToAutoResign = gameCell.game.getCreateType().equals(WFGame.WFGameCreationType.Random) ?
                AppExperiments.getDaysToAutoResignMatchmaking() :
                AppExperiments.getDaysToAutoResignFriend();

        /* Check that timeLeftParts is not empty so it does not cause an array out of bounds */
        if (timeLeftParts.size() == 0 || timeLeftParts.get(0) >= daysToAutoResign - 1)
        {
            return "";
        }

        //Going to add the abbreviation and type of time to every string
        String timeLeft = (timeLeftParts.get(0) >= 1)
                ? context.getString(R.string.game_list_item_abbrev_days, String.valueOf(timeLeftParts.get(0)))
                : (timeLeftParts.get(1) >= 1)
                ? context.getString(R.string.game_list_item_abbrev_hours, String.valueOf(timeLeftParts.get(1)))
                : (timeLeftParts.get(2) >= 1)
                ? context.getString(R.string.game_list_item_abbrev_minutes, String.valueOf(timeLeftParts.get(2)))
                : (timeLeftParts.get(3) >= 1)
                ? context.getString(R.string.game_list_item_abbrev_seconds, String.valueOf(timeLeftParts.get(3)))
                : context.getString(R.string.game_list_item_detail_last_move_moments_ago);

        // When no unit reaches 1, as happens after the limit has passed, the moments-ago text is
        // wrapped in the days-left format instead.
        return context.getString(R.string.game_list_item_detail_days_left, timeLeft);
    }

    /**
     * After the base bind, computes the countdown, shows the label only when it is non-empty,
     * colours the clock by days left, makes the tile open the opponent's profile, and toggles the
     * crew badge.
     */
    @Override
    public void bindGameDetails(GameHolder holder, final GameCell gameCell)
    {
        super.bindGameDetails(holder, gameCell);
        GameItemViewHolder gameHolder = (GameItemViewHolder)holder;

        // Builds the time left for this game
        ArrayList<Integer> timeLeftParts;
        // An empty parts list produces an empty string from formatTimeLeft, which hides the label
        // and skips the clock colouring below.
        timeLeftParts = buildTimeLeftParts(gameCell);

        // This converts it to a string
        String timeLeft = formatTimeLeft(timeLeftParts, gameCell);

        // Finally set the text and the visibility of it
        gameHolder.detailTimeLeftView.setVisibility(timeLeft != null && timeLeft.length() > 0
                ? View.VISIBLE
                : View.GONE);

        gameHolder.detailTimeLeftView.setText(timeLeft);

        /* Clock Icon changes depending on if the game is close to getting auto-resigned */
        if (!timeLeftParts.isEmpty() && !gameCell.game.isUnstarted() && !gameCell.game.isGameOver()
                && gameCell.game.getUpdatedAt() != null)
        {
            // The thresholds use the cumulative day count: 0 or 1 day is red, 2 or 3 is orange,
            // and more is grey, so [5, …] is grey. Colours are applied even when the label is
            // hidden because formatTimeLeft returned empty.
            if (timeLeftParts.get(0) <= 1)
            {
                // The clock icon should be red if you have at most 1 day left to get auto resigned
                gameHolder.detailTimeLeftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock_red, 0, 0, 0);
                gameHolder.detailTimeLeftView.setTextColor(this.context.getResources().getColor(R.color.clock_red));
            }
            else if (timeLeftParts.get(0) <= 3)
            {
                // The clock icon should be orange if you have at most 3 days left to get auto resigned
                gameHolder.detailTimeLeftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock_orange, 0, 0, 0);
                gameHolder.detailTimeLeftView.setTextColor(this.context.getResources().getColor(R.color.clock_orange));
            }
            else
            {
                // Clock icon should be normal if it is more than 3 days till you get auto resigned
                gameHolder.detailTimeLeftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock, 0, 0, 0);
                gameHolder.detailTimeLeftView.setTextColor(this.context.getResources().getColor(R.color.clock_grey));
            }
        }

        // Make tile go to profile on item click
        holder.tileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the opponent's profile with source GAME_LIST, using the adapter's context
                // through the static getter.
                ChessProfilesActivity.launchForUser(getProfileContext(ChessGameListAdapter.this),
                        gameCell.game.getOpponentId(),
                        new ChessProfilesActivity.ProfileSource(0L, ChessProfilesActivity.ProfileSource.IncomingSource.GAME_LIST));
            }
        });

        // Determine if the Crew Badge or the Unread Chat Message Icon is shown
        int numNewChatMessages = gameCell.game.getNumberOfUnreadChatMessages();
        boolean hasChatHistory = AppServices2.getChatCenter().hasChatHistory(gameCell.game.getGameId());

        // Unread messages or any existing chat history both count as the chat icon showing, which
        // hides the crew badge.
        boolean showChatIcon = numNewChatMessages > 0 || hasChatHistory;

        // Crew Badge should show if the user is VIP & Unread Message/Chat Icon is not showing
        if (AppServices.isVip(gameCell.game.getOpponentId()) && !showChatIcon) {
            gameHolder.crewBadge.setVisibility(View.VISIBLE);
        } else {
            gameHolder.crewBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindGameCell(GameCell gameCell, View view, int position)
    {
        super.bindGameCell(gameCell, view, position);
        final GameHolder holder = (GameHolder)view.getTag();

        // Nudge Code
        WFUserPreferences prefs = AppServices2.getUserSession().getPreferences();
        // The icon shows only when the base bind left the nudge view visible and the preference
        // says this is the first time. NudgeClickListener clears the flag, so binds after a tap
        // hide the icon.
        boolean showFirstTimeNudgeView = holder.nudgeView.getVisibility() == View.VISIBLE &&
                prefs.isFirstTimeToSeeNudgeFtue();

        ((GameItemViewHolder)holder).nudgeNotificationIcon.setVisibility(
                (showFirstTimeNudgeView) ? View.VISIBLE : View.GONE);

        if (showFirstTimeNudgeView) {
            // A new listener is made on each such bind and keeps this row's holder, cell and
            // preferences for the prompt.
            holder.nudgeView.setOnClickListener(new NudgeClickListener(this, holder, gameCell, prefs));
        }
    }

    @Override
    public void bindCustomDialog(CustomDialogCell customDialogCell, View view)
    {
        WFCustomServerDialog dialog = customDialogCell.dialog;
        if (dialog == null)
        {
            return;
        }
        // Only the rate-in-app-store dialog is bound here. It gets a lazily cached holder, the
        // cell's background, the header and detail texts, a heart image and a hidden progress bar.
        // Other types go to the base class, and a null dialog binds nothing.
        if (dialog.getType() == WFCustomServerDialog.MessageType.RATE_IN_APP_STORE)
        {
            CustomDialogHolder holder = (CustomDialogHolder)view.getTag();
            if (holder == null)
            {
                holder = new CustomDialogHolder(view);
                view.setTag(holder);
            }

            holder.panelContainer.setBackgroundResource(customDialogCell.backgroundId);
            holder.progressBar.setVisibility(View.GONE);

            holder.titleView.setText(dialog.getCellHeaderText());
            holder.detailsView.setText(dialog.getCellDetailText());
            holder.progressBar.setVisibility(View.GONE);

            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.heart_tile);
        }
        else
        {
            super.bindCustomDialog(customDialogCell, view);
        }
    }

    @Override
    public void bindFacebook(FacebookCell facebookCell, View view)
    {
        super.bindFacebook(facebookCell, view);
        // Both Facebook cell types reuse the base binding, then replace the description and log
        // the first view.
        bindFacebookDescription((FacebookBaseHolder) view.getTag());
    }

    @Override
    public void bindFacebookWhatsapp(FacebookCell facebookCell, View view)
    {
        super.bindFacebookWhatsapp(facebookCell, view);
        bindFacebookDescription((FacebookBaseHolder) view.getTag());
    }

    // Get Listeners for NudgeClickListener Inner Class

    public static Callbacks getProfileCallback(ChessGameListAdapter adapter) {
        // These static getters give NudgeClickListener and the anonymous click handlers access to
        // the adapter's listener and context. Every callback getter returns the same listener.
        return adapter.listener;
    }

    public static Context getActivityContext(ChessGameListAdapter adapter) {
        return adapter.context;
    }

    public static void rebindGameItem(ChessGameListAdapter adapter, GameHolder holder, View view, WFGame game) {
        // Delegates to the base animateRemoveGame with the given holder, view and game.
        // NudgeDialogListener calls this when the nudge prompt is accepted.
        adapter.animateRemoveGame(holder, view, game);
    }

    @Override
    public boolean shouldShowMoveBadge() {
        // Move badges are enabled unconditionally for this list.
        return true;
    }

    //Getters for profile Inner Class
    public static Context getProfileContext(ChessGameListAdapter adapter) {
        return adapter.context;
    }

    //Getters for ChallengerInner Class
    public static Callbacks getInviteCallback(ChessGameListAdapter adapter) {
        return adapter.listener;
    }

    public static Callbacks getChallengeCallback(ChessGameListAdapter adapter) {
        return adapter.listener;
    }

    //Getters for RematchButtonInner Class
    public static Callbacks getRematchCallback(ChessGameListAdapter adapter) {
        return adapter.listener;
    }

    public static Callbacks getPlayingNowCallback(ChessGameListAdapter adapter) {
        return adapter.listener;
    }
}
