/*
 * Shows the user's Facebook friends on two tabs and turns a tap on a friend into either a new game
 * or a Facebook game request. Contacts are read from the Facebook session manager, matched to game
 * users through a soft-reference cache, and split into an activity list (new, active and invite
 * sections) and an A–Z list with one header per first letter. Refresh runs in a chain:
 * loadFacebookContacts asks the session manager to refresh, contactRefreshCallback triggers
 * syncFacebookAccount, and that ends in refreshAdapters, which rebuilds both lists and pushes them
 * into the two page fragments. Game creation runs through a confirmation dialog,
 * createGameWithFacebookFriend, makeGameCurrent and finally the host's onFacebookContactsLoaded;
 * invites run through fetchInviteToken, showInviteDialog and facebookInviteCallback.
 */
package com.meldelix.wfframework.ui.facebook;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;
import com.meldelix.chess.AppContext;
import com.meldelix.chess.AnalyticsTracker;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.DeviceUtils;
import com.meldelix.chess.ViewUtils;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.FacebookContactList;
import com.meldelix.chess.FacebookFriend;
import com.meldelix.chess.ResultCallback2;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.FacebookSessionManager;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.Marker;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.TypefaceCache;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.UserCenter;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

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
 * Lists the user's Facebook friends.  Selecting a friend who already plays prompts to start a game
 * with them; selecting any other friend sends them a Facebook invite.  Once a game has been created,
 * the host will be called.
 */
public class FacebookContactListFragment extends BaseDialogFragment2 implements FacebookListFragment.Listener{
    public static final String TAG = FacebookContactListFragment.class.getSimpleName();
    /**
     * Contract the hosting activity must implement; getCallbacks casts the base class's callback
     * host to it, so a host that does not implement it fails at that cast.
     */
    public interface FacebookContactListHost extends Marker{
        void showRenameNotification(FacebookContactListFragment fragment);
        void onFacebookContactsLoaded(FacebookContactListFragment fragment, boolean contactSelected, GameSession gameSession);
        uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher getPullToRefreshAttacher();
    }

    /**
     * Dialog ids are passed to dialogs as ordinals and come back as the id argument of
     * onPositiveClicked and onNegativeClicked, so reordering these constants changes which handler
     * branch a dialog reaches.
     */
    public enum ContactListDialogId {
        GameCreate,
        RefreshFacebook,
        NoNetwork,
        Error,
        StartGamePrompt,
        StartAdditionalGamePrompt,
        Loading
    };

    // Contact List sort criteria used internally
    public final Set<Long> m_facebookFriendIds = new HashSet<Long>();
    /**
     * Rows for the activity tab (page 0), rebuilt by loadContacts: a header and sorted rows for
     * new players, then for active players, then for friends to invite.
     */
    public final ArrayList<FacebookContactItem> m_newPlayerItems = new ArrayList<FacebookContactItem>();
    /**
     * Rows for the alphabetical tab (page 1): a one-letter header row whenever the first letter
     * changes, followed by a row for every friend.
     */
    public final ArrayList<FacebookContactItem> m_alphabeticalItems = new ArrayList<FacebookContactItem>();

    /**
     * Game users keyed by Facebook friend id, filled lazily by getUserFor; soft references let the
     * runtime reclaim entries under memory pressure, after which the user is simply looked up
     * again.
     */
    public final Map<String, SoftReference<WFUser>> m_userCache = new HashMap<String, SoftReference<WFUser>>();

    /**
     * Friend most recently chosen for a game or an invite; read later by the dialog button
     * handlers, the invite callbacks and resumePendingActions, so it must be set before any of
     * those flows start.
     */
    public FacebookFriend m_selectedContact;
    public FacebookContactPagerAdapter m_pagerAdapter;

    // Game create state
    public boolean m_gameCreatePending;

    // View pager / Tabs
    public PagerSlidingTabStrip m_tabStrip;
    public ViewPager m_viewPager;
    /**
     * Token returned by the invite service in fetchInviteToken; it is null when that call failed
     * and is attached to the social analytics event after a successful game request.
     */
    public String m_inviteToken;

    /**
     * Set by onRefreshNeeded; when true, the next onResume runs resumePendingActions instead of
     * reloading contacts.
     */
    public boolean m_needsRefresh;
    /**
     * Set while the host shows the rename notification, so that a later resumePendingActions can
     * continue the interrupted invite by calling fetchInviteToken.
     */
    public boolean m_friendInvitePending;
    public FacebookContactAdapter.SortOrder m_sortType = FacebookContactAdapter.SortOrder.ACTIVITY;

    public FacebookContactListHost getCallbacks(){
        return (FacebookContactListHost) super.getCallbackHost();
    }

    public int getLayoutId(){
        return R.layout.facebook_contact_list;
    }

    /**
     * A negative value keeps the tab strip's own background; onCreateView applies the value only
     * when it is zero or more, so an override can return a drawable id.
     */
    public int getTabsBackgroundResource() {
        return -1;
    }

