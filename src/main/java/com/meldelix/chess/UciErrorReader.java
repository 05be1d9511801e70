/*
 * Background loop that reads the engine's standard error line by line. Each line is logged,
 * written to Crashlytics and to the engine's log, and fails every TimedCommand in the engine's
 * listeners with ProcessRuntimeError. The loop ends at end of stream, on interruption, or when
 * stderrReader is cleared; an IOException is printed and reading goes on.
 */
package com.meldelix.chess;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

class UciErrorReader implements Runnable {
	
	final UciEngine engine;

	UciErrorReader(UciEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		Log.e(UciEngine.TAG, "UCI Process Error: Started");
		// The loop stops when this thread is interrupted, stderrReader becomes null, or a null
		// line (end of stream) is read.
		while (!Thread.currentThread().isInterrupted() && engine.stderrReader != null) {
			try {
				final String line = engine.stderrReader.readLine();
				if (line != null) {
					final String logMessage = String.format("UCI Process Error: %s", line);
					Log.e(UciEngine.TAG, logMessage);
					// Any output on standard error counts as a failure, even a warning line.
					for (final TimedCommand<?> listener : engine.listeners) {
						listener.completeWith(null, EngineError.ProcessRuntimeError);
					}
					
					Crashlytics.log(logMessage);
					
					UciEngine.addToLog(logMessage);
				} else {
					break;
				}
			} catch (final IOException ex) {
				ex.printStackTrace();
			}
		}

		if (Thread.currentThread().isInterrupted()) {
			Log.e(UciEngine.TAG, "UCI Error thread interrupted");
		}

		Log.e(UciEngine.TAG, "UCI Process Error: Finished");
	}
}
