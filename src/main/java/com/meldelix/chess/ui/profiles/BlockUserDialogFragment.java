/*
 * Shows a dialog that asks whether to block a named player, with a spinner of four reasons and a
 * free-text field that appears only while the last reason is selected. Confirming passes the
 * chosen reason's fixed English label and the field's text to the listener given to the
 * constructor, then dismisses. Cancelling only dismisses. The name and listener exist only in
 * fields set by the constructor, so a fragment re-created from saved state dismisses itself in
 * onCreate instead of showing.
 */
package com.meldelix.chess.ui.profiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.R;
import com.meldelix.chess.app.ChessApplication;

/**
 * Silences the lint check on fragments with argument constructors; values passed that way are lost
 * on re-creation, which onCreate handles by dismissing.
 */
@SuppressLint("ValidFragment")
public class BlockUserDialogFragment extends BaseDialogFragment
{
	private BlockListener callback;
	private String playerName;
	
    /**
     * Declaration order must match the order of the spinner array in onCreateView, because the
     * confirm handler maps a spinner position to values()[position] and OTHER's ordinal, 3,
     * decides when the text field is shown.
     */
    public enum BlockReason
    {
    	HARASSMENT  				("Harassment", R.string.profile_block_dialog_reason_1),
    	INAPPROPRIATE_PROFILE_PICTURE ("Inappropriate profile picture", R.string.profile_block_dialog_reason_2),
    	OFFENSIVE_USERNAME  		("Offensive username", R.string.profile_block_dialog_reason_3),
    	OTHER  						("Other", R.string.profile_block_dialog_reason_4);
    	
        /**
         * Fixed English label returned by toString and sent to the listener, so the reported
         * reason does not depend on the localized text shown in the spinner.
         */
        private final String 	REASON_TEXT;
        /**
         * String resource read directly by onCreateView to fill the spinner with displayed text.
         */
        private final int		REASON_RESOURCE_ID;
    	
    	private BlockReason(final String text, final int resourceId)
        {
            REASON_TEXT 		= text;
            REASON_RESOURCE_ID  = resourceId;
        }
    	
        
    	@Override
		public String toString()
        {
    		return REASON_TEXT;
        }
    }
	
	/**
	 * whichButton receives the BlockedUsers_Confirm ordinal, blockReason the English label, and
	 * blockReasonOther the text field's contents, which are cleared on every reason selection and
	 * so stay empty unless text was typed after choosing Other.
	 */
	public interface BlockListener
	{
		public void onConfirmed(int whichButton, String blockReason, String blockReasonOther);
	}
	
	public BlockUserDialogFragment(String name, BlockListener blockListener)
	{
		playerName = name;
		callback = blockListener;
	}

	/**
	 * Used by the framework when re-creating the fragment. The name and listener are not kept, so
	 * the re-created dialog dismisses itself in onCreate.
	 */
	public BlockUserDialogFragment()
	{
	}

