/*
 * Decides whether Facebook friend-invite prompts may be shown, launches the invite screens, and
 * sends batches of game requests. Invitable friends are the Facebook contact list minus ids
 * already recorded in the "mfs" preferences; the shuffled result is cached in pendingFriends on
 * the single shared instance. A "request-views" counter in the "mfs-ztrack" preferences is raised
 * each time a request dialog is shown, and the gating methods compare it against thresholds read
 * from WFApplication. sendInvites takes up to 50 pending friends and shows the request dialog. On
 * success it records the recipients, drops them from pendingFriends, and either shows the next
 * batch or finishes the activity.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.multifbinvite.MFSAbandonmentDialog;
import com.meldelix.wfframework.ui.multifbinvite.MFSBlankActivity;
import com.meldelix.wfframework.ui.multifbinvite.MFSInviteDialog;
import com.meldelix.wfframework.ui.multifbinvite.MFSRewardDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacebookInviteManager {

    /**
     * Filled lazily by canInvite or sendInvites. It stays null while the session is closed or the
     * contact list is not ready, so loading is retried on later calls. Once loaded, an empty list
     * is kept, and canInvite then returns false under feature L.
     */
    public List<String> pendingFriends = null;
    public static FacebookInviteManager instance;

    /**
     * Created on the first call; every later call returns the same object, so all callers share
     * pendingFriends.
     */
    public static FacebookInviteManager getInstance() {
        if (instance == null) {
            instance = new FacebookInviteManager();
        }
        return instance;
    }

    /**
     * Does nothing without a current user. Errors and progress are ignored, and the result arrives
     * on ThreadMode.BackgroundThread.
     */
    public void fetchRewardSummary(final Context context) {
        WFUser currentUser = AppServices2.userCenter().getCurrentUser();
        if (currentUser != null) {
            // Only handleResult acts. It passes the number of invited users and the total reward
            // to showReward, which shows nothing if either is zero.
            AppServices2.getUserService().getUserBalance(context, currentUser.getUserId(), new ResponseCallback2<BalanceModel>() {

                @Override
                public void handleError(int code, ApiError error, String what) {
                }

                @Override
                public void handleResult(int code, BalanceModel d) {
                    FacebookInviteManager.showReward(d.getInvitedUsers().size(), d.getTotalReward());
                }

                @Override
                public void handleResponse(int code, int totalCount, int countReturned, boolean successRet, boolean isCompleted, BalanceModel d) {
                }
            }, ThreadMode.BackgroundThread);
        }
    }

    public static void showReward(int rewardCount, long totalReward) {
        FacebookInviteManager.showRewardDialog(rewardCount, totalReward);
    }

    public boolean shouldShowInvite(Context context) {
        // canInvite runs first and may load pendingFriends as a side effect. The prompt is allowed
        // only while the stored view count is below the min level.
        return canInvite() && AppServices2.userCenter().isLoggedIn() && WFApplication.getInstance().isFeatureZ() && getRequestViews(context) < WFApplication.getInstance().getMinLevel();
    }

    public final boolean canInvite() {
        // Without feature L, passing these three checks is enough. With it, a non-empty invitable
        // list is also required.
        if (WFApplication.getInstance().isFacebookInviteEnabled() && Analytics.facebook().isSessionOpen() && AppServices2.userCenter().isLoggedIn()) {
            if (WFApplication.getInstance().isFeatureL()) {
                if (pendingFriends == null) {
                    pendingFriends = loadInvitableFriends();
                }
                return pendingFriends != null && pendingFriends.size() > 0;
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean isEligible() {
        return canInvite();
    }

    public boolean hasExceededViewLimit(Context context) {
        if (canInvite()) {
            // Becomes true once views reach the start level; for example, with a start level of 3,
            // three recorded views give true.
            return getRequestViews(context) >= WFApplication.getInstance().getStartLevel();
        }
        return false;
    }

    public boolean shouldShowFromGames(Context context, HashMap<String, List<WFGame>> games) {
        if (canInvite()) {
            if (games == null) {
                return false;
            }
            // The "your", "their" and "over" keys must all be present, because their sizes are
            // read without null checks. A total of zero means there are no games, so nothing is
            // shown.
            if (games.get("your").size() + games.get("their").size() + games.get("over").size() < 1) {
                return false;
            }
            return getRequestViews(context) < WFApplication.getInstance().getDefaultLevel();
        } else {
            return false;
        }
    }

    public static void showRewardDialog(int invites, long finalFriendsCount) {
        // Shown only when both numbers are nonzero. Starting an activity from the application
        // context rather than an activity needs FLAG_ACTIVITY_NEW_TASK.
        if (invites != 0 && finalFriendsCount != 0) {
            final Context context = WFApplication.getInstance().getApplicationContext();
            Intent intent = new Intent(context, MFSRewardDialog.class);
            intent.putExtra("invited", invites);
            intent.putExtra("total-reward", finalFriendsCount);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static List<String> loadInvitableFriends() {
        if (!Analytics.facebook().isSessionOpen()) {
            return null;
        }
        FacebookContactList friends = Analytics.facebook().getContactList();
        if (friends != null && friends.isLoaded() && friends.isValid()) {
            // The ids are copied into an ArrayList because the list from Arrays.asList has a fixed
            // size and would reject the remove calls below.
            List<String> invitable = new ArrayList<String>(Arrays.asList(friends.getInvitableFriendIds()));
            final Context context = WFApplication.getInstance().getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences("mfs", Context.MODE_PRIVATE);
            // Each entry in "mfs" is a friend id already invited, as written by sendInvites, so
            // removing these ids leaves only friends not yet invited.
            Map<String, ?> map = prefs.getAll();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                String id = null;
                try {
                    id = prefs.getString(entry.getKey(), null);
                } catch (ClassCastException e) {
                    // Entries stored as longs are rewritten as strings.
                    id = String.valueOf(prefs.getLong(entry.getKey(), -1L));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(entry.getKey(), id);
                    editor.apply();
                }
                // Removes one matching occurrence; ids that are not in the list change nothing.
                invitable.remove(id);
            }
            if (invitable.size() > 1) {
                // The random order means each batch taken from the front by sendInvites is a
                // random selection.
                Collections.shuffle(invitable);
            }
            return invitable;
        }
        return null;
    }

    public static void reshuffleInvitees(FacebookInviteManager instance) {
        instance.shuffleInvitees();
    }

    public final void shuffleInvitees() {
        // A list with zero or one entries is left as is.
        if (pendingFriends != null && pendingFriends.size() > 1) {
            Collections.shuffle(pendingFriends);
        }
    }

    public static boolean shouldShowAbandonDialog(Context context) {
        return hasRemainingRequestViews(context);
    }

    public static boolean hasRemainingRequestViews(Context context) {
        // Used to decide whether to show the abandonment dialog: it returns true only while the
        // view count is below the max level.
        return getRequestViews(context) < WFApplication.getInstance().getMaxLevel();
    }

    public static int viewCount(Context context) {
        return getRequestViews(context);
    }

    public static List getPendingFriends(FacebookInviteManager instance) {
        return instance.pendingFriends;
    }

    public boolean isMultiSelectEnabled() {
        return WFApplication.getInstance().isFeatureA();
    }

    public int getMaxInvites() {
        return WFApplication.getInstance().getRetryCount();
    }

    public static int getRequestViews(Context context) {
        // Holds the request-dialog view counter. It reads 0 until incrementRequestViews first
        // runs.
        SharedPreferences prefs = context.getSharedPreferences("mfs-ztrack", Context.MODE_PRIVATE);
        return prefs.getInt("request-views", 0);
    }

    public static int getInvitesSent(Context context, String trackScreen) {
        SharedPreferences prefs = context.getSharedPreferences("mfs-ztrack", Context.MODE_PRIVATE);
        // Keeps one counter per screen, with the screen name appended to the key; for example,
        // "games_list" reads "num-invites" followed by "games_list".
        return prefs.getInt("num-invites" + trackScreen, 0);
    }

    public static int incrementRequestViews(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mfs-ztrack", Context.MODE_PRIVATE);
        int count = prefs.getInt("request-views", 0) + 1;
        // commit writes synchronously, so the new count is stored before the caller logs it.
        prefs.edit().putInt("request-views", count).commit();
        return count;
    }

    public static int incrementInvitesSent(Context context, String trackScreen) {
        SharedPreferences prefs = context.getSharedPreferences("mfs-ztrack", Context.MODE_PRIVATE);
        int count = prefs.getInt("num-invites" + trackScreen, 0) + 50;
        prefs.edit().putInt("num-invites" + trackScreen, count).commit();
        return count;
    }

    public void trackCancel(String screen, boolean isUnified) {
        Analytics.tracker().logFlowEvent("flows", "fb_requests", "bulk_invites", screen, "click", "cancel", null, null, true);
    }

    public void launchFromGameCreate(Activity activity) {
        Analytics.tracker().logEvent("flows", "fb_requests", "bulk_invites", "games_create_cell", "click", "", null);
        launchBlankActivity(activity, "game_create_screen");
    }

    public void launchFromGamesList(Activity activity) {
        Analytics.tracker().logEvent("flows", "fb_requests", "bulk_invites", "games_list_cell", "click", "", null);
        launchBlankActivity(activity, "games_list");
    }

    public void launchUnifiedSelector(Activity activity) {
        launchBlankActivity(activity, "unified_selector_screen");
    }

    public void launchGameCreate(Activity activity) {
        launchBlankActivity(activity, "game_create_screen");
    }

    public void launchInviteDialogFromConnectCreate(Activity activity) {
        Intent intent = new Intent(activity, MFSInviteDialog.class);
        intent.putExtra("ztrackscreenextra", "display_mfs_on_fbconnect_creategame");
        intent.putExtra("mfsabandonmentztrackscreenextra", "fb_connect_creategame");
        activity.startActivity(intent);
    }

    public void launchInviteDialogFromGameList(Activity activity) {
        Intent intent = new Intent(activity, MFSInviteDialog.class);
        intent.putExtra("ztrackscreenextra", "display_mfs_on_fbconnect_gamelist");
        intent.putExtra("mfsabandonmentztrackscreenextra", "fb_connect_gameslist");
        // With CLEAR_TOP, an MFSInviteDialog already in the task is brought forward and the
        // activities above it are closed, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public void trackAndLaunchBlank(Activity activity, String track, String launch) {
        Analytics.tracker().logFlowEvent("flows", "fb_requests", "bulk_invites", track, "click", "ok", null, null, true);
        launchBlankActivity(activity, launch);
    }

    public void launchBlankActivity(Activity activity, String screen) {
        Intent intent = new Intent(activity, MFSBlankActivity.class);
        // The screen name goes under the abandonment extra, the same key that sendInvites later
        // reads back through getTrackScreen.
        intent.putExtra("mfsabandonmentztrackscreenextra", screen);
        activity.startActivity(intent);
    }

    public boolean canInviteFriends() {
        return canInvite() && AppServices2.userCenter().isLoggedIn();
    }

    public void launchInviteDialog(Activity activity) {
        activity.startActivity(new Intent(activity, MFSInviteDialog.class));
    }

    public static void trackInviteClicked(String screen) {
        Analytics.tracker().logFlowEvent("flows", "game_creation", screen, "facebook", "clicked", "invite", null, null, false);
    }

    public void sendInvites(final MFSBlankActivity activity) {
        WFUser currentUser;
        long userId;

        if (activity == null) {
            return;
        }
        // With the Facebook session closed, no dialog can be sent, so the activity just closes.
        if (!Analytics.facebook().isSessionOpen()) {
            activity.finish();
            return;
        }

        currentUser = AppServices2.userCenter().getCurrentUser();
        // Uses -1 when no user is signed in. That value is still passed to getRoomStatus and
        // logged as the sender in trackInvitesSent.
        userId = currentUser != null ? currentUser.getUserId() : -1;

        List<String> inviteList = new ArrayList<String>();
        // Without feature L, inviteList stays empty, and the dialog is shown with no preselected
        // friends.
        if (WFApplication.getInstance().isFeatureL()) {
            if (pendingFriends == null) {
                pendingFriends = FacebookInviteManager.loadInvitableFriends();
            }
            if (pendingFriends == null || pendingFriends.size() == 0) {
                activity.finish();
                return;
            }
            // Caps the batch at 50, and under multi-select also at getMaxInvites. For example,
            // with 120 pending friends and a limit of 20, the first 20 shuffled ids are taken;
            // without multi-select, 50 are taken.
            int lenToUse = Math.min(50, pendingFriends.size());
            if (isMultiSelectEnabled()) {
                lenToUse = Math.min(lenToUse, getMaxInvites());
            }
            for (int i = 0; i < lenToUse; i++) {
                inviteList.add(pendingFriends.get(i));
            }
        }

        final List<String> invitees = inviteList;

        FacebookCallback<GameRequestDialog.Result> fbCallback = new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                final List<String> recipients = result.getRequestRecipients();
                // The recipients are saved to "mfs", which excludes them from later loads, and the
                // invite counter is raised only when the server returns a result. On error,
                // nothing is recorded.
                AppServices2.getUserService().getRoomStatus(activity, userId, recipients, new ResponseCallback2<IntBox>() {

                    @Override
                    public void handleError(int i, ApiError apiError, String s) {

                    }

                    @Override
                    public void handleResult(int i, IntBox result) {
                        SharedPreferences prefs = activity.getSharedPreferences("mfs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        for (String id : recipients) {
                            editor.putString(id, id);
                        }
                        editor.commit();
                        incrementInvitesSent(activity, activity.getTrackScreen());
                    }

                    @Override
                    public void handleResponse(int i, int totalCount, int countReturned, boolean successRet, boolean isCompleted, IntBox d) {

                    }
                }, ThreadMode.BackgroundThread);

                // The in-memory list shrinks at once, without waiting for the server call, so the
                // next batch cannot repeat these recipients.
                if (getPendingFriends(FacebookInviteManager.this) != null) {
                    getPendingFriends(FacebookInviteManager.this).removeAll(recipients);
                }
                trackRequestDialog("send", recipients.size());
                // The user's own Facebook id is logged as the sender of each invite and message
                // below.
                String groupname = Analytics.facebook().getContactList().getFacebookId();

                for (String id : recipients) {
                    Analytics.tracker().logSocialInvite(groupname, "invite", id, "facebook", "bulk_invites", false);
                    Analytics.tracker().logMessage(groupname, id, "request", "invite", "non_app_user", activity.getTrackScreen(), null, true);
                }
                trackInvitesSent(recipients);

                if (WFApplication.getInstance().isFeatureL()) {
                    // Loops batch by batch on the same activity. For example, with 120 pending
                    // friends and 50 sent, 70 remain and another dialog opens; multi-select always
                    // finishes after one batch.
                    if (getPendingFriends(FacebookInviteManager.this).size() > 0 && !FacebookInviteManager.this.isMultiSelectEnabled()) {
                        FacebookInviteManager.this.sendInvites(activity);
                    } else {
                        activity.finish();
                    }
                } else {
                    activity.finish();
                }
            }

            public final void trackRequestDialog(String result, int ids) {
                // Logs the current view count, read without incrementing, together with the number
                // of ids involved.
                Analytics.tracker().logFlowEvent("flows", "fb_requests", "bulk_invites", "request_dialog",
                    result, Integer.toString(viewCount(activity)), Integer.toString(ids), "", false);
            }

            public final void trackInvitesSent(List<String> recipientIds) {
                for (String id : recipientIds) {
                    Analytics.tracker().logAssociation(Long.toString(userId), id, "facebook", "invite", "non_app_user", false);
                }
            }

            @Override
            public void onCancel() {
                trackRequestDialog("cancel", invitees.size());
                // The abandonment dialog is started before this activity finishes, and only while
                // views remain below the max level.
                if (shouldShowAbandonDialog(activity)) {
                    Intent intent = new Intent(activity, MFSAbandonmentDialog.class);
                    intent.putExtra("mfsabandonmentztrackscreenextra", activity.getTrackScreen());
                    activity.startActivity(intent);
                }
                activity.finish();
                // Reshuffling means a later attempt offers a different first batch.
                reshuffleInvitees(FacebookInviteManager.this);
            }

            @Override
            public void onError(FacebookException error) {
                // A Facebook error is handled exactly like a cancel: it is logged, may show the
                // abandonment dialog, and finishes the activity.
                onCancel();
            }
        };
        // The invite body is formatted with the app's display name.
        String message = activity.getResources().getString(com.meldelix.wfframework.R.string.txt_facebook_mfs_invite_body, WFApplication.getAppDisplayNameFor(activity));
        String title = activity.getResources().getString(com.meldelix.wfframework.R.string.facebook_contact_list_no_active_friends_title);
        showRequestDialog(activity, invitees, message, title, fbCallback);
    }

    public final void showRequestDialog(Activity activity, List<String> invitees, String message, String title, FacebookCallback<GameRequestDialog.Result> fbCallback) {
        // Multi-select sends the ids as suggestions with an empty data map; otherwise they are
        // copied into an array and sent as direct requests. In both cases the view counter then
        // rises by one and its new value is logged, which feeds the thresholds used by the gating
        // methods.
        int numInvitees = invitees.size();
        if (isMultiSelectEnabled()) {
            HashMap<String, String> data = new HashMap<String, String>();
            Analytics.facebook().sendInviteWithSuggestions(activity, invitees, message, title, data, fbCallback);
        } else {
            String[] request = new String[numInvitees];
            for (int i = 0; i < numInvitees; i++) {
                request[i] = invitees.get(i);
            }
            Analytics.facebook().sendGameRequestToFriends(activity, request, message, title, fbCallback);
        }
        Analytics.tracker().logFlowEvent("flows", "fb_requests", "bulk_invites", "request_dialog",
                "view", Integer.toString(incrementRequestViews(activity)), Integer.toString(numInvitees), "", false);
    }
}
