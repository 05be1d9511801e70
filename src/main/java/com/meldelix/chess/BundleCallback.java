package com.meldelix.chess;

import android.os.Bundle;

/**
 *
 * A generic interface to an object that listens to a simple operation with some extra "data" result
 * field, retrieved at completion time.
 *
 */
public interface BundleCallback extends SimpleActionListener {

    /**
     * The callback invoked when the operation is complete.
     *
     * @param bundle an optional Android Bundle result object, containing errors,
     * credentials or other results.
     */
    public void onData(Bundle bundle);
}
