/*
 * Called after a contact's checkbox changes, with its new state.
 */
package com.meldelix.chess;

public interface InviteToggleListener {
   void onInviteToggled(InviteContact invite, boolean isSelected);
}
