// Stand-in for Chartboost Helium: the impression-level revenue data of one impression.
package com.chartboost.heliumsdk;

import org.json.JSONObject;

public class ImpressionData {
    private final String placementId;
    private final JSONObject ilrdData;

    public ImpressionData(String placementId, JSONObject ilrdData) {
        this.placementId = placementId;
        this.ilrdData = ilrdData;
    }

    public String getPlacementId() {
        return placementId;
    }

    public JSONObject getIlrdData() {
        return ilrdData;
    }
}
