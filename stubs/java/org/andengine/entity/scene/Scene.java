package org.andengine.entity.scene;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

/**
 * A child scene takes every touch and update after this one's own update; back() leaves it.
 * Otherwise the touch areas that contain the point, newest first, go to the area listener until
 * one returns true, and then the scene touch listener gets the touch.
 */
public class Scene extends Entity {

	private final List<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
	private IOnAreaTouchListener mOnAreaTouchListener;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private IBackground mBackground;
	private Scene mChildScene, mParentScene;

	public Scene() {
		super(0, 0);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		final Scene childScene = mChildScene;
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = mChildScene;
		if (childScene != null) {
			return childScene.onSceneTouchEvent(pSceneTouchEvent);
		}
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		if (mOnAreaTouchListener != null) {
			final List<ITouchArea> touchAreas = new ArrayList<ITouchArea>(mTouchAreas);
			Collections.reverse(touchAreas);
			for (ITouchArea touchArea : touchAreas) {
				if (touchArea.contains(x, y)) {
					final float[] local = touchArea.convertSceneToLocalCoordinates(x, y);
					if (mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, touchArea, local[0], local[1])) {
						return true;
					}
				}
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		mTouchAreas.clear();
	}

	public void setOnAreaTouchListener(final IOnAreaTouchListener pOnAreaTouchListener) {
		mOnAreaTouchListener = pOnAreaTouchListener;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setBackground(final IBackground pBackground) {
		mBackground = pBackground;
	}

	public void setChildScene(final Scene pChildScene) {
		pChildScene.mParentScene = this;
		mChildScene = pChildScene;
	}

	public boolean hasChildScene() {
		return mChildScene != null;
	}

	public Scene getChildScene() {
		return mChildScene;
	}

	public void back() {
		mChildScene = null;
		if (mParentScene != null) {
			mParentScene.mChildScene = null;
			mParentScene = null;
		}
	}
}
