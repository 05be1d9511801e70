/*
 * Holds one player's account record: identity, balances, sync markers, social-network fields and
 * two string maps (custom data and extended data), filled by one of three constructors.
 * Display-name methods prefer Facebook names when a Facebook session, its contact list and a
 * current user are all present, and otherwise fall back to the server name or the application's
 * extra provider. A local coin ledger is kept in custom data under "localSpentCoins" and
 * subtracted from the server balance, with each change sent to the user center. EULA acceptance
 * lives in extended data as "current_eula_id" plus "accepted_eula_<id>", written by the static
 * JSON parser and by setAcceptedCurrentEula and read by hasAcceptedCurrentEula.
 */
package com.meldelix.wfframework.datamodel;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.CryptoUtils;
import com.meldelix.chess.FacebookContactList;
import com.meldelix.chess.FacebookFriend;
import com.meldelix.chess.FacebookSessionManager;
import com.meldelix.chess.JsonUtils;
import com.meldelix.chess.WFApplication;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Only the primary-key constructor passes a value to the WFModelObject superclass; the other two
 * rely on its no-argument constructor.
 */
public class WFUser extends WFModelObject
{
    public static final String PUBLIC_USER_DATA_AVATAR = "avatar";
    /**
     * Extended-data key read by getPublicDataLocale.
     */
    public static final String PUBLIC_USER_DATA_LOCALE = "locale";

    private static final String LOG_TAG = WFUser.class.getSimpleName();
    
    public static final String SERVER_PREFERENCE_FEATURES = "features";
    public static final String SERVER_PREFERENCE_BG_URL = "bg_url";
    public static final String SERVER_PREFERENCE_TIME = "time";
    public static final String SERVER_PREFERENCE_CAMPAIGN_ID = "campaign_id";
    public static final String SERVER_PREFERENCE_BOARD_LETTERS = "board_letters";
    public static final String SERVER_PREFERENCE_BOARD_BONUS = "board_bonus";
    public static final String SERVER_PREFERENCE_WORD_LIST = "word_list";
    public static final String SERVER_PREFERENCE_TOKEN_REWARD = "token_reward";
    public static final String SERVER_PREFERENCE_SHORT_POLL_TIMER = "ShortPollTimer";
    public static final String SERVER_PREFERENCE_LONG_POLL_TIMER = "LongPollTimer";
    public static final String SERVER_PREFERENCE_BACKGROUND_POLL_TIMER = "BackgroundPollTimer";
    public static final String SERVER_PREFERENCE_MERGE_NOTIFICATION_TIMER = "MergeLockedNotificationTimer";
    
    public static final String SERVER_PREFERENCE_SUCCESS_TITLE = "success_title";
    public static final String SERVER_PREFERENCE_SUCCESS_BODY_COMPLETE = "success_body_complete";
    public static final String SERVER_PREFERENCE_SUCCESS_BODY = "success_body";
    public static final String SERVER_PREFERENCE_SUCCESS_DONE_BUTTON = "success_done_button";
    public static final String SERVER_PREFERENCE_SUCCESS_ACTION_BUTTON = "success_action_button";
    public static final String SERVER_PREFERENCE_SUCCESS_ACTION_BUTTON_URL = "success_action_button_url";
    public static final String SERVER_PREFERENCE_FAILURE_TITLE = "failure_title";
    public static final String SERVER_PREFERENCE_FAILURE_BODY = "failure_body";
    public static final String SERVER_PREFERENCE_FAILURE_DONE_BUTTON = "failure_done_button";
    public static final String SERVER_PREFERENCE_FAILURE_CANCEL_BUTTON = "failure_cancel_button";
    public static final String SERVER_PREFERENCE_INSTRUCTIONS_TITLE = "instructions_title";
    
    public static final String CUSTOM_DATA_IS_PAYER = "IsPayer";
    public static final String CUSTOM_DATA_REDEEMED_PROMOS = "RedeemedPromos";
    
    /**
     * Both ids are also compared as text: isValidFacebookId rejects a Facebook id equal to "0" or
     * "-1".
     */
    public static final int INVALID_USER_ID = 0;
    public static final int UNINITIALIZED_USER_ID = -1;

