package com.meldelix.wfframework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meldelix.chess.TypefaceUtils;

/**
 * This overridden MultiAutoCompleteTextView class allows applications to specify a
 * custom font to use in the view's layout XML.
 */
public class MultiAutoCompleteTextView extends android.widget.MultiAutoCompleteTextView
{
	public MultiAutoCompleteTextView(Context context)
	{
		super(context);
	}

	public MultiAutoCompleteTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// In the layout editor preview, font attributes are skipped and the default typeface is
		// shown. The asset-path setTypeface below overloads the platform method rather than
		// replacing it.
		if (!isInEditMode())
		{
		    TypefaceUtils.setTypefaceFromAttributes(this, attrs);
		}
	}

	public MultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle)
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
