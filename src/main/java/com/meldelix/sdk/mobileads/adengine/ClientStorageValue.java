/*
 * Holds one client storage entry: a string value, an optional integer view of it for increments,
 * and an absolute expiry time. set replaces the value and clears the integer state, incrBy parses
 * the string once into an integer and keeps counting on that, and both compute a new expiry from
 * the instruction's "expiration" seconds or from the default they are given. shouldBePurged
 * decides removal, and getJSON produces the value with or without its expiry, in the shapes used
 * for requests and for storage on disk.
 */
package com.meldelix.sdk.mobileads.adengine;

import android.util.Log;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientStorageValue {

    private static final long INVALID_EXPIRY_DATE = -1;
    private static final String LOG_TAG = ClientStorageValue.class.getSimpleName();

    /**
     * Mutable holder for the parsed integer, so later increments add to it directly without
     * parsing the string again.
     */
    public class ClientStorageValueInt
    {
        public int mInt;

        private ClientStorageValueInt() {
        }
    }

    private String mStringValue = null;
    private ClientStorageValueInt mIntValue = null;
    /**
     * Once a value fails to parse as an integer, this stays true and every later incrBy is
     * skipped, until set clears it.
     */
    private boolean mIntCoercionError = false;
    private Date mExpiryDate = null;
    
    public ClientStorageValue() {
        super();
    }
    
    /**
     * Used when loading from disk; expiry is an absolute time in epoch milliseconds, not a number
     * of seconds.
     */
    public ClientStorageValue(String value, long expiry) {
        super();
        mStringValue = value;
        mExpiryDate = new Date(expiry);
    }

    /**
     * Returns -1 when no expiry has been set, as for an entry created with the no-argument
     * constructor.
     */
    public long getExpiryDate() {
        if (mExpiryDate == null) {
            return INVALID_EXPIRY_DATE;
        } else {
            return mExpiryDate.getTime();
        }
    }
    
    public String getValue()
    {
        return mStringValue;
    }
    
    public JSONObject getJSON(boolean includeExpiry) throws JSONException {
        JSONObject value = new JSONObject();

        JSONObject jsonObject = null;
        try {
            // A value that is JSON object text is placed back as a nested object, so the server
            // receives structure and not an escaped string.
            jsonObject = new JSONObject(mStringValue);
        } catch (JSONException e) {
            // Not JSON; the plain string is stored instead
        }

        value.put(ClientStorageJsonKey.Value, jsonObject == null ? mStringValue : jsonObject);

        if (includeExpiry && mExpiryDate != null) {
            value.put(ClientStorageJsonKey.Expiry, String.valueOf(mExpiryDate.getTime()));
        }

        return value;
    }
    
    public void incrBy(JSONObject incrementer, int defaultExpirationInSeconds) throws JSONException
    {
    	// A missing or non-integer increment throws JSONException before anything changes, which
    	// leaves the value and expiry as they were.
    	int incrementBy = incrementer.getInt(ClientStorageJsonKey.Value);
        
        if (mIntCoercionError == false) {
            if (mIntValue == null) {
                int currentValue = 0;
                try {
                		// A missing value starts at 0; for example a stored "5" with increment 3
                		// becomes 8 and is stored back as "8", while "abc" sets the coercion error
                		// and leaves the value unchanged.
                		currentValue = mStringValue == null ? 0 : Integer.parseInt(mStringValue);
	                mIntValue = new ClientStorageValueInt();
                    mIntValue.mInt = currentValue + incrementBy;
                    mStringValue = Integer.toString(mIntValue.mInt);
                } catch (NumberFormatException e) {
                    Log.e(LOG_TAG, "Could not coerce client storage value into int", e);
                    mIntCoercionError = true;
                }

            } else {
                mIntValue.mInt += incrementBy;
                mStringValue = Integer.toString(mIntValue.mInt);

            }
        }

        // The expiry is refreshed only after a successful increment; a value that failed to parse
        // keeps its old expiry and will still expire on schedule.
        if (mIntCoercionError == false) {

            int expiry = incrementer.optInt(ClientStorageJsonKey.Expiry, defaultExpirationInSeconds);
            // Expiry seconds are multiplied as a long, so large values don't overflow int; for
            // example 30 seconds means now plus 30,000 ms.
            mExpiryDate = new Date(System.currentTimeMillis() + expiry * 1000L);
        } else {
            Log.e(LOG_TAG, "Unable to IncrBy non-int value " + mStringValue);
        }
        

    }
    
    public void set(JSONObject setter, int defaultExpirationInSeconds) throws JSONException
    {
        // Always stores the value as a string, and throws JSONException when it is missing, which
        // leaves the entry unchanged.
        mStringValue = setter.getString(ClientStorageJsonKey.Value);
        mIntValue = null;
        mIntCoercionError = false;

        int expiry = setter.optInt(ClientStorageJsonKey.Expiry, defaultExpirationInSeconds);
        mExpiryDate = new Date(System.currentTimeMillis() + expiry * 1000L);
        
    }


    public boolean shouldBePurged(Date nowDate) {
        // A value, expiry or both that were never set count as stale, so an entry that no
        // instruction filled in is removed at the next purge.
        if (mStringValue == null || mExpiryDate == null || mExpiryDate.before(nowDate)) {
            return true;
        }
        return false;
    }

    /**
     * Field names used both in server instructions and in the JSON kept on disk; "expiration" is
     * seconds in instructions and absolute milliseconds on disk.
     */
    public interface ClientStorageJsonKey {
        public static final String Value = "value";
        public static final String Expiry = "expiration";
    }
  
}
