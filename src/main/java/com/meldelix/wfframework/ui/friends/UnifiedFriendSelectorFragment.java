/*
 * Builds the opponent picker used when creating a game, merging Facebook friends, Google+ contacts
 * and recent server opponents into two row lists that a tabbed pager shows. onCreate fills the
 * lists through reloadItems and subscribes to two EventBus marker events that rebuild them through
 * refreshViews. onResume starts a refresh chain that updates contacts, then either refreshes the
 * Facebook session, loads Google+ friends, or falls back to a server sync task. Row taps go
 * through bindItem to a login, a search, a start-game prompt or an invite, and the prompt's
 * positive button reaches onFirstButton, which asks the game manager to create the game. Shared
 * fields such as selectedItem, the pending flags and a stored activity result carry a choice
 * across dialogs, logins and lifecycle callbacks, and onResume finishes them through flushPending
 * or resumeActivityResult.
 */
package com.meldelix.wfframework.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.google.android.gms.plus.Plus;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.FacebookFriend;
import com.meldelix.chess.FacebookManager;
import com.meldelix.chess.PlayerProfile;
import com.meldelix.chess.SimpleActionListener;
import com.meldelix.chess.GooglePlusHelper;
import com.meldelix.chess.GooglePlusFriend;
import com.meldelix.chess.DeviceUtils;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.ViewUtils;
import com.meldelix.chess.ColorResources;
import com.meldelix.chess.ViewIds2;
import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.StringIds;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.AppSkuVariant;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.ServiceResultCallback;
import com.meldelix.chess.ServiceCallback;
import com.meldelix.chess.GameStateModel;
import com.meldelix.chess.UserManager;
import com.meldelix.chess.EmptyMarkerZ;
import com.meldelix.chess.EmptyMarkerA;
import com.meldelix.chess.ListViewListener;
import com.meldelix.chess.SortMode;
import com.meldelix.chess.ContactRowType2;
import com.meldelix.chess.ContactListBinder;
import com.meldelix.chess.ContactListItem2;
import com.meldelix.chess.ContactListItemBuilder2;
import com.meldelix.chess.RefreshRunnable2;
import com.meldelix.chess.InviteTrackingCallback;
import com.meldelix.chess.ShowLoadingDialogRunnable;
import com.meldelix.chess.FacebookInviteCallback;
import com.meldelix.chess.GooglePlusPeopleCallback;
import com.meldelix.chess.SetLoadingStateRunnable;
import com.meldelix.chess.ShowGameCreatingDialogRunnable;
import com.meldelix.chess.GooglePlusLoginCallback;
import com.meldelix.chess.FriendListClickListener;
import com.meldelix.chess.FriendListSecondaryClickListener;
import com.meldelix.chess.FriendIdsLoadCallback;
import com.meldelix.chess.FacebookRefreshCallback;
import com.meldelix.chess.ToastAndRefreshRunnable;
import com.meldelix.chess.FriendSyncCallbackHandler;
import com.meldelix.chess.SyncFriendsTask;
import com.meldelix.chess.FriendNameComparator;
import com.meldelix.chess.FriendPriorityComparator;
import com.meldelix.chess.GameCreateCallback6;
import com.meldelix.chess.LoggingGameCreateCallback;
import com.meldelix.chess.GameCreateResultCallback2;
import com.meldelix.chess.FriendSelectorRequestCode;
import com.meldelix.chess.FriendSelectorHost;
import com.meldelix.chess.FacebookLoginFlow;
import com.meldelix.chess.FriendsPagerAdapter;
import com.meldelix.chess.FriendEntry;
import com.meldelix.chess.BaseGameCreateFragment;
import com.meldelix.chess.InviteManager;
import com.meldelix.chess.UserSearchController;
import com.meldelix.chess.TypefaceCache;
import de.greenrobot.event.EventBus;
import com.meldelix.chess.UserSearchListener;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment.Builder;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fragment for game creation friend selection screen. Friends are sourced from facebook, google+,
 * and GwF.
 */
public class UnifiedFriendSelectorFragment extends BaseGameCreateFragment implements ListViewListener, ContactListBinder, UserSearchListener {

    /**
     * Class name.
     */
    private static final String TAG = UnifiedFriendSelectorFragment.class.getSimpleName();

    /**
     * Assigned in onCreateView and bound to pagerAdapter there, so it is null until the view has
     * been created.
     */
    protected ViewPager viewPager;
    /**
     * Also assigned in onCreateView; it mirrors the pager's pages as tabs and is styled entirely
     * in code.
     */
    public PagerSlidingTabStrip tabStrip;

    /**
     * Friend list.
     */
    public final ArrayList<ContactListItem2> friendItems = new ArrayList<ContactListItem2>();

    /**
     * Items for tabs.
     */
    public final ArrayList<ContactListItem2> mainItems = new ArrayList<ContactListItem2>();

    /**
     * Adapter
     */
    public FriendsPagerAdapter pagerAdapter;

    /**
     * Pending invite id.
     */
    public String pendingInviteId;

    /**
     * Selected contact item.
     */
    public ContactListItem2 selectedItem;

    /**
     * User search controller.
     */
    protected UserSearchController eventHelper;

    /**
     * Set of ids for users in current games.
     */
    public final Set<Long> recentUserIds = new HashSet<Long>();

    /**
     * Pending refresh status.
     */
    protected boolean refreshPending;

    /**
     * Pending login status.
     */
    protected boolean pendingLoginCheck;

    /**
     * Pending create status.
     */
    protected boolean pendingGameCreate;

    /**
     * Set by rememberActivityResult and cleared by resumeActivityResult; both onResume and onPause
     * check it, so a stored result is delivered at the next of either callback.
     */
    private boolean resultPending;

    /**
     * Cached users.
     */
    protected final Map<String, SoftReference<WFUser>> userCache = new HashMap<String, SoftReference<WFUser>>();

    /**
     * List mode.
     */
    protected SortMode listMode = SortMode.ACTIVITY;

    /**
     * These three hold the last result passed to rememberActivityResult; before any call they keep
     * -1, -1 and null, and a later call overwrites an earlier one, so only the newest result is
     * delivered.
     */
    private int requestCode = -1;
    private int resultCode = -1;
    private Intent resultIntent;

    /**
     * Name comparator.
     */
    protected final Comparator<FriendEntry> nameComparator = new FriendNameComparator(this);

    /**
     * Priority comparator.
     */
    protected final Comparator<FriendEntry> activeComparator = new FriendPriorityComparator(this);

    /**
     * Game callback.
     */
    public final ServiceCallback<WFGame> gameCallback = new GameCreateCallback6(this);

    /**
     * User stats callback.
     */
    public final ServiceCallback<GameStateModel> userCallback = new GameCreateResultCallback2(this);

    /**
     * One shared instance, passed to facebookManager.sendRequest each time sendFacebookInvite
     * takes its app-request branch.
     */
    private final SimpleActionListener loginCallback = new InviteTrackingCallback(this);

    /**
     * Get class name.
     * 
     * @return Class name.
     */
    public static String getLogTag() {
        // Returns the same simple class name for every instance, as held in TAG.
        return TAG;
    }

