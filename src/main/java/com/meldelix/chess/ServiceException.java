package com.meldelix.chess;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

public class ServiceException extends Exception {
  @Deprecated
  public ServiceException() {
  }

  /**
   * Rejects a null or empty message, so every exception built here has a detail message.
   */
  public ServiceException(@NonNull String message) {
    super(Preconditions.checkNotEmpty(message, "Detail message must not be empty"));
  }
}
