package com.meldelix.sdk.mobileads.mediator;

import com.meldelix.sdk.mobileads.util.AdLog;

import java.lang.reflect.Constructor;

/**
 * Dynamically builds Mediator implementations from the MediatorType.
 *
 */
public class MediatorFactory
{
    private static final String LOG_TAG = MediatorFactory.class.getSimpleName();

    /**
     * These are fully qualified names resolved by reflection at run time. Renaming or moving
     * either class without updating its string makes create return null.
     */
    public static final String HELIUM_MEDIATOR_CLASS_NAME = "com.meldelix.sdk.mobileads.HeliumMediator";
    public static final String GAM_MEDIATOR_CLASS_NAME = "com.meldelix.sdk.mobileads.GAMMediator";

    /**
     * Creates a mediator instance for the indicated MediatorType
     * @param mediatorType MediatorType to create an instance of.
     * @return Mediator
     */
    public static Mediator create(final MediatorType mediatorType)
    {
        Mediator mediator = null;
        final String mediatorClassName = getMediatorClass(mediatorType);
        if (mediatorClassName == null)
        {
            AdLog.e(LOG_TAG, "Invalid mediator type: " + mediatorType);
            return null;
        }
        try
        {
            // Any failure here is logged at debug level and create returns null. This includes a
            // missing class, no public no-argument constructor, or a class that is not a Mediator.
            Class<?> mediatorClass = Class.forName(mediatorClassName);
            Constructor<?> mediatorConstructor = mediatorClass.getConstructor();
            mediator = (Mediator) mediatorConstructor.newInstance();
        }
        catch (ClassNotFoundException e)
        {
            AdLog.d(LOG_TAG, mediatorClassName + " class not found!");
        }
        catch (Exception e)
        {
            AdLog.d(LOG_TAG, e.getMessage());
        }

        return mediator;
    }

    /**
     * Returns the currently supported Mediator classes or null if the type is not supported.
     * @param type MediatorType
     * @return String
     */
    private static String getMediatorClass(final MediatorType type)
    {
        if (type == null)
        {
            return null;
        }
        // A MediatorType without a case here maps to null, which create logs as an invalid type.
        switch (type)
        {
            case HELIUM:
                return HELIUM_MEDIATOR_CLASS_NAME;

            case GAM:
                return GAM_MEDIATOR_CLASS_NAME;
        }
        return null;
    }
}
