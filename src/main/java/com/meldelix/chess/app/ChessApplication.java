/*
 * Sets up the chess app's Application object: onCreate starts activity tracking, background music,
 * skill ratings, the service registry, device analytics and the PrefsCache, while the onDataReady,
 * onServicesReady, onStartup and onUiReady hooks install activity classes, chess services, the
 * notification service and sounds. Most other overrides give the base WFApplication fixed flags,
 * resource ids and URLs, and buildSkuUrl adds a locale parameter for five languages. Setters
 * update public UI flags, and updateMusicState turns those flags into playMusic or pauseMusic
 * calls. Static members share the active game id list and a session state integer across the
 * process.
 */
package com.meldelix.chess.app;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.meldelix.chess.ChessAchievementManager;
import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.ActivityTracker;
import com.meldelix.chess.AnalyticsTracker;
import com.meldelix.chess.AppConfig;
import com.meldelix.chess.AppInitializer;
import com.meldelix.chess.BackgroundTask;
import com.meldelix.chess.BoardCoords;
import com.meldelix.chess.ChessGameController;
import com.meldelix.chess.ChessLoaderFactory;
import com.meldelix.chess.ChessFragmentFactory;
import com.meldelix.chess.ExceptionHandler;
import com.meldelix.chess.FeatureFlags;
import com.meldelix.chess.ExperimentConfig;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.FriendsListener;
import com.meldelix.chess.GameNavPreview;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.GamePreviewRenderer;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.LeaderboardManager;
import com.meldelix.chess.MaskedProfileDrawer;
import com.meldelix.chess.PrefsCache;
import com.meldelix.chess.PurchaseCenter;
import com.meldelix.chess.PushNotificationHelper;
import com.meldelix.chess.R;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.SkillRatingManager;
import com.meldelix.chess.StoreChecker;
import com.meldelix.chess.StoreConstants;
import com.meldelix.chess.ChessAppConfig;
import com.meldelix.chess.ChessConstants;
import com.meldelix.chess.UserStatsParser;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.notifications.ChessNotificationService;
import com.meldelix.chess.ui.chat.ChessGameChatActivity;
import com.meldelix.chess.ui.friends.ChessUnifiedFriendSelectorActivity;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.chess.ui.gamenav.ChessGameNavActivity;
import com.meldelix.chess.ui.gamenav.ChessGameNavListActivity;
import com.meldelix.chess.ui.launch.ChessMainActivity;
import com.meldelix.chess.ui.launch.FtueActivity;
import com.meldelix.chess.ui.settings.ChessSettingsActivity;
import com.meldelix.chess.ui.smsinvite.ChessSmsInviteActivity;
import com.meldelix.chess.ui.user.ChessUserSearchActivity;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChessApplication extends WFApplication implements PrefsCache.Callback {
    
	/**
	 * Together with settingsOpen and hasDialog, this keeps updateMusicState from pausing the music
	 * while the menu, the settings screen or a dialog is open.
	 */
	public boolean menuOpen;
	public boolean settingsOpen;
	public boolean visible;
	public boolean paused;
	/**
	 * Stored by setMusicEnabled and returned by isMusicEnabled; playMusic decides from the sound
	 * settings instead.
	 */
	public boolean musicEnabled;
    public boolean hasDialog;
	/**
	 * Created in onCreate; MediaPlayer.create returns null when it cannot prepare the resource,
	 * which is why playMusic and pauseMusic test for null.
	 */
	public MediaPlayer backgroundMusic;
	/**
	 * Passed to requestAudioFocus in playMusic; this class never assigns it.
	 */
	public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    
    /**
     * Starts at -1 and is changed only through setSessionState.
     */
    public static int sessionState = -1;

	/*
	 * IDs of the games currently tracked as active
	 */
	public static List<Long> activeGameIds = new ArrayList<Long>();
    public ActivityTracker activityTracker;

	/**
	 * The order matters here: lifecycle callbacks are registered before any activity starts, the
	 * app id is set before ServiceRegistry.initialize, and initAdsSdk runs last with this object
	 * as the PrefsCache callback.
	 */
	@Override
    public void onCreate() {
		super.onCreate();
        AppInitializer.init(this);

        activityTracker = new ActivityTracker();
        registerActivityLifecycleCallbacks(activityTracker);

        backgroundMusic = MediaPlayer.create(getApplicationContext(), R.raw.chess_bg_1);

        SkillRatingManager.getInstance().initialize();

        ServiceRegistry.getAppCenter().setAppId(getMeldelixAppId());
        ServiceRegistry.getUserCenter().enabled = true;

        ServiceRegistry.initialize();

        WFNewAlertDialogFragment.getGlobalStyle().titleSize = 15;
        WFNewAlertDialogFragment.getGlobalStyle().overrideTitleSize = true;
        
        // Report device telephony support
        AnalyticsTracker.analytics().logEvent("device", "telephony", hasTelephony() ? "on" : "off", null, null, null, null);

        // Report device architecture
        String arch = System.getProperty("os.arch");
        // The raw os.arch value goes with the arm or non_arm label, so for example "aarch64" is
        // logged as arm together with that string.
        AnalyticsTracker.analytics().logEvent("device", "architecture", isArmArchitecture() ? "arm" : "non_arm", arch, null, null, null);

        BoardCoords.setExceptionHandler(new ExceptionHandler());

        ChessAppConfig.loadPlayingNowState();

        initAdsSdk();
	}

    @Override
    public void onAppInit() {
        super.onAppInit();
        ChessAppConfig.reset();
    }

    @Override
    public void onDataReady() {
        ActivityRegistry router = ActivityRegistry.getInstance();
        router.setMainActivity(ChessMainActivity.class);
        router.setGameListActivity(ChessGameListActivity.class);
        router.setGameActivity(ChessGameActivity.class);
        router.setGameEntryActivity(ChessGameActivity.class);
        router.setChatActivity(ChessGameChatActivity.class);
        router.setUserSearchActivity(ChessUserSearchActivity.class);
        router.setUnifiedFriendSelectorActivity(ChessUnifiedFriendSelectorActivity.class);
        router.setGameNavListActivity(ChessGameNavListActivity.class);
        router.setGameNavActivity(ChessGameNavActivity.class);
        router.setFtueActivity(FtueActivity.class);
        router.setSmsInviteActivity(ChessSmsInviteActivity.class);
        router.setSettingsActivity(ChessSettingsActivity.class);
    }

    /**
     * Each service is set before it is used: the controller's init and moveStore.init run on the
     * instance installed just above, and the leaderboard repository is set before the leaderboard
     * manager's init is called.
     */
    @Override
    public void onServicesReady() {
        ServiceRegistry.setFriendsListener(new FriendsListener());
        ServiceRegistry.setGameController(new ChessGameController());
        // It replaces the game manager whose tables the database service opened in onCreate.
        ServiceRegistry.getGameController().init(this, getGameType());
        ServiceRegistry.getGameController().moveStore.init(this, getGameType());
        ServiceRegistry.setProfileDrawer(new MaskedProfileDrawer());
        ServiceRegistry.setLoaderFactory(new ChessLoaderFactory());
        ServiceRegistry.setUserStatsParser(new UserStatsParser());
        ServiceRegistry.setAchievementManager(new ChessAchievementManager());
        // The leaderboard screen's repository, on the tables the database service opened in onCreate.
        ServiceRegistry.setLeaderboardManager(ChessSession.getLeaderboardRepository());
        ManagerLocator.getLeaderboardManager().init(this, getGameType());
        ServiceRegistry.setGameNavPreview(new GameNavPreview());
        ManagerLocator.setGameNavigator(new GamePreviewRenderer());
        ServiceRegistry.setPurchaseListener(new PurchaseCenter());
    }

    @Override
    public void onStartup() {
        super.onStartup();
        Intent intent = new Intent(this, ChessNotificationService.class);
        intent.setAction("renotify");
        // The "renotify" action tells ChessNotificationService what to do when
        // PushNotificationHelper starts it.
        PushNotificationHelper.start(this, 0, intent, com.meldelix.chess.PushTarget.Service);
    }

    @Override
    public void onUiReady() {
        // Both the base UI setup and the sound loading run on the background task, so the caller
        // is not blocked while the raw sound resources load.
        BackgroundTask<Void, Void> settingsTask = new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                ChessApplication.super.onUiReady();
                // Each sound is loaded under a numeric id, for example 1001 for game_won and 1005
                // for new_chat.
                AnalyticsTracker.sounds().loadSound(1000, R.raw.game_lost);
                AnalyticsTracker.sounds().loadSound(1001, R.raw.game_won);
                AnalyticsTracker.sounds().loadSound(1003, R.raw.piece_place2);
                AnalyticsTracker.sounds().loadSound(1002, R.raw.piece_pickup2);
                AnalyticsTracker.sounds().loadSound(1004, R.raw.twinkles);
                AnalyticsTracker.sounds().loadSound(1005, R.raw.new_chat);
                return null;
            }
        };
        settingsTask.execute();
    }

    /** The superclass UI setup, which SoundLoadTask runs before it loads the sounds. */
    public static void callSuperStartup(ChessApplication application) {
        application.superOnUiReady();
    }

    /**
     * A super call can only be made from this class's own instance code, so this private wrapper
     * gives the static callSuperStartup a way to reach WFApplication.onUiReady.
     */
    private void superOnUiReady() {
        super.onUiReady();
    }

    /**
     * The PrefsCache results are ignored here; settings such as the prestitial entry are read from
     * PrefsCache each time they are needed.
     */
    @Override
    public void onSuccess(List<ExperimentConfig> result) {}

	@Override
	public void onFailure() {}

    /**
     * Initializes the PrefsCache with both app ids, the AppConfig defaults and keys, and this
     * object as the callback.
     */
    public void initAdsSdk() {
        PrefsCache.getInstance().init(getApplicationContext(), getMeldelixAppId(), getAppId(), false, AppConfig.getDefaults(), this, AppConfig.getKeys());
    }

	@Override
	public boolean isPasswordlessLogin() {
		return ChessAppConfig.isLoginOptimized();
	}

	@Override
	public boolean isPlayingNowEnabled() {
		return ChessAppConfig.isSupported();
	}

	@Override
	public boolean isPrestitialAdsEnabled() {
		// The non-short-circuit & means the cwf_prestitial lookup runs even after no-ads has been
		// bought, and the result is true only when both sides are true.
		return isNotBlocked() & PrefsCache.getBooleanValue(PrefsCache.getInstance().getEntry("cwf_prestitial"), "enabled", false);
	}
	
    /**
     * A true argument builds the market_upgrade jump URL and a false one the force_upgrade URL,
     * and both pass through buildSkuUrl.
     */
    public String getLocaleTag(boolean isGoogleStoreUpgrade) {
        if (isGoogleStoreUpgrade) {
            return buildSkuUrl(getOpenUrl() + "/jumps/market_upgrade");
        } else {
            return buildSkuUrl(getOpenUrl() + "/jumps/force_upgrade");
        }
	}

    @Override
    public String buildSkuUrl(String initialUrl) {
        // The language is matched by prefix; for example, Portuguese gives super.buildSkuUrl(url)
        // + "&locale=pt", and a language such as French gets the base URL without a locale
        // parameter.
        String languageCode = Locale.getDefault().getLanguage();
        String url = initialUrl;

        if (languageCode.startsWith("es")) {
            return super.buildSkuUrl(url) + "&locale=es";
        } else if (languageCode.startsWith("pt")) {
            return super.buildSkuUrl(url) + "&locale=pt";
        } else if (languageCode.startsWith("ru")) {
            return super.buildSkuUrl(url) + "&locale=ru";
        } else if (languageCode.startsWith("de")) {
            return super.buildSkuUrl(url) + "&locale=de";
        } else if (languageCode.startsWith("tr")) {
            return super.buildSkuUrl(url) + "&locale=tr";
        } else {
            return super.buildSkuUrl(url);
        }
    }

	@Override
	public String getAppDisplayName() {
		return getString(R.string.application_name);
	}

	@Override
	public String getLegalUrl() {
		return "http://www.games.example/chesswithfriends/support" + ChessConstants.supportUrlLegal;
	}

	@Override
	public boolean isLegalLinkEnabled() {
		return true;
	}

	@Override
	public String getDatabaseName() {
		return "wf_database.sqlite";
	}

	@Override
	public String getTermsOfServiceUrl() {
		return buildSkuUrl(getOpenUrl() + "/jumps/terms_of_service");
	}

	@Override
	public String getCoppaUrl() {
		// The COPPA terms are section 16 of the terms of service.
		return getTermsOfServiceUrl() + "#section-16";
	}

	@Override
	public String getPrivacyPolicyUrl() {
		return WFAppConfig.getLegalPrivacyLink();
	}

	@Override
	public String getFaqUrl() {
		return getHelpUrl();
	}

	@Override
	public String getAccountUrl(boolean pZapiAuthorizationEnabled) {
		return getSupportUrl();
	}

	@Override
	public String getPreferencesName() {
		// This package name plus "_preferences" is the file name Android uses for an app's default
		// shared preferences.
		return getPackageName() + "_preferences";
	}

	@Override
	public void initSocialServices() {
		// The chess services are installed by onServicesReady, which AppInitializer runs.
	}

	@Override
	public void initGameServices() {
		// The activity classes are registered by onDataReady, which AppInitializer runs.
	}

	@Override
	public String getSupportUrl() {
		return buildSkuUrl("https://support.example/a/chess-with-friends/");
	}

	public String getServerAddress() {
		return "http://games.example/";
	}

	@Override
	public String getHelpUrl() {
		return buildSkuUrl("https://support.example/a/chess-with-friends/");

	}

	@Override
	public String getWebsiteUrl() {
		return buildSkuUrl(getOpenUrl() + "/jumps/news");
	}
	
	public String getShareUrl() {
		return "https://links.example/chess";
	}

	@Override
    public int getClientId() {
        return getResources().getBoolean(R.bool.isTablet) ? 13 : 3;
    }

    /** False on tablets, by the same isTablet resource as the client id. */
    public boolean isPhoneDevice() {
        return !getResources().getBoolean(R.bool.isTablet);
    }

	@Override
	public FragmentFactory createFragmentFactory() {
		return new ChessFragmentFactory();
	}

	@Override
	public int getDefaultConfigResourceId() {
		return R.raw.game;
	}

	@Override
	public int getConfigResourceId() {
		return R.raw.ad;
	}

	@Override
	public int getOverrideConfigResourceId() {
		return R.raw.android;
	}

	@Override
	public boolean isCaptchaEnabled() {
		return false;
	}
    
    @Override
    public boolean isSmsInviteEnabled() {
        return true;
    }

	@Override
	public boolean isStoreEnabled() {
		return true;
	}

	public void setMenuOpen(boolean open) {
		this.menuOpen = open;
	}
	
	public void setSettingsOpen(boolean open) {
		this.settingsOpen = open;
	}
	
	public void setVisible(boolean open) {
		this.visible = open;
	}
	
	public void setHasDialog(boolean hasDialog) {
		this.hasDialog = hasDialog;
	}
	
	/**
	 * Delegates to the ActivityTracker that onCreate registered, so it must not be called before
	 * onCreate has run.
	 */
	public boolean isLifecycleActive() {
		return (activityTracker.isActive());
	}
	
	/**
	 * The condition reduces to paused && !visible. The music pauses only in that state and only
	 * when no menu, settings screen or dialog is open, and in that state with one of them open
	 * nothing changes. Every other state calls playMusic; for example, paused while visible starts
	 * the music again.
	 */
	public void updateMusicState() {
		if (paused && (!visible || !paused)) {
			if (!menuOpen && !settingsOpen && !hasDialog) {
				pauseMusic();
			}
		} else {
			playMusic();
		}
	}
	
	public void setPaused(boolean open) {
		this.paused = open;
	}
	
	public void setMusicEnabled(boolean enabled){
		this.musicEnabled = enabled;
	}
	
	public boolean isMusicEnabled() {
		return musicEnabled;
	}
	
	public void playMusic() {
		AudioManager audioMan = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		
		// Together these conditions mean music starts only when the player exists, is not already
		// playing, and no other app's music is active on the device.
		if(backgroundMusic != null &&
		   !backgroundMusic.isPlaying() &&
		   (backgroundMusic.isPlaying() || !audioMan.isMusicActive())){
			int result = audioMan.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			
			// Start only if sound is on and audio focus was granted
			if (AnalyticsTracker.sounds().isSoundAllowed() && result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				// The stored music volume is on a 0 to 100 scale and is divided by 100 to give
				// MediaPlayer's 0 to 1 range; for example, 40 becomes 0.4 on both channels.
				float volume = ServiceRegistry.getUserCenter().getUserPreferences().getMusicVolume() / 100f;
				if (backgroundMusic != null) {
					backgroundMusic.setVolume(volume, volume);
					backgroundMusic.setLooping(true);
					backgroundMusic.start();
				}
			}
		}
	}
	
	public void pauseMusic() {
        if (backgroundMusic != null && backgroundMusic.isPlaying()) {
            backgroundMusic.pause();
        }
	}

	@Override
	public int getMaxLevel() {
		return 0;
	}

	@Override
	public int getDefaultLevel() {
		return 0;
	}

	public String getGameSecret() {
		return null;
	}

	@Override
	public String getCustomKey() {
		return buildSkuUrl(getOpenUrl() + "/jumps/config");
	}

	@Override
	public String getAppKey() {

		return null;
	}

	public String getPlatformId() {
		return null;
	}

	@Override
	public String getCrossPromoUrl() {
		return "http://games.example/";
	}

	@Override
	public boolean isFeatureL() {
		return true;
	}

	@Override
	public boolean isBlockedUsersEnabled() {
		return true;
	}

	@Override
	public boolean isUnifiedFriendSelectorEnabled() {
		return true;
	}

	@Override
	public boolean isBannerAdsEnabled() {
		return isNotBlocked();
	}

	/** The clubs tab, when the club feature is on, posts PageStateHandler events. */
	@Override
	public boolean isPageStateEnabled() {
		return ServiceRegistry.getClubManager().isClubFeatureEnabled();
	}

    /**
     * True while the no-ads product has not been bought; the banner, interstitial and prestitial
     * ad checks all rely on it.
     */
    public static boolean isNotBlocked() {
        return !ServiceRegistry.getInstance().isPurchased(ChessAppConfig.getNoAdsProductId());
    }

	@Override
	public boolean isInterstitialAdsEnabled() {
		return isNotBlocked();
	}

	public boolean isFeatureZ() {
		return false;
	}

	/**
	 * Return whether this is a stub version of the app.
	 * @return boolean
	 */
	public boolean isStubbed() {
		return false;
	}

	@Override
	public WFApplication.AppSku getAppSku() {
		// Only the GooglePlayStorePaid default can change, and it becomes GooglePlayStoreFree when
		// StoreChecker reports a free build; every other store value is returned unchanged.
		WFApplication.AppSku alteredSource = StoreConstants.defaultStore;

		switch(StoreConstants.defaultStore){
			case GooglePlayStorePaid:
				if(StoreChecker.isFreeVersion()){
					alteredSource = WFApplication.AppSku.GooglePlayStoreFree;
				}
				break;

			default:
				break;

		}

		return alteredSource;
	}

	private boolean timerRunning;

	/** Set when the player moves on to the next game from the game screen. */
	public void setTimerRunning(boolean running) {
		timerRunning = running;
	}

	public boolean isTimerRunning() {
		return timerRunning;
	}

	/**
	 * Drops the current account and opens the login screen, so the player can start a new one.
	 */
	public void startNewAccount() {
		// The logout happens before the login screen starts. NEW_TASK is needed to start an
		// activity from the application context, and CLEAR_TASK removes the screens left over from
		// the old account.
		ServiceRegistry.getUserManager().logout();
		Intent intent = new Intent(this, ActivityRegistry.getInstance().getLoginClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * Returns the application instance as a ChessApplication.
	 */
	public static ChessApplication getChessApplication() {
		// The cast throws ClassCastException if the base instance is not a ChessApplication.
		return (ChessApplication) getInstance();
	}

	/**
	 * Returns the application context.
	 */
	public static Context getAppContext() {
		return getInstance().getApplicationContext();
	}

	/**
	 * Gets the list of active game IDs we're tracking
	 *
	 * @return       the active game IDs.
	 */
	public static List<Long> getActiveGameIds() {
		// Callers get the shared list itself, so changes they make affect every other user of
		// activeGameIds.
		return activeGameIds;
	}

    public String getPushToken() {
        return ChessAppConfig.getNoAdsProductId();
    }

    public static void removeActiveGameId(long id) {
		// Because the argument is a primitive long, which cannot widen to int, Java boxes it and
		// calls remove(Object), so the first entry equal to that id is removed rather than the
		// entry at that index.
		activeGameIds.remove(id);
	}

	public static void addActiveGameId(long id) {
		activeGameIds.add(id);
	}
	
	public static boolean isFeatureEnabled() {
		return true;
	}
	
	public static boolean isArmArchitecture() {
	    // Matching is done in lower case under Locale.US, so "aarch64" and "armv7l" both return
	    // true and "x86_64" returns false.
	    String arch = System.getProperty("os.arch").toLowerCase(Locale.US);
	    if (arch == null)
	        return false;
	    return arch.contains("arm") || arch.contains("aarch");
	}

    public static int getSessionState() {
        return sessionState;
    }

    public static void setSessionState(int value) {
        sessionState = value;
    }

    @Override
    public List<String> getPermissionList() {
        // A new list is built on each call, so callers get their own copy with the single
        // "offline-pnp" entry.
        List<String> permissions = new ArrayList<String>();
        permissions.add("offline-pnp");
        return permissions;
    }

}
