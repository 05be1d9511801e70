package com.meldelix.chess.ui.clubs;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meldelix.chess.AppServices;
import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.ChatClubTab;
import com.meldelix.chess.ChatClubTabListener;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.ClubJoinedEvent;
import com.meldelix.chess.ClubListErrorCallback;
import com.meldelix.chess.ClubListResultCallback;
import com.meldelix.chess.ClubSearchTextWatcher;
import com.meldelix.chess.ClubSelectionListener;
import com.meldelix.chess.ClubsListAdapter;
import com.meldelix.chess.ClubsPageCallback;
import com.meldelix.chess.ClubsRefreshCallback;
import com.meldelix.chess.ClubsSearchFocusListener;
import com.meldelix.chess.CreateClubClickListener;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.JoinClubListener;
import com.meldelix.chess.ListClubLeaveCallback;
import com.meldelix.chess.LoadMoreClubsClickListener;
import com.meldelix.chess.MoveListListener;
import com.meldelix.chess.RefreshClubsClickListener;
import com.meldelix.chess.SearchClubsCallback;
import com.meldelix.chess.SearchClubsClickListener;
import de.greenrobot.event.EventBus;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * The clubs list fragment which declares club specific logic.
 */
public class ChessClubsListFragment extends BaseDialogFragment implements ClubSelectionListener
{
  public static ChatClubTabListener navigator;
  private final View.OnClickListener loadMoreListener = new LoadMoreClubsClickListener(this);
  private final View.OnClickListener refreshListener = new SearchClubsClickListener(this);
  private ImageView refreshButton;
  private ClubsListAdapter clubsAdapter;
  private ListView clubsListView;
  private EditText searchEditText;
  private Context context;
  private RelativeLayout clubListContainer;
  private Button loadMoreButton;
  private LinearLayout footerLayout;
  private int offset = 0;
  private ProgressBar progressSpinner;
  private boolean initialLoadDone = false;
  private WFNewAlertDialogFragment alertFragment;

  public static ChessClubsListFragment newInstance(ChatClubTabListener newNavigator)
  {
    ChessClubsListFragment newInstance = new ChessClubsListFragment();
    navigator = newNavigator;
    return newInstance;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.context = getContext();
    // Not attached here; the fragment manager attaches the returned view to the container.
    View clubsView = inflater.inflate(R.layout.chess_clubs_list, container, false);

    ChessSession session = ChessSession.getSession();
    session.setLeaveCallback(new ListClubLeaveCallback(this));

    // Mirrored in onDestroy with the same event class.
    if (!EventBus.getDefault().isRegistered(this))
    {
      EventBus.getDefault().register(this, ClubJoinedEvent.class);
    }

    WFUser user = AppServices.getInstance().getCurrentUser();
    if(user != null)
    {
      Map<String, String> extendedData = user.getExtendedData();

      // Only a user with extended data holding a club entry triggers the one-time initial load.
      if (extendedData != null && !TextUtils.isEmpty(extendedData.get("clubId")))
      {
        requestInitialLoad();
      }
    }

    // Every view field used later is bound here, before setupViews, loadClubs and
    // focusAndHideKeyboard run.
    clubListContainer = (RelativeLayout) clubsView.findViewById(R.id.chess_club_list_view);
    clubsListView = (ListView)clubsView.findViewById(R.id.clubs_list_view);
    footerLayout = (LinearLayout)clubsView.findViewById(R.id.clubs_list_footer);
    progressSpinner = (ProgressBar)clubsView.findViewById(R.id.chess_clubs_list_progress_spinner);
    loadMoreButton = new Button(getContext());
    loadMoreButton.setVisibility(View.GONE);
    loadMoreButton.setText(getResourceText(R.string.club_list_load_more_button_text));

    refreshButton = (ImageView) clubsView.findViewById(R.id.refresh_button);
    refreshButton.setVisibility(View.GONE);
    refreshButton.setOnClickListener(new RefreshClubsClickListener(this));

    clubsListView.addFooterView(loadMoreButton);

    clubsAdapter = new ClubsListAdapter(context);
    clubsListView.setAdapter(clubsAdapter);
    clubsAdapter.setSelectionListener(this);

    setupViews(clubsView);
    loadClubs();
    focusAndHideKeyboard(searchEditText);
    return clubsView;
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // The listener is set here rather than at creation; onStart runs after onCreateView, so
    // loadMoreButton already exists.
    loadMoreButton.setOnClickListener(loadMoreListener);
  }

