package org.andengine.opengl.texture;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import java.util.HashSet;
import java.util.Set;

/** Keeps the set of loaded textures. */
public class TextureManager {

	private final Set<ITexture> mLoadedTextures = new HashSet<ITexture>();

	public synchronized boolean loadTexture(final ITexture pTexture) {
		return mLoadedTextures.add(pTexture);
	}

	public synchronized boolean unloadTexture(final ITexture pTexture) {
		return mLoadedTextures.remove(pTexture);
	}
}
