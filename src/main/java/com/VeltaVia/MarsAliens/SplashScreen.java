/*
 * Shows a full-screen splash image in a fixed-landscape AndEngine activity, then opens FirstScreen
 * after two seconds and finishes itself. The engine calls onCreateEngineOptions, onCreateResources
 * and onCreateScene in that order. The camera is sized from the Globals values, the region loaded
 * in onCreateResources backs the sprite made in onCreateScene, and that scene starts a background
 * thread that waits and then switches activity.
 */
package com.VeltaVia.MarsAliens;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Display;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;

public class SplashScreen extends SimpleBaseGameActivity implements IOnSceneTouchListener {

	/**
	 * Set in onCreateResources and read in onCreateScene, so it must be loaded before the scene is
	 * built.
	 */
	private TextureRegion mTRSplash;
	private Sprite mSprtSplash;
	private Camera mCamera;
	private CountDownTimer mTimerCountDown;
	

	@Override
	public EngineOptions onCreateEngineOptions() {
		// RatioResolutionPolicy scales the view to fit the device while keeping this camera's
		// width-to-height ratio.
		this.mCamera = new Camera(0, 0, Globals.CAMERA_WIDTH,
				Globals.CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(
						Globals.CAMERA_WIDTH, Globals.CAMERA_HEIGHT),
				mCamera);

		// Sound support has to be requested here, before the engine starts, for any Sound to be
		// created later.
		engineOptions.getAudioOptions().setNeedsSound(true);

		return engineOptions;
	}
	
	 /**
	  * Makes the Globals camera match the screen's aspect ratio by growing one side and keeping
	  * the other. It only has an effect if it is called before onCreateEngineOptions reads those
	  * values. For example, a 1280x720 screen (ratio 1.78) with an 800x480 camera (ratio 1.67)
	  * takes the first branch, so the width becomes 480 * 1.78 = 853.
	  */
	 public void adjustCameraSize()
	    {
	            //Get the Display
	           Display display = getWindowManager().getDefaultDisplay();
	            
	            //Read width and height of the screen
	            int screenWidth = display.getWidth();
	            int screenHeight = display.getHeight();
	            //Do the Ratio for Camera and Device
	            float deviceScreenRatio = (float)screenWidth/screenHeight;
	            float mCameraRatio = (float)Globals.CAMERA_WIDTH/Globals.CAMERA_HEIGHT;
	           
	            //compare the 2 ratios
	            if (deviceScreenRatio >= mCameraRatio)
	            {
	                    //Resize Camera Width based on Height
	                    Globals.CAMERA_WIDTH = (int) (Globals.CAMERA_HEIGHT * deviceScreenRatio);
	            }
	            else
	            {
	                    //Resize Camera Height based on Width
	                    Globals.CAMERA_HEIGHT = (int) (Globals.CAMERA_WIDTH / deviceScreenRatio);
	            }
	    }

	@Override
	protected void onCreateResources() {
		// Texture atlas holding the splash image
		BuildableBitmapTextureAtlas mSplashTextureAtlas = new BuildableBitmapTextureAtlas(
				this.getTextureManager(), 2048, 1210, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The region only gets its place in the atlas when build runs; the atlas is 2048x1210, so
		// the image must fit inside it.
		mTRSplash = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mSplashTextureAtlas, this, "gfx/Start2.png");

		try {
			// build packs the sources into the atlas and must come before load, which uploads the
			// texture.
			mSplashTextureAtlas
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 0, 1));
			mSplashTextureAtlas.load();
		} 
		catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) 
		{
			// A packing failure is only logged; the activity carries on.
			Debug.e(e);
		}
		
	}


	@Override
	protected Scene onCreateScene() {
		Scene mScene = new Scene();

		mSprtSplash = new Sprite(0, 0, this.mTRSplash,
				this.getVertexBufferObjectManager());
		// Stretches the image to fill the camera whatever its own aspect ratio is.
		mSprtSplash.setSize(Globals.CAMERA_WIDTH, Globals.CAMERA_HEIGHT);

		mScene.attachChild(mSprtSplash);
		mScene.setOnSceneTouchListener(this);

		// Switch to the next screen after a delay
	   
	   new Thread(new newScreen()).start();

		// The scene is returned while the thread sleeps, so the splash is drawn during the wait.
		return mScene;
	}
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN )
		{
			Intent intent = new Intent(SplashScreen.this, FirstScreen.class);
			}
		// Returning false reports the touch as not handled.
		return false;
	}
	/**
	 * Runnable that opens the next screen after a delay
	 */
	class newScreen implements Runnable
	{

		@Override
		public void run() {
			try
			{
			    // While the thread sleeps, the engine keeps drawing the splash scene.
			    Thread.sleep(2000);    // This is the milliseconds until next screen shows.
			    Intent mIntent =new Intent(SplashScreen.this,FirstScreen.class);
			    SplashScreen.this.startActivity(mIntent);
			    SplashScreen.this.finish(); // We don't want to come back to this screen again
			}
			catch (InterruptedException e)
			{
			    // If the sleep is interrupted, only the trace is printed; the next screen is not
			    // started and this one is not finished.
			    e.printStackTrace();
			}
		}
		
	}

}
