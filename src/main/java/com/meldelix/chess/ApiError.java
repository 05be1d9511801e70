/*
 * Lists the errors a server call can report, from transport failures such as no connection or a
 * timeout, through account, phone, validation and game-limit errors, to an invalid move or a
 * failed precondition.
 */
package com.meldelix.chess;

public enum ApiError {
    Unrecognized,
    NoConnection,
    Timeout,
    InternalServerError,
    InternalClientError,
    UnauthorizedAccess,
    Forbidden,
    EmailAlreadyExists,
    IncorrectPassword,
    UserNotFound,
    UsernameAlreadyExists,
    UsernameTooLong,
    UnactivatedAccount,
    LoginFailed,
    InvalidMessage,
    ValidationFailed,
    InvalidPhoneNumber,
    PhoneNumberAlreadyExists,
    TooManyGames,
    ServiceTooManyGames,
    InvalidMove,
    PasswordNotSet,
    AccountMergeInProgress,
    InvalidOpponent,
    UnsupportedOpponentLanguage,
    AttSmsValidationRequestSent,
    MtxPermanentFailure,
    MtxFailure,
    GdprAccountSuspended,
    GdprAccountUnderDeletion,
    PreconditionFailed
}
