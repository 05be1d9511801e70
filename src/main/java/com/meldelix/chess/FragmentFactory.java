/*
 * Central creation point for the app's screens, dialogs, controllers and notifier: callers reach
 * it through the static instance and ask it for a new object instead of constructing one directly.
 * A subclass installed with setInstance can override any method to return its own implementation.
 * Several methods only delegate to another create method, so overriding the target also changes
 * what the delegating method returns. createOptionalGame, createOptionalDialogFragment and
 * createEmptyFragment return null in the base, so callers must handle an absent object.
 */
package com.meldelix.chess;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.meldelix.wfframework.ui.common.LegalFragment;
import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;
import com.meldelix.wfframework.ui.friends.RenameFragment;
import com.meldelix.wfframework.ui.game.BaseGameFragment;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;
import com.meldelix.wfframework.ui.login.UserLoginFragment;
import com.meldelix.wfframework.ui.settings.BlockedUsersFragment;
import com.meldelix.wfframework.ui.settings.SettingsFragment;
import com.meldelix.wfframework.ui.smsinvite.SmsInviteFragment;
import com.meldelix.wfframework.ui.smsinvite.SmsSendFragment;

/**
 * Factory class for fragments or any objects that have clients who may need to override functionality.
 */
public class FragmentFactory {

    /**
     * Starts as a plain FragmentFactory; objects created before setInstance runs come from this
     * default, so an override must be installed before callers first ask for them.
     */
    public static FragmentFactory instance = new FragmentFactory();

    /**
     * Null in the base, so there is no optional game fragment unless a subclass overrides this.
     */
    public BaseGameFragment createOptionalGame() {
        return null;
    }

    /**
     * Replaces the shared factory for every later getInstance call; passing null makes getInstance
     * return null.
     */
    public static void setInstance(FragmentFactory fragmentFactory) {
        instance = fragmentFactory;
    }

    public static FragmentFactory getInstance() {
        return instance;
    }

    public GameListFragment createGameListFragment(){
        return new GameListFragment();
    }

    //Override to supply a different implementation.
    public Fragment createGameFragment(Bundle args){
        // Each call makes a new GameFragmentStub and attaches args through setArguments before
        // returning it.
        GameFragmentStub fragment = new GameFragmentStub();
        fragment.setArguments(args);
        return fragment;
    }

    public BaseDialogFragment createGameNavListFragment() {
        return new com.meldelix.wfframework.ui.gamenav.GameNavListFragment();
    }

    public FacebookContactListFragment createFacebookContactListFragment() {
        return new FacebookContactListFragment();
    }

    /**
     * Returns the same fragment type as createFacebookContactListFragment, a fresh instance each
     * call; overriding one of the two does not change the other.
     */
    public FacebookContactListFragment createFacebookHelper() {
        return new FacebookContactListFragment();
    }

    public com.meldelix.wfframework.ui.login.GWFSyncFragment createLoginPresenter() {
        return new com.meldelix.wfframework.ui.login.GWFSyncFragment();
    }

    public UserLoginFragment createUserLoginFragment() {
        return new UserLoginFragment();
    }

    public com.meldelix.wfframework.ui.store.StoreFragment createStoreView() {
        return new com.meldelix.wfframework.ui.store.StoreFragment();
    }

    public SettingsFragment createSettingsFragment() {
        return new SettingsFragment();
    }

    public CaptchaFragment createCaptchaFragment() {
        return new CaptchaFragment();
    }

    public com.meldelix.wfframework.ui.user.UserLapsedDialog createUserLapsedFragment() {
        return new com.meldelix.wfframework.ui.user.UserLapsedDialog();
    }

    public HelpPageFragment createHelpPageFragment() {
        return new HelpPageFragment();
    }

    public com.meldelix.wfframework.ui.common.TermsOfServiceFragment createTermsOfServiceFragment() {
        return new com.meldelix.wfframework.ui.common.TermsOfServiceFragment();
    }

    /** The COPPA terms of service screen. */
    public com.meldelix.wfframework.ui.common.CoppaTermsOfServiceFragment createQueryBuilder() {
        return new com.meldelix.wfframework.ui.common.CoppaTermsOfServiceFragment();
    }

    public RenameFragment createRenameFragment() {
        return new RenameFragment();
    }

    public SmsInviteFragment createSmsInviteFragment() {
        return new SmsInviteFragment();
    }

    public GameCreateFragment createGameCreateFragment() {
        return new GameCreateFragment();
    }

    public UserProfileDialog createUserProfileDialog() {
        return new UserProfileDialog();
    }

    /**
     * Declared as BaseDialogFragment2 but builds a DefaultDialogFragment, so callers see only the
     * base type.
     */
    public BaseDialogFragment2 createDefaultDialogFragment() {
        return new DefaultDialogFragment();
    }

    public StoreOfferFragment createAvatarPickerFragment() {
        return new StoreOfferFragment();
    }

