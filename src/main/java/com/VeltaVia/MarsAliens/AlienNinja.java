/*
 * Defines a faster enemy whose animation frame time is cut by a factor of 1.5 and that is drawn at
 * scale 1.5. Through attackOnAnimal it dies on the second hit, and its power is shown as a green
 * bar that a red bar fills. attackOnAnimal sends a fixed loss to setPower, which lowers mPower,
 * grows the red bar and chooses between the fire-hit reaction and, at exactly zero, death followed
 * by killAndReappear and an optional sound. It does not count kills on the player. reSetPower
 * refills power and empties the bar, and the static textures must be assigned before the default
 * constructor runs.
 */
package com.VeltaVia.MarsAliens;

import android.os.Handler;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * An AlienNinja enemy with a power bar that loses power on each attack.
 * */

public class AlienNinja extends Bugs_Class{

	/**
	 * Creates an AlienNinja with the default textures and attaches its power bar;
	 * its animation runs faster than the given frame time
	 * */
	public AlienNinja(	Scene pScene, 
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
		
		// The frame time is divided by 1.5 and truncated, so 100 ms becomes 66 ms and the
		// animation plays faster. Textures and name come from static fields because instance
		// fields cannot be read in the super call.
		super(	pScene,
				pPlayer, 
				pObjScoreController, 
				pHandler, 
				(int)(pTimePerFrame / 1.5f), 
				pTimeToCompletePath, 
				pInCenterScene, 
				pInRightScene, 
				pInLeftScene,
				pDelayInReappear,
				AlienNinja.mTRRun,
				AlienNinja.mTRFireHit,
				AlienNinja.mTRDeath,
				AlienNinja.mTRAttack,
                mAnimalName,
                1.5f
		);

		mHandler			= pHandler;
		mSprtPowerGreen = new Sprite(0, 
				0, 
				ResourceManager.mTRPowerGreen, 
				ResourceManager.mVertexBufferObjectManager);
		mSprtPowerGreen.setSize(30, 5);
		// Centres the 30-pixel green bar on the body width available at this point; for example, a
		// width of 80 gives x = 40 - 15 = 25.
		mSprtPowerGreen.setX( (super.getWidth() / 2) - (mSprtPowerGreen.getWidth() / 2) );
		
		mSprtPowerRed = new Sprite(0, 
				0, 
				ResourceManager.mTRPowerRed, 
				ResourceManager.mVertexBufferObjectManager);
		mSprtPowerRed.setSize(0, 5);
		// The red bar begins at zero width on the same x as the green bar and, attached after it,
		// is drawn over it.
		mSprtPowerRed.setX( mSprtPowerGreen.getX()	);
		
		super.attachChild(mSprtPowerGreen);
		super.attachChild(mSprtPowerRed);
	}

	/**
	 * Creates an AlienNinja with the given textures, name and scale
	 * */
    public AlienNinja(	Scene pScene,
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

        // This constructor passes its arguments straight through and builds no power bar, leaving
        // mHandler and both bar sprites null.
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

	public static String mAnimalName = "AlienNinja";

	// Textures for the run, fire hit, death and attack animations
	public static ITiledTextureRegion mTRRun;
	public static ITiledTextureRegion mTRFireHit;
	public static ITiledTextureRegion mTRDeath;
	public static ITiledTextureRegion mTRAttack;
	
	static boolean[] mArrPathOccupied;

	public static Sound mSoundAlienNinjaKill;

	/**
	 * With these values two attacks from full power reduce mPower from 100 to 50 and then to
	 * exactly 0.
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
		// powerFactor = 100 / 50 = 2, so each hit adds 30 / 2 = 15 to the red width: 0 becomes 15
		// on the first hit and 30 on the second. A loss of 0 would throw ArithmeticException here.
		mPower -= pPowerLossPerAttack;
		int powerFactor = MAX_POWER / pPowerLossPerAttack;
		if(mPower > 0){
			mSprtPowerRed.setWidth( mSprtPowerRed.getWidth() + ( mSprtPowerGreen.getWidth() / powerFactor ) );
            onFireHit(0,0);
		}

		// Death requires exactly zero; a further hit that pushes mPower negative before reSetPower
		// falls through both checks.
		if(mPower == 0){
			mSprtPowerRed.setWidth( mSprtPowerRed.getWidth() + ( mSprtPowerGreen.getWidth() / powerFactor ) );
            onDeath(0,0);
			killAndReappear();

            // The kill sound is played only while the global sound flag is on.
            if(Globals.mFlagSoundsOnOff){
            	mSoundAlienNinjaKill.play();
            }
		}
	}

    @Override
    public void reSetPower(){
        // Both the power value and the red width are reset together so the bar matches mPower on
        // the next run.
        mPower = MAX_POWER;
        mSprtPowerRed.setWidth(0);
    }
	
	@Override
	public String getName(){
		return mAnimalName;
	}
}
