/*
 * Mutable pair of a mediator type and an optional JSON string of mediator settings, set through
 * either constructor or through the setters.
 */
package com.meldelix.sdk.mobileads.config;

import com.meldelix.sdk.mobileads.mediator.MediatorType;

public class MediatorContext {
    private MediatorType mMediatorType;
    private String mContextJsonString;

    public MediatorContext(MediatorType mediatorType) {
        mMediatorType = mediatorType;
    }

    public MediatorContext(MediatorType mediatorType, String contextJsonString) {
        this(mediatorType);
        mContextJsonString = contextJsonString;
    }

    /**
     * Leaves both fields null until the setters are called.
     */
    public MediatorContext() {
        // empty constructor
    }

    public String getContextJsonString() {
        return mContextJsonString;
    }

    public MediatorType getMediatorType() {
        return mMediatorType;
    }

    public void setContextJsonString(String contextJsonString) {
        mContextJsonString = contextJsonString;
    }

    public void setMediatorType(MediatorType mediatorType) {
        mMediatorType = mediatorType;
    }

    /**
     * Prints null for unset fields, for example "mediatorType: null contextJsonString: null" after
     * the empty constructor.
     */
    @Override
    public String toString() {
        return "mediatorType: " + mMediatorType + " contextJsonString: " + mContextJsonString;
    }
}
