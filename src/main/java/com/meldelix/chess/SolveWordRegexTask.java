/*
 * Model created only for the exact, case-sensitive name "SolveWordRegex"; any other name,
 * including null, gives null. readFromJson keeps the base fields and adds the "regex" string.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class SolveWordRegexTask extends BaseJsonModel {
    public String regex;

    @Override
    public void readFromJson(JsonObject data) {
        super.readFromJson(data);
        this.regex = JsonFields.getString(data, "regex");
    }

    public static SolveWordRegexTask forName(String name) {
        if ("SolveWordRegex".equals(name)) {
            return new SolveWordRegexTask();
        }
        return null;
    }
}
