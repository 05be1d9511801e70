/*
 * Holds one process-wide app load id in an enum singleton. set accepts any value except
 * Long.MIN_VALUE, which is logged as a warning and not stored.
 */
package com.meldelix.sdk.mobileads.util;

import androidx.annotation.Nullable;

/**
 * Singleton holding the AppLoadId
 */
public enum ZadeAppLoadId {
  INSTANCE;

  private static final String LOG_TAG = ZadeAppLoadId.class.getSimpleName();
  private static final Long VERTICA_RESERVED_INT = Long.MIN_VALUE;

  @Nullable
  private Long appLoadId;

  /**
   * Each result is an enum constant whose appLoadId is overwritten by every withAppLoadId call, so
   * its message shows the latest value validated.
   */
  public enum ValidationResult {
    invalid("AppLoadId is invalid, received: [%d]."),
    valid("AppLoadId valid, received: [%d].");

    private String message;
    private Long appLoadId;

    ValidationResult(String message) {
      this.message = message;
    }
    public String getMessage() {
      return String.format(this.message, this.appLoadId);
    }

    public ValidationResult withAppLoadId(Long appLoadId) {
      this.appLoadId = appLoadId;
      return this;
    }
  }

  /**
   * Will perform validation against known Vertica limitations of reserved values.
   *
   * @return ValidationResult instance with validation result
   */
  private static ValidationResult validate(@Nullable Long appLoadId) {
    // A null id passes, since equals on null is false, so set(null) clears the stored id.
    if (VERTICA_RESERVED_INT.equals(appLoadId)) {
      ValidationResult invalid = ValidationResult.invalid.withAppLoadId(appLoadId);
      AdLog.w(LOG_TAG, invalid.getMessage());
      return invalid;
    }
    return ValidationResult.valid.withAppLoadId(appLoadId);
  }

  /**
   * Set appLoadId when the value is valid.
   *
   * @return valid {@link ZadeAppLoadId.ValidationResult} enum.
   */
  public ValidationResult set(@Nullable Long appLoadId) {
    final ValidationResult validationResult = validate(appLoadId);
    // Comparing by identity works because results are enum constants.
    if (validationResult == ValidationResult.valid) {
      this.appLoadId = appLoadId;
    }
    return validationResult;
  }

  @Nullable
  public Long get() {
    return this.appLoadId;
  }
}
