/*
 * Builds a dialog that shows the chess engine's UCI options as editable controls under four
 * difficulty preset buttons, and saves what the user picks. setOptions must be called before
 * onCreateView, which indexes the options by name and has one create method per option type build
 * a widget and register a ValueSupplier under the same name. The static onSaveClicked routes to
 * saveOptions, which copies each supplier's value back into its option and saves the list.
 * onPresetSelected routes to applyPreset, which applies a skill level, saves and dismisses. With
 * no options or no activity, the dialog dismisses itself right away.
 */
package com.meldelix.chess.ui.game.practice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldelix.chess.BaseServerDialogFragment;
import com.meldelix.chess.CheckBoxValueSupplier;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.EditTextValueSupplier;
import com.meldelix.chess.PracticeOptionClickListener;
import com.meldelix.chess.PracticeOptionsDismissListener;
import com.meldelix.chess.SeekBarLabelListener;
import com.meldelix.chess.SeekBarValueSupplier;
import com.meldelix.chess.SpinnerValueSupplier;
import com.meldelix.chess.UciChessEngine;
import com.meldelix.chess.UciOption;
import com.meldelix.chess.ValueSupplier;
import com.meldelix.chess.ViewUtils;
import com.meldelix.chess.googleplay.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Displays the options for practice mode, and saves the user's settings.
 *
 */
public class PracticeModeOptionsDialogFragment extends BaseServerDialogFragment {

    /**
     * The list passed to setOptions, kept by reference, and the list handed to
     * UciChessEngine.saveOptions; it is not kept in saved state, so a fragment rebuilt without
     * another setOptions call dismisses itself.
     */
    private List<UciOption> options;
    /**
     * Holds the same UciOption objects as options, so setting a value found through this map also
     * changes the saved list; with duplicate names the last option wins.
     */
    private Map<String, UciOption> optionsByName;
    /**
     * Has an entry only for options that got an editable control; Button options, and any type the
     * switch does not handle, are left out, so saving skips them.
     */
    private Map<String, ValueSupplier> controls;
    
    public static void onSaveClicked(PracticeModeOptionsDialogFragment dialog) {
        dialog.saveOptions();
    }
    
    public static void onPresetSelected(PracticeModeOptionsDialogFragment dialog, int preset) {
        dialog.applyPreset(preset);
    }

    /**
     * Sets the options for this dialog when it is displayed
     * @param list Options list
     */
    public void setOptions(List<UciOption> list) {
    	options = list;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.practice_mode_options_dialog_fragment, null);

        // set the button listener
        View saveButton = view.findViewById(R.id.save_button);
        saveButton.setOnClickListener(new PracticeOptionsDismissListener(this));
        
