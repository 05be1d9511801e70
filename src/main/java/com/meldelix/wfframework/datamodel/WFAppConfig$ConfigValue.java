/*
 * Pairs a config field name with a typed default value; both are fixed at construction and exposed
 * only through read-only getters.
 */
package com.meldelix.wfframework.datamodel;

public class WFAppConfig$ConfigValue<T> {
    private final String mFieldName;
    private final T mDefaultValue;

    public WFAppConfig$ConfigValue(String fieldName, T defaultValue) {
        this.mFieldName = fieldName;
        this.mDefaultValue = defaultValue;
    }

    public String getFieldName() {
        return this.mFieldName;
    }

    public T getDefaultValue() {
        return this.mDefaultValue;
    }
}
