/*
 * Specialises the shared game list adapter for chess rows: practice tiles, time-left countdowns,
 * status and detail lines, the win/loss/draw header, the Facebook footer prompt, a rate-the-app
 * dialog cell and the playing-now row. Each game row gets a ChessGameListItemHolder. Click
 * listeners created here keep a reference to the adapter so they can call back into its listener.
 * getTimeLeftParts computes the remaining time that formatTimeLeft turns into text and
 * bindGameItem uses to pick the clock colour. ChessAppConfig state checks decide which playing-now
 * features appear. Player stats for that row arrive later through WinLossStatsCallback and
 * SkillRatingCallback3, which write into the same cell by slot index.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ChessGameListAdapter extends GameListAdapter
{
    public ChessGameListAdapter(Context context)
    {
        super(context);
    }
    
    @Override
    protected void applyPracticeIcon(GameTileViewHolder tileHolder, WFGame game)
    {
        // The background is cleared first so none from an earlier bind remains; practice games get
        // the practice icon with letter and value hidden, and all other games get a blank tile.
        tileHolder.tileImage.setBackgroundResource(0);
        
        if (!game.isPracticeModeCreateType())
        {
            tileHolder.tileImage.setImageResource(R.drawable.blank_tile);
        } else
        {
            tileHolder.tileImage.setImageResource(R.drawable.game_create_list_icon_practice);
            tileHolder.tileLetterView.setVisibility(View.GONE);
            tileHolder.tileValueView.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void hideSecondaryIcon(GameTileViewHolder tileHolder, LetterTile letterTile, WFGame game)
    {
        // Chess tiles show no value, so both hide paths also hide the value view after the base
        // behaviour runs.
        super.hideSecondaryIcon(tileHolder, letterTile, game);
        tileHolder.tileValueView.setVisibility(View.GONE);
    }
    
    @Override
    protected void hideAdditionalIcon(GameTileViewHolder tileHolder, WFGame game)
    {
        super.hideAdditionalIcon(tileHolder, game);
        tileHolder.tileValueView.setVisibility(View.GONE);
    }
    
    @Override
    protected boolean usesChessLayout()
    {
        return true;
    }
    
    @Override
    protected GameItemHolder createItemHolder(View view)
    {
        return new ChessGameListItemHolder(this, view);
    }
    
    @Override
    protected void bindNudgeBanner(GameCell gameItem, View view, int position)
    {
        // This must run after the base binding because it reads the banner visibility that the
        // base set on nudgeView.
        super.bindNudgeBanner(gameItem, view, position);
        GameItemHolder holder = (GameItemHolder)view.getTag();
        WFUserPreferences preferences = ManagerLocator.getUserManager().getPreferences();
        boolean showNudge = holder.nudgeView.getVisibility() == View.VISIBLE;
        // The icon and its prompt show only when the banner is visible and the first-time
        // preference is still true; NudgePromptClickListener clears that preference once tapped.
        if (showNudge && preferences.isFirstTimeToSeeNudgeFtue())
        {
            // only show nudge ftue prompt the first time
            showNudge = true;
        } else
        {
            showNudge = false;
        }
        ChessGameListItemHolder chessHolder = (ChessGameListItemHolder)holder;
        chessHolder.nudgeIconView.setVisibility(showNudge ? View.VISIBLE : View.GONE);
        if (showNudge)
        {
            // The prompt listener is attached only in this case.
            holder.nudgeView.setOnClickListener(new NudgePromptClickListener(this, holder, gameItem, preferences));
        }
    }
    
    @Override
    protected void bindGameItem(GameItemHolder holder, GameCell gameItem)
    {
        super.bindGameItem(holder, gameItem);
        ChessGameListItemHolder chessHolder = (ChessGameListItemHolder)holder;
        // An empty list means the game has no running clock; formatTimeLeft then returns an empty
        // string, which hides the view.
        ArrayList<Integer> timeLeftArray = getTimeLeftParts(gameItem);
        String timeLeftString = formatTimeLeft(timeLeftArray, gameItem);
        chessHolder.timeLeftView.setVisibility(timeLeftString != null && timeLeftString.length() > 0 ? View.VISIBLE : View.GONE);
        chessHolder.timeLeftView.setText(timeLeftString);
        if (!timeLeftArray.isEmpty() && !gameItem.game.isUnstarted() && !gameItem.game.isGameOver() && gameItem.game.getUpdatedAt() != null)
        {
            // Colour follows whole days left at index 0: 1 or less is red, 2 or 3 is orange, 4 or
            // more is grey; for example, 51 hours left is 2 days and shows orange.
            if (timeLeftArray.get(0).intValue() <= 1)
            {
                chessHolder.timeLeftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock_red, 0, 0, 0);
                chessHolder.timeLeftView.setTextColor(context.getResources().getColor(R.color.clock_red));
            } else
            if (timeLeftArray.get(0).intValue() <= 3)
            {
                chessHolder.timeLeftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock_orange, 0, 0, 0);
                chessHolder.timeLeftView.setTextColor(context.getResources().getColor(R.color.clock_orange));
            } else
            {
                chessHolder.timeLeftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock, 0, 0, 0);
                chessHolder.timeLeftView.setTextColor(context.getResources().getColor(R.color.clock_grey));
            }
        }
        // Tapping the tile image opens the opponent's profile.
        chessHolder.tileImage.setOnClickListener(new OpponentProfileClickListener2(this, gameItem));
        
        // CREW
        int unreadChatCount = gameItem.game.getNumberOfUnreadChatMessages();
        boolean hasChatActivity = ManagerLocator.getChatManager().hasChatActivity(gameItem.game.getGameId());
        // Chat counts as active when the game has unread messages or the chat manager reports
        // activity for its id.
        boolean chatIsActive = unreadChatCount > 0 || hasChatActivity;
        
        boolean opponentIsVip = ChessSession.isVip(gameItem.game.getOpponentId());
        
        // The crew badge marks a VIP opponent but is hidden while chat is active.
        if (opponentIsVip && !chatIsActive) {
        	chessHolder.crewBadgeView.setVisibility(View.VISIBLE);
        } else {
        	chessHolder.crewBadgeView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public String getStatusText(GameCell gameItem)
    {
        // A move being sent with a timer reads as sending. A finished game gets a result string
        // unless shouldHideStatus is true. Otherwise any game with an update time gets an empty
        // status, and anything left keeps the no-moves text.
        Resources res = context.getResources();
        WFGame game = gameItem.game;
        if (game.getDisplayState() == WFGame.WFGameDisplayState.MOVE_USER && gameItem.hasTimer)
        {
            return res.getString(R.string.game_move_sending);
        }
        String status = context.getString(R.string.game_list_item_detail_no_moves);
        WFGame.WFGameDisplayState state = game.getDisplayState();
        if (game.isGameOver() && !shouldHideStatus())
        {
            // Game-over states not listed here keep the no-moves text.
            switch (state)
            {
            case WON_OPPONENT:
                status = isSeeWhoWon(game) ? context.getString(R.string.game_status_see_who_won) : context.getString(R.string.game_status_won_opponent);
                break;

            case WON_USER:
                status = context.getString(R.string.game_status_won_user);
                break;
                
            case RESIGNED_USER:
                if (!isSeeWhoWon(game))
                {
                    status = context.getString(R.string.game_status_resigned_user);
                } else
                {
                    status = context.getString(R.string.game_status_see_who_won);
                }
                break;

            case RESIGNED_OPPONENT:
                if (!isSeeWhoWon(game))
                {
                    status = context.getString(R.string.game_status_resigned_opponent);
                } else
                {
                    status = context.getString(R.string.game_status_see_who_won);
                }
                break;

            case DRAW:
                // A drawReason in custom data replaces the generic draw label, and the see-who-won
                // text overrides both.
                status = context.getString(R.string.Draw);
                Map<String, String> customData = game.getCustomData();
                if (customData != null && customData.get("drawReason") != null)
                {
                    status = customData.get("drawReason");
                }
                if (isSeeWhoWon(game))
                {
                    status = context.getString(R.string.game_status_see_who_won);
                }
                break;

            case INVITE_DECLINED_USER:
                // One display state covers both sides; isDeclinedByOpponent picks the wording.
                status = context.getString(game.isDeclinedByOpponent() ? R.string.game_status_invite_declined_opponent : R.string.game_status_invite_declined_user);
                break;
                
            default:
                break;
            }
        } else
        if (game.getUpdatedAt() != null)
        {
            status = "";
        }
        return status;
    }
    
    @Override
    protected void bindStatsHeader(View view)
    {
        // Fills the header from the current user's all-time stats; each count shows 0 when stats
        // are missing, and each view is null-checked before use.
        GameListStatsHolder statsCell = new GameListStatsHolder(this, view);
        if (statsCell.statsView != null)
        {
            // The stats view is disabled so it does not act as an interactive item.
            statsCell.statsView.setEnabled(false);
        }
        Integer wins = Integer.valueOf(0);
        Integer losses = Integer.valueOf(0);
        Integer draws = Integer.valueOf(0);
        JSONObject jsonObject = getUserStats();
        if (jsonObject != null)
        {
            losses = getStatInt(jsonObject, "num_losses");
            draws = getStatInt(jsonObject, "num_ties");
            wins = getStatInt(jsonObject, "num_wins");
        }
        if (statsCell.winsView != null)
        {
            statsCell.winsView.setText(wins.toString());
        }
        if (statsCell.lossesView != null)
        {
            statsCell.lossesView.setText(losses.toString());
        }
        if (statsCell.drawsView != null)
        {
            statsCell.drawsView.setText(draws.toString());
        }
    }

    private Integer getStatInt(JSONObject jsonObject, String key)
    {
        // Reads the value through its string form, so a number 12 and a string "12" both give 12;
        // a missing key or a JSONException leaves 0.
        Integer value = Integer.valueOf(0);
        if (jsonObject != null && jsonObject.has(key))
        {
            try
            {
                Object valObj = jsonObject.get(key);
                if (valObj != null)
                {
                    value = Integer.valueOf(Integer.parseInt(valObj.toString()));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return value;
    }

    private JSONObject getUserStats()
    {
        // Parses the current user's extended-data entry "stats" as JSON and returns its "all_time"
        // object, for example {"all_time":{"num_wins":5}}. Returns null when there is no user, no
        // extended data or no stats entry, or when parsing fails.
        JSONObject stats = null;
        WFUser user = ManagerLocator.getUserManager().getCurrentUser();
        if (user != null)
        {
            Map<String, String> extendedData = user.getExtendedData();
            if (extendedData != null)
            {
                String rawStats = extendedData.get("stats");
                if (rawStats != null)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(rawStats);
                        if (jsonObject != null)
                        {
                            stats = (JSONObject)jsonObject.get("all_time");
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return stats;
    }

    @Override
    protected String getDetailText(GameCell gameItem) {
        WFGame game = gameItem.game;
        // The last-move detail appears only for started, unfinished, non-practice games on either
        // player's turn that have an update time and non-negative days left; getTimeLeftParts
        // applies the same test.
        String detailsTextString = "";
        if (!game.isUnstarted() && !game.isGameOver() && (game.isYourTurn() || game.isTheirTurn())
                && game.getUpdatedAt() != null
                && game.getDaysLeft() >= 0 && !game.isPracticeModeCreateType()) {
            String displayName = gameItem.game.getDetailString(context, true);
            detailsTextString = context.getString(R.string.game_list_item_detail_last_move, displayName);
        }
        return detailsTextString;
    }

    // time left before auto-resign, as total days, hours, minutes and seconds
    protected ArrayList<Integer> getTimeLeftParts(GameCell gameItem) {
        // Each entry is a total, not a remainder: with a 3-day limit and a last move 21 hours ago,
        // 183600000 ms remain, giving [2, 51, 3060, 183600]. The list stays empty when the game
        // has no running clock.
        ArrayList<Integer> timeLeftArray = new ArrayList<Integer>();
        WFGame game = gameItem.game;
        if (!game.isUnstarted() && !game.isGameOver() && (game.isYourTurn() || game.isTheirTurn())
                && game.getUpdatedAt() != null
                && game.getDaysLeft() >= 0 && !game.isPracticeModeCreateType()) {
            Date lastMove = game.getUpdatedAt();
            long lastMoveMilliseconds = 0;
            if (lastMove != null) {
                lastMoveMilliseconds = lastMove.getTime();
            }

            long currentTimeMilliseconds;
            currentTimeMilliseconds = Calendar.getInstance().getTimeInMillis();

            // Random (matchmade) games and friend games use separate auto-resign limits from
            // ChessAppConfig.
            int totalDaysToAutoResign = game.getCreateType().equals(WFGameCreationType.Random)
                    ? ChessAppConfig.getDaysToAutoResignMatchmaking()
                    : ChessAppConfig.getDaysToAutoResignFriend();
            long autoResignGameLengthMilliseconds = TimeUnit.MILLISECONDS.convert(totalDaysToAutoResign, TimeUnit.DAYS);
            // Time since the last move is taken off the full limit; once overdue this goes
            // negative, and the integer divisions truncate toward zero, so the parts become zero
            // or negative.
            long timeLeftMilliseconds = autoResignGameLengthMilliseconds - (currentTimeMilliseconds - lastMoveMilliseconds);
            int timeLeftSeconds = (int) (timeLeftMilliseconds / 1000);
            int timeLeftMinutes = timeLeftSeconds / 60;
            int timeLeftHours = timeLeftMinutes / 60;
            int timeLeftDays = timeLeftHours / 24;
            timeLeftArray.add(timeLeftDays);
            timeLeftArray.add(timeLeftHours);
            timeLeftArray.add(timeLeftMinutes);
            timeLeftArray.add(timeLeftSeconds);
        }
        return timeLeftArray;
    }

    protected String formatTimeLeft(ArrayList<Integer> timeLeftArray, GameCell gameItem) {
        // Text appears only near the end: the warning threshold is one day below the limit, so
        // with a 3-day limit daysToWarning is 2 and only 1 or fewer whole days left are shown.
        int daysToWarning = gameItem.game.getCreateType().equals(WFGameCreationType.Random)
                ? ChessAppConfig.getDaysToAutoResignMatchmaking() - 1
                : ChessAppConfig.getDaysToAutoResignFriend() - 1;
        String timeLeftString = "";
        if (timeLeftArray.size() != 0 && timeLeftArray.get(0) < daysToWarning) {
            String timeDetail;
            // Uses the largest unit that is at least 1; for example, [0, 5, 300, 18000] shows 5
            // hours. When every part is below 1, the moments-ago string is used.
            if (timeLeftArray.get(0) >= 1) {
                timeDetail = context.getString(R.string.game_list_item_abbrev_days, String.valueOf(timeLeftArray.get(0)));
            } else if (timeLeftArray.get(1) >= 1) {
                timeDetail = context.getString(R.string.game_list_item_abbrev_hours, String.valueOf(timeLeftArray.get(1)));
            } else if (timeLeftArray.get(2) >= 1) {
                timeDetail = context.getString(R.string.game_list_item_abbrev_minutes, String.valueOf(timeLeftArray.get(2)));
            } else if (timeLeftArray.get(3) >= 1) {
                timeDetail = context.getString(R.string.game_list_item_abbrev_seconds, String.valueOf(timeLeftArray.get(3)));
            } else {
                timeDetail = context.getString(R.string.game_list_item_detail_last_move_moments_ago);
            }
            // The chosen unit text is wrapped in the days-left format.
            timeLeftString = context.getString(R.string.game_list_item_detail_days_left, timeDetail);
        }
        return timeLeftString;
    }
    
    @Override
    public String getPracticeTitle(GameCell gameItem, String gameTitle) {
        String title = gameTitle;
        // For a practice game with custom data, practiceModeDifficulty 1 to 4 appends a label; for
        // example, "2" gives title + " - " + the intermediate label. A missing value counts as 0
        // and, like any other number, leaves the title unchanged without calling the base method.
        if (gameItem.game.isPracticeModeCreateType()) {
            Map<String, String> customData = gameItem.game.getCustomData();
            if (customData != null) {
                String difficulty = customData.get("practiceModeDifficulty");
                int difficultyInt = Integer.parseInt((difficulty == null) ? "0" : difficulty);
                switch (difficultyInt) {
                case 1:
                    title = title + " - " + context.getString(R.string.practice_mode_dialog_beginner);
                    break;
                case 2:
                    title = title + " - " + context.getString(R.string.practice_mode_dialog_intermediate);
                    break;
                case 3:
                    title = title + " - " + context.getString(R.string.practice_mode_dialog_expert);
                    break;
                case 4:
                    title = title + " - " + context.getString(R.string.practice_mode_dialog_impossible);
                    break;
                }
                return title;
            }
        }
        // Non-practice games, and practice games without custom data, use the base title.
        title = super.getPracticeTitle(gameItem, gameTitle);
        return title;
    }

    @Override
    protected void bindFooter(CustomDialogItemFooter dialogFooter, View view) {
        // Both footer variants read a Facebook holder from the view's tag after the base binding
        // and share bindFacebookPrompt.
        super.bindFooter(dialogFooter, view);
        FacebookItemHolder facebookCell = (FacebookItemHolder) view.getTag();
        bindFacebookPrompt(facebookCell);
    }
    
    @Override
    protected void bindEmptyFooter(CustomDialogItemFooter dialogFooter, View convertView) {
        super.bindEmptyFooter(dialogFooter, convertView);
        FacebookItemHolder facebookCell = (FacebookItemHolder) convertView.getTag();
        bindFacebookPrompt(facebookCell);
    }
    
    private void bindFacebookPrompt(FacebookItemHolder facebookCell) {
        boolean loggedIn = ServiceLocator.getFacebookManager().isConnected();
        // Connected users see the short friend message with the badge hidden; everyone else sees
        // the login description.
        if (loggedIn) { // Show different prompt when logged in.
            facebookCell.messageView.setText(R.string.game_list_item_mfs_message_short);
            facebookCell.badgeView.setVisibility(View.GONE);
        } else {
            facebookCell.messageView.setText(R.string.game_list_item_facebook_login_description_short);
        }
        
        // The view event is sent once: setting bulkInviteTracked first makes later binds skip it.
        if (!bulkInviteTracked) {
            bulkInviteTracked = true;
            ServiceLocator.getAnalytics().trackEvent("flows", "fb_requests", "bulk_invites", "games_list_cell", "view", "", null);
        }
    }

    @Override
    public void hideHeaderButton(FacebookItemHolder facebookCell, int position) {
        facebookCell.badgeView.setVisibility(View.GONE);
    }
    
    @Override
    protected void bindCustomDialogCell(CustomDialogItem dialogItem, View convertView) {
        // Rate-in-app-store dialogs get a custom cell with the heart tile and no progress bar, and
        // every other type goes to the base binding; a null dialog binds nothing.
        WFCustomServerDialog customDialog = dialogItem.dialog;
        if (customDialog == null) return;
        if (customDialog.getType() == WFCustomServerDialog.MessageType.RATE_IN_APP_STORE)
        {
            CustomDialogHolder holder = (CustomDialogHolder)convertView.getTag();
            // The holder is created on first bind and kept in the view tag for reuse.
            if (holder == null)
            {
                holder = new CustomDialogHolder(this, convertView);
                convertView.setTag(holder);
            }
            holder.panel.setBackgroundResource(dialogItem.backgroundResId);
            holder.progressBar.setVisibility(View.GONE);
            holder.titleView.setText(customDialog.getCellHeaderText());
            holder.detailsView.setText(customDialog.getCellDetailText());
            holder.progressBar.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.heart_tile);
        } else
        {
            super.bindCustomDialogCell(dialogItem, convertView);
        }
    }

    @Override
    protected PlayingNowViewHolder createPlayingNowHolder(View convertView) {
        return new PlayingNowCell(this, convertView);
    }
    
    @Override
    protected void bindPlayingNow(View convertView) {
        // After the base binding, fills each playing-now slot for the current page: defaults,
        // click targets and VIP markers chosen by config state, then starts the asynchronous stats
        // loads.
        super.bindPlayingNow(convertView);

        PlayingNowCell playingNowCell = (PlayingNowCell) convertView.getTag();
        
        int currentPage = ManagerLocator.getPlayingNowManager().getCurrentPage();

        // Only isEarlyState shows the play icon; resource 0 clears the image.
        int auxIconDrawable = ChessAppConfig.isEarlyState() ? R.drawable.playing_now_play : 0;
        
        playingNowCell.titleText.setText(R.string.playing_now_title_variant_7);

        if (playingNowCell != null)
        {
            List<Long> userIdList = new ArrayList<Long>();
            
            for (int i = 0; i < playingNowCell.cellCount; i++)
            {
                // Defaults are set before the user lookup, so they apply even to a slot with no
                // user.
                playingNowCell.userImages[i].setDefaultDrawableResourceId(R.drawable.transparent);
                playingNowCell.auxIcons[i].setImageResource(auxIconDrawable);
                // In mid-state configs the slot shows "-" until WinLossStatsCallback fills in real
                // counts.
                if (ChessAppConfig.isMidState()) {
                    playingNowCell.winsTexts[i].setText("-");
                    playingNowCell.lossesTexts[i].setText("-");
                }
                
                WFUser u = ManagerLocator.getPlayingNowManager().getPlayingNowUser(currentPage, i);
                // The return ends the whole method, not just this slot: later slots are not bound
                // and neither stats load below is started.
                if (u == null) {
                    playingNowCell.onlineIndicators[i].setVisibility(View.GONE);
                    playingNowCell.auxIcons[i].setVisibility(View.GONE);
                    return;
                }
                
                // The id list's order matches the slot index, and both stats callbacks read ids by
                // position.
                userIdList.add(u.getUserId());

                playingNowCell.cellViews[i].setOnClickListener(new InviteUserClickListener(this, u));
                
                // Only when isStateTwoThreeOrFive is true does the start-game button get a
                // challenge listener here.
                if (ChessAppConfig.isStateTwoThreeOrFive()) {
                	playingNowCell.startGameButtons[i].setOnClickListener(new ChallengeUserClickListener(this, u));
                }
                
                // When isUpToStateTwo is true, VIPs are marked by swapping the online-indicator
                // image; otherwise the crew badge marks them.
                if (ChessAppConfig.isUpToStateTwo()) {
                    if (ChessSession.isVip(u.getUserId())) {
                        ((ImageView)playingNowCell.onlineIndicators[i]).setImageResource(R.drawable.vip);
                    }
                    else {
                        ((ImageView)playingNowCell.onlineIndicators[i]).setImageResource(R.drawable.game_list_item_chat_bubble_right_9p);
                    }
                } else {
                	boolean userIsVip = ChessSession.isVip(u.getUserId());
                	
                	if (userIsVip) {
                    	playingNowCell.crewBadges[i].setVisibility(View.VISIBLE);
                    } else {
                    	playingNowCell.crewBadges[i].setVisibility(View.GONE);
                    }
                	
                }
            }
            
            // Both loads use the same ordered id list, and their callbacks write into this same
            // cell.
            if (ChessAppConfig.isMidState()) {
            	PlayerStatsMapCallback statsCallback = new WinLossStatsCallback(this, playingNowCell, userIdList);
            	ChessSession.getStatsLoader().loadStats(userIdList, statsCallback);
            }

            if (ChessAppConfig.isLateState()) {
            	InfoMapListener skillRatingCallback = new SkillRatingCallback3(this, userIdList, playingNowCell);
            	ChessSession.getStatsLoader().loadSkillRatings(userIdList, skillRatingCallback);
            }
        }
    }

    @Override
    protected void bindUsernameHeader(View view)
    {
        // Reuses the holder stored in the view tag and creates it on first bind; with no current
        // user, the text and icon are left unchanged.
        GameListPlayerCell userNameCell = (GameListPlayerCell)view.getTag();
        if (userNameCell == null)
        {
            userNameCell = new GameListPlayerCell(this, view);
            view.setTag(userNameCell);
        }
        WFUser currentUser = ManagerLocator.getUserManager().getCurrentUser();
        if (currentUser != null)
        {
            String usernameString = context.getResources().getString(R.string.game_list_my_username, currentUser.getName());
            userNameCell.usernameView.setText(usernameString);
            userNameCell.profileIcon.setupForUser(currentUser);
        }
    }
}
