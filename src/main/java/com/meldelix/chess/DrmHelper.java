/*
 * acquireSession ignores all of its arguments and returns the library constant h.a.b.
 * releaseSession and closeSession do nothing, so no session state is created or kept here.
 */
package com.meldelix.chess;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.d.g;

public final class DrmHelper {
  public static com.applovin.exoplayer2.d.h.a acquireSession(
      com.applovin.exoplayer2.d.h currentSession,
      Looper unusedLooper,
      @Nullable g.a unusedDrmEventDispatcher,
      com.applovin.exoplayer2.v unusedFormat) {
    return com.applovin.exoplayer2.d.h.a.b;
  }

  public static void releaseSession(com.applovin.exoplayer2.d.h session) {}

  public static void closeSession(com.applovin.exoplayer2.d.h session) {}
}
