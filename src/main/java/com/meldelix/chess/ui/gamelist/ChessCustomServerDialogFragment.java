/*
 * Adapts the framework's server-message dialog for this app. The factory stores the dialog id and
 * the server dialog data, and onAttach keeps the hosting activity as a ServerDialogButtonCallback
 * when it implements that interface. onCreateView lets the base class build the view first and
 * then reworks its buttons, but only for rate-in-app-store messages. The static getListener hands
 * the stored callback to outside code, and it returns null before attach or when the activity
 * lacks the interface.
 */
package com.meldelix.chess.ui.gamelist;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meldelix.chess.CustomServerClickListener;
import com.meldelix.chess.ServerDialogButtonCallback;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog.MessageType;
import com.meldelix.wfframework.ui.dialog.WFCustomServerDialogFragment;

public class ChessCustomServerDialogFragment extends WFCustomServerDialogFragment {
    /**
     * Set only in onAttach and read only through getListener, so it stays null until attach or
     * when the host activity does not implement ServerDialogButtonCallback.
     */
    private ServerDialogButtonCallback listener2;

    @Override
    public void onAttach (Activity activity) {
        super.onAttach(activity);
        if(activity instanceof ServerDialogButtonCallback) {
            listener2 = (ServerDialogButtonCallback)activity;
        }

    }
    
    /**
     * The server dialog must be set before the view is created, because onCreateView calls
     * getServerDialog().getType() and would fail without it.
     */
    public static final ChessCustomServerDialogFragment newInstance(int id, WFCustomServerDialog dialog) {
        ChessCustomServerDialogFragment fragment = new ChessCustomServerDialogFragment();
        fragment.setServerDialog(dialog);
        fragment.setDialogId(id);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        //for rate in App rotate the button texts and restyle the top (red) and middle (negative) buttons.
        if (getServerDialog().getType() == MessageType.RATE_IN_APP_STORE) {
            Button topButton = (Button) v.findViewById(R.id.button_top);
            Button middleButton = (Button) v.findViewById(R.id.button_middle);
            Button bottomButton = (Button) v.findViewById(R.id.button_bottom);

            // The bottom text is saved first because the next lines overwrite it. The texts rotate
            // top to bottom, middle to top and bottom to middle.
            CharSequence bottomButtonText = bottomButton.getText();

            // A single listener, built with this fragment and a null second argument, replaces the
            // click handlers of all three buttons.
            CustomServerClickListener ourListener = new CustomServerClickListener(this, null);

            bottomButton.setText(topButton.getText());
            bottomButton.setOnClickListener(ourListener);

            topButton.setText(middleButton.getText());
            topButton.setBackgroundResource(R.drawable.dialog_button_red);
            topButton.setShadowLayer(1,0,-1, Color.parseColor("#791b23"));
            topButton.setOnClickListener(ourListener);

            middleButton.setText(bottomButtonText);
            middleButton.setBackgroundResource(R.drawable.dialog_button_negative);
            middleButton.setShadowLayer(1,0,-1, Color.parseColor("#747474"));
            middleButton.setOnClickListener(ourListener);
        }

        return v;
    }

    public static  ServerDialogButtonCallback getListener(ChessCustomServerDialogFragment frag) {
        return  frag.listener2;
    }
}
