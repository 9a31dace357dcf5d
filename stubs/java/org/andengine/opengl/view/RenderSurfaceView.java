package org.andengine.opengl.view;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import android.content.Context;
import android.view.View;

import org.andengine.engine.Engine;

/** A plain View, no GL: it hands its touches to the engine. */
public class RenderSurfaceView extends View {

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener) {
		setOnTouchListener(pEngine);
	}
}
