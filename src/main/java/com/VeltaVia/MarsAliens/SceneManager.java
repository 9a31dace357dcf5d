package com.VeltaVia.MarsAliens;

import android.os.Handler;
import android.os.Vibrator;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;

/**
 * Keeps the activity, handler, vibrator and first-screen scene so a stage can be built with them.
 */
public class SceneManager {
	
	//Class fields
	private FirstScreen mBaseGameActivity;
	private Scene mFirstScreenScene;//The scene of the 1st screen
	private Engine mEngine;
	private Vibrator mObjVibrator;
	private Handler mObjHandler;
	Stage_1 mSceneStage_1;
	
	/*
	 * Constructor to pass the values from other class
	 */
	public SceneManager(FirstScreen pBaseGameActivity,	Handler pHandler,
			Vibrator pVibrator, Scene pFirstScreenScene) {
		this.mBaseGameActivity = pBaseGameActivity;
		this.mObjHandler = pHandler;
		this.mObjVibrator = pVibrator;
		this.mFirstScreenScene = pFirstScreenScene;
	}
	
	/*
	 * Performs loading the objects of the stage_1 scene
	 * from Stage_1.java
	 */
	public void setStage1Scene(int pLevel) {
		// Each call builds a new Stage_1 for the level and replaces the previous reference.
		mSceneStage_1 = new Stage_1(mBaseGameActivity, mObjHandler,
				mObjVibrator, mFirstScreenScene,	this, pLevel);
	}
	
	
}
