/*
 * A dialog fragment with email and password fields and cancel and connect buttons that reports the
 * user's choice to its host through SyncListener. A watcher on the email field enables connect
 * only while that field has text, and the password is never checked. A cancel comes from the
 * cancel button, the back key in either field, or allowsStateLoss. A connect comes from the
 * connect button, Enter released in either field, or the Done action on the password field. Every
 * report goes through notifyCancel or notifyConnect, and both do nothing when getListener returns
 * null.
 */
package com.meldelix.wfframework.ui.login;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.Marker;
import com.meldelix.chess.ViewUtils;
import com.meldelix.wfframework.R;

public class GWFSyncFragment extends BaseDialogFragment2 implements TextView.OnEditorActionListener, View.OnKeyListener,
  View.OnClickListener {

  /**
   * Implemented by the hosting activity, which is reached through getMarkerHost; onConnect
   * receives the raw field texts, unvalidated.
   */
  public interface SyncListener extends Marker {

    void onSyncCancelled(GWFSyncFragment fragment);

    void onConnect(GWFSyncFragment fragment, String email, String password);
  }

  public EditText emailField;
  public EditText passwordField;

  public Button cancelButton;
  public Button connectButton;

  public GWFSyncFragment() {
    super();
  }

  @Override
  public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
    View view = _inflater.inflate(R.layout.gwf_sync, _container, false);

    emailField = (EditText) view.findViewById(R.id.gwf_sync_email);
    emailField.setOnEditorActionListener(this);
    emailField.setOnKeyListener(this);

    passwordField = (EditText) view.findViewById(R.id.gwf_sync_password);
    passwordField.setOnEditorActionListener(this);
    passwordField.setOnKeyListener(this);
    cancelButton = (Button) view.findViewById(R.id.gwf_sync_cancel);
    cancelButton.setOnClickListener(this);
    connectButton = (Button) view.findViewById(R.id.gwf_sync_connect);
    connectButton.setOnClickListener(this);
    // Half alpha marks connect as unavailable until the email watcher sees text; the layout alone
    // decides whether the button starts enabled.
    ViewUtils.setAlpha(connectButton, 0.5f);

    TextWatcher watch = new TextWatcher() {

      public void afterTextChanged(Editable _s) {
        // Reading the current state first means the button changes only on a transition. For
        // example, typing a second character into an email field that already has text leaves it
        // as it is.
        boolean isEnabled = connectButton.isEnabled();
        if (ViewUtils.hasText(emailField.getText()) && !isEnabled) {
          connectButton.setEnabled(true);
          ViewUtils.setAlpha(connectButton, 1.0f);
        } else if (!ViewUtils.hasText(emailField.getText()) && isEnabled) {
          connectButton.setEnabled(false);
          ViewUtils.setAlpha(connectButton, 0.5f);
        }
      }

      public void beforeTextChanged(CharSequence _sequence, int _start, int _count, int _after) {
        // Do nothing here
      }

      public void onTextChanged(CharSequence _sequence, int _start, int _before, int _count) {
        // Do nothing here
      }
    };
    emailField.addTextChangedListener(watch);

    showKeyboardIfPortrait();

    return view;
  }

  public SyncListener getListener() {
    // Casts whatever marker host the base class holds; the notify methods guard against a null
    // result.
    return (SyncListener) super.getMarkerHost();
  }

  public boolean onEditorAction(TextView _view, int _actionId, KeyEvent _event) {
    int id = _view.getId();

    if (id == R.id.gwf_sync_password) {

      // Only Done on the password field connects. Returning false leaves the event unconsumed.
      if (_actionId == EditorInfo.IME_ACTION_DONE) {
        hideKeyboard();

        // The connect button's enabled state is the gate, so an empty email never reaches the
        // listener from here.
        if (connectButton.isEnabled()) {
          notifyConnect();
        }
      }
    }

    return false;
  }

  @Override
  public boolean allowsStateLoss() {
    // Reports a cancel to the listener as a side effect before allowing state loss.
    this.notifyCancel();
    return true;
  }

  public boolean onKey(View _view, int _keyCode, KeyEvent _event) {
    boolean result = false;

    // Back is matched for any key action, so each down and up event of one press calls
    // notifyCancel.
    if (_keyCode == KeyEvent.KEYCODE_BACK) {
    	notifyCancel();
      result = true;

    } else if (_event.getAction() == KeyEvent.ACTION_UP && _keyCode == KeyEvent.KEYCODE_ENTER) {
      hideKeyboard();

      if (connectButton.isEnabled()) {
        notifyConnect();
      }

      result = true;
    }

    return result;
  }

  public void onClick(View _view) {
    int id = _view.getId();

    if (id == R.id.gwf_sync_cancel) {
      hideKeyboard();
      this.notifyCancel();

    } else if (id == R.id.gwf_sync_connect) {
      hideKeyboard();
      this.notifyConnect();
    }
  }

  public final void notifyCancel() {
    if (getListener() != null) {
      getListener().onSyncCancelled(this);
    }
  }

  public void notifyConnect() {
    if (getListener() != null) {
      getListener().onConnect(this, emailField.getText().toString(), passwordField.getText().toString());
    }
  }

  public final void showKeyboard() {
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // toggleSoftInput flips the keyboard's current state, so it shows the keyboard only when it is
    // hidden.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
  }

  public final void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // The password field's window token identifies this dialog's window, which the email field
    // shares.
    imm.hideSoftInputFromWindow(this.passwordField.getWindowToken(), 0);
  }

  public final void showKeyboardIfPortrait() {

    // Only landscape is excluded, so portrait and undefined orientations both show the keyboard.
    if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
      showKeyboard();
    }
  }
}
