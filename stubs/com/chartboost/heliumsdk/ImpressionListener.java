// Stand-in for Chartboost Helium: the listener for impression-level revenue data.
package com.chartboost.heliumsdk;

public interface ImpressionListener {
    void onImpression(ImpressionData impressionData);
}
