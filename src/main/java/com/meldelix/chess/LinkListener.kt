/*
 * Handles the outcome of a pin request. A pin is resolved against AppServices URLs and opened in a
 * browser with the fragment's context, and an error label is reported as an exception message. A
 * null pin or label does nothing.
 */
package com.meldelix.chess

import com.google.gson.JsonObject
import com.meldelix.sdk.mobileads.util.IntentHelper

internal class LinkListener(private val fragment: AgeGatePromptFragment) : PinCallback {
    override fun onPin(pin: String?) {
        pin?.let {
            IntentHelper.launchBrowser(fragment.context, AppServices.getUrls().resolve(pin))
        }
    }

    override fun onError(error: ApiError, label: String?, json: JsonObject) {
        label?.let {
            ErrorReporter.getInstance().report(Exception(label))
        }
    }
}
