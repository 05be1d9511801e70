/*
 * Adds chess-specific behaviour to the framework preferences controller: it removes the online
 * presence checkbox and wires three checkboxes to the session preferences and the leaderboard
 * manager. setupPreferences calls the superclass setup first, then looks each checkbox up by key
 * and skips any key that is not found. The leaderboard checkbox uses one result callback for both
 * directions. On success it writes the requested flag into the current user's extended data. On
 * error it writes the opposite flag and flips the checkbox back on the UI thread. Opting out needs
 * a confirmation dialog first, while opting in goes straight to the manager.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.settings.PreferencesController;

import java.util.HashMap;
import java.util.Map;

public class ChessSettingsFragment extends com.meldelix.wfframework.ui.settings.PreferencesController {

    /**
     * Constructor for ChessSettingsFragment.
     * @param context Context.
     * @param preferenceHost Preference host.
     */
    public ChessSettingsFragment(Context context, PreferencesController.PreferenceHost preferenceHost) {
        super(context, preferenceHost);
    }

    @Override
    public void removePlayingNowPreference() {

        // Remove the online presence option from the game category.
        PreferenceScreen psc = (PreferenceScreen)host.findPreference("OptionsPreferenceScreen");
        // Either lookup can return null when the screen or category is absent, and in that case
        // nothing is removed.
        if (psc != null) {
            PreferenceCategory pc = (PreferenceCategory)psc.findPreference("GameCategory");
            if (pc != null) {
                pc.removePreference((CheckBoxPreference) host.findPreference("PlayingNowOnlinePresence"));
            }
        }
    }

    @Override
    public void setupPreferences() {

        // Every lookup below is null-guarded, so a key the host does not have leaves that option
        // without a listener.
        super.setupPreferences();

        CheckBoxPreference cbp = (CheckBoxPreference) host.findPreference("SendMoveWithNoPrompt");
        if (cbp != null) {
            cbp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    // newValue is not read here, and the change listener runs before the checkbox
                    // stores its new state; returning true lets the change go through.
                    ChessSession.getInstance().getPreferences().save();
                    return true;
                }
            });
        }

        // Leaderboard visibility of the user's rank.
        final CheckBoxPreference leaderboardPreference = (CheckBoxPreference) host.findPreference("ShowMyLeaderboardRank");
        if (leaderboardPreference != null) {
            leaderboardPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    // newValue is the requested checked state; the cast assumes a Boolean, which
                    // is what CheckBoxPreference delivers.
                    final boolean booleanValue = (boolean)newValue;
                    // booleanValue decides what this shared callback writes: for an opt-out
                    // (false), success stores "0" and error stores "1"; for an opt-in, the
                    // reverse.
                    ResultCallback<Void> callback = new ResultCallback<Void>() {
                        @Override
                        public void onComplete(Void object) {

                            // If everything is OK, we'll snag the possible existing data and update it.
                            Map<String, String> extendedData = ServiceRegistry.getInstance().getCurrentUser().getExtendedData();
                            // A user with no extended data yet gets a new map, so the put below
                            // always has a target.
                            if (extendedData == null) {
                                extendedData = new HashMap<>();
                            }
                            extendedData.put("leaderboard_show_user", booleanValue ? "1" : "0");
                            // This call and the one in onError differ only in the map's flag; the
                            // three numeric arguments stay -1 and the last one stays null.
                            ServiceRegistry.getUserCenter().updateUserBalance(-1, -1, -1, extendedData, null);
                        }

                        @Override
                        public void onError(ServiceErrorCode errType, String errMessage) {

                            // If error, revert the setting on the user side of things.
                            Map<String, String> extendedData = ServiceRegistry.getInstance().getCurrentUser().getExtendedData();
                            if (extendedData == null) {
                                extendedData = new HashMap<>();
                            }
                            // Writes the inverse of the request, so a failed opt-in (true) stores
                            // "0", matching the state the checkbox is reverted to below.
                            extendedData.put("leaderboard_show_user", booleanValue ? "0" : "1");
                            ServiceRegistry.getUserCenter().updateUserBalance(-1, -1, -1, extendedData, null);

                            // Copied into a final local so the Runnable below can capture it.
                            final boolean revertedValue = !booleanValue;
                            // The checkbox and toast are only touched through ThreadUtils,
                            // whichever thread delivers the error.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    leaderboardPreference.setChecked(revertedValue);
                                    Toast.makeText(getContextForToast(ChessSettingsFragment.this), R.string.leaderboard_opt_in_settings_change_error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    };
                    // For an opt-out the listener returns false, so the checkbox stays checked
                    // while the dialog is open; the change is applied only if the user confirms.
                    if (!booleanValue) {
                        // If the user wishes to opt-out, ask for confirmation first.
                        WFNewAlertDialogFragment.Builder builder =
                                new WFNewAlertDialogFragment.Builder(ChessSettingsFragment.getContextForDialog(ChessSettingsFragment.this), DialogKey.LeaderboardFragment_SwitchView.ordinal());
                        builder.setTitle(ChessSettingsFragment.getContextForTitle(ChessSettingsFragment.this).getResources().getText(R.string.options_opt_out_leaderboard_title));
                        builder.setMessage(ChessSettingsFragment.getContextForDescription(ChessSettingsFragment.this).getResources().getText(R.string.options_opt_out_leaderboard_description));
                        builder.setPositiveButtonText(ChessSettingsFragment.getContextForPositiveButton(ChessSettingsFragment.this).getResources().getText(R.string.options_opt_out_leaderboard_positive_button_title));
                        builder.setNegativeButtonText(ChessSettingsFragment.getContextForCancelButton(ChessSettingsFragment.this).getResources().getText(R.string.general_cancel));
                        WFNewAlertDialogFragment alert = builder.build();
                        // The activity is cast to FragmentActivity to reach its support fragment
                        // manager, and the cast fails for any other activity type. The listener is
                        // attached only after show is called.
                        alert.show(((FragmentActivity) ChessSettingsFragment.getActivity(ChessSettingsFragment.this)).getSupportFragmentManager(), "leaderboardPreferencesOptOutConfirmationDialog");
                        alert.setListener(new WFNewAlertDialogFragment.DialogResultListener() {
                            @Override
                            public void onDialogCancelled(int dialogId) {

                            }

                            @Override
                            public void onNegativeClicked(int dialogId, String params) {

                            }

                            @Override
                            public void onNeutralClicked(int dialogId, String params) {

                            }

                            @Override
                            public void onPositiveClicked(int dialogId, String params) {

                                // Only a positive click reaches hideFromLeaderboard, passing along
                                // the shared callback.
                                optOutLeaderboard(callback);
                            }

                            public final void optOutLeaderboard(ResultCallback<Void> callback) {

                                // The checkbox is unchecked before the manager reports back; if
                                // the manager reports an error, onError checks it again.
                                leaderboardPreference.setChecked(false);
                                ManagerLocator.getLeaderboardManager().hideFromLeaderboard(callback);
                            }
                        });

                        return false;
                    } else {
                        // This is the opt-in case.
                        ManagerLocator.getLeaderboardManager().showOnLeaderboard(callback);
                    }
                    return true;
                }
            });
            // Once the listener is attached, the checkbox is set from the manager's current state
            // rather than from the stored preference alone.
            leaderboardPreference.setChecked(ManagerLocator.getLeaderboardManager().isShownOnLeaderboard());
        }

        cbp = (CheckBoxPreference) host.findPreference("ShowAlgebraicNotation");
        if (cbp != null) {
            cbp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    // The value goes into the session preferences, and returning true lets the
                    // checkbox store it as well.
                    ChessSession.getInstance().getPreferences().setShowAlgebraicNotation((boolean)newValue);
                    return true;
                }
            });
        }
    }

    // Static accessors for the inherited context and activity.
    public static Context getContextForToast(ChessSettingsFragment fragment) {
        return fragment.appContext;
    }

    /**
     * Like getContextForToast, each of these returns the same inherited appContext; the opt-out
     * dialog code uses them from inside anonymous classes.
     */
    public static Context getContextForDialog(ChessSettingsFragment fragment) {
        return fragment.appContext;
    }

    public static Context getContextForTitle(ChessSettingsFragment fragment) {
        return fragment.appContext;
    }

    public static Context getContextForDescription(ChessSettingsFragment fragment) {
        return fragment.appContext;
    }

    public static Context getContextForPositiveButton(ChessSettingsFragment fragment) {
        return fragment.appContext;
    }

    public static Context getContextForCancelButton(ChessSettingsFragment fragment) {
        return fragment.appContext;
    }

    /**
     * Returns the inherited activity, which the opt-out dialog casts to FragmentActivity.
     */
    public static Activity getActivity(ChessSettingsFragment fragment) {
        return fragment.activity;
    }
}
