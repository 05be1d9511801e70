/*
 * The three kinds of sync: refresh, attach and login.
 */
package com.meldelix.chess;

enum SyncType
{
  Refresh,
  Attach,
  Login
}
