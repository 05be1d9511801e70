package com.meldelix.chess;

/**
 * What went wrong with a request of the ServerRequest/RequestCallback generation, mapped from the
 * HTTP status by each request's toErrorCode. Same kinds, in the same order, as ApiError, which the
 * ServerRequestTask/ResponseCallback2 generation uses.
 */
public enum ServerErrorCode {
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
