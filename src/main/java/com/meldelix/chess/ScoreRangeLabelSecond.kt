/*
 * Shows the second score range as from-to text in the screen's option 2 colour.
 */
package com.meldelix.chess

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class ScoreRangeLabelSecond(
    private val ranges: List<Pair<Int, Int>>,
    private val screen: ScoreRangeScreen
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Reading index 1 needs at least two pairs, or the lookup throws.
        val (from, to) = ranges[1]

        Text(
            text = "$from-$to",
            color = screen.option2TextColor.value
        )
    }
}
