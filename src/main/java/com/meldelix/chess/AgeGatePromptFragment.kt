/*
 * Shows a non-cancelable age gate dialog whose Compose UI switches between two screens based on
 * revealTimeMillis, which onCreate reads from the "time_to_reveal" argument. When that value is
 * zero, AgeGateContent draws the prompt: up to four option buttons labelled from
 * ScreenRegistry.getAgeRanges, at most one highlighted at a time, plus a continue button that
 * hands the fragment to OnAgeSubmitClick. Any other value draws the restricted screen. For a
 * positive value, a CountDownTimer started in onCreate writes the remaining time into timeText and
 * clears timerRunning when it ends. After that, or at once for a negative value, an update button
 * sets revealTimeMillis back to zero, which recomposes into the prompt.
 */
package com.meldelix.chess

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.meldelix.chess.app.ChessApplication
import com.meldelix.core.util.KotlinUtils

class AgeGatePromptFragment : BaseDialogFragment() {

    private val privacyPolicyUrl = "https://company.example/privacy/policy"

    /**
     * Zero selects the prompt screen and anything else the restricted screen; startCountdown reads
     * it only once, so later writes change the screen but not the timer's length.
     */
    internal var revealTimeMillis = mutableStateOf(0L)
    /**
     * This is a plain field rather than Compose state, so changing it never triggers
     * recomposition. The continue button's OnAgeSubmitClick submits it.
     */
    internal var selectedOption = AgeOption.NO_OPTION.option
    /**
     * Stays empty until the timer's first tick, and is drawn only while timerRunning is true and
     * revealTimeMillis is not negative.
     */
    val timeText = mutableStateOf("")
    /**
     * Starts true and becomes false only in onFinish; this flag, or a negative revealTimeMillis,
     * makes the update button replace the countdown text.
     */
    val timerRunning = mutableStateOf(true)
    /**
     * Background colors of the four option buttons, white when unselected; clicks change them only
     * through resetColors plus one highlight, so at most one differs at a time.
     */
    private val option1Color = mutableStateOf(Color.White)
    private val option2Color = mutableStateOf(Color.White)
    private val option3Color = mutableStateOf(Color.White)
    private val option4Color = mutableStateOf(Color.White)
    /**
     * Label colors paired with the backgrounds above, gray when unselected and white when
     * selected.
     */
    private val option1TextColor = mutableStateOf(Color.Gray)
    private val option2TextColor = mutableStateOf(Color.Gray)
    private val option3TextColor = mutableStateOf(Color.Gray)
    private val option4TextColor = mutableStateOf(Color.Gray)
    private val contentPadding = 10.dp
    private val zeroPadding = 0.dp
    private val buttonShape = RoundedCornerShape(50)
    /**
     * Held so onDestroy can cancel it; stays null when the dialog opens on the prompt or with a
     * negative time.
     */
    private var countdownTimer: CountDownTimer? = null
    /**
     * The ordinal depends on the declaration order of DialogKey, so reordering that enum changes
     * this id.
     */
    override fun getScreenId(): Int {
        return DialogKey.AgeGatePrompt.ordinal
    }

    /**
     * Each option is the zero-based index into the age ranges list shown on its button;
     * NO_OPTION's -1 marks that no button has been tapped yet.
     */
    enum class AgeOption (val option: Int) {
        NO_OPTION(-1),
        OPTION1(0),
        OPTION2(1),
        OPTION3(2),
        OPTION4(3)
    }

    companion object {
        /**
         * timeToReveal is kept in the arguments bundle under "time_to_reveal" and read back in
         * onCreate, so it survives fragment recreation.
         */
        fun newInstance(timeToReveal: Long): AgeGatePromptFragment {
            val fragment = AgeGatePromptFragment()
            val bundle = Bundle()
            bundle.putLong("time_to_reveal", timeToReveal)
            fragment.arguments = bundle
            // 2 is the no-frame dialog style
            fragment.setStyle(2, R.style.dialog_no_border)
            // Back presses and outside touches don't dismiss the dialog, so leaving it depends on
            // the screen's own buttons.
            fragment.isCancelable = false
            return fragment
        }
    }

