/*
 * Formats a millisecond duration as " Xh Ym Zs.", truncating partial units; 3,725,000 ms gives "
 * 1h 2m 5s.".
 */
package com.meldelix.core.util

object KotlinUtils {

    fun getTimeString(timeInMilliseconds: Long): String {
        val seconds = timeInMilliseconds / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        val secs = seconds % 60
        val mins = minutes % 60
        // Whole days are dropped: 90,000,000 ms (25 hours) prints as 1h.
        val hour = hours % 24
        return (" " + hour + "h " + mins + "m " + secs + "s.")
    }
}
