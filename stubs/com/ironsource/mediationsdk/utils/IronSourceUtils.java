// Stand-in for the ironSource SDK: utilities.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