    /**
     * Drawn whenever revealTimeMillis is nonzero; besides the countdown, it links to support,
     * shows the user's account id and offers account deletion.
     */
    @Composable
    fun RestrictedAgeContent() {

        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(text = getString(R.string.age_restriction),
                modifier = Modifier.padding(contentPadding).fillMaxWidth(),
                textAlign = TextAlign.Center,
                fontSize = 17.sp
            )

            Text(text = getString(R.string.wrong_age),
                modifier = Modifier.padding(contentPadding, contentPadding, contentPadding, zeroPadding).fillMaxWidth(),
                textAlign = TextAlign.Center,
                fontSize = 17.sp
            )

            Text(text = "You can update this in",
                modifier = Modifier.padding(contentPadding, zeroPadding, contentPadding, zeroPadding).fillMaxWidth(),
                textAlign = TextAlign.Center,
                fontSize = 17.sp
            )

            // With time_to_reveal 90000, timerRunning stays true for about 90 seconds and the
            // countdown text shows; after onFinish the update button appears. With a negative
            // value no timer is started, so the button shows at once.
            if (revealTimeMillis.value < 0 || !timerRunning.value) {
                // Setting revealTimeMillis to zero makes AgeGateContent recompose into the prompt
                // screen.
                Button(
                    onClick = {
                        revealTimeMillis.value = 0
                    },
                    shape = buttonShape,
                    border = BorderStroke(1.dp, color = Color(0xFFF26A2C)), // Outline color and width
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color(0xFFF26A2C) // Background color
                    ),
                ) {
                    Text(text = getString(R.string.btn_update_age), color = Color.White)
                }
            } else {
                if (timerRunning.value) {
                    Text(
                        text = timeText.value,
                        modifier = Modifier.padding(contentPadding, zeroPadding, contentPadding, contentPadding).fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        fontSize = 17.sp
                    )
                }
            }

            Text(text = getString(R.string.contact_text),
                modifier = Modifier.padding(contentPadding, contentPadding, contentPadding, zeroPadding).fillMaxWidth(),
                textAlign = TextAlign.Center,
                fontSize = 17.sp
            )

            Text(text = getString(R.string.customer_support),
                modifier = Modifier.padding(contentPadding, zeroPadding, contentPadding, contentPadding).clickable {
                    // Opens whatever activity class ActivityRegistry supplies as helpClass.
                    startActivity(Intent(context, ActivityRegistry.getInstance().helpClass))
                }.fillMaxWidth(),
                color = Color.Blue,
                fontSize = 17.sp,
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Center
            )

            // getCurrentUserSafe may return null, and then a null id is passed into the format
            // string below.
            val user = ServiceRegistry.getInstance().getCurrentUserSafe()

            Text(text = getString(R.string.personal_data_request_meldelix_id, user?.meldelixAccountId),
                modifier = Modifier.padding(contentPadding, contentPadding, contentPadding, zeroPadding).fillMaxWidth(),
                textAlign = TextAlign.Center
            )