    /**
     * Filled from the updatedAt argument by the constructors that take one, and from createdAt by
     * the primary-key constructor.
     */
    private Date                        mCreatedAt;
    /**
     * Also returned by getServerId, and compared with the current user's id to decide whether this
     * user is the device's own player.
     */
    private long                        mUserId;
    private String                      mEmailAddress;
    private String                      mName;
    private String                      mPhoneNumber;
    private Date                        mLastSignedEulaDate;
    /**
     * Written directly, or built from a username and password by the two-argument setter.
     */
    private String                      mEncodedAuthentication;
    /**
     * Holds the "localSpentCoins" counter used by the local coin methods; it may be null until a
     * map is supplied.
     */
    private Map<String, String>         mCustomData;
    private long                        mXp;
    private long                        mLevel;
    /**
     * Server-side balance; localCoins subtracts the locally spent amount from it.
     */
    private long                        mCoin;
    /**
     * Holds "current_eula_id", the "accepted_eula_<id>" entries and the public "locale" entry; it
     * is created lazily by the extended-data setters.
     */
    private Map<String, String>         mExtendedData;
    private Map<String, String>         mRecentOpponents;
    private Date                        mLastSyncGameDate;
    private long                        mLastSyncChatMessageId;
    private long                        mLastSyncMoveId;
    private Date                        mLastGameActiveDate;
    private String                      mFacebookId;
    private String                      mFacebookName;
    private String                      mFacebookShareFeed;
    private String                      mFacebookInviteFeed;
    /**
     * These three fields are the inputs to getFacebookIsNew.
     */
    private boolean                     mFacebookIsNewGameStarted;
    private int                         mFacebookIsNewDisplayCount;
    private Date                        mFacebookIsNewFirstDisplayDate;
    private String                      mTwitterInviteText;
    private String                      mTwitterInviteLink;
    private String                      mTwitterBragText;
    private String                      mTwitterBragLink;
    private String                      mSerializedCustomServerDialog;
    /**
     * Cache built lazily from mSerializedCustomServerDialog by getCustomServerDialog; it stays
     * null if building fails.
     */
    private WFCustomServerDialog        mCustomServerDialog;
    private int                         mNumActiveGames;

	private Map<String, Object>         mServerProperties;
	private String                      mDapiSessionToken;
	private String 						mGoogleId;
	private String 						mMeldelixAccountId;
	
    public WFUser(long userId, String email, String name, String phoneNumber, Date updatedAt, 
    		Map<String, Object> serverProperties, Date lastGameActive, String facebookId,
    		String facebookShareFeed, String facebookInviteFeed, 
    		String twitterInviteText, String twitterInviteLink, String twitterBragText, 
    		String twitterBragLink, String serializedServerCollection, 
    		int numActiveGames, String dapiSessionToken,
    		String googleId, String meldelixAccountId)
    {
        // Same as the next constructor with a null Facebook name.
        this(userId, email, name, phoneNumber, updatedAt, serverProperties, 
        		lastGameActive, facebookId, null,
        		facebookShareFeed, facebookInviteFeed, 
        		twitterInviteText, twitterInviteLink, twitterBragText, 
        		twitterBragLink, serializedServerCollection, numActiveGames, dapiSessionToken,
        		googleId, meldelixAccountId);
    }
    
    public WFUser(long userId, String email, String name, String phoneNumber, Date updatedAt, 
    		Map<String, Object> serverProperties, Date lastGameActive, String facebookId,
    		String facebookName, String facebookShareFeed, String facebookInviteFeed, 
    		String twitterInviteText, String twitterInviteLink, 
    		String twitterBragText, String twitterBragLink, String serializedServerCollection, 
    		int numActiveGames, String dapiSessionToken, String googleId, String meldelixAccountId)
    {
        // Fields not listed here (encoded authentication, custom and extended data, xp, level,
        // coin, sync markers and the Facebook "is new" fields) keep Java defaults: null, 0 or
        // false.
        mUserId = userId;
        mEmailAddress = email;
        mName = name;
        mPhoneNumber = phoneNumber;
        mCreatedAt = updatedAt;
        mLastSignedEulaDate = null;
        mServerProperties = serverProperties;
        mLastGameActiveDate = lastGameActive;
        mFacebookId = facebookId;
        mFacebookName = facebookName;
        mFacebookShareFeed = facebookShareFeed;
        mFacebookInviteFeed = facebookInviteFeed;
        mTwitterInviteText = twitterInviteText;
        mTwitterInviteLink = twitterInviteLink;
        mTwitterBragText = twitterBragText;
        mTwitterBragLink = twitterBragLink;
        mSerializedCustomServerDialog = serializedServerCollection;
        mNumActiveGames = numActiveGames;
        mDapiSessionToken = dapiSessionToken;
        mGoogleId = googleId;
        mMeldelixAccountId = meldelixAccountId;
    }

