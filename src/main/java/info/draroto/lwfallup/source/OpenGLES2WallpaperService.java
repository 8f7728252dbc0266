/*
 * Creates a wallpaper engine that renders with OpenGL ES 2.0 when the device supports it.
 * Subclasses supply the renderer through getNewRenderer, which is called once in each engine's
 * onCreate.
 */
package info.draroto.lwfallup.source;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class OpenGLES2WallpaperService extends GLWallpaperService {
	
	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new OpenGLES2Engine();
	}

	class OpenGLES2Engine extends GLWallpaperService.GLEngine {
		@Override 
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			final ActivityManager activityManager =
					(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
			// only set up rendering when the device supports OpenGL ES 2.0
			final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
			if (supportsEs2) {
				setEGLContextClientVersion(2);
				setRenderer(getNewRenderer());
			}
		}
	}

	abstract GLSurfaceView.Renderer getNewRenderer();
}
