/*
 * Shows a paged, searchable list of clubs, lets the player join or create one, and moves to club
 * chat once the player is in a club. onCreateView wires the views, starts the first page load and
 * registers for ClubChangedEvent. The search field and the load-more footer button then drive
 * further requests through requestClubs, with the shared offset field tracking the current page.
 * Joining, founding a club, or finding an existing membership all end in startClubSync, which
 * posts ClubChangedEvent once; the event handler then switches the screen through the static
 * navigator. Views, context and searchEditText are assigned in onCreateView, so the other methods
 * depend on it having run.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubsListFragment extends BaseDialogFragment2 implements ClubSelectionListener{

    /**
     * Static, so every instance shares it: each newInstance call replaces the navigator for all
     * instances, and it stays set after the fragment is gone.
     */
    private static ClubNavigator navigator = null;

    /**
     * Nothing goes into fragment arguments; the navigator is stored in the static field, and a
     * null one makes onEventMainThread skip navigation.
     */
    public static ClubsListFragment newInstance(ClubNavigator songNavigation) {

        ClubsListFragment fragment = new ClubsListFragment();
        navigator = songNavigation;
        return fragment;
    }

    private Context context;
    /**
     * Holds the last dialog opened by showProgressDialog so that dismissAlertDialog can close it;
     * a second call overwrites the reference.
     */
    protected WFNewAlertDialogFragment alertDialog;

    /**
     * Opens a non-cancelable message dialog whose id is the DialogType ordinal and keeps it in
     * alertDialog; callers close it with dismissAlertDialog in their completion callbacks.
     */
    public void showProgressDialog(Context mContext, ChessConstants.DialogType title, String message){
        alertDialog = WFNewAlertDialogFragment.newNonCancelableMessageDialog(mContext, title.ordinal(), message);
        showDialogDefault(alertDialog);
    }

    private LinearLayout footer;
    public EditText searchEditText;
    private ClubListAdapter adapter;
    private RelativeLayout clubListContainer;
    private ListView clubsListView;
    private Button loadMoreButton;
    public ProgressBar progressSpinner;
    private ImageView refreshButton;

    /**
     * Offset of the last requested page, in steps of 25 to match the page limit: 0 is the first
     * page, each load-more adds 25, so the third page is requested with offset 50. Every keystroke
     * in the search field resets it to 0.
     */
    public int offset = 0;

    /**
     * Set once startClubSync has run and never reset, so each fragment instance posts at most one
     * ClubChangedEvent.
     */
    private boolean clubSyncStarted = false;
    /**
     * Enables chat and posts ClubChangedEvent. This fragment registers for that event in
     * onCreateView, so the post returns to onEventMainThread and switches to the chat screen. Four
     * call sites can fire it (player club fetch, cached clubId, join, create), and the flag limits
     * it to one run.
     */
    protected void startClubSync() {

        if (clubSyncStarted) {
            return ;
        }
        AppServices.getClubManager().setChatEnabled(true);
        EventBus.getDefault().post(new ClubChangedEvent());
        clubSyncStarted = true;
    }

    @Override
    public void onClubSelected(final String clubName, final long clubId){
        final WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, DialogKey.GameFragment_Download_PGN.ordinal());

        builder.setTitle(getContext().getString(R.string.join_club_dialog_title, clubName));
        builder.setMessage(getContext().getString(R.string.join_club_dialog_subtitle));
        builder.setNegativeButton(getStringRes(R.string.game_rematch_no_thanks));
        builder.setPositiveButton(getStringRes(R.string.general_ok));

        final WFNewAlertDialogFragment dialog = builder.build();

        dialog.setListener(new WFNewAlertDialogFragment.DialogResultListener(){

            @Override
            public void onNegativeClicked(int i, String s) {
                Analytics.getInstance().logEvent("flows", "club", "join", "cancel", null, null, Long.toString(clubId));
            }

            @Override
            public void onNeutralClicked(int i, String s) {

            }

            @Override
            public void onPositiveClicked(int i, String s) {
                joinClub(clubName);
                Analytics.getInstance().logEvent("flows", "club", "join", "confirm", null, null, Long.toString(clubId));
            }

            @Override
            public void onDialogCancelled(int i) {
                Analytics.getInstance().logEvent("flows", "club", "join", "cancel", null, null, Long.toString(clubId));
            }

        });

        showDialogDefault(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        context = getContext();

        final View view = inflater.inflate(R.layout.chess_clubs_list, viewGroup, false);

        try {
            // Registers only for ClubChangedEvent; the catch lets the view still be built if
            // registration throws.
            EventBus.getDefault().register(this, ClubChangedEvent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asks the club manager for the player's own club. On completion the player is in a club,
        // so the sync starts and the in_club status is logged with the current club id. Errors are
        // ignored and leave the list on screen.
        AppServices.getClubManager().fetchPlayerClub(new ClubManager.CompletionCallback(){

            @Override
            public void onError(ServiceErrorCode apiError, String s, JsonObject jsonObject) {

            }

            @Override
            public void onComplete(){
                startClubSync();
                Analytics.getInstance().logEvent("status", "in_club", "true", null, null, null, Long.toString(AppServices.getClubManager().getCurrentClubId()));
            }
        });

        WFUser user = AppServices2.getInstance().getCurrentUser();

        // If the cached user already has a non-empty clubId, the sync starts once the view is up,
        // without waiting for the fetch above. The guard in startClubSync keeps the two paths from both
        // posting.
        if(user != null) {

            Map<String, String> extendedData = user.getExtendedData();
            if (extendedData != null) {

                if (extendedData.get("clubId") != null && !TextUtils.isEmpty(extendedData.get("clubId"))) {

                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            startClubSync();
                        }
                    });

                }
            }
        }

        clubListContainer = (RelativeLayout) view.findViewById(R.id.chess_club_list_view);
        clubsListView = (ListView) view.findViewById(R.id.clubs_list_view);
        footer = (LinearLayout) view.findViewById(R.id.clubs_list_footer);
        progressSpinner = (ProgressBar) view.findViewById(R.id.chess_clubs_list_progress_spinner);

        // Built in code and added as a list footer, hidden until the first page arrives; onStart
        // sets its click listener.
        loadMoreButton = new Button(getContext());

        loadMoreButton.setVisibility(View.GONE);
        loadMoreButton.setText(getStringRes(R.string.club_list_load_more_button_text));

        refreshButton = (ImageView) view.findViewById(R.id.refresh_button);
        // Hidden until a first-page load fails; tapping it runs loadClubs again.
        refreshButton.setVisibility(View.GONE);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadClubs();
            }
        });

        // The footer is added before setAdapter, which older ListView versions require.
        clubsListView.addFooterView(loadMoreButton);
        adapter = new ClubListAdapter(context);
        clubsListView.setAdapter(adapter);
        // Taps on a club row reach onClubSelected through this listener.
        adapter.setClubSelectionListener(this);

        setupSearchBar(view);

        loadClubs();

        hideKeyboard(searchEditText);

        return view;
    }

    @Override
    public void onDestroyView(){
        try {
            // Matches the registration in onCreateView, so a recreated view does not register
            // twice and a destroyed view receives no events.
            EventBus.getDefault().unregister(this, ClubChangedEvent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    /**
     * Any ClubChangedEvent moves to the chat screen through the static navigator, when one is set.
     */
    public void onEventMainThread(ClubChangedEvent event) {
        if (navigator != null) {
            navigator.onChatTypeSelected(ClubNavigator.ClubScreen.CHAT);
        }
        // Chat is enabled even when no navigator is set.
        AppServices.getClubManager().setChatEnabled(true);
    }

    @Override
    public void onStart(){

        super.onStart();
        // searchClubs can switch the button to searchClickListener. Every start sets it to match
        // the current search text.
        loadMoreButton.setOnClickListener(TextUtils.isEmpty(searchEditText.getText()) ? loadMoreListener : searchClickListener);
    }

    private final View.OnClickListener loadMoreListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            // The offset advances before the request so the params carry the new page. onError
            // subtracts it again, leaving the page position unchanged: from 0, a tap requests
            // offset 25, and a failure returns it to 0.
            offset += 25;

            Map params = buildQueryParams(true, "DESC", 25);
            params.put("offset", String.valueOf(offset));

            fetchClubs("", params, new ClubManager.ClubListCallback(){

                @Override
                public void onError(ServiceErrorCode apiError, String s, JsonObject jsonObject) {
                    offset -= 25;

                }

                @Override
                public void onClubsLoaded(List<ChessGuild> clubs) {

                    // A full page of 25 means more may follow, so the button stays; a short page,
                    // say 12 clubs, hides it.
                    if(clubs.size() == 25){
                        loadMoreButton.setVisibility(View.VISIBLE);
                    } else {
                        loadMoreButton.setVisibility(View.GONE);
                    }

                    // Load-more pages are appended below the rows already shown.
                    adapter.appendClubs(clubs);
                }
            });

        }
    };

    public void hideKeyboard(View view) {

        clubListContainer.requestFocus();
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds search filters whose keys and string values carry their own double quotes. With
     * (true, "DESC", 25) the map holds customFields {publicListing: public}, sortFields
     * [{lastUpdated: DESC}], customRanges {memberCount: [1, 49]} and limit "25". Only whether
     * sortMethod is non-empty matters; the sort entry is always lastUpdated descending.
     */
    private Map<String, Object> buildQueryParams(boolean memberLimit, String sortMethod, int limit){

        Map params = new HashMap();
        //only show orgs which are set to public
        Map customFields = new HashMap();

        if ( memberLimit == true) {
            customFields.put("\"publicListing\"", "\"public\"");
            params.put("customFields", customFields);
        }
        if(!(sortMethod == null) && !TextUtils.isEmpty(sortMethod)){

            List sortingFields = new ArrayList();
            Map sortData = new HashMap();
            sortData.put("\"lastUpdated\"", "\"DESC\"");
            sortingFields.add(sortData);
            params.put("sortFields", sortingFields);
        }

        // The member count range 1 to 49 is added to every query, name searches included.
        Map customRanges  = new HashMap();
        List memberRange = new ArrayList();
        memberRange.add(1);
        memberRange.add(49);

        customRanges.put("\"memberCount\"", memberRange);
        params.put("customRanges", customRanges);

        // Sent as a string, like the offset added by callers.
        params.put("limit", String.valueOf(limit));

        return params;
    }

    /**
     * Runs two independent requests. The first refreshes the player's club data and enables chat
     * if a current club exists. The second loads the first page of public clubs into the list.
     */
    private void loadClubs(){

        //load a members club immediately
        AppServices.getClubManager().syncClubExtendedData(new ClubManager.CompletionCallback(){

            @Override
            public void onError(ServiceErrorCode apiError, String s, JsonObject jsonObject) {

            }

            @Override
            public void onComplete() {
                if (AppServices.getClubManager().getCurrentClub() != null) {
                    AppServices.getClubManager().setChatEnabled(true);
                }
            }
        });

        //fetch Clubs with our query and explicitly sort by lastUpdated
        fetchClubs("", buildQueryParams(true, "DESC", 25), new ClubManager.ClubListCallback(){

            @Override
            public void onError(ServiceErrorCode apiError, String s, JsonObject jsonObject) {
                // On failure the spinner gives way to the refresh button so the player can retry.
                progressSpinner.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);

            }

            @Override
            public void onClubsLoaded(List<ChessGuild> clubs) {
                // Replaces rather than appends, so retrying through the refresh button does not
                // duplicate rows.
                adapter.replaceClubs(clubs);
                // A row click only hides the keyboard; joining goes through the adapter's
                // selection listener.
                clubsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        hideKeyboard(searchEditText);
                    }
                });

                progressSpinner.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                // The footer opens the create-club dialog and stays unclickable from
                // setupSearchBar until this first successful load.
                footer.setClickable(true);
                // Shown here whatever the page size.
                loadMoreButton.setVisibility(View.VISIBLE);

            }

        });

    }

    /**
     * Fetches the next page for the current search text; searchClubs adds 25 to the offset because
     * loadMore is true.
     */
    private final View.OnClickListener searchClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            searchClubs(searchEditText.getText().toString(), true);

        }
    };

    /**
     * An empty query returns to the default public list, puts loadMoreListener back on the button
     * and replaces the list with the first page. A non-empty query searches by that name and pages
     * by offset when loadMore is set. Both paths drop a reply whose query no longer matches the
     * search field, so a slow reply for an older keystroke cannot overwrite newer results.
     */
    private void searchClubs(final String query, final boolean loadMore){

        if(TextUtils.isEmpty(query)) {

            loadMoreButton.setOnClickListener(loadMoreListener);

            fetchClubs(query, buildQueryParams(true, "DESC", 25), new ClubManager.ClubListCallback(){

                @Override
                public void onError(ServiceErrorCode apiError, String s, JsonObject jsonObject) {

                }

                @Override
                public void onClubsLoaded(List<ChessGuild> clubs) {
                    if (!query.equals(searchEditText.getText().toString())) {
                        return;
                    }
                    // Any non-empty first page shows the button.
                    if(clubs.size() > 0){
                        loadMoreButton.setVisibility(View.VISIBLE);
                    } else {
                        loadMoreButton.setVisibility(View.GONE);
                    }

                    adapter.replaceClubs(clubs);
                }

            });
        } else {

            Map params;
            // query is non-empty in this branch, so memberLimit is false and sortMethod stays
            // null: the params carry only the member range and the limit, with no public filter or
            // sort.
            boolean memberLimit = TextUtils.isEmpty(query);
            String sortMethod = null;
            if(memberLimit == true){

                sortMethod = "DESC";
            }

            params = buildQueryParams(memberLimit, sortMethod, 25);

            //If the user wants to load more, increase the offset
            if (loadMore){
                // For example, the first load-more for a search sends offset 25, and the next one
                // sends 50.
                offset +=25;
                params.put("offset", String.valueOf(offset));
            }

            requestClubs(query, params, new ClubManager.ClubListCallback(){

                @Override
                public void onError(ServiceErrorCode apiError, String s, JsonObject jsonObject) {

                }

                @Override
                public void onClubsLoaded(List<ChessGuild> clubs) {
                    if (!query.equals(searchEditText.getText().toString())) {
                        return;
                    }
                    // Exactly 25 results keep the button and point it at searchClickListener, so
                    // the next tap continues this search.
                    if(clubs.size() == 25){
                        loadMoreButton.setVisibility(View.VISIBLE);
                        loadMoreButton.setOnClickListener(searchClickListener);
                    } else {
                        loadMoreButton.setVisibility(View.GONE);
                    }
                    // A load-more appends the page; a fresh keystroke search replaces the list.
                    if (loadMore){
                        adapter.appendClubs(clubs);
                    } else {
                        adapter.replaceClubs(clubs);
                    }
                }
            });
        }
    }

    /**
     * Hides the keyboard through the application context when the app instance exists, shows the
     * spinner until loadClubs finishes, and wires the search field and footer. Must run after
     * progressSpinner and footer are found.
     */
    public void setupSearchBar(View view){

        if (ChessApplication.getInstance() != null) {
            InputMethodManager imm = (InputMethodManager)ChessApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        progressSpinner.setVisibility(View.VISIBLE);

        searchEditText = (EditText) view.findViewById(R.id.action_bar_edit_text);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke restarts paging at 0 and runs a fresh search that replaces the
                // list.
                offset = 0;
                searchClubs(s.toString(), false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    hideKeyboard(v);
                }
            }
        });

        // The footer opens the create-club dialog but stays unclickable until loadClubs succeeds.
        footer.setOnClickListener(new CreateClubClickListener(this));
        footer.setClickable(false);

    }

    /**
     * Shows a confirm dialog whose id is the Clubs_error ordinal.
     */
    public void showErrorDialog(String title, String msg){
        WFNewAlertDialogFragment dialog = null;
        dialog = WFNewAlertDialogFragment.newConfirmDialog(context, ChessConstants.DialogType.Clubs_error.ordinal(), title, msg);
        this.showDialogDefault(dialog);
    }

    /**
     * CreateClubClickListener uses this to mark a typed club name as free or taken.
     */
    protected void setValidityImage(ImageView imageView, boolean isValid){
        if(isValid){
            imageView.setImageResource(R.drawable.user_login_create_details_valid_input_image);
        } else{
            imageView.setImageResource(R.drawable.user_login_create_details_invalid_input_image);
        }
    }

    /**
     * Disabled views are drawn at half opacity and ignore clicks; enabled ones are fully opaque
     * and clickable.
     */
    protected void setViewEnabled(boolean enabled, View view){
        if (enabled) {
            view.setAlpha(1.0f);
            view.setClickable(true);
        } else {
            view.setAlpha(0.5f);
            view.setClickable(false);
        }
    }

    /**
     * Requires a prior showProgressDialog, because alertDialog is null until then.
     */
    protected void dismissAlertDialog() {
        dismissDialog(alertDialog.getDialogId());
    }
    /**
     * Shows the Joining_Club progress dialog, then joins through the adapter; both outcomes
     * dismiss the progress dialog first. On error the message s is shown under the general error
     * title.
     */
    private void joinClub(String clubName){
        showProgressDialog(getContext(), ChessConstants.DialogType.Joining_Club, getContext().getString(R.string.joining_club_progress_title));

        adapter.joinClub(clubName, new ClubManager.ClubInfoCallback(){

            @Override
            public void onError(ServiceErrorCode apiError, String s, JsonObject jsonObject) {
                dismissAlertDialog();
                showErrorDialog(getContext().getString(R.string.error_message_general_title), s);

            }

            @Override
            public void onClubLoaded(ChessGuild chessGuild) {

                dismissAlertDialog();
                // In the club now: the tab moves on to its chat, as after founding one.
                startClubSync();

            }
        });
    }

    /**
     * Only forwards to requestClubs with the same name, raw filter map and callback.
     */
    private void fetchClubs(final String clubName, final Map extendedData, final ClubManager.ClubListCallback listener){

        requestClubs(clubName, extendedData, listener);

    }

    /**
     * Every list request in this class ends here, in the club manager's searchClubs.
     */
    private void requestClubs(final String clubName, final Map extendedData, final ClubManager.ClubListCallback listener){
        AppServices.getClubManager().searchClubs(clubName, extendedData, listener);
    }
}
