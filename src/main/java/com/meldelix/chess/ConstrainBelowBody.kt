/*
 * Centres a child horizontally in the parent and puts its top contentPadding below the bottom of
 * the given reference. AgeGateLayout uses it to place the regulation text under the option column.
 */
package com.meldelix.chess

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

internal class ConstrainBelowBody(private val reference: ConstrainedLayoutReference, private val fragment: AgeGatePromptFragment) : Lambda<Unit>(1), Function1<ConstrainScope?, Unit> {

    override fun invoke(constrainScope: ConstrainScope?) {
        applyConstraints(constrainScope)
    }
    private fun applyConstraints(constrainAs: ConstrainScope?) {
        // A null scope leaves the child without constraints.
        constrainAs?.let {
            it.start.linkTo(it.parent.start);
            it.end.linkTo(it.parent.end);
            it.top.linkTo(reference.bottom, fragment.contentPadding);
        }
    }
}
