/*
 * Failure kinds passed to ResultCallback.onError together with an error string. They cover
 * transport failures, account and sign-in conflicts, game and move rules, and purchase or content
 * errors.
 */
package com.meldelix.chess;

public enum ServiceErrorCode
{
  /**
   * ordinal() follows declaration order, so inserting a constant shifts the ordinals of all that
   * follow.
   */
  UnexpectedFailure,
  Canceled,
  Timeout,
  NoConnection,
  UnknownServerFailure,
  UnauthorizedAccess,
  AccountMergeInProgress,
  UserNotFound,
  UsernameAlreadyExists,  
  UsernameTooLong,  
  IncorrectPassword,
  UserEmailAlreadyExists,
  PhoneNumberAlreadyExists,
  InvalidPhoneNumber,
  InvalidChatMessage,
  ValidationError,
  TooManyGames,
  TooManyGamesInvite,
  CouldntMakeGameCurrent,
  InvalidMove,
  InvalidOpponent,
  RandomGameAlreadyPending,
  MaxRandomGameSearchesReached,
  UnactivatedAccount,
  PasswordNotSet,
  MergingAccountsTimedOut,
  FacebookUserNotFound,
  FacebookAttachFailed,
  FacebookAlreadyAttached,
  GoogleAttachUnknownError,
  GoogleNotMatch,
  GoogleAlreadyAttachedCurrentAttached,
  GoogleAlreadyAttachedCurrentNot,
  CouldntIdentifyPurchaseUser,
  RemoteContentFetchFailed,
  AttSmsValidationRequestSent,
  AttSmsValidationUnkownFailure,
  InternalClientError
}
