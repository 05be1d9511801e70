/*
 * Shows the current user's stats header above a list of their rivals and keeps the list in step
 * with user events. Creating the view fills the header with the current user's avatar and name,
 * asks the profile manager to load that player with this fragment as listener, and lists the
 * manager's rivals, storing their ids in rivalIds in list order. The two PlayerListener callbacks
 * then fill in wins, losses, draws, install date and skill rating as they arrive. User-list and
 * user-data events rebuild the list, this time leaving out rivals that the user manager reports as
 * active users.
 */
package com.meldelix.chess.ui.profiles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meldelix.chess.ChessSession;
import com.meldelix.chess.PlayerListener;
import com.meldelix.chess.ChessUserStats;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.RivalItemClickListener;
import com.meldelix.chess.RivalsEloClickListener;
import com.meldelix.chess.RivalsAdapter;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.UserListChangedEvent;
import com.meldelix.chess.UserDataChangedEvent;
import com.meldelix.chess.BaseFragment;
import de.greenrobot.event.EventBus;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserStats;
import com.meldelix.wfframework.ui.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * Fragment for a user's rivals
 */
public class ChessRivalsFragment extends BaseFragment implements PlayerListener {

    /**
     * Id of the current user, set in bindHeader and exposed together with rivalIds through the
     * static getters.
     */
    private long userId;
    /**
     * Kept in the same order as the rows given to the list adapter, so index i holds the id of
     * rival i; rebuilt whenever the adapter is replaced.
     */
    private ArrayList<Long> rivalIds;

    private ListView listView;
    private LinearLayout eloLayout;

    private ChessPlayerTileView avatarTile;
    private TextView nameText, winsText, lossesText, drawsText, eloText, installDateText;

    private View.OnClickListener eloClickListener = new RivalsEloClickListener(this);

    public static long getUserId(ChessRivalsFragment chessRivalsFragment) {
        return chessRivalsFragment.userId;
    }
    
    public static ArrayList getRivalIds(ChessRivalsFragment chessRivalsFragment) {
        return chessRivalsFragment.rivalIds;
    }
    
