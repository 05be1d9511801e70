/*
 * Builds a custom action bar for the game chat screen, with the opponent's name, a back arrow and
 * a mute toggle, and keeps the app-wide visibility and music state in step with this activity's
 * lifecycle. setupActionBar reads the current game session; for games that are not of
 * practice-mode create type, it inflates the mute layout and loads the opponent's id, name and
 * muted state into fields that the click handlers read later. The mute button either unmutes at
 * once or opens a confirmation dialog whose positive button mutes. Each server request changes
 * chatMuted only on success, then redraws the icon and asks the ChessChatFragment to refresh;
 * failures show an error dialog through that same fragment.
 */
package com.meldelix.chess.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldelix.chess.ActionBar2;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.ChessChatFragment;
import com.meldelix.chess.ChessConstants;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.R;
import com.meldelix.chess.ResponseCallback2;
import com.meldelix.chess.ApiError;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.chat.ChatActivity;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChessGameChatActivity extends ChatActivity {

    /**
     * Stays null until setupActionBar inflates the mute layout, which is why updateMuteIcon checks
     * it before use.
     */
    public ImageView muteChatButton;
    public ImageView backArrowButton;
    public long opponentId;
    public String opponentName;
    /**
     * Local copy of the server-side mute state; it changes only in the success callbacks of the
     * mute and unmute requests.
     */
    public boolean chatMuted;

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        GameSession gameSession = AppServices2.getInstance().getCurrentGame();
        // With no current game session, or for a practice-mode game, the bar set up by
        // super.setupActionBar is kept, and the mute fields keep their defaults (null views, id 0,
        // not muted).
        if (gameSession != null) {
            WFGame game = gameSession.getGame();
            if (!game.isPracticeModeCreateType()) {
                ActionBar2 actionBar = getActionBarCompat();
                actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.navigation_bar_no_slider));
                actionBar.setDisplayOptions(ActionBar2.DISPLAY_SHOW_CUSTOM);

                LayoutInflater inflater = LayoutInflater.from(this);
                actionBar.setDisplayShowTitleEnabled(false);

                // Fills the inherited fields actionBarLayout, chatLayout and popupIndicator from the
                // mute layout.
                actionBarLayout = (RelativeLayout) inflater.inflate(R.layout.action_bar_mute, null);
                chatLayout = actionBarLayout.findViewById(R.id.action_bar_with_chat);
                popupIndicator = actionBarLayout.findViewById(R.id.action_bar_popup_indicator);

                opponentName = game.getOpponentName();
                titleView = ((TextView) actionBarLayout.findViewById(R.id.action_bar_title_text));
                titleView.setText(opponentName);
                titleView.setTextSizeBestFitOptions(titleView, titleView.getTextSize(), true, false);

                opponentId = game.getOpponentId();
                // Read once when the bar is built; after that, only the request callbacks update
                // it.
                chatMuted = AppServices2.getUserCenter().isChatMuted(opponentId);
                muteChatButton = (ImageView) actionBarLayout.findViewById(R.id.action_bar_mute_chat);
                muteChatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The action depends on the current state: a muted chat is unmuted at once
                        // with no confirmation, while an unmuted chat first asks for confirmation.
                        if (chatMuted) {
                            unmuteChat();
                        } else {
                            showMuteDialog();
                        }
                    }
                });

                backArrowButton = (ImageView) actionBarLayout.findViewById(R.id.action_bar_back_arrow);
                backArrowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Routes through onBackPressed, so the back arrow makes the same
                        // application flag changes as the system back key.
                        onBackPressed();
                    }
                });

                actionBar.setCustomView(actionBarLayout);
            }
        }
    }

   public final void showMuteDialog() {
   WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(ChessApplication.getChessApplication(), ChessConstants.DialogType.Mute_Chat.dialogOrdinal());
    builder.setTitleRes(R.string.chat_mute_dialog_title);
    // The opponent's name is formatted into the message string, so it must be set before this
    // dialog is built.
    builder.setMessage(getResources().getString(R.string.chat_mute_dialog_text, opponentName));
    builder.setPositiveButtonRes(R.string.chat_mute_button_text);
    builder.setNegativeButtonRes(R.string.general_cancel);
    WFNewAlertDialogFragment dialog = builder.build();
    // Only the positive button acts; see muteDialogListener.
    dialog.setListener(muteDialogListener);
    ChessChatFragment fragment = (ChessChatFragment) findFragmentByClass(ChessChatFragment.class);
    // If no ChessChatFragment is attached, the dialog is built but never shown, so the chat cannot
    // be muted from this screen.
    if (fragment != null) {
        fragment.showDialogDefault(dialog);
    }
}

    public final void unmuteChat() {
        // The user-center API takes a list of ids, so the single opponent is wrapped in a
        // one-element list.
        List<Long> users = new ArrayList<>(1);
        users.add(opponentId);
        AppServices2.getUserCenter().unmuteChatUsers(users, new ResponseCallback2<Void>() {
            @Override
            public void handleResult(int requestId, Void response) {
                // The flag is set before updateMuteIcon runs, because that method draws from
                // chatMuted.
                chatMuted = false;
                updateMuteIcon();
            }

            @Override
            public void handleError(int requestId, ApiError error, String errorMessage) {

                ChessChatFragment fragment = (ChessChatFragment) findFragmentByClass(ChessChatFragment.class);
                // The error dialog needs the chat fragment to show it; without the fragment, the
                // error is dropped and chatMuted stays unchanged.
                if(fragment == null) {
                    return;
                }
                Context context = WFApplication.getInstance();
                // Uses the Profiles_Error dialog ordinal with the general error title and the
                // message returned by the request.
                fragment.showDialogDefault(WFNewAlertDialogFragment.newConfirmDialog(context, ChessConstants.DialogType.Profiles_Error.dialogOrdinal(),
                        context.getString(R.string.error_message_general_title),
                        errorMessage));

            }

            @Override
            public void handleResponse(int requestId, int actionCode, int resourceCode, boolean isLoading, boolean hasData, Void response) {

            }
        });

    }

    public final void updateMuteIcon() {
        if (muteChatButton != null) {
            // chat_block_on is shown while muted, chat_block_off otherwise.
            muteChatButton.setImageResource(chatMuted ? R.drawable.chat_block_on : R.drawable.chat_block_off);
        }
        ChessChatFragment chatFragment =(ChessChatFragment) findFragmentByClass(ChessChatFragment.class);
        if (chatFragment != null) {
            // The fragment refreshes its own view of the muted state as well, so the icon and the
            // chat content stay in agreement.
            chatFragment.refreshMutedState();
        }
    }

    /**
     * Created together with the activity and reads opponentId when clicked, so it mutes whichever
     * opponent setupActionBar stored last.
     */
    public final WFNewAlertDialogFragment.DialogResultListener muteDialogListener = new WFNewAlertDialogFragment.DialogResultListener(){

        @Override
        public void onPositiveClicked(int dialogId, String tag) {
            List<Long> users = new ArrayList<>();
            users.add(opponentId);

            AppServices2.getUserCenter().muteChatUsers(users, new ResponseCallback2<Void>() {
                @Override
                public void handleResult(int requestId, Void response) {
                    chatMuted = true;
                    updateMuteIcon();
                }

                @Override
                public void handleError(int requestId, ApiError error, String errorMessage) {
                    ChessChatFragment fragment = (ChessChatFragment) findFragmentByClass(ChessChatFragment.class);
                    if(fragment == null) {
                        return;
                    }
                    Context context = WFApplication.getInstance();
                    fragment.showDialogDefault(WFNewAlertDialogFragment.newConfirmDialog(context, ChessConstants.DialogType.Profiles_Error.dialogOrdinal(),
                            context.getString(R.string.error_message_general_title),
                            errorMessage));
                }

                @Override
                public void handleResponse(int requestId, int actionCode, int resourceCode, boolean isLoading, boolean hasData, Void response) { }
            });
        }

        @Override
        public void onNegativeClicked(int dialogId, String tag) {}
        @Override
        public void onDialogCancelled(int dialogId) {}
        @Override
        public void onNeutralClicked(int dialogId, String tag) {}
    };

    @Override
    public void onBackPressed() {
        // Both application flags are set before super.onBackPressed finishes or leaves the
        // activity.
        ChessApplication.getChessApplication().setSettingsOpen(true);
        ChessApplication.getChessApplication().setVisible(false);
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The visibility flag changes first, so updateMusicState works from the state this screen
        // has just left.
        ChessApplication.getChessApplication().setVisible(false);
        ChessApplication.getChessApplication().updateMusicState();
    }

    @Override
    public void onResume() {
        super.onResume();
        ChessApplication.getChessApplication().setVisible(true);
        ChessApplication.getChessApplication().updateMusicState();
        // Each return to the screen clears the application's dialog flag and redraws the mute icon
        // from chatMuted.
        ChessApplication.getChessApplication().setHasDialog(false);
        updateMuteIcon();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