    /**
     * reloadItems runs here, before onCreateView builds the pager, so mainItems and friendItems
     * already hold rows when the tab fragments are created.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        reloadItems();

        // Handle user selections
        this.eventHelper = new UserSearchController(this);
        // The controller reports results back through onLocalMatch and onRemoteMatch; startSearch
        // depends on this field being set here.
        this.eventHelper.setListener(this);

        // Each marker class is registered separately and has a matching onEventMainThread handler
        // that calls refreshViews; onDestroy removes both registrations.
        EventBus.getDefault().register(this, EmptyMarkerZ.class);
        EventBus.getDefault().register(this, EmptyMarkerA.class);
    }

    /**
     * The inflated layout must contain views with the facebook_tabs and facebook_view_pager ids,
     * because both lookups are cast without checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        tabStrip = (PagerSlidingTabStrip) root.findViewById(ViewIds2.facebook_tabs);
        viewPager = (ViewPager) root.findViewById(ViewIds2.facebook_view_pager);
        // An offscreen limit of 3 keeps neighbouring tab pages alive instead of destroying them
        // when the user swipes away.
        viewPager.setPageMargin(0);
        viewPager.setOffscreenPageLimit(3);
        // The adapter is attached before tabStrip.setViewPager, because the strip reads its tab
        // titles from the pager's adapter.
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setShouldExpand(true);
        // The 4 dp indicator height is converted to pixels for this activity's display before
        // being passed in.
        tabStrip.setIndicatorHeight(ViewUtils.dpToPx(getActivity(), 4));
        tabStrip.setIndicatorBottomMargin(1f);
        int tabBackgroundResId = getTabBackgroundResId();
        // The default of -1 means no background; a subclass returning 0 or any real resource id
        // passes this check, and on Android a resource id of 0 removes the background.
        if (tabBackgroundResId >= 0) {
            tabStrip.setBackgroundResource(tabBackgroundResId);
        }
        tabStrip.setIndicatorColor(getResources().getColor(ColorResources.tab_indicator));
        tabStrip.setDividerColorResource(ColorResources.tab_divider);
        Typeface typeface = TypefaceCache.getTypeface(getContext(), 
                getContext().getString(StringIds.tabs_text_typeface));
        tabStrip.setTypeface(typeface, Typeface.BOLD);
        tabStrip.setTextColorResource(ColorResources.facebook_contact_list_tabs_text);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The tab text size is stored as a localized string in sp; Float.parseFloat throws
        // NumberFormatException if that string is not a number. With "14" and a scaled density of
        // 1.5, applyDimension gives 21.0, and the int cast drops any fraction, so 14.5 sp would
        // give 21 px rather than 21.75.
        float textSizeSp = Float.parseFloat(getLocalizedString(StringIds.facebook_contact_list_tabs_text_size));
        int textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, dm);
        tabStrip.setTextSize(textSizePx);
        // Starts on tab 0, the tab that refreshViews fills with mainItems.
        viewPager.setCurrentItem(0);
        return root;
    }

    /**
     * Resume does either pending work or a fresh refresh, never both: when refreshPending is set,
     * flushPending runs and no delayed refresh is scheduled.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Delivers any stored activity result to the Facebook manager before the refresh work
        // below runs.
        if (resultPending) {
            resumeActivityResult();
        }
        if (refreshPending) {
            flushPending();
        } else {
            // Refresh after a short delay
            ThreadUtils.runOnUiThreadDelayed(new RefreshRunnable2(this), 100L);
        }
        // Ends a pull-to-refresh spinner that is still running, since resuming has already started
        // a new refresh or finished pending work.
        if (getSelectorHost().getPullToRefreshAttacher() != null && getSelectorHost().getPullToRefreshAttacher().isRefreshing()) {
            getSelectorHost().getPullToRefreshAttacher().setRefreshComplete();
        }
    }

    @Override
    public void onPause() {
        // A result stored while the screen was resumed is delivered here rather than held across
        // the pause.
        super.onPause();
        if (resultPending) {
            resumeActivityResult();
        }
    }

    /**
     * Marks the current Facebook user's pending friend names as seen at this moment and saves
     * them; nothing is stored when there is no Facebook user or the list is null.
     */
    @Override
    public void onStop() {
        super.onStop();

        // Store recent friends for reference
        PlayerProfile player = ServiceLocator.getFacebookManager().getCurrentUser();
        if (player != null) {
            List<String> friendIds = player.getPendingFriendNames();
            if (friendIds != null) {
                UserManager manager = ManagerLocator.getUserManager();
                manager.markFriendsSeen(friendIds, new Date());
                manager.saveFriendIds(friendIds);
            }
        }
    }

    /**
     * Both marker registrations from onCreate are removed before the superclass tears the fragment
     * down.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this, EmptyMarkerZ.class);
        EventBus.getDefault().unregister(this, EmptyMarkerA.class);
        super.onDestroy();
    }

    /**
     * Get the layout resource id for the dialog.
     * 
     * @return The layout resource ID.
     */
    protected int getLayoutResId() {
        // Subclasses may return another layout, as long as it keeps the two view ids that
        // onCreateView looks up.
        return LayoutResources.facebook_contact_list;
    }

    /**
     * Refresh data.
     * 
     * @param forceRefresh If true, ignore cached data.
     */
    public void refresh(boolean forceRefresh) {
        // Always passes showDialog false, so refreshes started here show no loading dialog unless
        // refreshFacebook finds a fetch already in progress.
        refreshFriends(forceRefresh, false);
    }

    /**
     * Refresh friends list.
     * 
     * @param forceRefresh If true, ignore cached data.
     * @param showDialog Use true to show a loading dialog.
     */
    public void refreshFriends(boolean forceRefresh, boolean showDialog) {
        // Refresh contacts when forced or when none are loaded
        if (WFApplication.getInstance().isContactListEnabled()) {
            // Contacts are reloaded only when the contact list feature is enabled, and then only
            // when forced or when none are loaded; with zero contacts a non-forced refresh still
            // reloads them.
            int contactCount = ManagerLocator.getContactManager().getContacts().size();
            if (forceRefresh || contactCount == 0) {
                ManagerLocator.getContactManager().refresh();
            }
        }

        // Sync Facebook friends
        refreshFacebook(forceRefresh, showDialog);
    }

    /**
     * First step of the refresh chain and a no-op while the fragment is inactive: a closed
     * Facebook session passes straight to refreshGooglePlus, and an open one refreshes the session
     * with a FacebookRefreshCallback that receives both flags.
     */
    private void refreshFacebook(boolean forceRefresh, boolean showDialog) {
        if (isFragmentActive()) {
            // Auto load friends
            FacebookManager facebookManager = ServiceLocator.getFacebookManager();
            boolean facebookOpened = facebookManager.isSessionOpen();
            if (!facebookOpened) {
                refreshGooglePlus(forceRefresh, showDialog);
            } else {
                Context context = getContext();
                boolean simulatedSession = WFApplication.getInstance().isOfflineModeEnabled();
                PlayerProfile profile = facebookManager.getCurrentUser();
                // Friends are reloaded when forced, when there is no profile, or when the profile
                // has no friends; for example, a non-forced call with a profile of 12 friends
                // gives false, while one with 0 friends gives true.
                boolean needsRefresh = forceRefresh || profile == null || profile.getFriendCount() == 0;
                // In offline mode the condition only adds the case of a profile with zero extra
                // entries, because the other two parts repeat what needsRefresh already covers.
                if (simulatedSession) {
                    // Also refresh when no extra entries are present
                    if (needsRefresh || profile == null || profile.getExtraEntryCount() == 0) {
                        needsRefresh = true;
                    }
                }

                // Refresh the session, reloading friends if needed
                facebookManager.refreshSession(context,
                        new FacebookRefreshCallback(this, forceRefresh, showDialog), needsRefresh, simulatedSession);

                // Show a dialog if we are loading
                if ((!forceRefresh && facebookManager.isFetchingFriends()) || showDialog) {
                    // The dialog appears when the caller asked for it, or on a non-forced refresh
                    // while the manager is already fetching friends; a forced refresh with
                    // showDialog false shows nothing. Its id is the one that refreshGooglePlus and
                    // refreshViews dismiss.
                    String message = getLocalizedString(StringIds.facebook_contact_list_loading);
                    int messageId = FriendSelectorRequestCode.RefreshFacebook.ordinal();
                    showDialog(WFNewAlertDialogFragment.createCancelableProgressDialog(getContext(), messageId,
                            message));
                }
            }
        }
    }

