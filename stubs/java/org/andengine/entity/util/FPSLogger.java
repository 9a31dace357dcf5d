package org.andengine.entity.util;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import org.andengine.engine.handler.IUpdateHandler;

/** Counts the frames; the real one logs their rate. */
public class FPSLogger implements IUpdateHandler {

	private int mFrames;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		mFrames++;
	}

	@Override
	public void reset() {
		mFrames = 0;
	}
}
