package org.andengine.audio;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Opens an audio asset to check that it is there, as the real factories do when they load it. */
public class AudioAssets {

	public static void open(final Context pContext, final String pPath) throws IOException {
		final InputStream in = pContext.getAssets().open(pPath);
		in.close();
	}
}
