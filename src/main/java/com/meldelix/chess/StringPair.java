/*
 * Immutable holder for two strings kept in public final fields.
 */
package com.meldelix.chess;

class StringPair {

	public final String first;

	public final String second;

	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
