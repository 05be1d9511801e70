// Stand-in for the Crashlytics (Fabric) crash-reporting library: the listener told of a crash in the previous run.
package com.crashlytics.android.core;

public interface CrashlyticsListener {
    void crashlyticsDidDetectCrashDuringPreviousExecution();
}
