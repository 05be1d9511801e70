/*
 * Shows the third score range as from-to text in the screen's option 3 colour.
 */
package com.meldelix.chess

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class ScoreRangeLabelThird(
    private val ranges: List<Pair<Int, Int>>,
    private val screen: ScoreRangeScreen
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Reading index 2 needs at least three pairs, or the lookup throws.
        val (from, to) = ranges[2]

        Text(
            text = "$from-$to",
            color = screen.option3TextColor.value
        )
    }
}
