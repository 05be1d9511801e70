/*
 * Constant keys naming the app's screens and flows, such as Main, Game, Chat, Login and Store; the
 * enum holds nothing beyond these names.
 */
package com.meldelix.chess;

public enum ActivityKey {
    Main, GameEntry, Game, Chat, Login, Options, Settings, UserAccountSettings, GameCreate, Help, Legal, TermsOfService, CoppaTermsOfService, UserAccountSupport, Website, UserSearch, ContactList, GameList, FacebookContacts, UnifiedFriendSelector, GWFSync, Store, Leaderboard, LeaderDetails, GenericWebActivity, UserLapsedActivity, FTUE, Avatar, GiftInboxActivity, StoreOfferActivity, GameNavActivity, GameNavListActivity, SmsInviteActivity, BlockedUsersActivity;
}
