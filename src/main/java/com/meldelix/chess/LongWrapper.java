/*
 * Mutable serializable holder for one long that prints as its decimal value.
 */
package com.meldelix.chess;

import java.io.Serializable;

public final class LongWrapper implements Serializable {
	public long value;

	@Override
	public String toString() {
		return String.valueOf(this.value);
	}
}
