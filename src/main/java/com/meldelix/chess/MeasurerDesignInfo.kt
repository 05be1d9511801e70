/*
 * Sets the held Measurer as the design info provider on a semantics receiver. A null receiver is
 * skipped, so nothing is set.
 */
package com.meldelix.chess

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider
import kotlin.jvm.internal.Lambda

internal class MeasurerDesignInfo(private val measurer: Measurer) : Lambda<Unit>(1),
    Function1<SemanticsPropertyReceiver?, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver?) {
        measurer.let { receiver?.setDesignInfoProvider(it) }
    }
}
