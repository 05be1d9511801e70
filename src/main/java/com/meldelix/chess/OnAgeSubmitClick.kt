/*
 * Handles a tap on the continue button. If no option is selected, it shows a long toast. Otherwise
 * it stores and saves the choice, then either dismisses the fragment or starts its countdown, and
 * logs the outcome.
 */
package com.meldelix.chess

import android.widget.Toast
import com.meldelix.chess.app.ChessApplication
import kotlin.jvm.internal.Lambda

internal class OnAgeSubmitClick(private val fragment: AgeGatePromptFragment): Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // A selectedOption of -1 means nothing is picked yet; ScreenRegistry is not touched in
        // that case.
        if (fragment.selectedOption != -1) {
            ScreenRegistry.setChoice(fragment.selectedOption);
            ScreenRegistry.commit();
            ScreenRegistry.save();
            // The check runs only after the choice has been set, committed and saved. A true
            // result dismisses the prompt and logs "1"; a false result logs "0".
            val isUnderAge = if (ScreenRegistry.isUnderAge()) {
                fragment.dismiss();
                1L
            } else {
                // revealTimeMillis and timerRunning are set before startCountdown, so the
                // countdown starts with the new values in place.
                fragment.revealTimeMillis.value = ScreenRegistry.getResult();
                fragment.timerRunning.value = true;
                fragment.startCountdown();
                0L;
            };
            Analytics.getInstance()
                .trackEvent(
                    "compliance_age_gate_submit",
                    "submit",
                    "hard",
                    "range",
                    "regional_age_gate",
                    "0",
                    isUnderAge.toString(),
                    Analytics.getSessionInfo().sessionId,
                    true
                );
        } else {
            Toast.makeText(
                ChessApplication.getChessApplication().applicationContext,
                fragment.getString(R.string.age_toast),
                Toast.LENGTH_LONG
            ).show();
        }
    }
}
