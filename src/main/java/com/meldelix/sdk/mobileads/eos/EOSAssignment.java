package com.meldelix.sdk.mobileads.eos;

import com.meldelix.chess.Experiment;

/**
 * One experiment assignment of the ads library: the variant and its variables.
 */
public class EOSAssignment {
    private final Experiment mExperiment;

    public EOSAssignment(String json) {
        mExperiment = new Experiment(json);
    }

    public String getExperiment() {
        return mExperiment.getExperiment();
    }

    public String getVariant() {
        return mExperiment.getVariant();
    }

    public boolean variableExists(String name) {
        return mExperiment.getVariable(name) != null;
    }

    public String getVariable(String name) {
        return mExperiment.getVariable(name);
    }

    public String getVariable(String name, String defaultValue) {
        String value = mExperiment.getVariable(name);
        return value == null ? defaultValue : value;
    }

    /**
     * A holdout or control assignment keeps the library's defaults.
     */
    public boolean eosAssignmentEnabled() {
        return !mExperiment.isHoldoutOrControl();
    }

    @Override
    public String toString() {
        return mExperiment.toString();
    }
}
