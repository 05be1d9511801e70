/*
 * The abstract Application base that each game app extends. On process start, onCreate layers
 * three properties resources over built-in server defaults into the public config fields. It then
 * initializes preferences, analytics, sound, Facebook, the database, the activity registry and the
 * fragment factory in a fixed order, and calls subclass hooks at set points along the way. Static
 * *For(Context) helpers resolve the singleton through fromContext and delegate to overridable
 * instance getters, most of which default to off, zero or null so that a subclass switches
 * features on. The class also starts the ad SDK for a signed-in user, builds support URLs and game
 * result intents, reports session statistics on a background task, and resets the database before
 * restarting the process.
 */
package com.meldelix.chess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.meldelix.core.util.ClientIdUtil;
import com.meldelix.core.util.Log;
import com.meldelix.core.util.SocialUtil;
import com.meldelix.sdk.mobileads.AdTargetingValue;
import com.meldelix.sdk.mobileads.AdsDelegate;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.MeldelixImpressionData;
import com.meldelix.sdk.mobileads.adengine.AdEngineMethodCall;
import com.meldelix.sdk.mobileads.adengine.CompleteActivityListener;
import com.meldelix.sdk.mobileads.auth.ZapAnonymousAuthorization;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.config.EOSContext;
import com.meldelix.sdk.mobileads.config.UserContext;
import com.meldelix.sdk.mobileads.config.ZadeContext;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.sdk.mobileads.model.IncentivizedReward;
import com.meldelix.sdk.mobileads.service.ApiCall;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGwfToken;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.auth.CaptchaActivity;
import com.meldelix.wfframework.ui.chat.ChatActivity;
import com.meldelix.wfframework.ui.common.CoppaTermsOfServiceActivity;
import com.meldelix.wfframework.ui.common.GenericWebViewActivity;
import com.meldelix.wfframework.ui.common.HelpActivity;
import com.meldelix.wfframework.ui.common.LegalActivity;
import com.meldelix.wfframework.ui.common.TermsOfServiceActivity;
import com.meldelix.wfframework.ui.common.UserAccountSupportActivity;
import com.meldelix.wfframework.ui.common.WebsiteActivity;
import com.meldelix.wfframework.ui.contactlist.ContactListActivity;
import com.meldelix.wfframework.ui.facebook.FacebookContactListActivity;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorActivity;
import com.meldelix.wfframework.ui.game.GameActivity;
import com.meldelix.wfframework.ui.gamelist.GameCreateActivity;
import com.meldelix.wfframework.ui.gamelist.GameListActivity;
import com.meldelix.wfframework.ui.gamelist.GameListHelper;
import com.meldelix.wfframework.ui.gamenav.GameNavActivity;
import com.meldelix.wfframework.ui.gamenav.GameNavListActivity;
import com.meldelix.wfframework.ui.launch.MainActivity;
import com.meldelix.wfframework.ui.login.GWFSyncActivity;
import com.meldelix.wfframework.ui.login.UserLoginActivity;
import com.meldelix.wfframework.ui.settings.BlockedUsersActivity;
import com.meldelix.wfframework.ui.settings.OptionsActivity;
import com.meldelix.wfframework.ui.settings.SettingsActivity;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsActivity;
import com.meldelix.wfframework.ui.smsinvite.SmsInviteActivity;
import com.meldelix.wfframework.ui.store.StoreActivity;
import com.meldelix.wfframework.ui.store.StoreOfferActivity;
import com.meldelix.wfframework.ui.user.UserLapsedActivity;
import com.meldelix.wfframework.ui.user.UserSearchActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import de.greenrobot.event.EventBus;

public abstract class WFApplication extends MultiDexApplication implements SessionHooks {
    public static final String TAG = WFApplication.class.getSimpleName();
    /**
     * Shared zero-length array that getXPromoGames returns by default, so isFreeGamesEnabled stays
     * false unless a subclass returns games.
     */
    public static final GameListHelper.XPromoGame[] emptyItems = new GameListHelper.XPromoGame[0];
    /**
     * Assigned in onCreate only after super.onCreate; until then getInstance and every helper that
     * goes through fromContext return null.
     */
    public static WFApplication instance;
    public static boolean ready = false;
    public static ArrayList<Runnable> pendingTasks = new ArrayList<>();
    /**
     * An anonymous listener that overrides nothing, so it relies entirely on the method bodies the
     * ConnectionListener interface itself provides.
     */
    public static GoogleConnectionHandler.ConnectionListener defaultListener = new GoogleConnectionHandler.ConnectionListener() {
    };
    /**
     * The config fields from here to the slot names are filled by loadConfig; each later
     * properties resource replaces only the keys it contains, and the rest keep their earlier
     * values.
     */
    public String adEnginePluginName;
    public String bannerAdSlotName;
    public String gwfProtocol;
    public String gwfAddress;
    public String zapiProtocol;
    public String zapiAddress;
    /**
     * Stays 0 unless some properties layer sets MELDELIX_APP_ID; startAds turns it into the ad app
     * id string.
     */
    public int meldelixAppId;
    public String facebookAppId;
    public String gameName;
    public String gameType;
    public String gameAcronym;
    public String licensePublicKey;
    /**
     * Holds the salt as raw bytes; loadConfig accepts it only when it is exactly 20 bytes long.
     */
    public byte[] licenseSalt;
    public String pushNotificationSender;
    public String incentivizedAdSlotName;
    public String inlineXpromoAdSlotName;
    public String interstitialAdSlotName;
    public String prestitialAdSlotName;

    /**
     * Copies the signed-in user's identity into an ad UserContext. The decimal user id serves as
     * both the GWF id and the app network id. A Facebook id and token are set only for a valid
     * Facebook id; otherwise the id is cleared explicitly. Auth info needs both an account id and
     * a stored token, but the player id needs only the account id. For example, account "123" with
     * no stored token gives player id "123" and no auth info.
     */
    public static void populateUserContext(WFUser lCurrentUser, UserContext lUserContext) {
        String lUserIdDecimalStr = Long.toString(lCurrentUser.getUserId());

        // GWF token attributes
        lUserContext.setGwfId(lUserIdDecimalStr);
        lUserContext.setGwfToken(lCurrentUser.getEncodedAuthentication());

        // Network attributes
        lUserContext.setAppNetworkUserId(lUserIdDecimalStr);

        // Facebook Attributes
        if (lCurrentUser.hasValidFacebookId()) {
            lUserContext.setFacebookId(lCurrentUser.getFacebookId());
            lUserContext.setFacebookToken(Analytics.getFacebookManager().getAccessToken());
        } else
            lUserContext.setFacebookId(null);

        // Meldelix Account Attributes
        String lAccountId = lCurrentUser.getMeldelixAccountId();
        // The account token comes from shared preferences under a fixed key; when it is absent the
        // result is null, which TextUtils.isEmpty treats as empty, so no auth info is set.
        String lAuthToken = Analytics.getPreferences().getString("PRBVENTQUEST", null);
        if (!TextUtils.isEmpty(lAccountId) && !TextUtils.isEmpty(lAuthToken)) {
            String snId = SocialUtil.SNID.GamesWithFriends.toString();
            lUserContext.setUserAuthInfo(snId, lAccountId, lAuthToken);
        }

        // Catch all
        if (!TextUtils.isEmpty(lAccountId)) {
            lUserContext.setPlayerId(lAccountId);
        }
    }

