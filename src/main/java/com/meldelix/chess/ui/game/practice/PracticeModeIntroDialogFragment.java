/*
 * Shows a practice-mode introduction dialog with no title bar and a transparent window background,
 * whose OK button gets a PracticeIntroDismissListener built with this fragment. onCreate fixes the
 * style before onCreateView inflates the layout, and getDialogType reports the Practice_Mode_Intro
 * kind.
 */
package com.meldelix.chess.ui.game.practice;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.chess.BaseServerDialogFragment;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.PracticeIntroDismissListener;
import com.meldelix.chess.googleplay.R;

public class PracticeModeIntroDialogFragment extends BaseServerDialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog window exists, for the title bar to be
        // dropped; getTheme() keeps the fragment's current theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme()); 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.practice_mode_intro_dialog_fragment, null);

        // set the button listener
        View okButton = v.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new PracticeIntroDismissListener(this));

        // make the window background transparent
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_window_background_transparent));
        
        return v;
	}
	
    @Override
    public int getDialogType() {
    	return DialogType.Practice_Mode_Intro.dialogOrdinal();
    }

}
