/*
 * Shows a leaderboard as a list that can display four result sets: a "my rank" page and a "top
 * hundred" page for a monthly-wins board and a skill board. Each set is kept in its own field.
 * onCreateView builds the tabs and list, chooses the first view from the user's opt-in state,
 * calls refresh to ask the repository for each board, and registers for bus events. storeResult
 * files each result into its field and redraws only when that result belongs to the visible view.
 * showView then hands the result to the adapter and decides whether to show the overlay text.
 * Tapping another player's row opens a dialog to confirm starting a game with that player. The
 * registrations made in onCreateView must stay paired with the unregister calls in onDestroy.
 */
package com.meldelix.chess.ui.leaderboard;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.collection.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meldelix.chess.LeaderboardUpdatedEvent;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.LeaderboardRepository;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.LeaderboardAdapter;
import com.meldelix.chess.OnEntryActionListener;
import com.meldelix.chess.LeaderboardMonthWinsClickListener;
import com.meldelix.chess.LeaderboardGameCreateCallback;
import com.meldelix.chess.LeaderboardRankTooltipClickListener;
import com.meldelix.chess.LeaderboardTabClickListener;
import com.meldelix.chess.LeaderboardSwitchViewClickListener;
import com.meldelix.chess.LeaderboardSortTask;
import com.meldelix.chess.MyRankResultCallback;
import com.meldelix.chess.Top100ResultCallback;
import com.meldelix.chess.LeaderboardUsersCallback;
import com.meldelix.chess.LeaderboardRefreshRunnable;
import com.meldelix.chess.GameCreationAlertCallback;
import com.meldelix.chess.LeaderboardType;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.ViewUtils;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ServiceCallback;
import com.meldelix.chess.GameStateModel;
import com.meldelix.chess.UserDataChangedEvent;
import com.meldelix.chess.UserDataLoadedEvent;
import com.meldelix.chess.BooleanValue;
import com.meldelix.chess.LeaderboardChangedEvent;
import com.meldelix.chess.ThreadMode;
import com.meldelix.chess.BaseDialogFragment;
import de.greenrobot.event.EventBus;
import com.meldelix.chess.googleplay.R;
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
 * Implements OnEntryActionListener so the adapter can pass row taps to onEntryClick; the public
 * static accessors below let the listener, callback and task objects built with this fragment
 * reach its private state and methods.
 */
public class ChessLeaderboardFragment extends BaseDialogFragment implements OnEntryActionListener {
	private Context context;
	private LeaderboardAdapter adapter;
	private ListView listView;
	private TextView overlayText;
	private Button toggleButton;
	private Button monthlyButton;
	private Button skillButton;
	private ImageView monthlyIndicator;
	private ImageView skillIndicator;
	private LinearLayout rankLayout;
	/**
	 * The four result fields start as null and stay null until storeResult fills them; showView
	 * passes whichever one matches viewType to the adapter, even when it is still null.
	 */
	private WFLeaderboardResult myRankMonthResult = null;
	private WFLeaderboardResult top100MonthResult = null;
	private WFLeaderboardResult myRankSkillResult = null;
	private WFLeaderboardResult top100SkillResult = null;
	/**
	 * The initial value is replaced in onCreateView according to whether the user has opted in.
	 */
	private LeaderboardType viewType = LeaderboardType.MyRankMonthWins;
	/**
	 * Set in onEntryClick just before the confirm dialog opens, so anything reading it afterwards
	 * sees the player from the last tapped row.
	 */
	private long selectedUserId;

	/**
	 * Built once per fragment with a reference back to it, and exposed through getUserListener.
	 */
	private final ServiceCallback<GameStateModel> userListener = new LeaderboardGameCreateCallback(this);
	private View.OnClickListener rankClickListener = new LeaderboardRankTooltipClickListener(this);

	// Accessors for the listeners and tasks that work on this fragment
	public static long getSelectedUserId(final ChessLeaderboardFragment fragment) {
		return fragment.selectedUserId;
	}

	public static Context getFragmentContext(final ChessLeaderboardFragment fragment) {
		return fragment.context;
	}

	public static ImageView getMonthlyIndicator(final ChessLeaderboardFragment fragment) {
		return fragment.monthlyIndicator;
	}

	public static LeaderboardAdapter getAdapter(final ChessLeaderboardFragment fragment) {
		return fragment.adapter;
	}

