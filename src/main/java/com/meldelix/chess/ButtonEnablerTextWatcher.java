package com.meldelix.chess;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

/**
 * When text changes, this class makes the actionButton sensitive to the textField.
 * That is, if the textField has no input, then actionButton will not be enabled
 * Also, it will set the alpha of the buttons so the user knows whether the button is enabled or not
 * 
 */
public class ButtonEnablerTextWatcher implements TextWatcher
{
    final UserLoginFragment fragment;
    private TextView textField;
    private View actionButton;

    /**
     * Create a new ButtonEnablerTextWatcher. 
     * @param textField The TextView that controls the update.
     * @param actionButton The View that is updated depending on the state of textField.
     */
    public ButtonEnablerTextWatcher(UserLoginFragment fragment, TextView textField, View actionButton)
    {
        // The button's state is not set here, so it keeps whatever state it had until the first
        // edit.
        this.fragment = fragment;

        // Save off our target
        this.textField = textField;
        this.actionButton = actionButton;
    }

    /**
     * Reads textField rather than s. The button changes only when its enabled state disagrees with
     * the text, so repeated keystrokes set nothing.
     */
    public void afterTextChanged(Editable s)
    {
        boolean buttonIsEnabled = actionButton.isEnabled();
        boolean textfieldHasText = ViewUtils.hasText(textField.getText());

        // An enabled button is drawn at full alpha and a disabled one at 0.5.
        if (textfieldHasText && !buttonIsEnabled)
        {
            actionButton.setEnabled(true);
            ViewUtils.setViewAlpha(actionButton, 1.0f);
        }
        else if (!textfieldHasText && buttonIsEnabled)
        {
            actionButton.setEnabled(false);
            ViewUtils.setViewAlpha(actionButton, 0.5f);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Unused method
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Unused method
    }
}
