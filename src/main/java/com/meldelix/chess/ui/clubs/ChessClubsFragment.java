/*
 * Drives a club screen with two tabs, a live chat and a member list, backed by the shared
 * ChessSession. Creating the view binds both tabs, shows their spinners and asks the session for
 * club details. Listener and callback classes built with this fragment reach its private state
 * through the static accessors, and report back through the ClubChatCallback and ChatListener
 * methods. Chat runs over a Zoom session started in joinChat. Incoming JSON in onMessage is parsed
 * and handed to the UI thread, and when the session cannot be started the fragment falls back to a
 * five-second poll on its Handler. An EventBus subscription, made in the constructor and dropped
 * in onDestroy, turns ChessPlaceholderTwo events into a switch of the static navigator to the club
 * list.
 */
package com.meldelix.chess.ui.clubs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices;
import com.meldelix.chess.BaseFragment;
import com.meldelix.chess.ChatClubTab;
import com.meldelix.chess.ChatClubTabListener;
import com.meldelix.chess.ChatListener;
import com.meldelix.chess.ChatMessage;
import de.greenrobot.event.EventBus;
import com.meldelix.chess.ChessPlaceholderTwo;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.ChessUserPreferences;
import com.meldelix.chess.ClubChatAdapter;
import com.meldelix.chess.ClubChatCallback;
import com.meldelix.chess.ClubChatProfileDialogListener;
import com.meldelix.chess.ClubDetailsRefreshCallback;
import com.meldelix.chess.ClubGameCreationCallback;
import com.meldelix.chess.ClubLeaveCallback;
import com.meldelix.chess.ClubMembersAdapter;
import com.meldelix.chess.ClubMembersFetchCallback;
import com.meldelix.chess.ClubRefreshTask;
import com.meldelix.chess.ClubTab;
import com.meldelix.chess.ClubsMessagesCallback;
import com.meldelix.chess.ClubsScrollListener;
import com.meldelix.chess.ClubsSessionCallback;
import com.meldelix.chess.ChatScrollListener;
import com.meldelix.chess.ChatTabClickListener;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.GuildInfo;
import com.meldelix.chess.InviteClickListener;
import com.meldelix.chess.LeaveClubClickListener;
import com.meldelix.chess.AlertResultCallback;
import com.meldelix.chess.MembersTabClickListener;
import com.meldelix.chess.MuteChatClickListener;
import com.meldelix.chess.OpenChallengeButtonListener;
import com.meldelix.chess.OpenChallengeErrorListener;
import com.meldelix.chess.ProfileNavParams;
import com.meldelix.chess.ProfileSource;
import com.meldelix.chess.ResultCallback2;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.ScrollToNewMemberTask;
import com.meldelix.chess.SearchEditorActionListener;
import com.meldelix.chess.SearchFocusChangeListener;
import com.meldelix.chess.SearchSubmitClickListener;
import com.meldelix.chess.SkillRatingComparator;
import com.meldelix.chess.ToggleHolder;
import com.meldelix.chess.UiThread;
import com.meldelix.chess.ServiceCallback;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.Button;
import com.meldelix.wfframework.ui.widget.EditText;

import java.util.Comparator;
import java.util.List;

public class ChessClubsFragment extends BaseFragment implements ClubChatCallback, ChatListener {

    private static final String                    logTag            = ChessClubsFragment.class.getSimpleName();
    private TextView                               currentGuildName;
    private TextView                               membersListTitle;
    public Context                                 context           = getContext();

    private RelativeLayout                         chatView;
    private ImageView                              chatViewIndicator;
    private ImageView                              openGameButton;
    private ListView                               chatListView;
    /**
     * Both adapters are built with the context field as it stands when the fields are initialised,
     * before any view exists.
     */
    private ClubChatAdapter                        chatAdapter       = new ClubChatAdapter(context);

    private EditText                               messageEditText;
    private ImageButton                            sendMessageButton;
    private ImageView                              muteChatIcon;
    /**
     * Local copy of the mute state that toggleChatMute flips together with the session's own flag,
     * so the two stay in step only if muting goes through that method.
     */
    private boolean                                chatMuted         = false;

