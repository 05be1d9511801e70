package com.meldelix.chess.ui.gamelist;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.games.Games;
import com.meldelix.chess.ChessAppConfig;
import com.meldelix.chess.ChessAppConfig2;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.CreateOption;
import com.meldelix.chess.CreateOptionAdapter;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.GameCreateAdapter;
import com.meldelix.chess.GameCreateCallback2;
import com.meldelix.chess.GooglePlusHelper;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.PracticeDialogClickListener;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.TabPosition;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;
import com.meldelix.wfframework.ui.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * Chess variant of the game-create screen. It adds a practice-mode dialog, a contact picker and a
 * fixed option list when splash is enabled.
 */
public class ChessGameCreateFragment extends GameCreateFragment {

    @Override
    public TabPosition getDefaultTab() {
        return TabPosition.Center;
    }

    @Override
    protected CreateOptionAdapter createAdapter() {
        return new GameCreateAdapter(getContext());
    }

    @Override
    public boolean shouldShowWhatsAppInvite() {
        return false;
    }

    @Override
    public boolean shouldShowSmsInvite() {
        // SMS invite and contact list depend on the same flag with opposite results, so at most
        // one of them is offered.
        return ChessApplication.registerActivities().isSupported();
    }

    @Override
    public boolean shouldShowContactList() {
        return !ChessApplication.registerActivities().isSupported();
    }

    @Override
    public boolean isMfsAvailable(Context context) {
        return true;
    }

    @Override
    public boolean shouldShowPracticeMode() {
        return true;
    }

