/*
 * Runs a club screen with a chat tab and a members tab that share one layout. On creation it first
 * syncs the club data, then fetches the current club, then opens a live chat session and loads the
 * member list. While the live session is up, incoming chat arrives through onMessage; if the
 * session cannot be started, a Handler reloads the whole conversation every five seconds instead.
 * Members come in as role-map keys, are turned into user ids, and are ordered by the skill_rating
 * in their location data. Leaving the club posts ClubListRequestedEvent, which this fragment also
 * receives so it can navigate back to the club list.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.Button;
import com.meldelix.wfframework.ui.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * checkZoomConnection passes this fragment to startZoomSession, so the onConnected, onClosed and
 * onMessage overrides receive live-session events. setupChatView makes this fragment the chat
 * adapter's listener.
 */
public class ClubFragment extends BaseDialogFragment2 implements ClubChatListener, ChatListener {
    public static final String TAG = ClubFragment.class.getSimpleName();
    /**
     * Set by newInstance and read only in onEventMainThread. The field is static, so every
     * instance shares it and the most recent newInstance call decides where the club-list
     * navigation goes.
     */
    public static ClubNavigator clubListener;
    public ClubChatAdapter chatAdapter;
    public ClubMembersAdapter membersAdapter;
    public RelativeLayout chatView;
    public RelativeLayout membersView;
    public TextView guildNameText;
    public TextView membersTitleText;
    public ImageView membersIndicator;
    public ImageView chatIndicator;
    public Button membersTabButton;
    public Button chatTabButton;
    public ProgressBar chatProgressSpinner;
    public ProgressBar membersProgressSpinner;
    public TextView welcomeMessageText;
    public TextView inviteButton;
    /**
     * Lets only the first successful history load jump to the newest message, so later polling
     * reloads leave the user's scroll position alone.
     */
    public boolean initialLoadDone = false;
    public EditText messageInput;
    public ListView chatListView;
    public ListView membersListView;
    public LinearLayout membersFooter;
    /**
     * Flipped only by toggleChatMute. While false, a tap on the mute icon asks for confirmation
     * first; while true, a tap unmutes at once.
     */
    public boolean chatMuted = false;
    public ImageView muteChatIcon;
    /**
     * Holds the self-reposting polling runnable from startChatRefresh; stopChatRefresh clears
     * every callback queued on it.
     */
    public Handler refreshHandler = new Handler();
    public Context context;
    /**
     * Set only by showProgressDialog, so dismissCurrentDialog closes the dialog most recently
     * opened there (the leaving-club progress dialog).
     */
    public WFNewAlertDialogFragment currentDialog;
    public ImageButton sendMessageButton;
    public ImageView openGameButton;
    /**
     * The same instance is marked active and posted on the default EventBus on every onResume.
     */
    public PageStateHandler resumeListener;

    /**
     * Passed to makeGameCurrent once createGame has a new game. On success it starts the game
     * activity only while the fragment is still added and has a context. On error it shows the
     * message as a toast and posts BooleanHolder(false). Note that onComplete reads getContext()
     * while onError reads the context field.
     */
    public final ResultCallback<GameSession> gameCreationListener = new ResultCallback<GameSession>() {
        @Override
        public void onComplete(GameSession newGame) {
            final Context context = getContext();
            if (ClubFragment.this.isAdded() && context != null) {
                startActivity(ActivityRegistry.getInstance().createGameIntent(context));
            }
        }

        @Override
        public void onError(ServiceErrorCode errorType, final String errorMessage) {
            if (ClubFragment.this.isAdded() && ClubFragment.this.context != null) {
                Toast.makeText(ClubFragment.this.context,errorMessage,Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new BooleanHolder(false));
            }
        }
    };

    /**
     * Orders pairs by their Double in descending order. For example, ratings 1200, 1800 and
     * NEGATIVE_INFINITY sort as 1800, 1200, NEGATIVE_INFINITY, so members that loadMembers gave no
     * rating end up last.
     */
    public static final Comparator<Pair<Long, Double>> skillRatingComparator = new Comparator<Pair<Long, Double>>() {
        @Override
        public int compare(Pair<Long, Double> left, Pair<Long, Double> right) {
            return right.second.compareTo(left.second);
        }
    };

    /**
     * The navigator goes into the static clubListener, not into fragment arguments, so only the
     * latest call's navigator is kept.
     */
    public static ClubFragment newInstance(ClubNavigator clubNavigator) {
        ClubFragment fragment = new ClubFragment();
        clubListener = clubNavigator;
        return fragment;
    }

    /**
     * The same getContext() value fills the context field and is passed to both adapters.
     * Registering for ClubListRequestedEvent here pairs with the unregister in onDestroy, so the
     * leave event reaches this fragment for its whole lifetime.
     */
    public ClubFragment() {
        resumeListener = new PageStateHandler();
        chatAdapter = new ClubChatAdapter(context = getContext());
        membersAdapter = new ClubMembersAdapter(context);
        EventBus.getDefault().register(this, ClubListRequestedEvent.class);
    }

