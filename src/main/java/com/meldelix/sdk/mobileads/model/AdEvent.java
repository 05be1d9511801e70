package com.meldelix.sdk.mobileads.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An analytics event. All payload, including type and timestamp, lives in one JSON object. The
 * database id and the send-attempt count are kept beside it and stored in their own columns.
 */
public class AdEvent extends DatabaseModel
{
    // MEMBERS

    public static final String LOG_TAG = AdEvent.class.getSimpleName();

    /**
     * Null until setId is called or the event is read from a cursor.
     */
    private Long mId;
    private int mAttempts = 0;
    private JSONObject mFields;

    // HELPER METHODS

    private static void copyJSON(final JSONObject source, final JSONObject target) throws JSONException
    {
        // The first rejected key throws and stops the copy, which leaves the remaining keys out of
        // target. JSONObjectBuilder.copyJSON instead skips the bad key and goes on.
        final Iterator<String> fs = source.keys();
        while (fs.hasNext())
        {
            final String key = fs.next();
            target.put(key, source.get(key));
        }
    }

    // CONSTRUCTORS

    /**
     * Full constructor for an AdEvent.
     * @param type Event type.
     * @param timestamp milliseconds since January 1, 1970 until when the Event occurred.
     * @param params Key-Value parameters for the Event.
     */
    public AdEvent(final String type, final long timestamp, final JSONObject params)
    {
        // Params are copied into a new object, so later set calls never change the caller's
        // object.
        this.mFields = new JSONObject();
        try
        {
            if (params != null)
            {
                copyJSON(params, this.mFields);
            }
            // These two are put after the params copy, so they override same-named keys in params.
            // If the copy throws, these puts are skipped as well, and only the log shows it.
            this.mFields.put(Json.TYPE, type);
            this.mFields.put(Json.TIMESTAMP, timestamp);
        }
        catch (JSONException exception)
        {
            Log.e(LOG_TAG, "Error adding to JSON when creating event: " + exception.getLocalizedMessage());
        }
    }

    public AdEvent(final String type, final long timestamp)
    {
        this(type, timestamp, null);
    }

    public AdEvent(final String type, final JSONObject params)
    {
        this(type, System.currentTimeMillis(), params);
    }

    public AdEvent(final String type)
    {
        this(type, System.currentTimeMillis());
    }

    /**
     * Constructor from a DB cursor.
     * @param cursor database cursor.
     * @throws JSONException if the stored custom fields are not valid JSON.
     */
    public AdEvent(final Cursor cursor) throws JSONException
    {
        // Type and timestamp have no columns of their own. They come back only through the
        // customFields text written by serializeToDb.
        this.mId = getLong(cursor, DbFields.ID);
        this.mAttempts = getInt(cursor, DbFields.ATTEMPTS);
        final String customFields = getString(cursor, DbFields.CUSTOM_FIELDS);
        if (customFields != null)
        {
            // Malformed stored JSON propagates as JSONException. A null column gives an empty
            // field set.
            this.mFields = new JSONObject(customFields);
        }
        else
        {
            this.mFields = new JSONObject();
        }
    }

    // PUBLIC METHODS

    /**
     * Id of this Event, if set.  Otherwise null.
     * @return Long
     */
    public Long getId()
    {
        return this.mId;
    }

    /**
     * Number of network attempts this Event has attempted to send.
     * @return int
     */
    public int getAttemptCount()
    {
        return this.mAttempts;
    }

    public long getLong(final String key)
    {
        // The opt getters return 0, false or an empty string for a missing key. Use hasKey to tell
        // an absent key from a default value.
        return this.mFields.optLong(key);
    }

    public boolean getBoolean(final String key)
    {
        return this.mFields.optBoolean(key);
    }

    public String getString(final String key)
    {
        return this.mFields.optString(key);
    }

    public boolean hasKey(final String key)
    {
        return this.mFields.has(key);
    }

    /**
     * Sets the Id of this Event.  Updates the current object with the provided Id.
     * @param id Id of this object.
     * @return AdEvent that was updated.
     */
    public AdEvent setId(final long id)
    {
        this.mId = id;
        return this;
    }

    /**
     * Increments the count of network attempts.
     */
    public void incrementAttemptCount()
    {
        this.mAttempts++;
    }

    /**
     * Sets a value for the requested key.  Updates the existing AdEvent object with the provided value.
     * @param key Key name.
     * @param value Value to set in the JSON Object for the given key.
     * @return AdEvent that was updated
     */
    public AdEvent set(final String key, final String value)
    {
        // A null value leaves any existing value for the key in place instead of removing it.
        if (value == null)
        {
            return this;
        }
        try
        {
            this.mFields.put(key, value);
        }
        catch (JSONException exception)
        {
            Log.e(LOG_TAG, "Error adding to JSON when creating event: " + exception.getLocalizedMessage());
        }
        return this;
    }

