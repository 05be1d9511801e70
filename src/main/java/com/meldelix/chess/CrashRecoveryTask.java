package com.meldelix.chess;

/**
 * Queued task that reports a crash of the previous execution.
 */
class CrashRecoveryTask implements Runnable {
  final CrashDetectionListener crashDetectionListener;
  CrashRecoveryTask(CrashDetectionListener inlistener) {
    crashDetectionListener = inlistener;
  }

  @Override
  public void run() {
    // Reports through the application that the listener was built with.
    crashDetectionListener.outer.reportPerformanceCrash();
  }
}
