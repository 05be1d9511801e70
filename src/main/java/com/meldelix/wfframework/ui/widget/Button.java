/*
 * Adds three things to the platform button: an XML font, a shadow set in dips, and a two-drawable
 * pressed look. The constructors that take attributes apply the font and then call loadAttributes,
 * which reads the shadow and the pressed and normal backgrounds. onTouchEvent swaps between the
 * two backgrounds through setBackgroundKeepPadding. An optional TextSizeBestFitHelper is created
 * on demand and refitted after every measure pass.
 */
package com.meldelix.wfframework.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meldelix.chess.TypefaceUtils;
import com.meldelix.chess.TextSizeBestFitHelper;
import com.meldelix.wfframework.R;

/**
 * This overridden Button class allows applications to specify a
 * custom font to use in the view's layout XML.
 */
public class Button extends android.widget.Button
{
    /**
     * Slop in pixels allowed outside the view's edges before a drag cancels the pressed look; with
     * a width of 100, x = 118 stays pressed and x = 119 reverts.
     */
    private static final int BFL_FUDGE = 18;

    public Drawable pressedDrawable;
    public Drawable normalDrawable;
    public TextSizeBestFitHelper bestFitHelper;
    public Rect hitRect;
    /**
     * True once the normal background has been restored after a press, so later UP, MOVE or CANCEL
     * events do not set it again.
     */
    public boolean isNormalShown = false;
    /**
     * When true, the left and right padding are kept across background swaps, while top and bottom
     * may follow the new drawable.
     */
    public boolean restoreHorizontalPadding;

    public int savedPaddingLeft;
    public int savedPaddingRight;

    public Button(Context context)
    {
        super(context);
    }

	/**
	 * Sets a background, but first saves the horizontal padding when restoreHorizontalPadding is
	 * set, because a new background can bring its own padding.
	 */
	@SuppressLint("NewApi")
    public final void setBackgroundKeepPadding(Drawable background)
    {
        if (restoreHorizontalPadding)
        {
            savedPaddingLeft = getPaddingLeft();
            savedPaddingRight = getPaddingRight();
        }
        super.setBackground(background);

        if (restoreHorizontalPadding)
        {
            setPadding(savedPaddingLeft, getPaddingTop(), savedPaddingRight, getPaddingBottom());
        }
    }

    public final void loadAttributes(Context context, AttributeSet attrs)
    {
        // Drops any text transformation, such as an all-caps one from a style, so the label is
        // drawn as given.
        setTransformationMethod(null);

        hitRect = new Rect();

        // Shadow attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewShadowDips);
        float shadowRadius = a.getDimension(R.styleable.TextViewShadowDips_shadowRadius, 0);
        float shadowDx = a.getDimension(R.styleable.TextViewShadowDips_shadowDx, 0);
        float shadowDy = a.getDimension(R.styleable.TextViewShadowDips_shadowDy, 0);
        int shadowColor = a.getColor(R.styleable.TextViewShadowDips_shadowColor, 0);

        // A shadow colour of 0 means no shadow, and any shadow from the style is cleared rather
        // than kept.
        if (shadowColor != 0)
        {
            setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        else
        {
            getPaint().clearShadowLayer();
        }
        a.recycle();

        // Offset attributes
        TypedArray b = context.obtainStyledAttributes(attrs, R.styleable.OffsetButtonDrawables);
        restoreHorizontalPadding = b.getBoolean(R.styleable.OffsetButtonDrawables_restoreHorizontalPadding, false);
        pressedDrawable = b.getDrawable(R.styleable.OffsetButtonDrawables_drawableOn);
        normalDrawable = b.getDrawable(R.styleable.OffsetButtonDrawables_drawableOff);
        // With no off drawable the background from the layout is left alone, and touch swapping
        // stays disabled.
        if (normalDrawable != null)
        {
            setBackgroundKeepPadding(normalDrawable);
        }
        b.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // re-apply the best-fit text size after measuring
        if (bestFitHelper != null)
        {
            // Measuring can change the available space, so the fitted text size is computed again
            // each time.
            bestFitHelper.refit();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Disabled buttons never show the pressed drawable.
        if (!isEnabled())
        {
            return super.onTouchEvent(event);
        }

        // Swapping needs both drawables; if either is missing the touch goes straight to the
        // platform handling.
        if (pressedDrawable != null && normalDrawable != null)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                setBackgroundKeepPadding(pressedDrawable);
                isNormalShown = false;
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                if (!isNormalShown)
                {
                    setBackgroundKeepPadding(normalDrawable);
                    isNormalShown = true;
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                if (!isNormalShown)
                {
                    getHitRect(hitRect);
                    float x = event.getX();
                    float y = event.getY();
                    // x and y are relative to the view, so only the hit rect's width and height
                    // are compared.
                    if (x < -BFL_FUDGE || y < -BFL_FUDGE
                            || x > hitRect.width() + BFL_FUDGE || y > hitRect.height() + BFL_FUDGE)
                    {
                        setBackgroundKeepPadding(normalDrawable);
                        isNormalShown = true;
                    }
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                if (!isNormalShown)
                {
                    setBackgroundKeepPadding(normalDrawable);
                    isNormalShown = true;
                }
            }
        }

        // Runs for every action, so clicks and the platform's own pressed state still work.
        return super.onTouchEvent(event);
    }

    /**
     * Does nothing until a best-fit option call has created the helper.
     */
    public void setTextSizeBestFitListener(TextSizeBestFitHelper.Listener listener)
    {
        if (bestFitHelper != null)
        {
            bestFitHelper.setListener(listener);
        }
    }

    /**
     * Makes the text size best fit.
     */
    public void setTextSizeBestFitOptions(float minTextSize)
    {
        // Uses the button itself as the parent, with autostart and listen both on.
        setTextSizeBestFitOptions(this, minTextSize, true, true);
    }

    public void setTextSizeBestFitOptions(View parent, float minTextSize, boolean autostart, boolean listen)
    {
        // Repeated calls reuse the same helper and only replace its options.
        if (bestFitHelper == null)
        {
            bestFitHelper = new TextSizeBestFitHelper(this);
        }

        bestFitHelper.setOptions(parent, minTextSize, autostart, listen);
    }

    public Button(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        if (!isInEditMode())
        {
            TypefaceUtils.setTypefaceFromAttributes(this, attrs);
        }
        loadAttributes(context, attrs);
    }

    public Button(Context context, AttributeSet attrs, int style)
    {
        super(context, attrs, style);

        if (!isInEditMode())
        {
            TypefaceUtils.setTypefaceFromAttributes(this, attrs);
        }
        loadAttributes(context, attrs);
    }

    /**
     * The typeface to apply to this text view.
     */
    public void setTypeface(String fontAssetPath)
    {
        TypefaceUtils.setTypeface(this, fontAssetPath);
    }
}
