/*
 * Game options screen built on the shared presenter. After the base binding it attaches change
 * listeners to three checkboxes, and it can drop the "playing now" presence option from the game
 * category. Each preference is looked up by key, and a key missing from the screen is skipped.
 */
package com.meldelix.chess;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

public class GamePreferences extends OptionsPresenter {

  public GamePreferences(Context context, PreferenceScreenHost host) {
    super(context, host);
  }

  @Override
  protected void bindPreferences() {
    super.bindPreferences();

    CheckBoxPreference currentPref = (CheckBoxPreference) screen.findPreference("SendMoveWithNoPrompt");
    if (null != currentPref) {
      currentPref.setOnPreferenceChangeListener(new SendMoveListener(this));
    }

    currentPref = (CheckBoxPreference) screen.findPreference("ShowMyLeaderboardRank");
    if (null != currentPref) {
      currentPref.setOnPreferenceChangeListener(new LeaderboardOptInListener(this, currentPref));
      // The checkbox state comes from the leaderboard repository rather than from its stored
      // value, so it shows the repository's current opt-in.
      currentPref.setChecked(ChessSession.getLeaderboardRepository().isOptedInToLeaderboard());
    }

    currentPref = (CheckBoxPreference) screen.findPreference("ShowAlgebraicNotation");
    if (null != currentPref) {
      currentPref.setOnPreferenceChangeListener(new NoAdsPreferenceListener(this));
    }
  }

  @Override
  protected void hidePlayingNowPreference() {
    PreferenceScreen prefScreen = (PreferenceScreen) screen.findPreference("OptionsPreferenceScreen");
    if (null != prefScreen) {
      // Both the options screen and the game category must be present before anything is removed.
      PreferenceCategory prefCategory = (PreferenceCategory) prefScreen.findPreference("GameCategory");
      if (null != prefCategory) {
        CheckBoxPreference pref = (CheckBoxPreference) screen.findPreference("PlayingNowOnlinePresence");
        prefCategory.removePreference(pref);
      }
    }
  }

}
