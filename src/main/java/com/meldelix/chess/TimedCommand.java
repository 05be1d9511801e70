package com.meldelix.chess;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One engine request. It ends on "readyok", "Unknown command", an explicit complete, or a timeout.
 */
public abstract class TimedCommand<T> {

	private static final String TAG = TimedCommand.class.getSimpleName();
	
	private final long timeoutMillis;

	private TimerTask timeoutTask = null;

	private Timer timer = null;

	UciEngine engine;

	public TimedCommand(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	protected void attach(UciEngine engine) {
		this.engine = engine;
		// A timeout of zero or less disables timing. For example, ReadyTimeoutCommand(0L) waits
		// with no limit.
		if (timeoutMillis > 0) {
			if (timeoutTask == null) {
				// Placeholder only. startTimeout replaces it at once; a non-null task is what lets
				// later lines restart the countdown.
				this.timeoutTask = new InitialTimeoutTask(this);
			}
			startTimeout();
		}
	}

	/**
	 * Called for every received line, so the timeout measures silence, not total time. After
	 * cancelTimeout it does nothing. The first call creates the Timer that later calls reuse.
	 */
	private void startTimeout() {
		synchronized (this) {
			if (timeoutTask != null) {
				timeoutTask.cancel();
				this.timeoutTask = new TimeoutTask(this);
				if (timer == null) {
					timer = new Timer();
				}
				timer.schedule(timeoutTask, timeoutMillis);
			}
		}
	}

	private void cancelTimeout() {
		synchronized (this) {
			if (timeoutTask != null) {
				timeoutTask.cancel();
				timeoutTask = null;
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

	public void complete(T result) {
		completeWith(result, null);
	}

	public void completeWith(T result, EngineError error) {
		// Cancelling first keeps the pending timeout task from running after this finish.
		cancelTimeout();
		engine.removeListener(this);
		this.onFinished(result, error, false);
	}

	protected final void handleLine(String line) {
		startTimeout();
		onLine(line);
		// Checked after onLine, so a subclass sees the "readyok" line before completion with a
		// null result.
		if (line.contains("readyok")) {
			complete(null);
		} else if (line.contains("Unknown command")) {
			completeWith(null, EngineError.UnknownCommand);
		}
	}

	/**
	 * Process every incoming line as they are received. Override this to process
	 * incoming responses.
	 */
	public void onLine(String line) {
		Log.d(TAG, "UCI Response line: " + line);
	}

	/**
	 * Callback when the command has finished. If the command has finished as an
	 * error or has timed out, the respective parameters will be filled.
	 */
	public abstract void onFinished(T result, EngineError error, boolean timedOut);
}
