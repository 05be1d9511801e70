/*
 * An interface with no members, so implementing it adds no obligations.
 */
package com.meldelix.chess;

public interface MarkerInterface {
}
