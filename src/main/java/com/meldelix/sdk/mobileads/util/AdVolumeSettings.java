/*
 * Temporarily lowers the music stream volume for ad playback and later puts it back.
 * setDesiredVolume records the prior level, and restoreVolume reverts it, so the two are called in
 * that order.
 */
package com.meldelix.sdk.mobileads.util;

import android.content.Context;
import android.media.AudioManager;

public class AdVolumeSettings {
  private final AudioManager mAudioManager;

  private boolean mVolumeChanged;
  private int mAdVolume;
  private int mPreviousVolume;

  public AdVolumeSettings(Context context) {
    mVolumeChanged = false;
    mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
  }

  public void restoreVolume() {
    if (mVolumeChanged) {
      int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

      // Restores only if the level is still the one the ad set, so a change the user made
      // meanwhile is kept.
      if (currentVolume == mAdVolume) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mPreviousVolume, 0);
      }
    }

    mVolumeChanged = false;
  }

  public void setDesiredVolume(float volume) {
    if (shouldMute() || volume < 0) {
      volume = 0;
    } else if (volume > 1) {
      volume = 1;
    }

    mPreviousVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    // Scales the current level and never raises it: a level of 10 with volume 0.35 gives
    // round(3.5) = 4, and silent or vibrate ringer modes give 0.
    mAdVolume = Math.round(mPreviousVolume * volume);

    if (mAdVolume < mPreviousVolume) {
      mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAdVolume, 0);
      mVolumeChanged = true;
    }
  }

  private boolean shouldMute() {
    return (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
                                           || mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
  }

}