  /***
   * Setup the xml components for this layout.
   *
   * @param clubsView view containing the components.
   */
  public void setupViews(View clubsView)
  {
    // Hide the input keywboard
    if(ChessApplication.getChessApplication() != null)
    {
      InputMethodManager imm = (InputMethodManager) ChessApplication.getChessApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(clubsView.getWindowToken(), 0);
    }

    // Show the progress spinner
    progressSpinner.setVisibility(View.VISIBLE);

    // The search text box
    searchEditText = (EditText)clubsView.findViewById(R.id.action_bar_edit_text);
    searchEditText.addTextChangedListener(new ClubSearchTextWatcher(this));
    searchEditText.setOnFocusChangeListener(new ClubsSearchFocusListener(this));

    footerLayout.setOnClickListener(new CreateClubClickListener(this));
    footerLayout.setClickable(false);
  }

  /***
   * Load up the clubs.
   */
  private void loadClubs()
  {
    ChessSession session = ChessSession.getSession();
    session.addRefreshCallback(new ClubsRefreshCallback(this));
    // An empty filter with a public, newest-first query of 25 clubs gives the default list.
    queryClubs("", buildQuery(true, "DESC", 25), new ClubListResultCallback(this));
  }

  /***
   * Join the selected club.
   *
   * @param clubId clubId
   */
  private void joinClub(String clubId)
  {
    showProgressDialog(getContext(), DialogType.Joining_Club, getContext().getString(R.string.joining_club_progress_title));
    clubsAdapter.joinClub(clubId, new ClubListErrorCallback(this));
  }

