package com.meldelix.chess;

/**
 * Errors that can prevent a C2DM registration for an update.
 * Each has its own error response.
 */
public enum RegistrationError {
	/**
	 * Only SERVICE_NOT_AVAILABLE is flagged for exponential backoff, with 60,000 ms. The others
	 * wait 60*60*1000*24*7 = 604,800,000 ms, which is 7 days.
	 */
	SERVICE_NOT_AVAILABLE("SERVICE_NOT_AVAILABLE", true, (60 * 1000L)),
	ACCOUNT_MISSING("ACCOUNT_MISSING", false, (60 * 60 * 1000L * 24 * 7)),
	AUTHENTICATION_FAILED("AUTHENTICATION_FAILED", false, (60 * 60 * 1000L * 24 * 7)),
	TOO_MANY_REGISTRATIONS("TOO_MANY_REGISTRATIONS", false, (60 * 60 * 1000L * 24 * 7)),
	INVALID_SENDER("INVALID_SENDER", false, (60 * 60 * 1000L * 24 * 7)),
    PHONE_REGISTRATION_ERROR("PHONE_REGISTRATION_ERROR", false, (60 * 60 * 1000L * 24 * 7));

	/**
	 * The error code returned by C2DM / GCM
	 */
	private final String errorCode;
	private final boolean useExponentialBackoff;
	private final long retryAfterMillis;

	/**
	 * @param error error code returned by C2DM / GCM
	 * @param exponentialBackoff True if this should use the exponential backoff process
	 * @param retryAfter If (there is no exponentialBackoff) then this is the static time to start
	 *            a new re-registration request.
	 */
	private RegistrationError(final String error, final boolean exponentialBackoff, final long retryAfter) {
		this.errorCode = error;
		this.useExponentialBackoff = exponentialBackoff;
		this.retryAfterMillis = retryAfter;
	}

	/**
	 * @return Returns the errorCode.
	 */
	public String getErrorCode() {
		return this.errorCode;
	}

	/**
	 * @return Returns the useExponentialBackoff.
	 */
	public boolean shouldUseExponentialBackoff() {
		return useExponentialBackoff;
	}

	/**
	 * @return Returns the retryAfterMillis.
	 */
	public long getRetryAfterTime() {
		return this.retryAfterMillis;
	}

	/**
	 * Exact, case-sensitive match on the code string. An unknown or null code gives null.
	 */
	public static RegistrationError getRegistrationError(final String errorCode) {
		RegistrationError result = null;
		for (RegistrationError error : RegistrationError.values()) {
			if (error.getErrorCode().equals(errorCode)) {
				result = error;
				break;
			}
		}
		return result;
	}
}