	public static LeaderboardType getViewType(final ChessLeaderboardFragment fragment) {
		return fragment.viewType;
	}

	public static ServiceCallback getUserListener(final ChessLeaderboardFragment fragment) {
		return fragment.userListener;
	}

	public static Button getSkillButton(final ChessLeaderboardFragment fragment) {
		return fragment.skillButton;
	}

	/**
	 * Delegates to the private method, so helper classes log the same source string the fragment
	 * itself uses.
	 */
	public static String getAnalyticsSource(final ChessLeaderboardFragment fragment) {
		return fragment.getAnalyticsSource();
	}

	public static void fetchLeaderboards(final ChessLeaderboardFragment fragment) {
		fragment.fetchLeaderboards();
	}

	public static void showView(final ChessLeaderboardFragment fragment, final LeaderboardType viewType) {
		fragment.showView(viewType);
	}

	public static void storeResults(final ChessLeaderboardFragment fragment, final WFLeaderboardResult monthRankResult, final WFLeaderboardResult monthTopResult,
									final WFLeaderboardResult skillRankResult, final WFLeaderboardResult skillTopResult) {
		fragment.storeResults(monthRankResult, monthTopResult, skillRankResult, skillTopResult);
	}

	public static void showError(final ChessLeaderboardFragment fragment, final String title, final String message) {
		fragment.showError(title, message);
	}

	public static ImageView getSkillIndicator(final ChessLeaderboardFragment fragment) {
		return fragment.skillIndicator;
	}

	public static Button getMonthlyButton(final ChessLeaderboardFragment fragment) {
		return fragment.monthlyButton;
	}

	public static void centerMyRank(final ChessLeaderboardFragment fragment) {
		fragment.centerMyRank();
	}

	public static void loadViewResult(final ChessLeaderboardFragment fragment, final LeaderboardType viewType) {
		fragment.loadViewResult(viewType);
	}

	public static void scrollToTop(final ChessLeaderboardFragment fragment) {
		fragment.scrollToTop();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Cached here for getFragmentContext, so that accessor returns null until the view has
		// been created.
		context = getContext();
		final View view = inflater.inflate(R.layout.leaderboard_fragment, container, false);
		listView = (ListView)view.findViewById(R.id.leaderboard_list_view);
		// The adapter must exist before results arrive, because storeResult silently drops any
		// result while adapter is null.
		adapter = new LeaderboardAdapter(getContext());
		listView.setAdapter(adapter);
		adapter.setOnEntryClickListener(this);

		// An opted-in user starts on the monthly "my rank" page; anyone else starts on the monthly
		// top hundred, since they have no rank page to show.
		if (ChessSession.getLeaderboardRepository().isOptedInToLeaderboard()) {
			viewType = LeaderboardType.MyRankMonthWins;
		}
		else {
			viewType = LeaderboardType.Top100MonthWins;
		}

		overlayText = (TextView)view.findViewById(R.id.leaderboard_overlay_text);
		overlayText.setVisibility(View.GONE);

		monthlyButton = (Button)view.findViewById(R.id.leaderboard_monthly_view);
		monthlyButton.setOnClickListener(new LeaderboardMonthWinsClickListener(this));
		// The monthly tab starts selected because both possible starting view types belong to the
		// monthly board.
		monthlyButton.setSelected(true);
		monthlyIndicator = (ImageView)view.findViewById(R.id.leaderboard_monthly_indicator);

		skillButton = (Button)view.findViewById(R.id.leaderboard_skill_view);
		skillButton.setOnClickListener(new LeaderboardTabClickListener(this));
		skillIndicator = (ImageView)view.findViewById(R.id.leaderboard_skill_indicator);

		final Resources res = getResources();
		// The "MMMM" pattern gives the full month name in the device locale, for example "March",
		// and that name is inserted into the monthly tab title.
		final SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
		final String monthBoardTitle = String.format(res.getString(R.string.LeaderboardMonthBoardTitle), dateFormat.format(Calendar.getInstance().getTime()));
		monthlyButton.setText(monthBoardTitle);

		final String skillBoardTitle = res.getString(R.string.LeaderboardSkillBoardTitle);
		skillButton.setText(skillBoardTitle);

		toggleButton = (Button)view.findViewById(R.id.leaderboard_toggle_view);
		toggleButton.setOnClickListener(new LeaderboardSwitchViewClickListener(this));

		rankLayout = (LinearLayout)view.findViewById(R.id.leaderboard_rank_layout);
		rankLayout.setOnClickListener(rankClickListener);

		// Loading starts before the event registrations below, so an event cannot trigger a second
		// request while this first one is being made.
		refresh();

		// Each event class is registered on its own, and every one of these calls needs a matching
		// unregister in onDestroy.
		EventBus.getDefault().register(this, BooleanValue.class);
		EventBus.getDefault().register(this, LeaderboardChangedEvent.class);
		EventBus.getDefault().register(this, LeaderboardUpdatedEvent.class);
		EventBus.getDefault().register(this, UserDataChangedEvent.class);
		EventBus.getDefault().register(this, UserDataLoadedEvent.class);

		return view;
	}

