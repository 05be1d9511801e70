/*
 * Switches Facebook's Limited Data Use mode and the Audience Network test mode through reflection,
 * so a missing class or method ends in a logged false rather than a crash. toggleCCPAStatus
 * applies the same setting to both the core Facebook SDK class and the Audience Network AdSettings
 * class, and each attempt succeeds or fails independently of the other.
 */
package com.meldelix.sdk.mobileads;

import com.facebook.ads.AdSettings;
import com.meldelix.sdk.mobileads.util.AdLog;

public class MeldelixFacebookMediator
{
    private static final String LOG_TAG = MeldelixFacebookMediator.class.getSimpleName();
    public static final String FB_SDK_CLASS_NAME = "com.facebook.FacebookSdk";
    public static final String FAN_SDK_CLASS_NAME = "com.facebook.ads.AdSettings";
    private static final String FB_LIMITED_DATA_USE_MODE = "LDU";
    private static final String FB_SET_DATA_PROCESSING_OPTION_METHOD_NAME = "setDataProcessingOptions";
    private static final String FB_SET_TEST_MODE_METHOD_NAME = "setTestMode";
    private static final int FB_COUNTRY_CODE_US = 1;
    private static final int FB_GEO_LOCATION_CALIFORNIA = 1000;

    public static void toggleCCPAStatus(boolean isCalifornia) {
        toggleFBLimitedDataUse(FB_SDK_CLASS_NAME, isCalifornia);
        toggleFBLimitedDataUse(FAN_SDK_CLASS_NAME, isCalifornia);
    }
    public static boolean toggleFBLimitedDataUse(String className, boolean isCalifornia) {
        String message = " Limited Data Use " + (isCalifornia ? "enabled" : "disabled") + " by ZADE";
        try {
            Class<?> fbClazz = Class.forName(className);
            if (isCalifornia) {
                // For California users the three-argument form passes the LDU option together with
                // the codes held in FB_COUNTRY_CODE_US and FB_GEO_LOCATION_CALIFORNIA.
                fbClazz.getDeclaredMethod(FB_SET_DATA_PROCESSING_OPTION_METHOD_NAME, new Class[]{String[].class, int.class, int.class}).invoke(null, new String[]{FB_LIMITED_DATA_USE_MODE}, FB_COUNTRY_CODE_US, FB_GEO_LOCATION_CALIFORNIA);

                AdLog.i(LOG_TAG, fbClazz.getSimpleName() + message);
            } else {
                // Disabling calls the one-argument overload with an array holding a single null;
                // the (Object) cast keeps the varargs invoke from spreading the array into
                // separate arguments.
                fbClazz.getDeclaredMethod(FB_SET_DATA_PROCESSING_OPTION_METHOD_NAME, new Class[]{String[].class}).invoke(null, (Object) new String[]{null});

                AdLog.i(LOG_TAG, fbClazz.getSimpleName() + message);
            }
            return true;
        } catch (Exception e) {
            // Any reflection failure, including ClassNotFoundException when that SDK is not
            // bundled, is logged and reported as false.
            AdLog.i(LOG_TAG, className + " Limit Data Use is unsupported. reason: " + e);
            return false;
        }
    }

    public static boolean toggleFacebookTestMode(Boolean isTestMode)
    {
        // test mode stays off unless requested
        if(!isTestMode){
            AdLog.i( LOG_TAG, "Facebook Test Mode is disabled" );
            return false;
        }

        try
        {
            // Test mode is only ever set to true here; a false argument returns before this point
            // and never switches it off.
            AdSettings.class.getDeclaredMethod( FB_SET_TEST_MODE_METHOD_NAME, boolean.class )
                    .invoke( null, true );
        }
        catch (Throwable t) {
            AdLog.e( LOG_TAG, FAN_SDK_CLASS_NAME + " setTestMode is unsupported. reason: " + t );
            return false;
        }
        AdLog.i( LOG_TAG,  "Facebook Test Mode is enabled" );
        return true;
    }
}
