/*
 * Shows a dialog described by a server-supplied WFCustomServerDialog: a title, a message, an
 * optional image and up to three buttons. newInstance stores the model and id in plain fields, so
 * onSaveInstanceState writes them to the Bundle as JSON and an int, and onCreateView restores them
 * when the fragment is recreated without a model. If no model can be restored, the view is
 * returned empty and a dismissal is posted to the UI thread. Button clicks go to one shared
 * ServerDialogButtonListener, and a cancel is reported to the host activity as a null selection.
 */
package com.meldelix.wfframework.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.chess.BitmapBackgroundListener;
import com.meldelix.chess.DismissDialogRunnable2;
import com.meldelix.chess.DrawableResources;
import com.meldelix.chess.JsonUtil;
import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.SearchKeyListener;
import com.meldelix.chess.ServerDialogButtonCallback;
import com.meldelix.chess.ServerDialogButtonListener;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.ViewIds2;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog.WFCustomServerDialogButton;

public class WFCustomServerDialogFragment extends WFDialogFragment {
	
	/**
	 * Model and id go into fields rather than fragment arguments, so after recreation they survive
	 * only through onSaveInstanceState.
	 */
	public static WFCustomServerDialogFragment newInstance(int dialogId, WFCustomServerDialog wfCustomServerDialog) {
		WFCustomServerDialogFragment builder = new WFCustomServerDialogFragment();
		builder.setServerDialog(wfCustomServerDialog);
		builder.setDialogId(dialogId);

		return builder;
	}

	private static final String DIALOG_INSTANCE_KEY = "json";
	private static final String DIALOG_ID_KEY = "dialogid";

	private WFCustomServerDialog serverDialog;
	/**
	 * Stays null unless the attached activity implements ServerDialogButtonCallback, in which case
	 * cancels are not reported.
	 */
	private ServerDialogButtonCallback listener;

	@Override
	public void onAttach(Activity pActivity) {
		super.onAttach(pActivity);

		if (pActivity instanceof ServerDialogButtonCallback) {
			listener = (ServerDialogButtonCallback) pActivity;
		}
	}

	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		// set the style
		setStyle(STYLE_NO_TITLE, getTheme());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

        // A missing model is saved as a null string instead of being passed to JsonUtil.
        outState.putString(DIALOG_INSTANCE_KEY, serverDialog == null ? null : JsonUtil.toJson(serverDialog));
        outState.putInt(DIALOG_ID_KEY, dialogId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(LayoutResources.custom_server_dialog_fragment, null);

		// Saved state is read only when the field is empty, so a model set through newInstance
		// takes precedence over the Bundle.
		if (serverDialog == null) {
			if (savedInstanceState != null) {
				serverDialog = WFCustomServerDialog.buildFromJson(savedInstanceState.getString(DIALOG_INSTANCE_KEY));
				dialogId = savedInstanceState.getInt(DIALOG_ID_KEY);
			}

			// Without a model the title and message lookups below would throw, so the dismissal is
			// queued and the bare layout is returned.
			if (serverDialog == null) {
				ThreadUtils.runOnUiThread(new DismissDialogRunnable2(this));
				return rootView;
			}
		}

		((TextView)rootView.findViewById(ViewIds2.text_title)).setText(this.serverDialog.getTitle());
		((TextView)rootView.findViewById(ViewIds2.text_message)).setText(this.serverDialog.getMessage());

		ImageView image = (ImageView)rootView.findViewById(ViewIds2.image);
		// Metadata without a loaded bitmap starts a fetch that fills this ImageView later, a
		// loaded bitmap is shown at once, and no metadata hides the image.
		if (serverDialog.getMetaData() != null) {
			if (serverDialog.getMetaData().getImage() == null) {
				serverDialog.fetchMetaImageFromServer(new BitmapBackgroundListener(this, image));
			} else {
				image.setBackgroundDrawable(new BitmapDrawable(serverDialog.getMetaData().getImage()));
			}
		} else {
			image.setVisibility(View.GONE);
		}

		// A single listener serves all three buttons, so it must tell them apart by the clicked
		// view; a button the model leaves null is hidden and gets no listener.
		ServerDialogButtonListener buttonListener = new ServerDialogButtonListener(this, null);
		Button topButton = (Button)rootView.findViewById(ViewIds2.button_top);
		WFCustomServerDialogButton serverDialogButton = serverDialog.getTopButton();

		if (serverDialogButton != null) {
			topButton.setText(serverDialogButton.getText());
			topButton.setOnClickListener(buttonListener);
		} else {
			topButton.setVisibility(View.GONE);
		}

		Button middleButton = (Button)rootView.findViewById(ViewIds2.button_middle);
		serverDialogButton = serverDialog.getMiddleButton();

		if (serverDialogButton != null) {
			middleButton.setText(serverDialogButton.getText());
			middleButton.setOnClickListener(buttonListener);
		} else {
			middleButton.setVisibility(View.GONE);
		}

		Button bottomButton = (Button)rootView.findViewById(ViewIds2.button_bottom);
		serverDialogButton = serverDialog.getBottomButton();

		if (serverDialogButton != null) {
			bottomButton.setText(serverDialogButton.getText());
			bottomButton.setOnClickListener(buttonListener);
		} else {
			bottomButton.setVisibility(View.GONE);
		}
		
        // Cancelable lets back presses and outside touches reach onCancel; the window background
        // is then swapped for the transparent drawable.
        setCancelable(true);
		getDialog().setOnKeyListener(new SearchKeyListener(this));
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(DrawableResources.dialog_window_background_transparent));
		
		return rootView;
	}

	@Override
	public void onCancel(DialogInterface dialog)  {
        // Null stands for "no button chosen", so the callback has to accept a null button.
        super.onCancel(dialog);
        if (listener != null) {
        	listener.onButtonSelected(this, null);
        }
    }

	public void setServerDialog(WFCustomServerDialog serverDialog) {
		this.serverDialog = serverDialog;
	}
	
	public WFCustomServerDialog getServerDialog() {
		return serverDialog;
	}
	
	public static ServerDialogButtonCallback getListener(WFCustomServerDialogFragment pDialog) {
		return pDialog.listener;
	}

	public static WFCustomServerDialog getServerDialogOf(WFCustomServerDialogFragment pDialog) {
		return pDialog.serverDialog;
	}
}