    private Button                                 chatTabButton;
    private Button                                 membersTabButton;
    private ProgressBar                            chatProgressSpinner;
    private ProgressBar                            membersProgressSpinner;
    private TextView                               welcomeMessage;
    private TextView                               inviteButton;

    private RelativeLayout                         membersView;
    private ImageView                              membersViewIndicator;
    private ListView                               membersListView;
    private LinearLayout                           membersFooter;
    private ClubMembersAdapter                     membersAdapter    = new ClubMembersAdapter(context);

    /**
     * Read and written by the tab click listeners through isMembersTabSelected and
     * setMembersTabSelected; this class itself never reads it.
     */
    private boolean                                membersTabSelected = false;
    /**
     * Holds only the progress dialog made by showDialog(Context, DialogType, String), so that
     * showPendingDialog can later dismiss it by request code.
     */
    private WFNewAlertDialogFragment               alertDialog;
    /**
     * The same instance is reused and reposted on the EventBus each time the fragment resumes.
     */
    private ToggleHolder                           foregroundTracker = new ToggleHolder();
    /**
     * Static, so every instance shares one navigator and each newInstance call replaces it for all
     * of them.
     */
    public static ChatClubTabListener              navigator;

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * fragment; poll tasks run there.
     */
    private Handler                                handler           = new Handler();

    /**
     * Shared comparator for pairs of a Long and a Double, backed by SkillRatingComparator.
     */
    public static final Comparator<Pair<Long, Double>> pairComparator     = new SkillRatingComparator();

    /**
     * Session callback wrapping this fragment, created once in the constructor and never replaced.
     */
    public final ServiceCallback clubListener;

    private long getCurrentClubId() {
        return ChessSession.getSession().getCurrentClubId();
    }

