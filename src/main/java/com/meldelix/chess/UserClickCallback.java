package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Class with Callback functionality for the UserGridAdapter
 *
 */
public interface UserClickCallback {
  /**
   * Callback for getting a clicked user
   */
  void onUserClicked(WFUser user);
}
