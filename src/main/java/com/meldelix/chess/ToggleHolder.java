/*
 * Mutable boolean holder. The field is public, so the accessors are a convenience, not the only
 * way in.
 */
package com.meldelix.chess;

public class ToggleHolder {

	public boolean enabled;
	public void setEnabled( boolean enabled ) {
		this.enabled = enabled;
	}
	public boolean getEnabled() {
		return this.enabled;
	}
	
}
