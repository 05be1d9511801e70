/*
 * Experiment property whose candidates are single integers: each element is read by
 * Integer.valueOf, so a non-numeric element throws NumberFormatException, which the base class
 * catches.
 */
package com.meldelix.wfframework.datamodel;

public class WFAppConfig$ExperimentPropertyInteger extends WFAppConfig$ExperimentProperty<Integer> {
    public WFAppConfig$ExperimentPropertyInteger(String propertyName, WFAppConfig$Experiment experiment, String defaultPropertyValues, Integer defaultPropertyValue) {
        super(propertyName, experiment, defaultPropertyValues, defaultPropertyValue);
    }

    @Override
    protected Integer parseValue(String propertyValue) {
        return Integer.valueOf(propertyValue);
    }
}
