/*
 * Describes the HTTP call for an ExperimentVariantsRequest and declares JSON for both body and
 * response. The call is a GET to the experiment endpoint under the MeldelixApiUrl setting, or a
 * local default when that setting is absent. isGzipEnabled builds the JSON body from the
 * experiment names, the application's client id and the request's zid, which it reads through the
 * request's static getters.
 */
package com.meldelix.chess;

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

public class ExperimentVariantsFetch extends NetworkTask<Map<String, Integer>>.RequestParams {
    public final ExperimentVariantsRequest request;

    public ExperimentVariantsFetch(ExperimentVariantsRequest request) {
        // RequestParams is an inner class of NetworkTask, so request.super() binds this object to
        // the request that owns it before the field is stored.
        request.super();
        this.request = request;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String executeRequest() {
        return Uri.parse(Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/experiment/getMultiWithVariantName")
                .toString();
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.JSON;
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.JSON;
    }

    @Override
    public String isGzipEnabled() {
        JsonArray experiments = new JsonArray();
        // A null or empty name list still sends an experiments key, holding an empty array.
        if (ExperimentVariantsRequest.getExperimentNames(this.request) != null && ExperimentVariantsRequest.getExperimentNames(this.request).size() > 0) {
            for (String experiment : (List<String>) ExperimentVariantsRequest.getExperimentNames(this.request)) {
                experiments.add(new JsonPrimitive(experiment));
            }
        }
        JsonObject data = new JsonObject();
        data.add("experiments", experiments);
        data.addProperty("clientId", Integer.valueOf(WFApplication.getInstance().getAppId()));
        data.addProperty("zid", ExperimentVariantsRequest.getZid(this.request));
        return JsonUtils.toJson(data);
    }
}
