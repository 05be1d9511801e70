// Stand-in for Google Play services (basement): marks members kept for the SDK.
package com.google.android.gms.common.annotation;

import java.lang.annotation.Documented;

@Documented
public @interface KeepForSdk {
}
