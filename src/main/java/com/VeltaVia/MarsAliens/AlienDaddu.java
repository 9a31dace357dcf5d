/*
 * Defines an enemy drawn at scale 1.5 that, through attackOnAnimal, dies on the second hit. Its
 * remaining power is shown as a green bar that a red bar fills as damage lands. setPower subtracts
 * the loss, grows the red bar by the matching fraction and plays the fire-hit animation. When
 * power reaches exactly zero, setPower instead plays the death animation, calls killAndReappear
 * and optionally plays the kill sound. Unlike Alien, it does not add to the player's kill count.
 * reSetPower refills power and clears the red bar, and the static textures must be set before the
 * default constructor is used.
 */
package com.VeltaVia.MarsAliens;

import android.os.Handler;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * An AlienDaddu enemy with a power bar that loses power on each attack.
 * */

public class AlienDaddu extends Bugs_Class{

	/**
	 * Creates an AlienDaddu with the default textures and attaches its power bar
	 * */
	public AlienDaddu(	Scene pScene, 
								Player pPlayer, 
								ScoreController pObjScoreController,
								Handler pHandler,
								int pTimePerFrame,
								int pTimeToCompletePath,
								boolean pInCenterScene,
								boolean pInRightScene, 
								boolean pInLeftScene,
								int pDelayInReappear
								){
		
		// The static textures and name are the only values Java allows here before the object
		// exists; 1.5f is the scale factor handed to the base class.
		super(pScene, 
					pPlayer, 
					pObjScoreController, 
					pHandler, 
					pTimePerFrame, 
					pTimeToCompletePath, 
					pInCenterScene, 
					pInRightScene, 
					pInLeftScene,
					pDelayInReappear,
					AlienDaddu.mTRRun,
					AlienDaddu.mTRFireHit,
					AlienDaddu.mTRDeath,
					AlienDaddu.mTRAttack,
                    mAnimalName,
                    1.5f
					);

		
		mHandler			= pHandler;
		mSprtPowerGreen = new Sprite(0, 
				0, 
				ResourceManager.mTRPowerGreen, 
				ResourceManager.mVertexBufferObjectManager);
		mSprtPowerGreen.setSize(30, 5);
		// The bar is centred on the width returned at this point; for example, a width of 60 gives
		// x = 30 - 15 = 15.
		mSprtPowerGreen.setX( (super.getWidth() / 2) - (mSprtPowerGreen.getWidth() / 2) );
		
		mSprtPowerRed = new Sprite(0, 
				0, 
				ResourceManager.mTRPowerRed, 
				ResourceManager.mVertexBufferObjectManager);
		// The red bar starts empty at the green bar's x and is attached second so it draws on top.
		mSprtPowerRed.setSize(0, 5);
		mSprtPowerRed.setX( mSprtPowerGreen.getX()	);
		
		super.attachChild(mSprtPowerGreen);
		super.attachChild(mSprtPowerRed);
	}

	/**
	 * Creates an AlienDaddu with the given textures, name and scale
	 * */
    public AlienDaddu(	Scene pScene,
                    Player pPlayer,
                    ScoreController pObjScoreController,
                    Handler pHandler,
                    int pTimePerFrame,
                    int pTimeToCompletePath,
                    boolean pInCenterScene,
                    boolean pInRightScene,
                    boolean pInLeftScene,
                    int pDelayInReappear,
                    ITiledTextureRegion pTRAlienRun,
                    ITiledTextureRegion pTRAlienFireHit,
                    ITiledTextureRegion pTRAlienDeath,
                    ITiledTextureRegion pTRAlienAttack,
                    String pAnimalName,
                    float pScaleFactor
    ){

        // This constructor creates no power bar and leaves mHandler unset, so the bar sprites are
        // null for objects built through it.
        super(  pScene,
                pPlayer,
                pObjScoreController,
                pHandler,
                pTimePerFrame,
                pTimeToCompletePath,
                pInCenterScene,
                pInRightScene,
                pInLeftScene,
                pDelayInReappear,
                pTRAlienRun,
                pTRAlienFireHit,
                pTRAlienDeath,
                pTRAlienAttack,
                pAnimalName,
                pScaleFactor
        );
    }



    public static String mAnimalName = "AlienDaddu";

	// Textures for the run, fire hit, death and attack animations
	public static ITiledTextureRegion mTRRun;
	public static ITiledTextureRegion mTRFireHit;
	public static ITiledTextureRegion mTRDeath;
	public static ITiledTextureRegion mTRAttack;
	
	static boolean[] mArrPathOccupied;

	public static Sound mSoundAlienDadduKill;

	/**
	 * Loss 50 against MAX_POWER 100 means two attacks from full power reach exactly zero.
	 */
	private final int MAX_POWER = 100;
	private int mPower = 100;
	private int mPowerLossPerAttack = 50;
	private Handler mHandler;
	private Sprite mSprtPowerGreen;
	private Sprite mSprtPowerRed;

	@Override
	public void attackOnAnimal(){
		setPower(mPowerLossPerAttack);
	}
	
	@Override
	public void setPower(int pPowerLossPerAttack){
		// With loss 50, powerFactor = 100 / 50 = 2, so each hit adds half of the 30-pixel green
		// width. The first hit gives power 50 and red width 15; the second gives power 0 and red
		// width 30. A loss that does not divide 100 evenly is truncated, for example 30 gives
		// factor 3, and a loss of 0 throws ArithmeticException.
		mPower -= pPowerLossPerAttack;
		int powerFactor = MAX_POWER / pPowerLossPerAttack;
		if(mPower > 0){
			mSprtPowerRed.setWidth( mSprtPowerRed.getWidth() + ( mSprtPowerGreen.getWidth() / powerFactor ) );
			onFireHit(0,0);
		}
			
		// Only an exact zero triggers death; a hit that takes power below zero before reSetPower
		// runs neither branch.
		if(mPower == 0){
			mSprtPowerRed.setWidth( mSprtPowerRed.getWidth() + ( mSprtPowerGreen.getWidth() / powerFactor ) );
			onDeath(0,0);
			killAndReappear();

            // The kill sound plays only when the global sound flag is set.
            if(Globals.mFlagSoundsOnOff)
            	mSoundAlienDadduKill.play();
		}
	}

    @Override
    public void reSetPower(){
        // Resetting the red width together with the power keeps the bar matching mPower after the
        // enemy reappears.
        mPower = MAX_POWER;
        mSprtPowerRed.setWidth(0);
    }
	
	@Override
	public String getName(){
		return mAnimalName;
	}
}
