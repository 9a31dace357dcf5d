package org.andengine.opengl.font;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import android.graphics.Paint;
import android.graphics.Typeface;

/** Keeps the typeface, size and colour; measures text with a Paint. */
public class Font implements IFont {

	private final Paint mPaint = new Paint();
	private final int mColor;
	private boolean mLoaded;

	public Font(final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mColor = pColor;
	}

	public void load() {
		mLoaded = true;
	}

	@Override
	public float measureText(final String pText) {
		return mPaint.measureText(pText);
	}

	@Override
	public float getLineHeight() {
		return mPaint.getTextSize();
	}
}
