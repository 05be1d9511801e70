package com.meldelix.wfframework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meldelix.chess.TypefaceUtils;

/**
 * This overridden AutoCompleteTextView class allows applications to specify a
 * custom font to use in the view's layout XML.
 */
public class AutoCompleteTextView extends android.widget.AutoCompleteTextView
{
	public AutoCompleteTextView(Context context)
	{
		super(context);
	}

	public AutoCompleteTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// In the layout editor preview, where isInEditMode() is true, font attributes are skipped
		// and the view keeps the default typeface.
		if (!isInEditMode())
		{
		    TypefaceUtils.setTypefaceFromAttributes(this, attrs);
		}
	}

	public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyle)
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
	    // This overloads the platform setTypeface(Typeface) with an asset path rather than
	    // replacing it.
	    TypefaceUtils.setTypeface(this, fontAssetPath);
	}
}
