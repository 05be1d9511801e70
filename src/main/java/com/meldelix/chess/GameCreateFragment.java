/*
 * Builds the chess game-creation screen on top of the framework fragment. It picks the adapter,
 * header style and which invite routes are on, and in unified-friend regions it rebuilds the row
 * list. Practice mode looks for an existing practice game first. It then shows one of three
 * dialogs: pick a side, pick a difficulty, or go to the existing game. Creating a game shows a
 * non-cancelable progress dialog keyed by a DialogKey ordinal, then asks the game controller for a
 * practice game. On success that game is made current; on error the same key dismisses the dialog
 * and an error dialog follows. Contact picking returns through onActivityResult under request code
 * 1010.
 */
package com.meldelix.chess;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameCreateAdapter;
import com.meldelix.wfframework.ui.general.SectionHeader;
import com.meldelix.wfframework.ui.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class GameCreateFragment extends com.meldelix.wfframework.ui.gamelist.GameCreateFragment {
  /**
   * Used by the dialog's click listener; the difficulty goes unchanged into createComputerGame.
   */
  public static void startComputerGame(GameCreateFragment gameCreateFragment, int difficulty) {
      gameCreateFragment.createComputerGame(difficulty);
  }

  /**
   * practiceMode is passed as the ply argument of createPracticeGame.
   */
  public static void startPracticeGame(GameCreateFragment gameCreateFragment, int practiceMode, boolean useRandomColor) {
      gameCreateFragment.createPracticeGame(practiceMode, useRandomColor);
  }

  @Override
  public GameCreateAdapter createAdapter() {
    // The chess package's own GameCreateAdapter, built with the fragment's context, is returned
    // where the framework adapter type is expected.
    return new com.meldelix.chess.GameCreateAdapter(getContext());
  }

  @Override
  public SectionHeader.TabStyle getHeaderStyle() { return SectionHeader.TabStyle.Center; }

  @Override
  public void openContactList(){
      // Logged before the picker is launched, so the click is counted even when no picker app
      // exists.
      AnalyticsTracker.getAnalytics().logEvent("flows", "game_creation", "contact_list", "clicked", null, null,null);

      // ACTION_PICK on the contacts URI asks the user to choose one contact.
      Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
      // If no activity can handle the pick, the exception is swallowed. Nothing is shown and no
      // result ever arrives.
      try {
          // the result comes back in onActivityResult under request code 1010
          startActivityForResult( i, 1010 );
      } catch( ActivityNotFoundException ignored ) {
      }
  }

  @Override
  public void openMfsInvite() {
    // Only refreshes state instead of calling the framework invite. The framework invite is
    // reached through onPermissionGranted.
    refreshState(false);
  }

  @Override
  public boolean isPracticeModeEnabled() { return true; }

  @Override
  public boolean isMfsInviteEnabled(Context context) { return true; }

  /**
   * Contact list, WhatsApp and SMS invites all return false, while practice mode and MFS invites
   * return true. rebuildItemList reads these flags.
   */
  @Override
  public boolean isContactListEnabled() { return false; }

  @Override
  public boolean isWhatsAppInviteEnabled() { return false; }

  @Override
  public boolean isSmsInviteEnabled(){
    return false;
  }

  @Override
  public boolean shouldRequestPermissions() {
    // With this false, the permission request step is skipped by whatever consults it.
    return false;
  }

  @Override
  public void onPermissionGranted(boolean isGranted) {
    // All three must hold: a game host exists, the fragment is active and permission was granted.
    // Otherwise the call does nothing.
    if (getGameHost() != null && isFragmentActive() && isGranted) {
      super.openMfsInvite();
    }
  }

  @Override
  public void createFacebookGame() {
    // The flag only changes the analytics label. Both paths then detach and count the event.
    if (AppContext.getInstance().isUnifiedFriendSelectorEnabled()) {
      AnalyticsTracker.getAnalytics().logEvent("flows", "game_creation", "unified_cell", "clicked", null, null,null);
    } else {
      AnalyticsTracker.getAnalytics().logEvent("flows", "game_creation", "facebook", "clicked", null, null,null);
    }

    detachFromGame();

    AnalyticsTracker.getEventCounter().trackEvent(906);
  }

  // create a new game using computer AI
  public final void createComputerGame(int ply) {
    // Computer games always pass false for useRandomColor. ply is the difficulty chosen in the
    // dialog, 1 to 4.
    createPracticeGame(ply, false);
  }

  // Create a new game using computer AI
  public final void createPracticeGame(final int ply, final boolean useRandomColor) {
    String message = getStringRes( R.string.game_creating );
    // The dialog is registered under the GameCreate key's ordinal, so onError can dismiss exactly
    // this dialog.
    WFNewAlertDialogFragment frag = WFNewAlertDialogFragment.newNonCancelableMessageDialog(
            getContext(), DialogKey.GameCreateFragment_GameCreate.ordinal(), message);
    showDialogDefault(frag);

    // The request runs asynchronously. Either onComplete or onError handles the outcome after this
    // method has returned.
    ServiceRegistry.getGameController().createPracticeGameWithDifficulty(new ResultCallback<WFGame>(){
      @Override
      public void onComplete( WFGame game ) {
        // Loads the new game by its id through a fresh GameLoadCallback.
        ServiceRegistry.getGameController().makeGameCurrent( game.getGameId(), new GameLoadCallback() );

        // started
        String referrer = "C" + Long.toString( game.getGameId() );
        // The referrer is "C" followed by the game id. For example, id 12345 gives "C12345". The
        // ply is logged through DifficultyNames.
        AnalyticsTracker.getAnalytics().logEvent("game_creation", "practice_mode", "succeeded", DifficultyNames.getName( ply ), "manual", null, referrer);
      }

      @Override
      public void onError( ServiceErrorCode inErrorType, String message ) {
        // The progress dialog is dismissed first so it does not stay on screen behind the error
        // dialog.
        dismissDialog( DialogKey.GameCreateFragment_GameCreate.ordinal() );
        showErrorDialog( getStringRes( R.string.error_message_general_title ), message );

        // failed
        AnalyticsTracker.getAnalytics().logEvent("game_creation", "practice_mode", "failed", DifficultyNames.getName( ply ), "manual", null, null);
      }
    }, ply, useRandomColor);

    // Counted as soon as the request is issued, before any callback has run.
    AnalyticsTracker.getEventCounter().trackEvent(904);
  }

  @Override
  public void startPracticeMode() {
    AnalyticsTracker.getAnalytics().logEvent( "flows", "game_creation", "practice_mode", "clicked", null, null,null);

    // prevents multiple practice games
    final long gameId;
    // The controller is asked for an active practice game. A result of null becomes gameId -1,
    // which later selects the dialog layout and which listeners are wired.
    ChessGameController controller = ServiceRegistry.getGameController();
    WFGame game = controller.findActivePracticeGame();
    if( game == null ) {
      gameId = -1;
    } else {
      gameId = game.getGameId();
    }

    final Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    if( game == null ) {
      // Three layouts are possible. Side selection is used when solo play is active and the
      // feature flag is disabled. The difficulty list is used otherwise. The "multiple" layout is
      // used when a practice game already exists.
      if (ChessAppConfig.isSoloPlayActive() && ChessAppConfig.isFeatureDisabled()) {
        dialog.setContentView(R.layout.practice_game_select_side);
      } else {
        dialog.setContentView(R.layout.practice_game_create_dialog);
      }
    } else {
      dialog.setContentView(R.layout.practice_game_create_multiple_dialog);
    }

    // Width is 90% of the screen. For example, a screen 1080 pixels wide gives (int)(972.0) = 972.
    // Height wraps content.
    int width = (int)(getResources().getDisplayMetrics().widthPixels * 0.90);
    int height = WindowManager.LayoutParams.WRAP_CONTENT;

    Window window = dialog.getWindow();
    window.setLayout( width, height );
    dialog.show();

    // capture event
    final long fGameId = gameId;
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick( View v ) {
        // Each branch starts its action. After the switch the dialog is always cancelled, even for
        // an unknown view id.
        switch( v.getId() ) {
          case R.id.practice_play_as_black: {
            // Both side buttons use ply 1. Black passes true for useRandomColor and white passes
            // false.
            startPracticeGame(GameCreateFragment.this, 1, true);
            break;
          }

          case R.id.practice_play_as_white: {
            startPracticeGame(GameCreateFragment.this, 1, false);
            break;
          }

          case R.id.practice_create_beginner: {
            AnalyticsTracker.getAnalytics().logEvent("flows", "game_creation", "computer_dialog", "beginner", null, null, null);
            // Beginner through impossible map to ply 1, 2, 3 and 4.
            startComputerGame(GameCreateFragment.this, 1);
            break;
          }

          case R.id.practice_create_intermediate: {
            AnalyticsTracker.getAnalytics().logEvent("flows", "game_creation", "computer_dialog", "intermediate", null, null, null);
            startComputerGame(GameCreateFragment.this, 2);
            break;
          }

          case R.id.practice_create_expert: {
            AnalyticsTracker.getAnalytics().logEvent("flows", "game_creation", "computer_dialog", "expert", null, null, null);
            startComputerGame(GameCreateFragment.this, 3);
            break;
          }

          case R.id.practice_create_impossible: {
            AnalyticsTracker.getAnalytics().logEvent("flows", "game_creation", "computer_dialog", "impossible", null, null, null);
            startComputerGame(GameCreateFragment.this, 4);
            break;
          }
          case R.id.practice_go_to_game: {
            // Only wired when a game exists, so fGameId here is never -1.
            ServiceRegistry.getGameController().makeGameCurrent( fGameId, new GameLoadCallback() );
            break;
          }

          case R.id.practice_create_cancel: {
            AnalyticsTracker.getAnalytics().logEvent("flows", "game_creation", "computer_dialog", "cancel", null, null, null);
            break;
          }
        }

        dialog.cancel();
      }
    };

    // This repeats the layout conditions from above. The two must change together, or findViewById
    // will miss views that the chosen layout does not contain.
    if( gameId == -1 ) {
      if (ChessAppConfig.isSoloPlayActive() && ChessAppConfig.isFeatureDisabled()) {
        dialog.findViewById(R.id.practice_play_as_black).setOnClickListener( listener );
        dialog.findViewById(R.id.practice_play_as_white).setOnClickListener( listener );
      } else {
        dialog.findViewById(R.id.practice_create_beginner).setOnClickListener( listener );
        dialog.findViewById(R.id.practice_create_intermediate).setOnClickListener( listener );
        dialog.findViewById(R.id.practice_create_expert).setOnClickListener( listener );
        // The impossible level is wired only for premium solo play; for everyone else the button
        // is hidden.
        if( ChessAppConfig.isSoloPlayPremium() ) {
          dialog.findViewById(R.id.practice_create_impossible).setOnClickListener( listener );
        } else {
          dialog.findViewById(R.id.practice_create_impossible).setVisibility( View.GONE );
        }
      }
    } else {
      dialog.findViewById(R.id.practice_go_to_game).setOnClickListener( listener );
    }
    // Looked up for every layout, so each of the three layouts must contain practice_create_cancel
    // as this Button type.
    Button cancelButton = ((Button) dialog.findViewById(R.id.practice_create_cancel));

    // Fits the cancel text to the prompt button text size dimension.
    cancelButton.setTextSizeBestFitOptions(cancelButton,getContext().getResources().getDimensionPixelSize(R.dimen.prompt_button_text_size),true, false);
    cancelButton.setOnClickListener(listener);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Other request codes belong to the framework fragment and go to it unchanged.
    if (requestCode != 1010) {
      super.onActivityResult(requestCode, resultCode, data);
      return;
    }
    // data is null when the picker is cancelled, and then nothing happens.
    if (data != null) {
      onContactPicked(data.getData());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each time the screen resumes, music is paused and the menu is marked closed.
    ChessApplication.getChessApplication().pauseMusic();
    ChessApplication.getChessApplication().setMenuOpen( false );
  }

  @Override
  public void rebuildItemList() {
    // The framework list is built first. It is replaced only when the unified friend selector is
    // enabled.
    super.rebuildItemList();
    boolean inUnifiableRegion = ChessApplication.getChessApplication().isUnifiedFriendSelectorEnabled();
    if (inUnifiableRegion) {
      List<GameCreateAdapter.GameCreateItem> newItems = new ArrayList<>();

      // Row order is fixed here. With the current flags the list has seven rows: game header,
      // unified friends, random opponent, username, practice mode, invite header and MFS invite.
      newItems.add(GameCreateAdapter.GameCreateItem.GameCreateHeader);
      newItems.add(GameCreateAdapter.GameCreateItem.UnifiedFriends);
      newItems.add(GameCreateAdapter.GameCreateItem.RandomOpponent);
      newItems.add(GameCreateAdapter.GameCreateItem.UserNameNotFriends);

      if( isPracticeModeEnabled() ) {
        newItems.add( GameCreateAdapter.GameCreateItem.PracticeMode );
      }

      newItems.add(GameCreateAdapter.GameCreateItem.GameInviteHeader);
      if( isMfsInviteEnabled( getContext()) ) {
        newItems.add( GameCreateAdapter.GameCreateItem.MFSInvite);
      }

      if ( isWhatsAppInviteEnabled() ){
        // The WhatsApp invite is marked viewed only when its row is actually added.
        markWhatsAppInviteViewed();
        newItems.add( GameCreateAdapter.GameCreateItem.WhatsAppInvite );
      }

      if( isContactListEnabled() ) {
        newItems.add( GameCreateAdapter.GameCreateItem.ContactList);
      }
      if( isSmsInviteEnabled() ) {
        newItems.add( GameCreateAdapter.GameCreateItem.SMSInvite );
      }

      adapter.setItems(newItems);
      // The adapter is notified after its items are swapped so the list redraws.
      adapter.notifyDataSetChanged();
    }
  }
}
