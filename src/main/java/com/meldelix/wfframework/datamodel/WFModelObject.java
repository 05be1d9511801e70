/*
 * Base for stored entities: tracks a database primary key that is either set directly or arrives
 * later through a Future, and requires subclasses to report a server id.
 */
package com.meldelix.wfframework.datamodel;

import com.meldelix.core.util.Log;

import java.util.concurrent.Future;

/**
 * Represents an entity in the system
 */
public abstract class WFModelObject {
    private static final String LOG_TAG = WFModelObject.class.getSimpleName();

    /** Primary Key. Used for the db. */
    private int mPrimaryKey;

    /** Future for asynchronous setting of the primary key */
    private Future<Integer> mFuturePrimaryKey;

    public WFModelObject() {
        super();
    }

    public synchronized int getPrimaryKey() {
        if (mFuturePrimaryKey != null) {
            try {
                // Blocks until the future completes; after that the key is cached and returned
                // directly.
                mPrimaryKey = mFuturePrimaryKey.get();
            } catch (Exception e) {
                // On failure the key stays as it was (0 if never set), and the future is still
                // dropped in finally, so it is not retried.
                Log.e(LOG_TAG, "error resolving future primary key for object " + this + " .");
            } finally {
                mFuturePrimaryKey = null;
            }
        }

        return mPrimaryKey;
    }

    public abstract long getServerId();

    public void setFuturePrimaryKey(Future<Integer> futurePk) {
        mFuturePrimaryKey = futurePk;
    }

    public void setPrimaryKey(int newPrimaryKey) {
        // A key may be set when unset (0) or repeated: with key 5, setPrimaryKey(5) passes and
        // setPrimaryKey(7) throws. A pending future is not consulted here.
        if (mPrimaryKey != 0 && mPrimaryKey != newPrimaryKey) {
            throw new IllegalArgumentException("Primary Key (" + mPrimaryKey + ") is already set on this object. It cannot be changed to " + newPrimaryKey + ".");
        }

        mPrimaryKey = newPrimaryKey;
    }

    public WFModelObject(int primaryKey) {
        super();
        mPrimaryKey = primaryKey;
    }
}
