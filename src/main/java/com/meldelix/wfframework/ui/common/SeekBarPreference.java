/*
 * An integer preference edited with a seek bar and kept between 0 and max, which is 100 by
 * default. Values arrive through setValue or the bound SeekBar's listener callbacks. Both paths
 * end in updateProgress, which clamps the value, persists it and stores it. onBindView copies max,
 * progress and the enabled state onto the inflated seek bar. Instances that are not persistent
 * carry progress and max across instance-state saves in SavedState.
 */
package com.meldelix.wfframework.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.meldelix.wfframework.R;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    public int backgroundResId;
    public int max;
    /**
     * The value updateProgress last stored; onBindView pushes it to the seek bar.
     */
    public int progress;
    /**
     * Null until the first onBindView, which is why setContainerBackground checks it before use.
     */
    public View seekBarContainer;
    /**
     * True from the start of a user drag until its end; onProgressChanged ignores user changes
     * while it is set.
     */
    public boolean trackingTouch;

    public static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public int max;
        public int progress;

        public SavedState(Parcel source) {
            super(source);
            // Read order must match writeToParcel: the super state, then progress, then max.
            this.progress = source.readInt();
            this.max = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.progress);
            dest.writeInt(this.max);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }
    }

    public SeekBarPreference(Context context) {
        this(context, null);
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.max = 100;
        // Zero means no custom container background, and onBindView then leaves the background
        // alone.
        this.backgroundResId = 0;
        setLayoutResource(R.layout.preference_widget_seekbar);
    }

    public void setContainerBackground(int resId) {
        this.backgroundResId = resId;
        if (this.seekBarContainer != null) {
            this.seekBarContainer.setBackgroundResource(this.backgroundResId);
        }
    }

    @Override
    public CharSequence getSummary() {
        // Returning null hides the summary line, whatever summary has been set.
        return null;
    }

    public void setValue(int value) {
        updateProgress(value, true);
    }

    public final void updateProgress(int value, boolean shouldNotify) {
        // Clamps to 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
        if (value > this.max) {
            value = this.max;
        }
        if (value < 0) {
            value = 0;
        }
        // An unchanged value is neither persisted nor notified.
        if (value != this.progress) {
            persistInt(value);
            this.progress = value;
            // applyProgress passes false because the seek bar already shows the value; setValue
            // passes true so the bound view is refreshed.
            if (shouldNotify) {
                notifyChanged();
            }
        }
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as an int, and is 0 when the attribute has no value.
        return Integer.valueOf(a.getInt(index, 0));
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // On restore the persisted int is used, falling back to the current progress if nothing is
        // stored; otherwise defaultValue must be an Integer, as onGetDefaultValue returns.
        setValue(restoreValue ? getPersistedInt(this.progress) : ((Integer) defaultValue).intValue());
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMax(this.max);
        seekBar.setProgress(this.progress);
        seekBar.setEnabled(isEnabled());
        // Kept so that later setContainerBackground calls take effect at once.
        this.seekBarContainer = view.findViewById(R.id.PreferenceWidgetSeekbar_container);
        if (this.backgroundResId != 0) {
            this.seekBarContainer.setBackgroundResource(this.backgroundResId);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.trackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.trackingTouch = false;
        // A final drag position that differs from the stored value is offered to the change
        // listener here, once per drag.
        if (seekBar.getProgress() != this.progress) {
            applyProgress(seekBar);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress2, boolean fromUser) {
        // While the user drags, the value is applied once tracking stops.
        if (fromUser && !this.trackingTouch) {
            applyProgress(seekBar);
        }
    }

    public void applyProgress(SeekBar seekBar) {
        int newValue = seekBar.getProgress();
        if (newValue != this.progress) {
            // The change listener can refuse the value, and the bar then snaps back; for example,
            // a move from 40 to 70 that is refused leaves the bar at 40.
            if (callChangeListener(Integer.valueOf(newValue))) {
                updateProgress(newValue, false);
            } else {
                seekBar.setProgress(this.progress);
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Persistent values are restored from storage, so only the super state is saved.
        if (isPersistent()) {
            return superState;
        }
        SavedState myState = new SavedState(superState);
        myState.progress = this.progress;
        myState.max = this.max;
        return myState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Requires an exact class match; any other state, including the bare super state saved by
        // a persistent instance, goes to super.
        if (!state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        this.progress = myState.progress;
        this.max = myState.max;
        // Refreshes the bound view with the restored values.
        notifyChanged();
    }
}
