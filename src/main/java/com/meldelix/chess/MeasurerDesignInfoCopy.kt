/*
 * Has the same effect as MeasurerDesignInfo: it sets the held Measurer as design info provider on
 * a non-null semantics receiver. This class is public rather than internal.
 */
package com.meldelix.chess

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider
import kotlin.jvm.internal.Lambda

class MeasurerDesignInfoCopy(private val measurer: Measurer) : Lambda<Unit>(1),
    Function1<SemanticsPropertyReceiver?, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver?) {
        measurer.let {
            if (receiver != null) {
                receiver.setDesignInfoProvider(it)
            }
        }
    }
}
