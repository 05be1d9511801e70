/*
 * Declares static methods, one per playback-related name, and every body is empty. Any call
 * returns immediately, reads none of its arguments and changes no state. Each method takes the
 * same listener-type object as its first parameter, followed by event-specific values.
 */
package com.meldelix.chess;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.g.a_2;

import java.util.List;

/**
 * Has no fields, so instances and calls carry no state.
 */
public final class PlayerEventHandlers {
  public static void onRenderedFirstFrame( com.applovin.exoplayer2.an.d listener ) {}

  public static void onVolumeChanged( com.applovin.exoplayer2.an.d listener, float volume ) {}

  public static void onSurfaceSizeChanged( com.applovin.exoplayer2.an.d listener, int width, int height ) {}

  public static void onDeviceVolumeChanged( com.applovin.exoplayer2.an.d listener, int volume, boolean muted ) {}

  /**
   * The mediaItem may be null; the empty body never reads it.
   */
  public static void onMediaItemTransition( com.applovin.exoplayer2.an.d listener, @Nullable com.applovin.exoplayer2.ab mediaItem, int reason ) {}

  public static void onMediaMetadataChanged( com.applovin.exoplayer2.an.d listener, com.applovin.exoplayer2.ac mediaMetadata ) {}

  public static void onPlayerError( com.applovin.exoplayer2.an.d listener, com.applovin.exoplayer2.ak error ) {}

  public static void onTracksChanged( com.applovin.exoplayer2.an.d listener, com.applovin.exoplayer2.am tracksInfo ) {}

  public static void onAvailableCommandsChanged( com.applovin.exoplayer2.an.d listener, com.applovin.exoplayer2.an.a commands ) {}

  /**
   * The two position objects and the reason are accepted and ignored.
   */
  public static void onPositionDiscontinuity( com.applovin.exoplayer2.an.d listener, com.applovin.exoplayer2.an.e oldPosition,
          com.applovin.exoplayer2.an.e newPosition, int reason ) {}

  public static void onEvents( com.applovin.exoplayer2.an.d listener, com.applovin.exoplayer2.an player,
          com.applovin.exoplayer2.an.c events ) {}

  public static void onTimelineChanged( com.applovin.exoplayer2.an.d listener, com.applovin.exoplayer2.ba timeline, int reason ) {}

  public static void onMetadata( com.applovin.exoplayer2.an.d listener, a_2 metadata ) {}

  public static void onTrackSelectionsChanged( com.applovin.exoplayer2.an.d listener, com.applovin.exoplayer2.h.ad trackGroups,
          com.applovin.exoplayer2.j.h trackSelections ) {}

  public static void onVideoSizeChanged( com.applovin.exoplayer2.an.d listener, com.applovin.exoplayer2.m.o videoSize ) {}

  public static void onDeviceInfoChanged( com.applovin.exoplayer2.an.d listener, com.applovin.exoplayer2.o deviceInfo ) {}

  /**
   * A raw List is accepted, so any element type passes; it is never read.
   */
  public static void onCues( com.applovin.exoplayer2.an.d listener, List cues ) {}

  public static void onIsLoadingChanged( com.applovin.exoplayer2.an.d listener, boolean isLoading ) {}

  public static void onPlaybackStateChanged( com.applovin.exoplayer2.an.d listener, int state ) {}

  /**
   * The error may be null, which is harmless because the body is empty.
   */
  public static void onPlayerErrorChanged( com.applovin.exoplayer2.an.d listener, @Nullable com.applovin.exoplayer2.ak error ) {}

  public static void onPlayerStateChanged( com.applovin.exoplayer2.an.d listener, boolean playWhenReady, int playbackState ) {}

  public static void onIsPlayingChanged( com.applovin.exoplayer2.an.d listener, boolean isPlaying ) {}

  public static void onPlaybackSuppressionReasonChanged( com.applovin.exoplayer2.an.d listener, int playbackSuppressionReason ) {}

  public static void onRepeatModeChanged( com.applovin.exoplayer2.an.d listener, int repeatMode ) {}

  public static void onShuffleModeChanged( com.applovin.exoplayer2.an.d listener, boolean shuffleModeEnabled ) {}

  /**
   * Like every other method here, this returns at once with no effect.
   */
  public static void onSkipSilenceChanged( com.applovin.exoplayer2.an.d listener, boolean skipSilenceEnabled ) {}
}
