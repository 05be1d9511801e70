package com.meldelix.chess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Writes app badge counts through the com.sec.badge content provider. Support is probed once, at
 * construction.
 */
public class SamsungBadger {

    public static final String TAG = "nm1";

    public static SamsungBadger instance;
    public final static Uri BADGE_URI = Uri.parse("content://com.sec.badge/apps");

    public Context context;
    public int currentCount = -1;
    public boolean supported;

    public SamsungBadger(Context context) {
        if (context == null) {
            String errorMsg = "Context passed to SamsungBadger constructor can't be null";
            Log.e(TAG, errorMsg);
            ErrorReporter.getInstance().log(errorMsg);
        }
        // Keeps the application context, so that the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.supported = probeSupport();
    }

    /**
     * Get the (instance) singleton.
     *
     * @param context Application context.
     * @return Instance of the samsung badger.
     */
    public static SamsungBadger getInstance(Context context) {
        // Only the first call's context is used. Later arguments are ignored.
        if (instance == null) {
            instance = new SamsungBadger(context);
        }
        return instance;
    }

    /**
     * Probe this devices badge support.
     * <p>
     * Performs a content query on the badging uri to see if it exists. If a cursor was returned,
     * returns true. Otherwise we know to not badge.
     *
     * @return True if samsung badging is supported.
     */
    public final boolean probeSupport() {
        // Any exception or null cursor counts as unsupported. A returned cursor is always closed.
        boolean supported = false;
        Cursor cursor = null;

        try {
            cursor = this.context.getContentResolver().query(BADGE_URI, null, null, null, null);
            if (cursor != null) {
                supported = true;
            }
        } catch (Throwable t) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return supported;
    }

    /**
     * Set the badge count.
     *
     * @param c     Class name of the caller activity.
     * @param count Count to show in the badge.
     */
    public final void setBadgeCount(Class<?> c, int count) {
        if (!this.supported)
            return;
        // currentCount starts at -1, so the first real count is always written. It is updated
        // before the write, so a failed write is not retried for the same count.
        if (count == this.currentCount)
            return;
        this.currentCount = count;

        if (c == null) {
            String errorMsg = "Class passed to setCUrrentBadgeCount can't be null";
            Log.e(TAG, errorMsg);
            ErrorReporter.getInstance().log(errorMsg);
        }
        ContentValues values = new ContentValues();
        values.put("package", this.context.getPackageName());
        values.put("class", c.getName());
        values.put("badgecount", count);

        try {
            // Updates the row for this package and class if a record is found, otherwise inserts a
            // new one. Errors are logged, not thrown.
            if (hasBadgeRecord(c)) {
                String packageName = this.context.getPackageName();
                String activityName = c.getName();
                this.context.getContentResolver().update(
                        BADGE_URI,
                        values,
                        "package = ? AND class = ?",
                        new String[]{packageName, activityName});
            } else {
                this.context.getContentResolver().insert(BADGE_URI, values);
            }
        } catch (Throwable t) {
            Log.e(TAG, "Error while inserting or updating the badge. t" + t);
            ErrorReporter.getInstance().logException(t);
        }

    }

    /**
     * Check if a record of the badge exists.
     *
     * @param c Class name of the activity caller.
     * @return True if a record exists regarding the class.
     */
    public boolean hasBadgeRecord(Class<?> c) {

        String[] PROJECTION = new String[]{
                "package",
                "class",
                "badgecount",
        };

        Cursor cursor = null;
        try {
            // Filters on package alone, so a row for any class of this package counts as a record.
            cursor = this.context.getContentResolver().query(BADGE_URI, PROJECTION, "package=?", new String[]{this.context.getPackageName()}, null);
        } catch (Throwable t) {
            Log.e(TAG, "Error while querying in order to check if badge was already created. t= " + t);
            ErrorReporter.getInstance().logException(t);
        }

        // A failed query or empty result returns false, which leads to an insert.
        if (cursor == null)
            return false;
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }

        /**
         * Either way, close the cursor and return the result.
         */
        cursor.close();
        return true;
    }

    /**
     * Check if samsung badge is supported on this device.
     *
     * @return True if the Samsung badge is supported on this device.
     */
    public final boolean isSupported() {
        return this.supported;
    }

}
