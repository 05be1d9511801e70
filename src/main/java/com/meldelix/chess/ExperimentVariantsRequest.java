/*
 * Asks the server which variant each named experiment gives for a zid, and turns the JSON reply
 * into a map from experiment name to variant number. getParameters hands the request to
 * ExperimentVariantsFetch, which reads the names and zid back through the static getters.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperimentVariantsRequest extends BaseApiRequest<Map<String, Integer>> {
    public final List<String> experimentNames;
    public final String zid;

    public ExperimentVariantsRequest(Context context, String token, List<String> theExperiments, ResponseCallback2<Map<String, Integer>> callback) {
        super(context, callback);
        this.zid = token;
        this.experimentNames = theExperiments;
    }

    @Override
    public Map<String, Integer> parseJsonObject(JsonObject json) {
        Map<String, Integer> experiments = new HashMap<>();
        // A null reply gives an empty map. Each top-level key is an experiment and its value must
        // be an object, because Gson's getAsJsonObject throws otherwise. The variant is read with
        // 0 passed as the fallback, so {"a":{"variant":2}} maps a to 2.
        if (json != null && json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                experiments.put(entry.getKey(), JsonUtils.readInt(entry.getValue().getAsJsonObject(), "variant", 0));
            }
        }
        return experiments;
    }

    public static List getExperimentNames(ExperimentVariantsRequest request) {
        return request.experimentNames;
    }

    public static String getZid(ExperimentVariantsRequest request) {
        return request.zid;
    }

    @Override
    public NetworkTask<Map<String, Integer>>.RequestParams getParameters() {
        return new ExperimentVariantsFetch(this);
    }
}
