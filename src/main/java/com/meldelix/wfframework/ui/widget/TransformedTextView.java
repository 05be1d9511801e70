/*
 * Text view that always turns its drawing about its integer centre by transformRotation before the
 * parent's own draw runs. That angle is read from the same rotation attribute as the parent's
 * angle and is changed by setRotationAngle.
 */
package com.meldelix.wfframework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.meldelix.wfframework.R;

public class TransformedTextView extends com.meldelix.wfframework.ui.widget.TextView {
    public float transformRotation;

    /**
     * When built in code, the angle stays 0 until setRotationAngle is called.
     */
    public TransformedTextView(Context context) {
        super(context);
    }

    public TransformedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.loadTransformRotation(context, attributeSet);
    }

    public TransformedTextView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        this.loadTransformRotation(context, attributeSet);
    }

    public final void loadTransformRotation(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextViewTransformation);
        this.transformRotation = typedArray.getFloat(R.styleable.TextViewTransformation_rotation, 0.0f);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Integer division rounds the pivot down for odd sizes: a view 101 pixels wide pivots at x
        // 50.
        canvas.rotate(this.transformRotation, this.getWidth() / 2, this.getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void setRotationAngle(float f) {
        // Only this field changes; the parent's rotationAngle keeps the value loaded from
        // attributes.
        this.transformRotation = f;
        this.invalidate();
    }
}
