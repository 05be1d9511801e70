/*
 * Shows the first score range as from-to text in the screen's option 1 colour.
 */
package com.meldelix.chess

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class ScoreRangeLabelFirst(
    private val ranges: List<Pair<Int, Int>>,
    private val screen: ScoreRangeScreen
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Reading index 0 means an empty ranges list throws.
        val (from, to) = ranges[0]

        // For example, the pair (1200, 1400) renders as 1200-1400.
        Text(
            text = "$from-$to",
            color = screen.option1TextColor.value
        )
    }
}
