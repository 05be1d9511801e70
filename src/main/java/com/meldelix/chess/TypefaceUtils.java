/*
 * Applies font assets to TextViews through TypefaceCache, reading the asset path from a styled
 * attribute or taking it directly, and in both cases turns off the view's extra font padding. It
 * also reports whether the default locale's language is Japanese, Korean or Chinese.
 */
package com.meldelix.chess;

import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public final class TypefaceUtils {

    public static void setTypefaceFromAttributes(final TextView textView, final AttributeSet attrs) {
        setTypefaceFromAttributes(textView, attrs, R.styleable.Typeface, R.styleable.Typeface_typeface);
    }

    public static void setTypefaceFromAttributes(final TextView textView, final AttributeSet attrs,
            final int[] attrIds, final int typefaceId) {
        final TypedArray attributeArray = textView.getContext().obtainStyledAttributes(attrs,
                attrIds);

        final String typefaceAssetPath = attributeArray.getString(typefaceId);

        // A missing or empty attribute leaves the current typeface as it is; padding is still
        // turned off below.
        if (!TextUtils.isEmpty(typefaceAssetPath)) {
            setTypeface(textView, typefaceAssetPath);
        }

        // The TypedArray has to be recycled once its values are read, as the framework requires.
        attributeArray.recycle();

        textView.setIncludeFontPadding(false);
    }

    public static void setTypeface(TextView textView, String typefacePath) {
        textView.setTypeface(TypefaceCache.getTypeface(textView.getContext(), typefacePath));

        // Disable extra font padding.
        textView.setIncludeFontPadding(false);
    }

    public static boolean isCjkLocale() {
        final String language = Locale.getDefault().getLanguage();
        return "ja".equals(language) || "ko".equals(language) || "zh".equals(language);
    }

}
