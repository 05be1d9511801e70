package com.meldelix.sdk.mobileads.mediator;

import java.util.Locale;

/**
 * The mediation SDKs the ads library can run on. The string value is the name the mediator
 * experiment and the mediator context JSON use.
 */
public enum MediatorType
{
    GAM("gam"),
    HELIUM("helium");

    private final String mValue;

    MediatorType(final String value)
    {
        mValue = value;
    }

    /**
     * Returns the type whose name matches, ignoring case, or null for an unknown or null name.
     */
    public static MediatorType findByStringValue(final String value)
    {
        if (value == null)
        {
            return null;
        }
        final String lower = value.toLowerCase(Locale.US);
        for (MediatorType type : values())
        {
            if (type.mValue.equals(lower))
            {
                return type;
            }
        }
        return null;
    }

    public boolean isHelium()
    {
        return this == HELIUM;
    }

    @Override
    public String toString()
    {
        return mValue;
    }
}
