/*
 * Customizes the base login screen. onCreateView hides the birthdate and debug controls, shows two
 * login options by feature flag, wires the username and password fields, and fills in the legal
 * links. setLoginState shows the trouble link only in the OPTIONS state. Text watchers and a
 * global layout listener keep an empty field's hint centered using left padding, and the listener
 * is removed in both destroy methods. onAppLaunch loads the club, posts a matching EventBus event,
 * and starts the ads SDK.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.ui.login.UserLoginFragment;

import java.util.Locale;

/**
 * Login fragment supporting GWF login flows
 */
public class LoginFragment extends UserLoginFragment {

    public static final String TAG7 = LoginFragment.class.getSimpleName();
    public EditText usernameInput2;
    public EditText passwordInput2;
    public ViewGroup detailsContainer2;

    /**
     * Matched case-insensitively against the device language. Any other language falls back to
     * English, whose legal URLs get no language path segment.
     */
    public static final String[] SUPPORTED_LANGUAGES = {"de", "es", "pt", "ru", "tr"};

    /**
     * Null until onCreateView runs; both destroy methods test it before touching the field views.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Centers the hint of each empty field. It runs on every global layout pass, so the padding
     * follows the field's current width.
     */
    private void clearEmptyFieldHints() {
        if (this.usernameInput2.getText().length() == 0) {
            centerHintText(this.usernameInput2);
        }

        if (this.passwordInput2.getText().length() == 0) {
            centerHintText(this.passwordInput2);
        }
    }

    /**
     * Loads the club state, posts the matching event and initializes ads.
     */
    @Override
    public void onAppLaunch() {
        // Exactly one event is posted per completion: ClubChangedEvent when a club is loaded,
        // NoClubEvent when none is. Ads are initialized whatever the callback's outcome.
        AppServices.getInstance().loadClub(new ClubManager.CompletionCallback() {
            @Override
            public void onComplete() {
                if (AppServices.getInstance().getClub() != null) {
                    EventBus.getDefault().post(new ClubChangedEvent());
                }
                else {
                    EventBus.getDefault().post(new NoClubEvent());
                }
            }

            // Left empty, so a failed load posts neither event.
            @Override
            public void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject resultObj) {
            }
        });