            Text(
                text = getString(R.string.delete_account),
                modifier = Modifier
                    .clickable {
                        // Starts account deletion, passing this fragment wrapped in a
                        // PinCallback.LinkListener as the callback.
                        SkillRatingManager.getInstance().requestAccountDeletion(PinCallback.LinkListener(this@AgeGatePromptFragment))
                    }
                    .padding(contentPadding, zeroPadding, contentPadding, contentPadding).fillMaxWidth(),
                color = Color.Blue,
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Prompt body: the option grid followed by the continue button, centered horizontally with a
     * top margin of contentPadding.
     */
    @Composable
    fun EmptyConstraintLayout() {
        ConstraintLayout(
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth()
        ) {
            val options = createRef()

            Column(
                modifier = Modifier.constrainAs(options) {
                    centerHorizontallyTo(parent)
                    top.linkTo(parent.top, margin = contentPadding)
                }
            ) {
                AgeOptionButtons()
                // The handler gets the fragment rather than the selection; selectedOption isn't
                // Compose state, so passing its value here would capture only the value current at
                // composition.
                Button(
                    onClick = OnAgeSubmitClick(this@AgeGatePromptFragment),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    shape = buttonShape,
                    border = BorderStroke(1.dp, Color(0xFF0DC63B)),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF0DC63B))
                ) {
                    Text(text = getString(R.string.btn_continue), color = Color.White)
                }
            }
        }
    }

    @Composable
    fun HeaderText(titleString: String, isRevealed: Boolean) {
        ConstraintLayout(
            modifier = Modifier
                .background(color = Color(0xFF0DC6C0))
                .fillMaxWidth()
        ) {
            val title = createRef()

            Text(text = titleString,
                modifier = Modifier.constrainAs(title) {
                    centerTo(parent)
                },
                textAlign = TextAlign.Center,
                fontSize = 17.sp)
        }
    }

    @Composable
    fun AgeOptionButtons() {
        // A null list skips both rows but leaves the continue button in place; otherwise indices 0
        // to 3 are read, so the list needs at least four entries.
        val ageRanges = ScreenRegistry.getAgeRanges()
        if (ageRanges == null) return

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // Each onClick clears all four highlights before marking its own, so tapping option 3
            // after option 1 leaves only option 3 highlighted and selectedOption at 2.
            OutlinedButton(
                onClick = {
                    resetColors()
                    option1Color.value = Color(0xFF0DC63B)
                    option1TextColor.value = Color.White
                    selectedOption = AgeOption.OPTION1.option
                },
                modifier = Modifier.width(100.dp),
                shape = buttonShape,
                border = BorderStroke(1.dp, Color.LightGray), // Outline color and width
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = option1Color.value // Background color
                ),
            ) {
                Text(text = ageRanges[0].toString(), color = option1TextColor.value)
            }

            OutlinedButton(
                onClick = {
                    resetColors()
                    option2Color.value = Color(0xFF0DC63B)
                    option2TextColor.value = Color.White
                    selectedOption = AgeOption.OPTION2.option
                },
                modifier = Modifier.width(100.dp),
                shape = buttonShape,
                border = BorderStroke(1.dp, Color.LightGray), // Outline color and width
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = option2Color.value // Background color
                ),
            ) {
                Text(text = ageRanges[1].toString(), color = option2TextColor.value)
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            OutlinedButton(
                onClick = {
                    resetColors()
                    option3Color.value = Color(0xFF0DC63B)
                    option3TextColor.value = Color.White
                    selectedOption = AgeOption.OPTION3.option
                },
                modifier = Modifier.width(100.dp),
                shape = buttonShape,
                border = BorderStroke(1.dp, Color.LightGray), // Outline color and width
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = option3Color.value // Background color
                ),
            ) {
                Text(text = ageRanges[2].toString(), color = option3TextColor.value)
            }

            OutlinedButton(
                onClick = {
                    resetColors()
                    option4Color.value = Color(0xFF0DC63B)
                    option4TextColor.value = Color.White
                    selectedOption = AgeOption.OPTION4.option
                },
                modifier = Modifier.width(100.dp),
                shape = buttonShape,
                border = BorderStroke(1.dp, Color.LightGray), // Outline color and width
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = option4Color.value // Background color
                ),
            ) {
                Text(text = ageRanges[3].toString(), color = option4TextColor.value)
            }
        }
    }
    /**
     * Root of the dialog's Compose tree; it reads revealTimeMillis, so any write to it swaps
     * between the prompt and the restricted screen.
     */
    @Composable
    fun AgeGateContent() {
        // clip = true keeps child drawing inside the column's bounds.
        Column(
            modifier = Modifier
                .graphicsLayer { clip = true },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            if (revealTimeMillis.value == (0).toLong()) {
                val title = getString(R.string.age_prompt_header)
                HeaderText(titleString = title, true)
                EmptyConstraintLayout()
            } else {
                val title = getString(R.string.age_failed_header)
                HeaderText(titleString = title, false)
                RestrictedAgeContent()
            }
        }
    }

    /**
     * Returns all four buttons to unselected colors; every option click calls it first, which
     * keeps the selection exclusive.
     */
    fun resetColors() {
        option1Color.value = Color.White
        option2Color.value = Color.White
        option3Color.value = Color.White
        option4Color.value = Color.White

        option1TextColor.value = Color.Gray
        option2TextColor.value = Color.Gray
        option3TextColor.value = Color.Gray
        option4TextColor.value = Color.Gray
    }

    fun startCountdown() {
        // Counts down from the revealTimeMillis value read at this moment, with a 1000 ms
        // interval; each tick formats the remaining milliseconds into timeText through
        // KotlinUtils.getTimeString.
        countdownTimer = object: CountDownTimer(revealTimeMillis.value, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timeText.value = KotlinUtils.getTimeString(millisUntilFinished)
            }
            override fun onFinish() {
                // Flipping this recomposes RestrictedAgeContent so it shows the update button
                // instead of the countdown.
                timerRunning.value = false
            }
        }.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments revealTimeMillis stays 0 and the prompt screen is shown.
        arguments?.let {
            revealTimeMillis.value = it.getLong("time_to_reveal")
        }

        // Only a positive time starts the timer; zero means the prompt, and a negative time shows
        // the update button directly.
        if (revealTimeMillis.value > 0) {
            startCountdown()
        }
    }

    override fun onDestroy() {
        // Cancelling stops further onTick and onFinish calls from writing into this fragment's
        // state after it is destroyed.
        countdownTimer?.cancel()
        countdownTimer = null
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The ComposeView is built on the application context rather than the inflater's.
        val context = ChessApplication.getApplication().applicationContext
        return ComposeView(context).apply {
            setContent {
                AgeGateContent()
            }
            Modifier.background(Color.Transparent)
        }
    }

}
