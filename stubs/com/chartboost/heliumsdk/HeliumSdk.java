// Stand-in for Chartboost Helium: the SDK entry point. It keeps the impression listeners it is given; no ad here earns revenue, so none is ever told of an impression.
package com.chartboost.heliumsdk;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HeliumSdk {
    private static final Set<ImpressionListener> impressionListeners = new CopyOnWriteArraySet<>();

    public static void addListener(ImpressionListener listener) {
        impressionListeners.add(listener);
    }
}
