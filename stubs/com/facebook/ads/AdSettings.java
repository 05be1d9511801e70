// Stand-in for Facebook Audience Network: keeps the test-mode and data-processing settings it is given.
package com.facebook.ads;

public class AdSettings {
    private static boolean testMode;
    private static String[] dataProcessingOptions = new String[0];
    private static int country;
    private static int state;

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int countryCode, int stateCode) {
        dataProcessingOptions = options == null ? new String[0] : options.clone();
        country = countryCode;
        state = stateCode;
    }

    public static String[] getDataProcessingOptions() {
        return dataProcessingOptions.clone();
    }
}