    /**
     * Second step of the chain and a no-op while inactive. It first closes the Facebook and
     * general loading dialogs, then either loads Google+ friends through a
     * FriendSyncCallbackHandler or falls through to the server sync.
     */
    public void refreshGooglePlus(boolean forceRefresh, boolean showDialog) {
        if (isFragmentActive()) {
            // Close the dialog
            dismissDialogOnUiThread(FriendSelectorRequestCode.RefreshFacebook.ordinal());
            dismissDialogOnUiThread(FriendSelectorRequestCode.Loading.ordinal());

            GooglePlusHelper googlePlusHelper = WFApplication.getInstance().getGooglePlusHelper();
            if (googlePlusHelper.isConnected()) {
                // Load friends
                if (!forceRefresh || showDialog) {
                    // The condition differs from the Facebook step: any non-forced refresh shows
                    // the dialog even when nothing is being fetched yet, while a forced one shows
                    // it only when showDialog is true.
                    String message = getString(StringIds.ufs_refreshing_google_plus_friends);
                    int messageId = FriendSelectorRequestCode.RefreshGooglePlus.ordinal();
                    showDialog(WFNewAlertDialogFragment.createCancelableProgressDialog(getContext(), messageId,
                                    message));
                }

                // Refresh the Google+ friends
                googlePlusHelper.refreshFriends(new FriendSyncCallbackHandler(this), forceRefresh);
            } else {
                // Without a Google+ connection the chain goes straight to the server friend sync.
                syncFriends();
            }
        }
    }

    /**
     * Synchronize with the GwF friends list.
     */
    public void syncFriends() {
        // Each call starts a new SyncFriendsTask bound to this fragment; nothing here stops two
        // syncs from running at the same time.
        new SyncFriendsTask(this).execute();
    }

    /**
     * Filter the displayed friends.
     * 
     * @param query Search filter.
     */
    public void filterFriends(String query) {
        // Only the first tab's fragment is filtered, and only once the adapter has cached it and
        // it has an adapter; otherwise the call does nothing. A null query is passed through
        // unchanged.
        UnifiedFriendListFragment friendFragment = (UnifiedFriendListFragment) pagerAdapter.getCachedFragment(0);
        if (friendFragment != null && friendFragment.getAdapter() != null) {
            if (query != null) {
                query = query.toLowerCase();
            }
            friendFragment.getAdapter().filterItems(query, this);
        }
    }

    /**
     * Get the background resource ID for the tab strip.
     * 
     * @return The background resource ID, or -1 for no background.
     */
    public int getTabBackgroundResId() {
        // Subclasses override this to supply a tab background; onCreateView applies any value of 0
        // or more.
        return -1;
    }

    /**
     * Get the host object implementing FriendSelectorHost.
     * 
     * @return The host.
     */
    public FriendSelectorHost getSelectorHost() {
        // The host returned by getFragmentHost must implement FriendSelectorHost, or this cast
        // throws ClassCastException.
        return (FriendSelectorHost) getFragmentHost();
    }

    /**
     * Get last active date (for sort order).
     * 
     * @param user User object.
     * @return Date
     */
    public Date getLastActiveDate(WFUser user) {
        // Never returns null: a null user, or a user without a last game date, gets new Date(0),
        // the earliest possible value, so such users can be compared alongside dated ones.
        Date activeDate = null;
        if (user != null) {
            activeDate = user.getLastGameActiveDate();
            if (activeDate != null) {
                return activeDate;
            }
        }
        activeDate = new Date(0L);
        return activeDate;
    }

    /**
     * Positive button of the start-game prompt shown by promptStartGame or onRemoteMatch. With no
     * selectedItem the press is dropped; other request codes go to the superclass.
     */
    @Override
    public void onFirstButton(int requestCode, String value) {
        if (requestCode == FriendSelectorRequestCode.StartGamePrompt.ordinal()) {
            if (selectedItem != null) {
                ServiceLocator.getEventLogger().logEvent(912);

                // Create the game
                String message = getLocalizedString(StringIds.game_creating);
                // The game-creating dialog is a plain progress dialog under the GameCreate id,
                // unlike the cancelable dialogs used while refreshing.
                showDialog(WFNewAlertDialogFragment.createProgressDialog(
                        getContext(), FriendSelectorRequestCode.GameCreate.ordinal(), message));

                PlayerProfile profile = ServiceLocator.getFacebookManager().getCurrentUser();
                GooglePlusHelper googlePlusHelper = WFApplication.getInstance().getGooglePlusHelper();
                // A Facebook match needs a Facebook id on the item that the current profile also
                // lists; a Google+ match needs a username that the connected helper can resolve to
                // a friend.
                boolean isFacebookFriend = selectedItem.hasFacebookId()
                        && profile != null
                        && profile.containsFriend(selectedItem.getFacebookId());
                boolean isGooglePlusFriend = selectedItem.hasUsername()
                        && googlePlusHelper.isConnected()
                        && googlePlusHelper.getFriendById(selectedItem.getUsername()) != null;
                // Facebook wins when both match, and the source then records both networks. Each
                // branch fills source, destination and googlePlusId for the single trackEvent call
                // after the branches.
                boolean playFacebook = isFacebookFriend;

                // Determine game source type and the ids to track
                String source;
                String destination;
                String googlePlusId;
                // This branch uses the shared gameCallback field and logs an extra "yes" event for
                // the Facebook dialog; the other two branches get a new logging callback from
                // createGameCallback.
                if (playFacebook) {
                    source = isGooglePlusFriend ? "facebook_and_google_plus" : "facebook";
                    destination = String.valueOf(selectedItem.getFacebookId());
                    ServiceLocator.getAnalytics().trackEvent("flows", "game_creation", "facebook_dialog", "yes",
                            null, destination, null);
                    ManagerLocator.getGameManager().createGameWithFacebookFriend(selectedItem.getFacebookId(),
                            gameCallback, false);
                    googlePlusId = null;
                } else if (isGooglePlusFriend) {
                    // For Google+ the destination is the GwF user id and the Google+ username is
                    // tracked separately; the game is created with the GooglePlus creation type.
                    source = "google";
                    destination = String.valueOf(selectedItem.getId());
                    googlePlusId = String.valueOf(selectedItem.getUsername());
                    ManagerLocator.getGameManager().createGame(selectedItem.getId(),
                            createGameCallback("google", String.valueOf(selectedItem.getId())),
                            WFGame.WFGameCreationType.GooglePlus);
                } else {
                    // The fallback creates a plain GwF game against the item's user id, using the
                    // RecentGwf creation type.
                    source = "gwf";
                    destination = String.valueOf(selectedItem.getId());
                    ManagerLocator.getGameManager().createGame(
                            selectedItem.getId(),
                            createGameCallback("gwf", destination),
                            WFGame.WFGameCreationType.RecentGwf);
                    googlePlusId = null;
                }

                // Track the game creation
                ServiceLocator.getAnalytics().trackEvent("flows", "game_creation", "unified_selector_dialog",
                        "play", source, googlePlusId, destination, null, false);
            }
        } else {
            super.onFirstButton(requestCode, value);
        }
    }

