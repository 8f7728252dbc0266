/*
 * Robolectric tests that start Custom1WallpaperService's engine as the system does and inspect its
 * GLSurfaceView by reflection. The device's OpenGL ES version is set through the shadow
 * ActivityManager. An ES 2 device gets client version 2 and a free renderer; an ES 1.1 device gets
 * none. Visibility changes and destruction run in both cases.
 */
package info.draroto.lwfallup.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Custom1WallpaperServiceTest {

	//starts the wallpaper as the system does, on a device with the given OpenGL ES version
	static GLWallpaperService.GLEngine startEngine(int glEsVersion) {
		Custom1WallpaperService service = Robolectric.buildService(Custom1WallpaperService.class).create().get();
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = glEsVersion;
		// Set before onCreateEngine, so the engine sees this version when it decides on a
		// renderer.
		shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		return engine;
	}

	static GLSurfaceView surfaceView(GLWallpaperService.GLEngine engine) {
		return ReflectionHelpers.getField(engine, "glSurfaceView");
	}

	@Test
	public void startsTheFreeRendererOnAnEs2Device() {
		GLWallpaperService.GLEngine engine = startEngine(0x20000);
		GLSurfaceView view = surfaceView(engine);
		assertEquals(2, (int) ReflectionHelpers.<Integer>getField(view, "mEGLContextClientVersion"));
		Custom1Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
		assertEquals(1, renderer.paidOrFree);
		// The view draws on the engine's own surface holder.
		assertSame(engine.getSurfaceHolder(), view.getHolder());
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		engine.onDestroy();
	}

	@Test
	public void setsNoRendererWithoutEs2() {
		// 0x10001 is ES 1.1.
		GLWallpaperService.GLEngine engine = startEngine(0x10001);
		assertNull(ReflectionHelpers.getField(surfaceView(engine), "mRenderer"));
		engine.onVisibilityChanged(true);
		engine.onDestroy();
	}
}
