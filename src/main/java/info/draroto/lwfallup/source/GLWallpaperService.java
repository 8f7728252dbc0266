/*
 * Base for wallpaper services whose engines draw with OpenGL ES through a GLSurfaceView bound to
 * the wallpaper's surface. A subclass engine calls setEGLContextClientVersion and then
 * setRenderer, the order GLSurfaceView requires. Visibility then pauses and resumes the GL thread,
 * and onDestroy stops it.
 */
package info.draroto.lwfallup.source;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class GLWallpaperService extends WallpaperService {

	public class GLEngine extends Engine {

		//a GLSurfaceView that draws on the wallpaper's own surface
		class WallpaperGLSurfaceView extends GLSurfaceView {
			WallpaperGLSurfaceView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				// EGL draws on the wallpaper surface rather than on a view's own.
				return getSurfaceHolder();
			}

			public void onDestroy() {
				// The view never joins a window, so the detach step is called directly.
				super.onDetachedFromWindow();
			}
		}

		private WallpaperGLSurfaceView glSurfaceView;
		private boolean rendererHasBeenSet = false;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// Waits until a renderer is set, since setRenderer starts the GL thread that pause and
			// resume act on.
			if (rendererHasBeenSet) {
				if (visible) {
					glSurfaceView.onResume();
				} else {
					glSurfaceView.onPause();
				}
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			glSurfaceView.onDestroy();
		}

		protected void setRenderer(GLSurfaceView.Renderer renderer) {
			glSurfaceView.setRenderer(renderer);
			rendererHasBeenSet = true;
		}

		protected void setEGLContextClientVersion(int version) {
			glSurfaceView.setEGLContextClientVersion(version);
		}
	}
}
