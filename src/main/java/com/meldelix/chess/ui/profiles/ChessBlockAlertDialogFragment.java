/*
 * Asks the user to confirm blocking another user by name. onCreateView fills in the messages with
 * that name and offers four block reasons in a spinner, plus a free-text field that starts hidden.
 * The reason-selection listener receives the text field, and the confirm listener receives both
 * the spinner and the field, while the cancel button gets its own listener. The name and the
 * BlockConfirmListener come only through the constructor and are not saved, so an instance
 * restored from saved state closes itself.
 */
package com.meldelix.chess.ui.profiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.meldelix.chess.BaseServerDialogFragment;
import com.meldelix.chess.BlockConfirmListener;
import com.meldelix.chess.BlockDialogCancelListener;
import com.meldelix.chess.BlockDialogConfirmListener;
import com.meldelix.chess.BlockReason;
import com.meldelix.chess.BlockReasonSelectedListener;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.widget.TextView;

@SuppressLint("ValidFragment")
public class ChessBlockAlertDialogFragment extends BaseServerDialogFragment
{
	private String userName;
	/**
	 * Receiver of the confirmed block, handed in at construction and reachable through
	 * getCallback.
	 */
	private BlockConfirmListener callback;

	public static BlockConfirmListener getCallback(ChessBlockAlertDialogFragment inObj)
	{
		return inObj.callback;
	}

	/**
	 * Both arguments are kept only in memory. They are lost when the framework re-creates the
	 * fragment.
	 */
	public ChessBlockAlertDialogFragment(String userName, BlockConfirmListener cb)
	{
		this.userName = userName;
		this.callback = cb;
	}

	/**
	 * Used by the framework when re-creating the fragment. The name and listener are not kept, so
	 * the re-created dialog dismisses itself in onCreate.
	 */
	public ChessBlockAlertDialogFragment()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// This removes the title bar while keeping the fragment's current theme.
		setStyle(STYLE_NO_TITLE, this.getTheme());

		// A non-null bundle means the fragment was re-created without its name and listener.
		// Allowing state loss lets the dismiss go ahead even after the activity's state has been
		// saved.
		if (savedInstanceState != null)
		{
			dismissAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.block_dialog_fragment, container, false);
		Button negativeButton = (Button) v.findViewById(R.id.ChessBlockDialogFragment_negativeButton);
		Button positiveButton = (Button) v.findViewById(R.id.ChessBlockDialogFragment_positiveButton);
		Spinner spinner = (Spinner) v.findViewById(R.id.ChessBlockDialogFragment_spinner_reasons);
		EditText textfield = (EditText) v.findViewById(R.id.ChessBlockDialogFragment_textfield_reasons);
		TextView topMessage = (TextView) v.findViewById(R.id.ChessBlockDialogFragment_message_top);
		TextView bottomMessage = (TextView) v.findViewById(R.id.ChessBlockDialogFragment_message_bottom);
		TextView bulletOne = (TextView) v.findViewById(R.id.ChessBlockDialogFragment_message_bullet1);
		TextView bulletTwo = (TextView) v.findViewById(R.id.ChessBlockDialogFragment_message_bullet2);

		textfield.setVisibility(View.GONE);
		// Texts are read from the application context, not the hosting activity.
		Context c = ChessApplication.getChessApplication();

		// The user name fills the placeholder in both the top and bottom messages.
		topMessage.setText(String.format(c.getString(R.string.profile_block_dialog_message_top), this.userName));
		bottomMessage.setText(String.format(c.getString(R.string.profile_block_dialog_message_bottom), this.userName));
		bulletOne.setText(String.format("- %s", c.getString(R.string.profile_block_dialog_message_bullet1)));
		bulletTwo.setText(String.format("- %s", c.getString(R.string.profile_block_dialog_message_bullet2)));

		// The spinner positions run from 0 to 3 in this order: harassment, inappropriate picture,
		// offensive username, other. Reordering this array changes which reason each position
		// stands for.
		String[] reasons = new String[]
		{
			c.getString(BlockReason.HARASSMENT.REASON_RESOURCE_ID),
			c.getString(BlockReason.INAPPROPRIATE_PROFILE_PICTURE.REASON_RESOURCE_ID),
			c.getString(BlockReason.OFFENSIVE_USERNAME.REASON_RESOURCE_ID),
			c.getString(BlockReason.OTHER.REASON_RESOURCE_ID)
		};

		// The adapter uses the platform's stock spinner item and drop-down layouts.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_item, reasons);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new BlockReasonSelectedListener(this, textfield));

		negativeButton.setOnClickListener(new BlockDialogCancelListener(this));
		positiveButton.setOnClickListener(new BlockDialogConfirmListener(this, spinner, textfield));

		return v;
	}

	/**
	 * Identifies this dialog to the base class by the ordinal of its DialogType constant.
	 */
	@Override
	public int getDialogType()
	{
		return DialogType.Profiles_Block_User.dialogOrdinal();
	}	 
}
