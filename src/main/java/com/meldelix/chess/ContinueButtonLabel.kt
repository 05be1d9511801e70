/*
 * Draws the continue button's label: the btn_continue string in white text. When the change flags
 * report nothing new and the composer is skipping, the previous label is kept and the string is
 * not fetched.
 */
package com.meldelix.chess

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import kotlin.jvm.internal.Lambda

internal class ContinueButtonLabel(private val fragment: AgeGatePromptFragment) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit>{
    @Composable
    override fun invoke(rowScope: RowScope, composer: Composer, i: Int) {
        if ((i and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Read through the fragment on each recomposition, so the text follows the current
            // string resources.
            val continueBtnTxt = fragment.getString(R.string.btn_continue);
            Text(
                text = continueBtnTxt,
                color = Color.White,
            );
        }
    }

}
