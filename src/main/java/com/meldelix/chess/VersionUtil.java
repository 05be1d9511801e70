/*
 * Reports whether the running Android SDK level is Lollipop or newer.
 */
package com.meldelix.chess;

import android.os.Build;

public class VersionUtil {

	public static boolean isLollipopOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
}
