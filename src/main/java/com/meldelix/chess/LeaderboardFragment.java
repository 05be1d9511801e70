package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.collection.LruCache;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.Button;
import com.meldelix.wfframework.ui.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * This class is used to display the leaderboard screen. It has two
 * leaderboards: the monthly wins leaderboard and the skill rating
 * leaderboard. Each of them can show either the player's own rank or the
 * top hundred players.
 */
public class LeaderboardFragment extends BaseDialogFragment2 implements
    LeaderboardAdapter.EntryClickListener {

  /** The adapter to fill the data for the list view. */
  public LeaderboardAdapter adapter;

  /** The list view for this leaderboard. */
  public ListView listView;

  /** Overlay text shown when the player's skill rank is not available. */
  public TextView overlayText;

  /** The list of leaderboard results and the type of data in each result. */
  public WFLeaderboardResult monthlyRankResult = null;
  /**
   * Each field holds the last stored result for one rank type. Null means nothing has been
   * received yet, and updateBoard then hands null to the adapter.
   */
  public WFLeaderboardResult top100MonthResult = null;
  public WFLeaderboardResult skillRankResult = null;
  public WFLeaderboardResult top100SkillResult = null;

  /** The monthly button which switches to the monthly wins leaderboard. */
  public Button monthlyButton;

  /** The skill button which switches to the skill rating leaderboard. */
  public Button skillButton;

  /** The button used to toggle the view between the top hundred and my ranks. */
  public Button toggleButton;

  public ImageView monthlyIndicator;
  public ImageView skillIndicator;

  public Context context;

  public LinearLayout rankLayout;

  /**
   * Only a starting value. onCreateView replaces it with the user's own monthly rank or the
   * monthly top hundred, depending on opt-in.
   */
  public LeaderboardRankType currentType = LeaderboardRankType.MyRankMonthWins;

  /** Enum of leaderboard rank types with the corresponding info to use. */
  public enum LeaderboardRankType {
    /**
     * Each constant pairs a score key with a subset name. The subset strings are the same ones
     * passed to getCachedResult and buildCacheKey elsewhere in this class.
     */
    MyRankMonthWins(LeaderboardManager.getWinsLeaderboardKey(), "myRank"),
    MyRankSkill(LeaderboardManager.getCountryRankKey(), "myRank"),
    Top100MonthWins(LeaderboardManager.getWinsLeaderboardKey(), "topHundred"),
    Top100Skill(LeaderboardManager.getCountryRankKey(), "topHundred");

    public String scoreType;
    public String subsetType;

    private LeaderboardRankType(String st, String dt) {
      this.scoreType = st;
      this.subsetType = dt;
    }

    public String getDataSubsetType() {
      return subsetType;
    }

    public String getLeaderboardScoreType() {
      return scoreType;
    }

    public boolean isSkillScoreType() {
      return scoreType == LeaderboardManager.getCountryRankKey();
    }

    public boolean isTop100Subset() {
      return subsetType == "topHundred";
    }
  }

  /** The logic to be handle the result from the create game attempt. */
  public final ResultCallback<GameSession> gameCreateCallback = new ResultCallback<GameSession>() {
    @Override
    public void onComplete(GameSession session) {
      // The game screen is launched only while the fragment is attached to an activity. The
      // creating dialog is also dismissed only in that case.
      Activity activity = getActivity();
      if (null != activity) {
        Intent gameIntent = new Intent(activity, ActivityRegistry.getInstance().getGameEntryClass());
        activity.startActivity(gameIntent);
        dismissDialog(DialogKey.GameCreateFragment_GameCreate.ordinal());
      }
    }

    @Override
    public void onError(ServiceErrorCode errorType, String errorString) {
      dismissDialog(DialogKey.GameCreateFragment_GameCreate.ordinal());
      // Uses the application context so the toast can still be shown after the fragment has
      // detached.
      Toast.makeText(ChessApplication.getInstance(), errorString, Toast.LENGTH_SHORT).show();
    }
  };

  /** Id of the player last picked to start a new game with. */
  public long opponentId;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getContext();

    View view = inflater.inflate(R.layout.leaderboard_fragment, container, false);

    listView = (ListView) view.findViewById(R.id.leaderboard_list_view);
    adapter = new LeaderboardAdapter(getContext());
    listView.setAdapter(adapter);
    adapter.setEntryClickListener(this);

    // If the user is opted in default to their own monthly rank
    if (ManagerLocator.getLeaderboardManager().isShownOnLeaderboard()) {
      currentType = LeaderboardRankType.MyRankMonthWins;
    } else {
      currentType = LeaderboardRankType.Top100MonthWins;
    }

    // set up the overlay text
    overlayText = (TextView) view.findViewById(R.id.leaderboard_overlay_text);
    overlayText.setVisibility(View.GONE);

    monthlyButton = (Button) view.findViewById(R.id.leaderboard_monthly_view);
    // This listener and the skill listener both touch both indicators. That works because both
    // indicators are looked up before onCreateView returns, and no click can arrive before then.
    monthlyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The event is logged only when the click actually switches away from the skill board.
        if (currentType.isSkillScoreType()) {
          AnalyticsTracker.getInstance().logEvent(
              "flows",
              "leaderboard",
              "monthly_wins",
              "click",
              null,
              null,
              null);
        }
        // Keep the currently shown subset (top hundred or my rank).
        if (currentType.isTop100Subset()) {
          updateBoard(LeaderboardRankType.Top100MonthWins);
        } else {
          updateBoard(LeaderboardRankType.MyRankMonthWins);
        }

        v.setSelected(true);
        skillButton.setSelected(false);
        monthlyIndicator.setBackgroundColor(context.getResources().getColor(
            R.color.leaderboard_indicator_selected));
        skillIndicator.setBackgroundColor(context.getResources().getColor(
            R.color.leaderboard_indicator_deselected));
      }
    });
    // Matches the starting currentType, which is always one of the monthly types.
    monthlyButton.setSelected(true);
    monthlyIndicator = (ImageView) view.findViewById(R.id.leaderboard_monthly_indicator);

    skillButton = (Button) view.findViewById(R.id.leaderboard_skill_view);
    skillButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!currentType.isSkillScoreType()) {
          AnalyticsTracker.getInstance().logEvent(
              "flows",
              "leaderboard",
              "skill_rating",
              "click",
              null,
              null,
              null);
        }
        // Keep the currently shown subset (top hundred or my rank).
        if (currentType.isTop100Subset()) {
          updateBoard(LeaderboardRankType.Top100Skill);
        } else {
          updateBoard(LeaderboardRankType.MyRankSkill);
        }

        v.setSelected(true);
        monthlyButton.setSelected(false);
        skillIndicator.setBackgroundColor(context.getResources().getColor(
            R.color.leaderboard_indicator_selected));
        monthlyIndicator.setBackgroundColor(context.getResources().getColor(
            R.color.leaderboard_indicator_deselected));
      }
    });
    skillIndicator = (ImageView) view.findViewById(R.id.leaderboard_skill_indicator);

    Resources res = getResources();
    // The current month's name is formatted in the device locale and inserted into the monthly
    // button's title.
    SimpleDateFormat sdf = new SimpleDateFormat("MMMM", Locale.getDefault());
    String monthStr = String.format(res.getString(R.string.LeaderboardMonthBoardTitle),
        sdf.format(Calendar.getInstance().getTime()));
    monthlyButton.setText(monthStr);

    String skillStr = res.getString(R.string.LeaderboardSkillBoardTitle);
    skillButton.setText(skillStr);

    // set up the toggle button
    toggleButton = (Button) view.findViewById(R.id.leaderboard_toggle_view);
    toggleButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opted-in users switch subsets directly. Everyone else is first asked whether they want
        // to opt in.
        if (ManagerLocator.getLeaderboardManager().isShownOnLeaderboard()) {
          toggleView();
        } else {
          final Context context = getContext();
          if (context == null) {
            return;
          }

          WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context,
              DialogKey.LeaderboardFragment_SwitchView.ordinal());

          builder.setTitle(getStringRes(R.string.LeaderboardShowRank));
          builder.setMessage(getStringRes(R.string.LeaderboardSwitchView));
          builder.setPositiveButton(getStringRes(R.string.general_yes));
          builder.setNegativeButton(getStringRes(R.string.general_no));

          WFNewAlertDialogFragment dialog = builder.build();
          dialog.setListener(new WFNewAlertDialogFragment.DialogResultListener() {

            @Override
            public void onPositiveClicked(int key, String code) {
              String dialogMsg = context.getString(R.string.general_loading);
              WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment
                  .newNonCancelableMessageDialog(context,
                      DialogKey.LeaderboardFragment_Transitioning.ordinal(), dialogMsg);
              // This loading dialog cannot be cancelled. It stays up until updateMyRank's callback
              // dismisses it by the Transitioning key, on both success and error.
              showDialogDefault(dialog);
              // Nothing is switched here. The board changes when the resulting OptInChangedEvent
              // arrives.
              ManagerLocator.getLeaderboardManager().showOnLeaderboard(null);
            }

            @Override
            public void onDialogCancelled(int key) {
            }

            @Override
            public void onNegativeClicked(int key, String code) {
            }

            @Override
            public void onNeutralClicked(int key, String code) {
            }
          });

          showDialogDefault(dialog);
        }
      }
    });

    // shows the rank tooltip
    rankLayout = (LinearLayout) view.findViewById(R.id.leaderboard_rank_layout);
    // The tooltip text depends on whether a monthly or a skill type is showing when the click
    // happens.
    rankLayout.setOnClickListener(rankToolTipListener);

    // Starts the network fetches. Their callbacks fill the board through loadResult and
    // storeResult.
    refreshIfAdded();

    // Listen for updates on both the opted in/out, leaderboard refresh, and friends updated event.
    EventBus.getDefault().register(this, OptInChangedEvent.class);
    EventBus.getDefault().register(this, LeaderboardRefreshEvent.class);
    EventBus.getDefault().register(this, FriendsUpdatedEvent.class);
    EventBus.getDefault().register(this, EntryDataChangedEvent.class);
    EventBus.getDefault().register(this, EntryDisplayChangedEvent.class);

    return view;
  }

  @Override
  public void onDestroyView() {
    // Make sure we unregister for events.
    EventBus.getDefault().unregister(this, OptInChangedEvent.class);
    EventBus.getDefault().unregister(this, LeaderboardRefreshEvent.class);
    EventBus.getDefault().unregister(this, FriendsUpdatedEvent.class);
    EventBus.getDefault().unregister(this, EntryDataChangedEvent.class);
    EventBus.getDefault().unregister(this, EntryDisplayChangedEvent.class);

    super.onDestroyView();
  }

  /**
   * This function handles the opted in event.
   */
  public void onEventMainThread(final OptInChangedEvent event) {
    // If we are opted in show the player's own rank.
    if (event.isOptedIn()) {
      // Make sure the fragment is only refreshed if it has already been added.
      refreshIfAdded();

      toggleButton.setText(R.string.LeaderboardViewTop);
      if (currentType.isSkillScoreType()) {
        updateBoard(LeaderboardRankType.MyRankSkill);
      } else {
        updateBoard(LeaderboardRankType.MyRankMonthWins);
      }
    } else {
      // If it got opted out show the top hundred.
      toggleButton.setText(R.string.LeaderboardViewMyRank);
      if (currentType.isSkillScoreType()) {
        updateBoard(LeaderboardRankType.Top100Skill);
      } else {
        updateBoard(LeaderboardRankType.Top100MonthWins);
      }
    }
  }

  /**
   * This function handles the Leaderboard refresh event. It will make sure the leaderboard is
   * reloaded.
   */
  public void onEventMainThread(final LeaderboardRefreshEvent event) {
    refreshIfAdded();
  }

  /**
   * This function handles the Friends updated event. It will make sure the leaderboard is
   * reloaded.
   */
  public void onEventMainThread(final FriendsUpdatedEvent event) {
    refreshIfAdded();
  }

  /**
   * Both entry events only redraw the existing rows. No new result is fetched.
   */
  public void onEventMainThread(EntryDataChangedEvent ev) {
    if (null != adapter) {
      adapter.notifyDataSetChanged();
    }
  }

  public void onEventMainThread(EntryDisplayChangedEvent ev) {
    if (null != adapter) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Set the UI to show the given leaderboard type and content.
   */
  public final void updateBoard(LeaderboardRankType type) {
    currentType = type;
    WFLeaderboardResult result = null;
    boolean shouldShowOverlay = false;

    // Only MyRankSkill can show the overlay. The other three types always hide it.
    switch (currentType) {
      case MyRankMonthWins:
        result = monthlyRankResult;
        shouldShowOverlay = false;
        break;

      case Top100MonthWins:
        result = top100MonthResult;
        shouldShowOverlay = false;
        break;

      case MyRankSkill:
        result = skillRankResult;
        shouldShowOverlay = false;

        if (null != result) {
          // An index of -1 means the current user is not in this result, so there is no rank to
          // show.
          if (result.getCurrentUserIndex() == -1) {
            shouldShowOverlay = true;
          } else {
            WFLeaderboardEntry userEntry = result.getResultForUserId(
                ServiceRegistry.getUserManager().getCurrentUserId());
            if (null != userEntry) {
              // If the fake ladder shows up or if the entry has no score yet, show the overlay.
              boolean isFakeDiv = userEntry.getGlobalTightRank() == -1
                  && userEntry.getGlobalRank() == -1;
              boolean isUnplayed = userEntry.getScore() <= 0;
              if (isFakeDiv || isUnplayed) {
                shouldShowOverlay = true;
              }
            }
          }
        }
        break;

      case Top100Skill:
        result = top100SkillResult;
        shouldShowOverlay = false;
        break;
      default:
        break;
    }

    overlayText.setVisibility(shouldShowOverlay ? View.VISIBLE : View.GONE);
    adapter.setData(result, currentType);

    // Scroll to the current user's ranking position, or to the top for the top hundred,
    // after the listview data has been refreshed.
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!currentType.isTop100Subset()) {
          scrollToMyRank();
        } else {
          scrollListToTop();
        }
      }
    });

    adapter.notifyDataSetChanged();
  }

  /**
   * Store the WFLeaderboardResult and optionally update the UI to show that data.
   * 
   * @param result - the leaderboard data to store
   * @param type - the type of the leaderboard data
   */
  public final void storeResult(
      final WFLeaderboardResult result,
      final LeaderboardRankType type) {
    // Before onCreateView has run there is no adapter, and the result is dropped without being
    // stored.
    if (adapter == null) {
      // fragment views have not been created
      return;
    }

    switch (type) {
      case MyRankMonthWins:
        monthlyRankResult = result;
        break;
      case MyRankSkill:
        skillRankResult = result;
        break;
      case Top100MonthWins:
        top100MonthResult = result;
        break;
      case Top100Skill:
        top100SkillResult = result;
        break;
      default:
        break;
    }

    // update the UI if we just received the data we want to show
    if (isCurrentType(type)) {
      updateBoard(type);
    }
  }

  /** Used to show an error for the create game. */
  public final void showError(String title, String message) {
    final Context context = getContext();

    if (context != null) {
      showDialogDefault(WFNewAlertDialogFragment.newConfirmDialog(
          context,
          DialogKey.GameCreateFragment_Error.ordinal(),
          title,
          message));
    }
  }

  // clicking the toggle button simply flips the currently-selected
  // leaderboard type to the opposite one
  public void toggleView() {
    // toggle between the subsets
    if (isCurrentType(LeaderboardRankType.MyRankMonthWins)) {
      updateBoard(LeaderboardRankType.Top100MonthWins);
    } else if (isCurrentType(LeaderboardRankType.Top100MonthWins)) {
      updateBoard(LeaderboardRankType.MyRankMonthWins);
    } else if (isCurrentType(LeaderboardRankType.MyRankSkill)) {
      updateBoard(LeaderboardRankType.Top100Skill);
    } else if (isCurrentType(LeaderboardRankType.Top100Skill)) {
      updateBoard(LeaderboardRankType.MyRankSkill);
    }

    // now that we've flipped the data type, fix the toggle button's label
    // for that type. so Top100MonthWins offers to view my rank (to toggle to those)
    if (currentType.isTop100Subset()) {
      toggleButton.setText(R.string.LeaderboardViewMyRank);
    } else {
      toggleButton.setText(R.string.LeaderboardViewTop);
    }

    String type = currentType.isSkillScoreType() ? "skill_rating" : "monthly_wins";
    // "top_rank" is logged when the top hundred is now showing, and "rank_near_me" otherwise.
    String action = currentType.isTop100Subset() ? "top_rank" : "rank_near_me";
    AnalyticsTracker.getInstance().logEvent("flows", "leaderboard", type, action, null, null, null);
  }

  /**
   * Each storeResult call may redraw the board, but only the one matching currentType does. After
   * storing, the users of all four results are looked up together.
   */
  public final void setAllResults(
      WFLeaderboardResult monthlyMyRankResult,
      WFLeaderboardResult monthlyTop100Result,
      WFLeaderboardResult skillMyRankResult,
      WFLeaderboardResult skillTop100Result) {

    storeResult(monthlyMyRankResult, LeaderboardRankType.MyRankMonthWins);
    storeResult(monthlyTop100Result, LeaderboardRankType.Top100MonthWins);
    storeResult(skillMyRankResult, LeaderboardRankType.MyRankSkill);
    storeResult(skillTop100Result, LeaderboardRankType.Top100Skill);

    List<WFLeaderboardResult> results = new ArrayList<>(4);
    results.add(monthlyMyRankResult);
    results.add(monthlyTop100Result);
    results.add(skillMyRankResult);
    results.add(skillTop100Result);
    fetchUsers(results);
  }

  /** Fetch the data for the given data type and store it. */
  public final void loadResult(LeaderboardRankType dataType) {
    // Reads only from the manager's cache. A null result leaves the stored result and the board
    // unchanged.
    WFLeaderboardResult result = ManagerLocator.getLeaderboardManager().getCachedResult(
        dataType.getLeaderboardScoreType(), dataType.getDataSubsetType(), true);
    if (null != result) {
      storeResult(result, dataType);
      loadSingleResult(result);
    }
  }

  /**
   * This function is used for starting a new game when the user clicks on a
   * list item.
   */
  @Override
  public void onEntryClicked(WFLeaderboardEntry entry) {
    if (entry != null) {
      // Only allow starting a new game with someone other than yourself.
      if (entry.getGWFId() == ServiceRegistry.getUserManager().getCurrentUserId()) {
        return;
      }

      final Context context = getContext();
      if (context == null) {
        return;
      }

      opponentId = entry.getGWFId();
      AnalyticsTracker.getInstance().logEvent(
          "flows",
          "game_creation",
          "leaderboard",
          "click",
          getGameCreateSource(),
          Long.toString(opponentId),
          null);
      WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context,
          DialogKey.LeaderboardFragment_StartGame.ordinal());
      builder.setTitle(getStringRes(R.string.game_start_title));
      builder.setMessage(getFormattedString(R.string.game_start_message, entry.getName()));
      builder.setPositiveButton(getStringRes(R.string.general_yes));
      builder.setNegativeButton(getStringRes(R.string.general_no));
      WFNewAlertDialogFragment dialog = builder.build();
      dialog.setListener(new CreateGameListener(this, context));
      showDialogDefault(dialog);
    }
  }

  /**
   * Scroll the leaderboard so the current player's rank is centered.
   */
  public final void scrollToMyRank() {
    WFLeaderboardResult myRankResult =
        currentType.isSkillScoreType() ? skillRankResult : monthlyRankResult;
    if (myRankResult != null) {
      int listIndex = adapter.getCurrentUserIndex();
      int listHeight = listView.getHeight();
      int entryHeight = getListOffset();
      // Index 0 is not scrolled, since that row is already at the top. Otherwise the row is placed
      // at half the list height minus the offset. For example, with a 1000px list and an 80px
      // offset, the row sits 420px from the top.
      if (listIndex > 0) {
        listView.setSelectionFromTop(listIndex, (listHeight / 2) - entryHeight);
      }
    }
  }

  /**
   * Scroll to the top of the leaderboard.
   */
  public final void scrollListToTop() {
    WFLeaderboardResult topResult =
        currentType.isSkillScoreType() ? top100SkillResult : top100MonthResult;
    if (topResult != null &&
        topResult.getLeaderboardEntries().size() > 0) {
      listView.setSelection(0);
    }
  }

  public final int getListOffset() {
    // 40dp converted to pixels for the current context. It is used as the offset in
    // scrollToMyRank.
    return ViewUtils.dpToPx(getContext(), 40);
  }

  public final String getGameCreateSource() {
    return currentType.isSkillScoreType() ? "from_skill_rating" : "from_monthly_wins";
  }

  public final boolean isCurrentType(LeaderboardRankType type) {
    return currentType == type;
  }

  public final void loadAllResults() {
    // Without a current user, nothing is loaded and the board keeps whatever it already has.
    if (!ServiceRegistry.getUserManager().hasCurrentUser()) {
      return;
    }

    // retrieve the cached data from all four leaderboard types
    LeaderboardManager manager = ManagerLocator.getLeaderboardManager();
    final WFLeaderboardResult monthlyMyRankResult = manager.getCachedResult(
        LeaderboardManager.getWinsLeaderboardKey(), "myRank", true);
    final WFLeaderboardResult monthlyTop100Result = manager.getCachedResult(
        LeaderboardManager.getWinsLeaderboardKey(), "topHundred", true);
    final WFLeaderboardResult skillMyRankResult = manager.getCachedResult(
        LeaderboardManager.getCountryRankKey(), "myRank", true);
    final WFLeaderboardResult skillTop100Result = manager.getCachedResult(
        LeaderboardManager.getCountryRankKey(), "topHundred", true);

    // Sort the data on a background thread before the UI is updated.
    BackgroundTask<Void, Void> task = new BackgroundTask<Void, Void>() {
      @Override
      public Void doInBackground(Void... arg0) {
        if (monthlyMyRankResult != null) {
          monthlyMyRankResult.sortData();
        }

        if (skillMyRankResult != null) {
          skillMyRankResult.sortData();
        }
        return null;
      }

      @Override
      public void onPostExecute(Void result) {
        // Runs after the sorting. This is the point where all four cached results are stored and
        // their users are requested.
        setAllResults(monthlyMyRankResult, monthlyTop100Result, skillMyRankResult,
            skillTop100Result);
      }
    };
    task.execute(new Void[0]);
  }

  public final void loadSingleResult(WFLeaderboardResult result) {
    List<WFLeaderboardResult> results = new ArrayList<WFLeaderboardResult>(1);
    results.add(result);
    fetchUsers(results);
  }

  public final void fetchUsers(List<WFLeaderboardResult> results) {
    // iterate the results and create a list of all the unique user IDs they contain
    final Set<Long> allEntryIds = new HashSet<Long>();
    final Set<Long> missingEntryIds = new HashSet<Long>();
    LruCache<Long, WFUser> userCache = ManagerLocator.getLeaderboardManager().getUserCache();

    // A null or empty list returns before any lookup is made.
    if (results == null || results.size() == 0) {
      return;
    }

    for (WFLeaderboardResult result : results) {
      // Null results are skipped, so callers may pass the four results without checking them
      // first.
      if (null == result) {
        continue;
      }

      List<WFLeaderboardEntry> entries = result.getLeaderboardEntries();
      for (WFLeaderboardEntry entry : entries) {
        // Only users missing from the cache are requested. The sets collapse a user who appears in
        // several results into one ID.
        if (userCache.get(entry.getGWFId()) == null) {
          // Don't download the data again if its already in the cache.
          missingEntryIds.add(entry.getGWFId());
        }
        // still need to fill this in, even if we already have data
        allEntryIds.add(entry.getGWFId());
      }
    }

    // now, perform a user lookup to fill in the data for the missing IDs
    // can only perform the request if we have some, so bail if not
    int numEntries = missingEntryIds.size();
    // No request is sent when every user is already cached.
    if (numEntries > 0) {
      ResponseCallback2<List<WFUser>> userCB = new ResponseCallback2<List<WFUser>>() {
        @Override
        public void handleResponse(int requestId, int offset, int totalCount, boolean isCached,
            boolean hasReachedEnd, List<WFUser> data) {
        }

        @Override
        public void handleResult(int requestId, List<WFUser> data) {
          // the data includes any users we requested and found
          for (WFUser user : data) {
            // Only users the service returned are cached. The rest are requested again on the next
            // fetch.
            ManagerLocator.getLeaderboardManager().getUserCache().put(user.getUserId(), user);
          }

          // Notify the adapter that the data from the user cache changed.
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
        }

        @Override
        public void handleError(int requestId, ApiError statusCode, String extra) {
          // We couldn't load the users.
        }
      };

      ArrayList<Long> idList = new ArrayList<Long>(missingEntryIds);
      Context context = ChessApplication.getInstance();
      ServiceRegistry.getUserCenter().fetchUsers(idList, userCB);
    }
  }

  public final void refreshLeaderboards() {
    // show both leaderboards

    // check the user's opt-in status, and show the appropriate toggle button
    // in the leaderboard header
    if (ManagerLocator.getLeaderboardManager().isShownOnLeaderboard()) {
      updateMyRank(LeaderboardManager.getWinsLeaderboardKey(), "myRank");
      updateMyRank(LeaderboardManager.getCountryRankKey(), "myRank");
    } else {
      // Change the text to "View My Rank" just in case the text isn't already changed.
      toggleButton.setText(R.string.LeaderboardViewMyRank);
    }

    updateTopHundred(LeaderboardManager.getWinsLeaderboardKey(), "topHundred");
    updateTopHundred(LeaderboardManager.getCountryRankKey(), "topHundred");
  }

  public final void updateMyRank(final String scoreType, final String dataSubsetType) {
    LeaderboardManager manager = ManagerLocator.getLeaderboardManager();
    long userId = ServiceRegistry.getUserManager().getCurrentUserId();
    // My-rank requests ask for one page of entries. Top-hundred requests ask for the manager's
    // maximum.
    int count = manager.getPageSize();

    String cacheKey = manager.buildCacheKey(scoreType, dataSubsetType, true);
    ResultCallback<WFLeaderboardResult> cb = new ResultCallback<WFLeaderboardResult>() {
      @Override
      public void onComplete(WFLeaderboardResult newLeaderboardResult) {
        ThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The callback does not use the result it is given. It reloads that score type's
            // my-rank data from the cache.
            if (!TextUtils.isEmpty(scoreType)) {
              if (scoreType.equals(LeaderboardManager.getWinsLeaderboardKey())) {
                loadResult(LeaderboardRankType.MyRankMonthWins);
              } else if (scoreType.equals(LeaderboardManager.getCountryRankKey())) {
                loadResult(LeaderboardRankType.MyRankSkill);
              }
            }
            dismissDialog(DialogKey.LeaderboardFragment_Transitioning.ordinal());
          }
        });
      }

      @Override
      public void onError(ServiceErrorCode errorType, final String extraText) {
        ThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // On error all four types are reloaded from the cache, so the board shows the last
            // cached data.
            loadAllResults();
            dismissDialog(DialogKey.LeaderboardFragment_Transitioning.ordinal());

            Toast.makeText(context, R.string.leaderboard_opt_in_settings_change_error,
                Toast.LENGTH_SHORT).show();
          }
        });
      }
    };

    manager.loadLeaderboard(AppContext.getInstance(), scoreType, cacheKey, count, userId, true, cb);
  }

  public final void updateTopHundred(final String scoreType, final String dataSubsetType) {
    LeaderboardManager manager = ManagerLocator.getLeaderboardManager();
    int count = manager.getMaxEntries();
    String cacheKey = manager.buildCacheKey(scoreType, dataSubsetType, true);
    boolean canUseCache = true;

    ResultCallback<WFLeaderboardResult> cb = new ResultCallback<WFLeaderboardResult>() {
      @Override
      public void onComplete(final WFLeaderboardResult newLeaderboardResult) {
        ThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The reset date is saved only when the result and its entry list are both non-null.
            if (null != newLeaderboardResult
                && null != newLeaderboardResult.getLeaderboardEntries()) {
              ManagerLocator.getLeaderboardManager().setResetDate(
                  newLeaderboardResult.getResetDate());
            }
            if (!TextUtils.isEmpty(scoreType)) {
              if (scoreType.equals(LeaderboardManager.getWinsLeaderboardKey())) {
                loadResult(LeaderboardRankType.Top100MonthWins);
              } else if (scoreType.equals(LeaderboardManager.getCountryRankKey())) {
                loadResult(LeaderboardRankType.Top100Skill);
              }
            }
          }
        });
      }

      @Override
      public void onError(ServiceErrorCode errorType, final String failureText) {
        ThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            loadAllResults();
          }
        });
      }
    };

    manager.loadBoardPage(
        AppContext.getInstance(),
        scoreType,
        cacheKey,
        count,
        canUseCache,
        cb);
  }

  public void refreshIfAdded() {
    // Fetch callbacks and event handlers can arrive while the fragment is detached. Without this
    // check, the toggle button would be touched outside that state.
    if (!isAdded()) {
      // Don't refresh if the fragment is not attached
      return;
    }

    refreshLeaderboards();
  }

  // The handling for the tool tip when you press info button
  // on the Rank Leaderboard
  public View.OnClickListener rankToolTipListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      Context ctx = ChessApplication.getInstance();

      String header = ctx.getString(R.string.leaderboard_rank_tool_tip_title);
      String message;
      // Both monthly types get the wins message. Either skill type gets the skill-rating message.
      if (currentType == LeaderboardRankType.MyRankMonthWins
          || currentType == LeaderboardRankType.Top100MonthWins) {
        message = ctx.getString(R.string.leaderboard_wins_rank_tool_tip_msg);
      } else {
        message = ctx.getString(R.string.leaderboard_sr_rank_tool_tip_msg);
      }

      showDialogDefault(WFNewAlertDialogFragment.newConfirmDialog(ctx,
          DialogType.Leaderboard_Rank_Tool_Tip.dialogOrdinal(), header, message));
    }
  };
}