    @Override
    public void startPracticeMode() {
        ServiceLocator.getTracker().trackEvent("flows", "game_creation", "practice_mode", "clicked", null, null, null);

        WFGame currentGame = ((ChessAppConfig2) ManagerLocator.getGameManager()).getCurrentGame();

        final Dialog difficultySelect = new Dialog(getActivity());
        difficultySelect.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // -1 means there is no current game. This choice selects the layout and decides which
        // buttons get the listener further down.
        long gameId = -1;

        if (currentGame == null) {
            // This condition must match the one in the wiring below. The button ids exist only in
            // the layout chosen here, and looking up an absent id gives null.
            if(ChessAppConfig.isSoloPlayActive() && ChessAppConfig.isFeatureDisabled()) {
                difficultySelect.setContentView(R.layout.practice_game_select_side);
            }else {
                difficultySelect.setContentView(R.layout.practice_game_create_dialog);
            }
        } else {
            gameId = currentGame.getGameId();
            difficultySelect.setContentView(R.layout.practice_game_create_multiple_dialog);
        }

        int width = getResources().getDisplayMetrics().widthPixels;
        // The dialog takes 90% of the screen width, e.g. 1080 px gives 972 px, with height
        // wrapping its content.
        difficultySelect.getWindow().setLayout((int)(width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        difficultySelect.show();

        PracticeDialogClickListener practiceListener = new PracticeDialogClickListener(this, gameId, difficultySelect);

        if (gameId == -1) {
            if(ChessAppConfig.isSoloPlayActive() && ChessAppConfig.isFeatureDisabled()) {
                difficultySelect.findViewById(R.id.practice_play_as_black).setOnClickListener(practiceListener);
                difficultySelect.findViewById(R.id.practice_play_as_white).setOnClickListener(practiceListener);
            }else {
                difficultySelect.findViewById(R.id.practice_create_beginner).setOnClickListener(practiceListener);
                difficultySelect.findViewById(R.id.practice_create_intermediate).setOnClickListener(practiceListener);
                difficultySelect.findViewById(R.id.practice_create_expert).setOnClickListener(practiceListener);
                // The impossible level is clickable only for premium solo play; otherwise it is
                // removed from the layout.
                if (ChessAppConfig.isSoloPlayPremium()) {
                    difficultySelect.findViewById(R.id.practice_create_impossible).setOnClickListener(practiceListener);
                } else {
                    difficultySelect.findViewById(R.id.practice_create_impossible).setVisibility(View.GONE);
                }
            }
        } else {
            difficultySelect.findViewById(R.id.practice_go_to_game).setOnClickListener(practiceListener);
        }

        // No null check, so every practice layout must contain this cancel button.
        Button cancelButton = (Button) difficultySelect.findViewById(R.id.practice_create_cancel);
        cancelButton.setTextSizeBestFitOptions(cancelButton, getContext().getResources().getDimensionPixelSize(R.dimen.prompt_button_text_size), true, false);
        cancelButton.setOnClickListener(practiceListener);
    }

    private void startGameCreation(int computerLevel) {
        createGame(computerLevel, false);
    }

    private void createGame(int computerLevel, boolean videoOptIn) {
        String message = getResourceString(R.string.game_creating);

        // The progress dialog is keyed by this DialogKey ordinal.
        WFNewAlertDialogFragment progressDialog = WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameCreateFragment_GameCreate.ordinal(), message);
        showDialog(progressDialog);

        // Event 904 below is logged as soon as the request is issued, without waiting for the
        // callback.
        ChessSession.getInstance().createGame(new GameCreateCallback2(this, computerLevel), computerLevel, videoOptIn);

        ServiceLocator.getEventLogger().logEvent(904);
    }

    @Override
    public void openContactList() {
        ServiceLocator.getTracker().trackEvent("flows", "game_creation", "contact_list", "clicked", null, null, null);

        Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        try {
            // Request code 1010 must match the case in `onActivityResult`.
            startActivityForResult(contactIntent, 1010);
        } catch (ActivityNotFoundException e) {
            // do nothing
        }
    }

    @Override
    public void inviteFacebookFriends() {
        if (WFApplication.getInstance().isSplashEnabled()) {
            ServiceLocator.getTracker().trackEvent("flows", "game_creation", "unified_cell", "clicked", null, null, null);

        } else {
            ServiceLocator.getTracker().trackEvent("flows", "game_creation", "facebook", "clicked", null, null, null);
        }

        // Only tracking, create cancellation and event 906 happen here.
        this.cancelCreate();

        ServiceLocator.getEventLogger().logEvent(906);
    }

    @Override
    public void inviteViaMfs() {
        this.startCreateGame(false);
    }

    @Override
    protected void onCreateGameReady(boolean maxGamesReached) {
        // This runs only while attached and active. If the game limit has not been reached,
        // nothing happens.
        if(getHost() != null && isFragmentActive()) {
            if(maxGamesReached) {
                super.inviteViaMfs();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
            case 1010:
                // A null result (e.g. the picker was cancelled) is ignored, and `resultCode` is
                // not checked.
                if(data != null) {
                    this.onContactSelected(data.getData());
                }

                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Music is paused and the timer stopped whenever this screen resumes.
        ChessApplication.registerActivities().pauseMusic();
        ChessApplication.registerActivities().setTimerRunning(false);

        GooglePlusHelper googlePlusHelper  = WFApplication.getInstance().getSessionManager();
        Activity rootActivity = getActivity();

        // Popups are anchored to this window only when attached and the games client is connected.
        if (rootActivity != null && googlePlusHelper.isConnected()) {
            Games.setViewForPopups(googlePlusHelper.apiClient, rootActivity.getWindow().getDecorView());
        }
    }

    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    public void rebuildList() {
        super.rebuildList();

        // The parent's list is replaced only when splash is enabled. Item order here is the order
        // shown.
        if (ChessApplication.registerActivities().isSplashEnabled()) {
            List<CreateOption> items = new ArrayList<>();

            items.add(CreateOption.GameCreateHeader);
            items.add(CreateOption.UnifiedFriends);
            items.add(CreateOption.RandomOpponent);
            items.add(CreateOption.UserNameNotFriends);
            if (shouldShowPracticeMode()) {
                items.add(CreateOption.PracticeMode);
            }
            items.add(CreateOption.GameInviteHeader);
            if (isMfsAvailable(getContext())) {
                items.add(CreateOption.MFSInvite);
            }
            // `shouldShowWhatsAppInvite` always returns false, so this entry is never added here.
            if (shouldShowWhatsAppInvite()) {
                trackWhatsAppInviteView();
                items.add(CreateOption.WhatsAppInvite);
            }
            if (shouldShowContactList()) {
                items.add(CreateOption.ContactList);
            }
            if (shouldShowSmsInvite()) {
                items.add(CreateOption.SMSInvite);
            }

            this.adapter.setItems(items);
            this.adapter.notifyDataSetChanged();
        }
    }

    // Expose internal methods to helper classes.
    public static void callStartGameCreation(ChessGameCreateFragment callee, int i, boolean flag) {
        // Creates the game with the given video opt-in flag.
        callee.createGame(i, flag);
    }

    public static void callCreateGame(ChessGameCreateFragment callee, int i)
    {
        // Creates the game with video opt-in set to false.
        callee.startGameCreation(i);
    }

    public static void forwardStrings(ChessGameCreateFragment callee, String s1, String s2) {
        // Forwards both strings unchanged to `showError`.
        callee.showError(s1, s2);
    }
}
