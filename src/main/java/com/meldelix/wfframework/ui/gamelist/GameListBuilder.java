/*
 * Builds the ordered list of row descriptors that the game list screen renders, where each cell
 * carries a layout resource, an enabled flag and a background drawable picked from its position
 * inside a section. buildGameList lays out the whole screen from top to bottom. It reads game
 * lists from the map under the keys "dc", "your", "their" and "over", and it asks the overridable
 * hook methods which optional rows to show. Header alignment alternates through a headerIsRight
 * flag that is passed into the section helpers and handed back updated. Inside the your-move
 * section a local flag records whether a row was already added, so the first row gets a first-tab
 * background and later rows a middle one. The builder keeps the last custom dialog type, the last
 * promo id and a WhatsApp flag across builds, so repeated rebuilds do not resend the same tracking
 * events.
 */
package com.meldelix.wfframework.ui.gamelist;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.FacebookInviteManager;
import com.meldelix.chess.TrackingEvent;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFWebViewConfig;
import com.meldelix.wfframework.ui.general.WebviewWrapperRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Variants customize the list by overriding the hook methods or by setting the public fields
 * before calling buildGameList; the instance keeps tracking state between builds.
 */
public class GameListBuilder {

    // Knobs for variants of the list
    public boolean rightAlignHeaders = true;
    /**
     * The default is replaced in the constructor, so the value seen after construction is the
     * computed one.
     */
    public boolean canInviteFacebookFriends = false;
    /**
     * Read through shouldExpandAllSections, which supplies the expanded flag for the their-move
     * rows and helps decide it for the games-over rows.
     */
    public boolean expandAllSections = false;
    /**
     * Chooses where the incentivized ad row goes: right under the create-game header, or as the
     * first row of the your-move section. Both checks in buildGameList also require
     * isIncentivizedAdEnabled.
     */
    public IncentivePlacement sectionPlacement = IncentivePlacement.YOUR_MOVE_SECTION;

    public enum IncentivePlacement {
        BELOW_CREATE_GAME_BUTTON,
        YOUR_MOVE_SECTION
    }


    /**
     * Both start null, so the first promo dialog seen by this builder always sends its "viewed"
     * event; later builds send it again only when the type or the promo id changes.
     */
    public WFCustomServerDialog.MessageType lastDialogType;
    public String lastXpromoId;
    /**
     * Set by trackWhatsAppInviteView, so the WhatsApp invite view event goes out at most once per
     * builder instance.
     */
    public boolean whatsAppInviteTracked = false;

    /**
     * Each constant pairs a layout resource with whether cells of that type report themselves
     * enabled. HEADER and HEADER_RIGHT share one layout and differ only by ordinal, and
     * DAILYCHALLENGE reuses the game cell layout.
     */
    public enum CellType {
        CUSTOM_DIALOG(R.layout.game_list_item_custom_dialog),
        FACEBOOKSMS(R.layout.game_list_item_facebook_sms),
        FACEBOOKWHATSAPP(R.layout.game_list_item_facebook_whatsapp),
        FACEBOOK(R.layout.game_list_item_facebook),
        WELCOME(R.layout.game_list_item_welcome),
        MOVE_WAITING(R.layout.game_list_item_move_waiting, false),
        SMART_MATCH(R.layout.game_create_list_item),
        INSTABOT(R.layout.game_list_item_instabot),
        GAME_CREATE_HEADER(R.layout.game_list_item_game_create_header),
        HEADER(R.layout.game_list_item_section_header, false),
        HEADER_RIGHT(R.layout.game_list_item_section_header, false),
        GAME_CELL(R.layout.game_list_item_game_cell),
        SUGGESTED_FRIEND(R.layout.game_list_item_suggested_friend),
        LEGAL(R.layout.game_list_item_legal, false),
        USER_INFO_FOOTER(R.layout.game_list_item_user_info_footer),
        LEADERBOARD_CONTENT(R.layout.game_list_item_leaderboard),
        FREE_MELDELIX_GAMES(R.layout.game_list_item_free_games),
        SETTINGS(R.layout.game_list_item_settings),
        STORE(R.layout.game_list_item_store),
        SPIN(R.layout.game_list_item_spin),
        SMS_INVITE(R.layout.game_list_item_sms),
        MFS_INVITE(R.layout.game_list_item_multiple_fb_invite),
        INCENTIVIZED_AD(R.layout.game_list_item_incentivized),
        INLINE_XPROMO(R.layout.game_list_item_inline_xpromo),
        DAILYCHALLENGE(R.layout.game_list_item_game_cell),
        WEB_VIEW_CELL(R.layout.game_list_item_webview_cell),
        PLAYING_NOW(R.layout.game_list_item_playing_now),
        /**
         * Layout id 0 and disabled; no builder method in this class creates it.
         */
        HIDDEN(0, false);

