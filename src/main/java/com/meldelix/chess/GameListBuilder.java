/*
 * Builds the ordered list of MenuItem2 rows for the game list screen, running from the create-game
 * header through the your-move, their-move and game-over sections down to the legal footer.
 * buildMenuItems is the entry point: it reads the "your", "their", "over" and "dc" lists from the
 * map it gets, checks feature hooks (many of which return fixed values in this class), and uses
 * buildGameCells with getCellPosition to turn games into GameCell rows. Local flags (isFirstItem,
 * isLastMoveUser) choose each row's first, middle, last or only background so that rows in a group
 * fit together. Header alignment alternates through isHeaderLeft. lastDialogType, lastDialogId and
 * whatsAppTracked last from one build to the next, so some events are sent only on a change or
 * once per builder.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFWebViewConfig;
import com.meldelix.wfframework.ui.general.WebviewWrapperRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameListBuilder {
  /**
   * Decides where the incentivized ad row goes: right under the create-game header, or as the
   * first row of the your-move section. This class never reassigns it, so the ad goes in the
   * your-move section.
   */
  private ListSection firstSection = ListSection.YOUR_MOVE_SECTION;

  /**
   * Added to myGameCount after the empty-list background fixup, so it affects isLastMoveUser and
   * the game-over top divider but not that fixup.
   */
  private int extraCount;

  /**
   * When false, every section header is HEADER; when true, a header placed while isHeaderLeft is
   * true becomes HEADER_RIGHT.
   */
  protected boolean rightAlignHeaders = true;
  protected boolean facebookEnabled = false;
  /**
   * Read through isOverSectionShown as the top-divider flag for their-move cells, and together
   * with myGameCount for game-over cells.
   */
  protected boolean overSectionShown = false;

  /**
   * Ensures trackWhatsAppInviteView sends its view event at most once per builder instance.
   */
  private boolean whatsAppTracked = false;
  /**
   * Remembers the previous build's custom dialog type and id, so a cross-promo view is logged only
   * when the dialog changes.
   */
  private WFCustomServerDialog.MessageType lastDialogType;
  private String lastDialogId;

  public GameListBuilder() {
    // True when there is no current session or the user has at least one friend; it is computed
    // once here, so later session changes have no effect on this builder.
    facebookEnabled = ServiceLocator.getFacebookService().getCurrentSession() == null || ManagerLocator.getUserCenter().getFriendCount() > 0;
  }
  
  public boolean isBannerEnabled(){
    return false;
  }

  protected boolean isOverSectionShown() {
    return overSectionShown;
  }

  protected boolean allowsSuggestions() {
    return true;
  }

  public boolean isFacebookInviteEnabled() {
    return false;
  }

  public boolean isSettingsEnabled() {
    return false;
  }
  public boolean isStoreEnabled() {
    return false;
  }
  public boolean isSpinEnabled() {
    return false;
  }

  public boolean isEmptyGameList(List<MenuItem2> games) {
    // With instabot on, the list never counts as empty, so buildMenuItems adds an INSTABOT row in
    // place of SMART_MATCH.
    return !WFApplication.getInstance().isInstabotEnabled() && (games == null || games.size() == 0);
  }

  public boolean isInstabotEnabled() {
    return WFApplication.getInstance().isInstabotEnabled();
  }

  public boolean shouldShowMfsInvite(Context context, HashMap<String, List<WFGame>> gameLists) {
    return InviteManager.getInstance().shouldShowRequestDialog(context, gameLists);
  }

  public boolean hasIncentivizedAd() {
    return WFApplication.getInstance().isIncentivizedAdsEnabled();
  }

  public boolean hasFreeGamesSection() {
    return WFApplication.getInstance().isFreeGamesEnabled();
  }

  public boolean isSmsInviteEnabled() {
    return false;
  }

  public boolean isFacebookEnabled() {
    return facebookEnabled;
  }

  public boolean isCustomDialogEnabled() {
    return true;
  }

  public boolean isUserInfoFooterEnabled() {
    return false;
  }

  public boolean hasPlayingNow () {
    // Gates addGamesSection with the "dc" list, and is separate from isPlayingNowEnabled, which
    // gates the PLAYING_NOW row.
    return WFApplication.getInstance().isTabletLayout() || WFApplication.getInstance().isDailyChallengeAvailable();
  }

  /**
   * Does nothing in this class; allMoveUserGames is the "dc" list and is null when the map has no
   * such key.
   */
  public void addGamesSection(Context context, List<MenuItem2> items, List<WFGame> allMoveUserGames) {
    // add any implementation specific game creation cells
  }

  /**
   * gameLists must not be null; a missing key gives a null list, which buildGameCells treats as no
   * games. Rows are appended in display order, so the order of the steps below is the order on
   * screen.
   */
  public List<MenuItem2> buildMenuItems(Context context, HashMap<String, List<WFGame>> gameLists) {
    List<MenuItem2> items = new ArrayList();

    // The create-game header is always the first row; -1 is the same background the two-argument
    // constructor uses.
    items.add(new MenuItem2(this, GameListItemType.GAME_CREATE_HEADER, -1));

    if (hasIncentivizedAd() && firstSection == ListSection.BELOW_CREATE_GAME_BUTTON) {
      items.add(new MenuItem2(this, GameListItemType.INCENTIVIZED_AD, -1));
    }

    // Starts false and flips each time a section header is added; it is passed to and returned
    // from the leaderboard step so that the next header alternates.
    boolean isHeaderLeft = false;

    if (hasWebViewConfig()) {
      addWebViewCells(items);
    }

    isHeaderLeft = addLeaderboardSection(context, items, isHeaderLeft);

    if (WFApplication.getInstance().isPlayingNowEnabled()) {
      addPlayingNowSection(context, items);
    }

    if (hasPlayingNow()) {
      addGamesSection(context, items, gameLists.get("dc"));
    }

    HeaderItem header;
    // Example: with the leaderboard on, isHeaderLeft is true here, so the your-move header is
    // HEADER_RIGHT; without the leaderboard it is HEADER.
    if (isHeaderLeft && rightAlignHeaders) {
      header = new HeaderItem(this, GameListItemType.HEADER_RIGHT);
    } else {
      header = new HeaderItem(this, GameListItemType.HEADER);
    }

    isHeaderLeft = !isHeaderLeft;
    header.title = context.getResources().getString(StringIds.game_list_section_move_user);
    items.add(header);

    // Stays true until the first row under the your-move header; that row gets
    // first_tab_left_shaded and each later row gets middle_tab_shaded.
    boolean isFirstItem = true;
    boolean isLastMoveUser;
    if (hasIncentivizedAd() && firstSection == ListSection.YOUR_MOVE_SECTION) {
      // The ad becomes the first row of the group, so every following row takes a middle
      // background.
      items.add(new MenuItem2(this, GameListItemType.INCENTIVIZED_AD, DrawableResources.menupanel_list_item_first_tab_left_shaded));
      isFirstItem = false;
    }

    if (isCustomDialogEnabled()) {
      WFUser user = ManagerLocator.getUserManager().getCurrentUser();
      // A missing user or a user without a dialog adds no row and leaves lastDialogType and
      // lastDialogId unchanged.
      WFCustomServerDialog customDialog = user == null ? null : user.getCustomServerDialog();
      if (customDialog != null) {
        WFCustomServerDialog.MessageType dialogType = customDialog.getType();
        // Stays empty when the dialog has no metadata.
        String dialogId = "";
        if (customDialog.getMetaData() != null) {
          dialogId = customDialog.getMetaData().getXpromoId();
        }
        // Log a view only when a different cross-promo dialog is shown
        if (dialogType == WFCustomServerDialog.MessageType.XPROMO_OFFER || dialogType == WFCustomServerDialog.MessageType.XPROMO_REWARD) {
          // Example: rebuilding with the same XPROMO_OFFER and the same id sends nothing; a
          // different id or a switch to XPROMO_REWARD sends one event.
          if (dialogType != lastDialogType || ! dialogId.equals(lastDialogId)) {
            EventBuilder eventBuilder = new EventBuilder(EventType.Count).setKingdom("flows").setPhylum("gamelist_custom_cell")
                .setClass("viewed").setFamily(dialogId);
            eventBuilder.send();
          }
        }
        // Stored for every dialog type, so if a non-cross-promo dialog appears between two
        // identical cross-promo dialogs, the second one logs again.
        lastDialogType = dialogType;
        lastDialogId = dialogId;

        int layouts = DrawableResources.menupanel_list_item_middle_tab_shaded;
        if (isFirstItem) {
          layouts = DrawableResources.menupanel_list_item_first_tab_left_shaded;
          isFirstItem = false;
        }

        CustomDialogItem item = new CustomDialogItem(this, GameListItemType.CUSTOM_DIALOG, layouts, customDialog);
        items.add(item);
      }
    }

    if (shouldShowMfsInvite(context, gameLists)) {
      items.add(new MenuItem2(this, GameListItemType.MFS_INVITE,
          !isFirstItem ? DrawableResources.menupanel_list_item_middle_tab_shaded : DrawableResources.menupanel_list_item_first_tab_left_shaded));
      isFirstItem = false;
    }

    if (isStoreEnabled()) {
      items.add(new MenuItem2(this, GameListItemType.STORE,
          !isFirstItem ? DrawableResources.menupanel_list_item_middle_tab_shaded : DrawableResources.menupanel_list_item_first_tab_left_shaded));
      isFirstItem = false;
    }

    if (isSpinEnabled()) {
      items.add(new MenuItem2(this, GameListItemType.SPIN,
          !isFirstItem ? DrawableResources.menupanel_list_item_middle_tab_shaded : DrawableResources.menupanel_list_item_first_tab_left_shaded));
      isFirstItem = false;
    }

    // True only when settings is off, Facebook is off and the two invite types are not both on.
    // With this class's defaults it reduces to !isFacebookEnabled().
    boolean isLastItemsEnabled = !isSettingsEnabled() && (!isFacebookInviteEnabled() || !isSmsInviteEnabled()) &&
        !isFacebookEnabled();

    // Your-move games, with a top divider, so a single game gets only_tab_left.
    List<MenuItem2> mySideList = buildGameCells(context, true, gameLists.get("your"), true, false);

    // Exactly one of SMART_MATCH or INSTABOT is added when the list is empty, since
    // isEmptyGameList is false only when instabot is on; with games present, INSTABOT is added
    // only when instabot is on.
    if (isEmptyGameList(mySideList)) {
      items.add(new MenuItem2(this, GameListItemType.SMART_MATCH,
          !isFirstItem ? DrawableResources.menupanel_list_item_middle_tab_shaded :
              DrawableResources.menupanel_list_item_first_tab_left_shaded));
      isFirstItem = false;
    } else if (isInstabotEnabled()) {
      items.add(new MenuItem2(this, GameListItemType.INSTABOT,
          !isFirstItem ? DrawableResources.menupanel_list_item_middle_tab_shaded :
              DrawableResources.menupanel_list_item_first_tab_left_shaded));
      isFirstItem = false;
    }

    int myGameCount = mySideList.size();

    // If all of our items and our games are 0... then we need to do some fixups for the shaded slider.
    if (myGameCount == 0 && isLastItemsEnabled) {
      // Because an empty your-move list always adds SMART_MATCH or INSTABOT, this is a your-move
      // row. A middle row becomes last_tab_shaded; anything else (a first row) becomes
      // only_tab_left, because no social or settings row will follow to close the group.
      MenuItem2 temp = items.get(items.size() - 1);
      if (temp.backgroundResId == DrawableResources.menupanel_list_item_middle_tab_shaded) {
        temp.backgroundResId = DrawableResources.menupanel_list_item_last_tab_shaded;
      } else {
        temp.backgroundResId = DrawableResources.menupanel_list_item_only_tab_left;
      }
    }

    myGameCount += extraCount;

    items.addAll(mySideList);

    // True when any your-move row or game exists; from here on it means a following row is not the
    // group's first.
    isLastMoveUser = !isFirstItem || myGameCount > 0;

    List<WFSuggestedFriend> suggestedFriends = getSuggestedFriends();
    if (suggestedFriends != null && suggestedFriends.size() > 0) {
      for(WFSuggestedFriend friend : suggestedFriends) {
        // Suggested friends use the unshaded backgrounds; only the first one, and only when
        // nothing came before it, gets first_tab_left.
        SuggestedFriendItem sItem = new SuggestedFriendItem(this, GameListItemType.SUGGESTED_FRIEND,
            isLastMoveUser ? DrawableResources.menupanel_list_item_middle : DrawableResources.menupanel_list_item_first_tab_left);
        sItem.friend = friend;
        items.add(sItem);
        isLastMoveUser = true;
      }
    }

    if (WFApplication.getInstance().isInlineXpromoEnabled()) {
      items.add(new MenuItem2(this, GameListItemType.INLINE_XPROMO,
          isLastMoveUser ? DrawableResources.menupanel_list_item_middle_tab_shaded : DrawableResources.menupanel_list_item_first_tab_left_shaded));
      isLastMoveUser = true;
    }

    // The social row ends the group unless a settings row follows; example: rows exist and
    // settings is on gives middle_tab_shaded, otherwise last_tab_shaded.
    int defaultBackground;
    if (isLastMoveUser) {
      defaultBackground = isSettingsEnabled() ? DrawableResources.menupanel_list_item_middle_tab_shaded : DrawableResources.menupanel_list_item_last_tab_shaded;
    } else {
      defaultBackground = isSettingsEnabled() ? DrawableResources.menupanel_list_item_first_tab_left_shaded : DrawableResources.menupanel_list_item_only_tab_left;
    }

    // At most one social row is added; the WhatsApp variant takes priority over the combined row,
    // which takes priority over the plain Facebook row.
    if (isFacebookEnabled() && isWhatsAppInviteEnabled()) {
      FacebookItem item;
      trackWhatsAppInviteView();
      // canInvite is true when the user has at least one friend.
      item = new FacebookItem(this, GameListItemType.FACEBOOKWHATSAPP, defaultBackground, ManagerLocator.getUserCenter().getFriendCount() > 0);
      items.add(item);
      isLastMoveUser = true;
    } else if (isFacebookInviteEnabled() && (isFacebookEnabled() || isSmsInviteEnabled())) {
      FacebookSmsItem item = new FacebookSmsItem(this, GameListItemType.FACEBOOKSMS, defaultBackground);
      item.facebookEnabled = isFacebookEnabled();
      item.smsEnabled = isSmsInviteEnabled();
      items.add(item);
      isLastMoveUser = true;
    } else if (isFacebookEnabled()){
      items.add(new FacebookItem(this, GameListItemType.FACEBOOK, defaultBackground, ManagerLocator.getUserCenter().getFriendCount() > 0));
      isLastMoveUser = true;
    }
    // This might be facebook sms, sms, or settings
    // Settings is the definitive last option... So we set that if we get that far

    if (!isFacebookInviteEnabled() && isSmsInviteEnabled()) {
      // Uses the -1 background and leaves isLastMoveUser unchanged.
      items.add(new MenuItem2(this, GameListItemType.SMS_INVITE));
    }
    if (isSettingsEnabled()) {
      // Settings closes the your-move group: last_tab_shaded after earlier rows, only_tab_left
      // when it is the group's only row.
      items.add(new MenuItem2(this, GameListItemType.SETTINGS,
          isLastMoveUser ?
              DrawableResources.menupanel_list_item_last_tab_shaded : DrawableResources.menupanel_list_item_only_tab_left));
    }


    // Their-move games; the header and cells are added only when the list is non-empty.
    List<MenuItem2> theirSideList = buildGameCells(context, isOverSectionShown(), gameLists.get("their"), true, false);

    if (theirSideList.size() > 0) {
      // isHeaderLeft is flipped after this header, so the game-over header that follows gets
      // the other alignment.
      if (isHeaderLeft && rightAlignHeaders) {
        header = new HeaderItem(this, GameListItemType.HEADER_RIGHT);
      } else {
        header = new HeaderItem(this, GameListItemType.HEADER);
      }

      isHeaderLeft = !isHeaderLeft;
      header.title = context.getResources().getString(StringIds.game_list_section_move_opponent);
      items.add(header);

      items.addAll(theirSideList);
    }

    // Example: with two your-move games, myGameCount is 2, so the game-over cells get a top
    // divider and a single game gets only_tab_left.
    List<MenuItem2> yourGameOver = buildGameCells(context,
        isOverSectionShown() || myGameCount != 0, gameLists.get("over"), true, true);

    if (yourGameOver.size() > 0) {
      if (isHeaderLeft && rightAlignHeaders) {
        header = new HeaderItem(this, GameListItemType.HEADER_RIGHT);
      } else {
        header = new HeaderItem(this, GameListItemType.HEADER);
      }

      isHeaderLeft = !isHeaderLeft;
      header.title = context.getResources().getString(StringIds.game_list_section_game_over);
      items.add(header);

      items.addAll(yourGameOver);
    }

    // The free-games section is added only when at least one game is promoted.
    if (hasFreeGamesSection() && AppPromoUtils.getPromotedGames().length > 0) {
      addFreeGamesSection(context, items, isHeaderLeft);
    }

    if (isUserInfoFooterEnabled()) {
      items.add(new MenuItem2(this, GameListItemType.USER_INFO_FOOTER, -1));
    }
    // LEGAL is always the last row.
    items.add(new MenuItem2(this, GameListItemType.LEGAL, -1));

    return items;
  }

  protected void trackWhatsAppInviteView() {
    if(!whatsAppTracked){
      // Sent only on the first call for this instance, because whatsAppTracked is set right after.
      ServiceLocator.getTracker().track("flows", "game_list", "whatsapp_invite", "view", null, null, null);
      whatsAppTracked = true;
    }
  }

  public boolean isWhatsAppInstalled() {
    try {
      // Looks up the named package; NameNotFoundException means it is not installed, so the method
      // returns false.
      WFApplication.getInstance().getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
      return true;
    }
    catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
  public boolean isWhatsAppInviteEnabled() {
    return false;
  }

  protected List<WFSuggestedFriend> getSuggestedFriends() {
    // Returns null, which buildMenuItems treats as no suggestions, unless the user is logged in,
    // the feature is on and allowsSuggestions agrees; otherwise it passes 2 and true to the
    // provider.
    if (ServiceLocator.getFacebookService().isLoggedIn() && WFApplication.getInstance().isSuggestedFriendsEnabled() && allowsSuggestions()) {
      return ManagerLocator.getSuggestedFriendsProvider().getSuggestedFriends(2, true);
    } else {
      return null;
    }
  }

  // Web view flows
  protected boolean hasWebViewConfig() {
    WFWebViewConfig config = ManagerLocator.getGameManager().getWebViewConfig();
    // Needs webview data, and for an ad-free user also needs mCanShowToNoAdUsers.
    return config != null && config.mWebviewData != null && (config.mCanShowToNoAdUsers || !AppServices2.getAdManager().isAdFree());
  }

  protected void addWebViewCells(List<MenuItem2> items) {
    WFWebViewConfig config = ManagerLocator.getGameManager().getWebViewConfig();
    // Fetches the config again and skips the ad-free check, so callers go through hasWebViewConfig
    // first, as buildMenuItems does.
    if (config != null && config.mWebviewData != null) {
      // Without a title, only the cell is added, with an only_tab_none background; with a title, a
      // HEADER row and a cell with a last background are added.
      if (!WebviewWrapperRelativeLayout.hasTitle(config)) {
        // If the header is hidden, this cell should be styled to be part of the
        // previous header
        items.add(new MenuItem2(this, GameListItemType.WEB_VIEW_CELL, DrawableResources.menupanel_list_item_only_tab_none));
      } else {
        HeaderItem whv = new HeaderItem(this, GameListItemType.HEADER);
        whv.title = config.mTitle;
        items.add(whv);
        items.add(new MenuItem2(this, GameListItemType.WEB_VIEW_CELL, DrawableResources.menupanel_list_item_last));
      }
    }
  }

  /**
   * Returns isHeaderLeft flipped when it adds the header, and unchanged when the leaderboard is
   * disabled.
   */
  protected boolean addLeaderboardSection(Context context, List<MenuItem2> items, boolean isHeaderLeft) {
    if (WFApplication.getInstance().isLeaderboardEnabled()) {
      HeaderItem header;
      if (isHeaderLeft && rightAlignHeaders) {
        header = new HeaderItem(this, GameListItemType.HEADER_RIGHT);
      } else {
        header = new HeaderItem(this, GameListItemType.HEADER);
      }
      header.title = context.getResources().getString(StringIds.game_list_section_leaderboard);
      items.add(header);
      items.add(new MenuItem2(this, GameListItemType.LEADERBOARD_CONTENT, DrawableResources.menupanel_list_item_last));
      isHeaderLeft = !isHeaderLeft;
    }
    return isHeaderLeft;
  }

  protected void addPlayingNowSection(Context context, List<MenuItem2> items) {
    // The PLAYING_NOW row has the -1 background and no header.
    MenuItem2 playingNow = new MenuItem2(this, GameListItemType.PLAYING_NOW);
    items.add(playingNow);
  }

  // Builds game cells for game sections and returns a list of them as generic MenuItem2s
  private List<MenuItem2> buildGameCells(Context context, boolean hasTopDivider, List<WFGame> games, boolean yourGames,
      boolean isGameOver) {
    List<MenuItem2> gameCells = new ArrayList();

    // A null list yields an empty result instead of throwing.
    int gameCount = (games == null) ? 0 : games.size();

    GameCellState gameState;
    for (int i = 0; i < gameCount; ++i) {
      WFGame game = games.get(i);

      // Any display state not listed in the switch, such as the user's own move, stays MOVE_USER.
      gameState = GameCellState.MOVE_USER;

      switch (game.getDisplayState()) {
        case RESIGNED_OPPONENT:
          gameState = GameCellState.WON_USER;
          break;
        case RESIGNED_USER:
          gameState = GameCellState.WON_OPPONENT;
          break;
        case MATCHMAKING:
          gameState = GameCellState.MOVE_SEARCHING;
          break;
        case INVITE_DECLINED_USER:
          // The one INVITE_DECLINED_USER state splits in two, according to who declined.
          gameState = game.isDeclinedByOpponent() ? GameCellState.INVITE_DECLINED_OPPONENT : GameCellState.INVITE_DECLINED_USER;
          break;
        case MOVE_OPPONENT:
          gameState = GameCellState.MOVE_OPPONENT;
          break;
        case WON_USER:
          gameState = GameCellState.WON_USER;
          break;
        case WON_OPPONENT:
          gameState = GameCellState.WON_OPPONENT;
          break;
        case OUT_OF_SYNC:
          gameState = GameCellState.OUT_OF_SYNC;
          break;
        case DRAW:
          gameState = GameCellState.DRAW;
          break;
      }

      // Position uses the index: example, three games with a divider give first, middle, last;
      // yourGames is true in every call here, so the left variants are used.
      GameCell cell = new GameCell(this, GameListItemType.GAME_CELL, getCellPosition(i == 0, i == gameCount - 1,
          hasTopDivider, yourGames));

      cell.displayState = gameState;
      cell.game = game;
      // Both flags come from the game manager, looked up by game id.
      cell.hasTimer = ManagerLocator.getGameManager().hasPendingMove(game.getGameId());
      cell.hasNewMove = ManagerLocator.getGameManager().hasNewMove(game.getGameId());
      // Only cells built for the game-over section whose game is over show the game-over flag.
      cell.showGameOver = isGameOver && game.isGameOver();
      // Called after every field is set, so the hook can read or override any of them.
      decorateGameCell(game, cell);

      gameCells.add(cell);
    }
    return gameCells;
  }

  protected int getCellPosition(boolean isFirstGame, boolean isLastGame, boolean topDivider, boolean myGames) {
    // A lone game with a divider gets only_tab; the first game gets first_tab; the last game with
    // a divider gets last; all others get middle. Example: one game without a divider gets
    // first_tab_left.
    return (isFirstGame && isLastGame &&
        topDivider) ?
        (myGames ? DrawableResources.menupanel_list_item_only_tab_left : DrawableResources.menupanel_list_item_only_tab_right)
        : (isFirstGame ? (myGames ? DrawableResources.menupanel_list_item_first_tab_left :
        DrawableResources.menupanel_list_item_first_tab_right) : ((isLastGame &&
        topDivider) ? DrawableResources.menupanel_list_item_last : DrawableResources.menupanel_list_item_middle));
  }

  // Hook for subclasses to customize a game cell
  protected void decorateGameCell(WFGame game, GameCell cell) {

  }

  /**
   * Adds a header that alternates like the others and a FREE_MELDELIX_GAMES row with a last
   * background; returns the flipped alignment.
   */
  private boolean addFreeGamesSection(Context context, List<MenuItem2> items, boolean isHeaderLeft) {
    HeaderItem header;
    if (isHeaderLeft && rightAlignHeaders) {
      header = new HeaderItem(this, GameListItemType.HEADER_RIGHT);
    } else {
      header = new HeaderItem(this, GameListItemType.HEADER);
    }

    isHeaderLeft = !isHeaderLeft;

    header.title = context.getResources().getString(StringIds.list_section_more_free_games);
    items.add(header);

    MenuItem2 item = new MenuItem2(this, GameListItemType.FREE_MELDELIX_GAMES, DrawableResources.menupanel_list_item_last);
    items.add(item);
    return isHeaderLeft;
  }
}
