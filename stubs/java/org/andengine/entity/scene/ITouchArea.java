package org.andengine.entity.scene;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

public interface ITouchArea {

	boolean contains(float pX, float pY);

	float[] convertSceneToLocalCoordinates(float pX, float pY);
}
