/*
 * Shows a list of possible opponents and lets the user pick one to start a game with. On view
 * creation a background task builds the candidate list from the current user's recent opponents
 * and from users matched to the Facebook session's friend IDs, sorted by name. searchUsers then
 * filters that list on a second background task, putting a placeholder row with user ID 0 first
 * whenever the query is non-empty. Tapping the placeholder passes the query to UserSearchHelper,
 * which calls back either onUserFound (the found user replaces the placeholder) or onUserSelected
 * (a yes/no prompt opens). A yes creates the game, GAME_CREATE_CALLBACK makes it current, and
 * GAME_LOAD_CALLBACK hands it to the host's GameCreateListener, with selectedUser carrying the
 * chosen user between these steps.
 */
package com.meldelix.wfframework.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.BackgroundTask;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.Marker;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.UserCenter;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A fragment for searching for a user by user name or among recent and session opponents.
 */
public class UserSearchFragment extends BaseDialogFragment2 implements AdapterView.OnItemClickListener, UserSearchHelper.UserSearchListener
{
    /**
     * Notified when a game has been created with the chosen user and loaded.
     */
    public interface GameCreateListener extends Marker
    {
        /**
         * @param fragment	this fragment.
         * @param createdNew	always true when called from this fragment.
         * @param game	the loaded game.
         */
        public void onGameStarted(UserSearchFragment fragment, boolean createdNew, GameSession game);
    }



    /**
     * Compares lower-cased names so sorting ignores case; for example "bob" sorts before "Carl",
     * although a plain compareTo would put "Carl" first because 'C' precedes 'b'.
     */
    public final Comparator<WFUser> NAME_COMPARATOR = new Comparator<WFUser>() {
        @Override
        public int compare(WFUser left, WFUser right)
        {
            String leftName = left.getName().toLowerCase();
            String rightName = right.getName().toLowerCase();
            return	leftName.compareTo(rightName);
        }
    };

    /**
     * Last step of game creation: runs once the created game has been made current, closes the
     * "creating" dialog opened by GAME_CREATE_CALLBACK and reports the game with createdNew set to
     * true.
     */
    public final ResultCallback<GameSession> GAME_LOAD_CALLBACK = new ResultCallback<GameSession>() {

        @Override
        public void onComplete(GameSession result)
        {
            dismissDialog(DialogKey.UserSearchFragment_GameCreate.ordinal());
            
            // No listener means the dialog is still closed but nobody is told about the game.
            if(getGameCreateListener() != null)
            {
                getGameCreateListener().onGameStarted(UserSearchFragment.this, true, result);
            }
        }

        @Override
        public void onError(ServiceErrorCode errorCode, String message)
        {
            // The toast shows the service's own error text; the creating dialog is still dismissed
            // so the screen is not left blocked.
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            dismissDialog(DialogKey.UserSearchFragment_GameCreate.ordinal());
        }
    };
    
    /**
     * Runs when createGameOfType finishes: on success it loads the new game by ID, and on failure
     * it closes the creating dialog and explains the error.
     */
    public final ResultCallback<WFGame> GAME_CREATE_CALLBACK = new ResultCallback<WFGame>() {

        @Override
        public void onComplete(WFGame wfGame)
        {
            String title = getStringRes(R.string.game_creating);
            // Uses the same GameCreate dialog key that onPositiveClicked used, so the single
            // dismissDialog call in GAME_LOAD_CALLBACK closes it.
            WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(), DialogKey.UserSearchFragment_GameCreate.ordinal(), title);
            showDialogDefault(dialog);
            AppServices2.getGameCenter().makeGameCurrent(wfGame.getGameId(), GAME_LOAD_CALLBACK);
        }