	public void refresh() {
		// Guards against events or callers that arrive while the fragment is detached, because the
		// load path touches toggleButton and resources.
		if (isAdded()) {
			// load the leaderboard(s)
			requestLeaderboards();
		}
	}

	/**
	 * Reads only cached results for the four board and subset pairs and hands them to
	 * LeaderboardSortTask, passing the two rank results first and then the two top-hundred
	 * results; nothing happens without a session.
	 */
	private void fetchLeaderboards() {
		if (ManagerLocator.getSessionManager().hasSession()) {
			final LeaderboardRepository leaderboardRepository = ChessSession.getLeaderboardRepository();

			final WFLeaderboardResult monthRankResult = leaderboardRepository.getCachedResult(LeaderboardRepository.getMonthlyWinsLeaderboardId(), "myRank", true);
			final WFLeaderboardResult monthTop100Result = leaderboardRepository.getCachedResult(LeaderboardRepository.getMonthlyWinsLeaderboardId(), "topHundred", true);
			final WFLeaderboardResult skillRankResult = leaderboardRepository.getCachedResult(LeaderboardRepository.getCountryRankLeaderboardId(), "myRank", true);
			final WFLeaderboardResult skillTop100Result = leaderboardRepository.getCachedResult(LeaderboardRepository.getCountryRankLeaderboardId(), "topHundred", true);

			final LeaderboardSortTask leaderboardSort = new LeaderboardSortTask(this, monthRankResult, skillRankResult, monthTop100Result, skillTop100Result);
			leaderboardSort.execute();
		}
	}

	/**
	 * Rank pages are requested only for opted-in users, while both top-hundred pages are always
	 * requested; for other users the toggle label offers "my rank".
	 */
	private void requestLeaderboards() {
		final LeaderboardRepository leaderboardRepository = ChessSession.getLeaderboardRepository();
		final boolean isOptedIn = leaderboardRepository.isOptedInToLeaderboard();
		if (isOptedIn) {
			loadMyRank(LeaderboardRepository.getMonthlyWinsLeaderboardId(), "myRank");
			loadMyRank(LeaderboardRepository.getCountryRankLeaderboardId(), "myRank");
		}
		else {
			toggleButton.setText(R.string.LeaderboardViewMyRank);
		}
		loadTopHundred(LeaderboardRepository.getMonthlyWinsLeaderboardId(), "topHundred");
		loadTopHundred(LeaderboardRepository.getCountryRankLeaderboardId(), "topHundred");
	}

	/**
	 * Requests a page of pageSize entries around the signed-in user's id; the callback carries the
	 * board id so its result can be matched to the right board.
	 */
	private void loadMyRank(final String scoreType, final String dataSubsetType) {
		final LeaderboardRepository repo = ChessSession.getLeaderboardRepository();
		final long gwfId = ManagerLocator.getSessionManager().getUserId();
		final int pageSize = repo.getPageSize();
		final String key = repo.buildCacheKey(scoreType, dataSubsetType, true);
		final MyRankResultCallback rankCallback = new MyRankResultCallback(this, scoreType);
		repo.loadLeaderboard(WFApplication.getInstance(), scoreType, key, pageSize, gwfId, true, rankCallback);
	}

