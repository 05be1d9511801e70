/*
 * Holds shared string constants: a client version and three identifier strings.
 */
package com.meldelix.sdk.mobileads.resource;

public class ZAPConstants {
    public static final String ClientVersion = "11.0.2";

    public static final String GAM_SDK = "gam";
    public static final String ZADE_SDK = "zade";
    public static final String STANDIN_AD ="standInAd";
}
