package org.andengine.audio;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

public class BaseAudioEntity {

	private enum State { STOPPED, PLAYING, PAUSED, RELEASED }

	private State mState = State.STOPPED;
	private boolean mLooping;

	public void play() {
		mState = State.PLAYING;
	}

	public void pause() {
		if (mState == State.PLAYING) {
			mState = State.PAUSED;
		}
	}

	public void resume() {
		if (mState == State.PAUSED) {
			mState = State.PLAYING;
		}
	}

	public void stop() {
		if (mState != State.RELEASED) {
			mState = State.STOPPED;
		}
	}

	public void release() {
		mState = State.RELEASED;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}

	public boolean isPlaying() {
		return mState == State.PLAYING;
	}
}