	/**
	 * Requests up to the repository's maximum number of entries from the top of the board, with no
	 * user id attached.
	 */
	private void loadTopHundred(final String scoreType, final String dataSubsetType) {
		final LeaderboardRepository repo = ChessSession.getLeaderboardRepository();
		final int maxEntries = repo.getMaxEntries();
		final String key = repo.buildCacheKey(scoreType, dataSubsetType, true);
		final Top100ResultCallback userRankCallback = new Top100ResultCallback(this, scoreType);
		repo.loadBoardPage(WFApplication.getInstance(), scoreType, key, maxEntries, true, userRankCallback);
	}

	/**
	 * Refreshes one view from the cache; if there is no cached entry, nothing changes and the
	 * current display stays as it is.
	 */
	private void loadViewResult(final LeaderboardType viewType) {
		final LeaderboardRepository repo = ChessSession.getLeaderboardRepository();
		final WFLeaderboardResult leaderboardResult = repo.getCachedResult(viewType.getLeaderboardScoreType(), viewType.getDataSubsetType(), true);
		if (leaderboardResult != null) {
			storeResult(leaderboardResult, viewType);
			prefetchUsersFor(leaderboardResult);
		}
	}

	/**
	 * Stores each result under its fixed view type, then prefetches the players of all four in one
	 * batch; null results are allowed because prefetchUsers skips them.
	 */
	private void storeResults(final WFLeaderboardResult monthRankResult, final WFLeaderboardResult monthTopResult, final WFLeaderboardResult skillRankResult,
							  final WFLeaderboardResult skillTopResult) {
		storeResult(monthRankResult, LeaderboardType.MyRankMonthWins);
		storeResult(monthTopResult, LeaderboardType.Top100MonthWins);
		storeResult(skillRankResult, LeaderboardType.MyRankSkill);
		storeResult(skillTopResult, LeaderboardType.Top100Skill);

		final List<WFLeaderboardResult> results = new ArrayList<WFLeaderboardResult>(4);
		results.add(monthRankResult);
		results.add(monthTopResult);
		results.add(skillRankResult);
		results.add(skillTopResult);

		prefetchUsers(results);
	}

	/**
	 * Switches between "my rank" and "top hundred" on the same board, so the monthly board stays
	 * monthly and the skill board stays skill; the label and the analytics event then describe the
	 * new view.
	 */
	public void toggleView() {
		if (isCurrentView(LeaderboardType.MyRankMonthWins)) {
			showView(LeaderboardType.Top100MonthWins);
		}
		else if (isCurrentView(LeaderboardType.Top100MonthWins)) {
			showView(LeaderboardType.MyRankMonthWins);
		}
		else if (isCurrentView(LeaderboardType.MyRankSkill)) {
			showView(LeaderboardType.Top100Skill);
		}
		else if (isCurrentView(LeaderboardType.Top100Skill)) {
			showView(LeaderboardType.MyRankSkill);
		}

		// The button always offers the other subset: after moving to a top-hundred view it reads
		// "view my rank", otherwise "view top".
		if (viewType.isTop100Subset()) {
			toggleButton.setText(R.string.LeaderboardViewMyRank);
		}
		else {
			toggleButton.setText(R.string.LeaderboardViewTop);
		}

		// For example, a toggle from MyRankSkill moves to Top100Skill and logs "skill_rating" with
		// "top_rank".
		String leaderboard = viewType.isSkillScoreType() ? "skill_rating" : "monthly_wins";
		String option = viewType.isTop100Subset() ? "top_rank" : "rank_near_me";
		ServiceLocator.getAnalytics().logEvent("flows", "leaderboard", leaderboard, option, null, null, null);
	}

	private boolean isCurrentView(final LeaderboardType leaderboardType) {
		return viewType == leaderboardType;
	}

	private void prefetchUsersFor(final WFLeaderboardResult leaderboardResult) {
		final List<WFLeaderboardResult> results = new ArrayList<WFLeaderboardResult>(1);
		results.add(leaderboardResult);
		prefetchUsers(results);
	}