        public final boolean mIsEnabled;
        public final int layoutId;
        /**
         * The one-argument form below delegates here with isEnabled true, so only the constants
         * that pass false are disabled.
         */
        CellType(int layoutId, final boolean isEnabled) {
            this.layoutId = layoutId;
            this.mIsEnabled = isEnabled;
        }

        CellType(int layoutId) {
            this(layoutId, true);
        }

        public int getLayoutId() {
            return layoutId;
        }
        /**
         * Same result as getLayoutId. A null type throws NullPointerException, so ListCell
         * construction fails on a null cellType.
         */
        public static int layoutIdOf(final CellType type) {
            return type.getLayoutId();
        }
    }


    /**
     * Inner, non-static class: every cell needs an enclosing GameListBuilder, so cells are created
     * inside builder methods. layoutId, typeOrdinal and enabled are captured at construction, so
     * reassigning the public cellType later does not update them.
     */
    public class ListCell {

        /**
         * -1 marks a row with no background. buildGameList may overwrite this field on the last
         * row added when the your-move section ends early.
         */
        public int backgroundId = -1;
        public CellType cellType;

        public final int layoutId;
        public final int typeOrdinal;
        public final boolean enabled;

        public ListCell(final CellType cellType) {
            this(cellType, -1);
        }

        public ListCell(final CellType cellType, int backgroundId) {
            this.cellType = cellType;
            this.layoutId = CellType.layoutIdOf(cellType);
            this.typeOrdinal = cellType.ordinal();
            this.enabled = cellType.mIsEnabled;
            this.backgroundId = backgroundId;
        }

        public int getTypeOrdinal() {
            return typeOrdinal;
        }

        public int getLayoutId() {
            return layoutId;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public String toString() {
            // The null check covers a cellType field set to null after construction, since the
            // constructor itself needs a non-null type.
            return cellType != null ? cellType.toString() : super.toString();
        }
    }

    public class HeaderCell extends ListCell {
        public String title;

        public HeaderCell(final CellType cellType) {
            super(cellType);
        }
    }

    /**
     * Filled in by buildGameCells, which sets every public field except statusText before handing
     * the cell to onGameCellCreated.
     */
    public class GameCell extends ListCell {
        public GameRowState moveState;
        public WFGame game;
        public boolean gameOver = false;
        public boolean hasMessages = false;
        public boolean hasRematch = false;

        public String statusText = null;

        public GameCell(final CellType cellType, int backgroundId) {
            super(cellType, backgroundId);
        }
    }

    public class CustomDialogCell extends ListCell {
        public WFCustomServerDialog dialog;

        public CustomDialogCell(final CellType cellType, int backgroundId, WFCustomServerDialog dialog) {
            super(cellType, backgroundId);
            this.dialog = dialog;
        }
    }

    public class FacebookCell extends ListCell {
        public boolean friendsAvailable;

        public FacebookCell(final CellType cellType, int backgroundId, boolean friendsAvailable) {
            super(cellType, backgroundId);
            this.friendsAvailable = friendsAvailable;
        }
    }

    public class SuggestedFriendCell extends ListCell {
        public WFSuggestedFriend friend;

        public SuggestedFriendCell(final CellType cellType, int backgroundId) {
            super(cellType, backgroundId);
        }
    }

    public class FacebookSmsCell extends ListCell {
        public boolean facebookEnabled;
        public boolean smsEnabled;

        public FacebookSmsCell(final CellType cellType, int backgroundId) {
            super(cellType, backgroundId);
        }
    }