        @Override
        public void onError(ServiceErrorCode errorCode, String message)
        {
            dismissDialog(DialogKey.UserSearchFragment_GameCreate.ordinal());
            
            // UserNotFound gets fixed local title and text; every other error code shows the
            // general title with the service's message.
            if (errorCode == ServiceErrorCode.UserNotFound) {
                // handle this error separately, otherwise show the message that came with the error
                String title = getStringRes(R.string.error_message_game_create_user_not_found_title);
                String defaultMessage = getStringRes(R.string.error_message_game_create_user_not_found_message);
                showErrorDialog(title, defaultMessage);
            } else {
                showErrorDialog(getStringRes(R.string.error_message_general_title), message);
            }
        }
    };

    /**
     * Adapter over getUsers(); getView picks one of three row styles: the ID-0 placeholder, a user
     * with a valid Facebook ID, or a plain user-name result.
     */
    public class UserListAdapter extends BaseAdapter
    {
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled: a holder is built only when a row is first inflated and is kept
            // as the view's tag, so child lookups happen once per row view.
            if (convertView == null)
            {
                convertView = View.inflate(getContext(), R.layout.user_search_cell, null);
                convertView.setTag(createViewHolder(convertView));
            }

            UserViewHolder holder = (UserViewHolder)convertView.getTag();

            WFUser user = getItem(position);
            boolean isFBUser = (user != null && user.hasValidFacebookId());

            // Visibilities are reset on every bind because a recycled row keeps the previous row's
            // state; a row that showed the magnifying glass must hide it when reused for a normal
            // user.
            holder.detailView.setVisibility(user != null && user.hasValidFacebookId() ? View.VISIBLE : View.GONE);
            holder.tileLetterView.setVisibility(View.VISIBLE);
            holder.magnifyingGlassView.setVisibility(View.GONE);

            // User ID 0 marks the placeholder that searchUsers inserts; it shows the query text
            // and a magnifying glass in place of a letter tile.
            if (user.getUserId() == 0)
            {
                // this is the fake magnifying glass user
                holder.nameView.setText(user.getName());
                holder.magnifyingGlassView.setVisibility(View.VISIBLE);
                holder.tileView.setBackgroundResource(getLetterTileResId());
                holder.tileLetterView.setVisibility(View.GONE);
                holder.tileView.setImageBitmap(null);
            }
            else if (isFBUser)
            {
                // FB user
                holder.nameView.setText(user.getName());
                holder.detailView.setText(user.getFacebookName());
                holder.tileLetterView.setText("");
                // Facebook users get a profile image built from user ID, Facebook ID and image
                // URL, and their letter text is cleared so no stale letter shows.
                holder.tileView.setupWithProfileData(new ProfileImageView.ProfileData(user.getUserId(),
                                                                     user.getFacebookId(),
                                                                     user.getGoogleImageUrl()));
                holder.tileView.setBackgroundResource( R.drawable.fb_image_background );
            }
            else
            {
                // username search result
                holder.nameView.setText(user.getName());
                holder.tileView.setBackgroundResource(getLetterTileResId());
                // Shows the first character upper-cased, e.g. "alice" gives "A"; the name must be
                // non-empty here, since substring(0, 1) needs at least one character.
                holder.tileLetterView.setText(user.getName().substring(0, 1).toUpperCase());
                holder.tileView.setImageBitmap(null);
            }

            return convertView;
        }

        @Override
        public int getCount()
        {
            // Reports zero rows until the first background load has set users.
            return (getUsers() == null ? 0 : getUsers().size());
        }

        @Override
        public WFUser getItem(int position)
        {
            return getUsers().get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row position serves as the ID, so IDs change whenever the filtered list changes.
            return position;
        }
    }

    /**
     * Holds the child views of one row, each looked up once in the constructor.
     */
    public class UserViewHolder
    {
        public final TextView nameView;
        public final ProfileImageView tileView;
        public final TextView tileLetterView;
        public final TextView detailView;
        public final View tileContainer;
        public final TextView magnifyingGlassView;

        public UserViewHolder(View itemView)
        {
            this.nameView = (TextView)itemView.findViewById(R.id.user_list_item_name);
            this.tileView = (ProfileImageView)itemView.findViewById(R.id.user_list_tile);
            this.tileLetterView = (TextView)itemView.findViewById(R.id.user_list_tile_letter);
            this.detailView = (TextView)itemView.findViewById(R.id.user_list_item_detail);
            this.tileContainer = itemView.findViewById(R.id.user_list_tile_container);
            this.magnifyingGlassView = (TextView)itemView.findViewById(R.id.user_search_magnifying_glass);
        }
    }

    /**
     * Rows currently shown; replaced as a whole by setUsers after each load or search, and indexed
     * directly by onItemClick.
     */
    public ListView userListView;
    public BaseAdapter adapter;
    public List<WFUser> users;
    /**
     * Unfiltered list that searches run against; starts empty so runSearch and the filter see an
     * empty list before the first load completes.
     */
    public List<WFUser> candidateUsers = new ArrayList<WFUser>();
    public String searchQuery;
    /**
     * Most recent filter task, cancelled when a newer search starts.
     */
    public BackgroundTask<String, List<WFUser>> searchTask;
    /**
     * Filled by loadCandidateUsers with the creator and the opponent of each active game.
     */
    public final Set<Long> activeOpponentIds = new HashSet<Long>();
    
    /**
     * Set in onUserSelected and read when the start prompt is answered in onPositiveClicked or
     * onNegativeClicked.
     */
    public WFUser selectedUser;

    public UserSearchHelper searchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Created in onCreate, before onCreateView, so the helper exists by the time a row can be
        // tapped; it takes the fragment's context at this point.
        this.searchHelper = new UserSearchHelper(this);
        this.searchHelper.setListener(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.user_search, container, false);
        userListView = (ListView)view.findViewById(R.id.username_list_view);
        userListView.setOnItemClickListener(this);
        // The adapter is created now but attached to the list only after candidates finish
        // loading.
        adapter = createAdapter();

        // Loads candidates off the main thread; onPostExecute then uses the same list as both
        // candidates and rows, attaches the adapter and re-applies the stored query.
        new BackgroundTask<Void, List<WFUser>>()
        {
            @Override
            public List<WFUser> doInBackground(Void... params)
            {
                // load up user list here
                return loadCandidateUsers();
            }

            @Override
            public void onPostExecute(List<WFUser> result)
            {
                setCandidateUsers(result);
                setUsers(result);
                getListView().setAdapter(getAdapter());

                // Re-applying the query filters any text set before loading finished; with a null
                // query searchUsers just returns the full candidate list.
                searchUsers(getSearchQuery(), null);
            }
        }.execute();

        return view;
    }

    @Override
    public void onUserFound(WFUser user)
    {
        // Re-runs the current filter with the found user as the first row in place of the
        // placeholder.
        searchUsers(this.searchQuery, user);
    }

    /**
     * Remembers the user and opens a yes/no prompt under the StartGamePrompt key; the wording
     * depends on how many active games already exist against that user.
     */
    @Override
    public void onUserSelected(WFUser user)
    {
        if (user != null)
        {
            this.selectedUser = user;
            Analytics.getTracker().track(911);
            
            int sharedGames = AppServices2.getGameCenter().countActiveGamesAgainst(user.getUserId());
            
            if (sharedGames > 0)
            {
                WFNewAlertDialogFragment.Builder startGameBuilder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.UserSearchFragment_StartGamePrompt.ordinal());
                
                String title = getStringRes(R.string.facebook_contact_list_game_start_additional_title);
                
                String message;
                // With 1 shared game the singular text uses only the display name; with 3 the
                // plural text is formatted with 3 and the display name.
                if (sharedGames == 1)
                {
                    message = getFormattedString(R.string.facebook_contact_list_game_start_additional_message, user.getDisplayName());
                }
                else
                {
                    message = getFormattedString(R.string.facebook_contact_list_game_start_additional_message_plural, sharedGames, user.getDisplayName());
                }
                
                startGameBuilder.setTitle(title);
                startGameBuilder.setMessage(message);
                startGameBuilder.setNegativeButton(getStringRes(R.string.general_no));
                startGameBuilder.setPositiveButton(getStringRes(R.string.general_yes));
                showDialogDefault(startGameBuilder.build());
            }
            else
            {
                WFNewAlertDialogFragment.Builder startGameBuilder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.UserSearchFragment_StartGamePrompt.ordinal());
                startGameBuilder.setTitle(getStringRes(R.string.game_start_title));
                // selectedUser here is the user that was just assigned above.
                startGameBuilder.setMessage(getFormattedString(R.string.game_start_message, selectedUser.getDisplayName()));
                startGameBuilder.setNegativeButton(getStringRes(R.string.general_no));
                startGameBuilder.setPositiveButton(getStringRes(R.string.general_yes));
                showDialogDefault(startGameBuilder.build());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView< ? > parent, View view, int position, long id)
    {
        // The position indexes users directly, the same list the adapter's getItem reads.
        WFUser user = this.users.get(position);
        // Tapping the placeholder starts an explicit lookup (searchResult false): the helper shows
        // a searching dialog and, on a hit, calls onUserSelected.
        if (user.getUserId() == 0)
        {
            // fake magnifying glass user
            runSearch(this.searchQuery, false);
        }
        else
        {
            onUserSelected(user);
        }
    }

    /**
     * Factory hook; whatever it returns must be a UserViewHolder, since getView casts the tag to
     * that type.
     */
    public Object createViewHolder(View convertView)
    {
        return new UserViewHolder(convertView);
    }

    public BaseAdapter createAdapter()
    {
        return new UserListAdapter();
    }

    /**
     * Runs on the background thread. Recent opponents come first: their map keys are user IDs as
     * decimal strings, each resolved through UserCenter. Facebook friends are added next unless
     * their user ID is already present. The list is then sorted by name, so the order of the
     * sources is lost.
     */
    public List<WFUser> loadCandidateUsers()
    {
        final WFUser currentUser = AppServices2.getUserCenter().getCurrentUser();
        final Map<String, String> recentOpponentMap = (currentUser != null ? currentUser.getRecentOpponents() : null);

        List<WFGame> activeGames = AppServices2.getGameCenter().getActiveGames();

        for (WFGame game : activeGames)
        {
            this.activeOpponentIds.add(game.getCreatedByUserId());
            this.activeOpponentIds.add(game.getOpponentId());
        }

        List<WFUser> combinedUserList = new ArrayList<WFUser>();

        if (recentOpponentMap != null)
        {
            for (String opponentId : recentOpponentMap.keySet())
            {
                // Long.valueOf throws NumberFormatException for a key that is not a decimal
                // number; IDs that UserCenter cannot resolve are skipped.
                WFUser opponent = AppServices2.getUserCenter().getUserById(Long.valueOf(opponentId));
                if (opponent != null)
                {
                    final String opponentName = opponent.getName();
                    final String passAndPlayName = getStringRes(R.string.pass_and_play_opponent_username);
                    
                    // Leaves out users with a null name, the pass-and-play opponent name and the
                    // literal "[Deleted User]".
                    if (opponentName != null && !opponentName.equals(passAndPlayName) && !opponentName.equals("[Deleted User]"))
                    {
                        combinedUserList.add(opponent);
                    }
                }
            }
        }

        //
        // Add opponents by Facebook ID from the session info
        //
        
        final UserCenter userCenter = AppServices2.getUserCenter();
        
        // Facebook friends are added only while the Facebook session is valid; otherwise the list
        // holds recent opponents alone.
        if (Analytics.getFacebookSession().isSessionValid())
        {
            final List<String> opponentFacebookIds = Analytics.getFacebookSession().getContactList().getFriendIds();
            
            for (int i = opponentFacebookIds.size() - 1; i >= 0; i--)
            {
                final String opponentFacebookId = opponentFacebookIds.get(i);
                
                if (! TextUtils.isEmpty(opponentFacebookId))
                {
                    final WFUser opponent = userCenter.findUserByFacebookId(opponentFacebookId);
                    
                    // Checks by user ID so a friend who is also a recent opponent appears once.
                    if (opponent != null && !containsUserId(combinedUserList, opponent.getUserId()))
                    {
                        combinedUserList.add(opponent);
                    }
                }
            }
        }

        // Sort the list by name
        Collections.sort(combinedUserList, NAME_COMPARATOR);

        return combinedUserList;
    }
    
    /**
     * Test a list of WFUser objects for a specific user ID.
     * False is returned if the supplied list is NULL.
     */
    public static boolean containsUserId(List<WFUser> users, long userId)
    {
        // A null list gives a count of 0, so the loop never runs and the method returns false;
        // null entries are skipped.
        final int count = (users != null ? users.size() : 0);
        
        WFUser user;
        for (int i = count - 1; i >= 0; i--)
        {
            user = users.get(i);
            
            if (user != null && user.getUserId() == userId)
            {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Stores the query and replaces any running filter task. An empty or null query returns the
     * full candidate list with no placeholder. Otherwise the result is the placeholder (or
     * exactUser) followed by candidates whose name or display name contains the query, ignoring
     * case. Example: query "an" with Anna, Dan and Bob gives [placeholder, Anna, Dan]; with
     * exactUser Dan it gives [Dan, Anna], because a candidate with the same name as the first row
     * is left out.
     */
    public void searchUsers(String query, final WFUser exactUser)
    {
        this.searchQuery = query;

        if (this.searchTask != null) 
        {
            // Cancelling lets onPostExecute drop an older task's result, so a slower earlier
            // search cannot overwrite newer rows.
            this.searchTask.cancel(true);
        }
        
        this.searchTask = new BackgroundTask<String, List<WFUser>>()
        {
            @Override
            public List<WFUser> doInBackground(String... params)
            {
                final String filter = params[0];

                if (filter == null || filter.length() == 0)
                {
                    // Returns the candidate list object itself rather than a copy.
                    return UserSearchFragment.this.getCandidateUsers();
                }

                List<WFUser> result = new ArrayList<WFUser>();

                // first item is fake user for username search
                WFUser fakeUser;
                if (exactUser == null)
                {
                    // ID 0 is what getView and onItemClick use to recognise this row; its label is
                    // the search hint, a space and the query.
                    fakeUser = new WFUser(0, UserSearchFragment.this.getString(R.string.game_create_search_box_hint) + " " + filter);
                }
                else
                {
                    fakeUser = exactUser;
                }

                result.add(0, fakeUser);

                for (WFUser user : UserSearchFragment.this.getCandidateUsers())
                {
                    boolean matchesName = user.getName().toLowerCase().contains(filter.toLowerCase());
                    boolean matchesDisplayName = user.getDisplayName().toLowerCase().contains(filter.toLowerCase());
                    
                    if ((matchesName || matchesDisplayName) && !user.getName().equalsIgnoreCase(fakeUser.getName()))
                    {
                        result.add(user);
                    }
                }

                return result;
            }

            @Override
            public void onPostExecute(List<WFUser> result)
            {
                // A superseded search returns without touching the rows.
                if (isCancelled())
                {
                    return;
                }

                UserSearchFragment.this.setUsers(result);
                UserSearchFragment.this.getAdapter().notifyDataSetChanged();
            }
        };

        this.searchTask.execute(this.searchQuery);
    }

    public int getLetterTileResId()
    {
        return R.drawable.lettertile;
    }
    
    /**
     * With searchResult true the lookup is silent and a hit becomes the first row; with false it
     * shows dialogs and a hit opens the start prompt.
     */
    public void runSearch(String query, boolean searchResult)
    {
        this.searchHelper.searchUser(query, searchResult, this.candidateUsers);
    }
    
    public void refreshSearch(boolean searchResult)
    {
        // Repeats the lookup with the last query passed to searchUsers.
        this.runSearch(this.searchQuery, searchResult);
    }
    
    /**
     * The host from getMarkerHost must implement GameCreateListener or the cast throws; a null
     * host gives null, which GAME_LOAD_CALLBACK checks for.
     */
    public GameCreateListener getGameCreateListener() {
        return (GameCreateListener) super.getMarkerHost();
    }
    
    public void showErrorDialog(String title, String message)
    {
        WFNewAlertDialogFragment errorDialog = WFNewAlertDialogFragment.newConfirmDialog(getContext(), DialogKey.UserSearchFragment_Error.ordinal(), title, message);
        showDialogDefault(errorDialog);
    }

    @Override
    public void onPositiveClicked(int requestCode, String tag)
    {
        // A yes on the start prompt logs the choice, shows a non-cancelable creating dialog and
        // requests a user-name game; the flow continues in GAME_CREATE_CALLBACK. Other dialogs are
        // left to the base class.
        if (requestCode == DialogKey.UserSearchFragment_StartGamePrompt.ordinal() && this.selectedUser != null)
        {
            String userId = String.valueOf( this.selectedUser.getUserId() );
            
            Analytics.getInstance().logEvent("flows", "game_creation", "user_name_dialog", "yes", null, userId, null);
            Analytics.getTracker().track(912);
            
            final String title = getStringRes(R.string.game_creating);

            WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(),
                                                                                                    DialogKey.UserSearchFragment_GameCreate.ordinal(),
                                                                                                    title);
            showDialogDefault(dialog);

            AppServices2.getGameCenter().createGameOfType(this.selectedUser.getUserId(), GAME_CREATE_CALLBACK, WFGame.WFGameCreationType.UserName);
        }
        else
        {
            super.onPositiveClicked(requestCode, tag);
        }

    }

    @Override
    public void onNegativeClicked(int requestCode, String tag)
    {
        // Logs the "no" answer with the selected user's ID, or null if none is set; super is
        // called for every dialog so the base class still handles the click.
        if (requestCode == DialogKey.UserSearchFragment_StartGamePrompt.ordinal())
        {
            String userId = ( this.selectedUser != null ? String.valueOf( this.selectedUser.getUserId() ) : null );
            
            Analytics.getInstance().logEvent("flows", "game_creation", "user_name_dialog", "no", null, userId, null);
        }

        super.onNegativeClicked(requestCode, tag);
    }

    public ListView getListView()
    {
        return userListView;
    }

    public BaseAdapter getAdapter()
    {
        return adapter;
    }

    public List<WFUser> getUsers()
    {
        return users;
    }

    /**
     * Returns the list it stores, as does setCandidateUsers.
     */
    public List<WFUser> setUsers(List<WFUser> users)
    {
        this.users = users;
        return users;
    }

    public List<WFUser> getCandidateUsers()
    {
        return candidateUsers;
    }

    public List<WFUser> setCandidateUsers(List<WFUser> candidateUsers)
    {
        this.candidateUsers = candidateUsers;
        return this.candidateUsers;
    }

    public String getSearchQuery()
    {
        return searchQuery;
    }

}
