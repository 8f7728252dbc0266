/*
 * Renders an OpenGL ES 2.0 live wallpaper scene and keeps its own settings in step with a
 * SharedPreferences file. The constructor reads the settings and builds a pool of Leaf objects.
 * onSurfaceCreated compiles the shader, binds the shared quad and uploads textures, and
 * onSurfaceChanged sets the projection. Each onDrawFrame paces the frame, applies preset shuffles
 * and changed settings, works out the time of day and light, and draws sky, sun or moon, trees and
 * falling leaves with one textured quad. The preference listener only raises a volatile flag, so
 * settings are reread between frames on the drawing thread.
 */
package info.draroto.lwfallup.source;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Calendar;
import java.util.Random;
import java.util.Scanner;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.text.format.DateUtils;

import info.draroto.lwfalllookup_free.R;

public class Custom1Renderer implements GLSurfaceView.Renderer, SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Size of the leaf pool made once in the constructor; a numLeaves above this has no further
	 * effect, since the draw loop stops here.
	 */
	static final int MAX_LEAVES = 100;
	/**
	 * Lowest shade multiplier, reached in updateTimeOfDay once the sun's height is -0.2 or lower.
	 */
	static final float NIGHT_LIGHT = 0.25f;

	//sky scroll in texture widths a second: no motion, slow, medium, fast
	static final float[] SKY_SPEEDS = {0.0f, 0.005f, 0.015f, 0.04f};

	//one row a preset: variety, slow, medium, fast, night, many leaves, few leaves, red only, no trees
	//columns: number of leaves, leaf speed, leaf speed variation, sky type, sky speed,
	//leaf styles (bit n-1 for style n), trees shown, night
	static final int[][] PRESETS = {
		{30, 5, 5, 1, 2, 127, 1, 0},
		{30, 2, 2, 1, 1, 127, 1, 0},
		{30, 5, 2, 1, 2, 127, 1, 0},
		{30, 9, 2, 1, 3, 127, 1, 0},
		{30, 5, 5, 2, 1, 127, 1, 1},
		{80, 5, 5, 1, 2, 127, 1, 0},
		{10, 5, 5, 1, 2, 127, 1, 0},
		{30, 5, 5, 1, 2, 1, 1, 0},
		{30, 5, 5, 1, 2, 127, 0, 0}};

	//pictures of the texture slots in BitmapSingleton; slot 1 joins the seven leaf pictures
	private static final int[] PICTURES = {R.drawable.combined_tree_textures_1024_square, 0,
		R.drawable.whispy_clouds_seamless_1024x512, R.drawable.thick_clouds_seamless_1024x512,
		R.drawable.stars_seamless_512x512, R.drawable.moon_256_bright, R.drawable.rise_set_512x512};
	/**
	 * Order is style number minus one: joinLeaves puts picture n-1 in cell n-1 of slot 1, and a
	 * leaf of style n is drawn from that cell.
	 */
	private static final int[] LEAF_PICTURES = {R.drawable.maple_leaf1_red, R.drawable.maple_leaf2_orange,
		R.drawable.maple_leaf2_yellow, R.drawable.maple_leaf_3, R.drawable.maple_leaf_4,
		R.drawable.round_leaf_2, R.drawable.maple_tree_seed2};

	//where the four cells of the tree atlas frame the view: left, right, bottom, top
	private static final float[][] TREES = {{-9, 0}, {9, 0}, {0, -10}, {0, 10}};

	private final Context context;
	private final SharedPreferences prefs;
	/**
	 * 2 marks the paid build; readSettings treats any other value as free, which forces every leaf
	 * style and the trees on and turns presets and day-to-night off.
	 */
	final int paidOrFree;
	/**
	 * Not final so a Random with fixed picks can be swapped in; shuffling and leaf starts share
	 * it.
	 */
	Random random = new Random();
	/**
	 * These Leaf objects last the renderer's whole life; onDrawFrame pauses and resumes them
	 * rather than making new ones.
	 */
	final Leaf[] leaves = new Leaf[MAX_LEAVES];

	/**
	 * Raised by the listener and by shufflePresets, cleared at the start of readSettings; volatile
	 * because the listener may run on a different thread from the one drawing frames.
	 */
	private volatile boolean settingsChanged = false;
	boolean usePresets, shuffle, night;
	/**
	 * preset indexes PRESETS; it is read from prefs only when presets are on and not shuffled,
	 * otherwise shufflePresets chooses it.
	 */
	int preset, shuffleFrequency;
	/**
	 * Day or hour number of the last shuffle; it starts at 0, so the first check in daily or
	 * hourly mode always picks.
	 */
	long shufflePeriod;
	int numLeaves, leafSpeed, leafSpin, leafSpeedVariation, leafSpinVariation;
	int dayDuration, fpsLimit, skyType, skySpeed;
	final boolean[] useLeaf = new boolean[7];
	boolean showSun, showMoon, showTrees, useDayToNight, useActualTime;

	/**
	 * timeOfDay runs from 0 at midnight up to 1; light scales the colour of sky, trees and leaves;
	 * skyOffset shifts the sky texture sideways and stays in [0, 1).
	 */
	float timeOfDay, light, skyOffset;
	/**
	 * Zero point of the simulated day, which starts at noon.
	 */
	private final long startTime;
	/**
	 * Time of the last frame, used both for pacing and for the elapsed seconds that move the sky.
	 */
	private long lastFrame;

	private final float[] projection = new float[16];
	/**
	 * Shared scratch matrix: place() fills and returns it, so its result holds only until the next
	 * place call or leaf transform.
	 */
	private final float[] model = new float[16];
	private final float[] mvp = new float[16];
	/**
	 * GL texture names by slot, matching PICTURES: 0 the tree atlas, 1 the joined leaves, 2 to 4
	 * the sky for skyType 0 to 2, 5 the moon, 6 the sun.
	 */
	private final int[] textures = new int[7];
	private int mvpHandle, regionHandle, colorHandle;
	/**
	 * Four vertices of five floats (20 bytes each), in a direct native-order buffer as
	 * glVertexAttribPointer needs for client-side data.
	 */
	private final FloatBuffer quad;

	public Custom1Renderer(Context context, int paidOrFree) {
		this.context = context;
		this.paidOrFree = paidOrFree;
		for (int i = 0; i < MAX_LEAVES; i++) {
			leaves[i] = new Leaf();
		}
		//a unit square as a triangle strip: x, y, z, u, v
		float[] square = {-0.5f, -0.5f, 0, 0, 1, 0.5f, -0.5f, 0, 1, 1, -0.5f, 0.5f, 0, 0, 0, 0.5f, 0.5f, 0, 1, 0};
		quad = ByteBuffer.allocateDirect(square.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// put leaves the position at the end; onSurfaceCreated moves it again before each
		// attribute pointer.
		quad.put(square);
		startTime = SystemClock.uptimeMillis();
		prefs = context.getSharedPreferences("soloCrowdLWFallUp1settings", Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// Fills every setting before onSurfaceCreated first checks shuffle.
		readSettings();
	}

	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		// Only marks the change, so no GL state or drawing field is touched from the listener.
		settingsChanged = true;
	}

	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		// Blending lets leaf alpha fade them in and lets transparent parts of pictures show what
		// was drawn first, so draw order runs back to front.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, R.raw.solo_simple_vshader));
		GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, R.raw.solo_simple_fshader));
		GLES20.glLinkProgram(program);
		GLES20.glUseProgram(program);
		mvpHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
		regionHandle = GLES20.glGetUniformLocation(program, "uRegion");
		colorHandle = GLES20.glGetUniformLocation(program, "uColor");
		int position = GLES20.glGetAttribLocation(program, "aPosition");
		int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
		// A client-side attribute starts at the buffer's current position: 0 for x, y, z and 3 for
		// u, v. The 20-byte stride skips the rest of each vertex.
		quad.position(0);
		GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 20, quad);
		GLES20.glEnableVertexAttribArray(position);
		quad.position(3);
		GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 20, quad);
		GLES20.glEnableVertexAttribArray(texCoord);

		// Runs again on each new GL context, so texture names are made afresh.
		loadTextures();
		// waking is true only here, so each-wake shuffle mode picks a new preset each time a
		// surface is created.
		shufflePresets(true);
		// Restarts the pacing clock, so the first frame's elapsed seconds leave out the setup
		// time.
		lastFrame = SystemClock.uptimeMillis();
	}

	public void onSurfaceChanged(GL10 unused, int width, int height) {
		// Near 0.5 and far 50 take in the sky at z -30, the sun and moon at -29 and the trees at
		// -10.
		GLES20.glViewport(0, 0, width, height);
		//the viewer lies looking up along -z, at the sky through the trees
		Matrix.perspectiveM(projection, 0, 60.0f, (float) width / height, 0.5f, 50.0f);
		//leaves wait while the wallpaper is away instead of jumping ahead when it is back
		for (Leaf leaf : leaves) {
			// The next onDrawFrame resumes the first numLeaves of them.
			leaf.pause();
		}
	}

	public void onDrawFrame(GL10 unused) {
		// Sleeps off the rest of the frame time: fpsLimit 30 gives 1000 / 30 = 33 ms, so a frame
		// due 10 ms after the last waits 23 ms. max(1, ...) turns 0 into one frame a second rather
		// than a division by zero.
		long wait = lastFrame + 1000 / Math.max(1, fpsLimit) - SystemClock.uptimeMillis();
		if (wait > 0) {
			SystemClock.sleep(wait);
		}
		long now = SystemClock.uptimeMillis();
		float seconds = (now - lastFrame) / 1000.0f;
		lastFrame = now;

		// Shuffle runs before the settings check, so the flag it raises is applied in this same
		// frame.
		shufflePresets(false);
		if (settingsChanged) {
			readSettings();
		}
		// Runs after readSettings, so night, day mode and day length are current.
		updateTimeOfDay();
		// skySpeed indexes SKY_SPEEDS, so it must be 0 to 3. At 2 the sky moves 0.015 of its
		// texture a second, a full loop in about 67 s, and the modulo wraps it onto the repeating
		// texture.
		skyOffset = (skyOffset + SKY_SPEEDS[skySpeed] * seconds) % 1.0f;

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// skyType 0, 1 or 2 picks slot 2, 3 or 4; the sky is 60 by 60 at z -30 and shaded by
		// light.
		drawQuad(2 + skyType, place(0, 0, -30, 60, 60), skyOffset, 0, 1, 1, light, 1);

		//the sun crosses the sky from six in the morning to six at night, the moon through the night
		float crossing = (timeOfDay + 0.75f) % 1.0f * 2;
		// Worked: 0.25 (6:00) gives crossing 0 and the sun at x -15, noon gives 0.5 and x 0, 0.75
		// (18:00) gives 1 and the moon at x -15, and midnight gives 1.5 and the moon at x 0. Sun
		// and moon are drawn at full shade.
		if (crossing < 1 && showSun) {
			drawQuad(6, place((2 * crossing - 1) * 15, 0, -29, 8, 8), 0, 0, 1, 1, 1, 1);
		} else if (crossing >= 1 && showMoon) {
			drawQuad(5, place((2 * crossing - 3) * 15, 0, -29, 5, 5), 0, 0, 1, 1, 1, 1);
		}

		if (showTrees) {
			for (int i = 0; i < TREES.length; i++) {
				// Each tree takes a half-by-half atlas cell at u, v of (0, 0), (0.5, 0), (0, 0.5)
				// or (0.5, 0.5) for trees 0 to 3, and is drawn 12 units square at z -10.
				drawQuad(0, place(TREES[i][0], TREES[i][1], -10, 12, 12), (i % 2) * 0.5f, (i / 2) * 0.5f, 0.5f, 0.5f, light, 1);
			}
		}

		for (int i = 0; i < MAX_LEAVES; i++) {
			Leaf leaf = leaves[i];
			//leaves past the chosen number wait paused, and go on where they were if it grows again
			if (i < numLeaves && leaf.getIsPaused()) {
				leaf.resume();
			} else if (i >= numLeaves && !leaf.getIsPaused()) {
				leaf.pause();
			}
			// startLeaf leaves the leaf ready to drop when no style is ticked, and the check below
			// then skips it.
			if (leaf.isReadyToDrop && !leaf.getIsPaused()) {
				startLeaf(leaf);
			}
			if (!leaf.isReadyToDrop) {
				// Null for a paused leaf. The update can also end the fall and set isReadyToDrop,
				// hence the second check, and the leaf starts again on a later frame.
				float[] prb = leaf.getUpdatedPRB(now);
				if (prb != null && !leaf.isReadyToDrop) {
					Matrix.setIdentityM(model, 0);
					// prb holds the position in 0 to 2, the rotation angle in 3, its axis in 4 to
					// 6 and progress from 0 to 1 in 7.
					Matrix.translateM(model, 0, prb[0], prb[1], prb[2]);
					Matrix.rotateM(model, 0, prb[3], prb[4], prb[5], prb[6]);
					//the leaf pictures stand side by side in eighths of the texture; leaves fade in from afar
					drawQuad(1, model, (leaf.style - 1) / 8.0f, 0, 1 / 8.0f, 1, light, Math.min(1, prb[7] * 5));
				}
			}
		}
	}

	private void readSettings() {
		// Cleared first, so a change that arrives during the read still causes another read on the
		// next frame.
		settingsChanged = false;
		// usePresets is assigned before any setting() call, because setting() returns defaults
		// while it is true.
		boolean paid = paidOrFree == 2;
		usePresets = paid && prefs.getBoolean("enablePresets", true);
		shuffle = usePresets && prefs.getBoolean("shufflePresets", false);
		// List preferences store strings, which listIndex parses. shufflePresets takes 0 as daily,
		// 1 as hourly and 2 as each wake.
		shuffleFrequency = listIndex("shuffleFrequency", 0);
		if (usePresets && !shuffle) {
			// While shuffling, preset keeps the value shufflePresets last chose.
			preset = listIndex("chosenPreset", 0);
		}
		numLeaves = setting("totalNumLeaves", 30);
		leafSpeed = setting("speedOfLeaves", 5);
		leafSpin = setting("amountOfLeafSpin", 5);
		leafSpeedVariation = setting("leafSpeedVariation", 5);
		leafSpinVariation = setting("leafSpinVariation", 5);
		dayDuration = setting("dayDuration", 50);
		fpsLimit = setting("framesPerSecondLimit", 30);
		skyType = listIndex("skyType", 1);
		skySpeed = listIndex("skySpeed", 2);
		for (int i = 0; i < useLeaf.length; i++) {
			// A free build ticks every style whatever is stored.
			useLeaf[i] = !paid || setting("useLeaf" + (i + 1), true);
		}
		showSun = setting("showSun", true);
		showMoon = setting("showMoon", true);
		showTrees = !paid || setting("showTrees", true);
		useDayToNight = paid && setting("useDayToNight", true);
		useActualTime = setting("useActualTime", false);
		// Night comes only from a preset row; otherwise the day mode decides.
		night = false;

		// Rows do not cover spin, spin variation, day length, frame limit, sun or moon, so under a
		// preset these keep setting() defaults: 5, 5, 50, 30, true, true.
		if (usePresets) {
			int[] row = PRESETS[preset];
			numLeaves = row[0];
			leafSpeed = row[1];
			leafSpeedVariation = row[2];
			skyType = row[3];
			skySpeed = row[4];
			for (int i = 0; i < useLeaf.length; i++) {
				// Bit i ticks style i+1: 127 ticks all seven, and 1 only style 1.
				useLeaf[i] = (row[5] & (1 << i)) != 0;
			}
			showTrees = row[6] == 1;
			night = row[7] == 1;
		}
	}

	//a detailed setting, or its default while a preset stands in for the detailed settings
	private int setting(String key, int defaultValue) {
		return usePresets ? defaultValue : prefs.getInt(key, defaultValue);
	}

	private boolean setting(String key, boolean defaultValue) {
		return usePresets ? defaultValue : prefs.getBoolean(key, defaultValue);
	}

	private int listIndex(String key, int defaultValue) {
		// Text that is not a whole number makes Integer.parseInt throw.
		return Integer.parseInt(prefs.getString(key, String.valueOf(defaultValue)));
	}

	private void shufflePresets(boolean waking) {
		if (!shuffle) {
			return;
		}
		// Whole days or hours since the Unix epoch by wall clock, so a daily shuffle turns at UTC
		// midnight. In each-wake mode the hour number is still stored but never compared.
		long period = System.currentTimeMillis() / (shuffleFrequency == 0 ? DateUtils.DAY_IN_MILLIS : DateUtils.HOUR_IN_MILLIS);
		// Mode 2 picks only when waking. Modes 0 and 1 pick when the period number changes.
		if (shuffleFrequency == 2 ? waking : period != shufflePeriod) {
			shufflePeriod = period;
			preset = random.nextInt(PRESETS.length);
			// readSettings then applies the chosen row, on this frame or, when waking, on the
			// first frame.
			settingsChanged = true;
		}
	}

	private void updateTimeOfDay() {
		//0 is midnight, 0.5 noon
		if (night) {
			timeOfDay = 0.0f;
		} else if (!useDayToNight) {
			timeOfDay = 0.5f;
		} else if (useActualTime) {
			Calendar calendar = Calendar.getInstance();
			// Minutes since midnight over 1440: 18:30 gives 1110 / 1440 = 0.771.
			timeOfDay = (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) / 1440.0f;
		} else {
			// dayDuration 2 gives a 120000 ms day, so 30 s after start timeOfDay is 0.5 + 0.25 =
			// 0.75. max(1, ...) keeps the modulo away from zero.
			long dayLength = Math.max(1, dayDuration) * DateUtils.MINUTE_IN_MILLIS;
			timeOfDay = (0.5f + (SystemClock.uptimeMillis() - startTime) % dayLength / (float) dayLength) % 1.0f;
		}
		//the sun's height is -1 at midnight and 1 at noon; the light rises through dawn and falls through dusk
		float height = (float) -Math.cos(2 * Math.PI * timeOfDay);
		// At 0.75 the height is 0, so light = 0.25 + 0.75 * 0.5 = 0.625. Light is full from height
		// 0.2 up and NIGHT_LIGHT from -0.2 down.
		light = NIGHT_LIGHT + (1 - NIGHT_LIGHT) * Math.min(1, Math.max(0, (height + 0.2f) / 0.4f));
	}

	private void startLeaf(Leaf leaf) {
		int ticked = 0;
		for (boolean use : useLeaf) {
			if (use) {
				ticked++;
			}
		}
		if (ticked == 0) {
			return;
		}
		// Takes the pick-th ticked style. With styles 3 and 6 ticked and pick 1, style 3 brings
		// pick to 0 and style 6 matches; pick then goes negative, so no later style matches.
		int pick = random.nextInt(ticked);
		for (int i = 0; i < useLeaf.length; i++) {
			if (useLeaf[i] && pick-- == 0) {
				leaf.style = i + 1;
			}
		}
		//speed 0 to 10 takes 20 to 5 seconds to fall; each point of a variation varies it by up to 8%
		float speedVaried = 1 + (random.nextFloat() * 2 - 1) * leafSpeedVariation * 0.08f;
		// Speed 5 gives 20000 - 7500 = 12500 ms, and variation 5 scales that by 0.6 to 1.4, giving
		// 7500 to 17500 ms. Speed 10 with no variation gives 5000 ms.
		long duration = (long) ((20000 - leafSpeed * 1500) * speedVaried);
		float spinVaried = 1 + (random.nextFloat() * 2 - 1) * leafSpinVariation * 0.08f;
		// Total turn in degrees: spin 10 with no variation gives 720, two whole turns.
		float spin = leafSpin * 72 * spinVaried;
		float startAngle = random.nextFloat() * 360;
		//from the canopy, high and far, down past the viewer
		leaf.startFalling(random.nextFloat() * 8 - 4, random.nextFloat() * 8 - 4, -10,
				random.nextFloat() * 3 - 1.5f, random.nextFloat() * 3 - 1.5f, 1, duration,
				random.nextFloat() * 2 - 1, random.nextFloat() * 2 - 1, random.nextFloat() * 2 - 1,
				spin, startAngle, startAngle + spin);
	}

	private float[] place(float x, float y, float z, float width, float height) {
		// Translates, then scales the unit quad in x and y only, since the quad is flat.
		Matrix.setIdentityM(model, 0);
		Matrix.translateM(model, 0, x, y, z);
		Matrix.scaleM(model, 0, width, height, 1);
		return model;
	}

	private void drawQuad(int slot, float[] modelMatrix, float u, float v, float uWidth, float vHeight, float shade, float alpha) {
		// There is no view matrix, so the camera sits at the origin and projection times model is
		// the whole transform. uRegion carries the texture sub-rectangle and uColor carries the
		// shade in RGB plus alpha.
		Matrix.multiplyMM(mvp, 0, projection, 0, modelMatrix, 0);
		GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvp, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[slot]);
		GLES20.glUniform4f(regionHandle, u, v, uWidth, vHeight);
		GLES20.glUniform4f(colorHandle, shade, shade, shade, alpha);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private int loadShader(int type, int rawId) {
		// The \A delimiter makes next() return the whole stream as one token.
		Scanner scanner = new Scanner(context.getResources().openRawResource(rawId)).useDelimiter("\\A");
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, scanner.next());
		scanner.close();
		GLES20.glCompileShader(shader);
		return shader;
	}

	private void loadTextures() {
		//pictures are decoded once and kept for when the GL context is lost and made again
		BitmapSingleton bitmaps = BitmapSingleton.getInstance();
		// New names for each context; the bitmaps outlive it in BitmapSingleton, so only the
		// upload repeats.
		GLES20.glGenTextures(textures.length, textures, 0);
		for (int i = 0; i < textures.length; i++) {
			if (bitmaps.getBitmap(i) == null) {
				// joinLeaves builds slot 1, so its PICTURES entry of 0 is never decoded.
				bitmaps.setBitmap(i == 1 ? joinLeaves() : decode(PICTURES[i]), i);
			}
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			// Horizontal repeat lets the sky wrap as skyOffset shifts it.
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmaps.getBitmap(i), 0);
		}
	}

	private Bitmap joinLeaves() {
		Bitmap first = decode(LEAF_PICTURES[0]);
		int width = first.getWidth();
		int height = first.getHeight();
		// Eight cells wide for seven pictures, so cells line up with the eighths onDrawFrame
		// reads. Each picture is scaled into a cell the size of the first.
		Bitmap joined = Bitmap.createBitmap(width * 8, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(joined);
		for (int i = 0; i < LEAF_PICTURES.length; i++) {
			canvas.drawBitmap(i == 0 ? first : decode(LEAF_PICTURES[i]), null, new Rect(i * width, 0, (i + 1) * width, height), null);
		}
		return joined;
	}

	private Bitmap decode(int drawableId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the resource's pixel size, with no scaling for screen density.
		options.inScaled = false;
		return BitmapFactory.decodeResource(context.getResources(), drawableId, options);
	}
}
