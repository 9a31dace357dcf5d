package org.andengine.engine.handler;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);

	void reset();
}
