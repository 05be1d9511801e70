/*
 * Loads font assets by path once and serves later requests from a static map, with the whole
 * method synchronized on the class. If creating the typeface throws, the result is null and
 * nothing is cached for that path, so a later call tries again.
 */
package com.meldelix.chess;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {

    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();
    private static final String TAG = TypefaceCache.class.getSimpleName();

    public static synchronized Typeface getTypeface(Context context, String typeface) {
        Typeface result = null;
        try {
            if (!cache.containsKey(typeface)) {

                synchronized (cache)
                {
                    if (!cache.containsKey(typeface)) {
                        Typeface t = Typeface.createFromAsset(context.getAssets(), typeface);
                        cache.put(typeface, t);
                    }
                }
            }

            result = cache.get(typeface);
        } catch (Exception e) {
        }
        return result;
    }
}
