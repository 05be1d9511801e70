/*
 * Plain holder of an animation's timing, easing interpolator and end action.
 */
package com.meldelix.chess;

import android.view.animation.Interpolator;

public class AnimationData {
    public Interpolator interpolator;
    public Runnable endAction;
    public long startTime;
    public long duration;
    public long delay;
}
