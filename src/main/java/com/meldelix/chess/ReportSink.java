/*
 * Receives timestamped event messages tagged with a kind, and exposes a ReportSession.
 */
package com.meldelix.chess;

public interface ReportSink {
    void onEvent(long timestamp, EventReport.Kind kind, String message);

    ReportSession getSession();
}
