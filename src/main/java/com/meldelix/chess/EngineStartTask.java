/*
 * Installs, configures and starts a UciEngine off the UI thread, then reports success or failure
 * to an EngineInitListener. doInBackground runs the three stages in order, each only after the
 * previous one succeeded, and onPostExecute hands the boolean on.
 */
package com.meldelix.chess;

import android.content.Context;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;

class EngineStartTask extends AsyncTask<Void, Void, Boolean> {

    final UciEngine engine;
    final Context context;
    final EngineInitListener listener;

    EngineStartTask(UciEngine engine, Context context, EngineInitListener listener) {
        this.engine = engine;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void[] params) {
        return runInstallPipeline(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        notifyResult(success);
    }

    protected Boolean runInstallPipeline(Void... params) {
        Boolean success;
        // Each failing stage dumps the engine log and sends its own exception message to
        // Crashlytics, so a crash report names the stage that stopped the start.
        if (!engine.installAllAssets(context, listener)) {
            UciEngine.dumpLog();
            Crashlytics.logException(new RuntimeException("Failed to install engine"));
            success = false;
        } else if (!engine.setExecutablePermissions(context, listener)) {
            UciEngine.dumpLog();
            Crashlytics.logException(new RuntimeException("Failed to configure installed engine"));
            success = false;
        } else if (!engine.startProcess(context, listener)) {
            UciEngine.dumpLog();
            Crashlytics.logException(new RuntimeException("Failed to start engine"));
            success = false;
        } else {
            success = true;
        }
        return success;
    }

    protected void notifyResult(Boolean success) {
        // Runs on the UI thread, since AsyncTask calls onPostExecute there.
        listener.onResult(success.booleanValue());
    }
}