  /***
   *  The callback when someone selects a club from the clubs list.
   *
   * @param clubName club name
   * @param clubId club id
   */
  @Override
  public void onClubSelected(final String clubName, final long clubId)
  {
    final WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, DialogKey.GameFragment_Download_PGN.ordinal());
    builder.setTitle(getContext().getString(R.string.join_club_dialog_title, clubName));
    builder.setMessage(getContext().getString(R.string.join_club_dialog_subtitle));
    builder.setNegativeButton(getResourceText(R.string.game_rematch_no_thanks));
    builder.setPositiveButton(getResourceText(R.string.general_ok));
    WFNewAlertDialogFragment errorDialog = builder.build();
    // The listener gets both name and id so the join can run once the user confirms.
    errorDialog.setListener(new JoinClubListener(this, clubName, clubId));
    showDialog(errorDialog);
  }

  /***
   * Enable club loading and post the club event, only once.
   */
  public void requestInitialLoad()
  {
    // The flag limits this to once per fragment instance, even if onCreateView runs again.
    if (!initialLoadDone)
    {
      ChessSession.getSession().setLoadingEnabled(true);
      EventBus.getDefault().post(new ClubJoinedEvent());
      initialLoadDone = true;
    }
  }

  @Override
  public void onDestroy()
  {
    EventBus.getDefault().unregister(this, new Class[]{ClubJoinedEvent.class});
    super.onDestroy();
  }

  /***
   * The event bus listener for users joining the club.
   *
   * @param event the event passed in
   */
  public void onEventMainThread(ClubJoinedEvent event)
  {
    // Uses the static navigator from the most recent newInstance call.
    if (navigator != null)
    {
      navigator.onTabChanged(ChatClubTab.CHAT);
    }
    ChessSession.getSession().setLoadingEnabled(true);
  }

  /***
   * This function is used to focus on the edit text and hide keyboard
   * when user clicks on the club list, or on also joining the club.
   *
   * @param editText the edit text field.
   */
  public void focusAndHideKeyboard(View editText)
  {
    clubListContainer.requestFocus();
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  /***
   * Show a progress dialog prompt of the supplied type/title.
   *
   * @param context dailog context
   * @param dialogType type of dialog
   * @param title title of dialog
   */
  public void showProgressDialog(final Context context, DialogType dialogType, String title)
  {
    alertFragment = WFNewAlertDialogFragment.createProgressDialog(context, dialogType.ordinal(), title);
    showDialog(alertFragment);
  }

  /***
   * Dismiss the progress dialog.
   */
  public void showAlertDialog()
  {
    // alertFragment is set only by showProgressDialog, so that must have run first.
    dismissDialogOnUiThread(alertFragment.getDialogId());
  }

  /***
   * Show an error dialog with title and body.
   *
   * @param title title of the dialog.
   * @param body body of the dialog.
   */
  public void showErrorDialog(String title, String body)
  {
    final WFNewAlertDialogFragment okDialog = WFNewAlertDialogFragment.createOkDialog(
        context,
        DialogType.Clubs_error.ordinal(),
        title,
        body
    );

    showDialog(okDialog);
  }

  /***
   * Enable/disable button based on the input.
   *
   * @param enabled if button is enabled.
   * @param buttonView the button view.
   */
  private void setButtonEnabled(boolean enabled, View buttonView)
  {
    if (enabled)
    {
      // View.setAlpha exists only from API 11, so older devices just toggle clickability.
      if (Build.VERSION.SDK_INT >= 11)
      {
        buttonView.setAlpha(1.0f);
      }
      buttonView.setClickable(true);
    }
    else
    {
      if (Build.VERSION.SDK_INT >= 11)
      {
        // A disabled button is drawn at half opacity and ignores taps.
        buttonView.setAlpha(0.5f);
      }
      buttonView.setClickable(false);
    }
  }

  /***
   * Change the image based on if the input is valid/invalid.
   *
   * @param imageView the image view.
   * @param valid if input is valid.
   */
  private void setInputIndicator(ImageView imageView, boolean valid)
  {
    imageView.setImageResource(valid ? R.drawable.user_login_create_details_valid_input_image : R.drawable.user_login_create_details_invalid_input_image);
  }

  /***
   * Search in the clubs names for the query text.
   *
   * @param query query string.
   * @param doUpdate do update of search result.
   */
  private void searchClubs(String query, boolean doUpdate)
  {
    // Search empty? do a recent query.
    if(TextUtils.isEmpty(query))
    {
      // An empty search restores the load-more listener and reloads the default recent list.
      loadMoreButton.setOnClickListener(loadMoreListener);
      queryClubs(query, buildQuery(true, "DESC", 25), new SearchClubsCallback(this));
    }
    else
    {
      boolean publicQuery = TextUtils.isEmpty(query);
      String order = publicQuery ? "DESC" : null;

      Map<String, Object> theQuery = buildQuery(publicQuery, order, 25);
      if(doUpdate)
      {
        // Each paging request moves the window forward by one page before sending, so the first
        // gives offset 25 and the next 50.
        offset += 25;
        theQuery.put("offset", String.valueOf(offset));
      }
      sendQuery(query, theQuery, new ClubsPageCallback(this, doUpdate));
    }
  }

  /***
   * Send the club query.
   *
   * @param jsonFilter filter for query.
   * @param query query.
   * @param callback callback
   */
  private void queryClubs(String jsonFilter, Map<String,Object> query, MoveListListener callback) {
    sendQuery(jsonFilter, query, callback);
  }

  /***
   * Send the query through the session.
   *
   * @param jsonFilter filter.
   * @param query query.
   * @param callback callback.
   */
  private void sendQuery(String jsonFilter, Map<String,Object> query, MoveListListener callback) {
    ChessSession.getSession().queryClubs(jsonFilter, query, callback);
  }

  /***
   * Build the query.
   *
   * @param isPublic public or not
   * @param ordering order. descending
   * @param limit limit of query.
   * @return built query.
   */
  private Map<String, Object> buildQuery(boolean isPublic, String ordering, int limit)
  {
    // For buildQuery(true, "DESC", 25) the map holds customFields {"publicListing": "public"},
    // sortFields [{"lastUpdated": "DESC"}], customRanges {"memberCount": [1, 49]} and limit "25".
    Map<String, Object> query = new HashMap<String, Object>();

    if(isPublic)
    {
      Map<String, Object> queryFieldName = new HashMap<String, Object>();
      // Keys and values carry their own double quotes.
      queryFieldName.put("\"publicListing\"", "\"public\"");
      query.put("customFields", queryFieldName);
    }

    if(ordering != null && !TextUtils.isEmpty(ordering))
    {
      List<Map<String, Object>> sortFields = new ArrayList<Map<String, Object>>();
      Map<String, Object> sortField = new HashMap<String, Object>();

      sortField.put("\"lastUpdated\"", "\"DESC\"");
      sortFields.add(sortField);
      query.put("sortFields", sortFields);
    }

    // Every query, public or not, is restricted to clubs with a member count from 1 to 49.
    Map<String, List<Integer>> sizeQuery = new HashMap<String, List<Integer>>();
    List<Integer> limits = new ArrayList<Integer>();
    limits.add(1);
    limits.add(49);
    sizeQuery.put("\"memberCount\"", limits);
    query.put("customRanges", sizeQuery);

    // The limit is stored as a string, not an integer.
    query.put("limit", String.valueOf(limit));
    return query;
  }
}
