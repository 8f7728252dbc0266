/*
 * Builds the wallpaper renderer, passing 1 when the paidOrFree string resource equals "free" and 2
 * for any other value.
 */
package info.draroto.lwfallup.source;

import android.opengl.GLSurfaceView;
import info.draroto.lwfalllookup_free.R;

public class Custom1WallpaperService extends OpenGLES2WallpaperService {

	@Override
	GLSurfaceView.Renderer getNewRenderer() {
		int pOrF = 0;
		String paidOrFree = (String) getResources().getText(R.string.paidOrFree);
		if (paidOrFree.equals("free")) {
			pOrF = 1;
		} else {
			pOrF = 2;
		}

		return new Custom1Renderer(this, pOrF);
	}

}
