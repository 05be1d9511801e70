/*
 * TimedCommand for the engine's option list. Each reply line that parses as an option is
 * collected, and on a clean finish the list goes to the optional listener.
 */
package com.meldelix.chess;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class UciOptionsRequest extends TimedCommand<List<String>> {

	final UciEngine engine;

	final OptionsListener listener;

	private List<UciOption> options = new ArrayList<UciOption>();

	UciOptionsRequest(UciEngine engine, long timeoutMillis, OptionsListener listener) {
		super(timeoutMillis);
		this.engine = engine;
		this.listener = listener;
	}

	@Override
	public void onFinished(List<String> commandResult, EngineError error, boolean timeout) {
		Log.d(UciEngine.TAG, "UCI get uci options finished, timed out: " + timeout);
		if (listener != null) {
			if (error != null) {
				listener.onError(error);
			} else if (timeout) {
				listener.onError(EngineError.TimedOut);
			} else {
			    // Four custom spins follow the parsed options, for example Search Depth with
			    // default 5 in 0 to 20, and Move Time with 2000 in 0 to 4000.
			    options.add(UciOption.createSpin("Search Depth", 5, 0, 20));
			    options.add(UciOption.createSpin("Move Time", 2000, 0, 4000));
			    options.add(UciOption.createSpin("Book Use Max", -1, -1, 20));
			    options.add(UciOption.createSpin("Random Move Period", 0, 0, 20));
			    
				listener.onOptions(options);
			}
		}
	}

	@Override
	public void onLine(String line) {
		super.onLine(line);

		// super logs the line first. Lines that are not options, or lack a name or a known type,
		// yield null and are skipped.
		UciOption option = UciOption.parse(line);
		if (option != null) {
			options.add(option);
		}
	}
}
