/*
 * Singleton that decides when to offer Facebook invites and runs the invite dialog. Eligible
 * friends are loaded lazily into friendIds. In offline mode, the first canInvite or
 * showInviteDialog call loads the player's friends, removes every id already stored in the "mfs"
 * preferences by InviteSentCallback, and shuffles the rest. InviteDialogListener later removes
 * sent ids from the same list and reshuffles it after a cancel. A count of dialog views kept in
 * the "mfs-ztrack" preferences is checked against levels from WFApplication by the should*
 * methods. The open* and show*From* methods only start activities with tracking-screen extras.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.multifbinvite.MFSBlankActivity;
import com.meldelix.wfframework.ui.multifbinvite.MFSInviteDialog;
import com.meldelix.wfframework.ui.multifbinvite.MFSRewardDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class InviteManager {

    private static final String TAG = InviteManager.class.getSimpleName();
    /**
     * Shared with InviteDialogListener. Null means not loaded yet, or that nothing could be
     * loaded, in which case the next check tries again; an empty list means no eligible friends
     * are left.
     */
    List<String> friendIds = null;
    private static InviteManager instance = null;

    private InviteManager() {
    }

    /**
     * Created on first use; later calls return the same instance.
     */
    public static InviteManager getInstance() {
        if (instance == null) {
            instance = new InviteManager();
        }
        return instance;
    }


    void launchBlankActivity(Activity activity, String zTrackVersion) {
        Intent intent = new Intent(activity, MFSBlankActivity.class);
        // The screen name goes under the same extra key that InviteDialogListener.onFinish uses
        // when it opens the abandonment dialog.
        intent.putExtra("mfsabandonmentztrackscreenextra", zTrackVersion);
        activity.startActivity(intent);
    }

    public void loadFriends(Context context) {
        WFUser user = ManagerLocator.getUserManager().getCurrentUser();

        // Without a current user no reward request is made; on success, InvitesLoadedCallback may
        // show the reward dialog.
        if (user != null) {
            ManagerLocator.getApiClient().loadFbRewards(context,
                    user.getUserId(),
                    new InvitesLoadedCallback(this),
                    ThreadMode.BackgroundThread);
        }
    }


    public void showInviteDialog(MFSBlankActivity activity) {
        if (activity != null) {

            // When Facebook is not connected, the blank host activity is closed and no dialog
            // appears.
            if (!ServiceLocator.getFacebookService().isConnected()) {

                activity.finish();

            }
            else {
                WFUser user = ManagerLocator.getUserManager().getCurrentUser();
                // -1 is passed as the user id when nobody is signed in.
                long actorId = user != null ? user.getUserId() : -1;

                List<String> friends = new ArrayList<String>();

                // Outside offline mode, friends stays empty and that empty list is passed to the
                // Facebook call.
                if (WFApplication.getInstance().isOfflineModeEnabled()) {
                    if (friendIds == null) {
                        friendIds = loadEligibleFriends();
                    }

                    if (friendIds == null || friendIds.size() == 0) {
                        activity.finish();
                        return;
                    }
                    // At most 50 friends go into one dialog, and with the suggested-friends path
                    // on, also no more than getMaxInvites. For example, 120 friends and a limit of
                    // 30 offers the first 30 of the shuffled list.
                    int count = Math.min(50, friendIds.size());

                    if (isFriendsListEnabled()) {
                        count = Math.min(count, getMaxInvites());
                    }

                    // The ids are copied rather than taken as a subList view, because
                    // InviteDialogListener later calls removeAll on friendIds, which would
                    // invalidate such a view.
                    for (int i = 0; i < count; i++) {
                        friends.add(friendIds.get(i));
                    }

                }

                BundleCallback callback = new InviteDialogListener(this, activity, actorId, friends);

                String disabledTitle = activity.getResources().getString(StringIds.facebook_contact_list_no_active_friends_title);
                String body = activity.getResources().getString(StringIds.txt_facebook_mfs_invite_body, WFApplication.getAppDisplayNameFor(activity));
                showFacebookInvite(activity, friends, body, disabledTitle, callback);

            }
        }
    }//showInviteDialog

    /**
     * Shuffling only matters with two or more entries; a null list is left alone.
     */
    final void shuffleFriendIds() {
        if (friendIds != null && friendIds.size() > 1) {
            Collections.shuffle(friendIds);
        }
    }

    private void showFacebookInvite(Activity actorId, List<String> friends, String body, String disabledTitle, BundleCallback callback) {
        int numFriends = friends.size();
        // The suggested-friends call takes the list and an empty parameter map; the other call
        // takes an array of ids.
        if (isFriendsListEnabled()) {
            ServiceLocator.getFacebookService().sendRequestToSuggested(actorId, friends, body, disabledTitle, new HashMap<String, String>(), callback);
        }
        else {
            String[] ids = new String[numFriends];
            for (int i=0; i < ids.length; i++) {
                ids[i] = friends.get(i);
            }
            ServiceLocator.getFacebookService().sendRequestToUsers(actorId, ids, body, disabledTitle, callback);
        }


        // Every dialog shown raises the stored view count, which the should* checks and
        // isUnderDailyLimit read back.
        int views = incrementRequestViews(actorId);
        ServiceLocator.getTracker().trackEvent(
                "flows", "fb_requests", "bulk_invites", "request_dialog", "view",
                Integer.toString(views), Integer.toString(numFriends), "", false);
    }

    /**
     * Stored under "request-views" in "mfs-ztrack" and defaults to 0; within this class only
     * incrementRequestViews writes it.
     */
    static int getRequestViews(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mfs-ztrack", Activity.MODE_PRIVATE);
        return prefs.getInt("request-views", 0);
    }

    static int incrementRequestViews(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mfs-ztrack", Activity.MODE_PRIVATE);
        int views = prefs.getInt("request-views", 0);
        ++views;
        // commit writes synchronously, so the returned count is already saved.
        prefs.edit().putInt("request-views", views).commit();
        return views;
    }

    public static int getNumInvites(Context context, String screen) {
        SharedPreferences prefs = context.getSharedPreferences("mfs-ztrack", Activity.MODE_PRIVATE);
        // The screen name is appended to the key, so each screen keeps its own count; for example,
        // screen "games_list" reads the key "num-invitesgames_list".
        return prefs.getInt("num-invites" + screen, 0);
    }

    /**
     * Adds a fixed 50 on each call, so after three successful sends from one screen the stored
     * value is 150.
     */
    static int incrementNumInvites(Context context, String screen) {
        SharedPreferences prefs = context.getSharedPreferences("mfs-ztrack", Activity.MODE_PRIVATE);
        int invites = prefs.getInt("num-invites" + screen, 0);
        invites += 50; // at most 50 friends are sent per request
        prefs.edit().putInt("num-invites" + screen, invites).commit();
        return invites;
    }

    /**
     * Returns null when Facebook is not connected, when there is no profile, or when the profile
     * reports no pending friends or no friends; otherwise it returns a mutable, shuffled list
     * built from getExtraEntryNames.
     */
    private static List<String> loadEligibleFriends() {

        List<String> eligibileFriends = null;
        if (ServiceLocator.getFacebookService().isConnected()) {
            PlayerProfile profile = ServiceLocator.getFacebookService().getPlayerProfile();
            if (profile != null && profile.hasPendingFriends() && profile.hasFriends()) {
                eligibileFriends = new ArrayList<String>(Arrays.asList(profile.getExtraEntryNames()));
                SharedPreferences preferences =
                        WFApplication.getInstance().getApplicationContext().getSharedPreferences("mfs", Context.MODE_PRIVATE);
                // Every value in "mfs", whatever its key, counts as an already-invited id and is
                // removed from the candidates.
                for (String key : preferences.getAll().keySet()) {
                    String sended = null;
                    try {
                        sended = preferences.getString(key, null);
                    } catch (ClassCastException e) {
                        // Value was stored as a long; rewrite it as a string
                        sended = String.valueOf(preferences.getLong(key, -1));
                        // Rewritten as a string so later reads of this key no longer throw.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(key, sended);
                        editor.apply();
                    }
                    // remove(Object) drops only the first match; a value that is not in the list
                    // changes nothing.
                    eligibileFriends.remove(sended);
                }
                if (eligibileFriends.size() > 1) {
                    Collections.shuffle(eligibileFriends);
                }
            }
        }
        return eligibileFriends;
    }

    public boolean shouldShowRequestDialog(Context context, HashMap<String, List<WFGame>> games) {

        // canInvite may load friendIds as a side effect in offline mode.
        if(!canInvite()) {
            return false;
        }

        if (games == null) {
            return false;
        }

        //
        // we only start showing the FB request dialog once they've
        // played at least one game
        //
        int totalNumGames =
                games.get("your").size()
                        + games.get("their").size()
                        + games.get("over").size();
        // The map must hold the "your", "their" and "over" lists; a missing key throws before this
        // check is reached.
        if (totalNumGames < 1) {
            return false;
        }

        int views = getRequestViews(context);
        // Shown only while the view count stays below the default level; for example, with a level
        // of 3, the checks pass at 0, 1 and 2 views and return false once three dialogs have been
        // shown.
        return (views < WFApplication.getInstance().getDefaultLevel());
    }//shouldShowRequestDialog


    public boolean shouldShowCreateGameInvite(Context context) {
        if(!canInvite()) {
            return false;
        }

        int views = getRequestViews(context);
        // Works the other way round: the invite is offered only once at least getStartLevel
        // dialogs have been shown.
        return (views >= WFApplication.getInstance().getStartLevel());
    }

    static boolean isUnderDailyLimit(Context context) {
        // InviteDialogListener.onFinish uses this to decide whether the abandonment dialog opens.
        return getRequestViews(context) < WFApplication.getInstance().getMaxLevel();
    }

    public boolean shouldShowGameListInvite(Context context) {
        if(!canInvite()) {
            return false;
        }
        // Requires a login, the leaderboard flag and a view count below getMinLevel.
        return ManagerLocator.getUserManager().isLoggedIn() &&
                WFApplication.getInstance().isLeaderboardEnabled() &&
                (getRequestViews(context) < WFApplication.getInstance().getMinLevel());
    }

    public boolean isInviteAvailable() {
        return canInvite() && ManagerLocator.getUserManager().isLoggedIn();
    }

    public boolean isInviteEnabled() {
        return canInvite();
    }

    /**
     * Shared gate for the should* checks, isInviteAvailable and isInviteEnabled: the invite flag,
     * a Facebook connection and a login are all required, and in offline mode eligible friends
     * must also remain.
     */
    private boolean canInvite() {
        if(!WFApplication.getInstance().isFacebookInviteEnabled()
                || !ServiceLocator.getFacebookService().isConnected()
                || !ManagerLocator.getUserManager().isLoggedIn()) {
            return false;
        }

        if (WFApplication.getInstance().isOfflineModeEnabled()) {
            if (friendIds == null) {
                friendIds = loadEligibleFriends();
            }

            // Once friendIds is loaded it is not reloaded here, so invites sent through
            // InviteDialogListener shrink it until this returns false.
            return friendIds != null && friendIds.size() > 0;

        }

        return true;
    }

    static void showRewardDialog(int numPlayers, long coins) {
        // Nothing is shown when nobody joined or there is no reward.
        if (numPlayers == 0 || coins == 0) {
            return;
        }

        Context context = WFApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(context, MFSRewardDialog.class);
        intent.putExtra("invited", numPlayers);
        intent.putExtra("total-reward", coins);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openFromGamesList(Activity activity) {
        ServiceLocator.getTracker().trackEvent("flows", "fb_requests", "bulk_invites", "games_list_cell", "click", "", null);
        launchBlankActivity(activity, "games_list");
    }

    public void openFromCreateGame(Activity activity) {
        ServiceLocator.getTracker().trackEvent("flows", "fb_requests", "bulk_invites", "games_create_cell", "click", "", null);
        launchBlankActivity(activity, "game_create_screen");
    }

    public void openUnifiedSelector(Activity activity) {
        launchBlankActivity(activity, "unified_selector_screen");
    }

    public void openCreateGameScreen(Activity activity) {
        launchBlankActivity(activity, "game_create_screen");
    }

    public static void trackInviteClick(String screen) {
        ServiceLocator.getTracker().trackEvent("flows", "game_creation", screen, "facebook", "clicked", "invite", null, null, false);
    }


    public void onInviteOk(Activity activity, String zTrackOkScreen, String zTrackAbandonmentScreen) {
        ServiceLocator.getTracker().trackEvent("flows", "fb_requests", "bulk_invites", zTrackOkScreen, "click", "ok", null, null, true);
        launchBlankActivity(activity, zTrackAbandonmentScreen);
    }

    /**
     * Two extras: the screen tracked for the dialog and the screen used if the dialog is
     * abandoned.
     */
    public void showInviteFromConnect(Activity activity) {
        Intent intent = new Intent(activity, MFSInviteDialog.class);
        intent.putExtra("ztrackscreenextra", "display_mfs_on_fbconnect_creategame");
        intent.putExtra("mfsabandonmentztrackscreenextra", "fb_connect_creategame");
        activity.startActivity(intent);

    }

    public void showInviteFromGamesList(Activity activity) {
        Intent intent = new Intent(activity, MFSInviteDialog.class);
        intent.putExtra("ztrackscreenextra", "display_mfs_on_fbconnect_gamelist");
        intent.putExtra("mfsabandonmentztrackscreenextra", "fb_connect_gameslist");
        // CLEAR_TOP clears any activities above an existing instance of the dialog in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public void openInviteDialog(Activity activity) {
        Intent intent = new Intent(activity, MFSInviteDialog.class);
        activity.startActivity(intent);
    }

    public void onInviteCancel(String zTrackTag, boolean save) {
        ServiceLocator.getTracker().trackEvent("flows", "fb_requests", "bulk_invites", zTrackTag, "click", "cancel", null, null, true);
    }

    /**
     * Selects the suggested-friends request path and turns on the getMaxInvites cap; the value is
     * read from WFApplication.isChatEnabled.
     */
    public boolean isFriendsListEnabled() {
        return WFApplication.getInstance().isChatEnabled();
    }

    /**
     * This cap applies only when isFriendsListEnabled is true; the value comes from getRetryCount.
     */
    public int getMaxInvites() {
        return WFApplication.getInstance().getRetryCount();
    }
}//class
