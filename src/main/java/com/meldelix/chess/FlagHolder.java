/*
 * Holds a single mutable boolean flag in a public field.
 */
package com.meldelix.chess;

public class FlagHolder {
	public boolean enabled;

	public FlagHolder(boolean flag) {
		enabled = flag;
	}
}
