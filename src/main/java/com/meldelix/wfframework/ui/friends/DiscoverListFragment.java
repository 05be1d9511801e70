/*
 * Shows a list of users in a ListView and asks whether to start a game when one is tapped. The
 * view subscribes to the event bus while it exists: onCreateView registers for EmptyMarkerF events
 * and shows the playing-now manager's current users. It then asks that manager to fetch again, and
 * each later EmptyMarkerF event reloads the list from the manager on the main thread.
 * onDestroyView unregisters, so events stop reaching a fragment whose views are gone. A tap opens
 * a yes/no prompt whose result goes to GameCreateCallback5. The log methods send analytics events
 * for each step of that game-creation flow.
 */
package com.meldelix.wfframework.ui.friends;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.BaseFragment;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.DiscoverRequestListener;
import com.meldelix.chess.EmptyMarkerF;
import de.greenrobot.event.EventBus;
import com.meldelix.chess.GameCreateCallback5;
import com.meldelix.chess.GameStateModel;
import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.ListViewListener;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.ServiceCallback;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.StringIds;
import com.meldelix.chess.UserClickCallback;
import com.meldelix.chess.UserGridAdapter;
import com.meldelix.chess.ViewIds2;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class DiscoverListFragment extends BaseFragment implements UserClickCallback {

    private ListView listView;
    private UserGridAdapter adapter;
    private List<WFUser> users;
    /**
     * Held weakly so this fragment does not keep its listener alive; a listener that was never set
     * or has been collected is skipped.
     */
    private WeakReference<ListViewListener> listener;
    public final ServiceCallback<GameStateModel> eventSubscriber = new DiscoverRequestListener(this);

    /**
     * Has to be called before onCreateView for the listener to receive onListViewReady, because
     * that is the only place it is notified.
     */
    public void setListener(ListViewListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens before any data is requested, so an EmptyMarkerF posted when
        // fetchPlayingNow finishes cannot be missed.
        EventBus.getDefault().register(this, EmptyMarkerF.class, new Class[0]);
        View root = inflater.inflate(LayoutResources.discover_list_fragment, container, false);
        listView = (ListView) root.findViewById(ViewIds2.discover_list_view);
        adapter = createAdapter(getContext());
        listView.setAdapter(adapter);
        // The adapter reports row taps back to onUserClicked on this fragment.
        adapter.setListener(this);
        // The first load comes from the discover manager, not from the users field; the fresh
        // list follows with the EmptyMarkerF event.
        setUsers(ManagerLocator.getPlayingNowManager().getUsers());
        ManagerLocator.getPlayingNowManager().fetchPlayingNow();
        // The listener gets the list only after the adapter and the initial users are in place.
        if(listener != null) {
            ListViewListener listViewListener = listener.get();
            if(listViewListener != null) {
                listViewListener.onListViewReady(listView);
            }
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public UserGridAdapter createAdapter(Context context) {
        return new UserGridAdapter(context);
    }

    /**
     * Before onCreateView the adapter is null, so the list is only stored; once the view exists,
     * the adapter is refreshed straight away.
     */
    public void setUsers(List<WFUser> users) {
        this.users = users;
        if(adapter != null) {
            adapter.setUsers(this.users);
            adapter.notifyDataSetChanged();
        }
    }

    public List<WFUser> getUsers() {
        return users;
    }

    public void showError(String title, String message) {
        // The dialog key is the enum's ordinal, so it shares the GameListFragment_Error key.
        showDialog(WFNewAlertDialogFragment.createOkDialog(getContext(), DialogKey.GameListFragment_Error.ordinal(), title, message));
    }

    @Override
    public void onUserClicked(final WFUser user) {
        Context context = getContext();
        // A missing context means the fragment is not attached, and there is no user to name in
        // the prompt, so the tap is ignored.
        if(context != null && user != null) {
            logClickedEvent(user);
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, DialogKey.GameListFragment_PlayingNowGameCreatePrompt.ordinal());
            builder.setTitle(StringIds.game_start_title);
            builder.setMessage(context.getString(StringIds.game_start_message, user.getDisplayName()));
            builder.setPositiveButton(StringIds.general_yes);
            builder.setNegativeButton(StringIds.general_no);
            WFNewAlertDialogFragment dialogFragment = builder.build();
            // The callback is given this fragment, the context and the tapped user, so it can
            // report the outcome through the log methods and openGameList.
            dialogFragment.setListener(new GameCreateCallback5(this, context, user));
            showDialog(dialogFragment);
        }
    }

    /**
     * The user id is sent as a decimal string in the sixth argument; the confirm event also sends
     * the game id in the seventh, and the error event sends its text in the fifth.
     */
    public void logClickedEvent(WFUser user) {
        ServiceLocator.getAnalytics().trackEvent("flows", "game_creation", "discover", "clicked", null, Long.toString(user.getUserId()), null, true);
    }

    public void logConfirmEvent(WFUser user, WFGame game) {
        ServiceLocator.getAnalytics().trackEvent("flows", "game_creation", "discover", "confirm", null, Long.toString(user.getUserId()), Long.toString(game.getGameId()), true);
    }

    public void logErrorEvent(WFUser user, String error) {
        ServiceLocator.getAnalytics().trackEvent("flows", "game_creation", "discover", "error", error, Long.toString(user.getUserId()), null, true);
    }

    public void logCancelEvent(WFUser user) {
        ServiceLocator.getAnalytics().trackEvent("flows", "game_creation", "discover", "cancel", null, Long.toString(user.getUserId()), null, true);
    }

    public void openGameList() {
        // Without a context no intent can be built, so nothing happens while detached.
        if (getContext() != null) {
            startActivity(ActivityRegistry.getInstance().createGameIntent(getContext()));
        }
    }

    /**
     * The event itself carries no data; it only signals that the manager's user list should be
     * read again.
     */
    public void onEventMainThread(EmptyMarkerF marker){
        setUsers(ManagerLocator.getPlayingNowManager().getUsers());
    }
}