	/**
	 * Collects the ids of players not yet in the user cache, across all the given results; the set
	 * removes duplicates, so a player shown both near the user and in the top hundred is requested
	 * once. A null or empty list, or a case where every player is already cached, makes no
	 * request.
	 */
	private void prefetchUsers(final List<WFLeaderboardResult> results) {
		Set<Long> ids = new HashSet<Long>();
		Set<Long> idsToFetch = new HashSet<Long>();
		final LruCache<Long, WFUser> userCache = ChessSession.getLeaderboardRepository().getUserCache();
		if (results != null && results.size() != 0) {
			for (final WFLeaderboardResult result : results) {
				if (result != null) {
					for (WFLeaderboardEntry entry : result.getLeaderboardEntries()) {
						if (userCache.get(entry.getGWFId()) == null) {
							idsToFetch.add(entry.getGWFId());
						}
						ids.add(entry.getGWFId());
					}
				}
			}

			if (idsToFetch.size() > 0) {
				final LeaderboardUsersCallback usersCallback = new LeaderboardUsersCallback(this);
				final List<Long> idList = new ArrayList<Long>(idsToFetch);
				ManagerLocator.getApi().fetchUsersById(ChessApplication.getChessApplication(), idList, usersCallback, ThreadMode.BackgroundThreadCallbackToUI);
			}
		}
	}