    /**
     * Collapses a game's display state into the states a row can show; resignations fold into a
     * win for the other side.
     */
    public enum GameRowState {
        MOVE_USER,
        MOVE_SEARCHING,
        MOVE_OPPONENT,
        WON_OPPONENT,
        WON_USER,
        INVITE_DECLINED_USER,
        INVITE_DECLINED_OPPONENT,
        DRAW,
        OUT_OF_SYNC
    }

    /**
     * Evaluated once, so a Facebook session or friend count that changes later is not reflected
     * until a new builder is made. Invites are allowed when there is no current session, or when
     * the user has at least one friend.
     */
    public GameListBuilder() {
        canInviteFacebookFriends = (AppServices2.getFacebookService().getCurrentSession() == null
                || AppServices2.getUserCenter().getFriendCount() > 0);
    }

    /* ======================================================================
     * Core
     * ======================================================================
     */

    public final List<ListCell> buildGameCells(final Context context,
                                               final boolean expanded,
                                               final List<WFGame> games,
                                               final boolean includeMessages,
                                               final boolean overOnly) {
        // Produces one GameCell per game in list order; a null list yields an empty list. The
        // context parameter is not read here.
        List<ListCell> cells = new ArrayList<ListCell>();

        int gameCount = (games == null ? 0 : games.size());
        for (int i = 0; i < gameCount; i++) {
            WFGame game = games.get(i);

            // Determine the state of the game
            GameRowState gameState = GameRowState.MOVE_USER;
            switch (game.getDisplayState()) {
                case MATCHMAKING: gameState = GameRowState.MOVE_SEARCHING; break;
                case MOVE_OPPONENT: gameState = GameRowState.MOVE_OPPONENT; break;
                // An opponent resigning falls through to the same row state as a user win.
                case RESIGNED_OPPONENT:
                case WON_USER: gameState = GameRowState.WON_USER; break;
                case RESIGNED_USER: gameState = GameRowState.WON_OPPONENT; break;
                case WON_OPPONENT: gameState = GameRowState.WON_OPPONENT; break;
                case INVITE_DECLINED_USER:
                    // One display state is split by who declined: the opponent's decline maps to
                    // INVITE_DECLINED_OPPONENT, otherwise to INVITE_DECLINED_USER.
                    gameState = (game.isDeclinedByOpponent()
                            ? GameRowState.INVITE_DECLINED_OPPONENT : GameRowState.INVITE_DECLINED_USER);
                    break;
                case OUT_OF_SYNC: gameState = GameRowState.OUT_OF_SYNC; break;
                case DRAW: gameState = GameRowState.DRAW; break;
            }

            // Example: three games with includeMessages true and expanded false give
            // first_tab_right, middle and last. A single game with includeMessages false gets
            // first_tab_right, because the only-tab branch also needs includeMessages.
            boolean isFirst = (i == 0);
            boolean isLast = (i == gameCount - 1);
            GameCell cell = new GameCell(CellType.GAME_CELL, pickBackgroundLayout(isFirst, isLast, includeMessages, expanded));
            cell.moveState = gameState;
            cell.game = game;
            // Unread messages and rematch are looked up per game id, so the game center is queried
            // twice for every cell.
            cell.hasMessages = AppServices2.getGameCenter().hasUnreadMessages(game.getGameId());
            cell.hasRematch = AppServices2.getGameCenter().hasRematch(game.getGameId());
            // Only true when the caller passes overOnly, which buildGameList does only for the
            // games-over section.
            cell.gameOver = (overOnly && game.isGameOver());

            // Runs after all fields are set and before the cell is appended, so an override can
            // adjust or replace any value.
            onGameCellCreated(game, cell);
            cells.add(cell);
        }

        return cells;
    }

    /**
     * Default hook does nothing; variants override it to decorate each game cell.
     */
    public void onGameCellCreated(WFGame game, GameCell cell) {
        // do nothing
    }

    /* ======================================================================
     * Hooks for variants
     * ======================================================================
     */

    public boolean shouldExpandAllSections() {
        return expandAllSections;
    }

    /**
     * Default adds nothing. It receives games.get("dc"), which is null when the map has no such
     * key.
     */
    public void addDailyChallengeCells(final Context context,
                                       final List<ListCell> gameListItems,
                                       final List<WFGame> dailyChallenges) {
    }

