package org.andengine.entity.modifier;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/** Scales its entity linearly from one value to the other over its duration. */
public class ScaleModifier implements IEntityModifier {

	private final float mDuration, mFromScale, mToScale;
	private float mElapsed;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		mDuration = pDuration;
		mFromScale = pFromScale;
		mToScale = pToScale;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		mElapsed = Math.min(mDuration, mElapsed + pSecondsElapsed);
		final float share = mDuration > 0 ? mElapsed / mDuration : 1;
		((Entity) pEntity).setScale(mFromScale + (mToScale - mFromScale) * share);
	}

	@Override
	public boolean isFinished() {
		return mElapsed >= mDuration;
	}
}