    /** 
     * Creates a user that only has an id and a name.
     */
    public WFUser (long userId, String name)
    {
        // Passes -1 as the number of active games; every other field is null or a Java default.
        this(userId, null, name, null, null, null, null, null, 
        		null, null, null, null, null, null, null, -1, null,
        		null, null);
    }
    
    public WFUser(int primaryKey, long userId, String emailAddress, String name, String phoneNumber,
            String encodedAuthentication, Date createdAt, Date lastSignedEulaDate, long xp, long level,
            long coin, Map<String,String> extendedData, Map<String,String> recentOpponents,
            Date lastSyncGameDate, long lastSyncChatMessageId, long lastSyncMoveId, Date lastGameActive,
            String facebookId, String facebookName, String facebookShareFeed, String facebookInviteFeed,
            boolean facebookIsNewGameStarted, 
            int facebookIsNewDisplayCount, Date facebookIsNewFirstDisplayDate,
            String twitterInviteText, String twitterInviteLink, String twitterBragText,
            String twitterBragLink, Map<String,String> customData, String serializedServerCollection,
            int numActiveGames, String dapiSessionToken, String googleId, String meldelixAccountId)
    {
        // The primary key goes to WFModelObject; this is the only constructor that sets every
        // field, including xp, level, coin and the sync markers.
        super(primaryKey);
        mUserId = userId;
        mEmailAddress = emailAddress;
        mName = name;
        mPhoneNumber = phoneNumber;
        mCreatedAt = createdAt;
        mLastSignedEulaDate = lastSignedEulaDate;
        mEncodedAuthentication = encodedAuthentication;
        mCustomData = customData;
        mXp = xp;
        mLevel = level;
        mCoin = coin;
        mExtendedData = extendedData;
        mRecentOpponents = recentOpponents;
        mLastSyncGameDate = lastSyncGameDate;
        mLastSyncChatMessageId = lastSyncChatMessageId;
        mLastSyncMoveId = lastSyncMoveId;
        mLastGameActiveDate = lastGameActive;
        mFacebookId = facebookId;
        mFacebookName = facebookName;
        mFacebookShareFeed = facebookShareFeed;
        mFacebookInviteFeed = facebookInviteFeed;
        mFacebookIsNewGameStarted = facebookIsNewGameStarted;
        mFacebookIsNewDisplayCount = facebookIsNewDisplayCount;
        mFacebookIsNewFirstDisplayDate = facebookIsNewFirstDisplayDate;
        mTwitterInviteText = twitterInviteText;
        mTwitterInviteLink = twitterInviteLink;
        mTwitterBragText = twitterBragText;
        mTwitterBragLink = twitterBragLink;
        mSerializedCustomServerDialog = serializedServerCollection;
        mNumActiveGames = numActiveGames;
        mDapiSessionToken = dapiSessionToken;
        mGoogleId = googleId;
        mMeldelixAccountId = meldelixAccountId;
    }

    public String getDapiSessionToken()
    {
    	return mDapiSessionToken;
    }
    
    
    public long getCoin()
    {
        return mCoin;
    }

    public Date getCreatedAt()
    {
        return mCreatedAt;
    }

    public Map<String,String> getCustomData()
    {
        return mCustomData;
    }
    
    public String getEmailAddress()
    {
        return mEmailAddress;
    }
    
    public String getEncodedAuthentication()
    {
        return mEncodedAuthentication;
    }
    
    public Map<String,String> getExtendedData()
    {
        return mExtendedData;
    }
    
    public String getFacebookId()
    {
        return mFacebookId;
    }
    
    public String getFacebookInviteFeed()
    {
        return mFacebookInviteFeed;
    }
    
    public int getFacebookIsNewDisplayCount()
    {
        return mFacebookIsNewDisplayCount;
    }
    
    public Date getFacebookIsNewFirstDisplayDate()
    {
        return mFacebookIsNewFirstDisplayDate;
    }
    
    public String getFacebookName()
    {
        return mFacebookName;
    }
    
    public String getFacebookShareFeed()
    {
        return mFacebookShareFeed;
    }
    
    public String getGoogleId()
    {
    	return mGoogleId;
    }
    
    public String getGoogleImageUrl()
    {
    	return null;
    }
    
    public Date getLastGameActiveDate()
    {
        return mLastGameActiveDate;
    }
    
