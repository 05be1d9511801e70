/*
 * Pins the title to the top of the parent with a contentPadding margin and centres it
 * horizontally. It is the only one of the Constrain* lambdas that anchors to the parent's top
 * rather than to another child.
 */
package com.meldelix.chess

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class ConstrainToParentTop(private val fragment: AgeGatePromptFragment) : Lambda<Unit>(1),
    Function1<ConstrainScope?, Unit> {
    private fun applyConstraints(scope: ConstrainScope?) {
        if (scope != null) {
            scope.start.linkTo(scope.parent.start)
            scope.end.linkTo(scope.parent.end)
            scope.top.linkTo(scope.parent.top, fragment.contentPadding)
        }
    }

    override fun invoke(scope: ConstrainScope?) {
        applyConstraints(scope)
    }
}
