// Stand-in for the Facebook SDK (3.x): a JSON object returned by the Graph API.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
    Object getProperty(String propertyName);

    JSONObject getInnerJSONObject();
}
