/*
 * Text transformation that shows a view's text in upper case, using the locale taken from the
 * context's configuration when the object is built.
 */
package com.meldelix.chess;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class LocaleUpperCaseTransformation implements TransformationMethod
{
    private Locale locale;

    public LocaleUpperCaseTransformation(Context c)
    {
        // The locale is read once, so a later locale change is not picked up by this instance.
        locale = c.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view)
    {
        CharSequence result = null;
        // Null source text yields null.
        if(source != null)
        {
            String text = source.toString();
            // Upper-casing is locale-sensitive: in a Turkish locale "i" becomes "İ" rather than
            // "I".
            String transformed = text.toUpperCase(locale);
            result = transformed;
        }
        return result;
    }

    @Override
    public void onFocusChanged(View view, CharSequence source, boolean b, int i, Rect rect)
    {
    }
}
