/*
 * Starts a group of view animators together, with a shared duration, interpolator and listener.
 * Animators and settings are collected first. start applies the settings to each animator and
 * starts it; after that, add and the setters are ignored until cancel or reset clears the started
 * flag. A second start without a reset does nothing.
 */
package com.meldelix.chess;

import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class ViewAnimationBatch  {
    ViewPropertyAnimatorListener listener;
    /**
     * A negative duration means each animator keeps its own; start only applies values of zero or
     * more.
     */
    private long duration = -1L;
    private Interpolator interpolator;
    private boolean started;
    /**
     * Each animator is given this shared adapter rather than the listener itself, and only when a
     * listener has been set.
     */
    private final ViewPropertyAnimatorListenerAdapter listenerAdapter = new AnimationCompletionListener(this);
    final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<>();

    public ViewAnimationBatch() {
    }

    public ViewAnimationBatch add(ViewPropertyAnimatorCompat animator) {
        if(!this.started) {
            this.animators.add(animator);
        }

        return this;
    }

    public void start() {
        if(!this.started) {
            for (ViewPropertyAnimatorCompat animator : this.animators) {
                if(this.duration >= 0L) {
                    animator.setDuration(this.duration);
                }

                if(this.interpolator != null) {
                    animator.setInterpolator(this.interpolator);
                }

                if(this.listener != null) {
                    animator.setListener(this.listenerAdapter);
                }

                animator.start();
            }

            this.started = true;
        }

    }

    /**
     * Clears the started flag without cancelling anything, so the same animators can be configured
     * and started again.
     */
    final void reset() {
        this.started = false;
    }

    public void cancel() {
        if(this.started) {
            for (ViewPropertyAnimatorCompat animator : this.animators) {
                animator.cancel();
            }

            this.started = false;
        }

    }

    public ViewAnimationBatch setDuration(long duration) {
        if(!this.started) {
            this.duration = duration;
        }

        return this;
    }

    public ViewAnimationBatch setInterpolator(Interpolator interpolator) {
        if(!this.started) {
            this.interpolator = interpolator;
        }

        return this;
    }

    public ViewAnimationBatch setListener(ViewPropertyAnimatorListener listener) {
        if(!this.started) {
            this.listener = listener;
        }

        return this;
    }
}