    private GuildInfo getClubState() {
        return ChessSession.getSession().getGuildInfo();
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Static accessors from here down give the listener and callback classes built with this
     * fragment access to its private views, state and actions.
     */
    public static ClubMembersAdapter getMembersAdapter(ChessClubsFragment fragment) {
        return fragment.membersAdapter;
    }

    public static long getClubId(ChessClubsFragment fragment) { return fragment.getCurrentClubId(); }
    public static GuildInfo getClubStateOf(ChessClubsFragment fragment) { return fragment.getClubState(); }
    public static ClubChatAdapter getChatAdapter(ChessClubsFragment fragment) { return fragment.chatAdapter; }
    public static ListView getChatListView(ChessClubsFragment fragment) { return fragment.chatListView; }
    public static Button getChatTabButton(ChessClubsFragment fragment) { return fragment.chatTabButton; }
    public static Button getMembersTabButton(ChessClubsFragment fragment) { return fragment.membersTabButton; }
    public static ImageView getChatViewIndicator(ChessClubsFragment fragment) { return fragment.chatViewIndicator; }
    public static ImageView getMembersViewIndicator(ChessClubsFragment fragment) { return fragment.membersViewIndicator; }
    public static TextView getCurrentGuildName(ChessClubsFragment fragment) { return fragment.currentGuildName; }
    public static ProgressBar getChatProgressSpinner(ChessClubsFragment fragment) { return fragment.chatProgressSpinner; }
    public static ProgressBar getMembersProgressSpinner(ChessClubsFragment fragment) { return fragment.membersProgressSpinner; }
    public static LinearLayout getMembersFooter(ChessClubsFragment fragment) { return fragment.membersFooter; }
    public static EditText getMessageEditText(ChessClubsFragment fragment) { return fragment.messageEditText; }
    public static TextView getWelcomeMessage(ChessClubsFragment fragment) { return fragment.welcomeMessage; }
    public static TextView getInviteButton(ChessClubsFragment fragment) { return fragment.inviteButton; }
    public static Handler getHandler(ChessClubsFragment fragment) { return fragment.handler; }
    public static boolean isMembersTabSelected(ChessClubsFragment fragment) { return fragment.membersTabSelected; }
    public static void setMembersTabSelected(ChessClubsFragment fragment, boolean selected) { fragment.membersTabSelected = selected; }
    public static boolean isChatMuted(ChessClubsFragment fragment) { return fragment.chatMuted; }
    public static void setTab(ChessClubsFragment fragment, ClubTab tab) { fragment.showTab(tab); }
    public static void retryJoin(ChessClubsFragment fragment) { fragment.joinChat(); }
    /**
     * Routes to fetchClubInfo, which fetches the member list.
     */
    public static void reloadClubInfo(ChessClubsFragment fragment) { fragment.fetchClubInfo(); }
    /**
     * Routes to fetchClubMembers, which asks the session to leave the club.
     */
    public static void reloadMembers(ChessClubsFragment fragment) { fragment.fetchClubMembers(); }
    public static void reloadChat(ChessClubsFragment fragment) { fragment.refreshChat(); }
    public static void sendChatInput(ChessClubsFragment fragment) { fragment.sendChatMessage(); }
    public static void sendMessageFor(ChessClubsFragment fragment, String message, String messageType) { fragment.sendMessage(message, messageType); }

    public static void showConfirmDialog(ChessClubsFragment fragment, int requestCode, String title, String message,
                                         String cancelButtonTitle, String okButtonTitle, AlertResultCallback listener) {
        fragment.showConfirmDialog(requestCode, title, message, cancelButtonTitle, okButtonTitle, listener);
    }

    public static ChessClubsFragment newInstance(final ChatClubTabListener listener) {
        final ChessClubsFragment chessClubsFragment = new ChessClubsFragment();
        // The listener is stored statically rather than on the new instance, so it applies to
        // every instance.
        navigator = listener;
        return chessClubsFragment;
    }

    public ChessClubsFragment() {
        // Registers only for ChessPlaceholderTwo events, delivered to onEventMainThread; onDestroy
        // removes the same registration.
        EventBus.getDefault().register(this, ChessPlaceholderTwo.class);
        clubListener = new ClubsSessionCallback(this);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        
        // The two tab buttons must be found before bindChatViews and bindMembersViews run, since
        // both attach listeners to them and would throw on null otherwise.
        final View returnView = inflater.inflate(R.layout.chess_clubs_fragment, container, false);

        currentGuildName = (TextView) returnView.findViewById(R.id.clubs_current_guild_name);
        membersListTitle = (TextView) returnView.findViewById(R.id.clubs_members_list_title);
        chatProgressSpinner = (ProgressBar) returnView.findViewById(R.id.chess_clubs_chat_progress_spinner);
        membersProgressSpinner = (ProgressBar) returnView.findViewById(R.id.chess_clubs_members_progress_spinner);
        chatTabButton = (Button) returnView.findViewById(R.id.clubs_chat_view_tab);
        membersTabButton = (Button) returnView.findViewById(R.id.clubs_members_view_tab);

        // Both spinners start visible; the fetch callbacks built with this fragment can reach them
        // through the static accessors.
        chatProgressSpinner.setVisibility(View.VISIBLE);
        membersProgressSpinner.setVisibility(View.VISIBLE);

        bindChatViews(returnView);
        bindMembersViews(returnView);

        // Starts the first load; ClubDetailsRefreshCallback receives the result and can reach this
        // fragment's views through the static accessors.
        ChessSession.getSession().fetchClubDetails(new ClubDetailsRefreshCallback(this));

        return returnView;
    }

    private void bindChatViews(final View parent) {
        chatView = (RelativeLayout) parent.findViewById(R.id.clubs_chat_view);
        chatViewIndicator = (ImageView) parent.findViewById(R.id.clubs_chat_view_indicator);
        // The chat tab starts selected, matching chatView as the tab shown first.
        chatTabButton.setSelected(true);
        chatTabButton.setOnClickListener(new ChatTabClickListener(this));
        welcomeMessage = (TextView) parent.findViewById(R.id.club_welcome_message);

        inviteButton = (TextView) parent.findViewById(R.id.clubs_invite_button);
        inviteButton.setOnClickListener(new InviteClickListener(this));

        chatListView = (ListView) parent.findViewById(R.id.clubs_chat_list_view);
        chatListView.setAdapter(chatAdapter);
        chatAdapter.setListener(this);

        muteChatIcon = (ImageView) parent.findViewById(R.id.clubs_mute_chat_icon);
        // The mute icon starts hidden and takes clicks through MuteChatClickListener, which can
        // call toggleChatMute.
        muteChatIcon.setVisibility(View.GONE);
        muteChatIcon.setOnClickListener(new MuteChatClickListener(this));

        messageEditText = (EditText) parent.findViewById(R.id.clubs_chat_view_message);
        // The message field starts disabled; its focus, editor-action and send-button listeners
        // all receive this fragment.
        messageEditText.setEnabled(false);
        messageEditText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        messageEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        sendMessageButton = (ImageButton) parent.findViewById(R.id.clubs_chat_view_send_message);
        sendMessageButton.setOnClickListener(new SearchSubmitClickListener(this));
        openGameButton = (ImageView) parent.findViewById(R.id.clubs_create_open_game);
        openGameButton.setOnClickListener(new OpenChallengeButtonListener(this));

        // ChatScrollListener gets this fragment, so it can reach the chat list and adapter through
        // the static accessors.
        chatListView.setOnScrollListener(new ChatScrollListener(this));
    }

    private void bindMembersViews(final View parent) {
        membersView = (RelativeLayout) parent.findViewById(R.id.clubs_members_view);
        membersViewIndicator = (ImageView) parent.findViewById(R.id.clubs_members_view_indicator);
        membersListView = (ListView) parent.findViewById(R.id.clubs_members_list_view);
        membersListView.setAdapter(membersAdapter);
        membersAdapter.setSelectionListener(this);

        membersTabButton.setOnClickListener(new MembersTabClickListener(this));

        membersFooter = (LinearLayout) parent.findViewById(R.id.clubs_members_view_footer);
        membersFooter.setOnClickListener(new LeaveClubClickListener(this));
        // The leave-club footer is wired but starts non-clickable.
        membersFooter.setClickable(false);

        // ClubsScrollListener gets this fragment; updateMembersFooter is the public method that
        // shows or hides the footer from the list position.
        membersListView.setOnScrollListener(new ClubsScrollListener(this));
    }

    /**
     * Shows one tab's content and hides the other's, and swaps the header between the club name
     * (chat) and the members title (members); any other ClubTab value changes nothing.
     */
    private void showTab(ClubTab tab) {
        switch (tab) {
            case CHAT:
                chatView.setVisibility(View.VISIBLE);
                membersView.setVisibility(View.GONE);
                membersListTitle.setVisibility(View.GONE);
                currentGuildName.setVisibility(View.VISIBLE);
                break;

            case MEMBERS:
                membersView.setVisibility(View.VISIBLE);
                chatView.setVisibility(View.GONE);
                currentGuildName.setVisibility(View.GONE);
                membersListTitle.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Marks the tracker enabled before posting it, so EventBus subscribers to ToggleHolder
        // receive a holder whose flag is already set.
        foregroundTracker.setEnabled(true);
        EventBus.getDefault().post(foregroundTracker);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Zoom session and clears queued poll tasks so no ClubRefreshTask runs after the
        // fragment is gone.
        ChessSession.getSession().stopZoomSession();
        cancelPoll();
        EventBus.getDefault().unregister(this, new Class[]{ChessPlaceholderTwo.class});
    }

    private void refreshChat() {
        loadChatHistory();
    }

    /**
     * True only for text with at least one non-whitespace character: null, "" and "   " all give
     * false, while " hi " gives true.
     */
    private boolean isNotBlank(String msg) {
        return msg != null && !msg.isEmpty() && !msg.trim().isEmpty();
    }

    private void sendChatMessage() {
        final String message = messageEditText.getText().toString();
        // Warn when there is no network connection
        if (!isNetworkConnected()) {
            // Only warns; it does not return, so the steps below still run.
            showErrorDialog(getLocalizedString(R.string.error_message_general_title), getLocalizedString(R.string.club_chat_send_message_network_error_message));
        }

        // Blank input sends nothing and just dismisses the keyboard through onEmptyClick; the
        // field is cleared either way.
        if (isNotBlank(message)) {
            sendMessage(message, "message");
            messageEditText.setText("");
        } else {
                onEmptyClick();
            messageEditText.setText("");
        }
    }

    /**
     * Sends as the current user with the club id written as a decimal string, for example 42
     * becomes "42". OpenChallengeErrorListener receives the message type to handle the result.
     */
    private void sendMessage(final String message, String messageType) {

        final String clubId = Long.toString(ChessSession.getSession().getCurrentClubId());
        final WFUser user = AppServices.getUserCenter().getCurrentUser();

        ChessSession.getSession().sendClubMessage(clubId, user.getMeldelixAccountId(), user.getUserId(), message, messageType, new OpenChallengeErrorListener(this, messageType));

    }

    private void loadChatHistory() {

        final String clubId = Long.toString(ChessSession.getSession().getCurrentClubId());
        final WFUser user = AppServices.getUserCenter().getCurrentUser();
        // Skips the fetch when there is no current user; ClubsMessagesCallback handles the history
        // that comes back.
        if (clubId != null && user != null) {
            ChessSession.getSession().fetchChatHistory(clubId, user.getMeldelixAccountId(), new ClubsMessagesCallback(this));
        }
    }

    private void fetchClubInfo() {
        // Despite its name, this fetches the member list; onMessage calls it when a player joins
        // or leaves.
        ChessSession.getSession().fetchMembers(new ClubMembersFetchCallback(this));
    }

    private void fetchClubMembers() {
        // Asks the session to leave the current club; ClubLeaveCallback handles the outcome.
        ChessSession.getSession().leaveClub(new ClubLeaveCallback(this));
    }

     @Override
     public void onProfileClick(long userId) {
         final WFUser user = ChessSession.getAccount().getUserById(userId);
         // Fallback shown in the prompt when the user id is not found in the account.
         String name = "this user";
         if (user != null) {
             name = user.getName();
         }

         // The dialog offers Create Game as the neutral button and View Profile as the positive
         // one; ClubChatProfileDialogListener gets the user id to act on whichever is pressed.
         final WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, DialogType.Create_Game_View_Profile_Prompt.dialogOrdinal());

         builder.setMessage(getString(R.string.profile_create_game_or_view_prompt_message, name));
         builder.setNeutralButton(R.string.CreateGame);
         builder.setPositiveButton(R.string.profile_view_profile);
         builder.setLayoutRes(R.layout.alert_dialog_fragment_vertical);

         final WFNewAlertDialogFragment confirmDialog = builder.build();
         confirmDialog.setListener(new ClubChatProfileDialogListener(this, userId));

         showDialog(confirmDialog);

     }

     @Override
     public void onChallengeClick(long userId, String gameType) {
        // A progress dialog is shown before the request; ClubGameCreationCallback receives the
        // game type along with the result.
        showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogType.Clubs_GameCreating.ordinal(), getString(R.string.game_creating)));
        // The game is created as a Guild game, not an ordinary challenge.
        AppServices.getGameCenter().createGame(userId, new ClubGameCreationCallback(this, gameType), WFGame.WFGameCreationType.Guild, gameType);
     }

     @Override
    public void onInviteClick(long userId, List<Long> neighborIds) {
         // The first argument is fixed at 0 and the source marks the profile as opened from the
         // club member list.
         final ProfileNavParams navParams = new ProfileNavParams(0L, ProfileSource.CLUB_MEMBER_LIST);

         final FragmentActivity activity = getActivity();

         if (activity == null) {
             // launch with only the userId
             ChessProfilesActivity.startProfile(activity, userId, navParams);
         }
         else if (!neighborIds.isEmpty() && neighborIds.contains(userId)) {
             // Passing the whole neighbor list lets the profile screen page between club members,
             // starting at userId.
             ChessProfilesActivity.launch(activity, neighborIds, userId, getLocalizedString(R.string.profile_club_members_actionbar_title), navParams);
         }
         else {
             // if the userId doesn't exist in the list or the list is empty
             // just launch with the user id ... meaning next/prev is disabled
             ChessProfilesActivity.startProfile(activity, userId, navParams);
         }


     }

     @Override
    public void onEmptyClick() {
        // Dismiss the keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the message field's window token, so the keyboard is hidden for the window that
        // holds the chat input.
        inputMethodManager.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
    }

    /**
     * Called after chat rows are added. When the list already shows its last row, every new
     * message is checked, for example start 10 and count 3 checks indices 10, 11 and 12; the first
     * visible row is checked either way.
     */
    public void onChatItemsInserted(int start, int count) {
        final boolean isAtBottom = chatListView.getLastVisiblePosition() == (chatAdapter.getCount() - 1);
        if (isAtBottom) {
            for (int i = start; i < start + count; i++) {
                final ChatMessage chatMessage = chatAdapter.getMessage(i);
                handleOpenChallenge(chatMessage);
            }
        }
        handleOpenChallenge(chatAdapter.getMessage(chatListView.getFirstVisiblePosition()));
    }

    /**
     * Counts each open challenge only once per club and message id: the first view is recorded in
     * user preferences and tracked, and later views do nothing.
     */
    private void handleOpenChallenge(ChatMessage chatMessage) {
        if (chatMessage != null && chatMessage.getType().equals("openChallenge")) {
            final ChessUserPreferences userPreferences = (ChessUserPreferences) ChessSession.getAccount().getUserPreferences();
            if (!userPreferences.isItemSeen(getCurrentClubId(),chatMessage.getMessageId())) {
                userPreferences.markItemSeen(getCurrentClubId(),chatMessage.getMessageId());
                Analytics.getInstance().track("flows","club","chat","open_challenge","view",null,null);
            }
        }
    }

    public void updateMembersFooter()
    {
        // The footer shows only when the last visible row is the adapter's last index, for example
        // row 19 of 20 members.
        final boolean isAtBottom = membersListView.getLastVisiblePosition() == (membersAdapter.getCount() - 1);
        membersFooter.setVisibility(isAtBottom ? View.VISIBLE : View.GONE);
    }

    /**
     * Flips the local flag and the session flag together and changes the icon to match.
     */
    public void toggleChatMute() {
        if (chatMuted) {
            muteChatIcon.setImageResource(R.drawable.ic_speaker_notes_off_white_48dp);
            ChessSession.getSession().setChatMuted(false);
            chatMuted = false;
        } else {
            muteChatIcon.setImageResource(R.drawable.ic_speaker_notes_white_48dp);
            ChessSession.getSession().setChatMuted(true);
            chatMuted = true;
        }
    }

    /**
     * The two arguments are shown directly as the title and message text; sendChatMessage passes
     * strings that are already localised.
     */
    public void showErrorDialog(String zTitleKey, String zMessageKey) {
        final WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createOkDialog(context, DialogType.Clubs_error.ordinal(), zTitleKey, zMessageKey);
        showDialog(dialog);
    }

    public void showDialog(Context context, DialogType dialogType, String message) {
        // Replaces any earlier reference, so showPendingDialog can only dismiss the dialog shown
        // most recently by this method.
        alertDialog = WFNewAlertDialogFragment.createProgressDialog(context, dialogType.ordinal(), message);
        showDialog(alertDialog);
    }

    /**
     * Must follow showDialog(Context, DialogType, String), because it reads alertDialog's request
     * code.
     */
    public void showPendingDialog() {
        dismissDialogOnUiThread(alertDialog.getRequestCode());
    }

    /**
     * Goes through the EventBus, so every registered fragment, this one included, switches to the
     * club list in onEventMainThread.
     */
    public void postClubListEvent() {
        EventBus.getDefault().post(new ChessPlaceholderTwo());
    }

    public void onEventMainThread(final ChessPlaceholderTwo chessPlaceholderTwo) {
        // Runs on the main thread because of greenrobot EventBus's onEventMainThread naming, and
        // uses the static navigator shared by all instances.
        navigator.onTabChanged(ChatClubTab.CLUB_LIST);
    }

    /*
     * Polling handlers
     */
    public void schedulePoll() {
        // Schedules one ClubRefreshTask after 5000 ms and only while a network is connected; when
        // offline no poll is queued here.
        if (isNetworkConnected()) {
            handler.postDelayed(new ClubRefreshTask(this), 5000L);
        }
    }

    public void cancelPoll() {
        // A null token removes every pending callback and message on this handler, not only poll
        // tasks.
        handler.removeCallbacksAndMessages(null);
    }

    public void postChatMessage(ChatMessage chatMessage)
    {
        // Hands the message to ScrollToNewMemberTask on the UI thread, so list updates do not
        // depend on the caller's thread.
        ThreadUtils.runOnUiThread(new ScrollToNewMemberTask(this,chatMessage));
    }

    private void joinChat() {

        // Tries up to five times in a row with no delay. On the first success the chat history is
        // reloaded and pending polls are cancelled.
        for (int i = 0; i < 5; i++) {
            if (ChessSession.getSession().startZoomSession(this)) {
                refreshChat();
                cancelPoll(); // cancel polling
                return;
            }
        }

        // After five failures the half-started session is stopped, and a poll is scheduled if the
        // network is connected.
        ChessSession.getSession().stopZoomSession();
        schedulePoll();
    }

    @Override
    public void onLoadComplete() {
        // Once loading completes, the empty-club welcome text and invite button are hidden.
        welcomeMessage.setVisibility(View.GONE);
        inviteButton.setVisibility(View.GONE);
    }

    private void showConfirmDialog(int requestCode,
                                  String title,
                                  String message,
                                  String cancelButtonTitle,
                                  String okButtonTitle,
                                  AlertResultCallback listener) {
        // The request code both identifies the dialog and is what the given listener receives with
        // the result.
        final WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, requestCode);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(cancelButtonTitle);
        builder.setPositiveButton(okButtonTitle);

        final WFNewAlertDialogFragment dialog = builder.build();
        dialog.setListener(listener);
        showDialog(dialog);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) (getContext().getSystemService(getContext().CONNECTIVITY_SERVICE));
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // False both when there is no active network and when one exists but is not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /*
     * Chat Listener Handlers
     */

    // Zoom sends parsed messages as JSON
    @Override
    public void onMessage(JsonObject message) {
        // Only envelopes whose type is "message" are handled; anything else, including a missing
        // type, is ignored.
        if (message.has("type") && message.get("type").getAsString().equals("message")) {
            ChatMessage chatMessage = ChatMessage.parseMessage(message);
            // A message from anyone else sets the unread count to 1; the user's own plain chat
            // messages are tracked in analytics instead.
            if (chatMessage.getGwfId() != ChessSession.getAccount().getCurrentUserId()) {
                ChessSession.getSession().setUnreadCount(1);
            }
            else if (chatMessage.getType().equals("message")) {
                Analytics.getInstance().track("game_actions", "chatted", "club_chat", null, null, null, Long.toString(getCurrentClubId()));
            }

            postChatMessage(chatMessage);

            // The parsed message carries its own type, checked apart from the envelope's; a join
            // or leave reloads the member list.
            if (chatMessage.getType().equals("playerJoined") || chatMessage.getType().equals("playerLeft")) {
                fetchClubInfo();
            }
        }
    }

    @Override
    public void onClosed() {
        // The reconnect goes through joinChat, with its five attempts and its poll fallback.
        Log.d(logTag, "zoom disconnected");
        // A fragment no longer added (its session was stopped in onDestroy) does not rejoin.
        if (isAdded()) {
            joinChat();
        }
    }

    @Override
    public void onConnected() {
        // Only logs; the chat history is reloaded by joinChat, not here.
        Log.d(logTag, "zoom connected");
    }
}
