/*
 * Shows configurable alert and progress dialogs. A Parcelable Builder gathers texts, flags, layout
 * and a dialog type, and build() creates the fragment, which keeps the builder in a field and in
 * its arguments under "builder"; when the framework recreates the fragment through the no-argument
 * constructor, ensureBuilder reads it back, and each lifecycle method calls it before using the
 * builder. onCreate drops the title bar and adopts a BaseActivity as listener, onCreateDialog
 * places the window, and onCreateView inflates the layout and shows or hides each view by the
 * builder's fields. Button clicks dismiss the dialog and report the type and any input text to the
 * listener, and the static globalStyle styles every instance.
 */
package com.meldelix.wfframework.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.DialogKey;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.ui.widget.Button;

/**
 * Configuration lives only in the Builder, so an instance recreated through the no-argument
 * constructor can rebuild itself from its arguments.
 */
@SuppressLint("ValidFragment")
public class WFNewAlertDialogFragment extends BaseDialogFragment {

    /**
     * Called at the very end of onCreateView with the inflated content and the builder, so it can
     * change anything the standard setup did.
     */
    public static interface ViewCreatedListener {
        void onViewCreated(View view, Builder builder);
    }

    /**
     * Global style settings applied to all dialogs created by this fragment class.
     */
    public static class DialogStyle {
        /**
         * Values of zero or less leave the view unchanged. iconRes and textAppearance take effect
         * only in progress dialogs, where iconRes becomes the content view's background and
         * textAppearance styles the message.
         */
        public int iconRes = 0;
        public int textAppearance = 0;
        /**
         * Combined by OR with the builder's own flag, and likewise used only in progress dialogs.
         */
        public boolean hideDividers;
        /**
         * Applied only to a dialog with a title and no message; titleSize is passed to
         * setTextSize, which takes scaled pixels.
         */
        public boolean overrideTitleSize;
        public int titleSize;
        public ViewCreatedListener listener;

        public DialogStyle() {
            iconRes = 0;
            textAppearance = 0;
            hideDividers = false;
            overrideTitleSize = false;
            titleSize = 16;
            listener = null;
        }
    }
    /**
     * One instance shared by every dialog in the process; edits affect each dialog whose view is
     * created afterwards.
     */
    public static DialogStyle globalStyle = new DialogStyle();

    /**
     * Set on every onCreateView and read by the button handlers to collect input text; null before
     * the first view is built.
     */
    public TextView editText;

    /**
     * Holds the configuration of this dialog.
     */
    public Builder builder = null;

    /**
     * Chaining setters fill public fields that onCreateView reads, and the whole builder except
     * its context is written to and read from a parcel so it survives fragment recreation.
     */
    public static class Builder implements Parcelable {
        /**
         * Used only by the setters that take resource ids; null in a builder restored from a
         * parcel.
         */
        public final Context context;
        /**
         * Passed to every listener callback and compared with a DialogKey ordinal to decide on the
         * close button.
         */
        public final int dialogType;
        public int layoutRes;
        /**
         * Zero keeps the default window placement; any other gravity value also removes the dim
         * behind the dialog.
         */
        public int gravity;
        public CharSequence title;
        public CharSequence message;
        public boolean linkMessage;
        public boolean keepWindowFlags;
        public boolean showProgress;
        /**
         * inputEnabled and the input fields below have no setter and are set directly; they take
         * effect only when inputEnabled is true.
         */
        public boolean inputEnabled;
        public int inputType;
        public CharSequence inputHint;
        /**
         * -1 means no limit; only a positive value installs a LengthFilter.
         */
        public int maxInputLength;
        public boolean passwordInput;
        public CharSequence inputText;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public CharSequence neutralText;
        public boolean cancelable;
        /**
         * Not set in the constructor, so it starts false.
         */
        public boolean hideDividers;

