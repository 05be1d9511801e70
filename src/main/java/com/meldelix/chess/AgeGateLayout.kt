/*
 * Builds the content of a ConstraintLayout for an age prompt, stacked top to bottom: a title, a
 * column holding the fragment's age option buttons, a regulation notice, a continue button and an
 * underlined privacy policy link. Each child gets a Constrain* lambda that centres it horizontally
 * and links its top below the previous reference by the fragment's contentPadding. The continue
 * button runs OnAgeSubmitClick and the link runs OpenPolicyClick, and both share the same
 * fragment. On every pass the scope is reset and five references are recreated, and content is
 * called afterwards only if the scope's helpers hash moved.
 */
package com.meldelix.chess

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlin.jvm.internal.Lambda

internal class AgeGateLayout(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val content: () -> Unit,
    private val fragment: AgeGatePromptFragment
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Skip recomposition when nothing changed
        if ((changedFlags and 11) != 2 || !composer.skipping) {
            // Taken before any child is constrained so it can be compared with the hash after all
            // five constrainAs calls.
            val helpersHash = scope.helpersHashCode
            // Resetting first makes createRefs start over, so each recomposition hands out the
            // same five references in the same order instead of piling up new ones.
            scope.reset()
            val constraintRefs = scope.createRefs()
            val title = constraintRefs.component1()
            val body = constraintRefs.component2()
            val regulation = constraintRefs.component3()
            val submit = constraintRefs.component4()
            val policyLink = constraintRefs.component5()
            Text(
                text = fragment.getString(R.string.select_age),
                fontSize = 17.sp,
                modifier = with(scope) { Modifier.constrainAs(title, ConstrainToParentTop(fragment)) }
            )
            // From here to the matching endReplaceableGroup calls, a Column layout node is built
            // by hand; its children stack from the top and align to the start edge, and the whole
            // column is the body reference.
            composer.startReplaceableGroup(-483455358)
            val measurePolicy = ColumnKt.columnMeasurePolicy(
                Arrangement.Top,
                Alignment.Start,
                composer,
                0
            )
            composer.startReplaceableGroup(-1323940314)
            val compositionLocalDensity =
                composer.consume(CompositionLocalsKt.getLocalDensity())
            val compositionLocalLayoutDirection =
                composer.consume(CompositionLocalsKt.getLocalLayoutDirection())
            val compositionLocalViewConfig =
                composer.consume(CompositionLocalsKt.getLocalViewConfiguration())
            val companion = ComposeUiNode.Companion
            val defaultLambda = companion.constructor
            val materializeModifier = LayoutKt.materializerOf(
                with(scope) {
                    Modifier.constrainAs(
                        body,
                        ConstrainBelowTitle(title, fragment)
                    )
                }
            )
            // invalidApplier throws, so composition stops here unless the composer's applier is an
            // Applier.
            if (!(composer.applier is Applier<*>)) ComposablesKt.invalidApplier()
            composer.startReusableNode()
            // On first composition the node is created; on later passes the existing node is
            // reused, which keeps the buttons' state attached to the same node.
            if (composer.inserting) {
                composer.createNode(defaultLambda)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            // Each set_impl pushes one value onto the node: the column measure policy, density,
            // layout direction and view configuration read just above.
            val setMeasurePolicy = Updater.constructor_impl(composer)
            Updater.set_impl(
                setMeasurePolicy,
                measurePolicy,
                companion.setMeasurePolicy
            )
            Updater.set_impl(
                setMeasurePolicy,
                compositionLocalDensity,
                companion.setDensity
            )
            Updater.set_impl(
                setMeasurePolicy,
                compositionLocalLayoutDirection,
                companion.setLayoutDirection
            )
            Updater.set_impl(
                setMeasurePolicy,
                compositionLocalViewConfig,
                companion.setViewConfiguration
            )
            composer.enableReusing()
            // Applies the body constrainAs modifier to the column node, which is how the column
            // gets its place under the title.
            materializeModifier.invoke(SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-1163856341)
            fragment.AgeOptionButtons(composer, 8)
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // Closing order must mirror the opening order: the node, then the groups opened at the
            // column setup, or the composer's group stack is left unbalanced.
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            val regulationText = fragment.getString(R.string.regulation_text)
            // The start padding is three times contentPadding; with a contentPadding of 8.dp this
            // gives 24.dp on each side, while top and bottom use zeroPadding.
            val contentPadding = fragment.contentPadding * 3
            Text(
                text = regulationText,
                modifier = with(scope) {
                    Modifier.padding(
                        start = contentPadding,
                        top = fragment.zeroPadding,
                        end = fragment.contentPadding*3,
                        bottom = fragment.zeroPadding
                    ).constrainAs(regulation, ConstrainBelowBody(body, fragment))
                },
                textAlign = TextAlign.Center
            )
            // The border and the background use the same colour literal, so the 1.dp border blends
            // into the fill.
            Button(
                onClick = OnAgeSubmitClick(fragment),
                modifier = with(scope) { Modifier.constrainAs(submit, ConstrainSubmitButton(regulation, fragment)) },
                content = ContinueButtonLabel(fragment),
                shape = fragment.buttonShape,
                border = BorderStroke(1.dp, Color(0xFF0DC63B)),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color(
                        0xFF0DC63B
                    )
                )
            )
            Text(
                text = fragment.getString(R.string.user_login_legal_privacy_policy),
                textDecoration = TextDecoration.Underline,
                modifier = with(scope) {
                    // clickable sits before constrainAs in the chain, so the tap area covers the
                    // text as it is placed below the continue button.
                    Modifier.clickable(onClick = OpenPolicyClick(fragment)).constrainAs(
                        policyLink,
                        ConstrainPolicyLink(submit, fragment)
                    )
                }
            )
            // Notify the owner when the constraint helpers changed
            if(scope.helpersHashCode != helpersHash) {
                // Runs at most once per pass, and only after every child has been constrained.
                content.invoke()
            }
        } else {
            // Reached only when the flags report no change and the composer is skipping; the
            // previous layout is kept as is.
            composer.skipToGroupEnd()
        }
    }
}