        // initialize ads
        ChessApplication.getInstance().initAdsSdk();
    }

    @Override
    public void setLoginState(UserLoginFragment.LoginState state) {
        // The base state is applied first. The trouble link is then shown in OPTIONS and hidden in
        // every other state. This is skipped when the view does not exist yet or lacks the link.
        super.setLoginState(state);

        if (getView() != null && getView().findViewById(R.id.user_login_trouble) != null) {
            if (state != UserLoginFragment.LoginState.OPTIONS) {
                getView().findViewById(R.id.user_login_trouble).setVisibility(View.GONE);
            }
            else {
                getView().findViewById(R.id.user_login_trouble).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For a German device the %s becomes "de/" before privacy/policy. English and unsupported
     * languages insert nothing.
     */
    public String getPrivacyPolicyUrl() {
        return formatLegalUrl("https://company.example/%sprivacy/policy");
    }

    public String getTermsOfServiceUrl() {
        return formatLegalUrl("https://company.example/%slegal/terms-of-service");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns the array's own lower-case spelling on a match: "DE" gives "de", and "fr" gives
     * "en".
     */
    public final String matchSupportedLanguage(String deviceLanguage) {
        for (String language : SUPPORTED_LANGUAGES) {
            if (language.compareToIgnoreCase(deviceLanguage) == 0) {
                return language;
            }
        }

        return "en";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Hide unused elements
        view.findViewById(R.id.birthdate_container).setVisibility(View.GONE);

        // Hide optional elements based on flags
        view.findViewById(R.id.user_login_select_google_plus).setVisibility(
                FeatureFlags.isGuestModeVariantA() ? View.VISIBLE : View.GONE);
        // The flags are read once per view creation. The Google option shows only under variant A,
        // and the guest option only under variant B.
        view.findViewById(R.id.user_login_select_guest_mode).setVisibility(
                FeatureFlags.isGuestModeVariantB() ? View.VISIBLE : View.GONE);

        // Both fields are looked up inside this container. If the layout lacks it or either id,
        // the following lines throw a NullPointerException.
        this.detailsContainer2 = (ViewGroup) view.findViewById(R.id.user_details_gwf);
        this.usernameInput2 = (EditText) this.detailsContainer2.findViewById(R.id.user_login_gwf_details_username);
        this.usernameInput2.setOnFocusChangeListener(this);
        this.usernameInput2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the field is empty, its hint is centered with left padding and LEFT
                // gravity. Once it has text, horizontal padding drops to zero and CENTER gravity
                // centers the typed text.
                if (getUsernameField(LoginFragment.this).getText().length() == 0) {
                    centerHintForField(LoginFragment.this, getUsernameField(LoginFragment.this));
                }
                else {
                    // Reset the padding
                    getUsernameField(LoginFragment.this).setPadding(0, getUsernameField(LoginFragment.this).getPaddingTop(), 0, getUsernameField(LoginFragment.this).getPaddingBottom());
                    getUsernameField(LoginFragment.this).setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        this.passwordInput2 = (EditText) this.detailsContainer2.findViewById(R.id.user_login_gwf_details_password);
        this.passwordInput2.setOnFocusChangeListener(this);
        this.passwordInput2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same handling as the username watcher, applied to the password field.
                if (getPasswordField(LoginFragment.this).getText().length() == 0) {
                    centerHintForField(LoginFragment.this, getPasswordField(LoginFragment.this));
                }
                else {
                    getPasswordField(LoginFragment.this).setPadding(0, getPasswordField(LoginFragment.this).getPaddingTop(), 0, getPasswordField(LoginFragment.this).getPaddingBottom());
                    getPasswordField(LoginFragment.this).setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Kept in a field so onDestroyView can unregister the same instance.
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clearEmptyFieldHints();
            }
        };

        // Registered only on the username field's observer, but clearEmptyFieldHints handles both
        // fields on each pass.
        this.usernameInput2.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);

        // Legal links
        TextView legalInfoTextView = (com.meldelix.wfframework.ui.widget.TextView) view.findViewById(R.id.user_login_legal_tos_pp_links);
        // The resource format receives the terms anchor, then the privacy anchor. Html.fromHtml
        // turns them into link spans, which LinkMovementMethod makes respond to taps.
        legalInfoTextView.setText(Html.fromHtml(String.format(getString(R.string.user_login_legal_tos_pp_link_formatted),
                String.format("<a href=\"%s\">%s</a>", getTermsOfServiceUrl(), getString(R.string.user_login_legal_terms_of_service)),
                String.format("<a href=\"%s\">%s</a>", getPrivacyPolicyUrl(), getString(R.string.user_login_legal_privacy_policy)))));
        legalInfoTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Hide debug button
        view.findViewById(R.id.user_login_debug_button).setVisibility(View.GONE);

        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroyView() {
        // The listener is removed before the base teardown. isAlive is checked because a dead
        // ViewTreeObserver throws IllegalStateException on removal. The null test comes first, so
        // usernameInput2 is never read if onCreateView did not run.
        if (this.layoutListener != null && this.usernameInput2.getViewTreeObserver().isAlive()) {
            this.usernameInput2.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
        super.onDestroyView();
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Repeats the same guarded removal, this time after the base teardown.
        if (this.layoutListener != null && this.usernameInput2.getViewTreeObserver().isAlive()) {
            this.usernameInput2.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
    }

    @Override
    public void setTroubleVisible(boolean show) {
        // Handled by setLoginState
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus restores the normal hint color. Gaining focus on an empty field dims its
        // hint to 50 percent white; a field that has text keeps its hint color.
        super.onFocusChange(v, hasFocus);

        if (!hasFocus) {
            if (v == this.usernameInput2) {
                this.usernameInput2.setHintTextColor(getResources().getColor(R.color.user_login_edit_text_hint_color));
            }
            else if (v == this.passwordInput2) {
                this.passwordInput2.setHintTextColor(getResources().getColor(R.color.user_login_edit_text_hint_color));
            }
        }
        else {
            if (v == this.usernameInput2 && this.usernameInput2.getText().length() == 0) {
                this.usernameInput2.setHintTextColor(getResources().getColor(R.color.white_50_percent));
            }
            else if (v == this.passwordInput2 && this.passwordInput2.getText().length() == 0) {
                this.passwordInput2.setHintTextColor(getResources().getColor(R.color.white_50_percent));
            }
        }
    }

    public final String formatLegalUrl(String template) {
        String language = this.matchSupportedLanguage(Locale.getDefault().getLanguage());

        // The template must hold exactly one %s. "en" fills it with an empty string; any other
        // supported code fills it with the code plus a slash, such as "tr/".
        return String.format(template, language.equals("en") ? "" : language + "/");
    }

    /**
     * Measures the hint with the field's text size and typeface, then pads the left so the hint is
     * centered. For width 400 and hint width 120, padding is 200 - 60 = 140, so the hint spans 140
     * to 260. LEFT gravity makes the padding set the position. The field must have a hint.
     */
    public final void centerHintText(EditText editText) {
        Paint paint = new Paint();
        paint.setTextSize(editText.getTextSize());
        paint.setTypeface(editText.getTypeface());

        float xPos = paint.measureText(editText.getHint(), 0, editText.getHint().length());
        editText.setPadding((int) ((editText.getWidth() / 2) - (xPos / 2)), editText.getPaddingTop(), 0, editText.getPaddingBottom());
        editText.setGravity(Gravity.LEFT);
    }

    /**
     * Static accessors that the anonymous text watchers use to reach the fields and
     * centerHintText.
     */
    public static EditText getUsernameField(LoginFragment fragment) {
        return fragment.usernameInput2;
    }

    public static void centerHintForField(LoginFragment fragment, EditText editText) {
        fragment.centerHintText(editText);
    }

    public static EditText getPasswordField(LoginFragment fragment) {
        return fragment.passwordInput2;
    }
}