    /**
     * Sets a value for the requested key.  Updates the existing AdEvent object with the provided value.
     * @param key Key name.
     * @param value Value to set in the JSON Object for the given key.
     * @return AdEvent that was updated
     */
    public AdEvent set(final String key, final boolean value)
    {
        try
        {
            this.mFields.put(key, value);
        }
        catch (JSONException exception)
        {
            Log.e(LOG_TAG, "Excption adding to JSON when creating event: " + exception.getLocalizedMessage());
        }
        return this;
    }

    /**
     * Sets a value for the requested key.  Updates the existing AdEvent object with the provided value.
     * @param key Key name.
     * @param value Value to set in the JSON Object for the given key.
     * @return AdEvent that was updated
     */
    public AdEvent set(final String key, final long value)
    {
        try
        {
            this.mFields.put(key, value);
        }
        catch (JSONException exception)
        {
            Log.e(LOG_TAG, "Error adding to JSON when creating event: " + exception.getLocalizedMessage());
        }
        return this;
    }

    /**
     * Sets a value for the requested key.  Updates the existing AdEvent object with the provided value.
     * @param key Key name.
     * @param value Value to set in the JSON Object for the given key.
     * @return AdEvent that was updated
     */
    public AdEvent set(final String key, final Map value)
    {
        try
        {
            // The map is stored as a nested JSON object under key, not merged into the top-level
            // fields.
            this.mFields.put(key, new JSONObject(value));
        }
        catch (JSONException exception)
        {
            Log.e(LOG_TAG, "Error adding HashMap value to JSON when creating event: " + exception.getLocalizedMessage());
        }
        return this;
    }

    /**
     * Serializes the AdEvent to the database.
     * @return ContentValues
     */
    public ContentValues serializeToDb()
    {
        final ContentValues values = new ContentValues();

        // The id may be null for an event that has not been stored yet.
        values.put(DbFields.ID, this.mId);
        values.put(DbFields.ATTEMPTS, this.mAttempts);
        // Fields are saved as JSON text, and the cursor constructor parses this column back.
        values.put(DbFields.CUSTOM_FIELDS, this.mFields.toString());

        return values;
    }

    /**
     * Returns the JSON representation of this AdEvents.
     * @return JSONObject
     */
    public JSONObject toJSONObject()
    {
        // Returns a fresh object on each call, so callers can modify it without affecting the
        // event. The id and attempt count are not included.
        final JSONObject serialized = new JSONObject();
        try
        {
            copyJSON(this.mFields, serialized);
        }
        catch (JSONException exception)
        {
            Log.e(LOG_TAG, "Error adding to JSON when creating event: " + exception.getLocalizedMessage());
        }
        return serialized;
    }

    @Override
    public String toString()
    {
        return String.valueOf(toJSONObject());
    }

    // STATIC MEMBERS

    public interface Json
    {
        String TYPE = "type";
        String TIMESTAMP = "timestamp";
        String ATTEMPTS = "attempts";
    }

    public interface DbFields
    {
        String ID = "_id";
        String ATTEMPTS = "attempts";
        String CUSTOM_FIELDS = "customFields";
        String PENDING = "pending";
    }

    public static Comparator<AdEvent> ATTEMPT_COMPARATOR = new Comparator<AdEvent>()
    {
        @Override
        public int compare(final AdEvent lhs, final AdEvent rhs)
        {
            // Orders by attempt count ascending, so events tried the fewest times sort first.
            return lhs.getAttemptCount() < rhs.getAttemptCount() ? -1 : (lhs.getAttemptCount() == rhs.getAttemptCount() ? 0 : 1);
        }
    };

    /**
     * In these enums the string on each constant is the reported value, not the enum name. For
     * example, MemoryThreshold reports LOW_MEMORY. Changing a string changes the emitted data.
     */
    public enum RestartState
    {
        Never("never"),
        Loading("loading"),
        Complete("complete")
        ;

        public final String stateString;

        private RestartState(final String stateString)
        {
            this.stateString = stateString;
        }
    }

    public enum MemoryState
    {
        BeforePrecache("BEFORE_PRECACHE"),
        AfterPrecache("AFTER_PRECACHE"),
        BeforeShow("BEFORE_SHOW"),
        AfterShow("AFTER_SHOW")
        ;

        public final String memoryString;

        private MemoryState(final String memoryString)
        {
            this.memoryString = memoryString;
        }
    }

    public enum DisplayState
    {
        Idle("idle"),
        Waiting("waiting"),
        Opening("opening"),
        Displayed("displayed")
        ;

