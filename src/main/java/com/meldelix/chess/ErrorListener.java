package com.meldelix.chess;

/**
 * Handles error responses and exceptions.
 */
public interface ErrorListener {
	boolean handleResult(final ErrorResponse error);
	boolean handleException(final Exception e);
}