    // Life Cycle
    // ---------------------------------------------------------------------------------------------
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Subscribe for events
        EventBus.getDefault().register(this, UserListChangedEvent.class, new Class[0]);
        EventBus.getDefault().register(this, UserDataChangedEvent.class, new Class[0]);
    }
    
    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout view = (LinearLayout)li.inflate(R.layout.chess_rivals_fragment, null);
        LinearLayout header = (LinearLayout) li.inflate(R.layout.chess_rivals_fragment_header, null);

        // Start a game section isn't needed here.
        header.findViewById(R.id.profile_start_a_game_pane).setVisibility(View.GONE);

        TextView headerText = (TextView)header.findViewById(R.id.profile_rivals_header_textview);
        headerText.setText(R.string.rivals_header);

        bindHeader(header);

        // Rivals as the profile manager holds them now; active users are only filtered out later,
        // in refreshRivals.
        List<WFUserStats> rivals = ChessSession.getProfileManager().getRivals();
        rivalIds = extractIds(rivals);
        
        listView = (ListView) view.findViewById(R.id.chess_rivals_listview);
        // The header is added before setAdapter, because older ListView versions reject headers
        // added after an adapter is set; it also shifts every list position by one relative to the
        // rivals.
        listView.addHeaderView(header);
        listView.setAdapter(new RivalsAdapter(rivals));

        RivalItemClickListener mOnItemClickListener = new RivalItemClickListener(this);
        listView.setOnItemClickListener(mOnItemClickListener);

        return view;
    }
    
    @Override    
    public void onDestroy() {
        // Unsubscribe from events
        EventBus.getDefault().unregister(this, new Class[]{UserListChangedEvent.class});
        EventBus.getDefault().unregister(this, new Class[]{UserDataChangedEvent.class});
        
        super.onDestroy();
    }
    
    // Private
	// ---------------------------------------------------------------------------------------------

    private void bindHeader(View header) {
        avatarTile = (ChessPlayerTileView) header.findViewById(R.id.profile_user_image);
        nameText = (TextView) header.findViewById(R.id.profile_user_name);
        winsText = (TextView) header.findViewById(R.id.profile_stats_wins);
        lossesText = (TextView) header.findViewById(R.id.profile_stats_losses);
        drawsText = (TextView) header.findViewById(R.id.profile_stats_draws);
        eloText = (TextView) header.findViewById(R.id.profile_elo);
        installDateText = (TextView) header.findViewById(R.id.profile_install_date);
        eloLayout = (LinearLayout)header.findViewById(R.id.profile_elo_layout);

        WFUser currentUser = ManagerLocator.getUserManager().getCurrentUser();
        avatarTile.setupForUser(currentUser);
        nameText.setText(currentUser.getDisplayName());
        userId = currentUser.getUserId();
        
        // Stats and info come back through onPlayerStatsLoaded and onPlayerInfoLoaded, which write
        // into the views bound above, so binding has to come first.
        ChessSession.getProfileManager().loadPlayer(userId, this);
        eloLayout.setOnClickListener(eloClickListener);
    }

    private ArrayList<Long> extractIds(List<WFUserStats> rivals) {
        // A null rivals list gives an empty id list rather than null.
        ArrayList<Long> result = new ArrayList<Long>();
        if (rivals != null) {
            for (WFUserStats stats : rivals) {
                result.add(stats.mPlayerId);
            }
        }
        return result;
    }

    @Override
    public void onPlayerStatsLoaded(long userId, ChessUserStats stats) {
        winsText.setText(String.valueOf(stats.mWins));
        lossesText.setText(String.valueOf(stats.mLosses));
        // Draws are shown from the stats' tie count.
        drawsText.setText(String.valueOf(stats.mNumTies));
    }

    @Override
    public void onPlayerInfoLoaded(long userId, Map<String, String> extraValues) {
        // A null map leaves both the install date and the rating text untouched.
        if (extraValues != null) {
            DateFormat userFormat = android.text.format.DateFormat.getDateFormat(ChessApplication.getAppContext());
            // The server sends dates as year-month-day; they are parsed with this pattern and
            // shown again in the device's date format.
            DateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd");

            // Shown when the install date is missing or cannot be parsed.
            String date = "-";

            try {
                String installDate = extraValues.get("install_date");
                if (installDate != null) {
                    java.util.Date rawDate = serverFormat.parse(installDate);
                    date = userFormat.format(rawDate);
                }
            } catch (ParseException ignored) {
            }

            // The localized string takes the date text as its format argument.
            installDateText.setText(String.format(ChessApplication.getAppContext().getString(R.string.profile_player_since), date));

            // The skill rating arrives as a Double inside the map.
            Double elo = (Double) (Object) extraValues.get("skill_rating");
            // Rounds the rating to a whole number, so 1523.6 is shown as 1524.
            eloText.setText(String.format("%.0f", elo));
        }
    }

    private void refreshRivals() {
    	// Does nothing before the view exists.
    	if( listView != null ) {
    	    List<WFUserStats> rivals = ChessSession.getProfileManager().getRivals();
    		// Walks backwards so that removing an entry does not shift the indices still to be
    		// visited.
    		for(int i = rivals.size() - 1; i >= 0; i--) {
    			if(ManagerLocator.getUserManager().isActiveUser(rivals.get(i).mPlayerId)) {
    				rivals.remove(i);
    			}
    		}
    		// Ids are recomputed from the filtered list so they stay aligned with the rows of the
    		// new adapter.
    		rivalIds = extractIds(rivals);
    		listView.setAdapter(new RivalsAdapter(rivals));
    	}
    }
    
    // Event Handling
    // ---------------------------------------------------------------------------------------------

    public void onEventMainThread(UserListChangedEvent unused_message) {
        refreshRivals();
    }
    
    public void onEventMainThread(UserDataChangedEvent unused_message) {
        refreshRivals();
    }
}
