package com.meldelix.chess;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Shrinks a text view's text size until its text fits on one line of the given parent's width.
 * The size given in the options is the largest size tried; one pixel is the smallest.
 */
public class TextSizeBestFitHelper {

    public interface Listener {
        void onTextSizeFitted(TextView textView, float textSize);
    }

    private final TextView textView;
    private View parent;
    private float maxTextSize;
    private Listener listener;
    private boolean listening;

    public TextSizeBestFitHelper(TextView textView) {
        this.textView = textView;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * With autostart the text is fitted at once (after layout when the parent has no width yet);
     * with listen it is fitted again on every text change.
     */
    public void setOptions(View parent, float maxTextSize, boolean autostart, boolean listen) {
        this.parent = parent;
        this.maxTextSize = maxTextSize;
        if (listen && !listening) {
            listening = true;
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    refit();
                }
            });
        }
        if (autostart) {
            if (parent.getWidth() > 0) {
                refit();
            } else {
                ViewUtils.runWhenLaidOut(parent, new Runnable() {
                    @Override
                    public void run() {
                        refit();
                    }
                });
            }
        }
    }

    /**
     * Binary search for the largest pixel size up to the maximum at which the text fits the
     * parent's width less the text view's horizontal padding.
     */
    public void refit() {
        if (parent == null || maxTextSize <= 0) {
            return;
        }
        int available = parent.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        CharSequence text = textView.getText();
        if (available <= 0 || text == null) {
            return;
        }
        String str = text.toString();
        float low = 1f;
        float high = maxTextSize;
        float best = low;
        android.text.TextPaint paint = new android.text.TextPaint(textView.getPaint());
        while (high - low > 0.5f) {
            float mid = (low + high) / 2f;
            paint.setTextSize(mid);
            if (paint.measureText(str) <= available) {
                best = mid;
                low = mid;
            } else {
                high = mid;
            }
        }
        paint.setTextSize(maxTextSize);
        if (paint.measureText(str) <= available) {
            best = maxTextSize;
        }
        if (textView.getTextSize() != best) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
        }
        if (listener != null) {
            listener.onTextSizeFitted(textView, best);
        }
    }
}
