/*
 * Finds the largest whole-pixel font size, up to a starting size, at which a TextView's text fits
 * inside a container's padded width and/or height, by bisecting over sizes. initialize must run
 * first: it records the container, the starting size and which dimensions are limited, turns off
 * ellipsizing and posts a relayout, and fitText returns at once until then. Each bisection step
 * sets a trial size on the TextView, measures the text with measureText and checks the result
 * against the budget with fitsWithin. At the end fitText reports to the optional listener and
 * leaves the chosen size on the view.
 */
package com.meldelix.chess;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Shrinks the font size of a TextView until its text fits the given container.
 */
public class AutoSizeTextHelper {
    protected final TextView textView;
    protected View view = null;
    protected boolean widthLimited = false;
    protected boolean heightLimited = false;
    protected float originalSize = 0;

    protected AutoSizeListener listener = null;

    public AutoSizeTextHelper(TextView textView) {
        this.textView = textView;
    }

    public void setListener(AutoSizeListener listener) {
        this.listener = listener;
    }

    public void initialize(View container, float originalSize, boolean isWidthLimited, boolean isHeightLimited) {
        this.view = container;
        this.originalSize = originalSize;
        this.widthLimited = isWidthLimited;
        this.heightLimited = isHeightLimited;
        textView.setEllipsize(null);
        ThreadUtils.runOnUiThread(new AutoSizeRefreshRunnable(this));
    }

    public void fitText() {
        if (view == null) {
            return;
        }

        // Inherit budget
        int optimalPixelWidth = (view.getWidth() != 0) ? view.getWidth() : textView.getMeasuredWidth();
        // A zero container size, for example before layout, falls back to the TextView's measured
        // size; the width above works the same way.
        int optimalPixelHeight = (view.getHeight() != 0) ? view.getHeight() : textView.getMeasuredHeight();

        int minimumSize = 0;
        int initialSize = (int) originalSize;
        // The search starts at half the starting size, so an originalSize of 40 gives a first
        // trial of 20.
        int desiredSize = minimumSize + (initialSize / 2);
        String text = textView.getText().toString();
        Rect budget = new Rect(0, 0, optimalPixelWidth - view.getPaddingLeft() - view.getPaddingRight(), optimalPixelHeight - view.getPaddingTop() - view.getPaddingBottom());
        Rect result = new Rect();
        TextPaint textPaint = textView.getPaint();
        int fits = 0;
        do {
            // Bisect between the largest size that fits and the ceiling
            if (fits > 0) {
                // Example with a ceiling of 40: 20 fits, so the next trial is 20 + max((40-20)/2,
                // 1) = 30; if 30 fails the ceiling becomes 29 and the branch below tries 30 -
                // max((30-20)/2, 1) = 25.
                desiredSize +=  Math.max( ( initialSize - desiredSize ) / 2, 1);
            } else if (fits < 0) {
                desiredSize -=  Math.max( ( desiredSize - minimumSize ) / 2, 1);
            }

            measureText(desiredSize, text, result, textPaint);
            if (fitsWithin(result, budget, widthLimited, heightLimited)) {
                minimumSize = Math.max(desiredSize, minimumSize);
                fits = 1;
            } else {
                initialSize = Math.min(desiredSize - 1, initialSize); // Dropped the size by 1, even if the size is in the middle. That's bisecting
                fits = -1;
            }

            // Converged
            if (minimumSize >= initialSize) {
                fits = 0;
            }

        } while (fits != 0);

        // minimumSize never rises above originalSize, so the second branch means the text fit at
        // full size, and result then holds the bounds measured at that size.
        if (minimumSize < (int) originalSize && listener != null) {
            listener.onShrunk((int) originalSize, minimumSize);
        } else if (minimumSize >= (int) originalSize && listener != null) {
            listener.onFitted((int) originalSize, result);
        }

        // Needed because measureText left the last trial size on the view, which may be a size
        // that failed.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minimumSize);
    }

    /**
     * A dimension that is not limited always passes, so with neither limited every size fits.
     */
    protected static boolean fitsWithin(Rect result, Rect budget, boolean widthLimited, boolean heightLimited) {
        return (!widthLimited || result.width() <= budget.width()) && (!heightLimited || result.height() <= budget.height());
    }

    private void measureText(int fontSize, String text, Rect result, Paint textPaint) {
        // The view's paint is used for measuring, so the trial size has to be set on the view
        // itself.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // Need to compute if the text fits
        int width = 0;
        int height = 0;
        String[] textLines = text.split("\n");
        int maxLines = 0;
        // Text with explicit line breaks, or a budget limited in at most one dimension, is
        // measured line by line as written; only unbroken text limited both ways is wrapped.
        if (text.contains("\n") || !widthLimited || !heightLimited) {
            // Unlimited budget or the text already had new lines
            for (int line = 0; line < textLines.length; line++) {
                textPaint.getTextBounds(textLines[line], 0, textLines[line].length(), result);
                width = Math.max(width, result.width());
                height += result.height();
                maxLines++;
            }
            if (maxLines > 1) {
                // Adds the paint's font spacing once per gap between lines, on top of each line's
                // tight glyph height.
                height += (maxLines - 1) * textPaint.getFontSpacing();
            }
        } else {
            int max = text.length();
            // Wrapping uses the TextView's current width, and that width, not the widest wrapped
            // line, is what gets reported.
            width = textView.getWidth();

            boolean hasSpacing = text.contains(" ");
            Rect currentChunk = new Rect(result);

            height = 0;
            maxLines = 0;
            int index = 0;
            while (index < max - 1) {
                // breakText returns how many characters from index fit within the width, measuring
                // forward.
                int charCount = textPaint.breakText(text, index, max, true, width, null);

                // If the line is wrapped and contains a space, break at the last space
                int prevIndex = -1;
                if (hasSpacing && (index + charCount < max)) {
                    String indexStr = text.substring(index, index + charCount);
                    prevIndex = indexStr.lastIndexOf(' ');
                }
                if (prevIndex > 0) {
                    textPaint.getTextBounds(text, index, index + prevIndex, currentChunk);
                    // The bounds above cover only the text before the space.
                    charCount = prevIndex + 1; //Move to next char after space.
                } else {
                    textPaint.getTextBounds(text, index, index + charCount, currentChunk);
                }

                // A zero count, as with a width too narrow for one character, would otherwise
                // never advance index.
                if (charCount == 0) {
                    // Bail
                    break;
                }

                index += charCount;
                height += currentChunk.height();
                maxLines++;
            }
        }
        // result is reused as the output: origin at zero, with the computed width and the summed
        // height.
        result.set(0, 0, width, height);
    }
}