    public Date getLastSignedEulaDate()
    {
        return mLastSignedEulaDate;
    }
    
    public long getLastSyncChatMessageId()
    {
        return mLastSyncChatMessageId;
    }
    
    public Date getLastSyncGameDate()
    {
        return mLastSyncGameDate;
    }
    
    public long getLastSyncMoveId()
    {
        return mLastSyncMoveId;
    }
    
    public long getLevel()
    {
        return mLevel;
    }
    
    public String getName()
    {
        return mName;
    }
    
    public int getNumActiveGames()
    {
        return mNumActiveGames;
    }
    
    public String getPhoneNumber()
    {
        return mPhoneNumber;
    }
    
    public Map<String,String> getRecentOpponents()
    {
        return mRecentOpponents;
    }
    
    public String getSerializedServerDialog()
    {
        return mSerializedCustomServerDialog;
    }

    @Override
    public long getServerId()
    {
        return mUserId;
    }
    
    public Map<String, Object> getServerProperties()
    {
        return mServerProperties;
    }
    
    public String getTwitterBragLink()
    {
        return mTwitterBragLink;
    }

    public String getTwitterBragText()
    {
        return mTwitterBragText;
    }

    public String getTwitterInviteLink()
    {
        return mTwitterInviteLink;
    }

    public String getTwitterInviteText()
    {
        return mTwitterInviteText;
    }
    
    public String getTwitterInviteTweet()
    {
        // Joins invite text and link with one space; Java string concatenation writes the word
        // "null" for either part that is null.
        return getTwitterInviteText() + " " + getTwitterInviteLink();
    }    
    
    public long getUserId()
    {
        return mUserId;
    }

    public long getXp()
    {
        return mXp;
    }
    
    public String getMeldelixAccountId()
    {
    	return mMeldelixAccountId;
    }

    public boolean hasValidFacebookId()
    {
        return isValidFacebookId(mFacebookId);
    }
    
    public boolean isFacebookIsNewGameStarted()
    {
        return mFacebookIsNewGameStarted;
    }
    
    public long localCoins()
    {
    	// Example: mCoin 500 with "localSpentCoins" 120 gives 380. A non-numeric counter makes
    	// Long.parseLong in localSpentCoins throw NumberFormatException.
    	return mCoin - localSpentCoins();
    }
    
    public void setCoin(long coin)
    {
        mCoin = coin;
    }
    
    /**
     * Returns this so the call can be chained, unlike the other setters.
     */
    public WFUser setCustomData(Map<String,String> customData)
    {
        mCustomData = customData;
        return this;
    }
    
    public void setDapiSessionToken(String dapiSessionToken)
    {
    	mDapiSessionToken = dapiSessionToken;
    }
    
    public void setEmailAddress(String emailAddress)
    {
        mEmailAddress = emailAddress;
    }
    
    public void setEncodedAuthentication(String encodedAutentication)
    {
        mEncodedAuthentication = encodedAutentication;
    }
    
    public void setEncodedAuthentication(String username, String password)
    {
        // Only the username is lower-cased before joining with a colon, so ("Alice", "Pw") encodes
        // the bytes of "alice:Pw"; getBytes uses the platform default charset, and a null username
        // throws NullPointerException.
        byte[] encodedBytes = (username.toLowerCase() + ":" + password).getBytes();
        setEncodedAuthentication(CryptoUtils.encode(encodedBytes));
    }
    
    public void setExtendedData(Map<String,String> extendedData)
    {
        // Merges instead of replacing: a null or empty map changes nothing, keys in the argument
        // overwrite matching entries, and all other existing entries are kept.
        if (extendedData != null && extendedData.size() > 0) {
            if (mExtendedData == null) {
                mExtendedData = new HashMap<String, String>();
            }
            mExtendedData.putAll(extendedData);
        }
    }
    
    public void setValueExtendedData(String key, String value)
    {
        // Creates the map on first use so callers never need to check for null before writing one
        // entry.
        if (mExtendedData == null) {
            mExtendedData = new HashMap<String, String>();
        }
        mExtendedData.put(key, value);
    }
    
    public void setFacebookId(String facebookId)
    {
        mFacebookId = facebookId;
    }
    
    public void setFacebookInviteFeed(String facebookInviteFeed)
    {
        mFacebookInviteFeed = facebookInviteFeed;
    }
    