    public boolean shouldShowCustomDialog() {
        return true;
    }

    public boolean isFacebookInviteAvailable() {
        return canInviteFacebookFriends;
    }

    public boolean isSuggestedFriendsEnabled() {
        return true;
    }

    public boolean isMultipleFbInviteSupported() {
        return false;
    }

    public boolean isSmsInviteEnabled() {
        return false;
    }

    public boolean isFreeGamesEnabled() {
        return WFApplication.getInstance().isFreeGamesEnabled();
    }

    public boolean isInstabotEnabled() {
        return WFApplication.getInstance().isInstabotEnabled();
    }

    public boolean isIncentivizedAdEnabled() {
        return WFApplication.getInstance().isIncentivizedAdsEnabled();
    }

    public boolean isFacebookWhatsAppEnabled() {
        return false;
    }

    public boolean shouldShowDailyChallenges() {
        return (WFApplication.getInstance().isDailyChallengeEnabled() ||
                WFApplication.getInstance().isDailyChallengeAvailable());
    }

    public boolean shouldShowPlayingNow() {
        return false;
    }

    public boolean shouldShowMfsInvite(final Context context, HashMap<String, List<WFGame>> games) {
        // Delegates the decision to the invite manager, using the full game map.
        return FacebookInviteManager.getInstance().shouldShowFromGames(context, games);
    }

    public boolean shouldShowStore() {
        return false;
    }

    public boolean shouldShowSmartMatch(List<ListCell> yourMoveCells) {
        // Shown only when instabot is off and the user has no your-move games; when it is skipped,
        // buildGameList falls back to the instabot row if instabot is enabled.
        return !WFApplication.getInstance().isInstabotEnabled() &&
                (yourMoveCells == null || yourMoveCells.size() == 0);
    }

    public boolean shouldShowSpin() { return false; }

    public boolean shouldShowSettings() {
        return false;
    }

    public boolean shouldShowUserInfoFooter() {
        return false;
    }

    /**
     * The expanded flag picks the left- or right-tab variant for first and only rows. The last and
     * only variants need includeMessages, so without it a last row that is not first gets the
     * middle background.
     */
    public int pickBackgroundLayout(boolean isFirst, boolean isLast, boolean includeMessages, boolean expanded) {
        int background = 0;
        if (isFirst && isLast && includeMessages) {
            background = (expanded ? R.drawable.menupanel_list_item_only_tab_left : R.drawable.menupanel_list_item_only_tab_right);
        } else if (isFirst) {
            background = (expanded ? R.drawable.menupanel_list_item_first_tab_left : R.drawable.menupanel_list_item_first_tab_right);
        } else if (isLast && includeMessages) {
            background = R.drawable.menupanel_list_item_last;
        } else {
            background = R.drawable.menupanel_list_item_middle;
        }
        return background;
    }

    /* ======================================================================
     * Core
     * ======================================================================
     */

    public List<WFSuggestedFriend> getSuggestedFriends() {
        // All three switches must be on: an open Facebook session, the application setting and
        // this variant's hook. Otherwise it returns null rather than an empty list, and the caller
        // checks for both.
        if (AppServices2.getFacebookService().isSessionOpen() && WFApplication.getInstance().isSuggestedFriendsEnabled() && isSuggestedFriendsEnabled()) {
            return AppServices2.getSuggestedFriendCenter().getSuggestedFriends(2, true);
        }
        return null;
    }

    // Add leaderboard section.
    public boolean addLeaderboardSection(final Context context,
                                         final List<ListCell> gameListItems,
                                         boolean headerIsRight) {
        // The flag flips only when the section is added; if the leaderboard is disabled, the
        // incoming value comes back unchanged.
        if (WFApplication.getInstance().isLeaderboardEnabled()) {
            HeaderCell header = null;

            // Right alignment needs both the alternating flag and rightAlignHeaders. When
            // rightAlignHeaders is false every header is HEADER, but the flag still alternates.
            if (headerIsRight && rightAlignHeaders) {
                header = new HeaderCell(CellType.HEADER_RIGHT);
            } else {
                header = new HeaderCell(CellType.HEADER);
            }

            header.title = context.getResources().getString(R.string.game_list_section_leaderboard);
            gameListItems.add(header);

            gameListItems.add(new ListCell(CellType.LEADERBOARD_CONTENT, R.drawable.menupanel_list_item_last));
            headerIsRight = !headerIsRight;
        }
        return headerIsRight;
    }

