/*
 * Runs the chat screen for the current game: it merges the game's chat messages and moves into one
 * time-ordered list, sends typed messages, and offers a rematch row once a finished game has been
 * idle for an hour. onCreate leaves the screen when there is no current user or game. onCreateView
 * builds the widgets, captures the game and opponent ids and loads the list. onResume marks chats
 * read, registers with the game center and the event bus, and starts a sync timer; onPause undoes
 * each of these. The list is rebuilt whenever a message is sent, a refresh event arrives, or a
 * game event names this game. A rematch runs as create, then make current, then open the game
 * screen.
 */
package com.meldelix.wfframework.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.chess.ContextInfo;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.GameJoinController;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.GameEvent;
import com.meldelix.chess.Marker;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.ChatRefreshEvent;
import com.meldelix.chess.ThreadMode;
import de.greenrobot.event.EventBus;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.GameListener;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.appmodel.sync.SyncScheduler;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.EditText;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class ChatFragment extends BaseDialogFragment2 implements GameListener, GameJoinController.GameJoinView, View.OnClickListener, TextView.OnEditorActionListener, View.OnKeyListener, AdapterView.OnItemClickListener, ChatListAdapter.RematchListener
{
    public static final String TAG = ChatActivity.class.toString();   
    /**
     * Holds -1 when no load is being timed; onCreate sets it and the first onResume logs the
     * elapsed time, then resets it, so later resumes log nothing.
     */
    public long loadStartTime = -1;

    /**
     * The callback host is cast to this type: exitChat is called when the game becomes ready, and
     * detachChat when the screen must leave because there is no user or game.
     */
    public interface ChatFragmentListener extends Marker
    {
        void exitChat(ChatFragment fragment);
        void detachChat(ChatFragment fragment);
    }

    /**
     * Captured in onCreateView from the current game; it keys chat loading, sending, the sync
     * timer and the matching of game events.
     */
    public long gameId;
    /**
     * Set to -1 when the session has no waiting user; updateViews then disables input, and any
     * sender or mover other than this id is shown as "yours".
     */
    public long opponentUserId;

    /**
     * Also used to test for "today": a chat counts as today when its formatted date string equals
     * the current one.
     */
    public SimpleDateFormat dayDateFormat = new SimpleDateFormat("MMM dd, yyyy");
    public SimpleDateFormat shortDayDateFormat = new SimpleDateFormat("MMM d");
    public DateFormat timeFormat = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT);

    public ListView chatListView;
    public ChatListAdapter chatAdapter;
    public EditText messageInput;
    public ImageButton sendButton;
    /**
     * Non-null while a sync timer is scheduled; startSync schedules only when it is null, and
     * onPause cancels and clears it so the next resume schedules a new one.
     */
    public Timer chatSyncTimer;

    /**
     * Drives the join flow behind the game-create prompt: a positive click starts the join and a
     * negative click resets it.
     */
    public GameJoinController gameCreatePrompter;
    public long screenOpenedAt;

    public enum ItemType
    {
        YourChat,
        TheirChat,
        DateTime,
        Move,
        TheirMove,
        Rematch
    }

    /**
     * One list row; what text and timestampText hold depends on the type: message text and a
     * formatted time for chats, the mover's short name and the move's getY1 value for moves, and
     * nothing for a rematch row.
     */
    public static class ChatItem
    {
        public final ItemType itemType;
        public final String text;
        public final String timestampText;
        public final WFChatMessage chatMessage;
        /**
         * Filled in after construction, and only for chat rows, by loadChatItems.
         */
        public ProfileImageView.ProfileData profileImage;
        public String initial;

        public ChatItem(ItemType itemType)
        {
            this(itemType, null, null, null);
        }

        public ChatItem(ItemType itemType, String text, String timestampText)
        {
            this(itemType, text, timestampText, null);
        }

        public ChatItem(ItemType itemType, String text, String timestampText, WFChatMessage chatMessage)
        {
            this.itemType = itemType;
            this.text = text;
            this.timestampText = timestampText;
            this.chatMessage = chatMessage;
        }
    }

    public View chatFooter;

    /**
     * A missing connection gives a dialog that names the app; any other failure gives a generic
     * send-failed dialog. A success only bumps the sent counter.
     */
    public final ResultCallback<WFChatMessage> sendMessageCallback = new ResultCallback<WFChatMessage>() {
        @Override
        public void onError(ServiceErrorCode code, String message) {
            String dialogTitle;
            String dialogMessage;
            if(code == ServiceErrorCode.NoConnection) {
                dialogTitle = getStringRes(R.string.error_message_internet_connection_required_title);
                dialogMessage = getFormattedString(R.string.error_message_internet_connection_required_message, WFApplication.getAppDisplayNameFor(getContext()));
            } else {
                dialogTitle = getStringRes(R.string.error_message_chat_view_message_send_failed_title);
                dialogMessage = getStringRes(R.string.error_message_chat_view_message_send_failed_message);
            }
            showErrorDialog(dialogTitle, dialogMessage);
        }

        @Override
        public void onComplete(WFChatMessage wfChatMessage) {
            Analytics.getInstance().incrementCounter("chats_sent");
        }
    };

    /**
     * Last step of the rematch chain: on success it closes the creating dialog and opens the game
     * screen; on error the toast is posted to the UI thread before the dialog closes.
     */
    public final ResultCallback<GameSession> joinGameCallback = new ResultCallback<GameSession>() {
        @Override
        public void onComplete(GameSession result) {
            dismissDialog(DialogKey.ChatFragment_CreatingGame.ordinal());
            openGameScreen();
        }

        @Override
        public void onError(ServiceErrorCode code, String message) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            });
            dismissDialog(DialogKey.ChatFragment_CreatingGame.ordinal());
        }
    };

    /**
     * First step of the rematch chain: the created game is made current, and the creating dialog
     * stays up until joinGameCallback finishes.
     */
    public final ResultCallback<WFGame> createGameCallback = new ResultCallback<WFGame>()
    {
        @Override
        public void onError(ServiceErrorCode code, String message)
        {
            dismissDialog(DialogKey.ChatFragment_CreatingGame.ordinal());
            showErrorDialog(getStringRes(R.string.error_message_general_title), message);
        }

        @Override
        public void onComplete(WFGame game)
        {
            AppServices2.getGameCenter().makeGameCurrent(game.getGameId(), joinGameCallback);
        }
    };

    public ChatFragmentListener getListener()
    {
        // Returns null when there is no host, so callers check it before use.
        return (ChatFragmentListener)super.getCallbackHost();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Both guards return before loadStartTime and gameCreatePrompter are set, so in those
        // cases the prompter stays null.
        if(!AppServices2.getUserCenter().hasCurrentUser())
        {
            leaveChat();
            return;
        }

        if(!AppServices2.getGameCenter().hasCurrentGame())
        {
            Log.w(TAG, "No current game is set.  Taking user back to game activity.");
            leaveChat();
            return;
        }

        loadStartTime = System.currentTimeMillis();

        gameCreatePrompter = new GameJoinController(this, false);
    }

    public void leaveChat()
    {
        if(getListener() != null)
        {
            getListener().detachChat(this);
        }
    }

    /**
     * Overridable hooks: the layout to inflate, whether a rematch row may be added (always here),
     * and the adapter to use.
     */
    public int getLayoutId()
    {
        return R.layout.chat_view;
    }

    public boolean canRematch()
    {
        return true;
    }

    public ChatListAdapter createAdapter(Context context)
    {
        return new ChatListAdapter(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState)
    {
        View view = inflater.inflate(getLayoutId(), parent, false);

        // Tapping the root reaches onClick, which hides the keyboard when the id is chat_view.
        view.setOnClickListener(this);

        this.sendButton = (ImageButton)view.findViewById(R.id.chat_view_send);
        this.sendButton.setOnClickListener(this);

        chatFooter = view.findViewById(R.id.chat_view_footer_chat);
        this.messageInput = (EditText)view.findViewById(R.id.chat_view_message);
        this.messageInput.setOnClickListener(this);
        this.messageInput.setOnEditorActionListener(this);

        this.chatAdapter = createAdapter(getContext());
        // The adapter calls back into onRematch when its rematch row is used.
        this.chatAdapter.setListener(this);

        this.chatListView = (ListView)view.findViewById(R.id.chat_view_list);
        this.chatListView.setDividerHeight(0);
        this.chatListView.setFocusable(false);
        this.chatListView.setAdapter(this.chatAdapter);
        this.chatListView.setOnItemClickListener(this);

        // This replaces the listener set just above; it forwards to onItemClick first, so a tap
        // still hides the keyboard before the resend check.
        this.chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatFragment.this.onItemClick(parent, view, position, id);
                ChatItem chatItem = chatAdapter.getItem(position);
                // A message id of -2 marks a message that can be sent again
                if (chatItem.chatMessage != null && chatItem.chatMessage.getChatMessageId() == -2)
                {
                    // The resend runs on a background thread with no callback, so its outcome is
                    // not reported here.
                    AppServices2.getChatCenter().resendChatMessage(chatItem.chatMessage, null, ThreadMode.BackgroundThread);
                }
            }
        });

        this.messageInput.requestFocus();

        // Without a current game the ids keep their defaults and the list stays empty.
        if(AppServices2.getGameCenter().hasCurrentGame())
        {
            this.gameId = AppServices2.getGameCenter().getCurrentGameId();
            GameSession session = AppServices2.getGameCenter().getCurrentGame();
            this.opponentUserId = session.getUserWaiting() == null ? -1 : session.getUserWaiting().getUserId();
            reloadChat();
        }
        return view;
    }

    /**
     * Same steps as refreshChat: rebuild the items, then refresh the views.
     */
    public void reloadChat() {
        loadChatItems();
        updateViews();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.chat_view_send)
        {
            sendCurrentMessage();
        }
        else if (id == R.id.chat_view)
        {
            hideKeyboard();
        }
    }

    /**
     * Sends the trimmed text, so "  hi " is sent as "hi"; input that is empty or only spaces just
     * hides the keyboard. The field is cleared only after a send.
     */
    public final void sendCurrentMessage()
    {
        String messageText = this.messageInput.getText().toString().trim();
        if(messageText.length() > 0)
        {
            sendMessage(messageText);
            this.messageInput.setText("");
        }
        else
        {
            hideKeyboard();
        }
    }

    /**
     * The send is asynchronous, but the list is refreshed at once; a message whose server id is
     * still -1 is labelled as sending by loadChatItems.
     */
    public void sendMessage(String messageText)
    {
        Analytics.getInstance().logEvent("game_actions", "chatted", null, null, null, "1", null);
        AppServices2.getChatCenter().sendChatMessage(messageText, gameId, this.sendMessageCallback, ThreadMode.BackgroundThreadCallbackToUI);
        refreshChat();
    }

    /**
     * Uses the input field's window token, so it needs onCreateView to have run.
     */
    public final void hideKeyboard()
    {
        ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.messageInput.getWindowToken(), 0);
    }

    // OnEditorActionListener
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Only the message field sends. A null event comes from a keyboard action and sends on
        // DONE or IME_NULL. With a key event, only the first non-repeated key-down sends, so a
        // held key or the matching key-up does not send twice.
        if(v.getId() == R.id.chat_view_message)
        {
            if(event == null)
            {
                if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)
                {
                    sendCurrentMessage();
                    return true;
                }
            }
            else
            {
                if(event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0
                        && (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL))
                {
                    sendCurrentMessage();
                    return true;
                }
            }
        }

        return false;
    }
    // OnKeyListener
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Sends when Enter is released and consumes that event; every other key passes through.
        if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER)
        {
            sendCurrentMessage();
            return true;
        }
        return false;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Marks this game's chats as read each time the screen comes to the front.
        AppServices2.getChatCenter().markChatsRead(AppServices2.getGameCenter().getCurrentGameId());

        AppServices2.getGameCenter().addListener(this);

        this.startSync();

        // Seconds come from integer division, so a 2500 ms load logs "2".
        if(this.loadStartTime != -1)
        {
            long millis = System.currentTimeMillis() - this.loadStartTime;
            long seconds = millis / 1000;
            Analytics.getInstance().logEvent("client_performance_tracking", "open_chat_screen", "time_to_load", ContextInfo.getDeviceInfo(getContext()), ContextInfo.getNetworkInfo(getContext()), String.valueOf(seconds), null);
            this.loadStartTime = -1;
        }

        Analytics.getInstance().incrementCounter("chats_opened");

        screenOpenedAt = System.currentTimeMillis();

        this.updateViews();

        // Keeps the soft keyboard closed when the screen resumes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Registration lets onEventMainThread receive refresh events; it must pair with the
        // unregister in onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Undoes each registration from onResume and stops the sync timer, then logs how long the
        // screen was open.
        EventBus.getDefault().unregister(this);
        AppServices2.getGameCenter().removeListener(this);
        if(chatSyncTimer != null)
        {
            chatSyncTimer.cancel();
            chatSyncTimer = null;
        }
        long durationInMillis = System.currentTimeMillis() - screenOpenedAt;
        Analytics.getInstance().logTiming("time_in_chat_screen", durationInMillis);
    }

    @Override
    public void onGameListUpdated()
    {

    }

    /**
     * The event bus calls this on the main thread for each ChatRefreshEvent while registered, so
     * the list is rebuilt directly.
     */
    public void onEventMainThread(ChatRefreshEvent tickEvent)
    {
        this.refreshChat();
    }

    @Override
    public void onMoveSending(WFMove move)
    {

    }

    @Override
    public void onMoveSubmitted(WFMove move)
    {
    }

    @Override
    public void onMoveFailed(WFMove move, ServiceErrorCode code, String error)
    {
    }

    /**
     * Events for other games are ignored. The boxed id is unboxed for the comparison with gameId,
     * so the values are compared, not the references.
     */
    @Override
    public void onGameEvent(GameEvent gameEvent)
    {
        boolean gameFound = false;
        if(gameEvent.changedGameIds != null)
        {
            for(Long id : gameEvent.changedGameIds)
            {
                if(id == this.gameId)
                {
                    gameFound = true;
                    break;
                }
            }
        }
        if(gameFound)
        {
            // The items are rebuilt and the views updated on the UI thread.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadChatItems();
                    updateViews();
                }
            });
        }
    }

    @Override
    public void onGameError(ServiceErrorCode code, String error)
    {
    }

    /**
     * The host is told to exit chat once the game is ready; without a host nothing happens.
     */
    @Override
    public void onGameReady() {
        if(getListener() != null) {
            getListener().exitChat(this);
        }
    }

    /**
     * Only the game-create prompt is handled here; every other dialog key goes to the base class,
     * and onNegativeClicked below does the same.
     */
    @Override
    public void onPositiveClicked(int dialogKeyInt, String params)
    {
        if(dialogKeyInt == DialogKey.ChatFragment_GameCreatePrompt.ordinal())
        {
            gameCreatePrompter.startJoin();
        }
        else
        {
            super.onPositiveClicked(dialogKeyInt, params);
        }
    }

    @Override
    public void onNegativeClicked(int dialogKeyInt, String params) {
        if (dialogKeyInt == DialogKey.ChatFragment_GameCreatePrompt.ordinal()) {
            gameCreatePrompter.reset();
        } else {
            super.onNegativeClicked(dialogKeyInt, params);
        }
    }

    /**
     * These GameJoinView callbacks reuse the creating-game dialog; showError posts its dialog to
     * the UI thread after closing the loading one.
     */
    @Override
    public void showLoading()
    {
        showCreatingGameDialog();
    }

    @Override
    public void hideLoading()
    {
        dismissDialog(DialogKey.ChatFragment_CreatingGame.ordinal());
    }

    @Override
    public void showError(final String error)
    {
        dismissDialog(DialogKey.ChatFragment_CreatingGame.ordinal());
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorDialog(getStringRes(R.string.error_message_general_title), error);
            }
        });
    }

    /**
     * Merges two lists by time, assuming both are in ascending creation order. Before each chat,
     * all moves created strictly earlier are emitted, so on equal times the chat comes first. With
     * moves at 10 and 30 and chats at 20 and 30, the order is move 10, chat 20, chat 30, move 30.
     * Moves left over go at the end, then the optional rematch row.
     */
    public void loadChatItems()
    {
        // With no current game the adapter keeps whatever items it already had.
        if(!AppServices2.getGameCenter().hasCurrentGame())
        {
            return;
        }

        final GameSession session = AppServices2.getGameCenter().getCurrentGame();
        List<WFChatMessage> chats = AppServices2.getChatCenter().getChatMessages(this.gameId, true);
        List<ChatItem> items = new ArrayList<ChatItem>();

        List<WFMove> moves = session.getMoves();
        int moveIndex = 0;
        for(WFChatMessage chat : chats)
        {
            while(moveIndex < moves.size())
            {
                WFMove move = moves.get(moveIndex);
                if(move.getCreatedAt().getTime() < chat.getCreatedAtDate().getTime())
                {
                    ChatItem moveItem = buildMoveItem(move);
                    // A move that yields no item is skipped but still counted, so the merge still
                    // moves forward.
                    if (moveItem != null) {
                        items.add(moveItem);
                    }
                    moveIndex++;
                }
                else
                {
                    break;
                }
            }

            Context context = WFApplication.getInstance();

            SimpleDateFormat dateFormat = shortDayDateFormat;
            Date currentDate = new Date(System.currentTimeMillis());
            String dateText = dayDateFormat.format(chat.getCreatedAtDate());
            String timeText = timeFormat.format(chat.getCreatedAtDate());
            // True when the chat was sent today; the label is then the short time only.
            boolean canUseShortDate = dayDateFormat.format(currentDate).equalsIgnoreCase(dateText);
            String dayString = getString(R.string.chat_view_date_format_day);
            // A non-empty day suffix is put before the comma, so "Mon dd, yyyy" becomes "Mon
            // ddSUFFIX, yyyy".
            if (dayString.length() > 0)
                dateText = dateText.replace(",", dayString + ",");

            // This label wins over every date rule below.
            if(chat.getServerId() == -1) // chat not sent
            {
                timeText = getStringRes(R.string.chat_view_message_sending);
            }
            else if(!canUseShortDate)
            {
                // Not English world, lets just use date format and local date format
                if (!Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage()))
                {
                    java.text.DateFormat format = android.text.format.DateFormat.getDateFormat(context);
                    timeText = context.getString(R.string.chat_view_list_item_timestamp, format.format(chat.getCreatedAtDate()), timeText);
                }
                // For English, lets use a different day format than other language
                else
                {
                    // For English, a chat from another year shows the full date with the suffix;
                    // one from this year uses the short "MMM d" form plus the suffix.
                    if (currentDate.getYear() != chat.getCreatedAtDate().getYear()) {
                        timeText = context.getString(R.string.chat_view_list_item_timestamp, dateText, timeText);
                    }
                    else {
                        dateText = dateFormat.format(chat.getCreatedAtDate()) + dayString;
                        timeText = context.getString(R.string.chat_view_list_item_timestamp, dateText, timeText);
                    }
                }
            }

            // Only the opponent's messages are TheirChat; any other sender, including a missing
            // opponent (-1), gives YourChat.
            ChatItem item = new ChatItem(chat.getUserId() == opponentUserId ? ItemType.TheirChat : ItemType.YourChat, chat.getMessage(), timeText, chat);
            WFUser wfUser = AppServices2.getUserCenter().getUser(chat.getUserId());
            item.profileImage = new ProfileImageView.ProfileData(wfUser.getUserId(), wfUser.getFacebookId(), wfUser.getGoogleImageUrl());
            // The avatar fallback is the first letter of the sender's short name, upper-cased.
            item.initial = wfUser.getShortDisplayName().substring(0, 1).toUpperCase();
            items.add(item);
        }

        while(moveIndex < moves.size())
        {
            ChatItem moveItem = buildMoveItem(moves.get(moveIndex));
            if (moveItem != null) {
                items.add(moveItem);
            }

            moveIndex++;
        }

        // Rematch is offered once an hour has passed since the game's last activity
        boolean chatClosed = session.isFinished() && Calendar.getInstance().getTimeInMillis() - session.getUpdatedAt().getTime() >= 3600000;
        if (chatClosed && canRematch()) {
            items.add(new ChatItem(ItemType.Rematch));
        }

        this.chatAdapter.setItems(items);
    }

    /**
     * The user's short name goes in text and the move's getY1 value, as a string, goes in
     * timestampText.
     */
    public ChatItem buildMoveItem(WFMove move) {
        String userName = AppServices2.getUserCenter().getUser(move.getUserId()).getShortDisplayName();
        return new ChatItem(move.getUserId() == opponentUserId ? ItemType.TheirMove : ItemType.Move, userName, String.valueOf(move.getY1()), null);
    }

    public void refreshChat()
    {
        this.loadChatItems();
        updateViews();
    }

    public void openGameScreen() {
        // CLEAR_TOP brings back an existing game-entry activity and removes the activities above
        // it, this chat screen included.
        Intent intent = new Intent(getActivity(), ActivityRegistry.getInstance().getGameEntryClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void updateViews()
    {
        // Selecting the index one past the last row scrolls the list to its end.
        this.chatListView.setSelection(this.chatAdapter.getCount());

        // Without an opponent nobody can receive a message, so both the button and the field are
        // disabled.
        if(this.opponentUserId == -1)
        {
            this.sendButton.setEnabled(false);
            this.messageInput.setEnabled(false);
        }
        else
        {
            this.sendButton.setEnabled(true);
            this.messageInput.setEnabled(true);
        }
        // The footer is shown only while a game is current and has not stayed finished for an hour
        // or more.
        boolean showFooter = AppServices2.getGameCenter().hasCurrentGame();
        if (showFooter)
        {
            final GameSession session = AppServices2.getGameCenter().getCurrentGame();
            showFooter = !(session.isFinished() && Calendar.getInstance().getTimeInMillis() - session.getUpdatedAt().getTime() >= 3600000);
            this.chatFooter.setVisibility(showFooter ? View.VISIBLE : View.GONE);
        } else {
            this.chatFooter.setVisibility(View.GONE);
        }

        this.chatAdapter.notifyDataSetChanged();
    }

    /**
     * No timer is set for a missing game, for pass-and-play games, or when one is already running.
     */
    public final void startSync()
    {
        WFGame game = AppServices2.getGameCenter().getGame(gameId);
        if(game != null && !game.isPassAndPlay() && chatSyncTimer == null)
        {
            chatSyncTimer = SyncScheduler.getInstance().scheduleGameSyncTimer(getContext(), gameId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Chat item clicked
        hideKeyboard();
    }

    /**
     * Starts the chain createGameCallback, then joinGameCallback, then the game screen, with the
     * creating dialog shown until it ends.
     */
    @Override
    public void onRematch()
    {
        showCreatingGameDialog();
        AppServices2.getGameCenter().createRematch(AppServices2.getGameCenter().getCurrentGameId(), createGameCallback);
    }

    /**
     * The dialog's key is the one that dismissDialog and the join callbacks use to close it, and
     * the error dialog below has its own key.
     */
    public void showCreatingGameDialog()
    {
        String message = getStringRes(R.string.game_creating);
        showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(), DialogKey.ChatFragment_CreatingGame.ordinal(), message));
    }

    public void showErrorDialog(String title, String message){
        showDialogDefault(WFNewAlertDialogFragment.newConfirmDialog(getContext(), DialogKey.ChatFragment_Error.ordinal(), title, message));
    }
}
