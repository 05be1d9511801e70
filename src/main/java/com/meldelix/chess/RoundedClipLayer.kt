/*
 * Gives a graphics layer a rounded shape and turns clipping on. A null layer scope is ignored.
 */
package com.meldelix.chess

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.jvm.internal.Lambda

internal object RoundedClipLayer: Lambda<Unit>(1),
    Function1<GraphicsLayerScope?, Unit> {
    override fun invoke(layerScope: GraphicsLayerScope?) {
        if (layerScope != null) {
            // Corner sizes are percentages
            layerScope.shape = RoundedCornerShape(4, 4, 6, 6)
            // Without clip the shape would not cut the drawn content, and the corners would stay
            // square.
            layerScope.clip = true
        }
    }

}
