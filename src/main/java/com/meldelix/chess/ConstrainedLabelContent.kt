/*
 * Draws a white 20sp text label inside a ConstraintLayout scope, inset from the parent's top and
 * bottom by the screen's content padding and centred horizontally, then calls the callback if the
 * scope's helpers changed during this composition.
 */
package com.meldelix.chess

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

class ConstrainedLabelContent(
    private val scope: ConstraintLayoutScope,
    private val callback: () -> Unit,
    private val text: String,
    private val screen: ScoreRangeScreen
) {
    @Composable
    operator fun invoke() {
        // This value is captured before reset so that the check at the end can tell whether laying
        // out the text changed the helper state.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()

        // Only one reference is destructured, for the single Text.
        val (textRef) = scope.createRefs()

        val constraintSetForContent = {
            // Pins top and bottom to the parent with the screen's content padding
            // and centres the text horizontally.
            with(scope) {
                Modifier.constrainAs(textRef) {
                    top.linkTo(
                        anchor = parent.top,
                        margin = screen.contentPadding
                    )
                    bottom.linkTo(
                        anchor = parent.bottom,
                        margin = screen.contentPadding
                    )
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            }
        }

        Text(
            text = text,
            modifier = constraintSetForContent(),
            fontSize = 20.sp,
            style = TextStyle(
                color = Color.White
            )
        )

        // This compares against the hash captured before reset; an unchanged hash skips the
        // callback.
        if (scope.helpersHashCode != helpersHashCode) {
            callback.invoke()
        }
    }
}
