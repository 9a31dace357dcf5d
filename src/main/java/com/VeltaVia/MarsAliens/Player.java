/*
 * Tracks the player's state during a stage (hits taken, kills, shots fired and how early each kill
 * came) and shows it as four heart sprites and a blood splash on the given scene. The static
 * texture regions, vibrator and scream sound are shared by all instances and must be assigned
 * before the constructor runs, because it builds sprites from them. attackOnPlayer raises the hit
 * count, runs bloodAnimation, turns the matching heart red through setPower and swapHearts, then
 * vibrates and screams when the Globals flags allow. calculateSpeed, setNumOfKills and
 * setTotalFires feed getSpeed and getAccuracy.
 */
package com.VeltaVia.MarsAliens;

import android.os.Handler;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.Arrays;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Player{
	
	//Fields
	private int mNumOfAttacksOnPlayer = 0;
	/**
	 * Four hits allowed, one per heart sprite; setPower only reacts to counts 1 through 4.
	 */
	private int mMaxNumOfAttacksOnPlayer = 4;
	private int mNumOfKills = 0;
	private int mFiresTotal = 0;
	private int mFiresMissed = 0;
	private AnimatedSprite mSprtPlayerBlood;
	private Scene mScene;
	private Sprite mSprtHeart1, mSprtHeart2, mSprtHeart3, mSprtHeart4;
	public static TextureRegion mTRHeartRed, mTRHeartGreen;
	/**
	 * Each entry is the percentage of an animal's path still left when it was killed, added by
	 * calculateSpeed.
	 */
	private ArrayList <Float> mArrSpeedsToKillAnimals;
	private Handler mHandler;
	public static Vibrator mVibrator;
	public static Sound mSoundPlayerScream;
	public static TiledTextureRegion mTRPlayerBlood;

	public Player(Scene pScene, Handler pHandler) {
		mScene = pScene;
		mHandler = pHandler;
		
		//Heart Sprites
		mSprtHeart1 = new Sprite(0, 0, mTRHeartGreen, ResourceManager.mVertexBufferObjectManager);
		mSprtHeart2 = new Sprite(0, 0, mTRHeartGreen, ResourceManager.mVertexBufferObjectManager);
		mSprtHeart3 = new Sprite(0, 0, mTRHeartGreen, ResourceManager.mVertexBufferObjectManager);
		mSprtHeart4 = new Sprite(0, 0, mTRHeartGreen, ResourceManager.mVertexBufferObjectManager);
		
		//Initialize the ArrayList
		mArrSpeedsToKillAnimals = new ArrayList<Float>();
		
		//Blood sprite 
		mSprtPlayerBlood = new AnimatedSprite(0, 0, mTRPlayerBlood, ResourceManager.mVertexBufferObjectManager);
		// Hidden until the first hit; bloodAnimation makes it visible.
		mSprtPlayerBlood.setVisible(false);
		// The z-index only takes effect when the scene re-sorts its children, which bloodAnimation
		// does on each hit.
		mSprtPlayerBlood.setZIndex(7);
				
		mSprtHeart1.setSize(35, 30);
		mSprtHeart2.setSize(35, 30);
		mSprtHeart3.setSize(35, 30);
		mSprtHeart4.setSize(35, 30);
		mSprtHeart1.setPosition(10, 5);
		
		// Each heart sits right after the previous one, so with 35-wide hearts the x positions are
		// 10, 45, 80 and 115, all at y 5.
		mSprtHeart2.setPosition(mSprtHeart1.getX()+ mSprtHeart1.getWidth(), 5);
		mSprtHeart3.setPosition(mSprtHeart2.getX()+ mSprtHeart2.getWidth(), 5);
		mSprtHeart4.setPosition(mSprtHeart3.getX()+ mSprtHeart3.getWidth(), 5);
		
		mScene.attachChild(mSprtHeart1);
		mScene.attachChild(mSprtHeart2);
		mScene.attachChild(mSprtHeart3);
		mScene.attachChild(mSprtHeart4);
		mScene.attachChild(mSprtPlayerBlood);
		
	}
	
	/*
	 * A reference for the power. If there are 0 attacks on the player the power is full.
	 * When there are 4 attacks, the power is zero. 
	 */
	public void setPower(){
		// Hit number n reddens heart n, so hearts turn red left to right; a count of 0 or above 4
		// changes nothing.
		if(mNumOfAttacksOnPlayer == 1){
			swapHearts(mSprtHeart1, mTRHeartRed);
		}else if(mNumOfAttacksOnPlayer == 2){
			swapHearts(mSprtHeart2, mTRHeartRed);
		}else if(mNumOfAttacksOnPlayer == 3){
			swapHearts(mSprtHeart3, mTRHeartRed);
		}else if(mNumOfAttacksOnPlayer == 4){
			swapHearts(mSprtHeart4, mTRHeartRed);
		}
	}
	
	//Change the power indicator with TextureRegion.
	public void swapHearts(Sprite pSprite, TextureRegion pHeartTextureRegion){
		// The red heart is a new sprite at the old one's position and size; the mSprtHeart field
		// passed in still refers to the detached green sprite.
		Sprite mSprtNewHeart = new Sprite(pSprite.getX(), pSprite.getY(), pHeartTextureRegion, ResourceManager.mVertexBufferObjectManager);
		//set size
		mSprtNewHeart.setSize(35, 30);
		//attach the new heart object by detaching the old one
		mScene.detachChild(pSprite);
		mScene.attachChild(mSprtNewHeart);
	}
	
	//Attack on the player at the specified position.
	public void attackOnPlayer(float pXPos, float pYPos, String pAttackingAnimal){
		//Increase the number of attacks
		mNumOfAttacksOnPlayer++;
		//Blood Animation
		bloodAnimation(pXPos, pYPos, pAttackingAnimal);
		//Only execute until max num of attacks have reached.
		if(mNumOfAttacksOnPlayer <= mMaxNumOfAttacksOnPlayer){
			// The counter keeps rising past the maximum, so getPlayerPower can return more than
			// getPlayerMaxPower after further hits.
			setPower();
		}
		
		// Vibration and sound are each gated by their own global setting, so either can be off
		// independently.
		if(Globals.mFlagVibrationOnOff){
			//Vibrate the device
			mVibrator.vibrate(300);
		}
		if(Globals.mFlagSoundsOnOff){
			mSoundPlayerScream.play();
		}
	}

	//Blood animation. Play the blood splash image.
	public void bloodAnimation(float pXPos, float pYPos, String pAttackingAnimal){
		// The frame listener below grows the sprite on every frame, so the size is reset to 50x50
		// here; otherwise each hit would start from the previous hit's enlarged size.
		mSprtPlayerBlood.setSize(50, 50);
		// Re-sorting applies the z-index of 7 set in the constructor so the splash draws over
		// other children.
		mScene.sortChildren();
		//Check which scene is onscreen.
		if(Globals.mFlagCenterSceneVisible){
			// Placement depends on which view is visible and which alien attacked: the attacker
			// facing the visible view gets a splash at its own x near the bottom (y 550), the
			// others get a 500-high strip at an edge.
			if(pAttackingAnimal.equalsIgnoreCase(Alien.mAnimalName)){
				mSprtPlayerBlood.setPosition(pXPos, 550);
			}if(pAttackingAnimal.equalsIgnoreCase(AlienDaddu.mAnimalName)){
				mSprtPlayerBlood.setPosition(Globals.CAMERA_WIDTH, 100);
				mSprtPlayerBlood.setHeight(500);
			}if(pAttackingAnimal.equalsIgnoreCase(AlienNinja.mAnimalName)){
				mSprtPlayerBlood.setPosition(0, 100);
				mSprtPlayerBlood.setHeight(500);
			}
		}else if(Globals.mFlagRightSceneVisible){
			if(pAttackingAnimal.equalsIgnoreCase(AlienDaddu.mAnimalName)){
				// Shifts the attacker's x left by one camera width; the left view below shifts it
				// right by one camera width instead.
				mSprtPlayerBlood.setPosition(pXPos-Globals.CAMERA_WIDTH, 550);
			}if(pAttackingAnimal.equalsIgnoreCase(Alien.mAnimalName)){
				mSprtPlayerBlood.setPosition(0, 100);
				mSprtPlayerBlood.setHeight(500);
			}if(pAttackingAnimal.equalsIgnoreCase(AlienNinja.mAnimalName)){
				mSprtPlayerBlood.setPosition(0, 100);
				mSprtPlayerBlood.setHeight(500);
			}
		}else if(Globals.mFlagLeftSceneVisible){
			if(pAttackingAnimal.equalsIgnoreCase(AlienNinja.mAnimalName)){
				mSprtPlayerBlood.setPosition(Globals.CAMERA_WIDTH+pXPos, 550);
			}if(pAttackingAnimal.equalsIgnoreCase(Alien.mAnimalName)){
				mSprtPlayerBlood.setPosition(Globals.CAMERA_WIDTH, 100);
				mSprtPlayerBlood.setHeight(500);
			}if(pAttackingAnimal.equalsIgnoreCase(AlienDaddu.mAnimalName)){
				mSprtPlayerBlood.setPosition(Globals.CAMERA_WIDTH, 100);
				mSprtPlayerBlood.setHeight(500);
			}
		}
		mSprtPlayerBlood.setVisible(true);
			
		//Set the duration of the frames.
		long frameDurationBloodIn [] = new long[6];
		// Six frames (0 to 5) at 30 ms each play once, about 180 ms for the splash to appear.
		Arrays.fill(frameDurationBloodIn, 30l);
		mSprtPlayerBlood.animate(frameDurationBloodIn, 0, 5, false, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
			}

			@Override
			public void onAnimationLoopFinished(
					AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
					int pInitialLoopCount) {
			}

			// On each frame change the splash widens by 100 and moves 60 left; for the attacker
			// facing the view it also grows 50 taller and moves 50 up. Example: 50x50 at (x, 550)
			// becomes 150x100 at (x-60, 500) after the first change.
			@Override
			public void onAnimationFrameChanged(
					AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
					int pNewFrameIndex) {
				//updates to the size of the blood image
				if(Globals.mFlagCenterSceneVisible){
					if(pAttackingAnimal.equalsIgnoreCase(Alien.mAnimalName)){
						mSprtPlayerBlood.setSize(mSprtPlayerBlood.getWidth()+100, mSprtPlayerBlood.getHeight()+50);
						mSprtPlayerBlood.setPosition(mSprtPlayerBlood.getX()-60, mSprtPlayerBlood.getY()-50);
					}else if(pAttackingAnimal.equalsIgnoreCase(AlienDaddu.mAnimalName) ||
							 pAttackingAnimal.equalsIgnoreCase(AlienNinja.mAnimalName)){
						mSprtPlayerBlood.setSize(mSprtPlayerBlood.getWidth()+100, mSprtPlayerBlood.getHeight());
						mSprtPlayerBlood.setPosition(mSprtPlayerBlood.getX()-60, mSprtPlayerBlood.getY());
					}
				}else if(Globals.mFlagRightSceneVisible){
					if(pAttackingAnimal.equalsIgnoreCase(AlienDaddu.mAnimalName)){
						mSprtPlayerBlood.setSize(mSprtPlayerBlood.getWidth()+100, mSprtPlayerBlood.getHeight()+50);
						mSprtPlayerBlood.setPosition(mSprtPlayerBlood.getX()-60, mSprtPlayerBlood.getY()-50);
					}else if(pAttackingAnimal.equalsIgnoreCase(Alien.mAnimalName) ||
							 pAttackingAnimal.equalsIgnoreCase(AlienNinja.mAnimalName)){
						mSprtPlayerBlood.setSize(mSprtPlayerBlood.getWidth()+100, mSprtPlayerBlood.getHeight());
						mSprtPlayerBlood.setPosition(mSprtPlayerBlood.getX()-60, mSprtPlayerBlood.getY());
					}
				}else if(Globals.mFlagLeftSceneVisible){
					if(pAttackingAnimal.equalsIgnoreCase(AlienNinja.mAnimalName)){
						mSprtPlayerBlood.setSize(mSprtPlayerBlood.getWidth()+100, mSprtPlayerBlood.getHeight()+50);
						mSprtPlayerBlood.setPosition(mSprtPlayerBlood.getX()-60, mSprtPlayerBlood.getY()-50);
					}else if(pAttackingAnimal.equalsIgnoreCase(AlienDaddu.mAnimalName) ||
							 pAttackingAnimal.equalsIgnoreCase(Alien.mAnimalName)){
						mSprtPlayerBlood.setSize(mSprtPlayerBlood.getWidth()+100, mSprtPlayerBlood.getHeight());
						mSprtPlayerBlood.setPosition(mSprtPlayerBlood.getX()-60, mSprtPlayerBlood.getY());
					}
				}
			}	
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				// After the opening frames end, the Handler waits 500 ms before playing the
				// closing frames.
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						//Set the duration of the frames.
						long frameDurationBloodOut[] = new long[8];
						Arrays.fill(frameDurationBloodOut, 100l);
						// Frames 6 to 13 are eight frames, matching the eight 100 ms durations, so
						// the fade-out takes about 800 ms and plays once with no listener.
						mSprtPlayerBlood.animate(frameDurationBloodOut, 6, 13, false);
					}
				}, 500);
			}
		});
		
	}
	
	//Getters
	//Return max num of attacks allowed on the player
	public int getPlayerMaxPower(){
		return mMaxNumOfAttacksOnPlayer;
	}

	//Return the number of attacks received
	public int getPlayerPower(){
		// Counts hits taken rather than power left, so 0 means full health.
		return mNumOfAttacksOnPlayer;
	}
	
	//Sound controls
	public void stopSound(){
		// The scream sound is static, so these calls affect the sound shared by every Player.
		mSoundPlayerScream.stop();
	}
	public void pauseSound(){
		mSoundPlayerScream.pause();
	}
	public void resumeSound(){
		mSoundPlayerScream.resume();
	}
	
	public void calculateSpeed(int pTotalDistanceOfAnimal, int pDistanceCoveredByAnimal){
		//Calculate the speed. 
		int remainingDistance = pTotalDistanceOfAnimal - pDistanceCoveredByAnimal;
		// Example: total 800, covered 200 leaves 600, so speed is 75.0; a higher value means the
		// animal was killed earlier on its path. A total of 0 gives a non-finite float.
		float speed = ((float)remainingDistance/pTotalDistanceOfAnimal)*100;
		//Add the speed to the ArrayList
		mArrSpeedsToKillAnimals.add(speed);
	}
	public void setNumOfKills(){
		// Each call adds exactly one kill; getAccuracy divides this by the shots counted in
		// setTotalFires.
		mNumOfKills++;
	}
	public int getNumOfKills(){
		return mNumOfKills;
	}
	public void setTotalFires(){
		// One call per shot fired; this is the divisor in getAccuracy.
		mFiresTotal++;
	}
	public void setMissedFires(){
		mFiresMissed++;
	}
	
	public float getSpeed(){
		// Plain mean of all recorded speeds, e.g. 75 and 25 give 50; with no kills recorded the
		// division is 0/0 and yields NaN.
		float speedSum = 0;
		for(int i = 0;i<mArrSpeedsToKillAnimals.size();i++){
			speedSum = speedSum + mArrSpeedsToKillAnimals.get(i);
		}
		//Calculate the average and return it.
		return speedSum/mArrSpeedsToKillAnimals.size();
	}
	
	public float getAccuracy(){
		// Kills as a percentage of shots, e.g. 3 kills from 4 shots gives 75.0; the float cast
		// avoids integer division, and with no shots fired the result is NaN or infinity.
		return ((float) mNumOfKills/mFiresTotal)*100;
	}
	
}
