/*
 * Lets a component set itself up from an Android Context.
 */
package com.meldelix.chess;

import android.content.Context;

public interface VibrationInitializer {

	public void init(Context context);
}
