/*
 * OptionsListener used while loading engine options: an error publishes null to a BlockingResult,
 * dumps the engine log and reports the error type with the device's os.arch, while success ignores
 * the list and only runs onLoaded.
 */
package com.meldelix.chess;

import com.crashlytics.android.Crashlytics;

import java.util.List;

class OptionsLoadCallback implements OptionsListener {
    final UciChessEngine engine;
    final BlockingResult result;
    final Runnable onLoaded;

    OptionsLoadCallback(UciChessEngine engine, BlockingResult result, Runnable onLoaded) {
        this.engine = engine;
        this.result = result;
        this.onLoaded = onLoaded;
    }

    @Override
    public void onError(EngineError errorType) {
        // The result is set first so a thread spinning in waitForValue is released even if the
        // logging or reporting after it throws.
        result.setValue(null);

        UciEngine.dumpLog();

        Crashlytics.logException(new Exception("Error getting options, error type: " + errorType.name() + ", arch: " + System.getProperty("os.arch")));
    }

    @Override
    public void onOptions(List<UciOption> options) {
        onLoaded.run();
    }

}
