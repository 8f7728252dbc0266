/*
 * Robolectric tests that drive Custom1Renderer through the calls a GL thread makes and check its
 * package fields after frames. Each test writes the settings file the renderer reads, builds a
 * free (1) or paid (2) renderer, and lets time pass between frames. Presets default on for paid
 * renderers, so most tests turn them off first.
 */
package info.draroto.lwfallup.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.format.DateUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Custom1RendererTest {

	private final SharedPreferences prefs =
			RuntimeEnvironment.getApplication().getSharedPreferences("soloCrowdLWFallUp1settings", Context.MODE_PRIVATE);

	private static Custom1Renderer start(Custom1Renderer renderer) {
		// A 480 by 800 surface, then one frame, which starts the first numLeaves leaves.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 480, 800);
		renderer.onDrawFrame(null);
		return renderer;
	}

	private Custom1Renderer paid() {
		return start(new Custom1Renderer(RuntimeEnvironment.getApplication(), 2));
	}

	//lets the given milliseconds pass, then draws one frame
	private static void run(Custom1Renderer renderer, long millis) {
		SystemClock.sleep(millis);
		renderer.onDrawFrame(null);
	}

	private static Set<Integer> fallingStyles(Custom1Renderer renderer) {
		Set<Integer> styles = new HashSet<Integer>();
		int falling = 0;
		for (Leaf leaf : renderer.leaves) {
			if (!leaf.isReadyToDrop && !leaf.getIsPaused()) {
				styles.add(leaf.style);
				falling++;
			}
		}
		// Exactly numLeaves leaves must be falling.
		assertEquals(renderer.numLeaves, falling);
		return styles;
	}

	@Test
	public void drawsTheSceneFromTheService() {
		// 0x20000 is ES 2.0, with the major version in the high 16 bits.
		GLWallpaperService.GLEngine engine = Custom1WallpaperServiceTest.startEngine(0x20000);
		Custom1Renderer renderer = start(
				ReflectionHelpers.<Custom1Renderer>getField(Custom1WallpaperServiceTest.surfaceView(engine), "mRenderer"));
		for (int i = 0; i < 7; i++) {
			assertNotNull(BitmapSingleton.getInstance().getBitmap(i));
		}
		assertEquals(30, renderer.numLeaves);
		assertTrue(fallingStyles(renderer).size() > 1);
		// Free build: day-to-night is off, so it is noon at full light.
		assertEquals(1.0f, renderer.light, 0);
		float offset = renderer.skyOffset;
		// Default speed and variation give falls of 7500 to 17500 ms. After 18000 ms every leaf
		// has ended, and the next frame starts each again near zero progress.
		run(renderer, 18000);
		assertTrue(renderer.skyOffset > offset);
		renderer.onDrawFrame(null);
		fallingStyles(renderer);
		for (Leaf leaf : renderer.leaves) {
			assertTrue(ReflectionHelpers.<Float>getField(leaf, "percentComplete") < 0.1f);
		}
	}

	@Test
	public void freeBuildIgnoresThePaidSettings() {
		prefs.edit().putString("chosenPreset", "4").putBoolean("useLeaf2", false).putBoolean("showTrees", false)
				.putInt("dayDuration", 1).putInt("totalNumLeaves", 12).putString("skySpeed", "0").commit();
		Custom1Renderer free = start(new Custom1Renderer(RuntimeEnvironment.getApplication(), 1));
		assertFalse(free.usePresets);
		assertEquals(12, free.numLeaves);
		fallingStyles(free);
		assertArrayEquals(new boolean[] {true, true, true, true, true, true, true}, free.useLeaf);
		assertTrue(free.showTrees);
		// Sky speed 0 keeps the offset at 0.
		run(free, 30000);
		assertEquals(0.5f, free.timeOfDay, 0);
		assertEquals(1.0f, free.light, 0);
		assertEquals(0.0f, free.skyOffset, 0);

		prefs.edit().putBoolean("enablePresets", false).commit();
		Custom1Renderer paid = paid();
		assertFalse(paid.useLeaf[1]);
		assertFalse(paid.showTrees);
		// The paid build honours the 1-minute day: 30 s carries noon to midnight, the lowest
		// light.
		run(paid, 30000);
		assertEquals(Custom1Renderer.NIGHT_LIGHT, paid.light, 0.001f);
	}

	@Test
	public void leavesFallInTheTickedStylesWithTheirSpeedAndSpin() {
		SharedPreferences.Editor editor = prefs.edit().putBoolean("enablePresets", false).putInt("totalNumLeaves", 40)
				.putInt("speedOfLeaves", 10).putInt("leafSpeedVariation", 0)
				.putInt("amountOfLeafSpin", 10).putInt("leafSpinVariation", 0);
		// Leaves only styles 3 and 6 ticked.
		for (int style : new int[] {1, 2, 4, 5, 7}) {
			editor.putBoolean("useLeaf" + style, false);
		}
		editor.commit();
		Custom1Renderer renderer = paid();
		assertEquals(new HashSet<Integer>(Arrays.asList(3, 6)), fallingStyles(renderer));
		// Spin 10 times 72 degrees, with no variation.
		assertEquals(720.0f, ReflectionHelpers.<Float>getField(renderer.leaves[0], "totalAngle"), 0.001f);

		// Falls take 5000 ms at speed 10. Halfway through, the count drops to 10 and no style is
		// left.
		run(renderer, 2500);
		prefs.edit().putInt("totalNumLeaves", 10).putBoolean("useLeaf3", false).putBoolean("useLeaf6", false).commit();
		run(renderer, 0);
		fallingStyles(renderer);
		// Leaf 20 is now paused, so it yields nothing.
		assertNull(renderer.leaves[20].getUpdatedPRB(SystemClock.uptimeMillis()));

		// At 5000 ms the first ten end, and with no style ticked none is started again.
		run(renderer, 2500);
		run(renderer, 0);
		for (Leaf leaf : renderer.leaves) {
			assertTrue(leaf.isReadyToDrop || leaf.getIsPaused());
		}
	}

	@Test
	public void dayPassesInItsDurationOrFollowsTheClock() {
		prefs.edit().putBoolean("enablePresets", false).putInt("dayDuration", 2).commit();
		Custom1Renderer renderer = paid();
		assertEquals(0.5f, renderer.timeOfDay, 0.001f);
		assertEquals(1.0f, renderer.light, 0);
		run(renderer, 30000);
		// 30 s is a quarter of the 2-minute day: sun on the horizon, light 0.625.
		assertEquals(0.75f, renderer.timeOfDay, 0.001f);
		assertEquals(0.625f, renderer.light, 0.01f);
		run(renderer, 30000);
		// Another 30 s reaches midnight.
		assertEquals(Custom1Renderer.NIGHT_LIGHT, renderer.light, 0.001f);

		prefs.edit().putBoolean("useActualTime", true).commit();
		run(renderer, 0);
		Calendar now = Calendar.getInstance();
		float clock = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) / 1440.0f;
		assertEquals(clock, renderer.timeOfDay, 0.001f);
		prefs.edit().putBoolean("useDayToNight", false).commit();
		run(renderer, 0);
		assertEquals(0.5f, renderer.timeOfDay, 0);
	}

	@Test
	public void framesComeNoFasterThanTheLimit() {
		prefs.edit().putBoolean("enablePresets", false).putInt("framesPerSecondLimit", 10).commit();
		Custom1Renderer renderer = paid();
		long before = SystemClock.uptimeMillis();
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		// A limit of 10 means 100 ms a frame.
		assertTrue(SystemClock.uptimeMillis() - before >= 200);
	}

	@Test
	public void presetsStandInForTheDetailedSettings() {
		// Preset 7 is style 1 only with 30 leaves; the stored style and count are ignored.
		prefs.edit().putString("chosenPreset", "7").putBoolean("useLeaf1", false).putInt("totalNumLeaves", 90).commit();
		Custom1Renderer renderer = paid();
		assertArrayEquals(new boolean[] {true, false, false, false, false, false, false}, renderer.useLeaf);
		assertEquals(30, renderer.numLeaves);
		prefs.edit().putString("chosenPreset", "4").commit();
		run(renderer, 0);
		// Preset 4 is night: sky type 2, lowest light.
		assertEquals(2, renderer.skyType);
		assertEquals(Custom1Renderer.NIGHT_LIGHT, renderer.light, 0);
		prefs.edit().putString("chosenPreset", "8").commit();
		run(renderer, 0);
		assertFalse(renderer.showTrees);
	}

	/**
	 * nextInt always returns the given number, so a shuffle picks that preset.
	 */
	private static Random picking(final int preset) {
		return new Random() {
			@Override
			public int nextInt(int bound) {
				return preset;
			}
		};
	}

	@Test
	public void shufflePicksAPresetEachWakeOrEachPeriod() {
		prefs.edit().putBoolean("shufflePresets", true).putString("shuffleFrequency", "2").commit();
		Custom1Renderer renderer = new Custom1Renderer(RuntimeEnvironment.getApplication(), 2);
		renderer.random = picking(5);
		start(renderer);
		assertEquals(80, renderer.numLeaves);
		renderer.random = picking(6);
		// In each-wake mode, two hours of frames do not reshuffle; a new surface does, picking
		// preset 6 with 10 leaves.
		run(renderer, 2 * DateUtils.HOUR_IN_MILLIS);
		assertEquals(80, renderer.numLeaves);
		renderer.onSurfaceCreated(null, null);
		run(renderer, 0);
		assertEquals(10, renderer.numLeaves);

		prefs.edit().putString("shuffleFrequency", "1").commit();
		renderer.random = picking(7);
		// Hourly now, but the hour matches the one stored at the last wake. Nothing changes until
		// shufflePeriod is set back one hour, and then preset 7 is picked.
		run(renderer, 0);
		run(renderer, 0);
		assertEquals(10, renderer.numLeaves);
		renderer.shufflePeriod--;
		run(renderer, 0);
		assertEquals(7, renderer.preset);
		assertFalse(renderer.useLeaf[1]);
	}
}
