/*
 * Holds one constant text label naming a jar and its bundled SDK versions.
 */
package com.meldelix.sdk.mobileads.vungle;

public class Certification {

    public static final String certification =
            "<certification> (mopubintegration-vungle.jar) Vungle: 4.0.2, ZADE: 4.9.1, MoPub: 4.9.0";

}
