/*
 * Shows a grid of users who are playing now and lets the user start a game with one of them.
 * onCreateView builds the list and adapter, registers for EmptyMarkerF events on the EventBus,
 * shows the users the playing-now service already holds and asks it to fetch again; each event
 * reloads that list through updateUsers. A click opens a yes/no prompt. Yes shows a non-cancelable
 * "creating" dialog and asks the game manager for a game; on success that game is made current and
 * the game screen is started. Each step of this flow is sent to analytics under the "discover"
 * label.
 */
package com.meldelix.wfframework.ui.friends;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.BooleanHolder;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.EmptyMarkerF;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import de.greenrobot.event.EventBus;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class DiscoverFragment extends BaseDialogFragment2 implements PlayingNowAdapter.UserClickListener {

    public interface DiscoverListener {
        public void onListViewReady(ListView listView);
    }

    public ListView listView;
    public PlayingNowAdapter adapter;
    /**
     * Held weakly so this fragment does not keep its listener alive; a listener that has been
     * collected is simply not told about the list view.
     */
    public WeakReference<DiscoverListener> listenerRef;

    /**
     * Factory hook called from each onCreateView, so a subclass can supply another adapter, for
     * example one with a different column count.
     */
    public PlayingNowAdapter createAdapter(Context context) {
        return new PlayingNowAdapter(context);
    }

    @Override
    public void onUserClicked(WFUser user) {
        // simple confirmation dialog to start a game
        Context context = getContext();
        // The prompt needs a context for its strings and a user for its name; without either, the
        // click is ignored and nothing is tracked.
        if ((context == null) || (user == null)) {
            return;
        }
        trackClicked(user);
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context,
                               DialogKey.GameListFragment_PlayingNowGameCreatePrompt.ordinal());
        builder.setTitleRes(R.string.game_start_title);
        builder.setMessage(context.getString(R.string.game_start_message, user.getDisplayName()));
        builder.setPositiveButtonRes(R.string.general_yes);
        builder.setNegativeButtonRes(R.string.general_no);
        WFNewAlertDialogFragment alertDialog = builder.build();
        // The listener carries the fragment, context and user, because the answer arrives later,
        // after this method has returned.
        alertDialog.setListener(new GameCreatePromptListener(this, context, user));
        showDialogDefault(alertDialog);
    }

    /**
     * Stores the list even before a view exists, so getUsers always reflects the last call. The
     * adapter gets the same list reference, not a copy, and is refreshed only once onCreateView
     * has created it.
     */
    public void updateUsers(List<WFUser> users) {
        this.users = users;
        if (adapter != null) {
            adapter.setUsers(users);
            adapter.notifyDataSetChanged();
        }
    }

    public List<WFUser> users;

    public List<WFUser> getUsers() {
        return users;
    }

    /**
     * Shared by every game this fragment creates: GameCreateCallback passes it to makeGameCurrent
     * once a game exists.
     */
    public final ResultCallback<GameSession> gameJoinCallback = new ResultCallback<GameSession>() {

        @Override
        public void onError(ServiceErrorCode serviceErrorCode, String errorMessage) {
            // A result can arrive after the fragment is detached, when there is no context to show
            // a toast on, so the whole error path is skipped.
            if (!isAdded()) {
                return;
            }

            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();

            // Broadcasts a false BooleanHolder on the default bus to any subscriber.
            EventBus.getDefault().post(new BooleanHolder(false));
        }

        @Override
        public void onComplete(GameSession completion) {
            // openGameList checks for a context itself, so this path needs no isAdded guard.
            openGameList();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for EmptyMarkerF events only, delivered to onEventMainThread. onDestroyView
        // unregisters, so each register pairs with one view lifetime.
        EventBus.getDefault().register(this, EmptyMarkerF.class);
        View view = inflater.inflate(R.layout.discover_list_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.discover_list_view);
        adapter = createAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setUserClickListener(this);
        // Runs after the adapter is set, so the current list reaches the grid at once; the fresh
        // list follows with the update event.
        updateUsers(AppServices2.getPlayingNowService().getUsers());
        AppServices2.getPlayingNowService().fetchPlayingNow();
        // pass the ListView created by this fragment into the listener
        if (listenerRef != null) {
            DiscoverListener listener = listenerRef.get();
            if (listener != null) {
                listener.onListViewReady(listView);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so no later event pushes users into an adapter
        // whose list view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * The marker event carries no data, so the users are read back from the service on the main
     * thread.
     */
    public void onEventMainThread(EmptyMarkerF notification) {
        updateUsers(AppServices2.getPlayingNowService().getUsers());
    }

    public void setListener(DiscoverListener listener) {
        // Replaces any earlier listener; it must be set before onCreateView runs to be told about
        // the list view.
        this.listenerRef = new WeakReference<DiscoverListener>(listener);
    }

    public void openGameList() {
        if (getContext() != null) {
            startActivity(ActivityRegistry.getInstance().createGameIntent(getContext()));
        }
    }

    public void showErrorDialog(final String title, final String message) {
        showDialogDefault(WFNewAlertDialogFragment.newConfirmDialog(getContext(),
                          DialogKey.GameListFragment_Error.ordinal(), title, message));
    }

    /**
     * Carries the fragment, context and chosen user from the prompt into game creation;
     * GameCreateCallback reads these fields back through its reference to this listener.
     */
    private class GameCreatePromptListener implements WFNewAlertDialogFragment.DialogResultListener {
        private final DiscoverFragment fragment;
        private final Context context;
        private final WFUser user;

        public GameCreatePromptListener(DiscoverFragment fragment, Context context, WFUser user) {
            this.fragment = fragment;
            this.context = context;
            this.user = user;
        }

        @Override
        public void onPositiveClicked(int id, String tag) {
            String creatingText = context.getString(R.string.game_creating);
            // Shown under the GameCreating key so GameCreateCallback can dismiss it by that same
            // key, whether creation succeeds or fails.
            fragment.showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(context, DialogKey.GameListFragment_GameCreating.ordinal(), creatingText));
            AppServices2.getGameManager().createGameOfType(user.getUserId(), new GameCreateCallback(this), WFGame.WFGameCreationType.Discover);
        }

        @Override
        public void onNegativeClicked(int id, String tag) {
            // Both pressing No and dismissing the prompt are tracked as a cancel.
            fragment.trackCancel(user);
        }

        @Override
        public void onDialogCancelled(int id) {
            fragment.trackCancel(user);
        }

        /**
         * The prompt sets no neutral button, so there is nothing to do here.
         */
        @Override
        public void onNeutralClicked(int id, String tag) {
        }

    }

    private class GameCreateCallback implements ResultCallback<WFGame> {

        private final GameCreatePromptListener promptListener;

        public GameCreateCallback(GameCreatePromptListener promptListener) {
            this.promptListener = promptListener;
        }

        @Override
        public void onComplete(WFGame completion) {
            promptListener.fragment.trackConfirm(promptListener.user, completion);
            promptListener.fragment.dismissDialog(DialogKey.GameListFragment_GameCreating.ordinal());
            // Switches to the new game. gameJoinCallback then opens the game screen on success or
            // shows the error as a toast.
            AppServices2.getGameManager().makeGameCurrent(completion.getGameId(), promptListener.fragment.gameJoinCallback);
        }

        @Override
        public void onError(ServiceErrorCode serviceErrorCode, String errorMessage) {
            promptListener.fragment.trackError(promptListener.user, errorMessage);
            promptListener.fragment.dismissDialog(DialogKey.GameListFragment_GameCreating.ordinal());
            // The title comes from the context captured when the prompt was shown; the message is
            // the service's error text as given.
            promptListener.fragment.showErrorDialog(promptListener.context.getString(R.string.error_message_general_title), errorMessage);
        }

    }

    /**
     * The four track methods share the flows/game_creation/discover path. Each sends a step name
     * and the user id as a decimal string, and only confirm also sends the game id.
     */
    public void trackError(WFUser user, String errorMessage) {
        Analytics.getTracker().trackAction("flows", "game_creation", "discover", "error",
                        errorMessage, Long.toString(user.getUserId()), null, true);
    }

    public void trackClicked(WFUser user) {
        Analytics.getTracker().trackAction("flows", "game_creation", "discover", "clicked", null,
                        Long.toString(user.getUserId()), null, true);
    }

    public void trackConfirm(WFUser user, WFGame game) {
        Analytics.getTracker().trackAction("flows", "game_creation", "discover", "confirm", null,
                        Long.toString(user.getUserId()), Long.toString(game.getGameId()), true);
    }

    public void trackCancel(WFUser user) {
        Analytics.getTracker().trackAction("flows", "game_creation", "discover", "cancel", null,
                        Long.toString(user.getUserId()), null, true);
    }

}
