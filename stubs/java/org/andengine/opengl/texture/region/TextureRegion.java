package org.andengine.opengl.texture.region;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

public class TextureRegion implements ITextureRegion {

	private final String mAssetPath;
	private final float mWidth, mHeight;

	public TextureRegion(final String pAssetPath, final float pWidth, final float pHeight) {
		mAssetPath = pAssetPath;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}

	@Override
	public String toString() {
		return mAssetPath;
	}
}
