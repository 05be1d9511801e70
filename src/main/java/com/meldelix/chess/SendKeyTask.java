/*
 * Builds a POST to stats/sendkey. Channel, category, an optional subcategory and the target uid go
 * in as bracketed sendkey_data[...] query keys. There is no body, and a JSON reply is expected.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

class SendKeyTask extends TaskParameters {
    final SendKeyRequest parent;

    SendKeyTask(SendKeyRequest parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
        String path = "stats/sendkey";

        // Build the query params
        Map<String, String> query = new HashMap<String, String>();
        query.put("sendkey_data[channel]", parent.channel);
        query.put("sendkey_data[category]", parent.category);
        // subcategory is left out when null. channel, category and toUid are put even when null,
        // so buildUrlWithParams decides how those are handled.
        if (parent.subcategory != null) {
            query.put("sendkey_data[subcategory]", parent.subcategory);
        }
        query.put("sendkey_data[to_uid]", parent.toUid);

        return parent.buildUrlWithParams(baseUrl, path, query);
    }

    @Override
    public ResponseType getResponseType() {
    	return ResponseType.JSON;
    }

    @Override
    public ResponseType getBodyType()
    {
        return ResponseType.None;
    }

    @Override
    public String getBody()
    {
        return null;
    }
}
