package com.meldelix.chess;

/**
 * Dialog codes used by ordinal, so reordering the constants changes the codes.
 */
public enum FriendSelectorRequestCode {
  GameCreate,
  LoginFacebook,
  LoginGooglePlus,
  RefreshFacebook,
  RefreshGooglePlus,
  NoNetwork,
  Error,
  StartGamePrompt,
  StartAdditionalGamePrompt,
  Loading
}
