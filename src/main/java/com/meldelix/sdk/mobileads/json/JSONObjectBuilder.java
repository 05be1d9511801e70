package com.meldelix.sdk.mobileads.json;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject builder whose put methods log and ignore the exceptions thrown by JSONObject
 * when the arguments are not valid.
 */
public class JSONObjectBuilder
{
    // MEMBERS

    private static final String LOG_TAG = JSONObjectBuilder.class.getSimpleName();

    /**
     * The object every put writes into. getJSONObject hands out this same instance, so later puts
     * stay visible to whoever already holds it.
     */
    private final JSONObject mJSONObject;

    // PUBLIC STATIC METHODS

    /**
     * Copies the values from one JSONObject to another.
     * @param source The source JSONObject to copy values from. All values are merged into the dest JSON Object from the source JSON object.
     * @param dest The target JSONObject.
     */
    public static void copyJSON(final JSONObject source, final JSONObject dest)
    {
        // A null on either side or an empty source leaves dest untouched, and nothing is logged.
        if (dest == null || source == null || source.length() == 0)
        {
            return;
        }

        final Iterator<String> keys = source.keys();
        while(keys.hasNext())
        {
            final String key = keys.next();
            final Object value = source.opt(key);
            try
            {
                // Keys already in dest take source's value. A rejected pair is logged and skipped,
                // so the remaining keys are still copied.
                dest.put(key, value);
            }
            catch (JSONException exception)
            {
                Log.e(LOG_TAG, "Exception adding key " + key + " value + " + value, exception);
            }
        }
    }

    // CONSTRUCTOR

    /**
     * Default constructor.
     */
    public JSONObjectBuilder()
    {
        mJSONObject = new JSONObject();
    }

    // PUBLIC METHODS

    /**
     * Adds a boolean value to the JSONObjectBuilder.
     * @param key Key to store this value as in the JSON Object.
     * @param value Value to store.
     */
    public void put(final String key, final boolean value)
    {
        // Every put follows this pattern. A JSONException from JSONObject is logged and dropped,
        // so the builder never throws, and the key is left absent or unchanged.
        try
        {
            mJSONObject.put(key, value);
        }
        catch (JSONException exception)
        {
            Log.e(LOG_TAG, "Exception adding key " + key + " value + " + value, exception);
        }
    }

    /**
     * Adds an int value to the JSONObjectBuilder.
     * @param key Key to store this value as in the JSON Object.
     * @param value Value to store.
     */
    public void put(final String key, final int value)
    {
        try
        {
            mJSONObject.put(key, value);
        }
        catch (JSONException exception)
        {
            Log.e(LOG_TAG, "Exception adding key " + key + " value + " + value, exception);
        }
    }

    /**
     * Adds a float value to the JSONObjectBuilder.
     * @param key Key to store this value as in the JSON Object.
     * @param value Value to store.
     */
    public void put(final String key, final float value)
    {
        try
        {
            // The float widens to double. JSONObject rejects NaN or an infinite value, and that
            // value then appears only in the log.
            mJSONObject.put(key, value);
        }
        catch (JSONException exception)
        {
            Log.e(LOG_TAG, "Exception adding key " + key + " value + " + value, exception);
        }
    }

    /**
     * Adds a long value to the JSONObjectBuilder.
     * @param key Key to store this value as in the JSON Object.
     * @param value Value to store.
     */
    public void put(final String key, final long value)
    {
        try
        {
            mJSONObject.put(key, value);
        }
        catch (JSONException exception)
        {
            Log.e(LOG_TAG, "Exception adding key " + key + " value + " + value, exception);
        }
    }

    /**
     * Adds a string value to the JSONObjectBuilder.
     * @param key Key to store this value as in the JSON Object.
     * @param value Value to store.
     */
    public void put(final String key, final String value)
    {
        try
        {
            // A null value goes to JSONObject.put, which removes any existing mapping for the key
            // rather than storing null.
            mJSONObject.put(key, value);
        }
        catch (JSONException exception)
        {
            Log.e(LOG_TAG, "Exception adding key " + key + " value + " + value, exception);
        }
    }

    /**
     * Adds a JSONObject to the JSONObjectBuilder.
     * @param key Key to store this value as in the JSON Object.
     * @param value Value to store.
     */
    public void put(final String key, final JSONObject value)
    {
        try
        {
            mJSONObject.put(key, value);
        }
        catch (JSONException exception)
        {
            Log.e(LOG_TAG, "Exception adding key " + key + " value + " + value, exception);
        }
    }

    /**
     * Adds a JSONArray to the JSONObjectBuilder.
     * @param key Key to store this value as in the JSON Object.
     * @param value Value to store.
     */
    public void put(final String key, final JSONArray value)
    {
        try
        {
            mJSONObject.put(key, value);
        }
        catch (JSONException exception)
        {
            Log.e(LOG_TAG, "Exception adding key " + key + " value + " + value, exception);
        }
    }

    /**
     * Adds values from the provided JSONObject to this JSONObjectBuilder
     * @param jsonObj JSONObject to get key-value pairs from.
     */
    public void copyFrom(final JSONObject jsonObj)
    {
        // A null jsonObj is a no-op. Keys that jsonObj shares with this builder take jsonObj's
        // values.
        JSONObjectBuilder.copyJSON(jsonObj, mJSONObject);
    }

    /**
     * Adds values from this JSONObjectBuilder to the provided JSONObject.
     * @param jsonObj JSONObject to add key-value pairs to.
     */
    public void copyTo(final JSONObject jsonObj)
    {
        // Keys already in jsonObj are overwritten by this builder's values. A null jsonObj is a
        // no-op.
        JSONObjectBuilder.copyJSON(mJSONObject, jsonObj);
    }

    /**
     * Returns the JSONObject stored within.
     * @return JSONObject value.
     */
    public JSONObject getJSONObject()
    {
        return mJSONObject;
    }

    @Override
    public String toString()
    {
        return mJSONObject.toString();
    }
}
