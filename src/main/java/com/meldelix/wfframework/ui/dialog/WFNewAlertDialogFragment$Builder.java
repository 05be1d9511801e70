/*
 * Collects the settings for an alert dialog fragment through chained setters, each of which
 * returns the same builder, and build() passes the builder to the fragment's constructor. The
 * settings can be written into a Parcel and read back in the same field order, so a configured
 * dialog can be carried across state saves. The Context is used only to resolve string resource
 * ids and is never written. A builder read from a Parcel therefore has a null Context, and only
 * the CharSequence setters can be used on it.
 */
package com.meldelix.wfframework.ui.dialog;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;

import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.AlertFirstButtonListener;
import com.meldelix.chess.AlertBuilderCreator;

public class WFNewAlertDialogFragment$Builder implements Parcelable {
	/**
	 * Read only by the int-id setters through getText. It is null on builders restored from a
	 * Parcel.
	 */
	public final Context context;
	
	/**
	 * Set once at construction and written first in the parcel.
	 */
	public final int requestCode;
	public int layoutRes = LayoutResources.alert_dialog_fragment;
	public int gravity = 0;
	public CharSequence title = null;
	public CharSequence message = null;
	public boolean hideDividers = false;
	public boolean showProgress = false;
	public boolean showEditText = false;
	public int inputType = InputType.TYPE_CLASS_TEXT;
	public CharSequence hint = null;
	/**
	 * Defaults to -1. No setter here changes it, so other values come from a direct field write or
	 * a Parcel.
	 */
	public int maxLength = -1;
	public boolean passwordMode = false;
	public CharSequence initialText = null;
	
	public CharSequence positiveText = null;
	public CharSequence negativeText = null;
	public CharSequence neutralText = null;
	
	public boolean cancelable = true;
	
	// Public entry to the private parcel constructor.
	public WFNewAlertDialogFragment$Builder(final Parcel in, final AlertFirstButtonListener ignored) {
		// The second argument is never read. Only the Parcel data fills the fields.
		this(in);
	}
	
	public WFNewAlertDialogFragment$Builder(final Context context, final int requestCode) {
		this.context = context;
		this.requestCode = requestCode;
	}
	
	public WFNewAlertDialogFragment build() {
		// Each call creates a new fragment from this builder's current settings.
		return new WFNewAlertDialogFragment(this);
	}
	
	/**
	 * @param layoutRes must be able to be inflated for the AlertDialogFragment
	 */
	public WFNewAlertDialogFragment$Builder setLayoutRes(final int layoutRes) {
		this.layoutRes = layoutRes;
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setTitle(final int titleId) {
		// getText can return styled text, but writeToParcel stores only its toString, so styling
		// does not survive a parcel round trip.
		this.title = context.getText(titleId);
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setTitle(final CharSequence title) {
		this.title = title;
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setMessage(final int messageId) {
		this.message = context.getText(messageId);
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setMessage(final CharSequence message) {
		this.message = message;
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setHideDividers(final boolean hideDividers) {
		this.hideDividers = hideDividers;
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setPositiveButton(final int positiveTextId) {
		this.positiveText = context.getText(positiveTextId);
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setPositiveButton(final CharSequence positiveText) {
		this.positiveText = positiveText;
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setNegativeButton(final int negativeTextId) {
		this.negativeText = context.getText(negativeTextId);
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setNegativeButton(final CharSequence negativeText) {
		this.negativeText = negativeText;
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setNeutralButton(final int neutralTextId) {
		this.neutralText = context.getText(neutralTextId);
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setNeutralButton(final CharSequence neutralText) {
		this.neutralText = neutralText;
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setCancelable(final boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setShowProgress(final boolean showProgress) {
		this.showProgress = showProgress;
		return this;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// This write order is the parcel format. The private constructor reads the same sequence,
		// so adding or reordering a field needs the same change in both places. Booleans are
		// written as a single byte of 1 or 0. Null text stays null because writeString accepts
		// null.
		dest.writeInt(requestCode);
		dest.writeInt(gravity);
		dest.writeString(title == null ? null : title.toString());
		dest.writeString(message == null ? null : message.toString());
		dest.writeByte((byte) (hideDividers? 1: 0));
		dest.writeByte((byte) (showProgress? 1: 0));
		dest.writeByte((byte) (showEditText? 1: 0));
		dest.writeInt(inputType);
		dest.writeString(hint == null ? null : hint.toString());
		dest.writeByte((byte) (passwordMode? 1: 0));
		dest.writeString(initialText == null ? null : initialText.toString());
		dest.writeString(positiveText == null ? null : positiveText.toString());
		dest.writeString(negativeText == null ? null : negativeText.toString());
		dest.writeString(neutralText == null ? null : neutralText.toString());
		dest.writeInt(layoutRes);
		dest.writeInt(maxLength);
		dest.writeByte((byte) (cancelable? 1: 0));
	}
	
	/**
	 * Android's Parcelable contract looks up this static field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<WFNewAlertDialogFragment$Builder> CREATOR = new AlertBuilderCreator();
	
	private WFNewAlertDialogFragment$Builder(final Parcel in) {
		// A Context cannot be parceled, so restored builders have none, and the int-id setters
		// would fail on them.
		this.context = null;
		requestCode = in.readInt();
		gravity = in.readInt();
		title = in.readString();
		message = in.readString();
		// Any nonzero byte reads back as true, matching the 1 that writeToParcel writes for true.
		hideDividers = in.readByte() == 0? false: true;
		showProgress = in.readByte() == 0? false: true;
		showEditText = in.readByte() == 0? false: true;
		inputType = in.readInt();
		hint = in.readString();
		passwordMode = in.readByte() == 0? false: true;
		initialText = in.readString();
		
		positiveText = in.readString();
		negativeText = in.readString();
		neutralText = in.readString();
		layoutRes = in.readInt();
		maxLength = in.readInt();
		cancelable = in.readByte() == 0? false: true;
	}
	
}