        public final String stateString;

        private DisplayState(final String stateString)
        {
            this.stateString = stateString;
        }
    }

    public enum DiscardCause
    {
        Destroyed("DESTROYED"),
        PrecacheExpired("PRECACHE_EXPIRED")
        ;

        public final String causeString;

        private DiscardCause(final String causeString)
        {
            this.causeString = causeString;
        }
    }

    /**
     * Some strings repeat across the cause enums. AD_ABANDONED or UNFULFILLED alone does not tell
     * which enum produced it.
     */
    public enum FailedLoadAdCause
    {
        AdAbandoned("AD_ABANDONED"),
        NoSelectAdsResult("NO_SELECT_ADS_RESULT"),
        InvalidSelectAdsResult("INVALID_SELECT_ADS_RESULT"),
        Unfulfilled("UNFULFILLED"),
        LoadLineItemFailed("LOAD_LINE_ITEM_FAILED"),
        Timeout("TIMEOUT"),
        MemoryThreshold("LOW_MEMORY"),
        LoadingContinued("LOADING_CONTINUED")
        ;

        public final String causeString;

        private FailedLoadAdCause(final String causeString)
        {
            this.causeString = causeString;
        }
    }

    public enum FailedAdCause
    {
        AdAbandoned("AD_ABANDONED"),
        NoAd("NO_AD"),
        Unfulfilled("UNFULFILLED"),
        LoadFailed("LOAD_FAILED"),
        DisplayFailed("DISPLAY_FAILED"),
        MemoryThreshold("LOW_MEMORY"),
        InvalidURL("INVALID_URL")
        ;

        public final String causeString;

        private FailedAdCause(final String causeString)
        {
            this.causeString = causeString;
        }
    }

    public enum FailedLoadLineItemCause
    {
        AdAbandoned("AD_ABANDONED"),
        LoadContentTimeout("LOAD_CONTENT_TIMEOUT"),
        InvalidLineItem("INVALID_LINE_ITEM"),
        ContentUnsupported("CONTENT_UNSUPPORTED"),
        InvalidContent("INVALID_CONTENT"),
        ProviderFailed("PROVIDER_FAILED"),
        LoadContentFailed("LOAD_CONTENT_FAILED")
        ;

        public final String causeString;

        private FailedLoadLineItemCause(final String causeString)
        {
            this.causeString = causeString;
        }
    }

    public enum FailedSelectAdsCause
    {
        Offline("OFFLINE"),
        Http("HTTP"),
        AuthException("AUTH_EXCEPTION"),
        AuthExpired("AUTH_EXPIRED"),
        NoData("NO_DATA"),
        InvalidData("INVLAID_DATA")
        ;

        public final String causeString;

        private FailedSelectAdsCause(final String causeString)
        {
            this.causeString = causeString;
        }
    }

    /**
     * A string of '0' and '1' characters at least 40 long, where cause code N is flagged at index
     * N-1. Example: a new bitmask after addCauseCode(29) is 28 zeros, then a 1, then 11 zeros.
     */
    public static class UnfulfilledBitmask
    {
        public static final int PROVIDER_FAILED_C29 = 29;
        public static final int CLIENT_TARGETING_FAILED_C28 = 28;
        private final char[] mBitmask;

        public UnfulfilledBitmask()
        {
            final int maxBitmaskSize = 40;
            mBitmask = new char[maxBitmaskSize];
            final char zero = '0';
            Arrays.fill(mBitmask, zero);
        }

        public UnfulfilledBitmask(String existingBitmask)
        {
            // Enlarge bitmask if the length of the saved string is larger than 40
            mBitmask = new char[Math.max(40,existingBitmask.length())];
            final char zero = '0';
            Arrays.fill(mBitmask, zero);
            // Characters are copied as given and the rest stays '0'. For example, "101" becomes
            // "101" followed by 37 zeros. existingBitmask must be non-null; createBitmask handles
            // the null case.
            for (int position = 0; position < existingBitmask.length(); position++)
            {
                mBitmask[position] = existingBitmask.charAt(position);
            }
        }

        public void addCauseCode(int causeCode)
        {
            int position = causeCode - 1;
            // Codes past the current length are ignored; the array never grows.
            if (position < mBitmask.length)
            {
                mBitmask[position] = '1';
            }
        }

        public static UnfulfilledBitmask createBitmask(String existingBitmask)
        {
            // Null in gives null out, so callers must check the result.
            if (existingBitmask == null)
            {
                return null;
            }
            return new UnfulfilledBitmask(existingBitmask);
        }

        public String getBitmask()
        {
            return new String(mBitmask);
        }
    }
}
