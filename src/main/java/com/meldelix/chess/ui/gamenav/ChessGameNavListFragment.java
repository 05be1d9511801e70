/*
 * Lists the games of one owner user under a profile header. createHeaderView inflates the header
 * and asks the user cache for the owner. bindProfile, reachable from other classes through
 * applyProfile, fills in the name, image and title, shows placeholder dashes, then asks the
 * profile manager for the owner's stats and location. The location result is shown by
 * showCountryFlag. loadGamesForIds passes game ids to a user-cache lookup, and loadUserStats
 * fetches a stats map for a list of ids. Flow info and the active state come from the host
 * activity when it is a ProfileHost.
 */
package com.meldelix.chess.ui.gamenav;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.GameNavListAdapter;
import com.meldelix.chess.GameNavUserCallback;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.ProfileImageClickListener;
import com.meldelix.chess.PlayerStatsUpdater;
import com.meldelix.chess.GameNavJsonCallback;
import com.meldelix.chess.OpenProfileClickListener;
import com.meldelix.chess.GameNavUserListCallback;
import com.meldelix.chess.GameNavStatsCallback;
import com.meldelix.chess.EloTooltipClickListener;
import com.meldelix.chess.ProfileSource;
import com.meldelix.chess.ProfileHost;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices;
import com.meldelix.chess.GameListAdapter2;
import com.meldelix.chess.ProfileData;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.gamenav.GameNavListFragment;

import java.util.List;

public class ChessGameNavListFragment extends GameNavListFragment
    implements ProfileHost
{
    /**
     * The cast inside getChessAdapter holds because createAdapter always returns a
     * GameNavListAdapter.
     */
    public static GameNavListAdapter getNavListAdapter(ChessGameNavListFragment fragment) {
        return fragment.getChessAdapter();
    }

    /**
     * Returns the same adapter field as getListAdapter.
     */
    public static GameListAdapter2 getAdapter(ChessGameNavListFragment fragment) {
        return fragment.adapter;
    }

    public static void applyProfile(ChessGameNavListFragment fragment, WFUser user, View view) {
        fragment.bindProfile(user, view);
    }

    public static void requestUserStats(ChessGameNavListFragment fragment, List list) {
        fragment.loadUserStats(list);
    }

    public static GameListAdapter2 getListAdapter(ChessGameNavListFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public GameListAdapter2 createAdapter(Activity activity) {
        return new GameNavListAdapter(this, activity);
    }

    private GameNavListAdapter getChessAdapter() {
        return (GameNavListAdapter) this.adapter;
    }

    /**
     * Stays null until bindProfile runs, which is why showCountryFlag checks it.
     */
    protected ImageView countryFlag;
    /**
     * A single instance is shared by every header this fragment binds.
     */
    private View.OnClickListener eloClickListener = new EloTooltipClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View list = super.onCreateView(inflater, container, savedInstanceState);
        // The selector can be set only after super.onCreateView has created listView.
        listView.setSelector(R.drawable.selector_game_nav);
        return list;
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, long ownerUserId) {
        // The header is returned blank and is filled only once the owner's user record has loaded.
        View parent = inflater.inflate(R.layout.game_nav_list_header, null, false);
        GameNavUserCallback callback = new GameNavUserCallback(this, parent);
        ManagerLocator.getUserCache().loadUser(getContext(), ownerUserId, callback);
        return parent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to -1 when the intent lacks the extra, and that value is then logged as the
        // string "-1".
        long ownerUserId = getActivity().getIntent().getLongExtra("GAME_NAV_LIST_USER_ID", -1);
        Analytics.getInstance().logEvent("flows", "game_nav", "view", null, null, String.valueOf(ownerUserId), null);
    }

    private void bindProfile(WFUser ownerUser, View header) {
        // A null owner leaves the header as inflated.
        if (ownerUser == null) {
            return;
        }

        TextView name =  (TextView) header.findViewById(R.id.profile_user_name);
        ChessPlayerTileView profileImage = (ChessPlayerTileView) header.findViewById(R.id.profile_user_image);
        TextView wins = (TextView) header.findViewById(R.id.profile_stats_wins);
        TextView losses = (TextView) header.findViewById(R.id.profile_stats_losses);
        TextView draws = (TextView) header.findViewById(R.id.profile_stats_draws);
        TextView elo = (TextView) header.findViewById(R.id.profile_elo);
        TextView installDate = (TextView) header.findViewById(R.id.profile_install_date);
        LinearLayout eloWrapper = (LinearLayout) header.findViewById(R.id.profile_elo_layout);
        View startAGameButton = header.findViewById(R.id.profile_start_a_game_button);
        View startAGameContainer = header.findViewById(R.id.profile_start_a_game_pane);

        // Kept in a field because the location result arrives later and is handled in
        // showCountryFlag.
        countryFlag = (ImageView) header.findViewById(R.id.profile_country_flag);

        name.setText(ownerUser.getDisplayName());

        ChessGameNavListActivity activity = (ChessGameNavListActivity) getActivity();
        if (activity != null) {
            activity.setTitleText(getString(R.string.game_nav_list_title, ownerUser.getDisplayName()));
        }

        ProfileData pd = new ProfileData(ownerUser.getUserId(), ownerUser.getFacebookId(), ownerUser.getGoogleImageUrl());

        profileImage.setupForUser(ownerUser);
        profileImage.setOnClickListener(new ProfileImageClickListener(this, pd));

        // The dashes remain until PlayerStatsUpdater receives the loaded stats.
        wins.setText("-");
        losses.setText("-");
        draws.setText("-");
        elo.setText("-");
        installDate.setText("-");

        ChessSession.getProfileManager().loadPlayer(ownerUser.getUserId(), new PlayerStatsUpdater(this, wins, losses, draws, installDate, elo));
        ChessSession.getProfileManager().loadLocation(ownerUser, new GameNavJsonCallback(this));
        eloWrapper.setOnClickListener(eloClickListener);
        startAGameButton.setOnClickListener(new OpenProfileClickListener(this, ownerUser));
        // The start-a-game pane is visible only when isActive is true, which is the default when
        // the host is not a ProfileHost.
        startAGameContainer.setVisibility(isActive() ? View.VISIBLE : View.GONE);
    }

    public void showCountryFlag(JsonObject data) {
        int flagDrawable = ChessSession.getProfileManager().getFlagResId(data);
        // A resource id of 0 means no flag was found, so the flag view keeps its inflated
        // visibility.
        if (flagDrawable != 0 && countryFlag != null) {
            countryFlag.setImageResource(flagDrawable);
            countryFlag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadGamesForIds(List<Long> ids) {
        // The same id list goes to both the cache lookup and the callback.
        ManagerLocator.getUserCache().loadUsers(getActivity(), ids, new GameNavUserListCallback(this, ids));
    }

    private void loadUserStats(List<Long> ids) {
        ChessSession.getProfileManager().loadStatsMap(ids, new GameNavStatsCallback(this));
    }

    @Override
    public ProfileSource getFlowInfo() {
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof ProfileHost)) {
            return ((ProfileHost) activity).getFlowInfo();
        }

        // Returns null when the host is missing or is not a ProfileHost.
        return null;
    }

    @Override
    public boolean isActive() {
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof ProfileHost)) {
            return ((ProfileHost) activity).isActive();
        }

        // Defaults to true when the host is missing or is not a ProfileHost.
        return true;
    }
}