    /**
     * A "no" event is tracked only for the start-game prompt. Unlike onFirstButton, this method
     * always calls the superclass, whatever the request code.
     */
    @Override
    public void onThirdButton(int requestCode, String value) {
        if (requestCode == FriendSelectorRequestCode.StartGamePrompt.ordinal()) {
            String facebookId = selectedItem != null ? String.valueOf(selectedItem.getFacebookId()) : null;
            ServiceLocator.getAnalytics().trackEvent("flows", "game_creation", "facebook_dialog", "no",
                    null, facebookId, null);
        }
        super.onThirdButton(requestCode, value);
    }

    /**
     * Create a game callback.
     * 
     * @param creationType Type of game creation.
     * @param targetId Id of the opponent.
     * 
     * @return Service callback.
     */
    protected final ServiceCallback<WFGame> createGameCallback(
            String creationType, String targetId) {
        // Returns a new callback on each call, carrying the creation type and target id it logs
        // with, so concurrent creations never share one instance.
        return new LoggingGameCreateCallback(this, creationType, targetId);
    }

    /**
     * Prompt the user to play.
     * 
     * @param item Item to select.
     */
    protected void promptStartGame(ContactListItem2 item) {
        // Get the player info
        if (item.getId() > 0L) {
            // Start a game with this user
            selectedItem = item;
            // Reached only for items whose id is above zero; the item is stored in selectedItem
            // before any dialog appears, so the button handlers act on it.
            ServiceLocator.getEventLogger().logEvent(911);

            // Check for existing games with this user
            int activeGames = ManagerLocator.getGameManager().countActiveGamesAgainst(item.getId());
            // Existing games change the wording: one game uses the singular message with the name,
            // and for example 3 games use the plural message with arguments 3 and the name.
            if (activeGames > 0) {
                // Prompt to create a new game
                Builder builder = new Builder(getContext(), FriendSelectorRequestCode.StartGamePrompt.ordinal());
                String title = getLocalizedString(StringIds.facebook_contact_list_game_start_additional_title);
                String message;
                if (activeGames == 1) {
                    message = getFormattedText(StringIds.facebook_contact_list_game_start_additional_message,
                            new Object[] { selectedItem.getNameText() });
                } else {
                    message = getFormattedText(StringIds.facebook_contact_list_game_start_additional_message_plural,
                            new Object[] { activeGames, selectedItem.getNameText() });
                }
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setNegativeButton(getLocalizedString(StringIds.general_no));
                builder.setPositiveButton(getLocalizedString(StringIds.general_yes));
                showDialog(builder.create());
            } else {
                // Prompt to start a game
                Builder builder = new Builder(getContext(), FriendSelectorRequestCode.StartGamePrompt.ordinal());
                // With no active games the plain start prompt is shown. Both prompts use the
                // StartGamePrompt id, so onFirstButton and onThirdButton handle either one.
                builder.setTitle(getLocalizedString(StringIds.game_start_title));
                builder.setMessage(getFormattedText(StringIds.game_start_message,
                        new Object[] { selectedItem.getNameText() }));
                builder.setNegativeButton(getLocalizedString(StringIds.general_no));
                builder.setPositiveButton(getLocalizedString(StringIds.general_yes));
                showDialog(builder.create());
            }
        }
    }

    /**
     * Select a new user and prepare for invite.
     * 
     * @param selectedItem Item to select.
     */
    protected void selectItem(ContactListItem2 selectedItem) {
        // Assigned even when null, which clears any earlier selection.
        this.selectedItem = selectedItem;
        // Get the player info
        if (this.selectedItem != null) {
            ServiceLocator.getEventLogger().logEvent(911);

            // With no network available nothing happens at all: no dialog and no event.
            if (DeviceUtils.isNetworkAvailable(getContext())) {
                // Invite the user only with an open Facebook or Google+ session
                if (!ServiceLocator.getFacebookManager().isSessionOpen()
                        && !WFApplication.getInstance().getGooglePlusHelper().isConnected()) {
                    // Session is invalid, track an event
                    ServiceLocator.getAnalytics().trackEvent("flows", "fb_connect_invalid", "request",
                            null, null, null, null, true);

                    String message;
                    // This dialog is shown when neither Facebook nor Google+ is connected. Its
                    // message is formatted with WFApplication.getAppDisplayNameFor.
                    String title = getLocalizedString(StringIds.error_message_internet_connection_required_title);
                    String token = WFApplication.getAppDisplayNameFor(getContext());
                    message = getFormattedText(
                                StringIds.error_message_internet_connection_required_message,
                            new Object[] { token });

                    // The NoNetwork request code is not handled in onFirstButton, so its button
                    // press goes to the superclass.
                    showDialog(WFNewAlertDialogFragment.createOkDialog(getContext(),
                            FriendSelectorRequestCode.NoNetwork.ordinal(), title, message));
                } else {
                    // With no current user found, the invite is silently skipped.
                    UserManager userManager = ManagerLocator.getUserManager();
                    WFUser currentUser = userManager.findCurrentUser();
                    if (currentUser != null) {
                        // Users whose name begins with this fixed prefix are offered a rename at
                        // most once per 24 hours. The time is recorded before the host check, so
                        // the notice counts as shown even when no host exists. pendingLoginCheck
                        // makes flushPending call inviteUser later.
                        if (currentUser.getName().startsWith("zyngawf_") && shouldShowRenameNotice()) {
                            markRenameNoticeShown(System.currentTimeMillis());

                            if (getSelectorHost() != null) {
                                pendingLoginCheck = true;
                                getSelectorHost().onRenameSuggested(this);
                            }
                        } else {
                            // Ordinary names, or a notice already shown within the last day,
                            // invite right away.
                            inviteUser();
                        }
                    }
                }
            }
        }
    }