    public void setFacebookIsNewDisplayCount(int facebookIsNewDisplayCount)
    {
        mFacebookIsNewDisplayCount = facebookIsNewDisplayCount;
    }
    
    public void setFacebookIsNewFirstDisplayDate(Date facebookIsNewFirstDisplayDate)
    {
        mFacebookIsNewFirstDisplayDate = facebookIsNewFirstDisplayDate;
    }
    
    public void setFacebookIsNewGameStarted(boolean facebookIsNewGameStarted)
    {
        mFacebookIsNewGameStarted = facebookIsNewGameStarted;
    }
    
    public void setFacebookName(String facebookName)
    {
        mFacebookName = facebookName;
    }
    
    public void setFacebookShareFeed(String facebookShareFeed)
    {
        mFacebookShareFeed = facebookShareFeed;
    }
    
    public void setGoogleId(String googleId)
    {
    	mGoogleId = googleId;
    }
    
    public void setLastGameActiveDate(Date lastGameActiveDate)
    {
        mLastGameActiveDate = lastGameActiveDate;
    }
    
    public void setLastSignedEulaDate(Date lastSignedEulaDate)
    {
        mLastSignedEulaDate = lastSignedEulaDate;
    }
    
    public void setLastSyncChatMessageId(long lastSyncChatMessageId)
    {
        mLastSyncChatMessageId = lastSyncChatMessageId;
    }
    
    public void setLastSyncGameDate(Date lastSyncGameDate)
    {
        mLastSyncGameDate = lastSyncGameDate;
    }
    
    public void setLastSyncMoveId(long lastSyncMoveId)
    {
        mLastSyncMoveId = lastSyncMoveId;
    }
    
    public void setLevel(long level)
    {
        mLevel = level;
    }
    
    public void setName(String serverName)
    {
        mName = serverName;
    }
    
    public void setNumActiveGames(int numActiveGames)
    {
        mNumActiveGames = numActiveGames;
    }
    
    public void setPhoneNumber(String phoneNumber)
    {
        mPhoneNumber = phoneNumber;
    }
    
    public void setRecentOpponents(Map<String,String> recentOpponents)
    {
        mRecentOpponents = recentOpponents;
    }

    public void setSerializedServerDialog(String serializedServerCollection)
    {
        mSerializedCustomServerDialog = serializedServerCollection;
    }
    
    public void setServerProperties(Map<String, Object> serverProperties)
    {
        mServerProperties = serverProperties;
    }
    
    public void setXp(long xp)
    {
        mXp = xp;
    }
    
    public void setMeldelixAccountId(String meldelixAccountId)
    {
    	mMeldelixAccountId = meldelixAccountId;
    }
    
    /**
     * True when the whole display name is one of two prefixes followed by only digits; because of
     * "[0-9]*" a bare prefix with no digits also matches, so "zwf_" and "zwf_42" both match but
     * "zwf_4a" does not.
     */
    public boolean doesUserHaveGenericZwfName(boolean returnFacebookName) {
        String displayName = getDisplayName(returnFacebookName);
        return displayName.matches("^zyngawf_[0-9]*$") || displayName.matches("^zwf_[0-9]*$");
    }

    public WFCustomServerDialog getCustomServerDialog()
    {
        // While the "CustomDialog" preference (default true) is false, null is returned even if a
        // dialog is already cached.
        if (!Analytics.getPreferences().getBoolean("CustomDialog", true)) {
            return null;
        }
        
        // Built once and cached; if the build throws, the error is logged, null is returned and
        // the field stays null, so the next call tries again.
        if (mCustomServerDialog == null && getSerializedServerDialog() != null) {
            try
            {
                mCustomServerDialog = AppServices2.getCustomDialogCenter().buildCustomServerDialog(getSerializedServerDialog());
            }
            catch (Exception e)
            {
                Log.e(LOG_TAG, "Failed to create JSON Object from serialized server dialog", e);
            }
        }
        
        return mCustomServerDialog;
    }
    
