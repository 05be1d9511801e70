/*
 * Enumerates the failure kinds the app can report: generic ones such as unexpected failure,
 * cancellation, timeout and no connection, and specific account, game, social-login, purchase and
 * SMS validation failures. The shown code raises UnknownServerFailure through ErrorNotifier.
 * Ordinals follow declaration order, so inserting a constant shifts every later ordinal.
 */
package com.meldelix.chess;

public enum ErrorCode {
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
    AttSmsValidationUnkownFailure;

}
