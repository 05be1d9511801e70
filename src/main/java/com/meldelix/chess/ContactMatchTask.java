/*
 * Builds the GET request for matching contact info. The URL carries the parent's email list and
 * phone list as comma-joined query values under the configured server URL, with no body and a JSON
 * array reply.
 */
package com.meldelix.chess;

import java.util.HashMap;

class ContactMatchTask extends TaskParameters {
    final ContactMatchRequest parent;

    ContactMatchTask(ContactMatchRequest parent)
    {
        super(parent);
        this.parent = parent;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.JSONArray;
    }

    @Override
    public ResponseType getBodyType() {
        return null;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // The second argument is the fallback used when no ServerUrl is configured.
        String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
        String path = "/users/matching_contact_info";
        HashMap<String, String> query = new HashMap<String, String>();

        // Hopefully at least emails and/or phones will be set...
        if (parent.emails != null && parent.emails.size() > 0) {
            String s = parent.joinStrings(parent.emails, ",");
            parent.putIfNotNull(query, "email_addresses", s);
        }
        // A null or empty list adds no query entry, so if both lists are empty the query map stays
        // empty.
        if (parent.phones != null && parent.phones.size() > 0) {
            // joinNumbers strips ( ) - + . and spaces before joining, so ["(12) 3-4", "+5.6"]
            // becomes "1234,56".
            String s = parent.joinNumbers(parent.phones, ",");
            parent.putIfNotNull(query, "phone_numbers", s);
        }

        return parent.buildUrlWithParams(baseUrl, path, query);
    }
}