	/**
	 * A non-null bundle means the framework re-created this fragment through the no-argument
	 * constructor, leaving playerName and callback null, so it is closed at once; the
	 * allowing-state-loss variant avoids failing if state has already been saved.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, getTheme());
		if (savedInstanceState != null)
		{
			dismissAllowingStateLoss();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
	    View view = inflater.inflate(R.layout.block_dialog_fragment, container, false);
		final Button negativeButton = (Button)view.findViewById(R.id.ChessBlockDialogFragment_negativeButton);
	    final Button positiveButton = (Button)view.findViewById(R.id.ChessBlockDialogFragment_positiveButton);
	    final Spinner spinnerReasonsSelector = (Spinner) view.findViewById(R.id.ChessBlockDialogFragment_spinner_reasons);
    	final EditText  editReasonOther = (EditText) view.findViewById(R.id.ChessBlockDialogFragment_textfield_reasons);
    	TextView messageTop = (com.meldelix.wfframework.ui.widget.TextView) view.findViewById(R.id.ChessBlockDialogFragment_message_top);
    	TextView messageBottom = (com.meldelix.wfframework.ui.widget.TextView) view.findViewById(R.id.ChessBlockDialogFragment_message_bottom);
    	TextView messageBullet1 = (com.meldelix.wfframework.ui.widget.TextView) view.findViewById(R.id.ChessBlockDialogFragment_message_bullet1);
    	TextView messageBullet2 = (com.meldelix.wfframework.ui.widget.TextView) view.findViewById(R.id.ChessBlockDialogFragment_message_bullet2);
    	
    	// Vanishing these at creation, since they will be visible ONLY on select of Other spinner
    	editReasonOther.setVisibility(View.GONE);
    	
    	// Set up the strings
    	final Context context = ChessApplication.getChessApplication();
    	// The player's name fills the placeholder in both localized message strings.
    	messageTop.setText(String.format(context.getString(R.string.profile_block_dialog_message_top), playerName));
    	messageBottom.setText(String.format(context.getString(R.string.profile_block_dialog_message_bottom), playerName));
    	messageBullet1.setText(String.format("- %s", context.getString(R.string.profile_block_dialog_message_bullet1)));
    	messageBullet2.setText(String.format("- %s", context.getString(R.string.profile_block_dialog_message_bullet2)));
    	
    	// set up the spinner
    	String[] reasons = new String[4];
    	// Each index equals the matching constant's ordinal, which the selection and confirm
    	// handlers rely on.
    	reasons[0] = context.getString(BlockReason.HARASSMENT.REASON_RESOURCE_ID);
    	reasons[1] = context.getString(BlockReason.INAPPROPRIATE_PROFILE_PICTURE.REASON_RESOURCE_ID);
    	reasons[2] = context.getString(BlockReason.OFFENSIVE_USERNAME.REASON_RESOURCE_ID);
    	reasons[3] = context.getString(BlockReason.OTHER.REASON_RESOURCE_ID); 
    	
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, reasons);
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	spinnerReasonsSelector.setAdapter(adapter);
        // Android also calls onItemSelected for the initial selection at position 0, which keeps
        // the field hidden and empty.
        AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id)
            {
				// Example: choosing the fourth entry gives position 3, equal to OTHER.ordinal(),
				// so the field appears; any other position hides it again.
				if (position == BlockReason.OTHER.ordinal())
				{
					editReasonOther.setVisibility(View.VISIBLE);
				}
				else
				{
					editReasonOther.setVisibility(View.GONE);
				}
	                
				// Clear any messages in the edit reasons field
				editReasonOther.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        }; 
        
        spinnerReasonsSelector.setOnItemSelectedListener(spinnerListener);
        
	    negativeButton.setOnClickListener(new View.OnClickListener() 
	    {
	    	@Override
	        public void onClick(View v) 
	    	{
	    		BlockUserDialogFragment.this.dismiss();
	    	}
	      });
	    
	    positiveButton.setOnClickListener(new View.OnClickListener() 
	    {
	    	@Override
	        public void onClick(View v) 
	    	{
	    		// A null callback, as on the no-argument constructor, makes confirm behave like
	    		// cancel.
	    		if (callback != null)
	    		{
					// Example: selecting the second entry gives position 1, mapped to
					// INAPPROPRIATE_PROFILE_PICTURE, so "Inappropriate profile picture" is sent
					// whatever the displayed language.
					callback.onConfirmed(DialogKey.BlockedUsers_Confirm.ordinal(), BlockReason.values()[spinnerReasonsSelector.getSelectedItemPosition()].toString(), editReasonOther.getText().toString());
	    		}
	    		
	    		BlockUserDialogFragment.this.dismiss();
	        }
	    });
	    
	    // Return the view
	    return view;
	}	
	
	@Override
	public int getDialogOrdinal() 
	{
		// Reports this dialog's type as the Profiles_Block_User ordinal.
		return DialogType.Profiles_Block_User.dialogOrdinal();
	}
}
