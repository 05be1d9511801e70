/*
 * JSON model that adds one string, setting, on top of the base fields.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class ConfigureSetting  extends BaseJsonModel{
    @Override
    public void readFromJson(JsonObject jsonObject) {


        super.readFromJson(jsonObject);

        this.setting = JsonFields.getString(jsonObject, SETTING);

    }


    public String setting;
    private static String SETTING = "setting";

    /**
     * Only the exact name "Configure" yields a new instance; any other name, null included,
     * returns null.
     */
    public static ConfigureSetting fromName(String name) {
        if ("Configure".equals(name)) {
            return new ConfigureSetting();
        }
        return null;
    }


}
