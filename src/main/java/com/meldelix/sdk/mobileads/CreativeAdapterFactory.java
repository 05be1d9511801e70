/*
 * Reads typed arguments out of a String-to-Object map keyed by the public constants declared here.
 * It also maps a mediator type to the fully qualified name of a creative adapter factory class.
 * Each getter fetches one key and returns the value only if it is an instance of the expected
 * type, so a missing key and a wrong-typed value both yield null rather than a ClassCastException.
 */
package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.mediator.MediatorType;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.Map;

public class CreativeAdapterFactory {


    private static final String LOG_TAG = "CreativeAdapterFactory";

    /**
     * Keys for the shared args map. Code that fills the map must use these exact strings, because
     * each getter below looks up one of them by equality.
     */
    public static final String CreativeAdapterFactoryAd = "CreativeAdapterFactoryAd";
    public static final String CreativeAdapterFactoryAdConfiguration = "CreativeAdapterFactoryAdConfiguration";
    public static final String CreativeAdapterFactoryAdImpressionDetails = "CreativeAdapterFactoryAdImpressionDetails";
    public static final String CreativeAdapterFactoryAdServiceMap = "CreativeAdapterFactoryAdServiceMap";
    public static final String CreativeAdapterFactoryAppID = "CreativeAdapterFactoryAppID";
    public static final String CreativeAdapterFactoryClientConfigOptions = "CreativeAdapterFactoryClientConfigOptions";
    public static final String CreativeAdapterFactoryDelegate = "CreativeAdapterFactoryDelegate";
    public static final String CreativeAdapterFactoryFacebookDelegate = "CreativeAdapterFactoryFacebookDelegate";
    public static final String CreativeAdapterFactoryMaxAdHeight = "CreativeAdapterFactoryMaxAdHeight";
    public static final String CreativeAdapterFactoryMaxAdWidth = "CreativeAdapterFactoryMaxAdWidth";
    public static final String CreativeAdapterFactoryReportService = "CreativeAdapterFactoryReportService";


    /**
     * Plain class-name strings returned by getCreativeAdapterFactoryClassName; nothing in this
     * class loads these classes or checks that they exist.
     */
    public static final String GAMCreativeAdapterFactoryClass = "com.meldelix.sdk.mobileads.gamintegration.GAMCreativeAdapterFactory";

    public static final String HeliumCreativeAdapterFactoryClass = "com.meldelix.sdk.mobileads.heliumintegration.HeliumCreativeAdapterFactory";



    /**
     * The args map must be non-null because get is called on it unconditionally; instanceof is
     * false for null, so an absent key also returns null.
     */
    public static AdConfiguration getAdConfiguration(Map<String,Object> args) {

        Object configurationObj = args.get(CreativeAdapterFactoryAdConfiguration);
        if (configurationObj instanceof AdConfiguration) {
            return (AdConfiguration) configurationObj;
        } else {
            return null;
        }

    }

    /**
     * Same pattern as getAdConfiguration, reading the CreativeAdapterFactoryReportService key.
     */
    public static AdReportService getAdReportService(Map<String,Object> args) {

        Object reportService = args.get(CreativeAdapterFactoryReportService);
        if (reportService instanceof AdReportService) {
            return (AdReportService) reportService;
        } else {
            return null;
        }

    }

    public static CreativeAdapterDelegate getCreativeAdapterDelegate(Map<String,Object> args) {

        Object delegate = args.get(CreativeAdapterFactoryDelegate);
        if (delegate instanceof CreativeAdapterDelegate) {
            return (CreativeAdapterDelegate) delegate;
        } else {
            return null;
        }

    }

    /**
     * Returns a class name only for the two mediator types named in the switch; any other type
     * falls out of the switch and also returns null, but without logging.
     */
    public static final String getCreativeAdapterFactoryClassName(MediatorType mediatorType) {

        // Checked first because switching on a null enum reference throws NullPointerException.
        if (mediatorType == null) {
            AdLog.e(LOG_TAG, "Mediator type is null.");
            return null;
        }

        switch(mediatorType) {
            case GAM:
                return GAMCreativeAdapterFactoryClass;
            case HELIUM:
                return HeliumCreativeAdapterFactoryClass;
        }

        return null;

    }

    public static LineItem getLineItem(Map<String,Object> args) {

        // The line item is stored under the CreativeAdapterFactoryAd key, not under a key named
        // after LineItem.
        Object creative = args.get(CreativeAdapterFactoryAd);
        if (creative instanceof LineItem) {
            return (LineItem) creative;
        } else {
            return null;
        }

    }

    public static CreativeAdapter instantiate(CreativeAdapterType type, Map<String,Object> args) {

        return  null;

    }


}
