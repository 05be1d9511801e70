package com.meldelix.chess;

import com.meldelix.core.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose: Defines how the request to validate an SMS purchase code will be executed
 */
class PhoneValidationTask extends TaskParameters {
    final PhoneValidationRequest task;

    PhoneValidationTask(PhoneValidationRequest task) {
        super(task);
        this.task = task;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        Map<String, String> additionalParams = new HashMap<String, String>();
        additionalParams.put("game_type", task.getGameType());

        String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
        return task.buildUrlWithParams(baseUrl, "phone_validations", additionalParams);
    }

    @Override
    public ResponseType getBodyType() {
        return ResponseType.JSON;
    }

    /**
     * Builds {"phone_validation": {"code": ...}}.
     */
    @Override
    public String getBody() {
        String result = null;
        try {
            JSONObject validation = new JSONObject();
            validation.put("code", task.code);

            JSONObject body = new JSONObject();
            body.put("phone_validation", validation);

            result = body.toString();

        } catch (JSONException e) {
            Log.w(task.tag, e.getLocalizedMessage());
        }
        return result;
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
