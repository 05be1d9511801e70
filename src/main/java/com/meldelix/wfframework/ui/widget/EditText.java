/*
 * Fits an edit field's hint text to its width. setHintTextSizeBestFitOptions stores the largest
 * size, turns fitting on and registers a watcher. While the field is empty, each measure pass runs
 * fitHintTextSize, a binary search for the largest pixel size whose hint width fits the inner
 * width. When the user clears the text, the watcher resets the size to the stored maximum, and the
 * next measure fits it again.
 */
package com.meldelix.wfframework.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.meldelix.chess.TypefaceUtils;
import com.meldelix.chess.ThreadUtils;

/**
 * This overridden EditText class allows applications to specify a
 * custom font to use in the view's layout XML.
 */
public class EditText extends android.widget.EditText
{
    /**
     * Largest hint size in pixels, and the upper bound of the search.
     */
    public float hintTextSize = 0;
    /**
     * Stays false until setHintTextSizeBestFitOptions is called, so the field behaves like a plain
     * EditText by default.
     */
    public boolean hintBestFitEnabled = false;

    public EditText(Context context)
    {
        super(context);
    }

    /**
     * Searches 0..hintTextSize. With a maximum of 40 it tries 20; if that fits, lo becomes 20 and
     * it tries 30; if 30 does not fit, hi becomes 29 and it tries 25. It stops when lo >= hi and
     * applies lo. A maximum of 0 gives 0.
     */
    public void fitHintTextSize()
    {
        final int maxTextSize = (int)hintTextSize;
        final int minTextSize = 0;
        int validTextSize = minTextSize + (maxTextSize - minTextSize) / 2;

        final String str = getHint().toString();

        final Rect mAvailableSpaceRect;
        mAvailableSpaceRect =
                new Rect(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                        getHeight() - getPaddingTop() - getPaddingBottom());

        Rect _S = new Rect();
        int loProps = 0;
        int hiPropsThreshold = maxTextSize;

        for (int direction = 0; ; )
        {
            // Binary search for best size

            if (direction > 0)
            {
                // The step is at least 1, so the search always moves, even when the remaining gap
                // halves to 0.
                validTextSize += Math.max((hiPropsThreshold - validTextSize) / 2, 1);
            }
            else
                if (direction < 0)
                {
                    validTextSize -= Math.max((validTextSize - loProps) / 2, 1);
                }
            // The size must be set before measuring, because getPaint uses the current size.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, validTextSize);

            Paint paint = getPaint();
            paint.getTextBounds(str, 0, str.length(), _S);

            if (fitsWithin(_S, mAvailableSpaceRect))
            {
                loProps = Math.max(validTextSize, loProps);
                direction = 1;
            }
            else
            {
                hiPropsThreshold = Math.min(validTextSize - 1, hiPropsThreshold);
                direction = -1;
            }

            // lo only rises and hi only falls, so the loop ends.
            if (loProps >= hiPropsThreshold)
            {
                break;
            }
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, loProps);
    }

    /**
     * Checks width only; the height of the bounds is ignored.
     */
    public static boolean fitsWithin(final Rect bounds, final Rect availableSpace)
    {
        return bounds.width() <= availableSpace.width();
    }

    public TextWatcher hintWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Clearing the text brings the hint back, so its size starts again from the maximum;
            // setting the size also asks for layout, which refits.
            if (TextUtils.isEmpty(s))
            {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
            }
        }
    };

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Fits only while the field is empty, because only then is the hint shown.
        if (hintBestFitEnabled && TextUtils.isEmpty(getEditableText()))
        {
            fitHintTextSize();
        }
    }

    public void setHintTextSizeBestFitOptions(float textSize)
    {
        hintTextSize = textSize;
        hintBestFitEnabled = true;

        // Turns off ellipsizing so the hint is drawn whole at the fitted size instead of being
        // cut.
        setEllipsize(null);

        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                addTextChangedListener(hintWatcher);
                requestLayout();
                invalidate();
            }
        });
    }

    public EditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (!isInEditMode())
        {
            TypefaceUtils.setTypefaceFromAttributes(this, attrs);
        }
    }

    public EditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        if (!isInEditMode())
        {
            TypefaceUtils.setTypefaceFromAttributes(this, attrs);
        }
    }

    /**
     * The typeface to apply to this text view.
     */
    public void setTypeface(String fontAssetPath)
    {
        TypefaceUtils.setTypeface(this, fontAssetPath);
    }
}
