package org.andengine.opengl.font;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

public class FontManager {

	public synchronized void loadFonts(final Font... pFonts) {
		for (Font font : pFonts) {
			font.load();
		}
	}
}
