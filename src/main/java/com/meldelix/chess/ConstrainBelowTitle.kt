/*
 * Centres a child horizontally in the parent and sets its top contentPadding below the given
 * reference's bottom. AgeGateLayout uses it to put the option column under the title; a null scope
 * does nothing.
 */
package com.meldelix.chess

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

internal class ConstrainBelowTitle(private val reference: ConstrainedLayoutReference, private val fragment: AgeGatePromptFragment): Lambda<Unit>(1), Function1<ConstrainScope?, Unit> {
    override fun invoke(scope: ConstrainScope?) {
        applyConstraints(scope);
    }
    private fun applyConstraints(constrainAs: ConstrainScope?) {
        constrainAs?.let {
            it.start.linkTo(it.parent.start);
            it.end.linkTo(it.parent.end);
            it.top.linkTo(reference.bottom, fragment.contentPadding);
        }
    }
}
