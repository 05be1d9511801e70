/*
 * Keeps the player's current club in memory and drives club actions through the guild service:
 * search, join, create, leave, role and conversation loading. Results go to small callback
 * interfaces, and most requests use BackgroundThreadCallbackToUI. Several requests go through
 * runWhenReady, so they wait until a game token exists. Join and create chain their callbacks: the
 * service call succeeds, then syncClubExtendedData reloads the club into currentClub and mirrors
 * its id and name into the user's extended data, and only then does the caller get currentClub.
 * Club flags live in ChessUserPreferences, and a separate socket session is held in zoomSession.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClubManager {

    public interface ClubChangeListener {
        void onClubUpdated();
    }

    public interface MemberChangeListener {
        /**
         * numMembers is the difference between the new and the previous participant counts
         * computed in ConversationCallback, not a total, and it can be negative.
         */
        void onMemberCountChanged(int numMembers);
    }

    public interface MembersCallback {
        void onMembersLoaded(List<ChessMessage> members);
        void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject response);
    }

    public interface ClubListCallback {
        void onClubsLoaded(List<ChessGuild> clubs);
        void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject response);
    }

    /**
     * Has only an error method, because sendClubMessage only logs a successful send and reports
     * nothing back.
     */
    public interface ClubActionCallback {
        void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject response);
    }

    public interface ClubInfoCallback {
        void onClubLoaded(ChessGuild club);
        void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject response);
    }

    public interface RolesCallback {
        void onRolesLoaded(Map<String, List<String>> membersToRoles);
        void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject response);
    }

    public interface CompletionCallback {
        void onComplete();
        void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject response);
    }

    public static final String TAG = "bj";

    public boolean enabled = true;

    public ChessUserPreferences settings;

    public ChessGuild currentClub;
    public ClubChangeListener clubChangeListener;
    /**
     * A HashSet, so adding the same listener twice keeps a single entry.
     */
    public Set<MemberChangeListener> memberListeners;
    /**
     * Holds the socket client while a session is open. It is null before the first start, after
     * stopZoomSession, and after a failed start.
     */
    public ChessSocketClient zoomSession;

    public ClubManager() {
        // The club flags below read and write through this preferences object, so the registry's
        // preferences must be a ChessUserPreferences.
        settings = (ChessUserPreferences) ServiceRegistry.getUserManager().getPreferences();
        memberListeners = new HashSet<>();
    }

    public final boolean isLoggingEnabled() {
        // Returns a constant false, so every debug log guarded by it is skipped.
        return false;
    }

    public boolean isEnabledFlag() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public ChessGuild getCurrentClub() {
        return currentClub;
    }

    public ClubChangeListener getClubChangeListener() {
        return clubChangeListener;
    }

    public void setClubChangeListener(ClubChangeListener listener) {
        this.clubChangeListener = listener;
    }

    public boolean isInClubChat() {
        return settings.hasJoinedClub();
    }

    public void setChatEnabled(boolean enabled) {
        settings.setHasJoinedClub(enabled);
    }

    /**
     * Reads the clubs-tab-seen preference, the same value that setAudioEnabled writes.
     */
    public boolean isRequestPending() {
        return settings.hasSeenClubsTab();
    }

    /**
     * Writes the clubs-tab-seen preference that isRequestPending and shouldShowBadge read.
     */
    public void setAudioEnabled(boolean enabled) {
        settings.setClubsTabSeen(enabled);
    }

    /** The clubs tab badge shows while the tab is still new, and for a player in a club. */
    public boolean shouldShowBadge() {
        return !isRequestPending() || isInClubChat();
    }

    public boolean startZoomSession(ChatListener listener) {
        // Only a connected session blocks a new start. A session object that has disconnected is
        // replaced below.
        if (zoomSession != null && zoomSession.isConnected()) {
            // ignore any new requests to start new zoom session while one is active.
            if (isLoggingEnabled()) {
                Log.d(TAG, "zoom session already active");
            }
            return false;
        }

        final String host = "zoom.example";
        final int port = 8890;
        final WFUser user = ServiceRegistry.getUserManager().getCurrentUser();
        // A non-empty account id is needed to open the session. Without one, no socket is created
        // and the method returns false.
        if (user != null && user.getMeldelixAccountId() != null && user.getMeldelixAccountId().length() != 0) {
            try {
                if (isLoggingEnabled()) {
                    Log.d(TAG, "starting zoom session using zid " + user.getMeldelixAccountId() + " and gid " + ChessApplication.getInstance().getGameId());
                }
                // zoomSession is assigned before sendSession. If sending throws, stopZoomSession
                // in the catch can then disconnect and clear this half-started session.
                zoomSession = new ChessSocketClient(host, port, listener);
                zoomSession.sendSession(user.getMeldelixAccountId(), ChessApplication.getInstance().getGameId());
                if (isLoggingEnabled()) {
                    Log.d(TAG, "zoom session started");
                }
                return true;
            } catch (Exception e) {
                if (isLoggingEnabled()) {
                    Log.d(TAG, "could not start zoom session", e);
                }
                ErrorReporter.getInstance().logException(e);
                stopZoomSession();
                return false;
            }
        } else {
            if (isLoggingEnabled()) {
                Log.d(TAG, "can't start zoom session because current player zid not available");
            }
            return false;
        }
    }

    public void stopZoomSession() {
        if (zoomSession != null) {
            if (isLoggingEnabled()) {
                Log.d(TAG, "stopping zoom session");
            }
            zoomSession.disconnect();
            zoomSession = null;
        }
    }

    public boolean isClubFeatureEnabled() {
        // The feature is on only when the "cwf_club" entry exists and is not a control or holdout
        // group. A missing entry means the feature is off.
        ExperimentConfig exp = PrefsCache.getInstance().getEntry("cwf_club");
        return exp != null && !exp.isControlOrHoldout();
    }

    public void fetchPlayerClub(final CompletionCallback callback) {
        final WFUser user = ServiceRegistry.getUserManager().getCurrentUser();
        // With no current user the method returns without ever calling the callback.
        if (user == null) {
            return;
        }

        // Goes through runWhenReady, so before a game token exists the request waits for the guild
        // service's init hook.
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                // Load the current user's club
                ServiceRegistry.getGuildService().getPlayerGuild(
                        ChessApplication.getInstance(),
                        user.getMeldelixAccountId(),
                        new ServiceRequestCallback<JsonObject>() {
                            @Override
                            public void onError(int requestId, ServiceErrorCode errorCode, String msgKey) {
                                Log.e(TAG, msgKey);
                                if (callback != null) {
                                    callback.onError(errorCode, msgKey, null);
                                }
                            }

                            // Only logs the response and signals completion. Unlike
                            // syncClubExtendedData, it leaves currentClub and the user's extended
                            // data unchanged.
                            @Override
                            public void onSuccess(int requestId, JsonObject response) {
                                Log.i(TAG, response.toString());
                                if (callback != null) {
                                    callback.onComplete();
                                }
                            }

                            @Override
                            public void onPartialResult(int requestId, int current, int total, boolean finished, boolean cached, JsonObject response) {

                            }
                        },
                        ThreadMode.BackgroundThreadCallbackToUI);
            }
        });
    }

    /**
     * Two-step load: getPlayerGuild yields the club id, then fetchClubById loads the full club,
     * which becomes currentClub. A missing user returns silently here too. A null callback is
     * allowed; refreshClubData relies on that.
     */
    public void syncClubExtendedData(final CompletionCallback callback) {
        final WFUser user = ServiceRegistry.getUserManager().getCurrentUser();
        if (user == null) {
            return;
        }

        runWhenReady(new Runnable() {
            @Override
            public void run() {
                // Load the current user's club
                ServiceRegistry.getGuildService().getPlayerGuild(
                        ChessApplication.getInstance(),
                        user.getMeldelixAccountId(),
                        new ServiceRequestCallback<JsonObject>() {
                            @Override
                            public void onError(int requestId, ServiceErrorCode errorCode, String msgKey) {
                                Log.e(TAG, msgKey);
                                if (callback != null) {
                                    callback.onError(errorCode, msgKey, null);
                                }
                            }

                            @Override
                            public void onSuccess(int requestId, JsonObject response) {
                                Log.i(TAG, response.toString());
                                // Expects the response to hold data.guildId. That id is the only
                                // thing used from this first response.
                                long guildId = response.getAsJsonObject("data").get("guildId").getAsLong();
                                // Fetch club info for the current user
                                fetchClubById(guildId, new ClubInfoCallback() {
                                    @Override
                                    public void onClubLoaded(ChessGuild club) {
                                        currentClub = club;

                                        // Add the current player's group
                                        Map<String, String> extendedData = user.getExtendedData();
                                        // The map is created when the user has none, so the club
                                        // keys can always be written.
                                        if (extendedData == null) {
                                            extendedData = new HashMap<>();
                                        }
                                        extendedData.put("clubId", Long.toString(currentClub.getId()));
                                        extendedData.put("clubName", currentClub.getName());
                                        user.setExtendedData(extendedData);
                                        // Pushes the updated extended data through
                                        // updateUserCurrency with -1 for the first three
                                        // arguments, the same call leaveClub makes after removing
                                        // the keys.
                                        ServiceRegistry.getUserManager().updateUserCurrency(-1, -1, -1, extendedData, null);

                                        if (callback != null) {
                                            callback.onComplete();
                                        }
                                    }

                                    // Errors from this second step pass the service's response
                                    // through. Errors from the first step arrive with a null
                                    // response.
                                    @Override
                                    public void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject response) {
                                        Log.e(TAG, errorMessage);
                                        if (response != null) {
                                            Log.e(TAG, response.toString());
                                        }
                                        if (callback != null) {
                                            callback.onError(errorCode, errorMessage, response);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onPartialResult(int requestId, int current, int total, boolean finished, boolean cached, JsonObject response) {

                            }
                        },
                        ThreadMode.BackgroundThreadCallbackToUI);
            }
        });
    }

    /**
     * When a game token is present, the task runs synchronously on the calling thread before this
     * method returns. Otherwise it runs later. Tasks must therefore not depend on running before
     * the caller continues.
     */
    public final void runWhenReady(Runnable task) {
        String gameToken = TokenManager.getInstance().getGameToken();
        if (!TextUtils.isEmpty(gameToken)) {
            // already inited, run immediately
            task.run();
        } else {
            // otherwise wait for post init hook to run task
            ServiceRegistry.getGuildService().runAfterInit(task);
        }
    }

    /**
     * Nothing is sent when clubAction is null or empty. Otherwise the message is userName followed
     * by " has joined the club!", sent with club id 0 and no club name, so userName must not be
     * null.
     */
    public void postJoinMessage(String conversationId, String userName, String zid, String clubAction, ClubActionCallback callback) {
        if (!TextUtils.isEmpty(clubAction)) {
            sendClubMessage(conversationId, zid, 0, null, userName.concat(" has joined the club!"), clubAction, callback);
        }
    }

    /**
     * Joins the first search result whose name equals the requested name exactly, which is
     * case-sensitive. Only the first match is joined even if later clubs share the name.
     */
    private static class ClubJoinHandler implements ClubManager.ClubListCallback {
        private final ClubManager clubManager;
        private final ClubManager.ClubInfoCallback callback;
        private final String name;
        private final WFUser user;
        ClubJoinHandler(ClubManager clubManager, ClubManager.ClubInfoCallback callback, String name, WFUser user) {
            this.clubManager = clubManager;
            this.callback = callback;
            this.name = name;
            this.user = user;
        }

        @Override
        public void onClubsLoaded(List<ChessGuild> clubs) {
            for (ChessGuild club : clubs) {
                if (club.getName().equals(name)) {
                    // On the first match the join request starts and the method returns. The
                    // no-match error below is therefore never sent once a join has started.
                    ServiceRegistry.getGuildService().joinGuild(ChessApplication.getInstance(), club.getId(), null, new JoinCallback(this, club), ThreadMode.BackgroundThreadCallbackToUI);
                    return;
                }
            }
            if (callback != null) {
                // An empty result list also ends here, with InternalClientError.
                callback.onError(ServiceErrorCode.InternalClientError, "No club found with name " + name, null);
            }
        }

        @Override
        public void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject response) {
            callback.onError(errorCode, errorMessage, response);
        }
    }

    /**
     * Handles the join request for the club picked by ClubJoinHandler, and reaches the manager,
     * user and caller's callback through that handler.
     */
    private static class JoinCallback extends ServiceRequestCallback<JsonObject> {
        private final ClubJoinHandler handler;
        private final ChessGuild club;

        JoinCallback(ClubJoinHandler handler, ChessGuild club) {
            this.handler = handler;
            this.club = club;
        }

        @Override
        public void onError(int requestId, ServiceErrorCode errorCode, String msgKey) {
            if (handler.callback != null) {
                handler.callback.onError(errorCode, msgKey, null);
            }
        }

        @Override
        public void onPartialResult(int requestId, int current, int total, boolean finished, boolean cached, JsonObject response) {

        }

        @Override
        public void onSuccess(int requestId, JsonObject response) {
            // The join message uses action "playerJoined" and is sent before the club is reloaded.
            // It is given no callback, so a failed post is not reported.
            handler.clubManager.postJoinMessage(club.getConversationId(), handler.user.getName(), handler.user.getMeldelixAccountId(), "playerJoined", null);
            if (handler.callback != null) {
                // With a waiting caller, the club is reloaded and JoinCompleteListener passes
                // currentClub on. Without one, refreshClubData reloads the club and tells no one.
                handler.clubManager.syncClubExtendedData(new JoinCompleteListener(this));
            } else {
                handler.clubManager.refreshClubData();
            }
        }
    }

    /**
     * Only created when the join handler has a callback, so both methods can call it without a
     * null check.
     */
    private static class JoinCompleteListener implements CompletionCallback {
        private final JoinCallback joinCallback;

        JoinCompleteListener(JoinCallback joinCallback) {
            this.joinCallback = joinCallback;
        }

        @Override
        public void onComplete() {
            // Reads currentClub after syncClubExtendedData has set it, so the caller receives the
            // club just fetched.
            joinCallback.handler.callback.onClubLoaded(joinCallback.handler.clubManager.currentClub);
        }

        @Override
        public void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject response) {
            joinCallback.handler.callback.onError(errorCode, errorMessage, response);
        }
    }

    /**
     * The search goes through searchClubs, so it also waits for a game token, and ClubJoinHandler
     * picks and joins the exact name match.
     */
    public void joinClub(String name, final ClubInfoCallback callback) {
        final WFUser user = ServiceRegistry.getUserManager().getCurrentUser();

        if (currentClub != null && callback != null) {
            Log.e(TAG, "Error: currently in a club already");
            callback.onClubLoaded(currentClub);
        }

        // get groups that match name
        searchClubs(name, null, new ClubJoinHandler(this, callback, name, user));
    }

    /**
     * Leaves the club whose id getCurrentClubId returns, which is -1 when no club is set. On
     * success the local club state is cleared and the club keys are dropped from the user's
     * extended data.
     */
    public void leaveClub(final CompletionCallback callback) {
        final WFUser user = ServiceRegistry.getUserManager().getCurrentUser();
        if(user == null) {
            if(callback != null) {
                callback.onError(ServiceErrorCode.InternalClientError, "Missing current user object", null);
            }
            return;
        }
        ServiceRegistry.getGuildService().leaveGuild(
                ChessApplication.getInstance(),
                getCurrentClubId(),
                user.getMeldelixAccountId(),
                new ServiceRequestCallback<JsonObject>() {
                    @Override
                    public void onError(int requestId, ServiceErrorCode errorCode, String msgKey) {
                        Log.e(TAG, msgKey);
                        if (callback != null) {
                            callback.onError(errorCode, msgKey, null);
                        }
                    }

                    @Override
                    public void onSuccess(int requestId, JsonObject response) {
                        Log.i(TAG, response.toString());
                        // Remove the current player's group
                        notifyClubLeft(getCurrentClub().getConversationId(), user.getName(), user.getMeldelixAccountId());

                        // Turns the joined-club preference off, so isInClubChat returns false
                        // afterwards.
                        setChatEnabled(false);
                        // currentClub is cleared only after notifyClubLeft above has read its
                        // conversation id; clearing it first would leave that call with no club to
                        // read.
                        currentClub = null;
                        Map<String, String> extendedData = user.getExtendedData();
                        if (extendedData == null) {
                            extendedData = new HashMap<>();
                        }
                        // Only the two keys that syncClubExtendedData writes are removed; any
                        // other extended data stays.
                        extendedData.remove("clubId");
                        extendedData.remove("clubName");
                        user.setExtendedData(extendedData);
                        ServiceRegistry.getUserManager().updateUserCurrency(-1, -1, -1, extendedData, null);
                        if(callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onPartialResult(int requestId, int current, int total, boolean finished, boolean cached, JsonObject response) {

                    }
                },
                ThreadMode.BackgroundThreadCallbackToUI
        );
    }

    /**
     * -1 marks the no-club case and is passed unchanged to leaveGuild and getGuildMembers.
     */
    public long getCurrentClubId() {
        return currentClub == null ? -1 : currentClub.getId();
    }

    /**
     * A null callback skips the request entirely, so ClubSearchCallback can call it without
     * checking.
     */
    public void searchClubs(String name, Map<String, Object> meta, ClubListCallback callback) {
        if (callback == null) {
            return;
        }
        runWhenReady(new ClubSearchTask(this, name, meta, callback));
    }

    public void createClub(String name, String description, String publicListing, ClubInfoCallback callback) {
        final WFUser user = ServiceRegistry.getUserManager().getCurrentUser();
        // Produces {"meta": {"publicListing": ..., "guildNameExact": name}} as the extra guild
        // data, so the name is sent both as the guild name and inside meta.
        Map<String, Object> meta = new HashMap<>();
        Map<String, String> inner = new HashMap<>();
        inner.put("publicListing", publicListing);
        inner.put("guildNameExact", name);
        meta.put("meta", inner);

        ServiceRegistry.getGuildService().createGuild(
                ChessApplication.getInstance(),
                name,
                description,
                meta,
                new ClubCreateCallback(this, callback, user),
                ThreadMode.BackgroundThreadCallbackToUI
        );
    }

    /**
     * No request is made when callback is null, so the handlers below call it without checks.
     */
    public void fetchClubById(long guildId, final ClubInfoCallback callback) {
        if (callback == null) {
            return;
        }
        ServiceRegistry.getGuildService().getGuild(
                ChessApplication.getInstance(),
                guildId,
                new ServiceRequestCallback<JsonObject>() {
                    @Override
                    public void onError(int requestId, ServiceErrorCode errorCode, String msgKey) {
                        Log.e(TAG, msgKey);
                        callback.onError(errorCode, msgKey, null);
                    }

                    @Override
                    public void onSuccess(int requestId, JsonObject response) {
                        // Parses the response's "data" object into a ChessGuild; this is the
                        // object syncClubExtendedData stores as currentClub.
                        callback.onClubLoaded(ChessGuild.fromJson(response.getAsJsonObject("data")));
                    }

                    @Override
                    public void onPartialResult(int requestId, int current, int total, boolean finished, boolean cached, JsonObject response) {

                    }
                },
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    public int getCurrentClubSize() {
        // Counts the club's stored message list, which ConversationCallback fills with
        // conversation participants. The count is 0 when there is no club.
        return currentClub == null ? 0 : currentClub.getMessageCount();
    }

    /**
     * Deferred through runWhenReady, so before a game token exists the conversation request waits
     * for the guild service's init hook.
     */
    public void loadConversation(String conversationId, String clubAction, MembersCallback callback) {
        runWhenReady(new ConversationTask(this, conversationId, clubAction, callback));
    }

    /**
     * A successful send is only logged; the callback hears about errors only.
     */
    public void sendClubMessage(String channelId, String zid, long clubId, String clubName, String message, String clubAction, ClubActionCallback callback) {
        ServiceRegistry.getGuildService().sendMessage(
                ChessApplication.getInstance(),
                channelId,
                zid,
                clubId,
                clubName,
                message,
                clubAction,
                null,
                new ServiceRequestCallback<JsonObject>() {
                    @Override
                    public void onError(int requestId, ServiceErrorCode errorCode, String msgKey) {
                        Log.d("error", msgKey);
                        if (callback != null) {
                            callback.onError(errorCode, msgKey, null);

                        }
                    }

                    @Override
                    public void onSuccess(int requestId, JsonObject response) {
                        Log.d("Conversation", response.toString());
                    }

                    @Override
                    public void onPartialResult(int requestId, int current, int total, boolean finished, boolean cached, JsonObject response) {

                    }
                },
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Leaves the club conversation; playerName is taken but not sent. Errors are only logged.
     */
    public void notifyClubLeft(String groupId, String playerName, String zid) {
        ServiceRegistry.getGuildService().leaveConversation(
                ChessApplication.getInstance(),
                groupId,
                zid,
                null,
                new ServiceRequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(int requestId, JsonObject response) {
                        Log.d("Conversation", response.toString());
                        // By the time this reply arrives leaveClub may have cleared currentClub,
                        // so the message list is reset only if a club is still set.
                        if (currentClub != null) {
                            currentClub.setMessages(null);
                        }
                    }

                    @Override
                    public void onError(int requestId, ServiceErrorCode errorCode, String msgKey) {
                        Log.d("error", msgKey);
                    }

                    @Override
                    public void onPartialResult(int requestId, int current, int total, boolean finished, boolean cached, JsonObject response) {

                    }
                },
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Joins the conversation named by channelId with the given action. The outcome is only logged,
     * so callers learn nothing of success or failure.
     */
    public void postClubEvent(String channelId, String clubAction) {
        ServiceRegistry.getGuildService().joinConversation(
                ChessApplication.getInstance(),
                channelId,
                clubAction,
                null,
                new ServiceRequestCallback<JsonObject>() {
                    @Override
                    public void onError(int requestId, ServiceErrorCode errorCode, String msgKey) {
                        Log.d("error", msgKey);
                    }

                    @Override
                    public void onSuccess(int requestId, JsonObject response) {
                        Log.d("Conversation", response.toString());
                    }

                    @Override
                    public void onPartialResult(int requestId, int current, int total, boolean finished, boolean cached, JsonObject response) {

                    }
                },
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void addMemberListener(MemberChangeListener listener) {
        memberListeners.add(listener);
    }

    public void notifyMemberCountChanged(final int numOfMemberChanged) {
        // Listeners always run through the UI-thread helper, even when this is called from a
        // background thread. Null entries are skipped.
        ThreadUtils.runOnUiThreadImmediate(new Runnable() {
            @Override
            public void run() {
                for (MemberChangeListener cl : memberListeners) {
                    if (cl != null) {
                        cl.onMemberCountChanged(numOfMemberChanged);
                    }
                }
            }
        });
    }

    /**
     * Maps each member's playerId to its list of roles. Example: members [{playerId:"p1",
     * roles:["owner","member"]}] gives {p1=[owner, member]}. A repeated playerId keeps the roles
     * of its last entry.
     */
    public final Map<String, List<String>> parseMemberRoles(JsonObject response) {
        Map<String, List<String>> map = new HashMap<>();
        JsonObject data = response.getAsJsonObject("data");
        // A response without "data" yields an empty map. When "data" is present, its members array
        // and each member's roles and playerId are read without checks.
        if (data == null) {
            return map;
        }
        JsonArray members = data.getAsJsonArray("members");
        for (int i = 0; i < members.size(); i++) {
            JsonObject m = members.get(i).getAsJsonObject();
            JsonArray roles = m.get("roles").getAsJsonArray();
            List<String> r = new ArrayList<>();
            for (int j = 0; j < roles.size(); j++) {
                r.add(roles.get(j).getAsString());
            }
            map.put(m.get("playerId").getAsString(), r);
        }
        return map;
    }

    /**
     * Loads the members of the club from getCurrentClubId, turns them into a role map, stores it
     * on currentClub when one is set, then hands the same map to the callback.
     */
    public void fetchMemberRoles(final RolesCallback callback) {
        final WFUser currentUser = ServiceRegistry.getUserManager().getCurrentUser();
        if (currentUser == null) {
            if (callback != null) {
                callback.onError(ServiceErrorCode.InternalClientError, "Missing current user object", null);
            }
            return;
        }
        ServiceRegistry.getGuildService().getGuildMembers(
                ChessApplication.getInstance(),
                getCurrentClubId(),
                null,
                new ServiceRequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(int requestId, JsonObject response) {
                        Map<String, List<String>> membersToRoles = parseMemberRoles(response);
                        if (getCurrentClub() != null) {
                            getCurrentClub().setMemberRoles(membersToRoles);
                        }
                        callback.onRolesLoaded(membersToRoles);
                    }

                    @Override
                    public void onError(int requestId, ServiceErrorCode errorCode, String msgKey) {
                        callback.onError(errorCode, msgKey, null);
                    }

                    @Override
                    public void onPartialResult(int requestId, int current, int total, boolean finished, boolean cached, JsonObject response) {

                    }
                },
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Same as syncClubExtendedData with no callback: currentClub and the extended data update, but
     * nobody is told.
     */
    public void refreshClubData() {
        syncClubExtendedData(null);
    }

    /**
     * Only created when the create request had a callback, so both methods call it without a null
     * check.
     */
    private static class ClubCreateListener implements CompletionCallback {

        private final ClubCreateCallback createCallback;

        ClubCreateListener(ClubCreateCallback createCallback) {
            this.createCallback = createCallback;
        }

        @Override
        public void onComplete() {
            // The club is reported first. Then, if both the club and the user exist, postClubEvent
            // gets the club id as the channel id and the player's account id as the action.
            createCallback.callback.onClubLoaded(createCallback.clubManager.currentClub);
            if (createCallback.clubManager.currentClub != null && createCallback.user != null) {
                createCallback.clubManager.postClubEvent(Long.toString(createCallback.clubManager.currentClub.getId()),
                        createCallback.user.getMeldelixAccountId());
            }
        }

        @Override
        public void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject response) {
            createCallback.callback.onError(errorCode, errorMessage, response);
        }
    }

    /**
     * The create response body is not read. The new club comes from reloading the player's club
     * afterwards.
     */
    private static class ClubCreateCallback extends ServiceRequestCallback<JsonObject> {
        private final ClubManager clubManager;
        private final ClubInfoCallback callback;
        private final WFUser user;

        ClubCreateCallback(ClubManager clubManager, ClubInfoCallback callback, WFUser user) {
            this.clubManager = clubManager;
            this.callback = callback;
            this.user = user;
        }

        @Override
        public void onError(int requestId, ServiceErrorCode errorCode, String msgKey) {
            if (callback != null) {
                callback.onError(errorCode, msgKey, null);
            }
        }

        @Override
        public void onPartialResult(int requestId, int current, int total, boolean finished, boolean cached, JsonObject response) {

        }

        @Override
        public void onSuccess(int requestId, JsonObject response) {
            // With a caller waiting, ClubCreateListener reports the reloaded club. Otherwise the
            // reload runs silently through refreshClubData.
            if (callback != null) {
                clubManager.syncClubExtendedData(new ClubCreateListener(this));
            } else {
                clubManager.refreshClubData();
            }
        }
    }

    /**
     * Carries the request arguments so that ConversationCallback can reach the manager,
     * conversation id, action and callback once the reply arrives.
     */
    private static class ConversationTask implements Runnable {
        private final ClubManager clubManager;
        private final String conversationId;
        private final String clubAction;
        private final MembersCallback callback;

        ConversationTask(ClubManager clubManager, String conversationId, String clubAction, MembersCallback callback) {
            this.clubManager = clubManager;
            this.conversationId = conversationId;
            this.clubAction = clubAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            ServiceRegistry.getGuildService().getConversation(ChessApplication.getInstance(), conversationId, clubAction, null, new ConversationCallback(this), ThreadMode.BackgroundThreadCallbackToUI);
        }
    }

    private static class ConversationCallback extends ServiceRequestCallback<JsonObject> {
        private final ConversationTask task;

        ConversationCallback(ConversationTask conversationTask) {
            this.task = conversationTask;
        }

        @Override
        public void onError(int requestId, ServiceErrorCode errorCode, String msgKey) {
            Log.d("error", msgKey);
            // A non-empty error key triggers postClubEvent with the same conversation and action.
            // The error is still reported to the callback afterwards.
            if (!TextUtils.isEmpty(msgKey)) {
                task.clubManager.postClubEvent(task.conversationId, task.clubAction);
            }
            if (task.callback != null) {
                task.callback.onError(errorCode, msgKey, null);
            }
        }

        @Override
        public void onPartialResult(int requestId, int current, int total, boolean finished, boolean cached, JsonObject response) {

        }

        @Override
        public void onSuccess(int requestId, JsonObject response) {
            Log.d("Conversation", response.toString());
            // Without a current club the reply is dropped and the callback is never called.
            if (task.clubManager.getCurrentClub() != null) {
                List<ChessMessage> participants = ChessMessage.listFromJson(response);
                int currentParticipants = task.clubManager.getCurrentClub().getMessageCount();
                // The change is new size minus stored size. Example: stored 5 and a new list of 7
                // gives +2. A stored size of 0 reports 0, so the first load does not count as a
                // change.
                int changedMembers = currentParticipants == 0 ? 0 : participants.size() - currentParticipants;
                // The list is stored before listeners are told, so any listener reading the club
                // sees the new list.
                task.clubManager.getCurrentClub().setMessages(participants);
                task.clubManager.notifyMemberCountChanged(changedMembers);
                if (task.callback != null) {
                    task.callback.onMembersLoaded(participants);
                }
            }
        }
    }

    /**
     * Keeps the query so that ClubSearchCallback can pass it to ChessGuild.listFromJson along with
     * the response.
     */
    private static class ClubSearchTask implements Runnable {
        private final ClubManager clubManager;
        private final String query;
        private final Map filters;
        private final ClubListCallback callback;

        ClubSearchTask(ClubManager clubManager, String query, Map<String, Object> filters, ClubListCallback callback) {
            this.clubManager = clubManager;
            this.query = query;
            this.filters = filters;
            this.callback = callback;
        }

        @Override
        public void run() {
            ServiceRegistry.getGuildService().searchGuilds(ChessApplication.getInstance(), query, filters, new ClubSearchCallback(this), ThreadMode.BackgroundThreadCallbackToUI);
        }
    }

    private static class ClubSearchCallback extends ServiceRequestCallback<JsonObject> {
        private final ClubSearchTask task;

        ClubSearchCallback(ClubSearchTask clubSearchTask) {
            this.task = clubSearchTask;
        }

        @Override
        public void onError(int requestId, ServiceErrorCode errorCode, String msgKey) {
            task.callback.onError(errorCode, msgKey, null);
        }

        @Override
        public void onPartialResult(int requestId, int current, int total, boolean finished, boolean cached, JsonObject response) {

        }

        @Override
        public void onSuccess(int requestId, JsonObject response) {
            // The callback is non-null here because searchClubs returns early without one; the
            // original query is passed along with the response for parsing.
            task.callback.onClubsLoaded(ChessGuild.listFromJson(response, task.query));
        }
    }
}
