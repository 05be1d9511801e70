/*
 * Reads the engine's stdout line by line on its own thread, handing every line to each
 * TimedCommand in the engine's listeners and appending it to the engine log.
 */
package com.meldelix.chess;

import android.util.Log;

import java.io.IOException;

class StdoutReaderRunnable implements Runnable {

    final UciEngine engine;

    StdoutReaderRunnable(UciEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        String line;
        // The loop ends on interrupt, at end of stream, or when quit nulls the reader.
        while (!Thread.currentThread().isInterrupted() && engine.stdoutReader != null) {
            try {
                line = engine.stdoutReader.readLine();
                if (line != null) {
                    String logLine = String.format("UCI output> %s", line);
                    // Lines are not routed: each subscriber receives every line.
                    for (TimedCommand<?> sub : engine.listeners) {
                        sub.handleLine(line);
                        Log.v(UciEngine.TAG, logLine);
                    }
                    UciEngine.addToLog(logLine);
                } else {
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
