/*
 * Stand-in for com.robobunny.SeekBarPreference, outside code that no registry serves.
 * A small working replacement with only what this project uses: inflated from XML
 * (android:defaultValue, android:max), setValue(int), and a SeekBar that stores
 * the whole number the user picks under the preference's key.
 */
package com.robobunny;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private static final String ANDROIDNS = "http://schemas.android.com/apk/res/android";

	private final int maxValue;
	private int currentValue = 0;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxValue = attrs.getAttributeIntValue(ANDROIDNS, "max", 100);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray ta, int index) {
		return ta.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		if (restoreValue) {
			currentValue = getPersistedInt(currentValue);
		} else {
			setValue((Integer) defaultValue);
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		ViewGroup frame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
		frame.removeAllViews();
		SeekBar seekBar = new SeekBar(getContext());
		seekBar.setMax(maxValue);
		seekBar.setProgress(currentValue);
		seekBar.setOnSeekBarChangeListener(this);
		frame.addView(seekBar);
		frame.setVisibility(View.VISIBLE);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (callChangeListener(progress)) {
			//stored without setValue's notifyChanged, which would rebind the bar under the user's finger
			currentValue = progress;
			persistInt(progress);
		} else {
			seekBar.setProgress(currentValue);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void setValue(int value) {
		currentValue = value;
		persistInt(value);
		notifyChanged();
	}
}