        /**
         * Defaults give the standard layout, a cancelable dialog with input disabled and a plain
         * text input type, and no title, message or buttons; a null text hides its view.
         */
        public Builder(Context context, int dialogType) {
            layoutRes = R.layout.alert_dialog_fragment;
            gravity = 0;
            title = null;
            message = null;
            linkMessage = false;
            keepWindowFlags = false;
            showProgress = false;
            inputEnabled = false;
            inputType = InputType.TYPE_CLASS_TEXT;
            inputHint = null;
            maxInputLength = -1;
            passwordInput = false;
            inputText = null;
            positiveText = null;
            negativeText = null;
            neutralText = null;
            cancelable = true;
            this.context = context;
            this.dialogType = dialogType;
        }

        /**
         * setLayout and setLayoutRes do the same. onCreateView looks up the title, message, edit
         * text, progress bar and button views by id and calls methods on them, so a replacement
         * layout must contain these ids.
         */
        public Builder setLayout(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /**
         * @param layoutRes must be able to be inflated for the AlertDialogFragment
         */
        public Builder setLayoutRes(final int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setHideDividers(final boolean hideDividers) {
            this.hideDividers = hideDividers;
            return this;
        }

        public Builder setLinkMessage(boolean linkMessage) {
            this.linkMessage = linkMessage;
            return this;
        }

        /**
         * The resource setters resolve text through context.getText, which keeps styled spans,
         * though those spans are lost once the builder is parcelled.
         */
        public Builder setMessageRes(int stringRes) {
            this.message = context.getText(stringRes);
            return this;
        }

        /**
         * A String argument picks this overload and an int resource id the one below.
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(final int messageId) {
            this.message = context.getText(messageId);
            return this;
        }

        public Builder setNegativeButtonRes(int stringRes) {
            this.negativeText = context.getText(stringRes);
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setNegativeButton(final int negativeTextId) {
            this.negativeText = context.getText(negativeTextId);
            return this;
        }

        public Builder setNeutralButtonRes(int stringRes) {
            this.neutralText = context.getText(stringRes);
            return this;
        }

        public Builder setNeutralButton(CharSequence neutralText) {
            this.neutralText = neutralText;
            return this;
        }

        public Builder setNeutralButton(final int neutralTextId) {
            this.neutralText = context.getText(neutralTextId);
            return this;
        }

        public Builder setPositiveButtonRes(int stringRes) {
            this.positiveText = context.getText(stringRes);
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveButton(final int positiveTextId) {
            this.positiveText = context.getText(positiveTextId);
            return this;
        }

        public Builder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            this.title = context.getText(titleRes);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(final int titleId) {
            this.title = context.getText(titleId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setKeepWindowFlags(boolean keepWindowFlags) {
            this.keepWindowFlags = keepWindowFlags;
            return this;
        }

        /**
         * The setters under the other names the screens use. First, second and third are the
         * positive, negative and neutral buttons (Android's BUTTON1, BUTTON2 and BUTTON3).
         */
        public Builder setPositiveButtonText(CharSequence positiveText) {
            return setPositiveButton(positiveText);
        }

        public Builder setNegativeButtonText(CharSequence negativeText) {
            return setNegativeButton(negativeText);
        }

        public Builder setPositiveText(CharSequence positiveText) {
            return setPositiveButton(positiveText);
        }

        public Builder setNegativeText(CharSequence negativeText) {
            return setNegativeButton(negativeText);
        }

        public Builder setFirstButton(int textId) {
            return setPositiveButton(textId);
        }

        public Builder setSecondButton(int textId) {
            return setNegativeButton(textId);
        }

        public Builder setThirdButton(int textId) {
            return setNeutralButton(textId);
        }

        public WFNewAlertDialogFragment create() {
            return build();
        }

        /**
         * create and build are the same. Each call makes a new fragment that holds this very
         * builder, so later changes to the builder still reach that fragment's field.
         */
        public WFNewAlertDialogFragment build() {
            return new WFNewAlertDialogFragment(this);
        }

        public static boolean isMessageLinkified(Builder builder) {
            return builder.linkMessage;
        }

        // Same as the parcel constructor; the listener is ignored.
        public Builder(final Parcel in, final View.OnClickListener ignored) {
            this(in);
        }

        /**
         * Restores a builder from a parcel written by {@link #writeToParcel(Parcel, int)}.
         */
        public Builder(Parcel in) {
            // layoutRes, maxInputLength and cancelable start at the defaults set here and are
            // then read from the parcel. The context is null, so calling a *Res setter
            // on a restored builder throws NullPointerException.
            this.layoutRes = R.layout.alert_dialog_fragment;
            this.maxInputLength = -1;
            this.cancelable = true;
            this.context = null;
            // Reads must follow exactly the order writeToParcel writes in; a field added to one
            // method must go at the same position in the other.
            this.dialogType = in.readInt();
            this.gravity = in.readInt();

            // Texts come back as plain Strings, so spans from resource text, such as links, do not
            // survive recreation.
            this.title = in.readString();
            this.message = in.readString();
            this.linkMessage = in.readByte() != 0;
            this.keepWindowFlags = in.readByte() != 0;
            this.showProgress = in.readByte() != 0;
            this.inputEnabled = in.readByte() != 0;
            this.inputType = in.readInt();
            this.inputHint = in.readString();
            this.passwordInput = in.readByte() != 0;
            this.inputText = in.readString();

            this.positiveText = in.readString();
            this.negativeText = in.readString();
            this.neutralText = in.readString();

            // These overwrite the defaults set at the top.
            this.layoutRes = in.readInt();
            this.maxInputLength = in.readInt();
            this.cancelable = in.readByte() != 0;
            this.hideDividers = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Order: two ints, the texts and flags, the three button texts, then layout, length
            // limit and two flags, mirroring Builder(Parcel).
            out.writeInt(this.dialogType);
            out.writeInt(this.gravity);

            // Each CharSequence is flattened with toString; writeString accepts null, so an unset
            // text stays null after restore.
            out.writeString(this.title == null ? null : this.title.toString());
            out.writeString(this.message == null ? null : this.message.toString());
            out.writeByte((byte) (this.linkMessage ? 1 : 0));
            out.writeByte((byte) (this.keepWindowFlags ? 1 : 0));
            out.writeByte((byte) (this.showProgress ? 1 : 0));
            out.writeByte((byte) (this.inputEnabled ? 1 : 0));
            out.writeInt(this.inputType);
            out.writeString(this.inputHint == null ? null : this.inputHint.toString());
            out.writeByte((byte) (this.passwordInput ? 1 : 0));
            out.writeString(this.inputText == null ? null : this.inputText.toString());

            out.writeString(this.positiveText == null ? null : this.positiveText.toString());
            out.writeString(this.negativeText == null ? null : this.negativeText.toString());
            out.writeString(this.neutralText == null ? null : this.neutralText.toString());

            out.writeInt(this.layoutRes);
            out.writeInt(this.maxInputLength);
            out.writeByte((byte) (this.cancelable ? 1 : 0));
            out.writeByte((byte) (this.hideDividers ? 1 : 0));
        }

        /**
         * Bundle.getParcelable uses this creator to rebuild the builder in ensureBuilder.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    /**
     * Each callback receives the builder's dialogType; inputText is the edit text's content when
     * input is enabled and null otherwise.
     */
    public static interface DialogResultListener {
        void onDialogCancelled(int dialogType);
        void onPositiveClicked(int dialogType, String inputText);
        void onNegativeClicked(int dialogType, String inputText);
        void onNeutralClicked(int dialogType, String inputText);
    }
    /**
     * This listener should be set every time the activity is re-created
     */
    public DialogResultListener listener;

    /**
     * Used by the framework when re-creating the fragment; use {@link Builder#build()} instead.
     */
    @Deprecated
    public WFNewAlertDialogFragment() {
    }

    /**
     * Creates a cancelable dialog that displays a message with a progress bar.
     */
    public static WFNewAlertDialogFragment newMessageDialog(Context context, int dialogType, String message) {

        // No buttons, so only a user cancel, which reaches onDialogCancelled, or code closes it.
        Builder builder = new Builder(context, dialogType);
        builder.setMessage(message);
        builder.setShowProgress(true);
        builder.setCancelable(true);
        builder.setKeepWindowFlags(true);

        return builder.build();
    }

    /**
     * Creates a non-cancelable dialog that displays a message with a progress bar.
     */
    public static WFNewAlertDialogFragment newNonCancelableMessageDialog(Context context, int dialogType, String message) {

        // Not cancelable and without buttons, so only code can close it.
        Builder builder = new Builder(context, dialogType);
        builder.setMessage(message);
        builder.setShowProgress(true);
        builder.setCancelable(false);
        builder.setKeepWindowFlags(true);

        return builder.build();
    }

    /**
     * Creates a new alert dialog with the passed title and message and an OK button.
     */
    public static WFNewAlertDialogFragment newConfirmDialog(Context context, int dialogType, String title, String message) {

        // The OK label is resolved through the context, which therefore must not be null.
        Builder builder = new Builder(context, dialogType);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButtonRes(R.string.general_ok);

        return builder.build();
    }

    // The names the callers use for the dialogs above: progress and loading dialogs stay up until
    // code dismisses them, and OK and alert dialogs are confirm dialogs.
    public static WFNewAlertDialogFragment createProgressDialog(Context context, int dialogType, String message) {
        return newNonCancelableMessageDialog(context, dialogType, message);
    }

    public static WFNewAlertDialogFragment newProgressDialog(Context context, int dialogType, String message) {
        return newNonCancelableMessageDialog(context, dialogType, message);
    }

    public static WFNewAlertDialogFragment newLoadingDialog(Context context, int dialogType, String message) {
        return newNonCancelableMessageDialog(context, dialogType, message);
    }

    /**
     * newInstance also returns the non-cancelable progress dialog.
     */
    public static WFNewAlertDialogFragment newInstance(Context context, int dialogType, String message) {
        return newNonCancelableMessageDialog(context, dialogType, message);
    }

    public static WFNewAlertDialogFragment createCancelableProgressDialog(Context context, int dialogType, String message) {
        return newMessageDialog(context, dialogType, message);
    }

    public static WFNewAlertDialogFragment createOkDialog(Context context, int dialogType, String title, String message) {
        return newConfirmDialog(context, dialogType, title, message);
    }

    public static WFNewAlertDialogFragment createAlertDialog(Context context, int dialogType, String title, String message) {
        return newConfirmDialog(context, dialogType, title, message);
    }

    public static WFNewAlertDialogFragment newAlertDialog(Context context, int dialogType, String title, String message) {
        return newConfirmDialog(context, dialogType, title, message);
    }

    @SuppressLint("ValidFragment")
    public WFNewAlertDialogFragment(Builder builder) {
        // The field serves this instance directly; the arguments copy is what ensureBuilder
        // restores after the framework recreates the fragment.
        this.builder = builder;

        Bundle args = new Bundle();
        args.putParcelable("builder", this.builder);
        setArguments(args);
    }

    /**
     * Returns the global dialog style, which can be edited to adjust the display of all generated dialogs.
     */
    public static DialogStyle getGlobalStyle() {
        return globalStyle;
    }

    /**
     * This method should be called every time the activity associated with this fragment is created
     */
    public void setListener(DialogResultListener listener) {
        this.listener = listener;
    }

    /**
     * The older listener form: the first button is the positive one, the second the neutral one,
     * the third the negative one.
     */
    public void setListener(final com.meldelix.chess.AlertResultCallback callback) {
        // The mapping sends neutral clicks to onSecondButton and negative clicks to onThirdButton,
        // while Builder.setSecondButton sets the negative text and setThirdButton the neutral
        // text.
        setListener(new DialogResultListener() {
            @Override
            public void onDialogCancelled(int dialogType) {
                callback.onCancelled(dialogType);
            }

            @Override
            public void onPositiveClicked(int dialogType, String inputText) {
                callback.onFirstButton(dialogType, inputText);
            }

            @Override
            public void onNeutralClicked(int dialogType, String inputText) {
                callback.onSecondButton(dialogType, inputText);
            }

            @Override
            public void onNegativeClicked(int dialogType, String inputText) {
                callback.onThirdButton(dialogType, inputText);
            }
        });
    }

    /**
     * Returns the dialog type this fragment holds.
     */
    @Override
    public int getDialogType() {
        // ensureBuilder lets this work on a recreated fragment even before onCreate.
        ensureBuilder();
        return builder.dialogType;
    }

    /** The dialog type, which is also this dialog's id in its "dialog" + id fragment tag. */
    public int getDialogId() {
        return getDialogType();
    }

    /**
     * Only the framework's own TextView and Button widgets get best-fit sizing, starting from
     * their current text size; any other TextView is left as is.
     */
    public void applyBestFitText(TextView view) {
        if (view instanceof com.meldelix.wfframework.ui.widget.TextView)
            ((com.meldelix.wfframework.ui.widget.TextView) view).setTextSizeBestFitOptions(view, view.getTextSize(), true, false);
        else if (view instanceof Button)
            ((Button) view).setTextSizeBestFitOptions(view, view.getTextSize(), true, false);
    }

    /**
     * Restores the builder from the arguments once and does nothing afterwards. It throws
     * IllegalStateException when there are no arguments or no builder entry, as with a fragment
     * made through the deprecated constructor without arguments.
     */
    public final void ensureBuilder() {
        if (this.builder != null)
            return;

        Bundle args = getArguments();
        if (args == null)
            throw new IllegalStateException("A dialog fragment was created with no arguments.");

        Builder parsedBuilder = (Builder) args.getParcelable("builder");
        if (parsedBuilder == null)
            throw new IllegalStateException("A dialog fragment was created with no builder.");

        this.builder = parsedBuilder;
    }

    /**
     * Runs for back presses and other cancels; the buttons call dismiss, which does not reach
     * onCancel, so they report through their own callbacks instead.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        ensureBuilder();
        if (this.listener != null)
            this.listener.onDialogCancelled(builder.dialogType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout draws its own title, so the dialog has no title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

        // The listener is not stored in the arguments, so after recreation it is null; an activity
        // extending BaseActivity is then cast to DialogResultListener, which throws
        // ClassCastException if it does not implement that interface.
        if (this.listener == null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity)
                setListener((DialogResultListener) activity);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        ensureBuilder();

        // For example Gravity.BOTTOM puts the dialog at the bottom with the screen behind it
        // undimmed.
        if (this.builder.gravity != 0) {
            Window window = dialog.getWindow();
            window.setGravity(this.builder.gravity);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ensureBuilder();

        // Inflating without a parent means the root element's layout parameters are ignored.
        View content = inflater.inflate(this.builder.layoutRes, null);

        TextView title = (TextView) content.findViewById(R.id.AlertDialogFragment_titleTextView);
        TextView message = (TextView) content.findViewById(R.id.AlertDialogFragment_messageTextView);
        View titleDivider = content.findViewById(R.id.AlertDialogFragment_title_divider);
        View buttonDivider = content.findViewById(R.id.AlertDialogFragment_button_divider);
        this.editText = (TextView) content.findViewById(R.id.AlertDialogFragment_editText);
        View progressBar = content.findViewById(R.id.AlertDialogfragment_progressBar);
        // The global background, text appearance and divider hiding apply only in progress
        // dialogs; other dialogs keep the layout's dividers whatever either hideDividers flag
        // says.
        if (this.builder.showProgress) {
            progressBar.setVisibility(View.VISIBLE);

            // If a background resource was assigned, apply it to the content view
            int iconRes = globalStyle.iconRes;
            if (iconRes > 0)
                content.setBackgroundResource(iconRes);

            // If a text appearance was assigned, apply it to the message view
            int textAppearance = globalStyle.textAppearance;
            if (textAppearance > 0)
                message.setTextAppearance(message.getContext(), textAppearance);

            // If the flag is turned on, hide the dividers
            if (globalStyle.hideDividers || this.builder.hideDividers) {
                titleDivider.setVisibility(View.GONE);
                buttonDivider.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // n_, u_ and p_ are the negative, neutral and positive buttons; only the first two have
        // dividers.
        TextView n_button = (TextView) content.findViewById(R.id.AlertDialogFragment_negativeButton);
        View n_divider = content.findViewById(R.id.AlertDialogFragment_negativeDivider);
        TextView u_button = (TextView) content.findViewById(R.id.AlertDialogFragment_neutralButton);
        View u_divider = content.findViewById(R.id.AlertDialogFragment_neutralDivider);
        TextView p_button = (TextView) content.findViewById(R.id.AlertDialogFragment_positiveButton);
        ImageView p_close_button = (ImageView) content.findViewById(R.id.pp_close_button);

        // The TOS prompt gets a close button
        if(this.builder.dialogType == DialogKey.GameListFragment_TosPrompt.ordinal()) {
            p_close_button.setVisibility(View.VISIBLE);
            p_close_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close button only dismisses, so no listener callback is made.
                    WFNewAlertDialogFragment.this.dismiss();
                }
            });
        }

        if (this.builder.title == null) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(this.builder.title);
            // For example a title-only dialog with overrideTitleSize set and the default titleSize
            // of 16 shows a 16 sp title; with a message present the layout's size stays.
            if (globalStyle.overrideTitleSize && this.builder.message == null)
                title.setTextSize(globalStyle.titleSize);
        }

        if (this.builder.message == null) {
            message.setVisibility(View.GONE);
        } else {
            message.setText(this.builder.message);
        }
        // LinkMovementMethod makes link spans in the message clickable.
        if (Builder.isMessageLinkified(builder)) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Each input setting applies only when given: a null hint or text and a length of zero or
        // less leave the layout's values.
        if (this.builder.inputEnabled) {
            this.editText.setInputType(this.builder.inputType);
            if (this.builder.inputHint != null)
                this.editText.setHint(this.builder.inputHint);
            // For example 12 limits input to 12 characters; setFilters replaces any filters the
            // layout declared.
            if (this.builder.maxInputLength > 0)
                this.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.builder.maxInputLength) });
            if (this.builder.passwordInput)
                this.editText.setTransformationMethod(new PasswordTransformationMethod());
            if (this.builder.inputText != null)
                this.editText.setText(this.builder.inputText);
        } else
            this.editText.setVisibility(View.GONE);

        // A null label hides the button together with its divider.
        if (this.builder.negativeText == null) {
            n_button.setVisibility(View.GONE);
            n_divider.setVisibility(View.GONE);
        } else {
            n_button.setText(this.builder.negativeText);
            applyBestFitText(n_button);
            n_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each handler closes the dialog, then reads the listener at click time, so a
                    // listener set after the view was built is still used; a null listener means
                    // the click only closes the dialog.
                    WFNewAlertDialogFragment.this.dismiss();
                    String inputText = null;
                    if (builder.inputEnabled)
                        inputText = editText.getText().toString();
                    if (listener != null)
                        listener.onNegativeClicked(builder.dialogType, inputText);
                }
            });
        }

        if (this.builder.neutralText == null) {
            u_button.setVisibility(View.GONE);
            u_divider.setVisibility(View.GONE);
        } else {
            u_button.setText(this.builder.neutralText);
            applyBestFitText(u_button);
            u_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WFNewAlertDialogFragment.this.dismiss();
                    String inputText = null;
                    if (builder.inputEnabled)
                        inputText = editText.getText().toString();
                    if (listener != null)
                        listener.onNeutralClicked(builder.dialogType, inputText);
                }
            });
        }

        if (this.builder.positiveText == null) {
            // The positive button has no divider to hide.
            p_button.setVisibility(View.GONE);
        } else {
            p_button.setText(this.builder.positiveText);
            applyBestFitText(p_button);
            p_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WFNewAlertDialogFragment.this.dismiss();
                    String inputText = null;
                    if (builder.inputEnabled)
                        inputText = editText.getText().toString();
                    if (listener != null)
                        listener.onPositiveClicked(builder.dialogType, inputText);
                }
            });
        }

        // When false, back presses and outside taps do not cancel the dialog, so onCancel is not
        // reached from them.
        setCancelable(this.builder.cancelable);

        // Disable "Search" key while dialog is shown
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes only the search key; every other key, including back, is handled as
                // usual.
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });

        // The transparent window background lets the layout draw its own shape; getDialog is set
        // here because DialogFragment builds the dialog in onCreateDialog before calling
        // onCreateView.
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_window_background_transparent));

        // The global hook runs last, after all standard setup.
        if (globalStyle.listener != null)
            globalStyle.listener.onViewCreated(content, this.builder);

        return content;
    }
}
