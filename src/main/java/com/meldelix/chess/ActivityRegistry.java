/*
 * Keeps one process-wide table that maps each kind of screen to the Activity class that implements
 * it, so shared code can start screens without naming concrete classes. Each named setter and
 * getter is a thin wrapper over setActivity or getActivityClass, which write and read a single
 * HashMap keyed by ActivityKind. A class must be registered before its getter is used, because an
 * unregistered kind yields null. The game screen also carries optional intent flags that
 * createGameIntent applies, and looking up the game-entry class raises a static flag that other
 * code can read.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class ActivityRegistry
{
    /**
     * Created once by the static initializer when the class loads and returned by getInstance, so
     * callers using getInstance all share one table even though the constructor is public.
     */
    public static final ActivityRegistry instance;
    /**
     * Starts false and is set to true by getGameEntryClass. Nothing in this class clears it, so it
     * records whether that getter was ever called during this process. Reading GameEntry through
     * getActivityClass directly leaves it unchanged.
     */
    public static boolean gameEntryRequested;
    /**
     * Flags for the game intent, where -1 means leave the Intent's flags untouched. Any value of
     * zero or more is passed to setFlags, so 0 is applied as an explicit empty flag set.
     */
    public int intentFlags;
    /**
     * Holds at most one class per kind. Registering a kind again replaces the earlier class, and a
     * null class is stored as given, so the matching getter then returns null.
     */
    public final Map<ActivityKind, Class<? extends Activity>> activityClasses;

    public static ActivityRegistry getInstance() {
        return ActivityRegistry.instance;
    }

    public ActivityRegistry() {
        this.intentFlags = -1;
        this.activityClasses = new HashMap<ActivityKind, Class<? extends Activity>>();
        this.intentFlags = -1;
    }

    /**
     * Resets intentFlags to -1, so flags set by an earlier setGameActivityWithFlags call are
     * dropped when the game class is registered again this way.
     */
    public void setGameActivity(final Class<? extends Activity> activityClass) {
        this.setGameActivityWithFlags(activityClass, -1);
    }

    /**
     * Example: registering with Intent.FLAG_ACTIVITY_CLEAR_TOP makes createGameIntent return an
     * intent carrying that flag. Passing any negative value behaves exactly like setGameActivity.
     */
    public void setGameActivityWithFlags(final Class<? extends Activity> activityClass, final int intentFlags) {
        this.setActivity(ActivityKind.Game, activityClass);
        this.intentFlags = intentFlags;
    }

    public void setMainActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.Main, activity);
    }

    public void setGameEntryActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.GameEntry, activity);
    }

    public void setChatActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.Chat, activity);
    }

    public void setLoginActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.Login, activity);
    }

    public void setOptionsActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.Options, activity);
    }

    public void setSettingsActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.Settings, activity);
    }

    public void setUserAccountSettingsActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.UserAccountSettings, activity);
    }

    public void setGameCreateActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.GameCreate, activity);
    }

    public void setHelpActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.Help, activity);
    }

    public void setLegalActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.Legal, activity);
    }

    public void setTermsOfServiceActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.TermsOfService, activity);
    }

    public void setCoppaTermsOfServiceActivity(final Class<? extends Activity> coppaTermsOfServiceClass) {
        this.setActivity(ActivityKind.CoppaTermsOfService, coppaTermsOfServiceClass);
    }

    public void setUserAccountSupportActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.UserAccountSupport, activity);
    }

    public void setWebsiteActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.Website, activity);
    }

    public void setUserSearchActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.UserSearch, activity);
    }

    public void setContactListActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.ContactList, activity);
    }

    public void setGameListActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.GameList, activity);
    }

    public void setFacebookContactsActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.FacebookContacts, activity);
    }

    public void setUnifiedFriendSelectorActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.UnifiedFriendSelector, activity);
    }

    public void setGwfSyncActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.GWFSync, activity);
    }

    public void setStoreActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.Store, activity);
    }

    public void setGenericWebActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.GenericWebActivity, activity);
    }

    public void setUserLapsedActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.UserLapsedActivity, activity);
    }

    public void setFtueActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.FTUE, activity);
    }

    public void setStoreOfferActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.StoreOfferActivity, activity);
    }

    public void setGameNavActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.GameNavActivity, activity);
    }

    public void setGameNavListActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.GameNavListActivity, activity);
    }

    public void setSmsInviteActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.SmsInviteActivity, activity);
    }

    public void setBlockedUsersActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.BlockedUsersActivity, activity);
    }

    public void setCaptchaActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.CaptchaActivity, activity);
    }

    /**
     * Builds an explicit intent for whatever class is registered under Game at call time, so the
     * game class must be registered first. Flags are copied only when intentFlags is zero or more.
     */
    public Intent createGameIntent(final Context context) {
        final Intent intent = new Intent(context, this.getGameClass());
        if (this.intentFlags >= 0) {
            intent.setFlags(this.intentFlags);
        }
        return intent;
    }

    public Class<? extends Activity> getMainClass() {
        return this.getActivityClass(ActivityKind.Main);
    }

    /**
     * Unlike the other getters, this one has a side effect: it sets gameEntryRequested even when
     * no class is registered for GameEntry.
     */
    public Class<? extends Activity> getGameEntryClass() {
        ActivityRegistry.gameEntryRequested = true;
        return this.getActivityClass(ActivityKind.GameEntry);
    }

    public Class<? extends Activity> getGameClass() {
        return this.getActivityClass(ActivityKind.Game);
    }

    public Class<? extends Activity> getChatClass() {
        return this.getActivityClass(ActivityKind.Chat);
    }

    public Class<? extends Activity> getLoginClass() {
        return this.getActivityClass(ActivityKind.Login);
    }

    public Class<? extends Activity> getOptionsClass() {
        return this.getActivityClass(ActivityKind.Options);
    }

    public Class<? extends Activity> getSettingsClass() {
        return this.getActivityClass(ActivityKind.Settings);
    }

    public Class<? extends Activity> getUserAccountSettingsClass() {
        return this.getActivityClass(ActivityKind.UserAccountSettings);
    }

    public Class<? extends Activity> getGameCreateClass() {
        return this.getActivityClass(ActivityKind.GameCreate);
    }

    public Class<? extends Activity> getHelpClass() {
        return this.getActivityClass(ActivityKind.Help);
    }

    public Class<? extends Activity> getLegalClass() {
        return this.getActivityClass(ActivityKind.Legal);
    }

    public Class<? extends Activity> getUserSearchClass() {
        return this.getActivityClass(ActivityKind.UserSearch);
    }

    public Class<? extends Activity> getContactListClass() {
        return this.getActivityClass(ActivityKind.ContactList);
    }

    public Class<? extends Activity> getGameListClass() {
        return this.getActivityClass(ActivityKind.GameList);
    }

    public Class<? extends Activity> getFacebookContactsClass() {
        return this.getActivityClass(ActivityKind.FacebookContacts);
    }

    /**
     * Chooses between two registrations each time it is called. When the application reports the
     * unified friend selector as enabled, it returns the UnifiedFriendSelector class; otherwise it
     * falls back to the FacebookContacts class. Either result is null if that kind was never
     * registered.
     */
    public Class<? extends Activity> getFriendSelectorClass() {
        if (WFApplication.getInstance().isUnifiedFriendSelectorEnabled()) {
            return this.getActivityClass(ActivityKind.UnifiedFriendSelector);
        }
        return this.getFacebookContactsClass();
    }

    /**
     * This getter and the next three return Class<?> rather than Class<? extends Activity>, so
     * callers lose the Activity bound at compile time. The stored value still comes from the same
     * map.
     */
    public Class<?> getStoreClass() {
        return this.getActivityClass(ActivityKind.Store);
    }

    /**
     * There is no named setter for Leaderboard, so this returns null unless that kind was
     * registered through setActivity.
     */
    public Class<?> getLeaderboardClass() {
        return this.getActivityClass(ActivityKind.Leaderboard);
    }

    public Class<?> getUserLapsedClass() {
        return this.getActivityClass(ActivityKind.UserLapsedActivity);
    }

    public Class<?> getFtueClass() {
        return this.getActivityClass(ActivityKind.FTUE);
    }

    public Class<? extends Activity> getGameNavClass() {
        return this.getActivityClass(ActivityKind.GameNavActivity);
    }

    public Class<? extends Activity> getGameNavListClass() {
        return this.getActivityClass(ActivityKind.GameNavListActivity);
    }

    public Class<? extends Activity> getSmsInviteClass() {
        return this.getActivityClass(ActivityKind.SmsInviteActivity);
    }

    public Class<? extends Activity> getBlockedUsersClass() {
        return this.getActivityClass(ActivityKind.BlockedUsersActivity);
    }

    public Class<? extends Activity> getCaptchaClass() {
        return this.getActivityClass(ActivityKind.CaptchaActivity);
    }

    public void setGiftInboxActivity(final Class<? extends Activity> activity) {
        this.setActivity(ActivityKind.GiftInboxActivity, activity);
    }

    public Class<? extends Activity> getGiftInboxActivity() {
        return this.getActivityClass(ActivityKind.GiftInboxActivity);
    }

    /**
     * Common write path for every named setter. A null kind is ignored, so nothing is stored in
     * that case.
     */
    public void setActivity(final ActivityKind activityKind, final Class<? extends Activity> activityClass) {
        if (activityKind == null) {
            return;
        }
        this.activityClasses.put(activityKind, activityClass);
    }

    /**
     * Common read path for every named getter. It returns null both for a null kind and for any
     * kind not yet registered.
     */
    public Class<? extends Activity> getActivityClass(final ActivityKind activityKind) {
        if (activityKind == null) {
            return null;
        }
        return this.activityClasses.get(activityKind);
    }

    static {
        // Runs once at class initialization, before any static access, so getInstance never
        // returns null.
        instance = new ActivityRegistry();
        ActivityRegistry.gameEntryRequested = false;
    }

    /**
     * Keys for the registry. Some kinds lack a named setter (Leaderboard, LeaderDetails, Avatar)
     * or a named getter (TermsOfService, Website, GWFSync and others); those are reached through
     * setActivity or getActivityClass.
     */
    public enum ActivityKind
    {
        Main,
        GameEntry,
        Game,
        Chat,
        Login,
        Options,
        Settings,
        UserAccountSettings,
        GameCreate,
        Help,
        Legal,
        TermsOfService,
        CoppaTermsOfService,
        UserAccountSupport,
        Website,
        UserSearch,
        ContactList,
        GameList,
        FacebookContacts,
        UnifiedFriendSelector,
        GWFSync,
        Store,
        Leaderboard,
        LeaderDetails,
        GenericWebActivity,
        UserLapsedActivity,
        FTUE,
        Avatar,
        StoreOfferActivity,
        GameNavActivity,
        GameNavListActivity,
        SmsInviteActivity,
        BlockedUsersActivity,
        CaptchaActivity,
        GiftInboxActivity
    }
}
