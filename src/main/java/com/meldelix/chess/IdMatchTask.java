/*
 * Builds a POST to users/matching_ids. The query carries snid and the comma-joined ids. No body is
 * sent, and a JSON array reply is expected.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class IdMatchTask extends TaskParameters {
    final IdMatchRequest parent;

    IdMatchTask(IdMatchRequest parent) {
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

        String path = "users/matching_ids";

        StringBuilder sb = new StringBuilder();
        // Every id, the last included, is followed by a comma, so ["a","b"] gives "a,b,". A null
        // id appends "null", and a null list throws NullPointerException.
        for (Iterator<String> i = parent.ids.iterator(); i.hasNext();) {
            String id = i.next();
            sb.
                    append(id).
                    append(',');
        }

        Map<String, String> query = new HashMap<String, String>();
        query.put("snid", parent.snid);
        query.put("ids", sb.toString());

        return parent.buildUrlWithParams(baseUrl, path, query);
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.JSONArray;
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
