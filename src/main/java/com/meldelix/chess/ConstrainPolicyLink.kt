/*
 * Centres the privacy link horizontally, keeps its top contentPadding below the reference and ties
 * its bottom to the parent's bottom with twice that margin. With both edges linked,
 * ConstraintLayout places the link between the two anchors.
 */
package com.meldelix.chess

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

internal class ConstrainPolicyLink(private val reference: ConstrainedLayoutReference, private val fragment: AgeGatePromptFragment) : Lambda<Unit>(1),
    Function1<ConstrainScope?, Unit> {

    override fun invoke(scope: ConstrainScope?) {
        applyConstraints(scope)
    }
    private fun applyConstraints(constrainAs: ConstrainScope?) {
        constrainAs?.let {
            it.start.linkTo(it.parent.start);
            it.end.linkTo(it.parent.end);
            it.top.linkTo(reference.bottom, fragment.contentPadding);
            // For example, with a contentPadding of 8.dp, the bottom margin is 16.dp.
            it.bottom.linkTo(it.parent.bottom, fragment.contentPadding * 2);
        }
    }
}
