/*
 * Shows a list of games for a user inside a dialog fragment. The view is inflated and the user id
 * is read from the hosting activity's intent. The adapter and an optional header are then
 * attached, and the games list is requested at once. Results arrive through callbacks that hold
 * this fragment. loadGamesForIds requests users for given ids through the user cache.
 */
package com.meldelix.wfframework.ui.gamenav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.GameListAdapter2;
import com.meldelix.chess.GameNavPublicGamesCallback;
import com.meldelix.chess.GameNavUsersCallback;
import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.ViewIds2;

import java.util.List;

public class GameNavListFragment extends BaseDialogFragment
{

    public ListView listView;
    public GameListAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(LayoutResources.game_nav_list_fragment, container, false);

        // A missing extra yields -1, which is still passed on to the header hook and to the games
        // request.
        long userId = getActivity().getIntent().getLongExtra("GAME_NAV_LIST_USER_ID", -1);

        listView = (ListView) root.findViewById(ViewIds2.game_nav_listview);

        adapter = createAdapter(getActivity());

        View headerView = createHeaderView(inflater, userId);
        // The header is added as non-selectable with no data, so it shifts the adapter's rows down
        // by one list position.
        if (headerView != null)
            listView.addHeaderView(headerView, null, false);

        listView.setAdapter(adapter);

        loadNavigationData(userId);

        return root;
    }

    /**
     * Hook for subclasses; returning null here means the list gets no header.
     */
    public View createHeaderView(LayoutInflater inflater, long userId)
    {
        return null;
    }


    private void loadNavigationData(long userId)
    {
        GameNavPublicGamesCallback listener = new GameNavPublicGamesCallback(this);
        // When the fragment is detached no request is made, so this callback is never used.
        if (getActivity() != null)
            ManagerLocator.getGameNavigator().getGamesList(getActivity(), userId, listener);
    }

    public void loadGamesForIds(List<Long> ids)
    {
        if(getActivity() != null)
            ManagerLocator.getUserCache().loadUsers(getActivity(), ids, new GameNavUsersCallback(this));
    }

    public GameListAdapter2 createAdapter(Activity activity)
    {
        return new GameListAdapter2(activity);
    }
}
