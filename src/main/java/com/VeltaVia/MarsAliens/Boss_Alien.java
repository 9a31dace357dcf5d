/*
 * Extends Alien with a power bar. A 30x5 green bar is centred on the alien, and a red bar,
 * attached after it so it draws on top, widens as power falls. Each hit removes
 * mPowerLossPerAttack from 100. Above zero the hit plays onFireHit; at exactly zero it triggers
 * onDeath, killAndReappear and the kill sound. reSetPower refills the bar.
 */
package com.VeltaVia.MarsAliens;

import android.os.Handler;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class Boss_Alien extends Alien
{
	public static ITiledTextureRegion mTRRun, mTRFireHit, mTRDeath, mTRAttack;
	public static String mAnimalName = "Boss Alien";

	/**
	 * With 25 per hit, four hits bring power from 100 to 0.
	 */
	private int mPowerLossPerAttack = 25;
	private final int MAX_POWER = 100;
	private int mPower = MAX_POWER;
	private Handler mHandler;

	private Sprite mSprtPowerGreen, mSprtPowerRed;

	public Boss_Alien(Scene pScene, Player pPlayer,
			ScoreController pScoreController, Handler pHandler,
			int pTimePerFrame, int pTimeToCompletePath, boolean pInCenterScene,
			boolean pInRightScene, boolean pInLeftScene, int pDelayInReappear)
	{
		super(pScene, pPlayer, pScoreController, pHandler, pTimePerFrame,
				pTimeToCompletePath, pInCenterScene, pInRightScene,
				pInLeftScene, pDelayInReappear, mTRRun, mTRFireHit, mTRDeath,
				mTRAttack, mAnimalName, 2);

		mHandler = pHandler;
		// Centres the green bar: x is half the alien's width minus 15.
		mSprtPowerGreen = new Sprite(0, 0,
				ResourceManager.mTRPowerGreen, ResourceManager.mVertexBufferObjectManager);
		mSprtPowerGreen.setSize(30, 5);
		mSprtPowerGreen.setX(super.getWidth() / 2 - mSprtPowerGreen.getWidth()
				/ 2);

		mSprtPowerRed = new Sprite(0, 0, ResourceManager.mTRPowerRed,
				ResourceManager.mVertexBufferObjectManager);
		// The red bar starts at zero width over the green one.
		mSprtPowerRed.setSize(0, 5);
		mSprtPowerRed.setX(mSprtPowerGreen.getX());

		super.attachChild(mSprtPowerGreen);
		super.attachChild(mSprtPowerRed);

	}

	public void attackOnAnimal()
	{
		setPower(mPowerLossPerAttack);
	}

	/**
	 * powerFactor is 100 divided by the loss, using integer division, and a loss of 0 throws
	 * ArithmeticException. Each hit widens red by 30/powerFactor: with loss 25 that is 7.5, so
	 * four hits cover the full 30. If the loss does not divide 100 evenly, power skips 0 and
	 * neither branch runs once it goes negative.
	 */
	public void setPower(int pPowerLossPerAttack)
	{
		mPower = mPower - pPowerLossPerAttack;
		int powerFactor = MAX_POWER / pPowerLossPerAttack;

		if (mPower > 0)
		{
			mSprtPowerRed.setWidth(mSprtPowerRed.getWidth()
					+ (mSprtPowerGreen.getWidth() / powerFactor));
			onFireHit(0, 0);
		}

		if (mPower == 0)
		{
			mSprtPowerRed.setWidth(mSprtPowerRed.getWidth()
					+ (mSprtPowerGreen.getWidth() / powerFactor));
			onDeath(0, 0);
			killAndReappear();
			if (Globals.mFlagSoundsOnOff)
			{
				mSoundAlienKill.play();
			}
		}

	}

	/**
	 * Restores full power and an empty red bar.
	 */
	@Override
	public void reSetPower()
	{
		mPower = MAX_POWER;
		mSprtPowerRed.setWidth(0);
	}

	public String getName()
	{
		return mAnimalName;
	}
}
