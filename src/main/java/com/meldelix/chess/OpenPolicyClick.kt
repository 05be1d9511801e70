/*
 * Opens the fragment's privacyPolicyUrl in a browser through IntentHelper with the fragment's
 * context, on each tap of the policy link.
 */
package com.meldelix.chess

import com.meldelix.sdk.mobileads.util.IntentHelper
import kotlin.jvm.internal.Lambda

internal class OpenPolicyClick(private val fragment: AgeGatePromptFragment): Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        IntentHelper.launchBrowser(
            fragment.context,
            fragment.privacyPolicyUrl
        )
    }
}