        // add the options controls
        Activity activity = getActivity();
        if (options != null && activity != null) {
        	// String options add EditText fields, so this keeps the soft keyboard from opening as
        	// soon as the dialog appears.
        	activity.getWindow().setSoftInputMode(
        			WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        	// Both maps are rebuilt on each view creation and sized to the option count.
        	optionsByName = new HashMap<String, UciOption>(options.size());
        	controls = new HashMap<String, ValueSupplier>(options.size());
            LinearLayout layout = (LinearLayout)view.findViewById(R.id.practice_mode_option_pane);
            
            // add preset skill level buttons
            layout.addView(createPresetButton(activity, 1), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(createPresetButton(activity, 2), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(createPresetButton(activity, 3), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(createPresetButton(activity, 4), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            
            // The name index is filled before each control is created, so every key a create
            // method puts in controls already exists in optionsByName.
            for (UciOption option : options) {
            	optionsByName.put(option.getName(), option);
            	layout.addView(createOptionView(option), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // make the window background transparent
            getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_window_background_transparent));
        } else {
        	// dismissAllowingStateLoss still works if the activity has already saved its state,
        	// where a plain dismiss would throw; the inflated view is returned anyway.
        	dismissAllowingStateLoss();
        }
        
        return view;
    }
    
    @Override
    public int getDialogType() {
    	return DialogType.Practice_Mode_Options.dialogOrdinal();
    }
    
    /**
     * Applies (and saves) the requested skill level preset settings.
     * @param preset The skill level desired
     */
    private void applyPreset(int preset) {
        // The skill level is applied through optionsByName, whose values are the objects in
        // options, so saving options stores the preset; values typed into the controls but not
        // saved are ignored.
        UciChessEngine.applySkillLevel(optionsByName, preset);
        UciChessEngine.saveOptions(options);
        dismissAllowingStateLoss();
    }
    
    /**
     * Copies the controls' values into the UCI engine's options and saves them.
     */
    private void saveOptions() {
    	// controls is null until onCreateView has run with options, and then nothing is saved.
    	if (controls != null) {
    		for (String key : controls.keySet()) {
    			UciOption option = optionsByName.get(key);
    			// Each supplier wraps the widget that create method built for this option, so the
    			// value read is the one the user currently sees.
    			option.setValue(controls.get(key).getValue());
    		}
    		UciChessEngine.saveOptions(options);
    	}
    }
    
    /**
     * Creates the desired View object for the given UciOption.
     * @param option The UCI engine option to be displayed
     * @return The View that will bind a control to the option
     */
    private View createOptionView(UciOption option) {
    	View control = null;
    	FragmentActivity activity = getActivity();
    	if (activity != null && option != null) {
    		// Spin and CustomSpin share the seek bar; Button gets only a label with no supplier;
    		// any other type leaves control null.
    		switch (option.getType()) {
    		case Check:
    			control = createCheckBox(activity, option);
    			break;
    		case Spin:
    		case CustomSpin:
    			control = createSeekBarControl(activity, option);
    			break;
    		case Combo:
    			control = createComboControl(activity, option);
    			break;
    		case String:
    			control = createStringControl(activity, option);
    			break;
    		case Button:	// buttons are unsupported
    			control = createUnsupportedControl(activity, option);
    			break;
    		}
    	}
    	return control;
    }
    
    private View createCheckBox(Context context, UciOption option) {
    	CheckBox cb = new CheckBox(context);
    	cb.setText(option.getName());
    	// A Check option is expected to hold a Boolean value; it is unboxed here.
    	cb.setChecked((Boolean)option.getValue());
    	controls.put(option.getName(), new CheckBoxValueSupplier(this, cb));
    	return cb;
    }
    
    private View createSeekBarControl(Context context, UciOption option) {
    	TextView title = new TextView(context);
    	// The heading shows the name and the stored value, for example "Threads: (2)"; the
    	// SeekBarLabelListener gets the title and option.
    	title.setText(String.format("%s: (%d)", option.getName(), (Integer)option.getValue()));
    	
    	SeekBar seekBar = new SeekBar(context);
    	// SeekBar always counts from 0, so the range is shifted by the minimum: min -10, max 10
    	// gives max 20, and a value of 5 gives progress 15.
    	seekBar.setMax(option.getMaxValue() - option.getMinValue());
    	seekBar.setProgress(((Integer)option.getValue()) - option.getMinValue());
    	seekBar.setOnSeekBarChangeListener(new SeekBarLabelListener(this, title, option));
    	
    	TextView minValue = new TextView(context);
    	minValue.setText(Integer.toString(option.getMinValue()));
    	
    	TextView maxValue = new TextView(context);
    	maxValue.setText(Integer.toString(option.getMaxValue()));
    	
    	LinearLayout seekBarLayout = new LinearLayout(context);
    	seekBarLayout.setGravity(Gravity.CENTER_VERTICAL);
    	seekBarLayout.setOrientation(LinearLayout.HORIZONTAL);
    	seekBarLayout.addView(minValue, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	// Zero width with weight 1 lets the seek bar fill the space between the min and max
    	// labels, with 5 dp of margin on each side.
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    	params.leftMargin = ViewUtils.dpToPx(context, 5);
    	params.rightMargin = ViewUtils.dpToPx(context, 5);
    	seekBarLayout.addView(seekBar, params);
    	seekBarLayout.addView(maxValue, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	
    	LinearLayout mainLayout = new LinearLayout(context);
    	mainLayout.setGravity(Gravity.CENTER);
    	mainLayout.setOrientation(LinearLayout.VERTICAL);
    	mainLayout.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	mainLayout.addView(seekBarLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	
    	// The supplier is given the option too, not only the seek bar.
    	controls.put(option.getName(), new SeekBarValueSupplier(this, seekBar, option));
    	
    	return mainLayout;
    }
    
    private View createComboControl(Context context, UciOption option) {
    	TextView title = new TextView(context);
    	title.setText(option.getName());
    	
    	Spinner dropdown = new Spinner(context);
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, option.getChoices());
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	dropdown.setAdapter(adapter);
    	// Selects the first choice, then moves to the choice equal to the stored value; if several
    	// match the last wins, and if none match the first stays. Passing false turns off the
    	// selection animation.
    	dropdown.setSelection(0, false);
    	for (int i = 0; i < adapter.getCount(); ++i) {
    		if (adapter.getItem(i).equals(option.getValue())) {
    			dropdown.setSelection(i, false);
    		}
    	}
    	
    	LinearLayout mainLayout = new LinearLayout(context);
    	mainLayout.setGravity(Gravity.CENTER);
    	mainLayout.setOrientation(LinearLayout.VERTICAL);
    	mainLayout.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	mainLayout.addView(dropdown, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	
    	// The supplier reads from the spinner, so saving stores the chosen item rather than its
    	// index.
    	controls.put(option.getName(), new SpinnerValueSupplier(this, dropdown));
    	
    	return mainLayout; 
    }
    
    private View createUnsupportedControl(Context context, UciOption option) {
    	TextView label = new TextView(context);
    	// Buttons show only a marked label and register no supplier, so they cannot be changed or
    	// saved from here.
    	label.setText(String.format("%s - [UNSUPPORTED]", option.getName()));
    	return label;
    }
    
    private View createStringControl(Context context, UciOption option) {
    	TextView title = new TextView(context);
    	title.setText(option.getName());
    	
    	EditText text = new EditText(context);
    	// A String option is expected to hold a String value.
    	text.setText((String)option.getValue());
    	
    	LinearLayout mainLayout = new LinearLayout(context);
    	mainLayout.setGravity(Gravity.CENTER);
    	mainLayout.setOrientation(LinearLayout.VERTICAL);
    	mainLayout.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	mainLayout.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	
    	controls.put(option.getName(), new EditTextValueSupplier(this, text));
    	
    	return mainLayout;
    }
    
    private View createPresetButton(Context context, int preset) {
    	Button btn = new Button(context);
    	// The label carries the level number, for example "Difficulty preset: 3"; the listener
    	// gets the same number to pass on.
    	btn.setText(String.format("Difficulty preset: %d", preset));
    	btn.setOnClickListener(new PracticeOptionClickListener(this, preset));
    	
    	return btn;
    }

}