    /**
     * Binds the header views and both tab setups, then starts the load chain. The message input
     * stays disabled (set in setupChatView) until onClubLoaded enables it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chess_clubs_fragment, container, false);
        guildNameText = (TextView) view.findViewById(R.id.clubs_current_guild_name);
        membersTitleText = (TextView) view.findViewById(R.id.clubs_members_list_title);
        chatProgressSpinner = (ProgressBar) view.findViewById(R.id.chess_clubs_chat_progress_spinner);
        membersProgressSpinner = (ProgressBar) view.findViewById(R.id.chess_clubs_members_progress_spinner);
        chatTabButton = (Button) view.findViewById(R.id.clubs_chat_view_tab);
        membersTabButton = (Button) view.findViewById(R.id.clubs_members_view_tab);

        // Each spinner is hidden once its own data arrives: the chat spinner in onClubLoaded, the
        // members spinner in onRolesLoaded.
        chatProgressSpinner.setVisibility(View.VISIBLE);
        membersProgressSpinner.setVisibility(View.VISIBLE);

        // Both setup calls need chatTabButton and membersTabButton already bound, because each one
        // wires or selects those buttons.
        setupChatView(view);
        setupMembersView(view);
        // sync the club data, then load the current club
        ServiceRegistry.getClubManager().syncClubExtendedData(new ClubManager.CompletionCallback() {

            // A failed sync is only logged. The club is never fetched, so both spinners stay
            // visible and the input stays disabled.
            @Override
            public void onError(ServiceErrorCode error, String errorMessage, JsonObject data) {
                Log.e(TAG, errorMessage);
                if(data != null) {
                    Log.e(TAG, data.toString());
                }
            }

            @Override
            public void onComplete() {
                ServiceRegistry.getClubManager().fetchClubById(getClubId(), new ClubManager.ClubInfoCallback() {
                    @Override
                    public void onError(ServiceErrorCode error, String errorMessage, JsonObject data) {
                        Log.e(TAG, errorMessage);
                        if(data != null) {
                            Log.e(TAG, data.toString());
                        }
                    }

                    @Override
                    public void onClubLoaded(ChessGuild club) {
                        guildNameText.setText(club.getName());
                        chatProgressSpinner.setVisibility(View.GONE);
                        messageInput.setEnabled(true);
                        checkZoomConnection();
                        loadMembers();
                    }
                });
            }
        });


        return view;
    }


    /**
     * Stops the live session first, so the onClosed it may trigger finds the fragment no longer
     * added and does not reconnect. It also cancels polling and drops the event registration from
     * the constructor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceRegistry.getClubManager().stopZoomSession();
        stopChatRefresh();
        EventBus.getDefault().unregister(this, ClubListRequestedEvent.class);
    }

    @Override
    public void onConnected() {
        Log.d(TAG, "zoom connected");
        // NOOP
    }

    @Override
    public void onClosed() {
        // checkZoomConnection retries the session and switches to polling if the retries fail. A
        // fragment no longer added (its session was stopped in onDestroy) does not reconnect.
        Log.d(TAG, "zoom disconnected");
        // try to reconnect
        if (isAdded()) {
            checkZoomConnection();
        }
    }

    /**
     * Posts the same PageStateHandler on every resume, with its active flag set to true.
     */
    @Override
    public void onResume() {
        super.onResume();

        resumeListener.setActive(true);
        EventBus.getDefault().post(resumeListener);
    }

    /**
     * Only payloads whose "type" field is "message" are handled; anything else, or a payload
     * without the field, is dropped. The parsed ChessMessage's own getType then decides the rest.
     * A message from another user triggers notifyMemberCountChanged(1). The current user's plain
     * "message" entries are tracked as chat analytics. playerJoined and playerLeft entries also
     * reload the member list after being appended.
     */
    @Override
    public void onMessage(JsonObject data) {
        if (data.has("type")) {
            String type = data.get("type").getAsString();
            if (type.equals("message")) {
                ChessMessage message = ChessMessage.fromJson(data);
                if (message.getSenderId() != ServiceRegistry.getUserManager().getCurrentUserId()) {
                    ServiceRegistry.getClubManager().notifyMemberCountChanged(1);
                } else if (message.getType().equals("message")) {
                    AnalyticsTracker.getInstance().trackEvent("game_actions", "chatted", "club_chat", null, null, null, Long.toString(getClubId()));
                }
                appendChatMessage(message);
                if (message.getType().equals("playerJoined") || message.getType().equals("playerLeft")) {
                    loadMembers();
                }
            }
        }
    }