    /**
     * Returns the application instance. A null context is reported to the error reporter; a context whose
     * application isn't a WFApplication causes an IllegalStateException.
     *
     * @param pContext
     * @return
     */
    public static WFApplication fromContext(Context pContext) {
        // A null context is only logged and reported, never thrown. The method still returns the
        // static singleton, which is null if this runs before onCreate.
        if (pContext == null) {
            // The inner try covers failures of the diagnostic itself, such as getInstance() still
            // being null, so that such a failure is reported instead of escaping to the caller.
            try {
                String contextInfo = String.format("Encountered null context, className=%s, packageInfo=%s", getInstance().getApplicationInfo().className, getInstance().getApplicationInfo().packageName);
                ErrorReporter.getInstance().log(contextInfo);
                ErrorReporter.getInstance().report(new IllegalStateException("Encountered null context for application validation"));
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        } else {
            // Checks the application context, so an Activity or Service context passes whenever
            // the manifest's application class is a WFApplication subclass.
            Context lAppContext = pContext.getApplicationContext();
            if (!(lAppContext instanceof WFApplication))
                throw new IllegalStateException("The Application '" + lAppContext + "' isn't a WFApplication; verify that the manifest is correct");
        }
        // Both branches return the static singleton, not the context's own application object.
        return WFApplication.getInstance();
    }

    /**
     * Returns the two character language code of the default locale for the supported languages.
     *
     * @return The locale code. It can be null.
     */
    public static String getLocaleCode() {
        // Maps the default locale's language onto the six languages the app supports and returns
        // null for any other, such as "fr". buildContactUsParams then omits the locale parameter.
        String lLocaleCode = null;
        Locale lLocale = Locale.getDefault();
        if (lLocale != null) {
            lLocaleCode = lLocale.getLanguage();

            if (lLocaleCode != null) {
                if (Locale.GERMAN.getLanguage().equals(lLocaleCode))
                    return "de";
                // A substring test rather than an equality test, so any language code containing
                // "es" maps to "es", not only an exact "es".
                if (lLocaleCode.contains("es")) {
                    return "es";
                }
                if (Locale.ENGLISH.getLanguage().equals(lLocaleCode))
                    return "en";
                if ("tr".equals(lLocaleCode))
                    return "tr";
                if ("ru".equals(lLocaleCode))
                    return "ru";
                if ("pt".equals(lLocaleCode))
                    return "pt";
            }
        }
        return null;
    }

    /**
     * Binds each screen role in the ActivityRegistry to a concrete class, with GameActivity
     * filling both the game and the game-entry roles. onCreate runs this before the fragment
     * factory is set, and restartApp later reads the main class from the registry.
     */
    public static void registerActivities() {
        ActivityRegistry lRegistry = ActivityRegistry.getInstance();
        lRegistry.setMainActivity(MainActivity.class);
        lRegistry.setGameActivity(GameActivity.class);
        lRegistry.setOptionsActivity(OptionsActivity.class);
        lRegistry.setSettingsActivity(SettingsActivity.class);
        lRegistry.setUserAccountSettingsActivity(UserAccountSettingsActivity.class);
        lRegistry.setGameEntryActivity(GameActivity.class);
        lRegistry.setChatActivity(ChatActivity.class);
        lRegistry.setGameListActivity(GameListActivity.class);
        lRegistry.setGameCreateActivity(GameCreateActivity.class);
        lRegistry.setHelpActivity(HelpActivity.class);
        lRegistry.setLegalActivity(LegalActivity.class);
        lRegistry.setTermsOfServiceActivity(TermsOfServiceActivity.class);
        lRegistry.setCoppaTermsOfServiceActivity(CoppaTermsOfServiceActivity.class);
        lRegistry.setUserAccountSupportActivity(UserAccountSupportActivity.class);
        lRegistry.setWebsiteActivity(WebsiteActivity.class);
        lRegistry.setLoginActivity(UserLoginActivity.class);
        lRegistry.setUserSearchActivity(UserSearchActivity.class);
        lRegistry.setContactListActivity(ContactListActivity.class);
        lRegistry.setFacebookContactsActivity(FacebookContactListActivity.class);
        lRegistry.setUnifiedFriendSelectorActivity(UnifiedFriendSelectorActivity.class);
        lRegistry.setGwfSyncActivity(GWFSyncActivity.class);
        lRegistry.setGenericWebActivity(GenericWebViewActivity.class);
        lRegistry.setUserLapsedActivity(UserLapsedActivity.class);
        lRegistry.setStoreActivity(StoreActivity.class);
        lRegistry.setStoreOfferActivity(StoreOfferActivity.class);
        lRegistry.setGameNavListActivity(GameNavListActivity.class);
        lRegistry.setGameNavActivity(GameNavActivity.class);
        lRegistry.setSmsInviteActivity(SmsInviteActivity.class);
        lRegistry.setBlockedUsersActivity(BlockedUsersActivity.class);
        lRegistry.setCaptchaActivity(CaptchaActivity.class);
        lRegistry.setGiftInboxActivity(com.meldelix.wfframework.ui.gifts.GiftInboxActivity.class);
    }

    /**
     * Schedules the main activity to start shortly after, then kills the current process so that
     * the app comes back with fresh state.
     */
    public static void restartApp() {
        Class<?> lActivityClass = ActivityRegistry.getInstance().getMainClass();
        Context lContext = getInstance();

        if (lActivityClass != null && lContext != null) {
            Intent lInntent = new Intent(lContext, lActivityClass);
            // The request code is fixed. FLAG_CANCEL_CURRENT replaces any restart intent still
            // pending from an earlier call, and FLAG_IMMUTABLE is required for PendingIntents on
            // recent Android versions.
            PendingIntent lPendingIntent = PendingIntent.getActivity(lContext, 70703, lInntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // RTC means the alarm fires at the wall-clock time without waking the device.
            AlarmManager lAlarmManager = (AlarmManager) lContext.getSystemService(Context.ALARM_SERVICE);
            // Fire the intent 100 ms later
            lAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, lPendingIntent);
        }

        // Always kill the process
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Every *For helper below goes through fromContext, so a null context still reaches the
     * singleton after being reported, while a context whose application is not a WFApplication
     * throws.
     */
    public static String getAppDisplayNameFor(Context pContext) {
        return fromContext(pContext).getAppDisplayName();
    }

    public static int getThemeIdFor(Context pContext) {
        return fromContext(pContext).getThemeId();
    }

    public static String getHelpUrlFor(Context pContext) {
        return fromContext(pContext).getHelpUrl();
    }

    public static String getLegalUrlFor(Context pContext) {
        return fromContext(pContext).getLegalUrl();
    }

    public static String getTermsOfServiceUrlFor(Context pContext) {
        return fromContext(pContext).getTermsOfServiceUrl();
    }

    /**
     * This one needs no context; it reads the permissions straight from WFAppConfig.
     */
    public static String getFacebookPermissions() {
        return WFAppConfig.getFacebookPermissions();
    }

    public static String getAccountUrlFor(Context pContext, boolean pZapiAuthorizationEnabled) {
        return fromContext(pContext).getAccountUrl(pZapiAuthorizationEnabled);
    }

    public static boolean isReady() {
        return ready;
    }

    public static String getWebsiteUrlFor(Context pContext) {
        return fromContext(pContext).getWebsiteUrl();
    }

    public static String getGwfServerUrlFor(Context pContext) {
        return fromContext(pContext).getGwfServerUrl();
    }

    public static String getSupportUrlFor(Context pContext) {
        return fromContext(pContext).getSupportUrl();
    }

    public static String buildContactUsParamsFor(Context pContext) {
        return fromContext(pContext).buildContactUsParams();
    }

    public static String buildContactUsUrlFor(Context pContext, String pContactUsUrl) {
        return fromContext(pContext).buildContactUsUrl(pContactUsUrl);
    }

    public static String getPrivacyPolicyUrlFor(Context pContext) {
        return fromContext(pContext).getPrivacyPolicyUrl();
    }

    public static boolean isFacebookEnabledFor(Context pContext) {
        return fromContext(pContext).isFacebookEnabled();
    }

    public static String getFeedbackEmailFor(Context pContext) {
        return fromContext(pContext).getFeedbackEmail();
    }

    public static boolean isLapsedUserFlowEnabledFor(Context pContext) {
        return fromContext(pContext).isLapsedUserFlowEnabled();
    }

    public static String getCrossPromoUrlFor(Context pContext) {
        return fromContext(pContext).getCrossPromoUrl();
    }

    public static String getFaqUrlFor(Context pContext) {
        return fromContext(pContext).getFaqUrl();
    }

    public static String getInstallReferrerFor(Context pContext) {
        return fromContext(pContext).getInstallReferrer();
    }

    public static String getPushNotificationSenderFor(Context pContext) {
        return fromContext(pContext).getPushNotificationSender();
    }

    public static AppSku getAppSkuFor(Context pContext) {
        return fromContext(pContext).getAppSku();
    }

    /** The app's SKU as the store and friends code name it (AppSkuVariant has the same constants). */
    public static AppSkuVariant getAppNetworkInfo(Context pContext) {
        // The mapping is by constant name, for example GooglePlayStorePaid to
        // AppSkuVariant.GooglePlayStorePaid. valueOf throws IllegalArgumentException for any name
        // the other enum does not declare.
        return AppSkuVariant.valueOf(getAppSkuFor(pContext).name());
    }

    public static String getCustomUserAgentFor(Context pContext) {
        return fromContext(pContext).getCustomUserAgent();
    }

    public static WFApplication getInstance() {
        return instance;
    }

    /**
     * onCreate writes this value to ClientIdUtil before super.onCreate and before any config is
     * loaded, so an implementation must not depend on loaded properties.
     */
    public abstract int getClientId();

    /** The client id under the name the request and config code use. */
    public int getAppId() {
        return getClientId();
    }

    /** The client id as the game id that the club chat session sends. */
    public int getGameId() {
        return getClientId();
    }

    public String getZapiServerUrl() {
        return zapiProtocol + "://" + zapiAddress;
    }

    public abstract String getAccountUrl(boolean pZapiAuthorizationEnabled);

    public int getMeldelixAppId() {
        return meldelixAppId;
    }

    /**
     * Runs after Log.init but before super.onCreate and before instance is assigned, so
     * getInstance returns null inside this hook.
     */
    public void onPreCreate() {
    }

    public abstract FragmentFactory createFragmentFactory();

    public boolean isSoundEnabled() {
        return true;
    }

    public void handleLaunchIntent(Intent pIntent) {
    }

    public abstract String getWebsiteUrl();

    /** The base of the server's /jumps pages (terms, news, config, upgrade): the game server. */
    public String getOpenUrl() {
        // Relative pages are resolved against the GWF server URL, which comes from the
        // GWF_SERVER_* keys.
        return getGwfServerUrl();
    }

    /** The URL with the SKU query (bundle and version) that the web pages expect. */
    public String buildSkuUrl(String pUrl) {
        // Delegates to buildContactUsUrl, so the result is pUrl followed by "?bundle=…&version=…".
        // pUrl must therefore not already carry a query string.
        return buildContactUsUrl(pUrl);
    }

    /**
     * The URLs that reach here (the help page, the remote config) are built with their SKU query
     * already (buildSkuUrl), so it is not added a second time.
     */
    public static String appendSkuQuery(Context pContext, String pUrl) {
        return pUrl;
    }

    /** The remote config URL; null means the app fetches no config file. */
    public String getCustomKey() {
        return null;
    }

    /**
     * The static entry point for the remote config URL; it goes through fromContext like the other
     * helpers.
     */
    public static String getServerKey(Context pContext) {
        return fromContext(pContext).getCustomKey();
    }

    public String getAppKey() {
        return null;
    }

    /** Email sign-up registers at once, with no username or password step. */
    public boolean isPasswordlessLogin() {
        return false;
    }

    public boolean isQualifierTextEnabled() {
        return false;
    }

    /** The Facebook invite settings: whether the friend list is loaded and the view limits. */
    public boolean isFeatureL() {
        return false;
    }

    /**
     * The minimum, default and maximum values all start at 0, so a subclass that uses them must
     * override all three to get a range.
     */
    public int getMinLevel() {
        return 0;
    }

    public int getDefaultLevel() {
        return 0;
    }

    public int getMaxLevel() {
        return 0;
    }

    /** Further Facebook invite settings: the invite prompt, bulk invites and multi-select, off by default. */
    public boolean isFeatureZ() {
        return false;
    }

    public boolean isFacebookInviteEnabled() {
        return false;
    }

    public boolean isFeatureA() {
        return false;
    }

    /** The view count from which the invite counts as seen too often. */
    public int getStartLevel() {
        return 0;
    }

    /** The most friends one invite dialog offers. */
    public int getRetryCount() {
        return 0;
    }

    /** Resets the local database and user data, then restarts the app. */
    public void resetDatabase() {
        // The restart happens only in resetUserData's success callback; if the database reset
        // fails, the app keeps running.
        resetUserData();
    }

    public boolean hasTelephony() {
        // Asks the PackageManager for the telephony system feature, so tablets without a radio
        // report false.
        return getPackageManager().hasSystemFeature("android.hardware.telephony");
    }

    /** The games the promotion bar offers. */
    public PromotedGame[] getCustomStrings() {
        // Enum values() returns a new array on each call, in declaration order, so callers may
        // modify it freely.
        return PromotedGame.values();
    }

    public GameListHelper.XPromoGame[] getXPromoGames() {
        return emptyItems;
    }

    public GoogleConnectionHandler getGoogleConnectionHandler() {
        return null;
    }

    public boolean isDeferredRound(Intent pIntent) {
        // Reads the extra that buildResultIntent writes; it returns false for a null intent or
        // when the extra is missing.
        return (pIntent != null) && pIntent.getBooleanExtra("DEFERRED_ROUND", false);
    }

    public boolean hasOptionalProvider() {
        // Reflects whatever getOptionalProvider returns, which is null by default, so this is
        // false unless a subclass overrides it.
        return getOptionalProvider() != null;
    }

    public boolean isBannerAdsEnabled() {
        return false;
    }

    public boolean isPrestitialAdsEnabled() {
        return false;
    }

    public boolean isInterstitialAdsEnabled() {
        return false;
    }

    public boolean isAchievementsEnabled() {
        return false;
    }

    public boolean isRematchEnabled() {
        return false;
    }

    /** The rate-me popup; how often it may show is the config's RateMePopupMinIntMillis. */
    public boolean isRateMePopupEnabled() {
        return true;
    }

    public boolean isNudgeEnabled() {
        return false;
    }

    public boolean isFacebookEnabled() {
        return true;
    }

    public boolean isAnyNotificationEnabled() {
        // Both underlying flags default to false, so this stays false until a subclass enables
        // local or push notifications.
        return isLocalNotificationsEnabled() || isPushNotificationsEnabled();
    }

    public boolean isLocalNotificationsEnabled() {
        return false;
    }

    public boolean isIncentivizedAdsEnabled() {
        return false;
    }

    public static boolean isDebugEnabled() {
        // Reads through getInstance without a null check, so it may be called only after onCreate
        // has assigned the instance.
        return getInstance().isDebugMenuEnabled();
    }

    public boolean isDebugMenuEnabled() {
        return false;
    }

    public boolean isInviteEnabled() {
        return true;
    }

    public boolean isCoppaEnabled() {
        return false;
    }

    public boolean isLapsedUserFlowEnabled() {
        return false;
    }

    public boolean isOfflineModeEnabled() {
        return false;
    }

    public boolean isWebViewConfigEnabled() {
        return false;
    }

    public String getAdEnginePluginName() {
        return adEnginePluginName;
    }

    public void onUserLoggedOut() {
    }

    public String getBannerAdSlotName() {
        return bannerAdSlotName;
    }

    public String getIncentivizedAdSlotName() {
        return incentivizedAdSlotName;
    }

    public String getInlineXpromoAdSlotName() {
        return inlineXpromoAdSlotName;
    }

    public String getInterstitialAdSlotName() {
        return interstitialAdSlotName;
    }

    public String getPrestitialAdSlotName() {
        return prestitialAdSlotName;
    }

    /**
     * Created lazily by getAdProvider and kept for the lifetime of the process.
     */
    private DefaultAdProvider adProvider;

    /** Whether the app shows ads of any kind, and so has an ad provider. */
    public boolean hasAdProvider() {
        // True when at least one of the four ad kinds is enabled; with every flag at its false
        // default, the result is false.
        return isBannerAdsEnabled() || isInterstitialAdsEnabled() || isPrestitialAdsEnabled() || isIncentivizedAdsEnabled();
    }

    /**
     * Synchronized so that concurrent first calls create a single provider. It is created on
     * demand even when hasAdProvider is false.
     */
    public synchronized DefaultAdProvider getAdProvider() {
        if (adProvider == null) {
            adProvider = new DefaultAdProvider(this);
        }
        return adProvider;
    }

    /** The analytics the ad provider reports user changes with. */
    public Analytics getAnalyticsProvider() {
        return Analytics.getInstance();
    }

    /** Whether the player sees no ads at all, as after buying the no-ads product. */
    public boolean isAdFree() {
        // Computed purely as the negation of hasAdProvider, so with all four ad flags false, the
        // player counts as ad-free.
        return !hasAdProvider();
    }

    /** Whether the game list starts a sync with the server as soon as it is created. */
    public boolean isSyncOnStartEnabled() {
        return false;
    }

    public void onPreConfigure() {
    }

    public abstract String getCrossPromoUrl();

    public abstract void initGameServices();

    public abstract String getFaqUrl();

    public abstract void initSocialServices();

    public abstract String getPreferencesName();

    public void onPostCreate() {
    }

    /** The start hooks, run in this order by AppInitializer once onCreate has loaded the config and services. */
    public void onAppInit() {
    }

    public void onServicesReady() {
    }

    public void onDataReady() {
    }

    /** The game list has come up for a signed-in user: the day-one notification is armed (once, 24 h after the first time). */
    public void onStartup() {
        // Both flags are passed as false to the game manager's day-one alarm scheduling.
        ServiceRegistry.getGameManager().scheduleDay1Alarm(false, false);
    }

    public void onUiReady() {
    }

    public String getPushNotificationSender() {
        return pushNotificationSender;
    }

    public boolean isGiftingEnabled() {
        return false;
    }

    public abstract String getCoppaUrl();

    public boolean isGameCenterEnabled() {
        return false;
    }

    public abstract String getAppDisplayName();

    public boolean isChatEnabled() {
        return false;
    }

    public abstract String getDatabaseName();

    public abstract String getHelpUrl();

    private GooglePlusHelper googlePlusHelper;

    /** The Google sign-in and friends helper, made and initialized on first use. */
    public GooglePlusHelper getGooglePlusHelper() {
        // Created lazily and without synchronization, so it should be reached from one thread.
        // init runs before the friends listener is attached, so the listener is only set on an
        // initialized helper.
        if (googlePlusHelper == null) {
            googlePlusHelper = new GooglePlusHelper();
            googlePlusHelper.init(this);
            googlePlusHelper.setFriendsListener(ServiceRegistry.getFriendsListener());
        }
        return googlePlusHelper;
    }

    /**
     * An alias that returns the same lazily created helper.
     */
    public GooglePlusHelper getSessionManager() {
        return getGooglePlusHelper();
    }

    public boolean isSmsInviteEnabled() {
        return false;
    }

    public boolean isStoreEnabled() {
        return false;
    }

    public boolean isUserSearchEnabled() {
        return false;
    }

    public boolean isGameNavEnabled() {
        return false;
    }

    public boolean isPlayingNowEnabled() {
        return false;
    }

    public boolean isBlockedUsersEnabled() {
        return false;
    }

    /** Whether the main screen has pages (the clubs tab) that post PageStateHandler events. */
    public boolean isPageStateEnabled() {
        return false;
    }

    /* Game list rows; the framework's defaults, which an app overrides. */

    public boolean isFreeGamesEnabled() {
        // Derived from the promotion list, so with the default empty array the free-games row
        // stays hidden.
        return getXPromoGames().length > 0;
    }

    public boolean isInlineXpromoEnabled() {
        // Becomes true as soon as any properties layer sets MOBILE_ADS_INLINE_XPROMO_AD_SLOT_NAME,
        // with no separate switch.
        return getInlineXpromoAdSlotName() != null;
    }

    public boolean isInstabotEnabled() {
        return false;
    }

    public boolean isDailyChallengeEnabled() {
        return false;
    }

    public boolean isDailyChallengeAvailable() {
        return false;
    }

    /** Missions carry challenges while daily challenges are on. */
    public boolean isChallengesEnabled() {
        // Follows isDailyChallengeEnabled, so turning on daily challenges turns on challenges as
        // well.
        return isDailyChallengeEnabled();
    }

    /** Challenges ordered by date instead of by their order value; off unless an app turns it on. */
    public boolean isDatedChallengesEnabled() {
        return false;
    }

    public boolean isLegalLinkEnabled() {
        return false;
    }

    public boolean isUnifiedFriendSelectorEnabled() {
        return false;
    }

    /** Whether a Facebook invite story names the invited opponent. */
    public boolean isOpponentNameShown() {
        return false;
    }

    public boolean isContactListEnabled() {
        return false;
    }

    public boolean isCaptchaEnabled() {
        return false;
    }

    public boolean isTabletLayout() {
        // The boolean comes from resources, so the answer depends on which resource qualifier
        // matches the device, such as screen width.
        return getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        // Logging is set up first so that every later step, including the subclass hooks, can log.
        Log.init(getApplicationContext(), true);
        onPreCreate();

        // The image loader's disk cache: under the app's cache folder, each file kept two days.
        ImageLoader2.getInstance().init(new java.io.File(getApplicationContext().getCacheDir(), "images"), 172800L);

        // Prepared before the client id is set and long before initAnalyticsManager supplies the
        // real settings.
        AnalyticsManager.prepare();

        // Set clientId at the very start of the app.
        ClientIdUtil.setClientId(getApplicationContext(), Integer.toString(getClientId()));
        // super.onCreate runs after the client id is stored and before the instance is published.
        super.onCreate();
        // From this point on, getInstance and fromContext work; everything above ran without the
        // singleton.
        WFApplication.instance = this;

        // Anything onPreConfigure writes to zapiProtocol or zapiAddress is overwritten by
        // setDefaultZapiServer on the next line, so only the properties files can change those two
        // fields.
        onPreConfigure();
        // set default zapi server address, may be replaced by one of the configuration files.
        setDefaultZapiServer();

        // Three layers are applied in order: default, app, then override. For each key the last
        // file that sets it wins. For example, a default GWF_SERVER_ADDRESS of "a" and an override
        // of "b" end as "b". A missing resource yields null, and loadConfig ignores it.
        loadConfig(loadProperties(getDefaultConfigResourceId()));
        loadConfig(loadProperties(getConfigResourceId()));
        loadConfig(loadProperties(getOverrideConfigResourceId()));

        // Preferences must be ready before anything reads Analytics.getPreferences, including
        // populateUserContext and the ad start code.
        Analytics.getPreferences().init(this, getPreferencesName());
        Analytics.getFeatures().init(this, getPermissionList(), getExtraKeys());

        initAnalyticsManager();

        Analytics.getSoundManager().init(this);
        ServiceLocator.getVibrationInitializer().init(this);

        // Comes after loadConfig because the Facebook app id is one of the loaded properties.
        Analytics.getFacebookManager().init(this, getFacebookAppId(), getFacebookPermissions());

        initSocialServices();

        // The database receives both server URLs, so it must follow config loading; a different
        // URL in a later properties layer would otherwise be missed.
        ServiceRegistry.getDatabaseService().init(this, getDatabaseName(), getGameType(), getGwfServerUrl(), getZapiServerUrl());
        ServiceLocator.getAssetPatcher().init(this);
        ServiceLocator.getAssetPatcher().addObserver(new ProgressNotifier());

        registerActivities();
        // The fragment factory comes from the subclass and is installed only after the activity
        // registry has been filled.
        FragmentFactory.setInstance(this.createFragmentFactory());

        // Game services start after the database and the registry are in place.
        initGameServices();

        onPostCreate();

        // Initialize the sfx service with the persisted volume
        Analytics.getSoundManager().setSoundVolume(((float) ServiceRegistry.getUserManager().getPreferences().getSoundEffectsVolume()) / 100f);
        Analytics.getSoundManager().setMusicVolume(((float) ServiceRegistry.getUserManager().getPreferences().getMusicVolume()) / 100f);

        ServiceRegistry.getSocialService().init();

        WFUserPreferences lUserPreferences = ServiceRegistry.getPreferencesService().getUserPreferences();
        // Set once, on the first launch; afterwards the flag stays true.
        if (!lUserPreferences.isFreshInstallCompleted()) {
            lUserPreferences.setFreshInstallCompleted(true);
        }

        ServiceRegistry.getUserManager().getPreferences().markInstallTimeAsNeeded();
    }

    @Override
    public void onConfigurationChanged(Configuration pNewConfig) {
        super.onConfigurationChanged(pNewConfig);
        // Forwards the change to the user manager after the framework has applied it.
        ServiceRegistry.getUserManager().onConfigurationChanged();
    }

    public void initAnalyticsManager() {
        // Passes the client id, the ad app id and the GWF server URL as resolved from the loaded
        // config, so this must run after loadConfig.
        AnalyticsManager.init(this, ServiceRegistry.getAnalyticsService(), this, getClientId(), getMeldelixAppId(), getGwfServerUrl());
    }

    /**
     * Properties.load reads key=value lines. Any failure, including a missing resource id, yields
     * null instead of an exception, and the stream is closed in finally on both paths.
     */
    public final Properties loadProperties(int pResourceId) {
        InputStream lInputStream = null;
        try {
            lInputStream = getResources().openRawResource(pResourceId);
            Properties retVal = new Properties();
            retVal.load(lInputStream);
            return retVal;
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(lInputStream);
        }
    }

    /**
     * getProperty with the current field as its default leaves a field unchanged when the key is
     * absent, which is what lets later resources override only selected keys.
     */
    public void loadConfig(Properties pProperties) {
        if (pProperties == null) {
            return;
        }
        gwfProtocol = pProperties.getProperty("GWF_SERVER_PROTOCOL", gwfProtocol);
        gwfAddress = pProperties.getProperty("GWF_SERVER_ADDRESS", gwfAddress);
        zapiProtocol = pProperties.getProperty("ZAPI_SERVER_PROTOCOL", zapiProtocol);
        zapiAddress = pProperties.getProperty("ZAPI_SERVER_ADDRESS", zapiAddress);
        facebookAppId = pProperties.getProperty("FACEBOOK_APP_ID", facebookAppId);
        gameName = pProperties.getProperty("GAME_NAME", gameName);
        gameType = pProperties.getProperty("GAME_TYPE", gameType);
        gameAcronym = pProperties.getProperty("GAME_ACRONYM", gameAcronym);
        if (pProperties.containsKey("MELDELIX_APP_ID")) {
            // parseInt throws NumberFormatException for a non-numeric value, and nothing here
            // catches it, so a bad value stops onCreate.
            meldelixAppId = Integer.parseInt(pProperties.getProperty("MELDELIX_APP_ID"));
        }
        licensePublicKey = pProperties.getProperty("GOOGLE_PLAY_LICENSE_VERIFICATION_LIBRARY_PUBLIC_KEY", licensePublicKey);
        String lSalt = pProperties.getProperty("GOOGLE_PLAY_LICENSE_VERIFICATION_LIBRARY_SALT");
        if (lSalt != null) {
            // getBytes uses the platform's default charset, UTF-8 on Android, so the check counts
            // bytes: 20 ASCII characters pass, but fewer characters that include non-ASCII ones
            // can also reach 20 bytes.
            licenseSalt = lSalt.getBytes();
            if (licenseSalt.length != 20) {
                // The exception propagates out of onCreate, so a salt of the wrong length stops
                // app startup.
                throw new IllegalArgumentException("GOOGLE_PLAY_LICENSE_VERIFICATION_LIBRARY_SALT must have a byte length of 20!");
            }
        }
        if (pProperties.containsKey("PUSH_NOTIFICATION_SENDER")) {
            pushNotificationSender = pProperties.getProperty("PUSH_NOTIFICATION_SENDER");
        }
        adEnginePluginName = pProperties.getProperty("MOBILE_ADS_ADENGINE_PLUGIN_NAME", adEnginePluginName);
        bannerAdSlotName = pProperties.getProperty("MOBILE_ADS_BANNER_AD_SLOT_NAME", bannerAdSlotName);
        inlineXpromoAdSlotName = pProperties.getProperty("MOBILE_ADS_INLINE_XPROMO_AD_SLOT_NAME", inlineXpromoAdSlotName);
        interstitialAdSlotName = pProperties.getProperty("MOBILE_ADS_INTERSTITIAL_AD_SLOT_NAME", interstitialAdSlotName);
        prestitialAdSlotName = pProperties.getProperty("MOBILE_ADS_PRESTITIAL_AD_SLOT_NAME", prestitialAdSlotName);
        incentivizedAdSlotName = pProperties.getProperty("MOBILE_ADS_INCENTIVIZED_AD_SLOT_NAME", incentivizedAdSlotName);
        // The ads' service (the ad engine's calls); absent, the calls keep their base.
        ApiCall.setDefaultURL(pProperties.getProperty("MOBILE_ADS_API_URL"));
    }

    /** The ads have started: the game list shown now makes its banner. */
    public void onAdsStarted() {
        // Posts the ads manager instance on the default EventBus; only subscribers to that type
        // react, such as a game list that is currently shown.
        EventBus.getDefault().post(MeldelixAdsManager.getInstance());
    }

    @Override
    public void reportException(Exception e) {
        // SessionHooks entry point; all reports go to the shared ErrorReporter.
        ErrorReporter.getInstance().report(e);
    }

    @Override
    public void onSessionEnd() {
    }

    public final void clearSession() {
        // Drops the cached token and the stored session cookie, which leaves the next server call
        // without a session.
        TokenManager.getInstance().clearToken();
        ServiceRegistry.getUserManager().getPreferences().setUserSessionCookie(null);
    }

    @Override
    public void onSessionStart() {
        // Runs on a BackgroundTask because both steps query the database and the PackageManager;
        // move reminders are logged before the session data.
        new BackgroundTask<Void, Void>() {

            @Override
            public Void doInBackground(Void... pParams) {
                notifyMoveReminders();

                // Report the session data
                reportSessionData();

                return null;
            }
        }.execute(new Void[0]);
    }

    @Override
    public void onFirstStart() {
    }

    public int getMinPlayerCount() {
        return 1;
    }

    /**
     * Sets RESULT_OK with the built intent only when pResult is true. It returns true only when
     * the result is OK and a session exists that is not a deferred round; for example, pResult
     * false sets nothing and returns false.
     */
    public boolean finishWithResult(Activity pActivity, boolean pResult, GameSession pGameSession) {
        boolean lNotDeferred = false;
        if (pResult) {
            pActivity.setResult(Activity.RESULT_OK, WFApplication.getInstance().buildResultIntent(pGameSession));

            if ((pGameSession != null) && !pGameSession.isDeferredRound())
                lNotDeferred = true;
        }
        return lNotDeferred;
    }

    /**
     * GAME_CREATED is always set. The deferred-round extras are added only when the feature is
     * enabled and the session is deferred. The opponent name comes from the game manager's current
     * game, not from pGameSession. isDeferredRound and getOpponentName read these extras back.
     */
    public Intent buildResultIntent(GameSession pGameSession) {
        Intent lIntent = new Intent();
        lIntent.putExtra("GAME_CREATED", true);

        if (isDeferredRoundEnabled()) {
            if ((pGameSession != null) &&
                pGameSession.isDeferredRound()) {
                lIntent.putExtra("DEFERRED_ROUND", true);
                GameSession lDeferredSession = ServiceRegistry.getGameManager().getCurrentGame();
                String lOpponentName = null;
                if ((lDeferredSession != null) &&
                    (lDeferredSession.getOpponent() != null)) {
                    lOpponentName = lDeferredSession.getOpponent().getDisplayName();
                }
                if (lOpponentName != null) {
                    lIntent.putExtra("OPPONENT_NAME", lOpponentName);
                }
            }
        }
        return lIntent;
    }

    public int getMaxPlayerCount() {
        return 2;
    }

    public int getDefaultRoundCount() {
        return 1;
    }

    public int getRoundCount() {
        // Returns the default count unless a subclass overrides one of the two methods.
        return getDefaultRoundCount();
    }

    public int getTutorialVersion() {
        return 0;
    }

    /**
     * The user flow string is stored under the appClient.version targeting key; startAdsManager
     * passes the app version here. A null user gives a context with no identity fields.
     */
    public final UserContext buildUserContext(String pUserFlow, WFUser pCurrentUser) {
        UserContext lUserContext = new UserContext();
        if (pUserFlow != null) {
            lUserContext.addCustomTargetingParameter("appClient.version",
                new AdTargetingValue(pUserFlow));
        }
        if (pCurrentUser != null)
            populateUserContext(pCurrentUser, lUserContext);

        return lUserContext;
    }

    /**
     * Ads start only for a logged-in user, only when at least one ad kind is enabled, and only
     * while MeldelixAdsManager reports not started, so repeated calls after a start do nothing.
     */
    public void startAds(Context pContext) {
        // Ads start only for a logged-in user, only when at least one ad type is enabled, and only
        // once per process. Once MeldelixAdsManager reports started, later calls do nothing.
        if (ServiceRegistry.getUserManager().isLoggedIn()
            && (isBannerAdsEnabled() || isInterstitialAdsEnabled() || isIncentivizedAdsEnabled() || isPrestitialAdsEnabled())
            && !MeldelixAdsManager.wasStarted()) {
            String lAppId = Integer.toString(getMeldelixAppId());
            // The plugin name must be set before the manager starts, because the ad engine's
            // method calls use it.
            AdEngineMethodCall.setPluginName(getInstance().getAdEnginePluginName());
            AdsDelegate lAdsDelegate = new AdsDelegate() {
                @Override
                public void processCredit(IncentivizedCredit pCredit) {
                    // The credit is logged before the started check, so it is recorded even if the
                    // manager is no longer running.
                    Analytics.getTracker().logAdCreditEvent("ad_tracking", "w2eCredit", "zade", pCredit.getImpressionId(),
                        Analytics.getPreferences().getAppVersion(), pCredit.getAdSlotName(), null, "11.0.0", true);
                    if (!MeldelixAdsManager.wasStarted()) {
                        return;
                    }
                    // pContext is cast to Activity, so startAds must be called with an Activity
                    // context whenever incentivized credits can arrive; any other context fails
                    // here with a ClassCastException.
                    MeldelixAdsManager.completeActivity((Activity) pContext, pCredit, new CompleteActivityListener() {
                        @Override
                        public void onCompleteActivityFailure(String pErrorCode, String pErrorMsg) {
                            Log.d(getClass().getSimpleName(), "complete activity failure");
                            ErrorReporter.getInstance().log("W2E: ZADE Complete Activity failed");
                        }

                        @Override
                        public void onCompleteActivitySuccess(IncentivizedReward pReward) {
                            Log.d(getClass().getSimpleName(), "complete activity success");
                            // The credit is marked processed only on success; a failure is only
                            // logged, so the credit is not acknowledged.
                            MeldelixAdsManager.onProcessedCredit(pCredit);
                        }
                    });
                }

                @Override
                public void sessionStartFailure(String pErrorCode, String pErrorMsg) {
                    Analytics.getTracker().logAdStatusEvent("ad_tracking", "initialize", "zade", "failure",
                        Analytics.getPreferences().getAppVersion(), null, "11.0.0", false);
                }

                @Override
                public void sessionStartSuccessful(String pSessionId, String pMessage) {
                    Analytics.getTracker().logAdStatusEvent("ad_tracking", "initialize", "zade", "successful",
                        Analytics.getPreferences().getAppVersion(), null, "11.0.0", false);
                    // This is only reached with a current user, once the ads manager has started.
                    onAdsStarted();
                }

                @Override
                public void didTrackImpression(@NonNull MeldelixImpressionData pData) {
                }

                @Override
                public void didTrackImpressionData(MeldelixImpressionData pData) {
                }

                @Override
                public void mediatorSdkInitializationFinished(String pMediator, String pMessage) {
                }
            };
            // With no current user, nothing starts, even though the logged-in check passed.
            WFUser lCurrentUser = ServiceRegistry.getUserManager().getCurrentUser();
            if (lCurrentUser != null) {
                // The ads manager is started before the token request, because the token callback
                // writes into MeldelixAdsManager's user context.
                startAdsManager(lAppId, lCurrentUser, lAdsDelegate, pContext);
                TokenManager.getInstance().requestToken(new TokenManager.TokenCallback() {
                    @Override
                    public void onSuccess(WFGwfToken pToken) {
                        String lGameToken = pToken.getGameToken();
                        long lZid = pToken.getZid();
                        // An empty game token leaves the auth info that populateUserContext may
                        // already have set. The user id is written in decimal form.
                        if (!TextUtils.isEmpty(lGameToken)) {
                            MeldelixAdsManager.getZadeContext().getUserContext()
                                .setUserAuthInfo(SocialUtil.SNID.GamesWithFriends.toString(), Long.toString(lZid), lGameToken);
                        }
                    }

                    @Override
                    public void onError(ServiceErrorCode pError, String pErrorMsg) {
                    }
                });
            }
        }
    }

    /**
     * Builds the user context from the app version and the user, attaches an EOS context carrying
     * a fixed app name and the version, and starts the manager with development mode turned off.
     */
    public final void startAdsManager(String pAppId, WFUser pCurrentUser, AdsDelegate pAdsDelegate, Context pContext) {
        ClientConfigOptions lOptions = new ClientConfigOptions();
        lOptions.setDevelopmentModeEnabled(false);
        UserContext lUserContext = buildUserContext(Analytics.getPreferences().getAppVersion(), pCurrentUser);
        EOSContext lEosContext = new EOSContext();
        lEosContext.addAttribute("name", "Boggle With Friends");
        lEosContext.addAttribute("version", Analytics.getPreferences().getAppVersion());
        ZadeContext.ZadeContextBuilder lBuilder = new ZadeContext.ZadeContextBuilder(lUserContext);
        lBuilder.setEOSContext(lEosContext);
        MeldelixAdsManager.start(pContext, lBuilder.build(), ZapAnonymousAuthorization.getSharedInstance(pAppId), pAppId,
            getClientId(), pAdsDelegate, lOptions, null, Analytics.getPreferences().getAppVersion());
    }

    /**
     * Logs one SKU count per session, with the version name, a device label such as "Brand Model"
     * built from Build.BRAND and Build.MODEL, and the OS release. Any failure is only logged.
     */
    public final void reportSessionData() {
        try {
            Log.i(TAG, "Reporting once a session data");
            PackageInfo lPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String lDevice = Build.BRAND + " " + Build.MODEL;
            Analytics.getTracker().logCount("SKU", "1", lPackageInfo.versionName, lDevice, Build.VERSION.RELEASE, null, null);
        } catch (Exception e) {
            Log.w(TAG, "Error loading once at startup data" + e, e);
        }
    }

    public void resetUserData() {
        // The DbReset flag is written before the asynchronous reset begins, so it stays true even
        // if the reset fails.
        Analytics.getPreferences().putBoolean("DbReset", true);
        ServiceRegistry.getDatabaseService().resetDatabase(new ServiceCallback<Void>() {
            // On success the session is cleared and the first-time experience is marked done
            // before the restart, so the restarted app skips onboarding.
            public void onComplete(Void pResult) {
                clearSession();
                ServiceRegistry.getPreferencesService().getUserPreferences().setFirstTimeUserExperienceCompletedAndCommit(true);
                WFApplication.restartApp();
            }

            public void onError(ErrorCode pError, String pErrorMsg) {
                // On failure nothing is restarted or cleared; only the log records it.
                Log.e(TAG, "DB Reset Failed when attempting to clear user data");
            }
        });
    }

    public void loadExperiments(String pZapiToken) {
        // The set is copied into a list because the remote call takes a list; the order follows
        // the set's iteration order.
        Set<String> lExperimentNames = WFAppConfig.PRE_AUTH_EXPERIMENT_NAMES;
        List<String> lExperimentNamesList = new ArrayList<>(lExperimentNames.size());
        lExperimentNamesList.addAll(lExperimentNames);

        ServiceRegistry.getRemoteService().getUserScores(this, pZapiToken,
            lExperimentNamesList,
            new ResponseCallback2<Map<String, Integer>>() {
                @Override
                public void handleResult(int pTransactionId, Map<String, Integer> experimentVariants) {
                    // Only a non-empty map is saved; a null or empty reply leaves any previously
                    // saved variants in place.
                    if ((experimentVariants != null) && (experimentVariants.size() > 0)) {
                        WFAppConfig.saveExperimentVariants(experimentVariants);
                    }
                }

                @Override
                public void handleError(int pTransactionId, ApiError error, String pErrorMsg) {
                }

                public void onServerError(int pTransactionId, int pGwfError, int pZgError,
                                          boolean pNeedsRelogin, boolean pAgegateNeeded,
                                          Map<String, Integer> pInputParam) {
                }
            }, ThreadMode.BackgroundThread);
    }

    public List<String> getPermissionList() {
        // A new empty list on each call, so callers may add to it without affecting other callers.
        return new ArrayList<>();
    }

    public String getFeedbackEmail() {
        return null;
    }

    public List<String> getExtraKeys() {
        // Defaults to null, not to an empty list; Analytics.getFeatures().init receives this value
        // as it is.
        return null;
    }

    public ExtraProvider getOptionalProvider() {
        return null;
    }

    public ExtraProvider getExtraProvider() {
        // Returns the same object as getOptionalProvider, so overriding that one method changes
        // both.
        return getOptionalProvider();
    }

    public OptionalComponent getOptionalComponent() {
        return null;
    }

    public String getInstallReferrer() {
        return null;
    }

    public void notifyMoveReminders() {
        // Logs how long each visible game has waited since its last move, only for games whose
        // display state is MOVE_USER or MOVE_OPPONENT.
        for (WFGame lGame : ServiceRegistry.getGameManager().getVisibleGames(0)) {
            if (lGame != null && (lGame.getDisplayState() == WFGame.WFGameDisplayState.MOVE_USER
                || lGame.getDisplayState() == WFGame.WFGameDisplayState.MOVE_OPPONENT)) {
                WFMove lLastMove = ServiceRegistry.getGameManager().getMove(lGame.getGameId());
                if (lLastMove == null) {
                    // Games without a stored move are skipped.
                    continue;
                }
                // Integer division truncates to whole minutes; for example, 150,000 ms becomes 2.
                long lMinutes = (System.currentTimeMillis() - lLastMove.getCreatedAt().getTime()) / 1000L / 60L;
                // A negative age, such as a move timestamp later than the device clock, is skipped
                // instead of being logged.
                if (lMinutes < 0L) {
                    continue;
                }
                // The switch only chooses the event label, my_turn or your_turn; each case
                // continues with the next game.
                switch (lGame.getDisplayState()) {
                    case MOVE_USER:
                        Analytics.getTracker().logCount("game_stats", "my_turn", "minutes_since_last_move", null, null,
                            String.valueOf(lMinutes), Long.toString(lGame.getGameId()));
                        continue;
                    case MOVE_OPPONENT:
                        Analytics.getTracker().logCount("game_stats", "your_turn", "minutes_since_last_move", null, null,
                            String.valueOf(lMinutes), Long.toString(lGame.getGameId()));
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Each list must be non-null because it is iterated or passed on. Every id in pGwfFriendList
     * is used both for removing cached games and, in the loop, as the game id whose chat messages
     * are removed. Stale users are evicted before the leaderboard friends are updated.
     */
    public void syncFriendLists(List<Long> pFacebookFriendList, List<Long> pGwfFriendList) {
        ServiceRegistry.getUserCenter().evictStaleUsers(pFacebookFriendList);
        ServiceRegistry.getGameManager().removeCachedGames(pGwfFriendList);
        for (long lGameId : pGwfFriendList) {
            ServiceRegistry.getChatManager().removeGameMessages(lGameId);
        }
        ServiceRegistry.getLeaderboardCenter().updateFriends(pFacebookFriendList);
    }

    public abstract String getLegalUrl();

    public abstract String getTermsOfServiceUrl();

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public String getGwfServerUrl() {
        // Requires GWF_SERVER_PROTOCOL and GWF_SERVER_ADDRESS in some config layer; unset fields
        // are joined as the text "null".
        return gwfProtocol + "://" + gwfAddress;
    }

    public abstract int getDefaultConfigResourceId();

    public String getGameName() {
        return gameName;
    }

    public String getGameType() {
        return gameType;
    }

    public boolean isTutorialEnabled() {
        return false;
    }

    public boolean isLeaderboardEnabled() {
        return false;
    }

    public boolean isDeferredRoundEnabled() {
        return false;
    }

    public boolean isPushNotificationsEnabled() {
        return false;
    }

    public abstract String getSupportUrl();

    public String buildContactUsUrl(String pContactUsUrl) {
        // With game name "Chess", qualifier "Android" and version "1.2", the result is
        // "u?bundle=ChessAndroid&version=1.2"; none of the parts are URL-encoded.
        return pContactUsUrl + "?bundle=" + getGameName() + getAppSku().getAppSkuQualifierString() +
            "&version=" + AppInfo.getVersionName(this);
    }

    public abstract String getPrivacyPolicyUrl();

    /**
     * Every parameter starts with "&", so the result is meant to be appended to a URL that already
     * has a query, such as the output of buildContactUsUrl.
     */
    public String buildContactUsParams() {
        StringBuilder lRetVal = new StringBuilder();
        WFUser lCurrentUser = ServiceRegistry.getUserManager().getCurrentUser();
        boolean isFacebook = lCurrentUser != null && lCurrentUser.hasValidFacebookId();
        Context lContext = WFApplication.getInstance();

        if (lCurrentUser != null) {
            // A Facebook user is identified by the Facebook id, and anyone else by the numeric
            // user id.
            lRetVal.append("&uid=").append(
                isFacebook ? lCurrentUser.getFacebookId() : Long.toString(lCurrentUser.getUserId()));
        }

        lRetVal.append("&isFB=").append(Boolean.toString(isFacebook));
        // Hard code style id
        lRetVal.append("&CsLayoutId=WEB_MOBILE").append("&CsAppTypeId=ANDROID_APP").append("&CsTargetId=CONTACT_US");

        if (lCurrentUser != null) {
            String lDisplayName = lCurrentUser.getDisplayName();
            // The name is split at its last space, so "First Middle Last" gives FirstName "First
            // Middle" and LastName "Last", and a one-word name gives FirstName only. The display
            // name must be non-null here.
            int lPos = lDisplayName.lastIndexOf(" ");
            lRetVal.append("&FirstName=");
            if (lPos == -1) {
                lRetVal.append(Uri.encode(lDisplayName));
            } else {
                lRetVal.append(Uri.encode(lDisplayName.substring(0, lPos)));
                lRetVal.append("&LastName=").append(Uri.encode(lDisplayName.substring(lPos + 1)));
            }
        }

        // The device values are appended without encoding, unlike the name parts above.
        lRetVal.append("&CsDeviceModel=").append(DeviceUtils.getModel());
        lRetVal.append("&ClientOS=").append(DeviceUtils.getOsName());
        lRetVal.append("&ClientOSVersion=").append(DeviceUtils.getOsVersion());
        try {
            PackageManager lPackageManager = lContext.getPackageManager();
            PackageInfo lPackageInfo = lPackageManager.getPackageInfo(lContext.getPackageName(), 0);
            // If the package lookup fails, GameBuildVersion is left out and the rest of the string
            // is kept.
            lRetVal.append("&GameBuildVersion=" + lPackageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        String lLocaleCode = WFApplication.getLocaleCode();
        if (lLocaleCode != null) {
            lRetVal.append("&locale=").append(lLocaleCode);
        }
        return lRetVal.toString();
    }

    /**
     * Returns the OPPONENT_NAME extra only while deferred rounds are enabled; otherwise, or for a
     * null intent, it returns null.
     */
    public String getOpponentName(Intent pIntent) {
        String lRetVal = null;
        if (isDeferredRoundEnabled()) {
            if (pIntent != null) {
                lRetVal = pIntent.getStringExtra("OPPONENT_NAME");
            }
        }
        return lRetVal;
    }

    public String getStoreUrl() {
        InstallationSource lInstallationSource = getAppSku().getInstallationSource();
        if (lInstallationSource == InstallationSource.GooglePlayStore) {
            return "market://details?id="
                + getApplicationContext().getPackageName();
        } else if (lInstallationSource == InstallationSource.AmazonAppstore) {
            return "amzn://apps/android?p="
                + getApplicationContext().getPackageName();
        }
        return null;
    }

    public abstract int getConfigResourceId();

    public abstract int getOverrideConfigResourceId();

    /**
     * Default Zapi Preferences.
     */
    public void setDefaultZapiServer() {
        // Called from onCreate before the properties layers are applied, so the ZAPI_SERVER_* keys
        // in any layer override these values.
        zapiProtocol = "https";
        zapiAddress = "api.vendor.example";
    }

    public abstract AppSku getAppSku();

    public String getCustomUserAgent() {
        return null;
    }

    public boolean isSuggestedFriendsEnabled() {
        return WFAppConfig.isSuggestedFriendsEnabled();
    }

    public boolean isAccountLinkingEnabled() {
        return false;
    }

    public int getThemeId() {
        return 0;
    }

    /**
     * Each SKU pairs the qualifier that buildContactUsUrl appends to the game name with the store
     * that getStoreUrl links to.
     */
    public enum AppSku {
        GooglePlayStoreFree("Android", InstallationSource.GooglePlayStore),
        GooglePlayStorePaid("AndroidPaid", InstallationSource.GooglePlayStore),
        AmazonAppstoreFree("AndroidAmazon", InstallationSource.AmazonAppstore),
        AmazonAppstorePaid("AndroidAmazonPaid", InstallationSource.AmazonAppstore);

        public final String skuQualifier;
        public final InstallationSource installationSource;

        AppSku(String pSkuQualifier, InstallationSource pInstallationSouce) {
            this.skuQualifier = pSkuQualifier;
            this.installationSource = pInstallationSouce;
        }

        public String getAppSkuQualifierString() {
            return skuQualifier;
        }

        public InstallationSource getInstallationSource() {
            return installationSource;
        }

        /**
         * Compares against both Amazon constants; isGoogle does the same for the two Google Play
         * constants.
         */
        public boolean isAmazon() {
            return ((this == AmazonAppstoreFree) || (this == AmazonAppstorePaid));
        }

        public boolean isGoogle() {
            return ((this == GooglePlayStoreFree) || (this == GooglePlayStorePaid));
        }
    }

    /**
     * The two stores a SKU can come from; getStoreUrl returns null for any other source.
     */
    public enum InstallationSource {
        GooglePlayStore,
        AmazonAppstore
    }
}
