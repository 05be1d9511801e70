/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.meldelix.chess;

public interface AnalyticsListener {
}
