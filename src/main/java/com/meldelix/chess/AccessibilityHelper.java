/*
 * Holds one process-wide instance, chosen once at class load: the legacy helper when
 * SdkVersion.c() is below 9, otherwise the modern one.
 */
package com.meldelix.chess;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibilityHelper {
    public static final AccessibilityHelper instance =
            SdkVersion.c() < 9
                ? new LegacyAccessibilityHelper()
                : new ModernAccessibilityHelper();

    public static AccessibilityHelper getInstance() {
        return instance;
    }

    public abstract void makeAccessible(AccessibleObject accessibleObject);
}
