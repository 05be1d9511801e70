/*
 * Experiment property whose candidates are integer lists, so each candidate entry is itself parsed
 * as a JSON array whose elements are read by Integer.valueOf.
 */
package com.meldelix.wfframework.datamodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WFAppConfig$ExperimentPropertyIntegerList extends WFAppConfig$ExperimentProperty<List<Integer>> {
    public WFAppConfig$ExperimentPropertyIntegerList(String propertyName, WFAppConfig$Experiment experiment, String defaultPropertyValues, List<Integer> defaultPropertyValue) {
        super(propertyName, experiment, defaultPropertyValues, defaultPropertyValue);
    }

    @Override
    protected List<Integer> parseValue(String propertyValue) {
        ArrayList retList = new ArrayList();

        try {
            JSONArray array = new JSONArray(propertyValue);
            int len = array.length();

            for(int i = 0; i < len; ++i) {
                retList.add(Integer.valueOf(array.getString(i)));
            }
        } catch (JSONException e) {
            // A malformed entry yields the elements parsed before the error, possibly none; a
            // non-numeric element instead throws NumberFormatException up to the base class.
            ;
        }

        return retList;
    }
}
