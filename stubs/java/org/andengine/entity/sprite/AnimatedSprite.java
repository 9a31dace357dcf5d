package org.andengine.entity.sprite;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Takes one tile's size. An animation steps through its frames by their durations on each engine
 * tick, loops or stops, and tells its listener at start, frame change, loop end and finish.
 */
public class AnimatedSprite extends Sprite {

	private final int mTileCount;
	private int mCurrentTileIndex;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private boolean mLoop, mAnimationRunning, mAnimationStarted;
	private IAnimationListener mAnimationListener;
	private float mFrameElapsed;
	private int mFrame;
	private int mAnimationNumber;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		animate(pFrameDurationEach, pLoop, null);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		final long[] frameDurations = new long[mTileCount];
		Arrays.fill(frameDurations, pFrameDurationEach);
		animate(frameDurations, 0, mTileCount - 1, pLoop, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop, null);
	}

	public synchronized void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop,
			final IAnimationListener pAnimationListener) {
		// Arrays.copyOf pads a short durations array with zeros or cuts a long one, and a zero
		// duration holds that frame for good, since the loop below advances only past positive
		// durations; AndEngine instead rejects durations that do not match the frame count.
		mFrameDurations = Arrays.copyOf(pFrameDurations, pLastTileIndex - pFirstTileIndex + 1);
		mFirstTileIndex = pFirstTileIndex;
		mLoop = pLoop;
		mAnimationListener = pAnimationListener;
		mFrame = 0;
		mFrameElapsed = 0;
		mCurrentTileIndex = pFirstTileIndex;
		mAnimationStarted = false;
		mAnimationRunning = true;
		mAnimationNumber++;
	}

	public synchronized void stopAnimation() {
		mAnimationRunning = false;
	}

	/**
	 * Unlike AndEngine's sprite, which calls super.onManagedUpdate first, this stub never calls
	 * it, so the base update is skipped on every tick.
	 */
	@Override
	protected synchronized void onManagedUpdate(final float pSecondsElapsed) {
		if (!mAnimationRunning) {
			return;
		}
		final IAnimationListener listener = mAnimationListener;
		final int animationNumber = mAnimationNumber;
		if (!mAnimationStarted) {
			mAnimationStarted = true;
			if (listener != null) {
				listener.onAnimationStarted(this, mLoop ? -1 : 0);
			}
		}
		mFrameElapsed += pSecondsElapsed * 1000;
		// A listener may start another animation or stop this one: the loop then ends.
		while (mAnimationRunning && animationNumber == mAnimationNumber && mFrameDurations[mFrame] > 0
				&& mFrameElapsed >= mFrameDurations[mFrame]) {
			mFrameElapsed -= mFrameDurations[mFrame];
			final int oldTileIndex = mCurrentTileIndex;
			if (mFrame == mFrameDurations.length - 1) {
				if (!mLoop) {
					mAnimationRunning = false;
					if (listener != null) {
						listener.onAnimationFinished(this);
					}
					return;
				}
				mFrame = 0;
				if (listener != null) {
					listener.onAnimationLoopFinished(this, -1, -1);
				}
			} else {
				mFrame++;
			}
			mCurrentTileIndex = mFirstTileIndex + mFrame;
			if (listener != null && animationNumber == mAnimationNumber) {
				listener.onAnimationFrameChanged(this, oldTileIndex, mCurrentTileIndex);
			}
		}
	}

	public interface IAnimationListener {

		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
