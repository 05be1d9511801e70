/*
 * Adapts the framework's login screen for the chess app. onCreateView hides the birthdate and
 * debug rows and shows the Google Plus and guest-mode options according to the app's guest-mode
 * settings. It keeps the username and password fields, attaching focus handling, text watchers and
 * a global layout listener that onDestroyView removes. It also builds clickable terms and privacy
 * links. The static accessors let other objects reach the fields and hint centering, and the
 * trouble link is driven only by setLoginState.
 */
package com.meldelix.chess.ui.login;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.meldelix.chess.ChessAppConfig;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.LoginAuthCallback;
import com.meldelix.chess.LoginLayoutListener;
import com.meldelix.chess.LoginPasswordWatcher;
import com.meldelix.chess.LoginUsernameWatcher;
import com.meldelix.chess.LoginViewState;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class ChessUserLoginFragment extends UserLoginFragment
{
	private static final String TAG = ChessUserLoginFragment.class.getSimpleName();

	private EditText usernameField;
	private EditText passwordField;

	private ViewGroup detailsContainer;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	/**
	 * Static accessor for the username field of the given fragment, which stays null until
	 * onCreateView has run.
	 */
	public static EditText getUsernameField(ChessUserLoginFragment inObj)
	{
		return inObj.usernameField;
	}

	/**
	 * Static entry point to the private hint-centering routine for code outside this class.
	 */
	public static void centerHintOf(ChessUserLoginFragment inObj, EditText inEditText)
	{
		inObj.centerHint(inEditText);
	}

	public static EditText getPasswordField(ChessUserLoginFragment inObj)
	{
		return inObj.passwordField;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = super.onCreateView(inflater, container, savedInstanceState);

		// The birthdate row and, further down, the debug button are always hidden; the two sign-in
		// options depend on the app's guest-mode configuration.
		root.findViewById(R.id.birthdate_container).setVisibility(View.GONE);
		root.findViewById(R.id.user_login_select_google_plus).setVisibility(ChessAppConfig.isGuestModeFull() ? View.VISIBLE : View.GONE);
		root.findViewById(R.id.user_login_select_guest_mode).setVisibility(ChessAppConfig.isGuestModeEnabled() ? View.VISIBLE : View.GONE);

		detailsContainer = (ViewGroup) root.findViewById(R.id.user_details_gwf);
		// Both fields are looked up inside the details container rather than the whole root.
		usernameField = (EditText) detailsContainer.findViewById(R.id.user_login_gwf_details_username);
		// This fragment is the focus listener for both fields, so onFocusChange must compare the
		// view against each field.
		usernameField.setOnFocusChangeListener(this);
		usernameField.addTextChangedListener(new LoginUsernameWatcher(this));
		passwordField = (EditText) detailsContainer.findViewById(R.id.user_login_gwf_details_password);
		passwordField.setOnFocusChangeListener(this);
		passwordField.addTextChangedListener(new LoginPasswordWatcher(this));
		layoutListener = new LoginLayoutListener(this);
		// The listener is added to the username field's observer, and onDestroyView removes it while
		// the field is still attached, so from that same observer.
		usernameField.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

		com.meldelix.wfframework.ui.widget.TextView linksView = (com.meldelix.wfframework.ui.widget.TextView) root.findViewById(R.id.user_login_legal_tos_pp_links);
		// The localized template receives the terms anchor as its first argument and the privacy
		// anchor as its second, so its placeholders must take them in that order.
		String linksHtml = String.format(
			getString(R.string.user_login_legal_tos_pp_link_formatted),
			String.format("<a href=\"%s\">%s</a>", "https://company.example/legal/terms-of-service", getString(R.string.user_login_legal_terms_of_service)),
			String.format("<a href=\"%s\">%s</a>", "https://company.example/privacy/policy", getString(R.string.user_login_legal_privacy_policy))
		);
		// Html.fromHtml turns the anchors into spans, and LinkMovementMethod makes those spans
		// respond to taps.
		linksView.setText(Html.fromHtml(linksHtml));
		linksView.setMovementMethod(LinkMovementMethod.getInstance());

		root.findViewById(R.id.user_login_debug_button).setVisibility(View.GONE);

		return root;
	}

	/**
	 * Measures the hint with a Paint set to the field's text size and typeface, then sets the left
	 * padding so the hint starts half its width left of the centre. For example, a 400 px field
	 * and a 120 px hint give 200 - 60 = 140 px. The right padding is reset to 0, and the hint must
	 * be non-null because its length is read.
	 */
	private void centerHint(EditText editText)
	{
		Paint paint = new Paint();
		paint.setTextSize(editText.getTextSize());
		paint.setTypeface(editText.getTypeface());
		float pixels = paint.measureText(editText.getHint(), 0, editText.getHint().length());
		editText.setPadding((int) ((editText.getWidth() / 2) - (pixels / 2)), editText.getPaddingTop(), 0, editText.getPaddingBottom());
		editText.setGravity(Gravity.LEFT);
	}

	@Override
	public void setLoginState(LoginState inScreen)
	{
		super.setLoginState(inScreen);

		// This does nothing before the view exists or when the layout has no trouble view.
		if (this.getView() != null)
		{
			if (this.getView().findViewById(R.id.user_login_trouble) != null)
			{
				// The trouble link is shown only on the OPTIONS screen and hidden on every other
				// one.
				if (inScreen != LoginState.OPTIONS)
					this.getView().findViewById(R.id.user_login_trouble).setVisibility(View.GONE);
				else
					this.getView().findViewById(R.id.user_login_trouble).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Left empty so the base class cannot toggle the trouble link; setLoginState alone controls
	 * it.
	 */
	@Override
	public void setTroubleVisible(boolean inShouldBeVisible)
	{
		// Intentionally empty.
	}


	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{
		super.onFocusChange(view, hasFocus);

		// When a field loses focus, its hint returns to the normal hint colour. When it gains
		// focus while empty, the hint is dimmed to 50% white, and a non-empty field keeps its
		// current hint colour.
		if (!hasFocus)
		{
			if (view == usernameField)
				usernameField.setHintTextColor(getResources().getColor(R.color.user_login_edit_text_hint_color));
			else if (view == passwordField)
				passwordField.setHintTextColor(getResources().getColor(R.color.user_login_edit_text_hint_color));
		}
		else
		{
			if (view == usernameField && usernameField.getText().length() == 0)
				usernameField.setHintTextColor(getResources().getColor(R.color.white_50_percent));
			else if (view == passwordField && passwordField.getText().length() == 0)
				passwordField.setHintTextColor(getResources().getColor(R.color.white_50_percent));
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// isAlive is checked because removing a listener from a dead observer throws. The
		// layoutListener check also guarantees that usernameField was set, since both are assigned
		// together in onCreateView.
		if (layoutListener != null && usernameField.getViewTreeObserver().isAlive())
		{
			// removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean), so older devices
			// use the deprecated removeGlobalOnLayoutListener.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				usernameField.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
			else
				usernameField.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		}		
	}


	@Override
	public void onAppLaunch()
	{
		// Before the app launches after login, the session gets a LoginAuthCallback for this fragment and ad loading
		// starts.
		ChessSession chessSession = ChessSession.getInstance();
		chessSession.setAuthCallback(new LoginAuthCallback(this));
		ChessApplication.getChessApplication().startAds(getActivity());
		// The signed-in user's server configs (clubs, ads), as the other version's LoginFragment asks for them.
		ChessApplication.getChessApplication().initAdsSdk();
	}
}
