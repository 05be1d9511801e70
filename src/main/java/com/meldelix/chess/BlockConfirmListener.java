/*
 * Receives the dialog key and the chosen reasons once a block is confirmed.
 */
package com.meldelix.chess;

public interface BlockConfirmListener {
    void onBlockConfirmed(int dialogKey, String reason, String otherReason);
}
