package com.meldelix.chess;

import com.crashlytics.android.core.CrashlyticsListener;

/**
 * Queues a recovery task when a crash during the previous execution is detected.
 */
class CrashDetectionListener implements CrashlyticsListener {
  /**
   * The application.
   */
  final WFApplication outer;

  CrashDetectionListener(WFApplication application) {
    outer = application;
  }

  /*
   * (non-Javadoc)
   * @see com.crashlytics.android.core.CrashlyticsListener#crashlyticsDidDetectCrashDuringPreviousExecution()
   */
  @Override
  public void crashlyticsDidDetectCrashDuringPreviousExecution() {
    CrashRecoveryTask task = new CrashRecoveryTask(this);

    // The task is queued only while pendingStartupTasks is non-null. Otherwise the crash from the
    // previous run goes unreported.
    if (WFApplication.pendingStartupTasks != null)
      WFApplication.pendingStartupTasks.add(task);
  }
}