	/**
	 * Update UI to match stored model for given view type
	 */
	private void showView(final LeaderboardType viewType) {
		// Stays true unless the skill "my rank" checks below find no usable rank for the user; a
		// null result also leaves it true.
		boolean hasData = true;

		// Assigned before anything else so that isCurrentView and the refresh runnable see the new
		// type.
		this.viewType = viewType;

		WFLeaderboardResult leaderboardResult = null;
		switch (viewType) {
			case MyRankMonthWins:
				leaderboardResult = myRankMonthResult;
				break;
			case Top100MonthWins:
				leaderboardResult = top100MonthResult;
				break;
			case MyRankSkill:
				leaderboardResult = myRankSkillResult;
				if (leaderboardResult != null) {
					// Show the overlay while the user has no skill rank or score yet
					if (leaderboardResult.getCurrentUserIndex() != -1) {
						final WFLeaderboardEntry userEntry = leaderboardResult.getResultForUserId(ManagerLocator.getSessionManager().getUserId());
						if (userEntry != null) {
							final WFLeaderboardEntry entry = userEntry;
							// The rank counts as pending only when both ranks are -1; separately,
							// any score of zero or below shows the overlay, for example a score of
							// 0 with a global rank of 12.
							final boolean rankPending = entry.getGlobalTightRank() == -1 && entry.getGlobalRank() == -1;
							final boolean scoreRankPending = entry.getScore() <= 0;
							if (rankPending || scoreRankPending) {
								hasData = false;
							}
						}
					}
					else {
						hasData = false;
					}
				}
				break;
			case Top100Skill:
				leaderboardResult = top100SkillResult;
				break;
		}

		overlayText.setVisibility(hasData ? View.GONE : View.VISIBLE);

		// The adapter gets the new result before the refresh runnable is posted and the list is
		// notified, so both work on the new data.
		adapter.setResult(leaderboardResult, viewType);
		ThreadUtils.runOnUiThread(new LeaderboardRefreshRunnable(this));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Results that arrive before onCreateView has created the adapter are dropped rather than
	 * stored.
	 */
	private void storeResult(final WFLeaderboardResult result, final LeaderboardType viewType) {
		if (adapter != null) {
			switch (viewType) {
				case MyRankMonthWins:
					myRankMonthResult = result;
					break;
				case Top100MonthWins:
					top100MonthResult = result;
					break;
				case MyRankSkill:
					myRankSkillResult = result;
					break;
				case Top100Skill:
					top100SkillResult = result;
					break;
			}

			// Only the visible view is redrawn; the other three fields update quietly until
			// showView selects them.
			if (isCurrentView(viewType)) {
				showView(viewType);
			}
		}
	}

	/**
	 * Puts the user's row about half a screen down, less 40dp, from the top of the list; for
	 * example, with a list 1000 px high and 120 px of padding, the row's top lands at 380 px. An
	 * index of 0 or less is skipped, and the check uses the monthly rank result whichever board is
	 * showing.
	 */
	private void centerMyRank() {
		if (myRankMonthResult != null) {
			final int userIndex = adapter.getCurrentUserIndex();
			final int height = listView.getHeight();
			final int listPadding = getListPaddingPx();
			if (userIndex > 0) {
				listView.setSelectionFromTop(userIndex, height / 2 - listPadding);
			}
		}
	}

	private void scrollToTop() {
		// Scrolls only once the monthly top-hundred result exists and has entries, whichever board
		// is showing.
		if (top100MonthResult != null && top100MonthResult.getLeaderboardEntries().size() > 0) {
			listView.setSelection(0);
		}
	}

	private int getListPaddingPx() {
		return ViewUtils.dpToPx(getContext(), 40);
	}

	@Override
	public void onEntryClick(final WFLeaderboardEntry leaderboardEntry) {
		// skip if clicking on themself or empty
		if (leaderboardEntry == null || leaderboardEntry.getGWFId() == ManagerLocator.getSessionManager().getUserId()) {
			return;
		}

		// The fragment may be detached when the tap arrives, in which case getContext returns null
		// and nothing is shown.
		final Context context = getContext();

		if (context != null) {
			ServiceLocator.getAnalytics().logEvent("flows", "game_creation", "leaderboard", "click", getAnalyticsSource(), Long.toString(selectedUserId), null);

			// save off the user's id for later use
			selectedUserId = leaderboardEntry.getGWFId();

			// Confirm game start
			final WFNewAlertDialogFragment.Builder builder =
					new WFNewAlertDialogFragment.Builder(context, DialogKey.LeaderboardFragment_StartGame.ordinal());
			builder.setTitle(getLocalizedString(R.string.game_start_title));
			builder.setMessage(getFormattedText(R.string.game_start_message, new Object[]{leaderboardEntry.getName()}));
			builder.setPositiveButton(getLocalizedString(R.string.general_yes));
			builder.setNegativeButton(getLocalizedString(R.string.general_no));

			WFNewAlertDialogFragment alert = builder.build();
			alert.setListener(new GameCreationAlertCallback(this, context));
			showDialog(alert);
		}
	}

	private String getAnalyticsSource() {
		// Depends only on the board, not on the subset, so both skill views report
		// "from_skill_rating".
		return viewType.isSkillScoreType() ? "from_skill_rating" : "from_monthly_wins";
	}

	private void showError(final String title, final String message) {
		final Context context = getContext();
		// Errors that arrive after the fragment has been detached are dropped without showing a
		// dialog.
		if (context != null) {
			final WFNewAlertDialogFragment dialogFragment = WFNewAlertDialogFragment.createOkDialog(context, DialogKey.GameCreateFragment_Error.ordinal(), title, message);
			showDialog(dialogFragment);
		}
	}

	@Override
	public void onDestroy() {
		// Mirrors the per-class registrations in onCreateView; this happens in onDestroy, not in
		// onDestroyView, so events can still arrive after the view is gone.
		EventBus.getDefault().unregister(this, BooleanValue.class);
		EventBus.getDefault().unregister(this, LeaderboardChangedEvent.class);
		EventBus.getDefault().unregister(this, LeaderboardUpdatedEvent.class);
		EventBus.getDefault().unregister(this, UserDataChangedEvent.class);
		EventBus.getDefault().unregister(this, UserDataLoadedEvent.class);

		super.onDestroy();
	}

	//--------------------------------------------------
	// region Events
	//--------------------------------------------------

	@SuppressWarnings("unused")
	public void onEventMainThread(final BooleanValue isOptedInEvent) {
		// A true value reloads the boards and moves to the "my rank" view of the board now
		// showing; a false value moves to that board's top-hundred view, and the toggle label is
		// set to match either way.
		if (isOptedInEvent.getValue()) {
			refresh();
			toggleButton.setText(R.string.LeaderboardViewTop);
			if (viewType.isSkillScoreType()) {
				showView(LeaderboardType.MyRankSkill);
			}
			else {
				showView(LeaderboardType.MyRankMonthWins);
			}
		}
		else {
			toggleButton.setText(R.string.LeaderboardViewMyRank);
			if (viewType.isSkillScoreType()) {
				showView(LeaderboardType.Top100Skill);
			}
			else {
				showView(LeaderboardType.Top100MonthWins);
			}
		}
	}

	public void onEventMainThread(final LeaderboardChangedEvent leaderboardToggle) {
		// Both leaderboard events reload all requested boards through refresh, so the isAdded
		// guard applies to them too.
		refresh();
	}

	public void onEventMainThread(final LeaderboardUpdatedEvent leaderboardToggle) {
		refresh();
	}

	public void onEventMainThread(final UserDataChangedEvent event) {
		// User data only changes how rows are drawn, so notifying the adapter is enough; the null
		// check covers events that arrive before the view has been created.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(final UserDataLoadedEvent event) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	//--------------------------------------------------
	// endregion Events
	//--------------------------------------------------
}