    /**
     * Opens a two-choice dialog for a tapped chat user, showing "this user" when getUser has no
     * record. Create Game calls createGame with the tag "from_chat", which createGame's error path
     * uses to log a dialog-specific error event. View Profile opens the profile with source
     * CLUB_CHAT.
     */
    @Override
    public void onChatUserSelected(final long userId) {
        WFUser user = ServiceRegistry.getUserManager().getUser(userId);
        String userName = user == null ? "this user" : user.getName();
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context,
                DialogType.Create_Game_View_Profile_Prompt.dialogOrdinal());
        builder.setMessage(getString(R.string.profile_create_game_or_view_prompt_message, userName));
        builder.setNeutralButton(R.string.CreateGame);
        builder.setPositiveButton(R.string.profile_view_profile);
        builder.setLayout(R.layout.alert_dialog_fragment_vertical);
        WFNewAlertDialogFragment dialog = builder.build();
        dialog.setListener(new WFNewAlertDialogFragment.DialogResultListener() {
            @Override
            public void onNeutralClicked(int requestId, String value) {
                createGame(userId, "from_chat");
                AnalyticsTracker.getInstance().trackEvent("flows", "club", "chat", "game_creation_profile_dialog", "confirm", null, Long.toString(getClubId()));
            }

            @Override
            public void onPositiveClicked(int requestId, String value) {
                ChessProfilesActivity.ProfileSource launchArgs = new ChessProfilesActivity.ProfileSource(0L,
                        ChessProfilesActivity.ProfileSource.IncomingSource.CLUB_CHAT);
                ChessProfilesActivity.launchForUser(context, userId, launchArgs);
                AnalyticsTracker.getInstance().trackEvent("flows", "club", "chat", "game_creation_profile_dialog", "view_profile", null, Long.toString(getClubId()));
            }

            @Override
            public void onNegativeClicked(int requestId, String value) {
                logCancel();
            }

            @Override
            public void onDialogCancelled(int requestId) {
                logCancel();
            }

            // Shared by the negative button and a cancelled dialog, so both report the same
            // "cancel" event.
            private void logCancel() {
                AnalyticsTracker.getInstance().trackEvent("flows", "club", "chat", "game_creation_profile_dialog", "cancel", null, Long.toString(getClubId()));
            }
        });
        showDialogDefault(dialog);
    }

    /**
     * Reads straight from the club manager on every call; the fragment keeps no copy of the club
     * or its id.
     */
    public final ChessGuild getClubInfo() {
        return ServiceRegistry.getClubManager().getCurrentClub();
    }

    public final long getClubId() {
        return ServiceRegistry.getClubManager().getCurrentClubId();
    }

    /**
     * Only switches the two content views and which header text shows (guild name for chat,
     * members title for members). Tab selection and indicator colours are set by the tab click
     * listeners.
     */
    public final void showTab(ClubTab which) {
        switch (which) {
            case CHAT:
                chatView.setVisibility(View.VISIBLE);
                membersView.setVisibility(View.GONE);
                membersTitleText.setVisibility(View.GONE);
                guildNameText.setVisibility(View.VISIBLE);
                break;
            case MEMBERS:
                membersView.setVisibility(View.VISIBLE);
                chatView.setVisibility(View.GONE);
                guildNameText.setVisibility(View.GONE);
                membersTitleText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds a cancel/confirm dialog. Callers pass a DialogType ordinal as id, and the listener
     * receives every button and cancel event.
     */
    public final void showConfirmDialog(int id, String title, String message, String cancel, String confirm, WFNewAlertDialogFragment.DialogResultListener listener) {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, id);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(cancel);
        builder.setPositiveButton(confirm);
        WFNewAlertDialogFragment dialog = builder.build();
        dialog.setListener(listener);
        showDialogDefault(dialog);
    }

    /**
     * Runs three chained async calls: role map, then name-to-id lookup, then batched location data
     * used for ratings. A failure in either of the first two clears the adapter with
     * setMemberIds(null).
     */
    public final void loadMembers() {
        ServiceRegistry.getClubManager().fetchMemberRoles(new ClubManager.RolesCallback() {
            @Override
            public void onError(ServiceErrorCode error, String errorMessage, JsonObject data) {
                Log.e(TAG, errorMessage);
                if(data != null) {
                    Log.e(TAG, data.toString());
                }
                // reset members
                membersAdapter.setMemberIds(null);
            }

            @Override
            public void onRolesLoaded(Map<String, List<String>> membersByRole) {
                // Only the map keys are collected and the role lists are ignored, so the tab count
                // is the number of keys; for example, 12 keys show as 12 in the formatted title.
                final List<String> memberNames = new ArrayList<>();
                for (String memberName : membersByRole.keySet()) {
                    memberNames.add(memberName);
                }
                membersProgressSpinner.setVisibility(View.GONE);
                // From here on the leave-club footer responds to taps.
                membersFooter.setClickable(true);
                membersTabButton.setText(String.format(getStringRes(R.string.club_members_tab_title_with_count), memberNames.size()));
                ServiceRegistry.getUserManager().fetchUserIds(memberNames, new RequestCallback<Map<String, Long>>() {
                    @Override
                    public void onProgress(int requestId, int itemsSaved, int totalItems, boolean isPartialSuccess, boolean isComplete, Map<String, Long> result) {
                        // NOOP
                    }

                    @Override
                    public void onSuccess(int callbackId, final Map<String, Long> idMapping) {

                        // Ids are gathered in idMapping's iteration order, and that order is kept
                        // for members with equal ratings because Collections.sort is stable.
                        List<Long> allMemberIds = new ArrayList<>();
                        for (String name : idMapping.keySet()) {
                            allMemberIds.add(idMapping.get(name));
                        }


                        final List<Pair<Long, Double>> membersAndRatings = new ArrayList<>();
                        ServiceRegistry.getAsyncResults().loadLocationsBatch(allMemberIds, new AsyncResults.LocationsCallback() {
                            @Override
                            public void onLocationsLoaded(LongSparseArray<Map<String, String>> allLocations) {
                                // With null locations the callback returns early and leaves the
                                // adapter's current list untouched.
                                if (allLocations == null) {
                                    return;
                                }
                                for (String name : idMapping.keySet()) {
                                    // A member with no location entry is skipped and drops out of
                                    // the list. A member with an entry but no skill_rating stays
                                    // in with NEGATIVE_INFINITY. Double.valueOf throws
                                    // NumberFormatException on a value that is not numeric.
                                    Map memberLocations = allLocations.get(idMapping.get(name));
                                    if (memberLocations != null) {

                                        Object ratingValue = memberLocations.get("skill_rating");
                                        Double skillRating = ratingValue == null ? Double.NEGATIVE_INFINITY : Double.valueOf(ratingValue.toString());
                                        Pair<Long, Double> memberInfo = new Pair<>(idMapping.get(name), skillRating);
                                        membersAndRatings.add(memberInfo);
                                    }
                                }

                                // For example, A=1500, B with no rating and C=1800 become C, A, B
                                // before only the ids are handed to the adapter.
                                Collections.sort(membersAndRatings, skillRatingComparator);

                                List<Long> sortedMemberIds = new ArrayList<>();
                                for (Pair<Long, Double> memberInfo : membersAndRatings) {
                                    sortedMemberIds.add(memberInfo.first);
                                }
                                membersAdapter.setMemberIds(sortedMemberIds);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int requestId, ApiError error, String errorMessage) {
                        Log.e(TAG, error.toString() + errorMessage);
                        // show error screen
                        membersAdapter.setMemberIds(null);
                    }
                });
            }
        });
    }

    /**
     * Returns true only when there is an active network that reports itself connected. It calls
     * getContext(), so it needs the fragment to be attached.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager)getContext().getSystemService(getContext().CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public final void setupChatView(View view) {
        chatView = (RelativeLayout) view.findViewById(R.id.clubs_chat_view);
        chatIndicator = (ImageView) view.findViewById(R.id.clubs_chat_view_indicator);
        // The chat tab starts out selected; its listener updates the selection, indicator colours
        // and visible view together.
        chatTabButton.setSelected(true);
        chatTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(ClubTab.CHAT);
                v.setSelected(true);
                membersTabButton.setSelected(false);
                chatIndicator.setBackgroundColor(context.getResources().getColor(R.color.leaderboard_indicator_selected));
                membersIndicator.setBackgroundColor(context.getResources().getColor(R.color.leaderboard_indicator_deselected));
            }
        });
        welcomeMessageText = (TextView) view.findViewById(R.id.club_welcome_message);

        inviteButton = (TextView) view.findViewById(R.id.clubs_invite_button);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built even without an activity, but it is started only when
                // getActivity() returned one. The from_club extra marks the invite as coming from
                // a club.
                final Context activity = getActivity();
                AnalyticsTracker.getInstance().trackEvent("flows", "club", "chat", "invite", "click", null, null);
                Intent intent = new Intent(getActivity(), ActivityRegistry.getInstance().getSmsInviteClass());
                intent.putExtra("from_club", true);
                if(activity != null) {
                    activity.startActivity(intent);
                }
            }
        });

        chatListView = (ListView) view.findViewById(R.id.clubs_chat_list_view);
        chatListView.setAdapter(chatAdapter);
        // Item events from the chat list come back to this fragment's listener methods.
        chatAdapter.setListener(ClubFragment.this);

        muteChatIcon = (ImageView) view.findViewById(R.id.clubs_mute_chat_icon);
        muteChatIcon.setVisibility(View.GONE);
        muteChatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unmuting happens at once. Muting first asks for confirmation, using the club
                // name currently shown in guildNameText.
                if (chatMuted) {
                    toggleChatMute();
                } else {
                    showConfirmDialog(DialogType.Clubs_Mute_Chat_Prompt.ordinal(), getStringRes(R.string.club_mute_chat_dialog_title), String.format(getStringRes(R.string.club_mute_chat_dialog_body_text), guildNameText.getText()), getStringRes(R.string.general_cancel), getStringRes(R.string.chess_game_confirm), new WFNewAlertDialogFragment.DialogResultListener() {
                        @Override
                        public void onPositiveClicked(int requestId, String value) {
                            toggleChatMute();
                        }

                        @Override
                        public void onNegativeClicked(int requestId, String value) {
                            // no-op
                        }

                        @Override
                        public void onNeutralClicked(int requestId, String value) {
                            // no-op
                        }

                        @Override
                        public void onDialogCancelled(int requestId) {
                            // no-op
                        }
                    });
                }
            }
        });


        messageInput = (EditText) view.findViewById(R.id.clubs_chat_view_message);
        // Stays disabled until onClubLoaded enables it, so nothing can be typed before the club is
        // known.
        messageInput.setEnabled(false);
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (!isFocused) {
                    hideKeyboard();
                }
            }
        });
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME send action is consumed; returning false for any other action lets
                // the default editor handling run.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendChatMessage();
                    return true;
                } else {
                    return false;
                }
            }
        });
        sendMessageButton = (ImageButton) view.findViewById(R.id.clubs_chat_view_send_message);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChatMessage();
            }
        });

        openGameButton = (ImageView) view.findViewById(R.id.clubs_create_open_game);
        openGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent("flows", "club", "chat", "open_challenge_create", "click", null, Long.toString(getClubId()));
                showConfirmDialog(DialogType.Clubs_Create_Open_Challenge_Prompt.ordinal(), getContext().getString(R.string.open_challenge_dialog_title), getContext().getString(R.string.open_challenge_dialog_subtitle), getStringRes(R.string.general_cancel), getStringRes(R.string.chess_game_confirm), new WFNewAlertDialogFragment.DialogResultListener() {

                    // Sends with the type "openChallenge". sendMessage logs error analytics only
                    // for this type, and markOpenChallengeViewed looks for it when rows scroll
                    // into view.
                    public void onPositiveClicked(int requestId, String value) {
                        String displayName = FrameworkServices.getUserSession().getCurrentUser().getDisplayName();
                        sendMessage(getContext().getString(R.string.open_challenge_text, displayName), "openChallenge");
                        AnalyticsTracker.getInstance().trackEvent("flows", "club", "chat", "open_challenge_create", "confirm", null, Long.toString(getClubId()));
                    }

                    public void onNegativeClicked(int requestId, String value) {
                        logCancel();
                    }

                    public void onNeutralClicked(int requestId, String value) {
                        // NOOP
                    }

                    public void onDialogCancelled(int requestId) {
                        logCancel();
                    }

                    private void logCancel() {
                        AnalyticsTracker.getInstance().trackEvent("flows", "club", "chat", "open_challenge_create", "cancel", null, Long.toString(getClubId()));
                    }
                });
            }
        });

        // Every scroll callback forwards the visible range so that open challenges on screen get
        // recorded as viewed.
        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // NOOP
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onChatScrolled(firstVisibleItem, visibleItemCount);
            }
        });
    }

    /**
     * Called after a history load and when the members adapter reports that loading is complete.
     */
    @Override
    public void hideWelcomeViews() {
        welcomeMessageText.setVisibility(View.GONE);
        inviteButton.setVisibility(View.GONE);
    }

    /**
     * Fetches the full conversation and replaces the adapter's messages. It serves both the reload
     * after a successful live-session start and every polling tick.
     */
    public final void loadChatHistory() {
        String clubId = Long.toString(ServiceRegistry.getClubManager().getCurrentClubId());
        WFUser loggedInUser = FrameworkServices.getUserSession().getCurrentUser();
        if (clubId != null && loggedInUser != null) {
            ServiceRegistry.getClubManager().loadConversation(clubId, loggedInUser.getMeldelixAccountId(), new ClubManager.MembersCallback() {
                @Override
                public void onMembersLoaded(List<ChessMessage> messageData) {
                    chatAdapter.setMessages(messageData);
                    hideWelcomeViews();

                    // On the first load only, jumps to the last row; for example, 40 messages
                    // select position 39.
                    if (!initialLoadDone) {
                        chatListView.setSelection(chatAdapter.getCount() - 1);
                        initialLoadDone = true;
                    }
                    // refresh members if there is a new user in the chat log that isn't in the member list
                    int currentMembersCount = ServiceRegistry.getClubManager().getCurrentClubSize();
                    // Looks at messages from index getCurrentClubSize() onward; for example, with
                    // a size of 10 and 14 messages, indices 10 to 13 are checked. Sender ids that
                    // are not positive are ignored, and members reload if any remaining id is not
                    // already in the adapter. The check is skipped while the adapter holds no id
                    // list.
                    List<Long> currentMembers = membersAdapter.getMemberIds();
                    List<Long> newMembers = new ArrayList<>();
                    if (currentMembers != null) {
                        for (int i = currentMembersCount; i < messageData.size(); i++) {
                            Long newMemberId = messageData.get(i).getSenderId();
                            if (newMemberId > 0) {
                                newMembers.add(newMemberId);
                            }
                        }
                        if (!currentMembers.containsAll(newMembers)) {
                            loadMembers();
                        }
                    }

                }

                @Override
                public void onError(ServiceErrorCode error, String errorMessage, JsonObject data) {
                    Log.e(TAG, errorMessage);
                    if(data != null) {
                        Log.e(TAG, data.toString());
                    }
                }
            });
        }
    }

    /**
     * Single entry point shared by checkZoomConnection and the polling runnable.
     */
    public final void refreshChatHistory() {
        loadChatHistory();
    }

    /**
     * False for null, "" and whitespace-only input such as "   "; any text with a visible
     * character passes.
     */
    public final boolean isValidMessage(String message) {
        return !(message == null || message.isEmpty() || message.trim().isEmpty());
    }

    /**
     * When the last row is on screen, every visible row is checked; the first visible row is
     * checked in every case. For example, with 20 items and rows 15 to 19 visible, position 19
     * equals 20 - 1, so rows 15 to 19 are all checked.
     */
    public void onChatScrolled(int firstVisibleItem, int visibleItemCount) {
        if (chatListView.getLastVisiblePosition() == chatAdapter.getCount() - 1) {
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                markOpenChallengeViewed(chatAdapter.getItem(i));

            }
        }
        markOpenChallengeViewed(chatAdapter.getItem(chatListView.getFirstVisiblePosition()));
    }

    /**
     * Ignores null messages and anything other than openChallenge. The per-club, per-message
     * preference flag means the view event is tracked only the first time that flag is found
     * unset.
     */
    public final void markOpenChallengeViewed(ChessMessage message) {
        if (message != null &&  message.getType().equals("openChallenge")) {
            ChessUserPreferences prefs = (ChessUserPreferences) ServiceRegistry.getUserManager().getUserPreferences();
            if (!prefs.isFlagForIds(getClubId(), message.getMessageId())) {
                prefs.setFlagForIds(getClubId(), message.getMessageId());
                AnalyticsTracker.getInstance().trackEvent("flows", "club", "chat", "open_challenge", "view", null, null);
            }
        }
    }

    /**
     * Uses the context field and the input's window token, so it needs onCreateView to have bound
     * messageInput.
     */
    @Override
    public void hideKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
    }

    /**
     * Keeps chatMuted, the icon and ClubManager.setEnabled in step; the manager is disabled while
     * muted and enabled again on unmute.
     */
    public void toggleChatMute() {
        if (chatMuted) {
            muteChatIcon.setImageResource(R.drawable.ic_speaker_notes_off_white_48dp);
            ServiceRegistry.getClubManager().setEnabled(true);
            chatMuted = false;
        } else {
            muteChatIcon.setImageResource(R.drawable.ic_speaker_notes_white_48dp);
            ServiceRegistry.getClubManager().setEnabled(false);
            chatMuted = true;
        }
    }

    /**
     * Without a network, an error dialog is shown. A valid message is sent and the input cleared;
     * a blank one is discarded and the keyboard hidden.
     */
    public final void sendChatMessage() {
        String message = messageInput.getText().toString();
        if(! isNetworkConnected()) {
            showErrorDialog(getStringRes(R.string.error_message_general_title), getStringRes(R.string.club_chat_send_message_network_error_message));
        }
        if (isValidMessage(message)) {
            sendMessage(message, "message");
            messageInput.setText("");
        } else {
            hideKeyboard();
            messageInput.setText("");
        }
    }

    /**
     * Nothing is added to the chat list here; the list changes only through onMessage or a history
     * reload. On error, only messages with the type openChallenge produce an analytics event;
     * other types are silently dropped.
     */
    public final void sendMessage(String message, final String type) {
        String clubId = Long.toString(ServiceRegistry.getClubManager().getCurrentClubId());
        WFUser loggedInUser = FrameworkServices.getUserSession().getCurrentUser();
        ServiceRegistry.getClubManager().sendClubMessage(clubId, loggedInUser.getMeldelixAccountId(), loggedInUser.getUserId(), loggedInUser.getName(), message, type, new ClubManager.ClubActionCallback() {
            @Override
            public void onError(ServiceErrorCode error, String errorMessage, JsonObject data) {
                if (!type.equals("openChallenge")) {
                    return;
                }
                AnalyticsTracker.getInstance().trackEvent("flows", "club", "chat", "open_challenge_create", "error", null, Long.toString(getClubId()));
            }
        });
    }

    /**
     * Wires the members list, its tab button and the leave-club footer, which starts out not
     * clickable.
     */
    public final void setupMembersView(View view) {
        membersView = (RelativeLayout) view.findViewById(R.id.clubs_members_view);
        membersIndicator = (ImageView) view.findViewById(R.id.clubs_members_view_indicator);
        membersListView = (ListView) view.findViewById(R.id.clubs_members_list_view);
        membersListView.setAdapter(membersAdapter);
        // The member list reports through ClubChatCallback; its events are this screen's own.
        membersAdapter.setSelectionListener(new ClubChatCallback() {
            public void onEmptyClick() { hideKeyboard(); }
            public void onProfileClick(long gwfId) { onChatUserSelected(gwfId); }
            public void onChallengeClick(long gwfId, String challengeSource) { createGame(gwfId, challengeSource); }
            // An invite tap opens the profile pager over the current members, starting at the
            // tapped one.
            public void onInviteClick(long gwfId, List<Long> currentMembers) { onMemberSelected(gwfId, currentMembers); }
            public void onLoadComplete() { hideWelcomeViews(); }
        });
        membersTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(ClubTab.MEMBERS);
                v.setSelected(true);
                chatTabButton.setSelected(false);
                membersIndicator.setBackgroundColor(context.getResources().getColor(R.color.leaderboard_indicator_selected));
                chatIndicator.setBackgroundColor(context.getResources().getColor(R.color.leaderboard_indicator_deselected));
            }
        });
        membersFooter = (LinearLayout) view.findViewById(R.id.clubs_members_view_footer);

        // the footer only becomes clickable once loadMembers() has set the member count
        membersFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog title includes the current club's name from getClubInfo.
                showConfirmDialog(DialogType.Clubs_Leave_Prompt.ordinal(), getContext().getString(R.string.leave_club_dialog_title, getClubInfo().getName()), getContext().getString(R.string.leave_club_dialog_subtitle), getStringRes(R.string.general_cancel), getStringRes(R.string.chess_game_confirm), new WFNewAlertDialogFragment.DialogResultListener() {
                    @Override
                    public void onPositiveClicked(int requestId, String value) {
                        AnalyticsTracker.getInstance().trackEvent("flows", "club", "leave", "confirm", null, null, Long.toString(getClubId()));
                        // The progress dialog is shown before leaveClub so that currentDialog is
                        // set by the time onComplete calls dismissCurrentDialog.
                        showProgressDialog(context, DialogType.Leaving_Club, getContext().getString(R.string.leaving_club_progress_title));
                        leaveClub();
                    }

                    @Override
                    public void onNegativeClicked(int requestId, String value) {
                        AnalyticsTracker.getInstance().trackEvent("flows", "club", "leave", "cancel", null, null, Long.toString(getClubId()));
                    }

                    @Override
                    public void onNeutralClicked(int requestId, String value) {
                        // NOOP
                    }

                    @Override
                    public void onDialogCancelled(int requestId) {
                        AnalyticsTracker.getInstance().trackEvent("flows", "club", "leave", "cancel", null, null, Long.toString(getClubId()));
                    }
                });
                // The click event is tracked once the dialog has been requested, before any choice
                // is made.
                AnalyticsTracker.getInstance().trackEvent("flows", "club", "leave", "click", null, null, Long.toString(getClubId()));
            }
        });
        membersFooter.setClickable(false);
        // Both callbacks recompute the footer's visibility, so it follows every scroll position.
        membersListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                updateMembersFooterVisibility();
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateMembersFooterVisibility();
            }
        });
    }

    /**
     * Shows the footer only when the last row is visible; for example, with 30 members it appears
     * once position 29 is on screen.
     */
    public void updateMembersFooterVisibility() {
        boolean atBottom = membersListView.getLastVisiblePosition() == membersAdapter.getCount() - 1;
        membersFooter.setVisibility(atBottom ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens a pager over all members starting at memberId when an activity exists and the list
     * contains that id; otherwise it opens a single profile for memberId.
     */
    @Override
    public void onMemberSelected(long memberId, List<Long> allMembers) {
        ChessProfilesActivity.ProfileSource launchArgs = new ChessProfilesActivity.ProfileSource(0L,
                ChessProfilesActivity.ProfileSource.IncomingSource.CLUB_MEMBER_LIST);
        final FragmentActivity activity = this.getActivity();
        if (activity != null && !allMembers.isEmpty() && allMembers.contains(memberId)) {
            ChessProfilesActivity.launch(activity, allMembers, memberId, getStringRes(R.string.profile_club_members_actionbar_title), launchArgs);
        } else {
            ChessProfilesActivity.launchForUser(activity, memberId, launchArgs);
        }
    }

    /**
     * Shows a non-cancelable "creating" dialog, then asks for a Guild-type game with the tag. On
     * success it dismisses the dialog, makes the game current through gameCreationListener, which
     * opens it, and then writes the club id into the game's custom data.
     */
    @Override
    public void createGame(final long playerId, final String tag) {

        showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(), DialogType.Clubs_GameCreating.ordinal(),
                getString(R.string.game_creating)));

        FrameworkServices.getGameService().createGame(playerId, new ResultCallback<WFGame>() {
            @Override
            public void onComplete(WFGame newGame) {
                dismissDialog(DialogType.Clubs_GameCreating.ordinal());
                FrameworkServices.getGameService().makeGameCurrent(newGame.getGameId(), gameCreationListener);

                // A null custom-data map is replaced by an empty one so the club id can still be
                // stored; for example, club 42 is written as "42" under clubId.
                Map<String,String> customData = newGame.getCustomData();
                if (customData == null) {
                    customData = new HashMap<>();
                }

                customData.put("clubId", Long.toString(getClubId()));

                FrameworkServices.getGameService().setGameCustomData(newGame.getGameId(), customData);
            }

            @Override
            public void onError(ServiceErrorCode errorType, final String errorMessage) {
                dismissDialog(DialogType.Clubs_GameCreating.ordinal());
                showErrorDialog(getContext().getString(R.string.error_message_general_title), errorMessage);
                // Only the chat dialog's "from_chat" tag logs an error event; other sources, such
                // as the member list's challenge tag, do not.
                if (tag.equals("from_chat")) {
                    AnalyticsTracker.getInstance().trackEvent("flows", "club", "chat", "game_creation_profile_dialog", "error", null, Long.toString(getClubId()));
                }
            }
        }, WFGame.WFGameCreationType.Guild, tag);

    }

    /**
     * The adapter and list are touched inside a runnable run through ThreadUtils.runOnUiThread,
     * whatever thread delivered the message. Only the current user's own messages scroll the list
     * to the bottom.
     */
    public void appendChatMessage(final ChessMessage message) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.onMessageReceived(message);
                if (message.getSenderId() == ServiceRegistry.getUserManager().getCurrentUserId()) {
                    chatListView.setSelection(chatAdapter.getCount() - 1);
                }
            }
        });
    }

    /**
     * Makes up to five back-to-back start attempts with no delay between them. The first success
     * reloads history and cancels any polling. If all five fail, the session is stopped and
     * polling takes over. This runs from onClubLoaded and from onClosed.
     */
    public final void checkZoomConnection() {
        for (int i = 0; i < 5; i++) {
            if (ServiceRegistry.getClubManager().startZoomSession(this)) {
                refreshChatHistory();
                stopChatRefresh();
                return;
            }
        }
        ServiceRegistry.getClubManager().stopZoomSession();
        startChatRefresh();
    }

    /**
     * On success it stops polling, turns chat off in the manager, closes the progress dialog and
     * posts the leave event that navigates back. On failure it logs the error and shows an error
     * dialog.
     */
    public final void leaveClub() {
        ServiceRegistry.getClubManager().leaveClub(new ClubManager.CompletionCallback() {

            @Override
            public void onError(ServiceErrorCode error, String errorMessage, JsonObject data) {
                Log.e(TAG, errorMessage);
                if(data != null) {
                    Log.e(TAG, data.toString());
                }
                showErrorDialog(getContext().getString(R.string.error_message_general_title), errorMessage);
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "left the guild successfully!");
                stopChatRefresh();
                ServiceRegistry.getClubManager().setChatEnabled(false);
                dismissCurrentDialog();
                postLeaveEvent();
            }
        });
    }

    /**
     * Depends on showProgressDialog having set currentDialog beforehand.
     */
    public void dismissCurrentDialog() {
        dismissDialog(currentDialog.getDialogId());
    }

    public void showErrorDialog(String header, String message) {
        showDialogDefault(WFNewAlertDialogFragment.newConfirmDialog(context, DialogType.Clubs_error.ordinal(),
                header,
                message));
    }

    /**
     * The DialogType's ordinal becomes the dialog id, and the dialog is stored in currentDialog so
     * dismissCurrentDialog can close it.
     */
    public void showProgressDialog(Context context, DialogType errorType, String progressText) {
        WFNewAlertDialogFragment progressDialog = WFNewAlertDialogFragment.newNonCancelableMessageDialog(context, errorType.ordinal(), progressText);
        currentDialog = progressDialog;
        showDialogDefault(progressDialog);
    }

    /**
     * Passing null removes every queued callback and message on this handler, which includes the
     * self-reposting poll.
     */
    public void stopChatRefresh() {
        refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Network is checked only when polling starts. After that the first reload runs after 5000 ms
     * and the runnable reposts itself every 5000 ms until stopChatRefresh runs.
     */
    public void startChatRefresh() {
        if (isNetworkConnected()) {
            final int delay = 5 * 1000;
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshChatHistory();
                    refreshHandler.postDelayed(this, delay);
                }
            }, delay);
        }
    }

    /**
     * The event goes through the default EventBus, and this fragment's own registration delivers
     * it to onEventMainThread.
     */
    public void postLeaveEvent() {
        EventBus.getDefault().post(new ClubListRequestedEvent());
    }

    /**
     * EventBus delivers to methods named onEventMainThread on the main thread, so navigation
     * through the static clubListener happens there.
     */
    public void onEventMainThread(ClubListRequestedEvent event) {
        clubListener.onChatTypeSelected(ClubNavigator.ClubScreen.CLUB_LIST);
    }

    /**
     * Values that showTab switches between.
     */
    public enum ClubTab {
        CHAT,
        MEMBERS
    }
}
