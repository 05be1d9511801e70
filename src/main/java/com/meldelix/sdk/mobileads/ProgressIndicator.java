/*
 * Draws a countdown timer or a progress bar inside a parent layout for an ad lasting a given
 * number of milliseconds. initialize must run first, because it inflates the timer or the
 * power-bar layout into the parent according to the progress type. After that, update takes
 * elapsed milliseconds and refreshes the label or the bar. pause and stop only reset the timer's
 * rotation animation, and other types ignore them.
 */
package com.meldelix.sdk.mobileads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.sdk.mobileads.model.AdContent;

public class ProgressIndicator {

  private int mDuration;
  private Context mContext;
  private RelativeLayout mParent;
  private AdContent.ProgressType mProgressType;

  private ProgressBar mPowerBar;
  private TextView mTimerLabel;
  private View mAnimatedView;
  private Animation mTimerAnimation;

  private void setupPowerBar() {
    RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(AdResource.layout.power_bar.id(mContext), mParent, true);
    mPowerBar = (ProgressBar) layout.findViewById(AdResource.id.powerBar.id(mContext));
  }

  private void setupTimer() {
    RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(AdResource.layout.timer.id(mContext), mParent, true);
    mTimerLabel = (TextView) layout.findViewById(AdResource.id.timerLabel.id(mContext));
    // Integer division truncates, so 4,500 ms shows "04". Below 1,000 ms no initial label is set.
    int timerDuration = mDuration / 1000; // ms to sec
    if (timerDuration > 0) {
      setTimerLabel(timerDuration);
    }

    Drawable drawable = mContext.getResources().getDrawable(AdResource.drawable.timer_circle.id(mContext));
    mAnimatedView = (View) layout.findViewById(AdResource.id.timerAnimationView.id(mContext));
    setBackgroundUniversal(mAnimatedView, drawable);
    mTimerAnimation = AnimationUtils.loadAnimation(mContext, AdResource.anim.timer_rotate.id(mContext));
    mAnimatedView.startAnimation(mTimerAnimation);
  }

  public void initialize(RelativeLayout parent, AdContent.ProgressType progressType, int duration) {
    mParent = parent;
    mProgressType = progressType;
    mDuration = duration;

    mContext = parent.getContext();
    // Any other progress type inflates nothing, and update then changes nothing for it.
    if (mProgressType.equals(AdContent.ProgressType.TIMER)) {
      setupTimer();
    } else if (mProgressType.equals(AdContent.ProgressType.POWER_BAR)) {
      setupPowerBar();
    }
  }

  public void pause() {
    if (mProgressType != null && mProgressType.equals(AdContent.ProgressType.TIMER)) {
      mTimerAnimation.reset();
    }
  }
  public void stop() {
    if (mProgressType != null && mProgressType.equals(AdContent.ProgressType.TIMER)) {
      mTimerAnimation.reset();
    }
  }

  public void update(float timerMs) {
    if (mProgressType == null) {
      return;
    }

    if (mProgressType.equals(AdContent.ProgressType.TIMER)) {
      // The remaining time is truncated twice. For example, a duration of 10,000 with 2,500.7 ms
      // elapsed gives 10,000 − 2,500 = 7,500, which shows as "07".
      int timerDuration = mDuration - ((int) timerMs);
      int timerSeconds = timerDuration / 1000;
      setTimerLabel(timerSeconds);
    } else if (mProgressType.equals(AdContent.ProgressType.POWER_BAR)) {
      // Elapsed time as a whole percent of the duration. For example, 2,500 ms of 10,000 gives
      // progress 25.
      float percent = ((float) ((float)timerMs / (float)mDuration)) * (float) 100;
      mPowerBar.setProgress((int) percent);
    }
  }

  @SuppressLint("NewApi")
  private void setBackgroundUniversal(View view, Drawable drawable) {
    //only API 16+ supports background and not backgroundDrawable
    view.setBackground(drawable);
  }

  private void setTimerLabel(int seconds) {
    // Zero-pads to at least two digits, so 7 shows as "07".
    mTimerLabel.setText(String.format("%02d", seconds));
  }
}
