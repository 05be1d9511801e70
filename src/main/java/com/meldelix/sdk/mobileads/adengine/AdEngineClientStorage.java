/*
 * Keeps a small key-to-value store that the ad server controls, loaded from SharedPreferences when
 * constructed and held in memory in mValues. Server responses reach update, which drops expired
 * entries, applies "set" and "incrBy" commands through ClientStorageValue, then snapshots the
 * whole map with expiry times and writes it to preferences on a shared thread pool. Reads through
 * getValuesAsJSON leave out expiry times and feed the clientStorage field of each request context.
 * Each snapshot carries an increasing version number, so a write that finishes late can't replace
 * a newer one.
 */
package com.meldelix.sdk.mobileads.adengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.meldelix.sdk.mobileads.PrivacyConsent;
import com.meldelix.sdk.mobileads.adengine.ClientStorageValue.ClientStorageJsonKey;
import com.meldelix.sdk.mobileads.execution.ServiceThreadPoolExecutor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEngineClientStorage {
    
    /**
     * Command names that update looks for as top-level keys of a server update object; each maps
     * to an object of per-key instructions.
     */
    public interface ClientStorageCommand
    {
        public static final String Set = "set";
        public static final String IncrBy = "incrBy";
    }
    
    /**
     * The one key that purgeValuesIfNecessary never removes, even after its expiry time has
     * passed.
     */
    public static final String CCPA_IS_PLAYER_OPT_OUT_KEY = "ccpa_is_player_opt_out";

    private static final String ADCONSENT_KEY = "ad_consent";
    private static final String LOG_TAG = AdEngineClientStorage.class.getSimpleName();
    private static final String SHARED_PREFS = "adengine_clientstorage";
    private static final String SHARED_PREFS_KEY = "clientstorage_json";
    /**
     * Ten minutes, used for any set or incrBy that carries no "expiration" field of its own.
     */
    private static final int DEFAULT_EXPIRATION_IN_SECONDS = 60 * 10;
    
    /**
     * Process-wide instance handed out by getSharedStorage; the constructor is public as well, so
     * other instances are possible and each one has its own map.
     */
    private static AdEngineClientStorage sStorage;
    private SharedPreferences mPrefs;
    private Map<String, ClientStorageValue> mValues;

    /**
     * Guards mVersion and the preference write, so background write tasks running at the same time
     * finish one at a time.
     */
    private Object mWriteLock = new Object();
    /**
     * Highest version handed out so far; it is only incremented inside the synchronized update.
     */
    private int mNextVersion = 0;
    /**
     * Version of the last snapshot written to preferences, or 0 before any write.
     */
    private int mVersion = 0;
    private int mDefaultExpirationInSeconds = DEFAULT_EXPIRATION_IN_SECONDS;
    
    /**
     * Lazily creates the shared instance on the first call; later calls return it and ignore their
     * context.
     */
    public synchronized static AdEngineClientStorage getSharedStorage(Context context) {
        if (sStorage == null) {
            sStorage = new AdEngineClientStorage(context);
        }
        return sStorage;
    }
    
    /**
     * Loads the stored map at once on the calling thread, so the first call does disk and JSON
     * work.
     */
    public AdEngineClientStorage(Context context) {
        mPrefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        mValues = readStorageValues();
    }
    
    /**
     * Collects keys first and removes them after the loop, because removing from mValues while
     * iterating over its key set would throw ConcurrentModificationException.
     */
    private synchronized void purgeValuesIfNecessary() {

        boolean shouldPurge = false;


        Date currentDate = new Date();

        List<String> stalePurgeValues = new ArrayList<String>();

        for (String key : mValues.keySet()) {
            if(!key.equals(CCPA_IS_PLAYER_OPT_OUT_KEY))
            {
                ClientStorageValue value = mValues.get(key);
                if (value.shouldBePurged(currentDate)) {
                    stalePurgeValues.add(key);
                    shouldPurge = true;
                }
            }
        }

        if (shouldPurge) {
            for (String key : stalePurgeValues) {
                mValues.remove(key);
            }
        }
    }

    /**
     * Rebuilds the map from the single JSON string under SHARED_PREFS_KEY, whose entries look like
     * {"key":{"value":..., "expiration":millis}}; a missing key or a parse failure yields an empty
     * map instead of an exception.
     */
    private Map<String, ClientStorageValue> readStorageValues() {

        Map<String, ClientStorageValue> values = new HashMap<String, ClientStorageValue>();

        boolean containsStorageValues = false;

        containsStorageValues = mPrefs.contains(SHARED_PREFS_KEY);

        String json = null;
        if (containsStorageValues) {
        	// A non-string value stored under the same preference key raises ClassCastException
        	// and is treated as if nothing were stored.
        	try{
        		json = mPrefs.getString(SHARED_PREFS_KEY, null);
        	} catch (ClassCastException e) {
                Log.e(LOG_TAG, "Exception reading json", e);
                json = null;
        	}
        }

        
        if (json == null) {
            return values;
        }

        JSONObject storageObject = null;
        try {
            storageObject = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Exception parsing JSON " + json, e);
        }

        if (storageObject == null) {
            return values;
        }

        // A bad entry, such as one missing "value" or "expiration", is logged and skipped, and the
        // other entries still load.
        for(Iterator<?> i = storageObject.keys(); i.hasNext(); ) {
            String key = (String)i.next();
            try {
                JSONObject value = storageObject.getJSONObject(key);
                String storageValue = value.getString(ClientStorageJsonKey.Value);
                long storageExpiry = value.getLong(ClientStorageJsonKey.Expiry);
                ClientStorageValue clientStorageValue = new ClientStorageValue(storageValue, storageExpiry);
                values.put(key, clientStorageValue);
            } catch (JSONException e) {
                Log.e(LOG_TAG, "Exception reading json for stored key " + key, e);
            }
        }

        return values;
    }
    
    private void writeStorageValues(int version, String values) {
        synchronized (mWriteLock) {
            // Drops stale snapshots: if versions 1 and 2 are queued and 2 is written first,
            // mVersion becomes 2 and version 1 then returns here without writing.
            if (version <= mVersion) {
                return;
            }
            SharedPreferences.Editor editEditor = mPrefs.edit();
            // When the map was empty the snapshot string is null, and putString with null removes
            // the stored key.
            editEditor.putString(SHARED_PREFS_KEY, values);

            // commit writes synchronously, which is acceptable here because this runs on a pool
            // thread, not the caller's.
            editEditor.commit();
            mVersion = version;
        }
    }
    
    public synchronized JSONObject getValuesAsJSON() throws JSONException {
        return getValuesAsJSON(false);
    }
    
    public String getValuesAsJSONString() {
        return getValuesAsJSONString(false);
    }

    /**
     * A null update returns before anything else runs, so nothing is purged and no write is
     * queued.
     */
    public synchronized void update(JSONObject update) {
        if (update == null) {
            return;
        }
        purgeValuesIfNecessary();

        // Both command objects are optional, and "set" runs before "incrBy", so when a key appears
        // in both the increment is applied to the newly set value.
        JSONObject setValues = update.optJSONObject(ClientStorageCommand.Set);
        JSONObject incrByValues = update.optJSONObject(ClientStorageCommand.IncrBy);

        if (setValues != null) {

            for(Iterator<?> i = setValues.keys(); i.hasNext(); ) {
                String key = (String)i.next();
                try {

                    ClientStorageValue clientStorageValue = null;
                    // Existing entries are changed in place; new ones are added to the map only
                    // after set succeeds, so a key whose instruction throws is never added.
                    if (mValues.containsKey(key)) {
                        clientStorageValue = mValues.get(key);
                        clientStorageValue.set(setValues.getJSONObject(key), mDefaultExpirationInSeconds);
                    } else {
                        clientStorageValue = new ClientStorageValue();
                        clientStorageValue.set(setValues.getJSONObject(key), mDefaultExpirationInSeconds);
                        mValues.put(key, clientStorageValue);
                    }
                    // The consent value must itself be a JSON object; a plain string makes
                    // getJSONObject throw, which is logged below, while the stored value keeps
                    // what was just set.
                    if(key.equals(ADCONSENT_KEY))
                    {
                        PrivacyConsent.getInstance().updateWithJson(clientStorageValue.getJSON(false).getJSONObject("value"));
                    }
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "Exception handling storage Set for key " + key, e);
                }
            }
        }
        
        if (incrByValues != null) {

            for(Iterator<?> i = incrByValues.keys(); i.hasNext(); ) {
                String key = (String)i.next();
                try {

                    if (mValues.containsKey(key)) {
                        ClientStorageValue value = null;
                        value = mValues.get(key);
                        value.incrBy(incrByValues.getJSONObject(key), mDefaultExpirationInSeconds);
                    } else {
                        ClientStorageValue clientStorageValue = new ClientStorageValue();
                        clientStorageValue.incrBy(incrByValues.getJSONObject(key), mDefaultExpirationInSeconds);
                        mValues.put(key, clientStorageValue);
                    }
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "Exception handling storage IncrBy for key " + key, e);
                }
            }
        }


        // The version and snapshot are both taken while this method still holds the object lock,
        // so snapshots are numbered in the order their changes were made.
        int version = ++mNextVersion;
        final int v = version;
        // The snapshot includes expiry times, which readStorageValues needs to rebuild each
        // ClientStorageValue.
        String valuesAsJson = getValuesAsJSONString(true);
        final String json = valuesAsJson;
        ServiceThreadPoolExecutor.getSharedThreadPool().execute(new Runnable() {
            
            @Override
            public void run() {
                writeStorageValues(v, json);
            }
        });
        
    }

    public boolean updateWithJsonString(String updateString) {
        // An empty or null string counts as success; false is returned only when the text is not
        // valid JSON.
        if (TextUtils.isEmpty(updateString)) {
            return true;
        }

        JSONObject updateObject;
        try {
            updateObject = new JSONObject(updateString);
            update(updateObject);
            return true;
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Unable to parse update string " + updateString, e);
        }

        return false;
    }

    /**
     * Each entry is a nested object when expiries are included (the disk format), and otherwise
     * the JSON text of that object as a string (the request format); an empty map gives null
     * instead of an empty object.
     */
    private synchronized JSONObject getValuesAsJSON(boolean includeExpires) throws JSONException {
        purgeValuesIfNecessary();
        JSONObject values = new JSONObject();

        for (String key : mValues.keySet()) {
            ClientStorageValue value = mValues.get(key);
            JSONObject clientValue = value.getJSON(includeExpires);
            if (includeExpires) {
                values.put(key, clientValue);
            } else {
                values.put(key, clientValue.toString());
            }
            
        }

        if (values.length() == 0) {
            return null;
        }

        return values;
    }
    
    private String getValuesAsJSONString(boolean includeExpires) {
        try {
            JSONObject json = getValuesAsJSON(includeExpires);
            if (json == null) {
                return null;
            } else {
                return json.toString();
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Unable to create JSON from AdEngineClientStorage", e);
        }
        return null;
    }

    public int getDefaultExpirationInSeconds() {
        return mDefaultExpirationInSeconds;
    }

    /**
     * Only later set and incrBy calls use the new value; entries already stored keep their expiry
     * times.
     */
    public void setDefaultExpirationInSeconds(int defaultExpirationInSeconds) {
        mDefaultExpirationInSeconds = defaultExpirationInSeconds;
    }
}
