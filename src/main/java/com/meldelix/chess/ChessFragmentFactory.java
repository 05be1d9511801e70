/*
 * Supplies the framework's FragmentFactory with chess versions of its screens. Each override
 * builds and returns a new instance on every call and keeps no state. Most return a chess subclass
 * of the framework type in the signature, while a few return classes from this package.
 * createEmptyFragment returns the leaderboard fragment, and only createGameFragment configures
 * what it builds, by attaching the given Bundle.
 */
package com.meldelix.chess;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.meldelix.chess.ui.common.ChessLegalFragment;
import com.meldelix.chess.ui.facebook.ChessFacebookContactListFragment;
import com.meldelix.chess.ui.friends.ChessUnifiedFriendSelectorFragment;
import com.meldelix.wfframework.ui.game.BaseGameFragment;
import com.meldelix.chess.ui.gamelist.ChessGameCreateFragment;
import com.meldelix.chess.ui.gamelist.ChessGameListFragment;
import com.meldelix.chess.ui.gamenav.ChessGameNavFragment;
import com.meldelix.chess.ui.gamenav.ChessGameNavListFragment;
import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;
import com.meldelix.chess.ui.login.ChessUserLoginFragment;
import com.meldelix.chess.ui.settings.ChessBlockedUsersFragment;
import com.meldelix.chess.ui.settings.ChessSettingsFragment;
import com.meldelix.chess.ui.settings.ChessUserAccountSettingsFragment;
import com.meldelix.chess.ui.smsinvite.ChessSmsInviteFragment;
import com.meldelix.chess.ui.smsinvite.ChessSmsSendFragment;
import com.meldelix.chess.ui.user.ChessUserSearchFragment;
import com.meldelix.wfframework.ui.chat.ChatFragment;
import com.meldelix.wfframework.ui.common.LegalFragment;
import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;
import com.meldelix.wfframework.ui.login.UserLoginFragment;
import com.meldelix.wfframework.ui.settings.BlockedUsersFragment;
import com.meldelix.wfframework.ui.settings.SettingsFragment;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment;
import com.meldelix.wfframework.ui.smsinvite.SmsInviteFragment;
import com.meldelix.wfframework.ui.smsinvite.SmsSendFragment;
import com.meldelix.wfframework.ui.user.UserSearchFragment;

public class ChessFragmentFactory extends FragmentFactory {

  @Override
  public BaseGameFragment createOptionalGame() {
    // Returns this package's board fragment as the framework's optional game.
    return new GameBoardFragment();
  }

  @Override
  public GameListFragment createGameListFragment() {
    return new ChessGameListFragment();
  }

  @Override
  public ChatFragment createChatFragment() {
    return new ChessChatFragment();
  }

  @Override
  public UserLoginFragment createUserLoginFragment() {
    return new ChessUserLoginFragment();
  }

  @Override
  public GameCreateFragment createGameCreateFragment() {
    return new ChessGameCreateFragment();
  }

  @Override
  public SettingsFragment createSettingsFragment() {
    return new ChessSettingsFragment();
  }

  @Override
  public UnifiedFriendSelectorFragment createUnifiedFriendSelectorFragment() {
    return new ChessUnifiedFriendSelectorFragment();
  }

  /**
   * FriendsFragment resolves from this package, since no import supplies it.
   */
  @Override
  public FriendsFragment createFriendsFragment() {
    return new FriendsFragment();
  }

  @Override
  public FacebookContactListFragment createFacebookContactListFragment() {
    return new ChessFacebookContactListFragment();
  }

  @Override
  public LegalFragment createLegalFragment() {
    return new ChessLegalFragment();
  }

  @Override
  public OptionsPresenter createSessionView(Context a_context, PreferenceScreenHost a_host) {
    // Passes the context and host straight through, so the returned GamePreferences depends on
    // both being usable.
    return new GamePreferences(a_context, a_host);
  }

  @Override
  public com.meldelix.wfframework.ui.settings.PreferencesController createSettingsController(Context applicationContext, com.meldelix.wfframework.ui.settings.PreferencesController.PreferenceHost preferenceHost) {
    // Fully qualified because the imported ui.settings ChessSettingsFragment has the same simple
    // name; this builds the package-level class as a preferences controller.
    return new com.meldelix.chess.ChessSettingsFragment(applicationContext, preferenceHost);
  }

  @Override
  public BaseDialogFragment createGameNavListFragment() {
    return new ChessGameNavListFragment();
  }

  @Override
  public Fragment createGameFragment(Bundle a_dialogArgs) {
    // Fully qualified because the imported BaseGameFragment is the framework one. Arguments are
    // set before the fragment is returned, so they are in place before any lifecycle callback can
    // read them.
    com.meldelix.chess.BaseGameFragment navFrag = new ChessGameNavFragment();
    navFrag.setArguments(a_dialogArgs);
    return navFrag;
  }

  @Override
  public SmsInviteFragment createSmsInviteFragment() {
    return new ChessSmsInviteFragment();
  }

  @Override
  public SmsSendFragment createSmsSendFragment() {
    return new ChessSmsSendFragment();
  }

  @Override
  public BaseDialogFragment createEmptyFragment() {
    // The empty-fragment hook yields a ChessLeaderboardFragment, not a blank fragment.
    return new ChessLeaderboardFragment();
  }

  @Override
  public UserSearchFragment createUserSearchFragment() {
    return new ChessUserSearchFragment();
  }

  @Override
  public BlockedUsersFragment createBlockedUsersFragment() {
    return new ChessBlockedUsersFragment();
  }

  @Override
  public UserAccountSettingsFragment createUserAccountSettingsFragment() {
    return new ChessUserAccountSettingsFragment();
  }
}
