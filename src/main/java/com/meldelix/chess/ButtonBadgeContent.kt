/*
 * Renders a row label from the fourth entry of badges, its second value followed by "+", tinted
 * with the fragment's current option4TextColor. badges needs at least four entries, or the index
 * throws.
 */
package com.meldelix.chess

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

internal class ButtonBadgeContent(
    private val badges: List<MeasurePolicyPair<Int, Int>>,
    private val fragment: AgeGatePromptFragment
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(rowScope: RowScope, composer: Composer, i: Int) {
        if ((i and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // For example, a fourth pair whose second value is 18 shows "18+"; the empty string
            // prefix turns the value into text.
            Text(
                text = "" + badges[3].second + "+",
                color = fragment.option4TextColor.value
            )
        }
    }
}
