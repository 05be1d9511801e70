/*
 * Reads resource and method from JSON after the base fields; create builds one only for the exact
 * type "Consume" and returns null otherwise.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class ConsumeAction extends BaseJsonModel {
    public String resource;
    public String method;

    @Override
    public void readFrom(JsonObject obj) {
        super.readFrom(obj);
        resource 	= JsonUtils.getString(obj, "resource");
        method		= JsonUtils.getString(obj, "method");
    }

    public static ConsumeAction create(String type){
        if("Consume".equals(type)){
            return new ConsumeAction();
        }
        return null;
    }
}