    /**
     * Complete the process of inviting a user.
     */
    protected void inviteUser() {
        // Posts a loading dialog on the UI thread, then invites over Facebook when the session is
        // open and the id is valid, otherwise over Google+ when connected with a username; in
        // every other case the loading state is reset.
        if (selectedItem != null) {
            // Show a progress dialog
            ThreadUtils.runOnUiThread(new ShowLoadingDialogRunnable(this));

            GooglePlusHelper googlePlusHelper = WFApplication.getInstance().getGooglePlusHelper();

            String plusId = selectedItem.getUsername();
            String facebookId = selectedItem.getFacebookId();

            // Invite the opponent
            if (ServiceLocator.getFacebookManager().isSessionOpen() && WFUser.isValidFacebookId(facebookId)) {
                // Facebook takes priority
                ServiceRegistry.getAppCenter().sendInvite("request", "invite_user", null,
                        String.valueOf(facebookId), new ServiceResultCallback<String>(new FacebookInviteCallback(this, facebookId)));
            } else if (googlePlusHelper.isConnected() && !TextUtils.isEmpty(plusId)) {
                // The Google+ people load needs a live activity; a detached fragment resets the
                // loading state instead.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Plus.PeopleApi.load(googlePlusHelper.apiClient, plusId).setResultCallback(
                            new GooglePlusPeopleCallback(this, activity, googlePlusHelper));
                } else {
                    setLoadingState();
                }
            } else {
                // Neither network can be used, so the loading dialog posted above is taken back
                // down.
                setLoadingState();
            }
        }
    }

    /**
     * Posts the reset to the UI thread, so callers may run on any thread.
     */
    private void setLoadingState() {
        // Reset the loading state on the UI thread
        ThreadUtils.runOnUiThread(new SetLoadingStateRunnable(this));
    }

    /**
     * Get URL for the website.
     * @return URL for the site.
     */
    public String getSiteUrl() {
        // Subclasses can override the returned site address.
        return "http://www.game-site.example";
    }

    /**
     * Send an invitation.
     * @param id Facebook id.
     * @param inviteId Pending invite id.
     */
    public void sendFacebookInvite(String id, String inviteId) {
        // The invite id is kept in a public field for use after the share or request finishes.
        pendingInviteId = inviteId;

        // Post a feed story when enabled, otherwise send an app request
        FacebookManager facebookManager = ServiceLocator.getFacebookManager();
        // With isInviteEnabled false, as it is by default, the app-request branch runs; subclasses
        // turn on the feed-story branch by overriding it.
        boolean useRequest = !isInviteEnabled();
        if (!useRequest) {
            // The feed-story branch needs the current user; if none is found, nothing is shared.
            WFUser user = ManagerLocator.getUserManager().findCurrentUser();
            if (user != null) {
                String feed = user.getFacebookInviteFeed();
                // A JSON template with placeholder tokens is used when the user has no feed of its
                // own.
                if (feed == null) {
                    feed = "{" +
                            "\"name\":\"TARGET_FB_NAME! Come Play TARGET_GAME_NAME With Friends with me! My Username is 'SOURCE_GWF_NAME'\"," +
                            "\"href\":\"http://bit.ly/jAn7gR\"," +
                            "\"properties\":{" +
                            "\"Become a fan\":{" +
                            "\"text\":\"Official TARGET_GAME_NAME With Friends Fanpage\"," +
                            "\"href\":\"http://www.facebook.com/GameStudio.TARGET_GAME_NAME\"" +
                            "}" +
                            "}" +
                            "}";
                }
                // When the opponent-name setting is on, this template replaces any feed chosen
                // above, including one from the user.
                if (WFApplication.getInstance().isOpponentNameShown()) {
                    feed = "{" +
                            "\"name\":\"Challenge me in TARGET_GAME_NAME.\"," +
                            "\"href\":\"http://bit.ly/vKLV5p\"," +
                            "\"properties\":{" +
                            "\"Become a fan\":{" +
                            "\"text\":\"Official TARGET_GAME_NAME With Friends Fanpage\"," +
                            "\"href\":\"http://www.facebook.com/GameStudio.TARGET_GAME_NAME\"" +
                            "}" +
                            "}" +
                            "}";
                }
                // Only the text before the first space is kept: "Ann Lee" becomes "Ann", a
                // one-word name stays whole, and a friend not found becomes "Unknown".
                FacebookFriend friend = facebookManager.getCurrentUser().findFriend(id);
                String friendFirstName;
                if (friend != null) {
                    // This gets the first name
                    friendFirstName = friend.getName();
                    int firstIndex = friendFirstName.indexOf(' ');
                    if (firstIndex != -1) {
                        friendFirstName = friendFirstName.substring(0, firstIndex);
                    }
                } else {
                    friendFirstName = "Unknown";
                }

                // The sender's GwF login name fills SOURCE_GWF_NAME.
                String login = user.getName();
                // replace swaps every occurrence of each placeholder. TARGET_GAME_NAME takes the
                // value of WFApplication.getAppDisplayNameFor.
                feed = feed.replace("TARGET_FB_NAME", friendFirstName);
                feed = feed.replace("SOURCE_GWF_NAME", login);
                feed = feed.replace("TARGET_GAME_NAME", WFApplication.getAppDisplayNameFor(getContext()));

                // Share the feed, adding a link when one is configured
                String customAgent = WFApplication.getCustomUserAgentFor(getContext());
                // With no custom user agent the feed is shared as an attachment; otherwise it is
                // shared as a link with a title message formatted from the app name.
                if (customAgent == null) {
                    facebookManager.shareAttachment(getActivity(), id, feed);
                } else {
                    String title = WFApplication.getAppDisplayNameFor(getContext());
                    String message = getFormattedText(
                            StringIds.facebook_contact_list_user_facebook_url_title,
                            new Object[] { title });
                    facebookManager.shareLink(getActivity(), id, feed, customAgent, message);
                }
            }
        } else {
            // The app request uses a localized subject and a message formatted with the app name;
            // it is not sent while the fragment has no activity.
            String title = WFApplication.getAppDisplayNameFor(getContext());
            String subject = getLocalizedString(StringIds.facebook_contact_list_user_facebook_invite_title);
            String message = getFormattedText(StringIds.facebook_contact_list_user_facebook_invite_message,
                    new Object[] { title });

            FragmentActivity activity = getActivity();
            if (activity != null) {
                facebookManager.sendRequest(activity, id, message, subject, loginCallback);
            }
        }
    }

    /**
     * 1000 * 60 * 60 * 24 is 86,400,000 ms, which fits in an int. The check is strict, so a notice
     * last shown at 10:00 yesterday can show again only after 10:00 today. Null preferences return
     * false, so the notice never shows.
     */
    private static boolean shouldShowRenameNotice() {
        // Show at most once a day
        WFUserPreferences preferences = ManagerLocator.getPreferencesManager().getPreferences();
        return preferences != null && (System.currentTimeMillis()
                - preferences.getLastShownGWFRenameNotificationTime()) > 1000 * 60 * 60 * 24;
    }

    /**
     * With null preferences the time is not recorded.
     */
    private static void markRenameNoticeShown(long time) {
        WFUserPreferences preferences = ManagerLocator.getPreferencesManager().getPreferences();
        if (preferences != null) {
            preferences.setLastShownGWFRenameNotificationTime(time);
        }
    }

    /**
     * Update views.
     */
    public void refreshViews() {
        // Reload data
        reloadItems();

        // Hide loading indicator
        dismissDialogOnUiThread(FriendSelectorRequestCode.RefreshFacebook.ordinal());

        // The user manager's cache is flushed only after reloadItems has rebuilt the lists from
        // it.
        ManagerLocator.getUserManager().flushCache();

        // Refresh views
        if (pagerAdapter.getCachedFragment(0) != null) {
            ((UnifiedFriendListFragment) pagerAdapter.getCachedFragment(0)).setFriends(mainItems);
        }
        // Only tab fragments the adapter has already cached are updated here; tabs not yet created
        // get nothing from this call.
        if (pagerAdapter.getCachedFragment(1) != null) {
            ((UnifiedFriendListFragment) pagerAdapter.getCachedFragment(0)).setFriends(friendItems);
        }
    }

    /**
     * Find the GwF user for a Facebook friend.
     * 
     * @param friend Facebook friend.
     * @return The user, or null if not found.
     */
    protected WFUser findUser(FacebookFriend friend) {
        // Users are cached per Facebook id through soft references, so the garbage collector may
        // clear them. A cleared reference, or a cached null user, falls through to a new lookup.
        // Only friends in the current profile's list are looked up, and a failed lookup returns
        // null without caching anything.
        WFUser user = null;

        // Check cache first, then look up the user
        SoftReference<WFUser> reference = userCache.get(friend.getId());
        if (reference != null && reference.get() != null) {
            user = reference.get();
        } else {
            // Get facebook friends to check
            FacebookManager facebookManager = ServiceLocator.getFacebookManager();
            PlayerProfile profile = facebookManager.getCurrentUser();
            List<FacebookFriend> friends = profile.getFriends();
            if (friends != null && friends.contains(friend)) {
                try {
                    user = ManagerLocator.getUserManager().getUserByFacebookId(friend.getId());
                    userCache.put(friend.getId(), new SoftReference<WFUser>(user));
                } catch (Exception e) {
                    // User not found
                }
            }
        }

        return user;
    }


    /**
     * Reload the item listing.
     */
    public void reloadItems() {
        // Every call rebuilds all three collections from scratch, so rows added earlier never
        // survive a reload.
        mainItems.clear();
        friendItems.clear();
        recentUserIds.clear();

        // Build a set of users in current games
        List<WFGame> activeGames = ManagerLocator.getGameManager().getVisibleGames(0);
        // Both creator and opponent ids of every visible game are added, which includes the
        // current user's own id.
        for (WFGame game : activeGames) {
            recentUserIds.add(game.getCreatedByUserId());
            recentUserIds.add(game.getOpponentId());
        }

        // cachedUsers is keyed by GwF user id, which merges one person found through several
        // sources into one entry; itemList holds people with no GwF account until the merged
        // entries are added.
        UserManager manager = ManagerLocator.getUserManager();
        Map<Long, FriendEntry> cachedUsers = new HashMap<Long, FriendEntry>();
        List<FriendEntry> itemList = new ArrayList<FriendEntry>();

        PlayerProfile player = ServiceLocator.getFacebookManager().getCurrentUser();
        if (player != null) {
            // Setup the friends list
            List<FacebookFriend> friends = player.getFriends();
            // Facebook friends with a GwF account go into cachedUsers only when isActiveUser is
            // false for them, and are otherwise dropped; friends without an account go straight
            // into itemList. Every Facebook entry is marked selected.
            for (FacebookFriend friend : friends) {
                // Try to find the friend as a registered GwF user
                WFUser user = findUser(friend);

                // Add the user to the list
                FriendEntry item = new FriendEntry(user, friend.getName());
                item.facebookId = friend.getId();
                item.selected = true;
                if (user != null) {
                    if (!manager.isActiveUser(user.getUserId())) {
                        cachedUsers.put(user.getUserId(), item);
                    }
                } else {
                    itemList.add(item);
                }
            }
        }

        // Get Google+ Friends. Includes mapping to GwF users for direct connect.
        GooglePlusHelper googlePlusHelper = WFApplication.getInstance().getGooglePlusHelper();
        // Google+ friends linked to a GwF id are merged into any existing entry for that id.
        // sortKey and sectionTitle carry the Google id and image URL, as the builder calls below
        // show, and the Google id is recorded so the next loop skips that person.
        if (googlePlusHelper.isConnected()) {
            Set<String> friendGoogleIds = new HashSet<String>();
            for (GooglePlusFriend friend : googlePlusHelper.getAppFriends()) {
                if (friend.gwfId > 0L) {
                    WFUser user = manager.loadUser(friend.gwfId);
                    if (user != null && !friendGoogleIds.contains(friend.gwfId) && !manager.isActiveUser(friend.gwfId)) {
                        friendGoogleIds.add(friend.googleId);
                        FriendEntry entry = cachedUsers.get(friend.gwfId);
                        if (entry == null) {
                            entry = new FriendEntry(user, friend.displayName);
                        }
                        entry.sortKey = friend.googleId;
                        entry.sectionTitle = friend.imageUrl;
                        cachedUsers.put(friend.gwfId, entry);
                    }
                }
            }

            // Remaining Google+ friends are added as entries without a GwF user; a Google id
            // already recorded, whether from the linked pass or earlier in this loop, is skipped,
            // so each person appears once.
            for (GooglePlusFriend friend : googlePlusHelper.getFriends()) {
                if (!friendGoogleIds.contains(friend.googleId)) {
                    friendGoogleIds.add(friend.googleId);
                    FriendEntry entry = new FriendEntry(null, friend.displayName);
                    entry.sortKey = friend.googleId;
                    entry.sectionTitle = friend.imageUrl;
                    itemList.add(entry);
                }
            }
        }

        // Recent opponents are added unless their id is already present or isActiveUser is true
        // for them.
        for (WFUser user: getFriends()) {
            if (!cachedUsers.containsKey(user.getUserId()) && !manager.isActiveUser(user.getUserId())) {
                FriendEntry item = new FriendEntry(user);
                cachedUsers.put(user.getUserId(), item);
            }
        }

        // HashMap order does not matter here, because the combined list is sorted by name right
        // after.
        itemList.addAll(cachedUsers.values());

        // Make sure the list is sorted by name
        Collections.sort(itemList, nameComparator);

        // Entries with a GwF user are also collected in activeEntries in name order, for the
        // player section of the main tab.
        int itemCount = itemList.size();
        List<FriendEntry> activeEntries = new ArrayList<FriendEntry>();

        // First add players
        String lastLetter = null;
        // A one-letter header is added whenever the upper-cased name stops starting with the
        // current letter; for example, after sorting "Alan", "amy" and "Bob", the rows are A,
        // ALAN, AMY, B, BOB. The header comes from the first character of the upper-cased name.
        for (int i = 0; i < itemCount; ++i) {
            FriendEntry entry = itemList.get(i);
            WFUser user = entry.user;

            // Add a section header when the first letter changes
            String displayName = entry.displayName.toUpperCase();
            if (lastLetter == null || !displayName.startsWith(lastLetter)) {
                // Add a section header
                lastLetter = displayName.substring(0, 1);
                ContactListItem2 item = new ContactListItemBuilder2(ContactRowType2.SECTION, lastLetter).build();
                friendItems.add(item);
            }

            // Add the contact
            ContactListItemBuilder2 builder = new ContactListItemBuilder2(
                    ContactRowType2.FRIEND, entry.displayName);
            builder.setFacebookId(entry.facebookId, entry.selected);
            builder.setGoogleId(entry.sortKey);
            builder.setImageUrl(entry.sectionTitle);
            // Player rows in this alphabetical tab are never marked in-game; only the main tab's
            // player section checks recentUserIds.
            if (user != null) {
                activeEntries.add(entry);
                builder.setUserId(user.getUserId());
                builder.setLastActiveDate(user.getLastGameActiveDate());
                builder.setPlayer(true);
                builder.setInGame(false);
            } else {
                builder.setPlayer(false);
            }
            friendItems.add(builder.build());
        }

        // Add invite items before main list
        ContactRowType2 rowType = ContactRowType2.FACEBOOK_INVITE;
        // The main tab opens with a Facebook invite row, which becomes a Facebook login row when
        // no session is open.
        String title = getLocalizedString(StringIds.game_list_item_mfs_title);
        String description = getLocalizedString(StringIds.game_list_item_facebook_message);
        if (!isFacebookLoggedIn()) {
            // Add option to log in
            rowType = ContactRowType2.FACEBOOK_LOGIN;
            title = getLocalizedString(StringIds.user_login_select_facebook);
            description = getLocalizedString(StringIds.game_create_list_item_facebook_contact_list_not_logged_in_desctiption);
        }
        ContactListItem2 item = new ContactListItemBuilder2(rowType, title)
                .setDescription(description)
                .build();
        mainItems.add(item);

        // A Google login row is added only on Google app variants and only while not connected.
        AppSkuVariant skuType = WFApplication.getAppNetworkInfo(getContext());
        if (!isGoogleLoggedIn() && skuType.isGoogle()) {
            // Add option to log in
            item = new ContactListItemBuilder2(ContactRowType2.GOOGLE_LOGIN,
                    getLocalizedString(StringIds.user_login_select_google)).build();
            mainItems.add(item);
        }

        // Now add registered players
        int playerCount = activeEntries.size();
        // The player section is added only when at least one player exists; it is re-sorted by
        // activeComparator, and players found in recentUserIds are marked in-game and not
        // playable, while all others stay playable.
        if (playerCount > 0) {
            // Sort by activity
            Collections.sort(activeEntries, activeComparator);

            // Add a section header
            item = new ContactListItemBuilder2(ContactRowType2.SECTION,
                    getLocalizedString(StringIds.facebook_contact_list_section_players_active)).build();
            mainItems.add(item);

            for (int i = 0; i < playerCount; ++i) {
                FriendEntry entry = activeEntries.get(i);
                WFUser activeUser = entry.user;
                ContactListItemBuilder2 builder = new ContactListItemBuilder2(ContactRowType2.FRIEND,
                        entry.displayName).setPlayer(true).setPlayable(true);
                builder.setUserId(activeUser.getUserId());
                builder.setLastActiveDate(activeUser.getLastGameActiveDate());
                builder.setFacebookId(entry.facebookId, entry.selected);
                builder.setGoogleId(entry.sortKey);
                builder.setImageUrl(entry.sectionTitle);
                if (recentUserIds.contains(activeUser.getUserId())) {
                    builder.setInGame(true);
                    builder.setPlayable(false);
                }
                mainItems.add(builder.build());
            }
        }
    }

    /**
     * Subclasses can override this to change which GwF users are offered beyond social friends.
     */
    protected List<WFUser> getFriends() {
        return ManagerLocator.getUserManager().getRecentOpponents();
    }

    /**
     * Show an error message dialog.
     * @param title Dialog title.
     * @param message Dialog message.
     */
    public void showError(String title, String message) {
        // Error dialogs use the Error request code, which onFirstButton passes to the superclass.
        showDialog(WFNewAlertDialogFragment.createOkDialog(getContext(),
                FriendSelectorRequestCode.Error.ordinal(), title, message));
    }

    /**
     * Mark the refresh pending.
     */
    public void markRefreshPending(int delay) {
        // Only sets the flag; the next onResume then runs flushPending instead of scheduling a
        // refresh.
        refreshPending = true;
    }

    /**
     * Handle pending actions. Also clears the refresh pending flag.
     */
    public void flushPending() {
        // The flag is cleared first. A pending game creation takes priority over a pending invite,
        // only one of them runs, and both flags are cleared afterwards. The creation branch reads
        // selectedItem's Facebook id, so it needs a selection.
        refreshPending = false;

        // Check for pending actions
        if (pendingGameCreate) {
            // Create the pending game
            ThreadUtils.runOnUiThread(new ShowGameCreatingDialogRunnable(this));
            ManagerLocator.getGameManager().createGameWithFacebookFriend(
                    selectedItem.getFacebookId(), gameCallback, false);
        } else if (pendingLoginCheck) {
            // Invite the pending user
            inviteUser();
        }
        pendingGameCreate = false;
        pendingLoginCheck = false;
    }

    /**
     * Hook for friends request callback.
     */
    public void onFriendsLoaded(boolean requestSuccess, GameStateModel gameStats) {
        // Forwarded only when a host is attached; otherwise the result is dropped.
        if (getSelectorHost() != null) {
            getSelectorHost().onFriendsLoaded(this, requestSuccess, gameStats);
        }
    }

    /**
     * Override to post an invite feed story instead of sending an app request.
     * @return True to post an invite feed story.
     */
    protected boolean isInviteEnabled() {
        // Default false keeps sendFacebookInvite on its app-request branch.
        return false;
    }

    /**
     * Create friend list fragment.
     * @return The new friend list fragment.
     */
    public UnifiedFriendListFragment createFriendListFragment() {
        // Subclasses can override this to supply their own list fragment type.
        return new UnifiedFriendListFragment();
    }

    /**
     * Create discover fragment.
     * @return The new discover fragment.
     */
    public DiscoverListFragment createDiscoverFragment() {
        // Subclasses can override this to supply their own discover fragment type.
        return new DiscoverListFragment();
    }


    // Handle list presses
    @Override
    public void bindItem(ContactListItem2 item) {
        // Section rows do nothing. Both Facebook rows start a non-silent Facebook login while
        // active. The Google row refreshes when already connected and starts a Google+ connection
        // otherwise. Search rows start a search with the row text. Any other row with an id other
        // than -1 goes to promptStartGame, which still ignores ids of zero or less, and rows with
        // id -1 go to selectItem for an invite.
        if (item.getTypeOrdinal() != ContactRowType2.SECTION.ordinal()) {
            if (item.getTypeOrdinal() != ContactRowType2.FACEBOOK_LOGIN.ordinal()
                    && item.getTypeOrdinal() != ContactRowType2.FACEBOOK_INVITE.ordinal()) {
                if (item.getTypeOrdinal() == ContactRowType2.GOOGLE_LOGIN.ordinal()) {
                    if (isFragmentActive()) {
                        if (isGoogleLoggedIn()) {
                            refresh(false);
                        } else {
                            // The login start is tracked before the connection attempt, so it is
                            // logged even if the connection fails.
                            ServiceLocator.getAnalytics().trackEvent("flows", "game_creation",
                                    "unified_selector_dialog", "login", "google", "login_started",
                                    null, null, false);

                            // The result arrives in a GooglePlusLoginCallback bound to this
                            // fragment.
                            ManagerLocator.getUserManager().connectGooglePlus(getContext(), getActivity(),
                                    new GooglePlusLoginCallback(this));
                        }
                    }
                } else if (item.getTypeOrdinal() == ContactRowType2.SEARCH.ordinal()) {
                    // Filter the results
                    startSearch(item.getNameText());
                } else if (item.getId() != -1L) {
                    promptStartGame(item);
                } else {
                    // User chose to send an invite to the user
                    selectItem(item);
                }
            } else if (isFragmentActive()) {
                startFacebookLogin(false);
            }
        }
    }

    /**
     * Registers the list with the host's pull-to-refresh attacher, passing a new
     * FriendListClickListener's onClick as the listener.
     */
    @Override
    public void attachToList(ListView listView) {
        // Without a pull-to-refresh attacher, the list gets no refresh listener.
        if (getSelectorHost().getPullToRefreshAttacher() != null) {
            getSelectorHost().getPullToRefreshAttacher().addRefreshableView(listView, new FriendListClickListener(this)::onClick);
        }
    }

    /**
     * Uses the same attacher call as attachToList, but with a FriendListSecondaryClickListener.
     */
    @Override
    public void onListViewReady(ListView listView) {
        if (getSelectorHost().getPullToRefreshAttacher() != null) {
            // Same attach call with the secondary click listener; it also needs a pull-to-refresh attacher.
            getSelectorHost().getPullToRefreshAttacher().addRefreshableView(listView, new FriendListSecondaryClickListener(this)::onClick);
        }
    }


    /**
     * Fetch friends from the server.
     * @param showProgressDialog First flag passed to the result handlers.
     * @param clearRequests Second flag passed to the result handlers.
     */
    public void fetchFriends(boolean showProgressDialog, boolean clearRequests) {
        // Without a Facebook profile, an attach-failure message is shown and the refresh continues
        // through the toast runnable; otherwise GwF ids for the profile's friend names are
        // fetched. Both paths pass the two flags on unchanged.
        PlayerProfile profile = ServiceLocator.getFacebookManager().getCurrentUser();
        if (profile == null) {
            String message = getResources().getString(
                    StringIds.error_message_facebook_attach_failed_unknown_error);
            showToastAndRefresh(message, showProgressDialog, clearRequests);
        } else {
            ManagerLocator.getUserManager().fetchUserIds(profile.getFriendNames(),
                    new FriendIdsLoadCallback(this, showProgressDialog, clearRequests));
        }
    }

    private void showToastAndRefresh(final String message, final boolean showProgressDialog,
            final boolean clearRequests) {
        // Posted to the UI thread, so this may be called from a background callback.
        ThreadUtils.runOnUiThread(new ToastAndRefreshRunnable(this, message, showProgressDialog, clearRequests));
    }

    /**
     * Check for active Facebook connection.
     * @return True if connected.
     */
    public boolean isFacebookLoggedIn() {
        // Reads the session state fresh on each call, so it is never cached.
        return ServiceLocator.getFacebookManager().isSessionOpen();
    }

    /**
     * Check for active Google connection.
     * @return True if connected.
     */
    public boolean isGoogleLoggedIn() {
        // Reads the helper's connection state on each call.
        return WFApplication.getInstance().getGooglePlusHelper().isConnected();
    }

    /**
     * Remember the activity result for later pickup.
     * @param resultCode Result code
     * @param requestCode Request code
     * @param data Intent data.
     */
    public void rememberActivityResult(int resultCode, int requestCode, Intent data) {
        // The parameter order is resultCode then requestCode, the reverse of the order
        // resumeActivityResult passes them to the Facebook manager.
        resultPending = true;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.resultIntent = data;
    }

    /**
     * Pick up the pending activity result.
     */
    public void resumeActivityResult() {
        // The flag is cleared before the result is delivered, so the Facebook manager receives the
        // stored values once per stored result.
        resultPending = false;
        ServiceLocator.getFacebookManager().onActivityResult(getActivity(), requestCode, resultCode, resultIntent);
    }

    /**
     * Uses the RefreshFacebook request code, the same id as the Facebook loading dialog, so its
     * button presses arrive with that code.
     */
    public void showMergeSuggestDialog() {
        Builder builder = new Builder(
                getContext(), FriendSelectorRequestCode.RefreshFacebook.ordinal());
        String title = getLocalizedString(StringIds.user_merge_suggest_title);
        String message = getLocalizedString(StringIds.user_merge_suggest_message);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(getLocalizedString(StringIds.general_no));
        builder.setPositiveButton(getLocalizedString(StringIds.general_yes));
        showDialog(builder.create());
    }

    /**
     * Apply the filter to a search.
     * @param query Filter query.
     */
    protected void startSearch(String query) {
        // Results come back through onLocalMatch and onRemoteMatch on this fragment, which was set
        // as the listener in onCreate.
        eventHelper.search(query, false, null);
    }

    /**
     * Local matches are ignored; only remote matches lead to a prompt.
     */
    @Override
    public void onLocalMatch(WFUser user) {
    }

    /**
     * Mirrors promptStartGame, but without the positive-id check. The item built here has only a
     * name and user id and no Facebook id, so onFirstButton cannot take its Facebook branch for
     * it.
     */
    @Override
    public void onRemoteMatch(WFUser user) {
        // Get the player info
        if (user != null) {
            // Start a game with this user
            selectedItem = new ContactListItemBuilder2(ContactRowType2.FRIEND, user.getDisplayName())
                .setUserId(user.getUserId())
                .build();
            ServiceLocator.getEventLogger().logEvent(911);

            // Check for existing games with this user
            int activeGames = ManagerLocator.getGameManager().countActiveGamesAgainst(user.getUserId());
            if (activeGames > 0) {
                // Prompt to create a new game
                Builder builder = new Builder(
                        getContext(), FriendSelectorRequestCode.StartGamePrompt.ordinal());
                String title = getLocalizedString(StringIds.facebook_contact_list_game_start_additional_title);
                String message;
                if (activeGames == 1) {
                    message = getFormattedText(
                            StringIds.facebook_contact_list_game_start_additional_message,
                            new Object[] { user.getDisplayName() });
                } else {
                    message = getFormattedText(
                            StringIds.facebook_contact_list_game_start_additional_message_plural,
                            new Object[] { activeGames, user.getDisplayName() });
                }

                builder.setTitle(title);
                builder.setMessage(message);
                builder.setNegativeButton(getLocalizedString(StringIds.general_no));
                builder.setPositiveButton(getLocalizedString(StringIds.general_yes));
                showDialog(builder.create());
            } else {
                // Prompt to start a game
                Builder builder = new Builder(getContext(), FriendSelectorRequestCode.StartGamePrompt.ordinal());
                builder.setTitle(getLocalizedString(StringIds.game_start_title));
                builder.setMessage(getFormattedText(StringIds.game_start_message,
                        new Object[] { selectedItem.getNameText() }));
                builder.setNegativeButton(getLocalizedString(StringIds.general_no));
                builder.setPositiveButton(getLocalizedString(StringIds.general_yes));
                showDialog(builder.create());
            }
        }
    }

    /**
     * Event handler for generic data changed event.
     */
    public void onEventMainThread(EmptyMarkerZ marker) {
        // Rebuilds the lists and updates the cached tabs on the main thread.
        refreshViews();
    }

    /**
     * Event handler for generic data changed event.
     */
    public void onEventMainThread(EmptyMarkerA marker) {
        // Same handling as the other marker event.
        refreshViews();
    }

    @Override
    public void onPermissionDenied() {
        // A denied permission restarts the Facebook login through the host in non-silent mode.
        if (getSelectorHost() != null) {
            getSelectorHost().attachLoginListener(this, new FacebookLoginFlow(this, false));
        }
    }

    /**
     * Starts a Facebook login through the host.
     * @param silent True to log in without loading or error dialogs.
     */
    public void startFacebookLogin(boolean silent) {
        // Nothing happens when no host is attached; the host runs the FacebookLoginFlow it is
        // given.
        if (getSelectorHost() != null) {
            getSelectorHost().attachLoginListener(this, new FacebookLoginFlow(this, silent));
        }
    }

    @Override
    public void onCreateGameReady(boolean createGame) {
        // Acts only when createGame is true, the fragment is active and a host exists: it
        // refreshes without a dialog, tracks the invite click and tells the host the friends
        // changed.
        if (isFragmentActive() && getSelectorHost() != null && createGame) {
            refresh(false);
            InviteManager.trackInviteClick("unified_selector_screen");

            getSelectorHost().notifyFriendsChanged(this, false);
        }
    }

    public FriendsPagerAdapter createPagerAdapter() {
        // The child fragment manager keeps the tab fragments scoped to this fragment's lifecycle.
        return new FriendsPagerAdapter(this, getChildFragmentManager());
    }

    /* The Google login's callbacks act only while this screen is still active. */
    public static boolean isLoginInProgress(UnifiedFriendSelectorFragment fragment) {
        // All three of these checks return the same active state.
        return fragment.isFragmentActive();
    }

    /**
     * Same check as isLoginInProgress.
     */
    public static boolean isLoginPending(UnifiedFriendSelectorFragment fragment) {
        return fragment.isFragmentActive();
    }

    /**
     * Same check as isLoginInProgress.
     */
    public static boolean isLoginFailurePending(UnifiedFriendSelectorFragment fragment) {
        return fragment.isFragmentActive();
    }
}
