/*
 * Defines an enemy that, through attackOnAnimal, dies on the second hit and shows its remaining
 * power as a green bar that a red bar grows across. attackOnAnimal passes a fixed loss to
 * setPower. setPower lowers mPower, widens the red bar by the matching share of the green width,
 * and plays either the fire-hit or the death animation. On death it also calls killAndReappear,
 * counts the kill on the player and may play a sound. reSetPower restores full power and empties
 * the red bar. The static textures and sound are shared by every Alien and must be assigned before
 * the default constructor runs.
 */
package com.VeltaVia.MarsAliens;

import android.os.Handler;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * An Alien enemy with a power bar that loses power on each attack.
 * */

public class Alien extends Bugs_Class{

	/**
	 * Creates an Alien with the default textures and attaches its power bar
	 * */
	public Alien(	Scene pScene, 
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
		
		// Textures and name come from static fields because Java forbids reading instance fields
		// in the arguments to super; a texture not yet assigned is passed on as null. The last
		// argument, 0.50f, is the scale factor.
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
					Alien.mTRRun,
					Alien.mTRFireHit,
					Alien.mTRDeath,
					Alien.mTRAttack,
                    mAnimalName,
                    0.50f
					);
		
		mHandler			= pHandler;
		mObjPlayer		= pPlayer;

		mSprtPowerGreen = new Sprite(0, 
				0, 
				ResourceManager.mTRPowerGreen, 
				ResourceManager.mVertexBufferObjectManager);
		mSprtPowerGreen.setSize(30, 5);
		// Centres the 30-pixel bar on the body width read at this point; for example, a width of
		// 100 gives x = 50 - 15 = 35.
		mSprtPowerGreen.setX( (super.getWidth() / 2) - (mSprtPowerGreen.getWidth() / 2) );
		
		mSprtPowerRed = new Sprite(0, 
				0, 
				ResourceManager.mTRPowerRed, 
				ResourceManager.mVertexBufferObjectManager);
		// The red bar starts at zero width and shares the green bar's x, so damage fills the bar
		// from the same edge.
		mSprtPowerRed.setSize(0, 5);
		mSprtPowerRed.setX( mSprtPowerGreen.getX()	);
		
		// The red bar is attached after the green one so it is drawn over it.
		super.attachChild(mSprtPowerGreen);
		super.attachChild(mSprtPowerRed);
	}
	
	/**
	 * Creates an Alien with the given textures, name and scale
	 * */
    public Alien(	Scene pScene, 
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

        // This constructor builds no power bar and sets neither mHandler nor mObjPlayer, so those
        // fields stay null for instances made this way.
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

	public static Sound mSoundAlienKill;
	public static String mAnimalName = "Alien";
	static boolean[] mArrPathOccupied;

	// Textures for the run, fire hit, death and attack animations
	public static ITiledTextureRegion mTRRun;
	public static ITiledTextureRegion mTRFireHit;
	public static ITiledTextureRegion mTRDeath;
	public static ITiledTextureRegion mTRAttack;

	/**
	 * With MAX_POWER 100 and a loss of 50, two attacks bring mPower to exactly zero, the only
	 * value that triggers death.
	 */
	private final int MAX_POWER = 100;
	private int mPower = 100;
	private int mPowerLossPerAttack = 50;
	private Handler mHandler;
	private Player mObjPlayer;
	private Sprite mSprtPowerGreen;
	private Sprite mSprtPowerRed;


	@Override
	public void attackOnAnimal(){
		setPower(mPowerLossPerAttack);
	}
	

	@Override
	public void setPower(int pPowerLossPerAttack){
        // Worked trace with a loss of 50: powerFactor is 100 / 50 = 2, so each hit adds 30 / 2 =
        // 15 to the red width. The first hit leaves power 50 and red 15; the second leaves power 0
        // and red 30, covering the green bar. A loss of 0 throws ArithmeticException at the
        // division.
        mPower -= pPowerLossPerAttack;
        int powerFactor = MAX_POWER / pPowerLossPerAttack;
        if(mPower > 0){
            mSprtPowerRed.setWidth( mSprtPowerRed.getWidth() + ( mSprtPowerGreen.getWidth() / powerFactor ) );
            onFireHit(0,0);
        }

        // Death needs an exact zero, so a further hit that drives mPower below zero before
        // reSetPower matches neither branch and changes nothing.
        if(mPower == 0){
            mSprtPowerRed.setWidth( mSprtPowerRed.getWidth() + ( mSprtPowerGreen.getWidth() / powerFactor ) );
            onDeath(0,0);
            killAndReappear();
			// Only this class, of the three, counts the kill on the player.
			mObjPlayer.setNumOfKills();

            if(Globals.mFlagSoundsOnOff)
            	mSoundAlienKill.play();
        }
	}

    @Override
    public void reSetPower(){
        // Resetting both the number and the red width keeps the bar in step with mPower for the
        // next life.
        mPower = MAX_POWER;
        mSprtPowerRed.setWidth(0);
    }
	
	@Override
	public String getName(){
		return mAnimalName;
	}
}