    public void addPlayingNowCell(final Context context, final List<ListCell> gameListItems) {
        gameListItems.add(new ListCell(CellType.PLAYING_NOW));
    }

    /**
     * Final and unconditional: always appends a header and the content row, and always returns the
     * flipped flag.
     */
    public final boolean addFreeGamesSection(final Context context,
                                             final List<ListCell> gameListItems,
                                             boolean headerIsRight) {
        HeaderCell header = null;
        if (headerIsRight && rightAlignHeaders) {
            header = new HeaderCell(CellType.HEADER_RIGHT);
        } else {
            header = new HeaderCell(CellType.HEADER);
        }
        header.title = context.getResources().getString(R.string.list_section_more_free_games);
        gameListItems.add(header);

        gameListItems.add(new ListCell(CellType.FREE_MELDELIX_GAMES, R.drawable.menupanel_list_item_last));
        return !headerIsRight;
    }

    /**
     * Without a title the web view row stands alone with an only-tab background. With a title it
     * gets a left-aligned header and a last background. headerIsRight is not consulted or changed
     * here.
     */
    public void addWebViewCell(final List<ListCell> gameListItems) {
        WFWebViewConfig config = AppServices2.getGameCenter().getWebViewConfig();
        if (config != null && config.mWebviewData != null) {
            if (!WebviewWrapperRelativeLayout.hasTitle(config)) {
                gameListItems.add(new ListCell(CellType.WEB_VIEW_CELL, R.drawable.menupanel_list_item_only_tab_none));
            } else {
                HeaderCell header = new HeaderCell(CellType.HEADER);
                header.title = config.mTitle;
                gameListItems.add(header);
                gameListItems.add(new ListCell(CellType.WEB_VIEW_CELL, R.drawable.menupanel_list_item_last));
            }
        }
    }

    public boolean shouldShowWebView() {
        WFWebViewConfig config = AppServices2.getGameCenter().getWebViewConfig();
        // Needs web view data, plus either permission to show it to no-ad users or a user who is
        // not ad-free.
        return (config != null && (config.mWebviewData != null) &&
                (config.mCanShowToNoAdUsers || !AppServices2.getAdManager().isAdFree()));
    }

    /* ======================================================================
     * Builder
     * ======================================================================
     */

