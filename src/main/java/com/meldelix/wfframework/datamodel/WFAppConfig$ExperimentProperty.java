/*
 * Resolves one property's value from an experiment's variant number. A companion string config
 * field holds a JSON array of candidates, each converted by the subclass's parseValue;
 * getVariantValue indexes that list by the variant, using the first entry for a negative variant
 * and the fixed default when the list is empty or too short.
 */
package com.meldelix.wfframework.datamodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class WFAppConfig$ExperimentProperty<T> {
    private static final String CONFIG_VALUES_SUFFIX = "Values";
    private final WFAppConfig$Experiment mExperiment;
    private final String mPropertyName;
    private final T mPropertyDefaultValue;
    private final WFAppConfig$ConfigValue<String> mPropertyValues;

    public WFAppConfig$ExperimentProperty(String propertyName, WFAppConfig$Experiment experiment, String defaultPropertyValues, T defaultPropertyValue) {
        this.mPropertyName = propertyName;
        this.mExperiment = experiment;
        // The candidate list's config key is the property name plus "Values", so "timeout" reads
        // from "timeoutValues".
        this.mPropertyValues = new WFAppConfig$ConfigValue(propertyName + "Values", defaultPropertyValues);
        this.mPropertyDefaultValue = defaultPropertyValue;
    }

    /**
     * Builds the candidates by running parseValue on each element in order, so position i serves
     * variant i.
     */
    private List<T> getPropertyValues(String propertyValues) {
        ArrayList retList = new ArrayList();

        try {
            JSONArray array = new JSONArray(propertyValues);
            int len = array.length();

            for(int i = 0; i < len; ++i) {
                Object value = this.parseValue(array.getString(i));
                retList.add(value);
            }
        } catch (JSONException e) {
            // On a malformed list only the first parsed value is kept
            while(retList.size() > 1) {
                retList.remove(1);
            }
        } catch (NumberFormatException e) {
            // A value that parseValue rejects as non-numeric, such as "x" in the integer
            // subclasses, is trimmed the same way.
            while(retList.size() > 1) {
                retList.remove(1);
            }
        }

        return retList;
    }

    public String getPropertyName() {
        return this.mPropertyName;
    }

    public T getVariantValue() {
        int variant = WFAppConfig.getInt(this.mExperiment);
        List propertyValues = this.getPropertyValues(WFAppConfig.getString(this.mPropertyValues));
        Object value;
        // For ["3","5"]: variant 1 gives 5, variant -1 gives 3, and variant 2 gives the default.
        if(variant < propertyValues.size() && !propertyValues.isEmpty()) {
            if(variant >= 0) {
                value = propertyValues.get(variant);
            } else {
                value = propertyValues.get(0);
            }
        } else {
            value = this.mPropertyDefaultValue;
        }

        return (T) value;
    }

    protected abstract T parseValue(String propertyValue);
}
