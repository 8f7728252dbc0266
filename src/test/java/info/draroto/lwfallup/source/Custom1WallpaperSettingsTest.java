/*
 * Robolectric tests of the Custom1WallpaperSettings screen, opened as an activity and checked
 * through its preferences and the settings file the renderer reads. They cover which preferences
 * turn on or off as others change, the reset box writing defaults back, and a seek bar storing
 * what it shows.
 */
package info.draroto.lwfallup.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.robobunny.SeekBarPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Custom1WallpaperSettingsTest {

	private Custom1WallpaperSettings settings;
	private SharedPreferences prefs;

	@Before
	public void openScreen() {
		settings = Robolectric.buildActivity(Custom1WallpaperSettings.class).setup().get();
		prefs = settings.getSharedPreferences("soloCrowdLWFallUp1settings", Context.MODE_PRIVATE);
	}

	/**
	 * setChecked stores the value and updates dependent preferences, as a tap would.
	 */
	private void tick(String key, boolean checked) {
		((CheckBoxPreference) settings.findPreference(key)).setChecked(checked);
	}

	private boolean enabled(String key) {
		return settings.findPreference(key).isEnabled();
	}

	@Test
	public void detailedSettingsOnlyWithoutPresets() {
		// Presets start on, which keeps the detailed screen disabled.
		assertTrue(prefs.getBoolean("enablePresets", false));
		assertFalse(enabled("screen_detailedSettings"));
		assertTrue(enabled("chosenPreset"));
		tick("shufflePresets", true);
		// Shuffling disables choosing a single preset.
		assertFalse(enabled("chosenPreset"));
		tick("enablePresets", false);
		assertTrue(enabled("screen_detailedSettings"));
		// With presets off, every preset control is disabled, shuffle and its frequency included.
		assertFalse(enabled("chosenPreset"));
		assertFalse(enabled("shufflePresets"));
		assertFalse(enabled("shuffleFrequency"));
	}

	@Test
	public void actualTimeDisablesDayDuration() {
		tick("enablePresets", false);
		assertTrue(enabled("dayDuration"));
		tick("useActualTime", true);
		// Actual time disables both day length and day-to-night.
		assertFalse(enabled("dayDuration"));
		assertFalse(enabled("useDayToNight"));
		tick("useActualTime", false);
		assertTrue(enabled("dayDuration"));
		assertTrue(enabled("useDayToNight"));
	}

	@Test
	public void resetAllRestoresTheDefaults() {
		tick("useLeaf3", false);
		tick("showTrees", false);
		tick("useActualTime", true);
		((SeekBarPreference) settings.findPreference("totalNumLeaves")).setValue(90);
		((SeekBarPreference) settings.findPreference("framesPerSecondLimit")).setValue(10);
		((ListPreference) settings.findPreference("skyType")).setValue("2");
		// Writes every default back, then unticks and disables itself. skySpeed is checked
		// although it was never changed.
		tick("resetAll", true);
		assertTrue(prefs.getBoolean("useLeaf3", false));
		assertTrue(prefs.getBoolean("showTrees", false));
		assertFalse(prefs.getBoolean("useActualTime", true));
		assertEquals(30, prefs.getInt("totalNumLeaves", 0));
		assertEquals(30, prefs.getInt("framesPerSecondLimit", 0));
		assertEquals("1", prefs.getString("skyType", null));
		assertEquals("2", prefs.getString("skySpeed", null));
		assertFalse(prefs.getBoolean("resetAll", true));
		assertFalse(enabled("resetAll"));
	}

	@Test
	public void movingASeekBarStoresItsValue() {
		assertEquals(5, prefs.getInt("speedOfLeaves", 0));
		View view = settings.findPreference("speedOfLeaves").getView(null, new FrameLayout(settings));
		// SeekBarPreference puts its bar as the only child of the widget frame.
		SeekBar bar = (SeekBar) ((ViewGroup) view.findViewById(android.R.id.widget_frame)).getChildAt(0);
		assertEquals(10, bar.getMax());
		bar.setProgress(8);
		assertEquals(8, prefs.getInt("speedOfLeaves", 0));
	}
}
