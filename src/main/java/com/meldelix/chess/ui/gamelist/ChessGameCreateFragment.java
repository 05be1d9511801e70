/*
 * Adapts the framework's game-creation screen. The overrides choose which entries appear: one app
 * flag switches between the SMS invite and the contact list, and WhatsApp is always off. Practice
 * mode opens a custom dialog whose buttons report to PracticeDialogClickListener, which then
 * reaches the private creation methods through the static helpers at the bottom. Contact picking
 * starts an activity with request code 1010 and receives the result in onActivityResult. A
 * practice game is created through the game controller while a progress dialog shows, and
 * GameCreateCallback2 receives the result.
 */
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
import com.meldelix.chess.ChessGameController;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.GameCreateAdapter;
import com.meldelix.chess.GameCreateCallback2;
import com.meldelix.chess.GooglePlusHelper;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.PracticeDialogClickListener;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.ServiceResultCallback;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;
import com.meldelix.wfframework.ui.general.SectionHeader;
import com.meldelix.wfframework.ui.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class ChessGameCreateFragment extends GameCreateFragment {

    @Override
    public SectionHeader.TabStyle getHeaderStyle() {
        return SectionHeader.TabStyle.Center;
    }

    @Override
    public com.meldelix.wfframework.ui.gamelist.GameCreateAdapter createAdapter() {
        return new GameCreateAdapter(getContext());
    }

    @Override
    public boolean isWhatsAppInviteEnabled() {
        return false;
    }

    @Override
    public boolean isSmsInviteEnabled() {
        return ChessApplication.getChessApplication().isSmsInviteEnabled();
    }

    /**
     * This is the negation of the flag that isSmsInviteEnabled returns, so rebuildItemList adds
     * exactly one of ContactList and SMSInvite.
     */
    @Override
    public boolean isContactListEnabled() {
        return !ChessApplication.getChessApplication().isSmsInviteEnabled();
    }

    @Override
    public boolean isMfsInviteEnabled(Context context) {
        return true;
    }

    @Override
    public boolean isPracticeModeEnabled() {
        return true;
    }

    @Override
    public void startPracticeMode() {
        ServiceLocator.getTracker().trackEvent("flows", "game_creation", "practice_mode", "clicked", null, null, null);

        // A non-null game switches the dialog to the layout that offers to go to that game instead
        // of creating a new one.
        WFGame currentGame = ((ChessGameController) ManagerLocator.getGameManager()).findActivePracticeGame();

        final Dialog difficultySelect = new Dialog(getActivity());
        difficultySelect.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // -1 means there is no active practice game. The listener receives it, and the check below
        // uses it to pick which buttons to wire.
        long gameId = -1;

        if (currentGame == null) {
            // When both flags hold, the side-selection layout replaces the difficulty layout. The
            // same condition appears again below so that the wired buttons match this layout.
            if(ChessAppConfig.isSoloPlayActive() && ChessAppConfig.isFeatureDisabled()) {
                difficultySelect.setContentView(R.layout.practice_game_select_side);
            }else {
                difficultySelect.setContentView(R.layout.practice_game_create_dialog);
            }
        } else {
            gameId = currentGame.getGameId();
            difficultySelect.setContentView(R.layout.practice_game_create_multiple_dialog);
        }

        // The dialog takes 90% of the screen width, for example 1080 px becomes 972 px, and its
        // height wraps its content.
        int width = getResources().getDisplayMetrics().widthPixels;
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
                // The impossible level is clickable only for premium solo play. Otherwise it is
                // hidden with GONE, so it takes no space in the layout.
                if (ChessAppConfig.isSoloPlayPremium()) {
                    difficultySelect.findViewById(R.id.practice_create_impossible).setOnClickListener(practiceListener);
                } else {
                    difficultySelect.findViewById(R.id.practice_create_impossible).setVisibility(View.GONE);
                }
            }
        } else {
            difficultySelect.findViewById(R.id.practice_go_to_game).setOnClickListener(practiceListener);
        }

        // The cancel button is looked up in whichever layout was chosen. It is cast to the
        // framework Button for best-fit text sizing and shares the same listener.
        Button cancelButton = (Button) difficultySelect.findViewById(R.id.practice_create_cancel);
        cancelButton.setTextSizeBestFitOptions(cancelButton, getContext().getResources().getDimensionPixelSize(R.dimen.prompt_button_text_size), true, false);
        cancelButton.setOnClickListener(practiceListener);
    }

    /**
     * Always passes false for the video opt-in.
     */
    private void startGameCreation(int computerLevel) {
        createGame(computerLevel, false);
    }

    /**
     * The progress dialog is keyed by the DialogKey ordinal. GameCreateCallback2 receives this
     * fragment and the level, and the creation result comes back through it.
     */
    private void createGame(int computerLevel, boolean videoOptIn) {
        String message = getStringRes(R.string.game_creating);

        WFNewAlertDialogFragment progressDialog = WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameCreateFragment_GameCreate.ordinal(), message);
        showDialogDefault(progressDialog);

        ((ChessGameController) ManagerLocator.getGameManager()).createPracticeGameWithDifficulty(new ServiceResultCallback<WFGame>(new GameCreateCallback2(this, computerLevel)), computerLevel, videoOptIn);

        // The event is logged as soon as the request is sent, not when creation succeeds.
        ServiceLocator.getEventLogger().logEvent(904);
    }

    @Override
    public void openContactList() {
        ServiceLocator.getTracker().trackEvent("flows", "game_creation", "contact_list", "clicked", null, null, null);

        // Request code 1010 must match the case in onActivityResult. If no app can handle the
        // pick, the exception is swallowed and the tap does nothing.
        Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        try {
            startActivityForResult(contactIntent, 1010);
        } catch (ActivityNotFoundException e) {
            // do nothing
        }
    }

    @Override
    public void createFacebookGame() {
        // The tracking label depends on the unified friend selector flag. Both paths then call
        // detachFromGame and log the same event.
        if (WFApplication.getInstance().isUnifiedFriendSelectorEnabled()) {
            ServiceLocator.getTracker().trackEvent("flows", "game_creation", "unified_cell", "clicked", null, null, null);

        } else {
            ServiceLocator.getTracker().trackEvent("flows", "game_creation", "facebook", "clicked", null, null, null);
        }

        this.detachFromGame();

        ServiceLocator.getEventLogger().logEvent(906);
    }

    @Override
    public void openMfsInvite() {
        // This does not open the invite directly. The base openMfsInvite runs only from
        // onPermissionGranted.
        this.refreshState(false);
    }

    @Override
    public void onPermissionGranted(boolean maxGamesReached) {
        // The invite opens only while the fragment is hosted and active, and only when
        // maxGamesReached is true.
        if(getHost() != null && isFragmentActive()) {
            if(maxGamesReached) {
                super.openMfsInvite();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
            case 1010:
                // A null intent is ignored and resultCode is never checked. Any returned data is
                // passed as a contact URI.
                if(data != null) {
                    this.onContactPicked(data.getData());
                }

                break;

            // Other request codes fall through to the base class.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ChessApplication.getChessApplication().pauseMusic();
        ChessApplication.getChessApplication().setMenuOpen(false);

        GooglePlusHelper googlePlusHelper  = WFApplication.getInstance().getSessionManager();
        Activity rootActivity = getActivity();

        // The Games popups are anchored to the activity's decor view only when the activity is
        // attached and the session is connected.
        if (rootActivity != null && googlePlusHelper.isConnected()) {
            Games.setViewForPopups(googlePlusHelper.apiClient, rootActivity.getWindow().getDecorView());
        }
    }

    @Override
    public boolean shouldRequestPermissions() {
        return false;
    }

    @Override
    public void rebuildItemList() {
        super.rebuildItemList();

        // When the flag is off, the list built by super stays as it is. When it is on, the list is
        // replaced in this fixed order: a create header, unified friends, random opponent,
        // username, optional practice, an invite header, then the enabled invite entries.
        if (ChessApplication.getChessApplication().isUnifiedFriendSelectorEnabled()) {
            List<GameCreateAdapter.GameCreateItem> items = new ArrayList<>();

            items.add(GameCreateAdapter.GameCreateItem.GameCreateHeader);
            items.add(GameCreateAdapter.GameCreateItem.UnifiedFriends);
            items.add(GameCreateAdapter.GameCreateItem.RandomOpponent);
            items.add(GameCreateAdapter.GameCreateItem.UserNameNotFriends);
            if (isPracticeModeEnabled()) {
                items.add(GameCreateAdapter.GameCreateItem.PracticeMode);
            }
            items.add(GameCreateAdapter.GameCreateItem.GameInviteHeader);
            if (isMfsInviteEnabled(getContext())) {
                items.add(GameCreateAdapter.GameCreateItem.MFSInvite);
            }
            // `isWhatsAppInviteEnabled` always returns false, so this entry is never added here.
            if (isWhatsAppInviteEnabled()) {
                markWhatsAppInviteViewed();
                items.add(GameCreateAdapter.GameCreateItem.WhatsAppInvite);
            }
            if (isContactListEnabled()) {
                items.add(GameCreateAdapter.GameCreateItem.ContactList);
            }
            if (isSmsInviteEnabled()) {
                items.add(GameCreateAdapter.GameCreateItem.SMSInvite);
            }

            // notifyDataSetChanged makes the shown list pick up the replaced items.
            this.adapter.setItems(items);
            this.adapter.notifyDataSetChanged();
        }
    }

    // Expose internal methods to helper classes.
    public static void callStartGameCreation(ChessGameCreateFragment callee, int i, boolean flag) {
        // This goes straight to createGame with the caller's video flag, while callCreateGame goes
        // through startGameCreation, which always passes false.
        callee.createGame(i, flag);
    }

    public static void callCreateGame(ChessGameCreateFragment callee, int i)
    {
        callee.startGameCreation(i);
    }

    public static void forwardStrings(ChessGameCreateFragment callee, String s1, String s2) {
        // Forwards both strings unchanged to `showErrorDialog`.
        callee.showErrorDialog(s1, s2);
    }
}
