/*
 * Process-wide singleton that vibrates the device, once init has fetched the Vibrator service,
 * when the enable_vibration setting is on, which defaults to true.
 */
package com.meldelix.chess;

import android.content.Context;
import android.os.Vibrator;

public class VibrationManager implements VibrationInitializer {


	private static final VibrationManager INSTANCE = new VibrationManager();
	static public VibrationManager getInstance() { return INSTANCE; }

	private Vibrator vibrator;

	private VibrationManager() {
		vibrator = null;
	}

	@Override
	public void init(Context context) {
		this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

    public void vibrateShort() {
        vibrate(500);
    }

	public void vibrate(long timeMs) {
        // Zero or negative durations do nothing; otherwise init must have run first, as vibrator
        // starts null.
        if (timeMs > 0
			&& ServiceLocator.getSettings().getBoolean("enable_vibration", true)) {
			this.vibrator.vibrate(timeMs);
		}
	}
}
