/*
 * Integer config entry that WFAppConfig.getInt reads as an experiment's variant index.
 */
package com.meldelix.wfframework.datamodel;

public class WFAppConfig$Experiment extends WFAppConfig$ConfigValue<Integer> {
    public WFAppConfig$Experiment(String fieldName, Integer defaultValue) {
        super(fieldName, defaultValue);
    }
}
