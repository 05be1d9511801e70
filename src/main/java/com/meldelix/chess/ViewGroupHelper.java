/*
 * Static clearGroup helper taking a ViewGroup; its body leaves the group untouched.
 */
package com.meldelix.chess;

import android.view.ViewGroup;

public class ViewGroupHelper {
    public static void clearGroup(ViewGroup vg) {
    }
}
