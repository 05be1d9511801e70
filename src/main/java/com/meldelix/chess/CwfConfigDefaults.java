/*
 * Static remote-config descriptors. Three keys are listed for lookup, but only cwf_club has a
 * default, which is true. The interstitial and prestitial keys have no default entry in the map.
 */
package com.meldelix.chess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CwfConfigDefaults {
    public static Map<String, Object> getDefaultValues() {
        Map<String, Object> defaults = new HashMap<String, Object>();
        defaults.put("cwf_club", true);
        return defaults;
    }

    public static ArrayList<String> getKeys() {
        ArrayList<String> keys = new ArrayList<String>();
        keys.add("cwf_club");
        keys.add("cwf_interstitial_frequency");
        keys.add("cwf_prestitial");
        return keys;
    }
}
