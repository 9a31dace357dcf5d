package org.andengine.opengl.texture.region;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

/** Its width and height are one tile's. */
public interface ITiledTextureRegion extends ITextureRegion {

	int getTileCount();
}
