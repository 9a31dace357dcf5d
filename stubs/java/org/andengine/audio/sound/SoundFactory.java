package org.andengine.audio.sound;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import android.content.Context;

import java.io.IOException;

import org.andengine.audio.AudioAssets;

public class SoundFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		AudioAssets.open(pContext, sAssetBasePath + pAssetPath);
		return new Sound();
	}
}
