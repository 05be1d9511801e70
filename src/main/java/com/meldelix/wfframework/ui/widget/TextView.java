/*
 * Constructors apply a typeface, shadow and rotation read from XML attributes. Drawing turns the
 * canvas about the view centre when the angle is non-zero. After each measure the optional
 * best-fit helper refits the text. When transformsEnabled is set and the background is absent or a
 * plain color, the height then grows by shadowPadding. setPadding and getPaddingTop work as a
 * pair: the platform holds the caller's top padding plus shadowPadding, while basePaddingTop keeps
 * the caller's value, so re-applying padding does not stack the extra amount.
 */
package com.meldelix.wfframework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meldelix.chess.TextSizeBestFitHelper;
import com.meldelix.chess.TypefaceUtils;
import com.meldelix.wfframework.R;

/**
 * Adds a drop shadow, a rotation and extra top padding for the font ascent to the platform
 * TextView. The padding depends on what TypefaceUtils.isCjkLocale() reported when the view
 * was built.
 */
public class TextView extends android.widget.TextView {
    public static final int TYPEFACE_ATTRS[] = new int[]{R.attr.typeface};
    /**
     * Null until setTextSizeBestFitOptions creates it; while null, listener calls are dropped and
     * onMeasure skips refitting.
     */
    public TextSizeBestFitHelper bestFitHelper;
    /**
     * Extra top pixels last computed in onMeasure; setPadding adds this to the top padding it
     * passes on.
     */
    public int shadowPadding = 0;
    public int basePaddingTop = 0;
    public final boolean transformsEnabled;
    public float shadowRadius = 0;
    public float shadowDx = 0;
    public float shadowDy = 0;
    public float rotationAngle = 0;

    public TextView(Context context) {
        super(context);
        // Field initializers run after super() returns and reset this to 0, so the real top
        // padding is read back through the platform getter, bypassing the override that returns
        // this field.
        this.basePaddingTop = super.getPaddingTop();
        this.transformsEnabled = TypefaceUtils.isCjkLocale();
    }

    public TextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.basePaddingTop = super.getPaddingTop();
        this.transformsEnabled = TypefaceUtils.isCjkLocale();
        // TypefaceUtils is skipped in the layout editor preview.
        if (!isInEditMode()) {
            TypefaceUtils.setTypefaceFromAttributes(this, attributeSet);
        }
        this.loadShadow(context, attributeSet);
        this.loadRotation(context, attributeSet);
    }

    public TextView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        this.basePaddingTop = super.getPaddingTop();
        this.transformsEnabled = TypefaceUtils.isCjkLocale();
        if (!isInEditMode()) {
            TypefaceUtils.setTypefaceFromAttributes(this, attributeSet);
        }
        this.loadShadow(context, attributeSet);
        this.loadRotation(context, attributeSet);
    }

    public final void loadRotation(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextViewTransformation);
        this.rotationAngle = typedArray.getFloat(R.styleable.TextViewTransformation_rotation, 0.0f);
        typedArray.recycle();
    }

    public final void loadShadow(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextViewShadowDips);
        this.shadowRadius = typedArray.getDimension(R.styleable.TextViewShadowDips_shadowRadius, 0.0f);
        this.shadowDx = typedArray.getDimension(R.styleable.TextViewShadowDips_shadowDx, 0.0f);
        this.shadowDy = typedArray.getDimension(R.styleable.TextViewShadowDips_shadowDy, 0.0f);
        // The default 0 is fully transparent, so an unset or transparent color clears any shadow
        // on the paint instead of applying one.
        int n = typedArray.getColor(R.styleable.TextViewShadowDips_shadowColor, 0);
        if (n != 0) {
            this.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, n);
        } else {
            this.getPaint().clearShadowLayer();
        }
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.rotationAngle == 0.0f) {
            super.onDraw(canvas);
            return;
        }
        canvas.save();
        // The pivot is the centre in float, e.g. a 101 by 40 view turns about (50.5, 20).
        canvas.rotate(this.rotationAngle, 0.5f * (float)this.getWidth(), 0.5f * (float)this.getHeight());
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int n, int n2) {
        super.onMeasure(n, n2);
        if (this.bestFitHelper != null) {
            this.bestFitHelper.refit();
        }
        // && binds tighter than ||: return when transforms are off, or when there is a background
        // that is not a ColorDrawable.
        if (!this.transformsEnabled || this.getBackground() != null && !(this.getBackground() instanceof ColorDrawable)) {
            return;
        }
        // Grow the view by a share of the font ascent and push the text down by the same amount
        // Unless the height is exact, super already counted the shadow padding applied earlier
        int n3 = View.MeasureSpec.getMode(n2) == View.MeasureSpec.EXACTLY ? 0 : this.shadowPadding;
        // Example: ascent -20 px gives abs(-3.0) = 3; a first non-exact pass with shadowPadding 0
        // and height 50 yields 53, and a later pass gets 53 from super, subtracts the old 3 and
        // adds the new 3.
        this.shadowPadding = (int)Math.abs(0.15f * this.getPaint().ascent());
        this.setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredHeight() - n3 + this.shadowPadding);
        // Pushes the new shadowPadding to the platform; since getPaddingTop returns
        // basePaddingTop, the top becomes base plus shadowPadding rather than growing on every
        // pass.
        this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
    }

    @Override
    public void setPadding(int n, int n2, int n3, int n4) {
        // Keeps the caller's value so getPaddingTop and the re-application in onMeasure see the
        // padding without the shadow share.
        this.basePaddingTop = n2;
        super.setPadding(n, n2 + this.shadowPadding, n3, n4);
    }

    public void setRotationAngle(float f) {
        this.rotationAngle = f;
        this.invalidate();
    }

    @Override
    public void setTextAppearance(Context context, int n) {
        super.setTextAppearance(context, n);
        TypedArray typedArray = context.obtainStyledAttributes(n, TYPEFACE_ATTRS);
        if (typedArray != null) {
            if (!this.isInEditMode()) {
                String in = typedArray.getString(R.styleable.Typeface_typeface);
                if (!TextUtils.isEmpty(in)) {
                    TypefaceUtils.setTypeface(this, in);
                }
            }
            typedArray.recycle();
        }
    }

    public void setTextSizeBestFitListener(TextSizeBestFitHelper.Listener listener) {
        if (this.bestFitHelper != null) {
            this.bestFitHelper.setListener(listener);
        }
    }

    public void setTextSizeBestFitOptions(float f) {
        this.setTextSizeBestFitOptions(this, f, true, true);
    }

    public void setTextSizeBestFitOptions(View view, float f, boolean bl, boolean bl2) {
        // Created lazily on the first call; set a listener only after this, because
        // setTextSizeBestFitListener ignores calls while the helper is null.
        if (this.bestFitHelper == null) {
            this.bestFitHelper = new TextSizeBestFitHelper(this);
        }
        this.bestFitHelper.setOptions(view, f, bl, bl2);
    }

    public void setTypeface(String string) {
        TypefaceUtils.setTypeface(this, string);
    }

    @Override
    public int getPaddingTop() {
        return this.basePaddingTop;
    }

    public void setShadowColor(int n) {
        // Reuses the radius and offsets loaded from attributes, so with none set the shadow has
        // radius 0 and no offset.
        this.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, n);
    }
}
