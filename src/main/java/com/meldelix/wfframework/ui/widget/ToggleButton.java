/*
 * Platform toggle button that, outside the layout editor preview, applies a typeface named in its
 * XML attributes, or one set later by name through TypefaceUtils.
 */
package com.meldelix.wfframework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meldelix.chess.TypefaceUtils;

public class ToggleButton extends android.widget.ToggleButton {
    /**
     * When built in code, it keeps the default typeface until setTypeface is called.
     */
    public ToggleButton(Context context) {
        super(context);
    }

    public ToggleButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (!this.isInEditMode()) {
            TypefaceUtils.setTypefaceFromAttributes(this, attributeSet);
        }
    }

    public ToggleButton(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        if (!this.isInEditMode()) {
            TypefaceUtils.setTypefaceFromAttributes(this, attributeSet);
        }
    }

    public void setTypeface(String string) {
        TypefaceUtils.setTypeface(this, string);
    }
}