    @Override
        public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        loadContacts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){
        View facebookContactView = inflater.inflate(getLayoutId(), container, false);

        m_tabStrip = (PagerSlidingTabStrip) facebookContactView.findViewById(R.id.facebook_tabs);
        m_viewPager = (ViewPager) facebookContactView.findViewById(R.id.facebook_view_pager);

        m_viewPager.setPageMargin(0);
        // With only two pages, this limit keeps both list fragments alive, so getFragmentAt
        // normally finds both when filterContacts or refreshAdapters run.
        m_viewPager.setOffscreenPageLimit(3);

        m_pagerAdapter = new FacebookContactPagerAdapter(getChildFragmentManager());
        m_viewPager.setAdapter(m_pagerAdapter);

        m_tabStrip.setViewPager(m_viewPager);

        // Set tab styles
        m_tabStrip.setShouldExpand(true);
        m_tabStrip.setIndicatorHeight(ViewUtils.dpToPx(getActivity(), 4));
        m_tabStrip.setIndicatorBottomMargin(1);
        int tabBackgroundResource = getTabsBackgroundResource();
        if (tabBackgroundResource >= 0){
            m_tabStrip.setBackgroundResource(tabBackgroundResource);
        }

        int indicatorColor = getResources().getColor(R.color.tab_indicator);

        m_tabStrip.setIndicatorColor(indicatorColor);
        m_tabStrip.setDividerColorResource(R.color.tab_divider);

        Typeface typeface = TypefaceCache.getTypeface(getContext(), getContext().getString(R.string.tabs_text_typeface));

        m_tabStrip.setTypeface(typeface, Typeface.BOLD);

        m_tabStrip.setTextColorResource(R.color.facebook_contact_list_tabs_text);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The tab text size is stored as a plain number string in sp and converted to pixels. For
        // example, "14" on a screen with a scaled density of 2.0 gives 28 px; the int cast drops
        // any fraction.
        float textSize =Float.parseFloat(getStringRes(R.string.facebook_contact_list_tabs_text_size));
        int textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSize,
                dm);

        m_tabStrip.setTextSize(textSizePx);
        m_viewPager.setCurrentItem(0);

        Button inviteFb = (Button) facebookContactView.findViewById(R.id.invite_fb_button);
        // Invite button: logs the click under the analytics kingdom taken from the arguments, then
        // opens the session manager's share dialog with the invite title, message and app name.
        inviteFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookContactListFragment.this.logInviteClick("invite");
                String inviteTitle = FacebookContactListFragment.this.getString(R.string.facebook_invite_dialog_title);
                String inviteMessage = FacebookContactListFragment.this.getString(R.string.facebook_invite_dialog_message);
                FacebookSessionManager sessionManager = AnalyticsTracker.getFacebookSessionManager();
                sessionManager.shareWithCaption(FacebookContactListFragment.this.getActivity(), inviteTitle, inviteMessage, AppContext.getAppName(getContext()));
            }
        });

        Button shareFb = (Button) facebookContactView.findViewById(R.id.share_fb_button);
        // Share button: logs the click and opens the feed dialog through shareGameOnFeed.
        shareFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookContactListFragment.this.logInviteClick("share");
                FacebookContactListFragment.this.shareGameOnFeed();

            }
        });

        return facebookContactView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending action from a rename notification or a refresh request takes the place of the
        // contact reload on this resume; otherwise the reload is posted 100 ms later on the UI
        // thread rather than run inline.
        if (m_needsRefresh){
            resumePendingActions();
        }else{
            ThreadUtils.runOnUiThreadDelayed(new Runnable(){
                @Override
                public void run() {
                    loadFacebookContacts(false);
                }
            }, 100);
        }

        // Clears any pull-to-refresh indicator left spinning from before the fragment was paused.
        if (getCallbacks().getPullToRefreshAttacher() != null){
            if (getCallbacks().getPullToRefreshAttacher().isRefreshing()){
                getCallbacks().getPullToRefreshAttacher().setRefreshComplete();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the fragment stops, every friend id the contact list reports as displayed is
        // stamped with the current time and has its new-friend display count increased through the
        // user center.
        FacebookContactList contactList = AnalyticsTracker.getFacebookSessionManager().getCurrentUser();
        if (contactList != null){
            List<String> displayedFriends = contactList.getDisplayedFriendIds();
            if (displayedFriends != null){
                UserCenter userCenter = ServiceRegistry.getUserCenter();
                userCenter.markFacebookFriendsDisplayed(displayedFriends, new Date());
                userCenter.incrementNewFriendDisplay(displayedFriends);
            }
        }
    }


    /**
     * Starts a contact refresh; the result arrives in contactRefreshCallback. Nothing happens once
     * the fragment is no longer active.
     */
    public void loadFacebookContacts(boolean forceFeedRefresh){
        if (!isFragmentActive()){
            return;
        }
        WFApplication appContext = AppContext.getInstance();
		final FacebookSessionManager sessionManager = AnalyticsTracker.getFacebookSessionManager();
        final Context context = this.getContext();
        FacebookContactList currentContactList = sessionManager.getCurrentUser();
        final boolean isFeatureL = appContext.isFeatureL();
        // The feed is refreshed when forced or when there is no contact list or it has no friends.
        // With the feature flag on, an empty reported-friend count also forces it. For example,
        // not forced, 10 friends and 0 reported friends gives true with the flag on and false with
        // it off.
        boolean tempFeed = forceFeedRefresh || (currentContactList == null || currentContactList.getFriendCount() == 0);
        boolean tempReportedFriends = isFeatureL ? tempFeed || (currentContactList == null || currentContactList.getReportedFriendCount() == 0) : tempFeed;
        sessionManager.tryRefreshSession(context, contactRefreshCallback, tempReportedFriends, isFeatureL);

        // A forced refresh comes from pull-to-refresh (see onListReady), so the loading dialog is
        // only shown for the other calls, and only while the session manager reports that it is
        // still loading.
        if (!forceFeedRefresh){
            if (sessionManager.isLoading()){
                String message = getStringRes(R.string.facebook_contact_list_loading);
                WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newLoadingDialog(getContext(), ContactListDialogId.RefreshFacebook.ordinal(), message);
                showDialogDefault(dialog);
            }
        }
    }

    /**
     * Receives the result of tryRefreshSession. A failure is handled on the UI thread: it
     * dismisses the loading dialog, shows a toast and tells the host that no contact was selected.
     * A success continues with syncFacebookAccount.
     */
    public final ResultCallback2 contactRefreshCallback = new ResultCallback2() {
        @Override
        public void onFailure() {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFragmentActive()){
                        return;
                    }
                    dismissDialog(ContactListDialogId.RefreshFacebook.ordinal());
                    Toast.makeText(getContext(), R.string.error_message_remote_service_command_unknown_error, Toast.LENGTH_LONG).show();
                    notifyGameCreateResult(false, null);
                }
            });
        }

        @Override
        public void onSuccess() {
            syncFacebookAccount();
        }
    };

    /**
     * Rebuilds both row lists from scratch from the current games and Facebook contacts. Every
     * friend is placed in exactly one of three groups: a known user flagged as new on Facebook and
     * with no game goes to new, any other known user goes to active, and a friend with no user
     * goes to invite.
     */
    public void loadContacts(){
        m_newPlayerItems.clear();
        m_alphabeticalItems.clear();
        m_facebookFriendIds.clear();

        // The user ids of both sides of every listed game are collected so that later checks can
        // tell whether a friend's user already has a game with this player.
        List<WFGame> activeGames = ServiceRegistry.getGameCenter().getGames();

        for (WFGame game : activeGames){
            // Collects the ids of both players of every listed game, which includes the current
            // user. The set is cleared above, so ids from earlier loads do not stay in it.
            m_facebookFriendIds.add(game.getCreatedByUserId());
            m_facebookFriendIds.add(game.getOpponentId());
        }

        List<FacebookFriend> unsortedContactList = null;
        FacebookSessionManager sessionManager = AnalyticsTracker.getFacebookSessionManager();
        FacebookContactList contactList = sessionManager.getCurrentUser();

        if (contactList != null){
            unsortedContactList = contactList.getSortedFriends();
        }

        // A missing contact list is treated as an empty one, so the lists end up cleared and
        // without headers.
        if (unsortedContactList == null){
            unsortedContactList = new ArrayList<FacebookFriend>();
        }

        int friendsCount = unsortedContactList.size();
        String currentSection = null;
        ArrayList<FacebookFriend> newFriends = new ArrayList<FacebookFriend>();
        ArrayList<FacebookFriend> activeFriends = new ArrayList<FacebookFriend>();
        ArrayList<FacebookFriend> inviteFriends = new ArrayList<FacebookFriend>();

        for (int i = 0; i < friendsCount; i++){
            FacebookFriend facebookFriend = unsortedContactList.get(i);
            WFUser facebookContactUser = getUserFor(facebookFriend);
            String firstName = facebookFriend.getName();
            firstName = firstName.toUpperCase();

            // The section letter changes whenever the uppercased name stops starting with the
            // current letter, so headers follow the order of getSortedFriends. For example,
            // "anna", "Ben", "bob" produce the rows A, ANNA, B, BEN, BOB, with the rows showing
            // the original names.
            if (currentSection == null || !firstName.startsWith(currentSection)){
                currentSection = firstName.substring(0, 1);
                FacebookContactItem.Builder builder = new FacebookContactItem.Builder(this, currentSection);
                m_alphabeticalItems.add(builder.build());
            }

            FacebookContactItem.Builder builder = new FacebookContactItem.Builder(this, facebookFriend);
            if (facebookContactUser != null){
                // A friend with a game user gets that user id as the row id; onItemSelected uses
                // the row id to choose between starting a game and sending an invite.
                boolean hasGameUnderway = (m_facebookFriendIds.contains(facebookContactUser.getUserId()));
                if (facebookContactUser.getFacebookIsNew() && !hasGameUnderway){
                    newFriends.add(facebookFriend);
                }else{
                    activeFriends.add(facebookFriend);
                }
                builder.setRowId(facebookContactUser.getUserId());
                builder.setLastPlayed(facebookContactUser.getLastGameActiveDate());
                builder.setHasGame(true);
                builder.setActive(hasGameUnderway);
            }else{
                inviteFriends.add(facebookFriend);
                builder.setHasGame(false);
            }
            m_alphabeticalItems.add(builder.build());
        }

        int newFriendsCount = newFriends.size();

        // Each section of the activity tab gets a header only when it has at least one friend, so
        // an empty group leaves no header behind.
        if (newFriendsCount > 0){
            // Sorted with m_friendComparator: friends without a current game come first, most
            // recently active first.
            Collections.sort(newFriends, m_friendComparator);
            String friendsNewMsg = getStringRes(R.string.facebook_contact_list_section_players_new);
            FacebookContactItem.Builder headerBuilder = new FacebookContactItem.Builder(this, friendsNewMsg);
            m_newPlayerItems.add(headerBuilder.build());
            for (int i = 0; i < newFriendsCount; i++){
                FacebookFriend facebookFriend = newFriends.get(i);
                WFUser facebookContactUser = getUserFor(facebookFriend);
                FacebookContactItem.Builder builder = new FacebookContactItem.Builder(this, facebookFriend).setHasGame(true).setNewFriend(true);
                if (facebookContactUser != null){
                    builder.setRowId(facebookContactUser.getUserId());
                    builder.setLastPlayed(facebookContactUser.getLastGameActiveDate());
                    // If the friend already has a game, the row is marked active and the
                    // new-friend flag set just above is turned off again.
                    if (m_facebookFriendIds.contains(facebookContactUser.getUserId())){
                        //user is new but already has a game so don't create a new game with this friend
                        builder.setActive(true);
                        builder.setNewFriend(false);
                    }
                }
                m_newPlayerItems.add(builder.build());
            }
        }

        int activeFriendsCount = activeFriends.size();
        if (activeFriendsCount > 0){
            Collections.sort(activeFriends, m_friendComparator);
            String friendsActiveMsg = getStringRes(R.string.facebook_contact_list_section_players_active);
            FacebookContactItem.Builder builder = new FacebookContactItem.Builder(this, friendsActiveMsg);
            m_newPlayerItems.add(builder.build());

            for (int i = 0; i < activeFriendsCount; i++){
                FacebookFriend facebookFriend = activeFriends.get(i);
                WFUser facebookContactUser = getUserFor(facebookFriend);
                FacebookContactItem.Builder friendBuilder = new FacebookContactItem.Builder(this, facebookFriend).setHasGame(true);
                if (facebookContactUser != null){
                    friendBuilder.setRowId(facebookContactUser.getUserId());
                    friendBuilder.setLastPlayed(facebookContactUser.getLastGameActiveDate());
                    if (m_facebookFriendIds.contains(facebookContactUser.getUserId())){
                        friendBuilder.setActive(true);
                    }
                }
                m_newPlayerItems.add(friendBuilder.build());
            }
        }

        if (inviteFriends.size() > 0){
            String inviteMsg = getStringRes(R.string.facebook_contact_list_section_invite);
            // The invite header hides its detail text; invite rows get no row id, so selecting one
            // sends an invite instead of starting a game.
            FacebookContactItem.Builder builder = new FacebookContactItem.Builder(this, inviteMsg).setDetailHidden(true);
            m_newPlayerItems.add(builder.build());

            for (FacebookFriend facebookFriend : inviteFriends){
                FacebookContactItem.Builder friendBuilder = new FacebookContactItem.Builder(this, facebookFriend).setHasGame(false);
                m_newPlayerItems.add(friendBuilder.build());
            }
        }
    }

    @Override
    public void onListReady(ListView friendsList) {
        if (getCallbacks().getPullToRefreshAttacher() != null){
            getCallbacks().getPullToRefreshAttacher().addRefreshableView(friendsList, new uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher.OnRefreshListener() {
                @Override
                public void onRefreshStarted(View view) {
                    loadFacebookContacts(true);
                }
            });
        }
    }


    /**
     * Second step of a refresh: looks up game users for every friend id in the current contact
     * list, then rebuilds the lists on the UI thread. A failed lookup or a missing contact list
     * shows a toast and rebuilds the lists all the same.
     */
    public void syncFacebookAccount(){
		FacebookSessionManager sessionManager = AnalyticsTracker.getFacebookSessionManager();
        FacebookContactList contactList = sessionManager.getCurrentUser();

        if (contactList != null){
            ServiceRegistry.getUserCenter().fetchUsersByFacebookIds(contactList.getFriendIds(), new ResultCallback<List<WFUser>>() {
                @Override
                public void onComplete(List<WFUser> argument) {

                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (!isFragmentActive()){
                                return;
                            }

                            if (getCallbacks() != null){
                                getCallbacks().getPullToRefreshAttacher().setRefreshComplete();
                            }
                            refreshAdapters();
                        }
                    });
                }

                @Override
                public void onError(ServiceErrorCode errorType, final String errorMessage) {
                    showToastAndRefresh(errorMessage);
                }
            });
        }else{
            showToastAndRefresh(getResources().getString(R.string.error_message_facebook_attach_failed_unknown_error));
        }
    }

    /**
     * Reports to the host, when there is one, whether a contact led to a game; the session is null
     * on failure paths.
     */
    public void notifyGameCreateResult(boolean contactSelected, GameSession game){
        if (getCallbacks() != null){
            getCallbacks().onFacebookContactsLoaded(this, contactSelected, game);
        }
    }

    /**
     * Returns the date of the friend's user's last active game, or the epoch (time 0) when there
     * is no user or no date, so such friends sort as the oldest.
     */
    public Date getLastActiveDate(FacebookFriend friend){
        WFUser user = getUserFor(friend);
        if (user != null){
            Date lastGameActiveDate = user.getLastGameActiveDate();
            if (lastGameActiveDate != null){
                return lastGameActiveDate;
            }
        }
        return new Date(0);
    }

    /**
     * Orders friends for the activity tab. When both friends have users, a friend with a current
     * game sorts after one without, and two friends with games compare equal. When neither has a
     * game, the dates are compared with rhs first, which gives newest first: a friend active
     * yesterday comes before one active last year. If either side has no user, the result is 0.
     */
    public final Comparator<FacebookFriend> m_friendComparator = new Comparator<FacebookFriend>() {
        @Override
        public int compare(FacebookFriend lhs, FacebookFriend rhs) {
            WFUser lhsContactUser = getUserFor(lhs);
            WFUser rhsContactUser = getUserFor(rhs);
            int result = 0;
            if (lhsContactUser != null && rhsContactUser != null){
                if (m_facebookFriendIds.contains(lhsContactUser.getUserId()) && !m_facebookFriendIds.contains(rhsContactUser.getUserId())){
                    result = 1;
                }else if (m_facebookFriendIds.contains(rhsContactUser.getUserId()) && !m_facebookFriendIds.contains(lhsContactUser.getUserId())){
                    result = -1;
                }else if (m_facebookFriendIds.contains(lhsContactUser.getUserId()) && m_facebookFriendIds.contains(rhsContactUser.getUserId())){
                    result = 0;
                }else{
                    Date lhsDate = getLastActiveDate(rhs);
                    Date rhsDate = getLastActiveDate(lhs);
                    result = lhsDate.compareTo(rhsDate);
                }
            }

            return result;
        }
    };

    @Override
    public void onItemSelected(FacebookContactItem contactItem) {
        FacebookFriend facebookFriend = contactItem.getFriend();

        if (facebookFriend != null){
            // A row id other than -1 means a game user exists for the friend.
            if (contactItem.getRowId() != -1){
                // there is already a user for this friend
                promptStartGame(facebookFriend);
            }else{
                //invite this friend
                startGameWithContact(facebookFriend);
            }
        }
    }

    /**
     * Confirms a new game with a friend who has a user. The message depends on how many games with
     * that user are already active: one uses the singular text, two or more the plural text with
     * the count. Both dialogs share the StartGamePrompt id, so onPositiveClicked handles them the
     * same way.
     */
    public void promptStartGame(FacebookFriend contact){

        if (contact != null){
            m_selectedContact = contact;

            // The numeric step ids passed to trackStep are recorded as given.
            AnalyticsTracker.getStepTracker().trackStep(911);
            WFUser contactUser = getUserFor(contact);
            int additionalGameCount = ServiceRegistry.getGameCenter().countActiveGamesAgainst(contactUser.getUserId());

            if (additionalGameCount > 0){
                ContactListDialogId id = ContactListDialogId.StartGamePrompt;
                WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), id.ordinal());

                String title = getStringRes(R.string.facebook_contact_list_game_start_additional_title);
                String message;
                if (additionalGameCount == 1){
                    message = getFormattedString(R.string.facebook_contact_list_game_start_additional_message, m_selectedContact.getName());
                }else{
                    message = getFormattedString(R.string.facebook_contact_list_game_start_additional_message_plural, additionalGameCount, m_selectedContact.getName());
                }

                builder.setTitle(title);
                builder.setMessage(message);

                String cancelText = getStringRes(R.string.general_no);
                String okText = getStringRes(R.string.general_yes);

                builder.setNegativeButton(cancelText);
                builder.setPositiveButton(okText);

                WFNewAlertDialogFragment dialog = builder.build();
                showDialogDefault(dialog);
            }else{
                ContactListDialogId id = ContactListDialogId.StartGamePrompt;
                WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), id.ordinal());
                String title = getStringRes(R.string.game_start_title);
                String message = getFormattedString(R.string.game_start_message, m_selectedContact.getName());

                builder.setTitle(title);
                builder.setMessage(message);

                String cancelText = getStringRes(R.string.general_no);
                String okText = getStringRes(R.string.general_yes);

                builder.setNegativeButton(cancelText);
                builder.setPositiveButton(okText);

                WFNewAlertDialogFragment dialog = builder.build();
                showDialogDefault(dialog);
            }
        }
    }

    @Override
    public void onPositiveClicked(int id, String tag) {
        if (id == ContactListDialogId.StartGamePrompt.ordinal()){
            if (m_selectedContact != null){
                String contactId = null;
                if (m_selectedContact != null){
                    contactId = m_selectedContact.getId();
                }
                AnalyticsTracker.getTracker().logEvent("flows", "game_creation", "facebook_dialog", "yes", null, contactId, null);
                AnalyticsTracker.getStepTracker().trackStep(912);
                String message = getStringRes(R.string.game_creating);
                WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newProgressDialog(getContext(), ContactListDialogId.GameCreate.ordinal(), message);
                showDialogDefault(dialog);
                ResultCallback<WFGame> createGameCallback = gameCreateCallback2;

                ServiceRegistry.getGameCenter().createGameWithFacebookFriend(m_selectedContact.getId(), createGameCallback, false);
            }
        }else{
            super.onPositiveClicked(id, tag);
        }
    }

    @Override
    public void onNegativeClicked(int id, String tag) {
        if (id == ContactListDialogId.StartGamePrompt.ordinal()){
            String contactId = null;
            if (m_selectedContact != null){
                contactId = m_selectedContact.getId();
            }
            AnalyticsTracker.getTracker().logEvent("flows", "game_creation", "facebook_dialog", "no", null, contactId, null);
        }
        super.onNegativeClicked(id, tag);
    }

    /**
     * Applies the same search text, lowercased, to both tabs; a null search string is passed
     * through unchanged. A tab whose fragment or adapter does not exist yet is skipped.
     */
    public void filterContacts(String searchString){

        FacebookListFragment newPlayerFragment = m_pagerAdapter.getFragmentAt(0);

        if (newPlayerFragment != null && newPlayerFragment.getAdapter() != null){
            String filterString;

            if (searchString == null){
                filterString = searchString;
            } else {
                filterString = searchString.toLowerCase();
            }

            newPlayerFragment.getAdapter().search(filterString, this);
        }

        FacebookListFragment abcFragment = m_pagerAdapter.getFragmentAt(1);

        if (abcFragment != null && abcFragment.getAdapter() != null){
            String filterString;

            if (searchString == null){
                filterString = searchString;
            } else {
                filterString = searchString.toLowerCase();
            }

            abcFragment.getAdapter().search(filterString, this);
        }
    }

    /**
     * Rebuilds the row lists, closes the refresh loading dialog, resets the user center's cached
     * counts and gives the new lists to whichever page fragments currently exist; pages created
     * later receive the lists in getItem.
     */
    public void refreshAdapters(){
        loadContacts();
        dismissDialog(ContactListDialogId.RefreshFacebook.ordinal());
        ServiceRegistry.getUserCenter().resetCachedCounts();

        if (m_pagerAdapter.getFragmentAt(0) != null){
            m_pagerAdapter.getFragmentAt(0).setItems(m_newPlayerItems);
        }
        if (m_pagerAdapter.getFragmentAt(1) != null){
            m_pagerAdapter.getFragmentAt(1).setItems(m_alphabeticalItems);
        }
    }

    /**
     * Shared by the sync failure paths: on the UI thread, and only while the fragment is active,
     * it shows the message, stops pull-to-refresh and rebuilds the lists.
     */
    public final void showToastAndRefresh(final String msg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFragmentActive()) {
                    return;
                }
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                if (getCallbacks() != null) {
                    getCallbacks().getPullToRefreshAttacher().setRefreshComplete();
                }
                refreshAdapters();
            }
        });
    }

    /**
     * Starts an invite for a friend who has no game user. The selection is stored first so that
     * later steps can read it. Without a network connection the method returns without any
     * message. Without a Facebook login it shows an alert.
     */
    public void startGameWithContact(FacebookFriend selectedFriend) {
        m_selectedContact = selectedFriend;

        if (m_selectedContact == null) {
            return;
        }

        AnalyticsTracker.getStepTracker().trackStep(911);

        Context c = getContext();
        if (!DeviceUtils.isNetworkAvailable(c)) {
            return;
        }

        FacebookSessionManager sessionManager = AnalyticsTracker.getFacebookSessionManager();
        if (!sessionManager.isLoggedIn()) {
            AnalyticsTracker.getTracker().logFlowEvent("flows", "fb_connect_invalid", "request", null, null, null, null, true);
            String title = getStringRes(R.string.error_message_internet_connection_required_title);
            String platformKey = AppContext.getAppName(getContext());
            String message = getFormattedString(R.string.error_message_internet_connection_required_message, platformKey);
            WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newAlertDialog(getContext(), ContactListDialogId.NoNetwork.ordinal(), title, message);
            showDialogDefault(dialog);
        } else {
            UserCenter userCenter = ServiceRegistry.getUserCenter();
            WFUser currentUser = userCenter.getCurrentUser();

            if (currentUser != null) {
                String username = currentUser.getName();
                // For users whose name still starts with the fixed default prefix, at most one
                // rename notification is shown per day. The time is recorded before the host is
                // asked, and when there is a host the invite waits for resumePendingActions
                // instead of running now.
                if (username.startsWith("zyngawf_") && shouldShowRenameNotification()) {
                    setLastRenameNotificationTime(System.currentTimeMillis());
                    if (getCallbacks() != null) {
                        m_friendInvitePending = true;
                        getCallbacks().showRenameNotification(this);
                    }
                } else {
                    fetchInviteToken();
                }
            }
        }
    }

    /**
     * Shows a loading dialog, asks the app center for an invite token for the selected friend, and
     * then opens the Facebook game request. Success and error both end in handleInviteToken, so
     * the request dialog appears even without a token (null).
     */
    public void fetchInviteToken(){

        if (m_selectedContact != null){
            ThreadUtils.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    ContactListDialogId id = ContactListDialogId.Loading;
                    String message = getStringRes(R.string.general_loading);
                    WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newProgressDialog(getContext(), id.ordinal(), message);
                    showDialogDefault(dialog);
                }
            });
            final String contactId = m_selectedContact.getId();
            ServiceRegistry.getAppCenter().sendInvite("request", "invite_user", null, contactId, new ResultCallback<String>() {
                @Override
                public void onComplete(String token) {
                    m_inviteToken = token;
                    handleInviteToken(token);
                }

                @Override
                public void onError(ServiceErrorCode errorType, final String errorMessage) {
                    handleInviteToken(null);
                }

                public void handleInviteToken(String token) {
                    dismissDialog(ContactListDialogId.Loading.ordinal());
                    showInviteDialog(contactId, token);
                }

            });
        }
    }

    public void showInviteDialog(String contactId, final String token) {
        m_inviteToken = token;
        FacebookSessionManager sessionManager = AnalyticsTracker.getFacebookSessionManager();
        String platformKey = AppContext.getAppName(getContext());
        String title = getStringRes(R.string.facebook_contact_list_user_facebook_invite_title);
        String message = getFormattedString(R.string.facebook_contact_list_user_facebook_invite_message, platformKey);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        sessionManager.sendGameRequest(activity, contactId, message, title, facebookInviteCallback);
    }

    /**
     * Result of the Facebook game request dialog. Success logs the invite as clicked and shows a
     * success toast; an error or a cancel logs it as cancelled, and only an error also shows a
     * toast. The toasts are posted to the UI thread.
     */
    public final FacebookCallback<GameRequestDialog.Result> facebookInviteCallback = new FacebookCallback<GameRequestDialog.Result>() {
        @Override
        public void onSuccess(GameRequestDialog.Result gameRequestDialogResult) {
            logInviteOutcome(true);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), R.string.facebook_contact_list_user_facebook_invite_success, Toast.LENGTH_SHORT).show();
                }
            });

        }

        @Override
        public void onError(FacebookException e) {
            logInviteOutcome(false);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), R.string.error_message_remote_service_command_unknown_error, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onCancel() {
            logInviteOutcome(false);
        }

        // Every outcome logs a display event followed by either click or cancel. On a click with a
        // known current user, a social event also links the user's Facebook id, the selected
        // friend's id and the invite token.
        public void logInviteOutcome(boolean clicked) {
            // Always log that the game request dialog was shown, then log either the clicked (invited) or cancelled event
            AnalyticsTracker.getTracker().logFlowEvent("flows", "request", "invite_user", "display", null, null, null, true);
            if (clicked) {
                AnalyticsTracker.getTracker().logFlowEvent("flows", "request", "invite_user", "click", null, null, null, true);
            }
            else {
                AnalyticsTracker.getTracker().logFlowEvent("flows", "request", "invite_user", "cancel", null, null, null, true);
            }
            if (clicked) {
                WFUser currentUser = ServiceRegistry.getUserCenter().getCurrentUser();
                if (currentUser != null) {
                    String netId = currentUser.getFacebookId();
                    String friendId = null;
                    if (m_selectedContact != null){
                        friendId = "" + m_selectedContact.getId();
                    }
                    AnalyticsTracker.getTracker().logSocialEvent(netId, friendId, "request", "invite_user", null, null, m_inviteToken, true);
                }
            }
        }
    };

    /**
     * Posts a feed story headed with the current user's display name; the other texts come from
     * string resources. Nothing happens once the fragment is no longer active.
     */
    public final void shareGameOnFeed() {
        if (!isFragmentActive()) {
            return;
        }
        UserCenter userCenter = ServiceRegistry.getUserCenter();
        WFUser user = userCenter.requireCurrentUser();
        String title = getString(R.string.facebook_feed_dialog_main_headline, user.getDisplayName());
        String description = getString(R.string.facebook_feed_dialog_description);
        String caption = getString(R.string.facebook_feed_dialog_caption);
        String link = getString(R.string.facebook_feed_dialog_link);
        String picture = getString(R.string.facebook_feed_dialog_picture);
        FacebookSessionManager.showShareFeedDialog(getActivity(), title, description, caption, link, picture);
    }

    /**
     * The analytics kingdom comes from the fragment arguments, and only two kingdoms have an
     * element and a page mapped. "game_creation" logs with the facebook2 page and "games_list"
     * with the "clicked" page. Any other kingdom leaves the page empty, so nothing is logged.
     */
    public final void logInviteClick(String action) {
        Bundle arguments = getArguments();
        String kingdom = null;
        String page = null;
        String element = null;
        if (arguments != null) {
            kingdom = arguments.getString("FACEBOOK_CONTACT_LIST_KINGDOM");
            if (!TextUtils.isEmpty(kingdom)) {
                if (kingdom.equals("game_creation")) {
                    element = "plus_button";
                    page = ANALYTICS_PAGE_FACEBOOK2;
                }
                else if (kingdom.equals("games_list")) {
                    element = "facebook2_button";
                    page = "clicked";
                }

                if (!TextUtils.isEmpty(kingdom) && !TextUtils.isEmpty(page) && !TextUtils.isEmpty(element) && !TextUtils.isEmpty(action)) {
                    AnalyticsTracker.getTracker().logKingdomEvent("flows", kingdom, element, page, action, null, null, null, true);
                }
            }
        }
    }

    private static final String ANALYTICS_PAGE_FACEBOOK2 = "facebook2";

    /**
     * Last step of game creation: once makeGameCurrent succeeds, the progress dialog is closed and
     * the host receives the session with contactSelected set to true. On failure the service
     * message is shown and the dialog is closed, without notifying the host.
     */
    public final ResultCallback<GameSession> gameCreateResultCallback = new ResultCallback<GameSession>() {
        @Override
        public void onComplete(GameSession session) {
            dismissDialog(ContactListDialogId.GameCreate.ordinal());
            notifyGameCreateResult(true, session);
        }

        @Override
        public void onError(ServiceErrorCode errorType, String s) {
            Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
            dismissDialog(ContactListDialogId.GameCreate.ordinal());
        }
    };

    public final void showErrorDialog(String title, String message) {
        ContactListDialogId id = ContactListDialogId.Error;
        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newAlertDialog(getContext(), id.ordinal(), title, message);
        showDialogDefault(dialog);
    }

    /**
     * Receives the created game and makes it current, passing the result on to
     * gameCreateResultCallback. A user-not-found error gets its own titled dialog; any other error
     * shows the service message under the general error title.
     */
    public final ResultCallback<WFGame> gameCreateCallback2 = new ResultCallback<WFGame>() {
        @Override
        public void onComplete(WFGame game) {
            String message = getStringRes(R.string.game_creating);
            WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newProgressDialog(getContext(), ContactListDialogId.GameCreate.ordinal(), message);
            showDialogDefault(dialog);
            ServiceRegistry.getGameCenter().makeGameCurrent(game.getGameId(), gameCreateResultCallback);
        }

        @Override
        public void onError(ServiceErrorCode errorType, final String message) {
            dismissDialog(ContactListDialogId.GameCreate.ordinal());
            if (errorType == ServiceErrorCode.UserNotFound) {
                String title = getStringRes(R.string.error_message_game_create_user_not_found_title);
                String msg = getStringRes(R.string.error_message_game_create_user_not_found_message);
                showErrorDialog(title, msg);
            } else {
                showErrorDialog(getStringRes(R.string.error_message_general_title), message);
            }
        }
    };

    /**
     * The bitmask is not read; any refresh request only sets the flag that onResume checks.
     */
    public void onRefreshNeeded(int bitmask) {
        m_needsRefresh = true;
    }

    /**
     * Runs from onResume after a refresh request. A pending game creation takes precedence over a
     * pending invite, and both flags are cleared afterwards so each action runs at most once.
     */
    public void resumePendingActions(){
        m_needsRefresh = false;

        if (m_gameCreatePending){
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String message = getStringRes(R.string.game_creating);
                    WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newProgressDialog(getContext(), ContactListDialogId.GameCreate.ordinal(), message);
                    showDialogDefault(dialog);
                }
            });
            ServiceRegistry.getGameCenter().createGameWithFacebookFriend(m_selectedContact.getId(), gameCreateCallback2, false);
        }else if (m_friendInvitePending){
            this.fetchInviteToken();
        }
        m_gameCreatePending = false;
        m_friendInvitePending = false;
    }

    /**
     * True when more than a full day has passed since the rename notification was last shown, and
     * false when there are no preferences. A stored time of 0 therefore gives true; a gap of
     * exactly 86,400,000 ms gives false, because the comparison is strict.
     */
    public static boolean shouldShowRenameNotification(){
        WFUserPreferences userPreferences = ServiceRegistry.getPreferencesCenter().getUserPreferences();
        if (userPreferences == null){
            return false;
        }
        long now = System.currentTimeMillis();
        long lastShown = userPreferences.getLastShownGWFRenameNotificationTime();
        long howLongAgo = now - lastShown;
        long oneDay = 24*60*60*1000;
        return howLongAgo > oneDay;
    }

    public static void setLastRenameNotificationTime(long newTime){
        WFUserPreferences userPreferences = ServiceRegistry.getPreferencesCenter().getUserPreferences();
        if (userPreferences != null){
            userPreferences.setLastShownGWFRenameNotificationTime(newTime);
        }
    }

    /**
     * A cached entry whose referent is null counts as a miss. So a friend for whom no user was
     * found, or whose entry was reclaimed, is looked up again on every call. A lookup that throws
     * leaves the result null and caches nothing.
     */
    public WFUser getUserFor(FacebookFriend friend){
        WFUser user = null;
        SoftReference<WFUser> userRef = m_userCache.get(friend.getId());
        if (userRef != null && userRef.get() != null){
            user = userRef.get();
        }else{

            FacebookSessionManager sessionManager = AnalyticsTracker.getFacebookSessionManager();
            FacebookContactList contactList = sessionManager.getCurrentUser();

            List<FacebookFriend> contactFriends = contactList.getFriends();
            // only call the service if the friend id is in the list of the user's contacts
            if (contactFriends != null && contactFriends.contains(friend)){
                try{
                    user = ServiceRegistry.getUserCenter().findUserByFacebookId(friend.getId());
                    m_userCache.put(friend.getId(),  new SoftReference<WFUser>(user));
                }catch (Exception e){
                    // no user for facebook friend
                }
            }
        }
        return user;
    }

    /**
     * Two fixed pages: position 0 is the activity list, position 1 the alphabetical list. Created
     * fragments are tracked by position so that the outer fragment can push new rows and searches
     * into them.
     */
    public class FacebookContactPagerAdapter extends FragmentPagerAdapter {
        public Map<Integer, FacebookListFragment> m_fragmentsByPosition = new HashMap<Integer, FacebookListFragment>();

        public FacebookContactPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() { return 2; }

        /**
         * Each new page fragment is wired to the outer fragment as its listener and receives the
         * list for its position at creation time.
         */
        @Override
        public Fragment getItem(int position) {
            FacebookListFragment facebookListFragment = new FacebookListFragment();
            facebookListFragment.setListener(FacebookContactListFragment.this);
            m_fragmentsByPosition.put(position, facebookListFragment);
            facebookListFragment.setItems(position == 0 ? m_newPlayerItems : m_alphabeticalItems);
            return facebookListFragment;
        }

        @Override
        public String getPageTitle(int position) {
            return getString((position == 0) ? R.string.facebook_contact_list_sort_activity : R.string.facebook_contact_list_sort_alphabetical);
        }

        public FacebookListFragment getFragmentAt(int position){
            return m_fragmentsByPosition.get(position);
        }

        /**
         * Drops the tracked fragment so that getFragmentAt returns null for a destroyed page and
         * callers skip it.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
            m_fragmentsByPosition.remove(position);
        }
    }
}