    public com.meldelix.chess.ContactListFragment createContactListFragment() {
        return new com.meldelix.chess.ContactListFragment();
    }

    /**
     * Unlike most methods here, this takes the application context and preference host and passes
     * them straight to the PreferencesController constructor.
     */
    public com.meldelix.wfframework.ui.settings.PreferencesController createSettingsController(Context applicationContext, com.meldelix.wfframework.ui.settings.PreferencesController.PreferenceHost preferenceHost) {
        return new com.meldelix.wfframework.ui.settings.PreferencesController(applicationContext, preferenceHost);
    }

    public com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment createUserAccountSettingsFragment() {
        return new com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment();
    }

    /** The SMS invite's send step. */
    public SmsSendFragment createRewardsHandler() {
        // Delegates to createSmsSendFragment instead of constructing the fragment, so an override
        // of that method is picked up here too.
        return createSmsSendFragment();
    }

    /**
     * Null in the base, like createOptionalGame; callers must check the result before use.
     */
    public BaseDialogFragment2 createOptionalDialogFragment(){
        return null;
    }

    /** The game list's game creation tab. */
    public GameCreateFragment createGameListAdapter() {
        // Goes through createGameCreateFragment, so both methods return the same subclass when
        // that one is overridden.
        return createGameCreateFragment();
    }

    /** The contact list. */
    public com.meldelix.chess.ContactListFragment createPresenceTracker() {
        // Goes through createContactListFragment, so overriding that method changes this result as
        // well.
        return createContactListFragment();
    }

    /** The friend list of the unified friend selector and of the main screen, both its hosts. */
    public com.meldelix.wfframework.ui.friends.FacebookContactListFragment createFriendsFragment() {
        // Builds the friends-package FacebookContactListFragment, a different class from the
        // facebook-package one that createFacebookContactListFragment returns.
        return new com.meldelix.wfframework.ui.friends.FacebookContactListFragment();
    }

    /** The user search. */
    public com.meldelix.wfframework.ui.user.UserSearchFragment createUserSession() {
        // Goes through createUserSearchFragment, so an override of that method also applies here.
        return createUserSearchFragment();
    }

    /** The rename screen for a contact. */
    public RenameFragment createFriendsList() {
        // Goes through createRenameFragment, so both return the same type under an override.
        return createRenameFragment();
    }

    /** The help page. */
    public HelpPageFragment createPrefsStore() {
        // Goes through createHelpPageFragment, so overriding that method changes this result.
        return createHelpPageFragment();
    }

    /** The lapsed-user opponent picker. */
    public com.meldelix.wfframework.ui.user.UserLapsedDialog createUserProfile() {
        // Goes through createUserLapsedFragment, so an override of that method is reflected here.
        return createUserLapsedFragment();
    }

    /** The website page. */
    public com.meldelix.wfframework.ui.common.WebsiteFragment createContactPicker() {
        return new com.meldelix.wfframework.ui.common.WebsiteFragment();
    }

    /** The user account support page. */
    public com.meldelix.wfframework.ui.common.UserAccountSupportFragment createMessageHandler() {
        return new com.meldelix.wfframework.ui.common.UserAccountSupportFragment();
    }

    public BaseNotifier createGwfNotifier() {
        return new BaseNotifier();
    }

    public com.meldelix.wfframework.ui.chat.ChatFragment createChatFragment() {
        return new com.meldelix.wfframework.ui.chat.ChatFragment();
    }

    public com.meldelix.wfframework.ui.chat.ChatController createChatController() {
        return new com.meldelix.wfframework.ui.chat.ChatController();
    }

    public WebViewPopup createWebViewPopup() {
        return new WebViewPopup();
    }

    public com.meldelix.wfframework.ui.user.UserSearchFragment createUserSearchFragment() {
        return new com.meldelix.wfframework.ui.user.UserSearchFragment();
    }

    /**
     * Passes context and host to the OptionsPresenter constructor, giving a new presenter on every
     * call.
     */
    public OptionsPresenter createSessionView(Context context, PreferenceScreenHost host) {
        return new OptionsPresenter(context, host);
    }

    public SmsSendFragment createSmsSendFragment() {
        return new SmsSendFragment();
    }

    public com.meldelix.wfframework.ui.gifts.GiftInboxFragment createGiftInboxFragment() {
        return new com.meldelix.wfframework.ui.gifts.GiftInboxFragment();
    }

    public BlockedUsersFragment createBlockedUsersFragment() {
        return new BlockedUsersFragment();
    }

    public UnifiedFriendSelectorFragment createUnifiedFriendSelectorFragment() {
        return new UnifiedFriendSelectorFragment();
    }

    public LegalFragment createLegalFragment() {
        return new LegalFragment();
    }

    /**
     * The game list's third tab. The framework has none, so the base returns null (no tab page);
     * the game supplies it.
     */
    public BaseDialogFragment createEmptyFragment() {
        return null;
    }

}
