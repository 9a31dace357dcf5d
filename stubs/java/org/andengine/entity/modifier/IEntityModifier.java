package org.andengine.entity.modifier;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import org.andengine.entity.IEntity;

public interface IEntityModifier {

	void onUpdate(float pSecondsElapsed, IEntity pEntity);

	boolean isFinished();
}
