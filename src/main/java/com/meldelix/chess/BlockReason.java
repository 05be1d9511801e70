/*
 * Lists the reasons a user can pick when blocking another, pairing the text sent on confirm with a
 * string resource for display.
 */
package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;

public enum BlockReason {
    /**
     * Declaration order matters because spinner positions map to constants by ordinal, and OTHER
     * (ordinal 3) reveals the free-text field.
     */
    HARASSMENT("Harassment", R.string.profile_block_dialog_reason_1),
    INAPPROPRIATE_PROFILE_PICTURE("Inappropriate profile picture", R.string.profile_block_dialog_reason_2),
    OFFENSIVE_USERNAME("Offensive username", R.string.profile_block_dialog_reason_3),
    OTHER("Other", R.string.profile_block_dialog_reason_4);

    public final String REASON_TEXT;
    public final int REASON_RESOURCE_ID;


    BlockReason(String reasonText, int reasonResourceId) {
        this.REASON_TEXT = reasonText;
        this.REASON_RESOURCE_ID = reasonResourceId;
    }

    @Override
    public String toString() {
        return REASON_TEXT;
    }
}