    public List<ListCell> buildGameList(final Context context,
                                        final HashMap<String, List<WFGame>> games) {

        // The games map must not be null, since get is called on it for "dc" (when daily
        // challenges show), "your", "their" and "over"; a missing key yields an empty section.
        List<ListCell> gameListItems = new ArrayList<ListCell>();

        // Starts false, so the first header added is left-aligned.
        boolean headerIsRight = false;

        /*
         * Game creation header
         */
        gameListItems.add(new ListCell(CellType.GAME_CREATE_HEADER, -1));

        // Placed here it uses background -1; in the your-move placement it takes the first shaded
        // tab instead.
        if (isIncentivizedAdEnabled() && sectionPlacement == IncentivePlacement.BELOW_CREATE_GAME_BUTTON) {
            gameListItems.add(new ListCell(CellType.INCENTIVIZED_AD, -1));
        }

        if (this.shouldShowWebView()) {
            addWebViewCell(gameListItems);
        }

        // Add the leaderboard section if available.
        headerIsRight = addLeaderboardSection(context, gameListItems, headerIsRight);

        // Playing now header/cell.
        if (WFApplication.getInstance().isPlayingNowEnabled()) {
            addPlayingNowCell(context, gameListItems);
        }

        // daily challenge section
        if (shouldShowDailyChallenges()) {
            // Passes the "dc" list even when it is null; handling that is left to the override.
            addDailyChallengeCells(context, gameListItems, games.get("dc"));
        }

        /*
         * Make moves waiting for user
         */

        HeaderCell header = null;

        // The your-move header is always added, so this section exists even with no games or
        // optional rows.
        if (headerIsRight && rightAlignHeaders) {
            header = new HeaderCell(CellType.HEADER_RIGHT);
        } else {
            header = new HeaderCell(CellType.HEADER);
        }
        headerIsRight = !headerIsRight;

        header.title = context.getResources().getString(R.string.game_list_section_move_user);
        gameListItems.add(header);

        // Incentivized Ad
        boolean hasMoveUserRow = false;

        // From here on hasMoveUserRow picks first_tab_left_shaded for the first optional row and
        // middle_tab_shaded for later ones.
        if (isIncentivizedAdEnabled() && sectionPlacement == IncentivePlacement.YOUR_MOVE_SECTION ) {
            gameListItems.add(new ListCell(CellType.INCENTIVIZED_AD, R.drawable.menupanel_list_item_first_tab_left_shaded));
            hasMoveUserRow = true;
        }

        // Custom Server Dialog
        if (shouldShowCustomDialog()) {
            // A missing current user is treated the same as a user without a custom dialog, and no
            // row is added.
            final WFUser user = AppServices2.getUserCenter().getCurrentUser();
            final WFCustomServerDialog serverDialog =
                    (user == null ? null : user.getCustomServerDialog());

            if (serverDialog != null) {
                WFCustomServerDialog.MessageType messageType = serverDialog.getType();
                // Falls back to "" when there is no metadata, so the equals check below never sees
                // a null id.
                String xpromoId = (serverDialog.getMetaData() != null ?
                        serverDialog.getMetaData().getXpromoId() : "");

                if (messageType == WFCustomServerDialog.MessageType.XPROMO_OFFER
                        || messageType == WFCustomServerDialog.MessageType.XPROMO_REWARD) {
                    // Example: a refresh that shows the same XPROMO_OFFER with the same id sends
                    // nothing; a new id or a switch to XPROMO_REWARD sends "viewed" once.
                    if (messageType != lastDialogType || !xpromoId.equals(lastXpromoId)) {
                        new TrackingEvent(TrackingEvent.Type.Count)
                                .setCategory("flows").setSection("gamelist_custom_cell").setAction("viewed").setValue(xpromoId).send();
                    }
                }

                // Stored for every dialog type, so a non-promo dialog in between means the next
                // promo dialog is counted again.
                lastDialogType = messageType;
                lastXpromoId = xpromoId;

                gameListItems.add(new CustomDialogCell(CellType.CUSTOM_DIALOG,
                        (hasMoveUserRow ? R.drawable.menupanel_list_item_middle_tab_shaded
                                : R.drawable.menupanel_list_item_first_tab_left_shaded), serverDialog));
                hasMoveUserRow = true;
            }
        }
        // show multi invite cell
        if (shouldShowMfsInvite(context, games)) {
            gameListItems.add(new ListCell(CellType.MFS_INVITE,
                    (hasMoveUserRow ?
                            R.drawable.menupanel_list_item_middle_tab_shaded :
                            R.drawable.menupanel_list_item_first_tab_left_shaded)));
            hasMoveUserRow = true;
        }
        // Store
        if (this.shouldShowStore()) {
            gameListItems.add(new ListCell(CellType.STORE,
                    (hasMoveUserRow ?
                            R.drawable.menupanel_list_item_middle_tab_shaded :
                            R.drawable.menupanel_list_item_first_tab_left_shaded)));
            hasMoveUserRow = true;
        }

        // Spin
        if (this.shouldShowSpin()) {
            gameListItems.add(new ListCell(CellType.SPIN,
                    (hasMoveUserRow ?
                            R.drawable.menupanel_list_item_middle_tab_shaded :
                            R.drawable.menupanel_list_item_first_tab_left_shaded)));
            hasMoveUserRow = true;
        }

        // True when no invite or settings cell follows the your-move rows
        final boolean isAtBottom = !(shouldShowSettings() || (isMultipleFbInviteSupported() && isSmsInviteEnabled()) ||
                isFacebookInviteAvailable());

        /*
         * Move your turn (list of user's turn games)
         */
        List<ListCell> moveUserCells = buildGameCells(context, true, games.get("your"), false, false);

        // Smart match
        if (shouldShowSmartMatch(moveUserCells)) {
            // The your-move game cells are built before this check because it depends on them, but
            // they are appended after it, so smart match or instabot rows sit above the games.
            gameListItems.add(new ListCell(CellType.SMART_MATCH,
                    (hasMoveUserRow ?
                            R.drawable.menupanel_list_item_middle_tab_shaded :
                            R.drawable.menupanel_list_item_first_tab_left_shaded)));

            hasMoveUserRow = true;
        } else if (isInstabotEnabled()) {
            gameListItems.add(new ListCell(CellType.INSTABOT,
                    (hasMoveUserRow ?
                            R.drawable.menupanel_list_item_middle_tab_shaded :
                            R.drawable.menupanel_list_item_first_tab_left_shaded)));
            hasMoveUserRow = true;
        }

        final int moveUserCellCount = moveUserCells.size();

        // This may or may not have a section header, but if not positioned below
        // this point, the last cell must be corrected to last tab. So do it now.
        if (moveUserCellCount == 0 && isAtBottom) {
            // Fires only when no games and no invite or settings rows will follow. The row added
            // last becomes the closing row: a middle shaded row becomes last_tab_shaded, and
            // anything else becomes only_tab_left.
            ListCell cell = gameListItems.get(gameListItems.size() - 1);
            if (cell.backgroundId == R.drawable.menupanel_list_item_middle_tab_shaded) {
                cell.backgroundId = R.drawable.menupanel_list_item_last_tab_shaded;
            } else {
                cell.backgroundId = R.drawable.menupanel_list_item_only_tab_left;
            }
        }

        // Your-move games keep the backgrounds chosen in buildGameCells with includeMessages
        // false, so none of them gets a last background.
        gameListItems.addAll(moveUserCells);

        // Suggested Friends
        if (hasMoveUserRow || moveUserCellCount > 0) {
            // Any your-move game counts as a preceding row for the suggested friend and later
            // backgrounds.
            hasMoveUserRow = true;
        }

        List<WFSuggestedFriend> suggestedFriends = getSuggestedFriends();
        if (suggestedFriends != null && suggestedFriends.size() > 0) {
            for (WFSuggestedFriend friend : suggestedFriends) {
                // Unlike the shaded optional rows, suggested friends use the plain first and
                // middle backgrounds.
                final SuggestedFriendCell suggestedCell = new SuggestedFriendCell(CellType.SUGGESTED_FRIEND,
                        (hasMoveUserRow ?
                                R.drawable.menupanel_list_item_middle :
                                R.drawable.menupanel_list_item_first_tab_left) );
                suggestedCell.friend = friend;
                gameListItems.add(suggestedCell);
                hasMoveUserRow = true;
            }
        }

        // Promo Section.
        if (WFApplication.getInstance().isInlineXpromoEnabled()) {

            // Section.
            gameListItems.add(new ListCell(CellType.INLINE_XPROMO,
                    (hasMoveUserRow ?
                            R.drawable.menupanel_list_item_middle_tab_shaded :
                            R.drawable.menupanel_list_item_first_tab_left_shaded)));

            hasMoveUserRow = true;
        }

        // Background of the invite cell depends on whether rows precede it and settings follow it.
        int createGameBgId = hasMoveUserRow
                ? (shouldShowSettings() ? R.drawable.menupanel_list_item_middle_tab_shaded : R.drawable.menupanel_list_item_last_tab_shaded)
                : (shouldShowSettings() ? R.drawable.menupanel_list_item_first_tab_left_shaded : R.drawable.menupanel_list_item_only_tab_left);

        // Facebook
        if (isFacebookInviteAvailable() && isFacebookWhatsAppEnabled()) {
            //Hit analytics.
            trackWhatsAppInviteView();
            // All three invite variants share createGameBgId. Example: rows before it and no
            // settings row gives last_tab_shaded; no rows before it and a settings row gives
            // first_tab_left_shaded. The WhatsApp variant wins over the others, and its view is
            // tracked before the row is added.
            gameListItems.add(new FacebookCell(CellType.FACEBOOKWHATSAPP,
                    createGameBgId, AppServices2.getUserCenter().getFriendCount() > 0));
            hasMoveUserRow = true;
        } else if (isMultipleFbInviteSupported() && (isFacebookInviteAvailable() || isSmsInviteEnabled())) {
            // The combined cell records separately whether the Facebook and SMS parts are on,
            // since either one alone is enough to add it.
            FacebookSmsCell facebookSmsCell = new FacebookSmsCell(CellType.FACEBOOKSMS, createGameBgId);
            facebookSmsCell.facebookEnabled = isFacebookInviteAvailable();
            facebookSmsCell.smsEnabled = isSmsInviteEnabled();
            gameListItems.add(facebookSmsCell);
            hasMoveUserRow = true;
        } else if (isFacebookInviteAvailable()) {
            gameListItems.add(new FacebookCell(CellType.FACEBOOK,
                    createGameBgId, AppServices2.getUserCenter().getFriendCount() > 0));
            hasMoveUserRow = true;
        }

        // A standalone SMS row is added only when the combined cell is not supported; it has no
        // background.
        if (!isMultipleFbInviteSupported() && isSmsInviteEnabled()) {
            gameListItems.add(new ListCell(CellType.SMS_INVITE));
        }

        // Game creation settings
        if (shouldShowSettings()) {
            // Settings closes the your-move section, so it takes a last background after other
            // rows, or the only-tab background if it is alone.
            gameListItems.add(new ListCell(CellType.SETTINGS,
                    (hasMoveUserRow ? R.drawable.menupanel_list_item_last_tab_shaded : R.drawable.menupanel_list_item_only_tab_left)));
        }

        /*
         * Moves waiting for opponent
         */
        List<ListCell> theirMoveCells = buildGameCells(context,
                shouldExpandAllSections(), games.get("their"), true, false);

        // The their-move header appears only when there is at least one game, and it uses the
        // current headerIsRight value without flipping it.
        if (theirMoveCells.size() > 0) {
            header = null;

            if (headerIsRight && rightAlignHeaders) {
                header = new HeaderCell(CellType.HEADER_RIGHT);
            } else {
                header = new HeaderCell(CellType.HEADER);
            }

            header.title = context.getResources().getString(R.string.game_list_section_move_opponent);
            gameListItems.add(header);

            gameListItems.addAll(theirMoveCells);
        }

        /*
         * Games over, new games
         */
        final boolean ifGamesWaitingForUser = shouldExpandAllSections() || (moveUserCellCount != 0);
        // Games-over rows use the left-tab variant when all sections are expanded or the user has
        // your-move games; otherwise the first row takes the right-tab variant.
        List<ListCell> gamesOverCells = buildGameCells(context, ifGamesWaitingForUser, games.get("over"), true, true);

        if (gamesOverCells.size() > 0) {
            header = null;

            if (headerIsRight && rightAlignHeaders) {
                header = new HeaderCell(CellType.HEADER_RIGHT);
            } else {
                header = new HeaderCell(CellType.HEADER);
            }
            // Flipped so the next section header, if any, takes the other alignment.
            headerIsRight = !headerIsRight;

            header.title = context.getResources().getString(R.string.game_list_section_game_over);
            gameListItems.add(header);
            gameListItems.addAll(gamesOverCells);
        }

        /*
         * Meldelix Games.
         */
        if (this.isFreeGamesEnabled() && GameListHelper.getXPromoGames().length > 0) {
            // Added only when enabled and GameListHelper lists at least one promo game.
            headerIsRight = this.addFreeGamesSection(context, gameListItems, headerIsRight);
        }

        /*
         * User info footer
         */
        if (shouldShowUserInfoFooter()) {
            // Footer and legal rows carry -1, so no section background is applied.
            gameListItems.add(new ListCell(CellType.USER_INFO_FOOTER, -1));
        }

        /*
         * Legal
         */
        gameListItems.add(new ListCell(CellType.LEGAL, -1));

        // A new list is built on every call; the legal row is always the last entry.
        return gameListItems;
    }

    /* ======================================================================
     * WhatsApp invite
     * ======================================================================
     */


    public boolean isWhatsAppInstalled() {
        try {
            // Asks the package manager for the WhatsApp package; a NameNotFoundException means it
            // is not installed.
            WFApplication.getInstance().getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void trackWhatsAppInviteView() {
        // Guards the event so rebuilding the list does not resend the view.
        if (!whatsAppInviteTracked) {
            Analytics.getTracker().trackEvent("flows", "game_list", "whatsapp_invite", "view", null, null, null);
            whatsAppInviteTracked = true;
        }
    }
}
