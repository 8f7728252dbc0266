/*
 * Shows the wallpaper's settings screen, stored in a named SharedPreferences file, and keeps which
 * controls are enabled in step with the stored values. onCreate loads the preference XML,
 * registers this activity as a change listener and sets the preset controls' initial state. Every
 * later change re-runs the preset, day-duration and reset checks in that order. The listener is
 * removed again in onDestroy.
 */
package info.draroto.lwfallup.source;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.robobunny.SeekBarPreference;

import info.draroto.lwfalllookup_free.R;

public class Custom1WallpaperSettings
extends PreferenceActivity 
implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// The name must be set before addPreferencesFromResource so that the inflated preferences
		// read and write this file instead of the default preferences file.
		getPreferenceManager().setSharedPreferencesName("soloCrowdLWFallUp1settings");
		addPreferencesFromResource(R.xml.settings);
		// From here on, any write to this file, including the writes made by checkForReset, calls
		// onSharedPreferenceChanged.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		// Only the preset group is synced at creation; the day-duration controls keep their
		// initial enabled state until some preference changes.
		enableDisableDetailedPreferences(getPreferenceManager().getSharedPreferences());

	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops the preferences file from calling back into
		// this activity once it is destroyed.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);    
		super.onDestroy();
	}

	/**
	 * Every check runs whatever the key is. Writes made inside checkForReset can trigger this
	 * callback again.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		//update which preferences are enabled and handle a requested reset

		enableDisableDetailedPreferences(sp);
		enableDisableDayDuration(sp);
		checkForReset(sp);

	}

	/**
	 * In preset mode the detailed screen is disabled and the shuffle controls are enabled.
	 * chosenPreset is enabled only while shuffling is off, so enablePresets=true with
	 * shufflePresets=true leaves chosenPreset disabled. With presets off, the detailed screen is
	 * enabled and all three preset controls are disabled.
	 */
	private void enableDisableDetailedPreferences (SharedPreferences sp) {
		//make complicated settings only available if user wants to toggle detailed settings
		//else just show user preferred values of chosen presets
		PreferenceScreen mScreen = (PreferenceScreen)findPreference("screen_detailedSettings");
		ListPreference chosenPreset = (ListPreference)findPreference("chosenPreset");
		CheckBoxPreference shufflePresets = (CheckBoxPreference)findPreference("shufflePresets");
		ListPreference shuffleFrequency = (ListPreference)findPreference("shuffleFrequency");

		// Defaults to true, so preset mode applies before the key has ever been stored.
		Boolean enablePresets = sp.getBoolean("enablePresets",true);

		if (enablePresets) {
			mScreen.setEnabled(false);

			Boolean isShuflePresetsTrue = sp.getBoolean("shufflePresets",false);

			if (isShuflePresetsTrue) {
				chosenPreset.setEnabled(false);
			} else {
				chosenPreset.setEnabled(true);
			}      
			shufflePresets.setEnabled(true);
			shuffleFrequency.setEnabled(true);
		} else {
			mScreen.setEnabled(true);
			chosenPreset.setEnabled(false);
			shufflePresets.setEnabled(false);
			shuffleFrequency.setEnabled(false); 
		}		
	}

	/**
	 * When useActualTime is true, both dayDuration and useDayToNight are disabled; when it is
	 * false or not yet stored, both are enabled.
	 */
	private void enableDisableDayDuration (SharedPreferences sp) {
		SeekBarPreference dayDuration = (SeekBarPreference)findPreference("dayDuration");
		CheckBoxPreference useDayToNight = (CheckBoxPreference)findPreference("useDayToNight");
		
		Boolean useActualTime = sp.getBoolean("useActualTime",false);
		
		if (useActualTime) {
			dayDuration.setEnabled(false);
			useDayToNight.setEnabled(false);
		} else {
			dayDuration.setEnabled(true);
			useDayToNight.setEnabled(true);
		}
	}
	
	
	/**
	 * When resetAll is checked, this writes a fixed value to each listed preference and then
	 * unchecks and disables the reset box. The box stays disabled until a later change runs this
	 * method with resetAll false, which enables it again.
	 */
	private void checkForReset ( SharedPreferences sp ) {
		//when user says to reset settings, set every setting back to its default
	 
		CheckBoxPreference resetAllCheck = (CheckBoxPreference)findPreference("resetAll");
		boolean resetAll = sp.getBoolean("resetAll", false);
        
        if (resetAll) {
    		CheckBoxPreference useLeaf1 = (CheckBoxPreference)findPreference("useLeaf1");
    		CheckBoxPreference useLeaf2 = (CheckBoxPreference)findPreference("useLeaf2");
    		CheckBoxPreference useLeaf3 = (CheckBoxPreference)findPreference("useLeaf3");
    		CheckBoxPreference useLeaf4 = (CheckBoxPreference)findPreference("useLeaf4");
    		CheckBoxPreference useLeaf5 = (CheckBoxPreference)findPreference("useLeaf5");
    		CheckBoxPreference useLeaf6 = (CheckBoxPreference)findPreference("useLeaf6");
    		CheckBoxPreference useLeaf7 = (CheckBoxPreference)findPreference("useLeaf7");
    		CheckBoxPreference useDayToNight = (CheckBoxPreference)findPreference("useDayToNight");
    		CheckBoxPreference showSun = (CheckBoxPreference)findPreference("showSun");
    		CheckBoxPreference showMoon = (CheckBoxPreference)findPreference("showMoon");
    		CheckBoxPreference useActualTime = (CheckBoxPreference)findPreference("useActualTime");
    		CheckBoxPreference showTrees = (CheckBoxPreference)findPreference("showTrees");
    		SeekBarPreference totalNumLeaves = (SeekBarPreference)findPreference("totalNumLeaves");
    		SeekBarPreference speedOfLeaves = (SeekBarPreference)findPreference("speedOfLeaves");
    		SeekBarPreference amountOfLeafSpin = (SeekBarPreference)findPreference("amountOfLeafSpin");
    		SeekBarPreference dayDuration = (SeekBarPreference)findPreference("dayDuration");
    		SeekBarPreference leafSpeedVariation = (SeekBarPreference)findPreference("leafSpeedVariation");
    		SeekBarPreference leafSpinVariation = (SeekBarPreference)findPreference("leafSpinVariation");
    		SeekBarPreference framesPerSecondLimit = (SeekBarPreference)findPreference("framesPerSecondLimit");
    		ListPreference skyType = (ListPreference)findPreference("skyType");
    		ListPreference skySpeed = (ListPreference)findPreference("skySpeed");
        	
    		useLeaf1.setChecked(true);
    		useLeaf2.setChecked(true);
    		useLeaf3.setChecked(true);
    		useLeaf4.setChecked(true);
    		useLeaf5.setChecked(true);
    		useLeaf6.setChecked(true);
    		useLeaf7.setChecked(true);
    		useDayToNight.setChecked(true);
    		showSun.setChecked(true);
    		showMoon.setChecked(true);
    		useActualTime.setChecked(false);
    		showTrees.setChecked(true);
    		totalNumLeaves.setValue(30);
    		speedOfLeaves.setValue(5);
    		amountOfLeafSpin.setValue(5);
    		dayDuration.setValue(50);
    		leafSpeedVariation.setValue(5);
    		leafSpinVariation.setValue(5);
    		framesPerSecondLimit.setValue(30);
    		// setValueIndex picks an entry by its position in the list, so 1 selects the second
    		// skyType entry and 2 selects the third skySpeed entry.
    		skyType.setValueIndex(1);
    		skySpeed.setValueIndex(2);
        	
    		// Unchecking stores resetAll=false, so the callback this write triggers takes the else
    		// branch instead of resetting again.
    		resetAllCheck.setChecked(false);
    		resetAllCheck.setEnabled(false);      	
        } else {
        	resetAllCheck.setEnabled(true);
        }		
	}	
}
