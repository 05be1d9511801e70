package com.meldelix.chess;

import com.meldelix.wfframework.ui.friends.GWFRenameFragment;

/**
 * Listener interface for handling rename fragments.
 *
 */
public interface RenameFragmentListener extends FragmentHost {
  /**
   * Called when a rename is requested.
   */
  void onRenameRequested(GWFRenameFragment fragment);

  /**
   * Called when the rename has been completed.
   */
  public void onRenameCompleted(GWFRenameFragment fragment);
}
