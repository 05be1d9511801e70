/*
 * Runnable that flushes deferred WindowHelper work: flag value 1 invalidates feature 0, flag value
 * 256 invalidates feature 8, then the pending marker and all flags are cleared.
 */
package com.meldelix.chess;

class PendingActionRunner implements Runnable {
  final WindowHelper owner;

  PendingActionRunner(WindowHelper owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if((this.owner.pendingFlags & 1) != 0) {
      this.owner.invalidateFeature(0);
    }

    if((this.owner.pendingFlags & 256) != 0) {
      this.owner.invalidateFeature(8);
    }

    this.owner.pending = false;
    this.owner.pendingFlags = 0;
  }
}
