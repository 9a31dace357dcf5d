package org.andengine.opengl.texture.atlas.buildable.builder;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

public interface ITextureAtlasBuilder<S, A> {

	class TextureAtlasBuilderException extends Exception {

		private static final long serialVersionUID = 1L;
	}
}