    /**
     * A Facebook name is used only when the session is logged in and both the contact list and the
     * current user exist; the device's own player always gets the session's self name. With
     * returnFacebookName true, only the stored mFacebookName (when non-empty) is tried; with
     * false, only the contact-list friend found by mFacebookId. Every other case goes to the extra
     * provider.
     */
    public String getDisplayName(boolean returnFacebookName)
    {
        FacebookSessionManager manager = Analytics.getFacebookSessionManager();
        FacebookContactList ccl = manager.getCurrentUser();
        if (manager.isLoggedIn() && (ccl != null) && AppServices2.getUserCenter().getCurrentUser() != null) {
            if (AppServices2.getUserCenter().getCurrentUser().getUserId() == this.mUserId) {
                return ccl.getSelfName();
            }
            if (returnFacebookName) {
                if (this.mFacebookName != null && !this.mFacebookName.equals("")) {
                    return this.mFacebookName;
                }
            } else {
                FacebookFriend friend = ccl.getFriendById(mFacebookId);
                if (friend != null && friend.getName() != null) {
                    return friend.getName();
                }
            }
        }
        
        return WFApplication.getInstance().getExtraProvider().getUserDisplayName(this);
    }

    /**
     * Blocked users get the localized blocked-profile string before any name lookup. The Facebook
     * path matches the friend-list branch of the boolean overload, but the final fallback is the
     * raw server name, which is also used when a lookup throws IllegalArgumentException.
     */
    public String getDisplayName()
    {
        if (AppServices2.getUserCenter().isBlockedUser(mUserId)) {
            return WFApplication.getInstance().getString(R.string.profile_blocked);
        }
        FacebookSessionManager manager = Analytics.getFacebookSessionManager();
        FacebookContactList ccl = manager.getCurrentUser();
        try {
            WFUser user = AppServices2.getUserCenter().getCurrentUser();
            if (user != null && manager.isLoggedIn() && ccl != null) {
                if (user.getUserId() == this.mUserId) {
                    return ccl.getSelfName();
                }
                FacebookFriend friend = ccl.getFriendById(mFacebookId);
                if (friend != null && friend.getName() != null) {
                    return friend.getName();
                }
            }
        } catch (IllegalArgumentException e) {
            // fall back to the server name
        }
        return mName;
    }
    
    /**
     * Checks run in order: a started game hides the badge when the config says so, then the
     * display-count cap, then the time window. Example: window 86400 seconds, first shown 3600
     * seconds ago, count under the cap gives true. Seconds are multiplied by 1000L so the product
     * is computed as a long in milliseconds.
     */
    public boolean getFacebookIsNew()
    {
        if (mFacebookIsNewGameStarted && WFAppConfig.isFacebookFriendIsNewNoGamePlayed()) {
            return false;
        }
        
        if (mFacebookIsNewDisplayCount >= WFAppConfig.getFacebookFriendIsNewMaximumDisplayCount()) {
            return false;
        }
        
        if (mFacebookIsNewFirstDisplayDate == null) {
            return true;
        }
        
        return System.currentTimeMillis() - mFacebookIsNewFirstDisplayDate.getTime() < WFAppConfig.getFacebookFriendIsNewMaximumDisplayTime() * 1000L;
    }
    
    public String getFirstName()
    {
        return getFirstName(false);
    }

    /**
     * Takes the short display name up to its first space: "Ann L." gives "Ann", and a name with no
     * space is returned whole; a null short name falls back to mName.
     */
    public String getFirstName(boolean returnFacebookName)
    {
        String shortName = getShortDisplayName(returnFacebookName);
        if (shortName == null) {
            return mName;
        }
        int index = shortName.indexOf(" ");
        if (index == -1) {
            return shortName;
        }
        return shortName.substring(0, index);
    }

    public String getPublicDataLocale()
    {
        // Null when there is no extended data or no "locale" entry.
        if (mExtendedData == null) {
            return null;
        }
        return mExtendedData.get(PUBLIC_USER_DATA_LOCALE);
    }

    public String getShortDisplayName()
    {
        return getShortDisplayName(false);
    }

    /**
     * Only a logged-in Facebook session is checked before the contact list is used. The order is:
     * the device's own short name, the friend's abbreviated name, the stored Facebook name
     * abbreviated (only when returnFacebookName is true and it is non-empty), and finally mName.
     */
    public String getShortDisplayName(boolean returnFacebookName)
    {
        FacebookSessionManager manager = Analytics.getFacebookSessionManager();
        if (manager.isLoggedIn()) {
            if (AppServices2.getUserCenter().getCurrentUserId() == this.mUserId) {
                return manager.getCurrentUser().getSelfShortName();
            }
            FacebookFriend friend = manager.getCurrentUser().getFriendById(mFacebookId);
            if (friend != null && friend.getAbbreviatedName() != null) {
                return friend.getAbbreviatedName();
            }
            if (returnFacebookName && mFacebookName != null && mFacebookName.length() > 0) {
                return FacebookFriend.abbreviateName(mFacebookName);
            }
        }
        return mName;
    }
    
    /**
     * Rejects null, empty, "-1" and "0"; any other string, such as "1234", passes, because no
     * digit-format check is made.
     */
    public static final boolean isValidFacebookId(String facebookId)
    {
        return !TextUtils.isEmpty(facebookId) &&
               !facebookId.equals(String.valueOf(UNINITIALIZED_USER_ID)) &&
               !facebookId.equals(String.valueOf(INVALID_USER_ID));
    }

    /**
     * True when there is no extended data or no current EULA id. Otherwise the
     * "accepted_eula_<id>" entry must be non-empty and not the text "null" in any case; for id "7"
     * the key read is "accepted_eula_7".
     */
    public boolean hasAcceptedCurrentEula()
    {
        if (mExtendedData == null)
        {
            return true;
        }

        String eulaId = mExtendedData.get("current_eula_id");

        if (eulaId != null)
        {
            String acceptedDate = mExtendedData.get("accepted_eula_" + eulaId);
            if (TextUtils.isEmpty(acceptedDate) || acceptedDate.equalsIgnoreCase("null"))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same conditions as the Facebook branch of getDisplayName(): true when that method
     * would return the self name or a friend's name rather than the server name.
     */
    public boolean hasSocialNetworkName()
    {
        FacebookSessionManager manager = Analytics.getFacebookSessionManager();
        FacebookContactList ccl = manager.getCurrentUser();
        WFUser user = AppServices2.getUserCenter().getCurrentUser();
        if ((user != null && manager.isLoggedIn()) && (ccl != null)) {
            if (user.getUserId() == this.mUserId) {
                return true;
            } else {
                FacebookFriend friend = ccl.getFriendById(mFacebookId);
                if (friend != null && friend.getName() != null) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns 0 when there is no custom data or no counter; a present value must be a decimal
     * long, or parseLong throws.
     */
    public long localSpentCoins()
    {
    	final Map<String, String> customData = getCustomData();
    	if(customData == null)
    	{
    		return 0;
    	}
    	
    	final String spentCoinsStr = customData.get("localSpentCoins");
    	if(spentCoinsStr == null)
    	{
    		return 0;
    	}
    	
    	return Long.parseLong(spentCoinsStr);
    }
    
    /**
     * Takes coins off both the spent counter and the balance, so localCoins is unchanged. Example:
     * spent 120, balance 500, coins 50 gives spent 70 and balance 450, and 450 - 70 = 380 as
     * before.
     */
    public void replaceLocalCoins(int coins) 
    {
    	final long currentLocalSpentCoins = localSpentCoins();
        final long newLocalSpentCoins = currentLocalSpentCoins - coins;
        Map<String, String> customData = getCustomData();
        // When mCustomData exists, put writes into that same map in place; a freshly created map
        // is passed only to the user center and is not stored in mCustomData here.
        customData = customData != null ? customData : new HashMap<String, String>();
        customData.put("localSpentCoins", "" + newLocalSpentCoins);
        
        AppServices2.getUserCenter().updateCustomData(this.mUserId, customData);
        // The balance is changed after the custom data is sent and then passed on as the third
        // argument to updateUserBalance.
        this.mCoin = this.mCoin - coins;
        AppServices2.getUserCenter().updateUserBalance(-1,-1, this.mCoin, null, null);
    }

    /**
     * Sets the locally spent coins to 0 and stores the custom data.
     */
    public void resetAllLocalSpentCoins()
    {
        // Only the counter is reset; mCoin is untouched, so localCoins becomes the full server
        // balance.
        Map<String, String> customData = getCustomData();
        customData = customData != null ? customData : new HashMap<String, String>();
        customData.put("localSpentCoins", "0");
        AppServices2.getUserCenter().updateCustomData(this.mUserId, customData);
    }

    /**
     * Does nothing without extended data or a current EULA id. Otherwise it stores the current
     * time in whole seconds, e.g. 1700000000123 ms becomes "1700000000", which satisfies
     * hasAcceptedCurrentEula.
     */
    public void setAcceptedCurrentEula()
    {
        if (mExtendedData == null)
        {
            return;
        }

        String eulaId = mExtendedData.get("current_eula_id");

        if (eulaId != null)
        {
            String acceptedDate = String.valueOf(System.currentTimeMillis() / 1000);
            setValueExtendedData("accepted_eula_" + eulaId, acceptedDate);
        }
    }
    
    /**
     * Only the counter grows and mCoin stays, so localCoins drops: spent 120 plus 30 gives 150,
     * and a 500 balance now shows 350.
     */
    public void spendLocalCoins(int coins) 
    {
    	final long newLocalSpentCoins = localSpentCoins() + coins;
        Map<String, String> customData = getCustomData();
        customData = customData != null ? customData : new HashMap<String, String>();
        customData.put("localSpentCoins", "" + newLocalSpentCoins);
        AppServices2.getUserCenter().updateCustomData(this.mUserId, customData);
    }
    
    
    /**
     * True only when a dialog can be built and the "CustomDialog" preference is still true.
     */
    public boolean shouldShowCurrentCustomServerDialogPanel()
    {
        if (getCustomServerDialog() == null) {
            return false;
        }
        
        return Analytics.getPreferences().getBoolean("CustomDialog", true);
    }

    /**
     * Once the flag is false, getCustomServerDialog returns null and this panel check returns
     * false.
     */
    public void stopShowingCurrentCustomServerDialogPanel()
    {
        Analytics.getPreferences().setBoolean("CustomDialog", false);
    }
    
    @Override
    public String toString()
    {
        // The output leaves out the encoded authentication, Facebook name, server properties,
        // Google id and account id, but includes the session token.
        final StringBuilder sb = new StringBuilder();

        sb.append("USER ");
        sb.append("PK = " + this.getPrimaryKey());
        sb.append(" ID = " + mUserId);
        sb.append(" Created At = " + mCreatedAt);
        sb.append(" Email Address = " + mEmailAddress);
        sb.append(" Name = " + mName);
        sb.append(" Phone Number = " + mPhoneNumber);
        sb.append(" Last Signed Eula Date = " + mLastSignedEulaDate);
        sb.append(" Custom Data = " + mCustomData);
        sb.append(" Xp = " + mXp);
        sb.append(" Level = " + mLevel);
        sb.append(" Coin = " + mCoin);
        sb.append(" ExtendedData = " + mExtendedData);
        sb.append(" RecentOpponents = " + mRecentOpponents);
        sb.append(" LastSyncGameDate = " + mLastSyncGameDate);
        sb.append(" LastChatMessageId = " + mLastSyncChatMessageId);
        sb.append(" LastSyncMoveId = " + mLastSyncMoveId);
        sb.append(" Last Game Active Date = " + mLastGameActiveDate);
        sb.append(" facebookId = " + mFacebookId);
        sb.append(" facebookShareFeed = " + mFacebookShareFeed);
        sb.append(" facebookInviteFeed = " + mFacebookInviteFeed);
        sb.append(" facebookIsNewGameStarted = " + mFacebookIsNewGameStarted);
        sb.append(" facebookIsNewDisplayCount = " + mFacebookIsNewDisplayCount);
        sb.append(" facebookIsNewFirstDisplayDate = " + mFacebookIsNewFirstDisplayDate);
        sb.append(" twitterInviteText = " + mTwitterInviteText);
        sb.append(" twitterInviteLink = " + mTwitterInviteLink);
        sb.append(" twitterBragText = " + mTwitterBragText);
        sb.append(" twitterBragLink = " + mTwitterBragLink);
        sb.append(" serializedCustomDialog = " + mSerializedCustomServerDialog);
        sb.append(" Active Games = " + mNumActiveGames);
        sb.append(" dapiSessionToken = " + mDapiSessionToken);
        sb.append(" ");

        return sb.toString();
    }

	/**
	 * Copies the accepted date for the current EULA from the account JSON into extendedData under
	 * "accepted_eula_<id>", the key hasAcceptedCurrentEula reads. Nothing is written when either
	 * the id or the date is missing, and "current_eula_id" itself is not stored here. extendedData
	 * must be non-null whenever a date is found.
	 */
	public static void parseCurrentEulaAcceptedDate(JsonObject jsonAccount,
			Map<String, String> extendedData) {
		String eula = JsonUtils.readString(jsonAccount, "current_eula_id", null); 
		JsonObject acceptedEulas = JsonUtils.readJsonObject(jsonAccount, "accepted_eula");
		String acceptedDate = null;
		if (acceptedEulas != null && eula != null) {
			acceptedDate = JsonUtils.readString(acceptedEulas, eula, null);
		}
		if (acceptedDate != null) {
			extendedData.put("accepted_eula_" + eula, acceptedDate);
		}
	}
}
