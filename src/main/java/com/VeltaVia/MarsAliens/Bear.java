/*
 * Drives one bear enemy that runs from one of nine top lanes toward the bottom of the screen,
 * growing from small and faint to full size and opacity. The horizontal offset depends on the
 * scene: the centre scene uses the raw coordinates, the right scene adds CAMERA_WIDTH and the left
 * scene subtracts it. onDeath swaps in the attack sprite, which lunges at the player and reports
 * the hit. killAndReappear plays a blood splash and adds score. Both paths park the sprites
 * off-screen and call Run again, immediately in the centre scene and after mDelayInReappear ms
 * otherwise.
 */
package com.VeltaVia.MarsAliens;

import android.os.Handler;
import android.os.Vibrator;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class Bear implements Bugs_Interface
{
	/**
	 * The constructor reads these shared texture regions, so they need to be loaded before any
	 * Bear is created.
	 */
	public static ITiledTextureRegion mTRBearAttack, mTRBearRunFront, mTRBearBlood;
	/**
	 * Used by killAndReappear for a 300 ms buzz when Globals.mFlagVibrationOnOff is set.
	 */
	public static Vibrator mVibrator;
	public static String mAnimalName = "Bear";

	public static Sound mSoundBearKill;


	private AnimatedSprite mSprtBearRunFront, mSprtBearAttack, mSprtBearBlood;


	private PathModifier.Path mPath;
	private Scene mScene;
	private Player mObjPlayer;
	private ScoreController mObjScoreController;

	private Handler mHandler;
	/**
	 * Frame duration in milliseconds, passed to animate for both the run and the attack sprite.
	 */
	private int mTimePerFrame;
	/**
	 * Duration in seconds of the run's ScaleModifier and PathModifier.
	 */
	private int mTimeToCompletePath;
	/**
	 * Only the first true flag, checked in centre, right, left order, takes effect. Right shifts
	 * every x by +CAMERA_WIDTH and left by -CAMERA_WIDTH.
	 */
	private boolean mInCenterScene;
	private boolean mInRightScene;
	private boolean mInLeftScene;

	/**
	 * Milliseconds the Handler waits before a bear outside the centre scene runs again.
	 */
	private int mDelayInReappear;

	/**
	 * Nine lane start points, all at y 140, with x running from 120 to 600 in steps of 60.
	 */
	private float[][] arrBearPositions = new float[][] { { 120, 140 },
			{ 180, 140 }, { 240, 140 }, { 300, 140 }, { 360, 140 },
			{ 420, 140 }, { 480, 140 }, { 540, 140 }, { 600, 140 } };

	/**
	 * Target x for each lane, indexed in parallel with arrBearPositions, so both arrays must keep
	 * the same length. Lane 3, for example, starts at (300,140) and heads to x 380.
	 */
	private float arrBearTargetPositions[] = new float[] { 200, 260, 340, 380,
			400, 400, 400, 460, 520 };

	/**
	 * Current lane, read by onDeath to aim the attack. It starts at 0, and getXPositions never
	 * repeats the current lane, so the first run never uses lane 0.
	 */
	private int index_arrBearPositions;
	/**
	 * Same y as every lane start, so calculateSpeed measures distance from where each run began.
	 */
	private int mBearStartPoint = 140;
	/**
	 * calculateSpeed is given the full run from mBearStartPoint to this point, together with how
	 * far the sprite actually got.
	 */
	private int mBearTargetPoint = Globals.CAMERA_HEIGHT - 170;

	/**
	 * Stores the settings and builds the run, attack and blood sprites. Only run and attack become
	 * touch areas. Run is then called, so the approach starts as soon as the bear is constructed.
	 */
	public Bear(final Scene pScene, final Player pPlayer,
			final ScoreController pScoreController, Handler pHandler,
			final int pTimePerFrame, final int pTimeToCompletePath,
			final boolean pInCenterScene, final boolean pInRightScene,
			final boolean pInLeftScene, int pDelayInReappear)
	{
		mScene = pScene;
		mObjPlayer = pPlayer;
		mObjScoreController = pScoreController;
		mHandler = pHandler;
		mTimePerFrame = pTimePerFrame;
		mTimeToCompletePath = pTimeToCompletePath;
		mInCenterScene = pInCenterScene;
		mInRightScene = pInRightScene;
		mInLeftScene = pInLeftScene;
		mDelayInReappear = pDelayInReappear;

		mSprtBearRunFront = new AnimatedSprite(400, 0, mTRBearRunFront,
				ResourceManager.mVertexBufferObjectManager);
		// Run and attack draw at z 2 and blood at z 4, above them; the order applies once
		// sortChildren is called.
		mSprtBearRunFront.setZIndex(2);

		mSprtBearAttack = new AnimatedSprite(400, 300, mTRBearAttack,
				ResourceManager.mVertexBufferObjectManager);
		mSprtBearAttack.setVisible(false);
		mSprtBearAttack.setZIndex(2);

		mSprtBearBlood = new AnimatedSprite(0, 0, mTRBearBlood,
				ResourceManager.mVertexBufferObjectManager);
		mSprtBearBlood.setVisible(false);
		mSprtBearBlood.setZIndex(4);

		mScene.registerTouchArea(mSprtBearRunFront);
		mScene.registerTouchArea(mSprtBearAttack);
		mScene.attachChild(mSprtBearRunFront);
		mScene.attachChild(mSprtBearAttack);
		mScene.attachChild(mSprtBearBlood);

		Run();
	}

	/**
	 * Returns only the two touchable sprites, matching the touch areas registered in the
	 * constructor.
	 */
	@Override
	public AnimatedSprite[] getAnimal()
	{
		AnimatedSprite arrBearSprites[] =
		{ mSprtBearRunFront, mSprtBearAttack };
		return arrBearSprites;
	}

	@Override
	public void onFireHit(float pX, float pY)
	{

	}

	/**
	 * Starts the bear's attack from (pX+35, pY+35). The attack sprite moves over 1 second toward
	 * this lane's target x at CAMERA_HEIGHT-170, with the same scene offset as Run, and plays its
	 * frames once.
	 */
	@Override
	public void onDeath(float pX, float pY)
	{

		mSprtBearAttack.setScale(1.46f);
		mSprtBearAttack.setPosition((pX + 35), (pY + 35));
		mSprtBearAttack.setVisible(true);
		mScene.sortChildren();
		PathModifier.Path path = null;
		if (mInCenterScene)
		{
			path = new PathModifier.Path(2).to((pX + 35), (pY + 35)).to(
					arrBearTargetPositions[index_arrBearPositions],
					Globals.CAMERA_HEIGHT - 170);
		}
		else if (mInRightScene)
		{
			path = new PathModifier.Path(2)
					.to((pX + 35),
							(pY + 35))
					.to(arrBearTargetPositions[index_arrBearPositions]
							+ Globals.CAMERA_WIDTH, Globals.CAMERA_HEIGHT - 170);
		}
		else if (mInLeftScene)
		{
			path = new PathModifier.Path(2)
					.to(pX + 35,
							pY + 35)
					.to(arrBearTargetPositions[index_arrBearPositions]
							- Globals.CAMERA_WIDTH, Globals.CAMERA_HEIGHT - 170);
		}

		mSprtBearAttack
				.registerEntityModifier(new PathModifier(1, path));

		mSprtBearAttack.animate(mTimePerFrame, false,
				new AnimatedSprite.IAnimationListener()
				{

					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount)
					{

					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount)
					{

					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex)
					{

						// Each frame change shifts the sprite left: 13 px when entering frame 2
						// and 3 px otherwise.
						if (pNewFrameIndex == 2)
						{
							mSprtBearAttack
									.setX(mSprtBearAttack.getX()
											- 13);
						}
						else
						{
							mSprtBearAttack
									.setX(mSprtBearAttack.getX()
											- 3);
						}
					}

					@Override
					public void onAnimationFinished(
							AnimatedSprite pAnimatedSprite)
					{
						// Reports only while the game is running. calculateSpeed gets the full
						// run, CAMERA_HEIGHT-310, and the covered part; a sprite at y 300 has
						// covered 160.
						if (Globals.mFlagGameOver == false)
						{
							mObjPlayer.attackOnPlayer(
									mSprtBearAttack.getX(),
									mSprtBearAttack.getY(), mAnimalName);

							mObjPlayer.calculateSpeed(
									mBearTargetPoint
											- mBearStartPoint,
									(int) mSprtBearAttack.getY()
											- mBearStartPoint);

						}
						// Even after game over, the sprite is cleared and parked at y -500, out of
						// view.
						mSprtBearAttack.clearEntityModifiers();
						mSprtBearAttack.setVisible(false);
						mSprtBearAttack.setPosition(0,-500);
						// The centre scene restarts at once; side scenes wait mDelayInReappear ms
						// before Run executes on the Handler's thread.
						if (mInCenterScene)
						{
							Run();
						}
						else
						{
							mHandler.postDelayed(new Runnable()
							{

								public void run()
								{
									Run();

								}
							}, mDelayInReappear);
						}
					}

				});

	}

	/**
	 * Starts an approach from a lane chosen by getXPositions. The sprite grows from 0.3 to full
	 * scale while its alpha rises from 0.2, so it seems to come closer.
	 */
	@Override
	public void Run()
	{
		// Picks a lane different from the previous one.
		index_arrBearPositions = getXPositions(arrBearTargetPositions);
		float xStart = 0, yStart = 0, xEnd = 0, yEnd = 0;
		if (mInCenterScene)
		{
			xStart = arrBearPositions[index_arrBearPositions][0];
			yStart = arrBearPositions[index_arrBearPositions][1];
			xEnd = arrBearTargetPositions[index_arrBearPositions];
			// The run stops 70 px above the attack target at CAMERA_HEIGHT-170.
			yEnd = Globals.CAMERA_HEIGHT - 240;
		}
		else if (mInRightScene)
		{
			xStart = arrBearPositions[index_arrBearPositions][0]
					+ Globals.CAMERA_WIDTH;
			yStart = arrBearPositions[index_arrBearPositions][1];
			xEnd = arrBearTargetPositions[index_arrBearPositions]
					+ Globals.CAMERA_WIDTH;
			yEnd = Globals.CAMERA_HEIGHT - 240;
		}
		else if (mInLeftScene)
		{
			xStart = arrBearPositions[index_arrBearPositions][0]
					- Globals.CAMERA_WIDTH;
			yStart = arrBearPositions[index_arrBearPositions][1];
			xEnd = arrBearTargetPositions[index_arrBearPositions]
					- Globals.CAMERA_WIDTH;
			yEnd = Globals.CAMERA_HEIGHT - 240;
		}

		// Scale and alpha are reset on every run, because the previous run left them near 1.
		mSprtBearRunFront.setPosition(xStart, yStart);
		mSprtBearRunFront.setScale(.3f);
		mScene.sortChildren();
		mPath = new PathModifier.Path(2).to(xStart, yStart).to(xEnd, yEnd);
		mSprtBearRunFront.setAlpha(0.2f);
		mSprtBearRunFront.setVisible(true);
		// Loops the run frames. Each finished loop adds 0.1 alpha until it reaches 1, so from 0.2
		// it takes about eight loops.
		mSprtBearRunFront
				.animate(mTimePerFrame, true, new AnimatedSprite.IAnimationListener()
				{

					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount)
					{

					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount)
					{
						if (mSprtBearRunFront.getAlpha() < 1.0f)
						{
							mSprtBearRunFront.setAlpha(mSprtBearRunFront
									.getAlpha() + 0.1f);
						}
					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex)
					{

					}

					@Override
					public void onAnimationFinished(
							AnimatedSprite pAnimatedSprite)
					{

					}

				});

		// The scale and path modifiers share one duration, so the bear reaches full size as it
		// arrives.
		mSprtBearRunFront.registerEntityModifier(new ScaleModifier(
				mTimeToCompletePath, .3f, 1f));
		mSprtBearRunFront.registerEntityModifier(new PathModifier(
				mTimeToCompletePath, mPath,
				new PathModifier.IPathModifierListener()
				{
					@Override
					public void onPathStarted(PathModifier pPathModifier,
							IEntity pEntity)
					{

					}

					@Override
					public void onPathWaypointStarted(
							PathModifier pPathModifier, IEntity pEntity,
							int pWaypointIndex)
					{

					}

					@Override
					public void onPathWaypointFinished(
							PathModifier pPathModifier, IEntity pEntity,
							int pWaypointIndex)
					{

					}

					@Override
					public void onPathFinished(PathModifier pPathModifier,
							IEntity pEntity)
					{
						// This listener only hides and parks the sprite; it does not call Run.
						mSprtBearRunFront.stopAnimation();
						mSprtBearRunFront.setVisible(false);
						mSprtBearRunFront.setPosition(0, -500);
					}

				}));
	}

	/**
	 * Cuts the approach short and reports the covered distance to calculateSpeed, as onDeath does.
	 * It then starts the blood splash, buzzes if vibration is enabled and passes 100 to setScore.
	 */
	@Override
	public void killAndReappear()
	{
		mSprtBearRunFront.clearEntityModifiers();
		mSprtBearRunFront.stopAnimation();
		mObjPlayer.calculateSpeed(mBearTargetPoint - mBearStartPoint,
				(int) mSprtBearRunFront.getY() - mBearStartPoint);
		bloodAnimation(mSprtBearRunFront);
		if (Globals.mFlagVibrationOnOff)
		{
			mVibrator.vibrate(300);
		}
		mObjScoreController.setScore(100);
	}

	@Override
	public void bloodAnimation(final AnimatedSprite pSpriteBear)
	{
		// Centres the blood on the bear. A bear at x 300 and 100 px wide, with blood 60 px wide,
		// puts the blood at 300+50-30 = 320.
		mSprtBearBlood.setPosition(
				(pSpriteBear.getX() + pSpriteBear.getWidth() / 2)
						- mSprtBearBlood.getWidth() / 2,
				(pSpriteBear.getY() + pSpriteBear.getHeight() / 2)
						- mSprtBearBlood.getHeight() / 2);
		mSprtBearBlood.setVisible(true);

		// Plays once at 20 ms per frame; the bear respawns only when this finishes.
		mSprtBearBlood.animate(20, false, new AnimatedSprite.IAnimationListener()
		{

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount)
			{

			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount)
			{

			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex)
			{

			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
			{
				// Hides the crosshair, the blood and the bear, then uses the same respawn rule as
				// the attack.
				CrossHair.hideCrossHair();
				mSprtBearBlood.stopAnimation();
				mSprtBearBlood.setVisible(false);
				pSpriteBear.setVisible(false);
				pSpriteBear.setPosition(0,-500);
				if (mInCenterScene)
				{
					Run();
				}
				else
				{
					mHandler.postDelayed(new Runnable()
					{

						public void run()
						{
							Run();

						}
					}, mDelayInReappear);
				}
			}
		});

		// Doubles the splash size over 0.18 s while it plays.
		mSprtBearBlood.registerEntityModifier(new ScaleModifier(.18F, 1, 2));

	}

	@Override
	public void onAttack(float pX, float pY)
	{

	}

	/**
	 * Draws an index in [0, arrBearPositions.length) from Math.random; 0.5 gives 4. A draw equal
	 * to the current lane recurses and draws again.
	 */
	@Override
	public int getXPositions(float[] pTempPositions)
	{
		int index;
		double randomNum = Math.random();
		index = (int) (arrBearPositions.length * randomNum);
		if (index == index_arrBearPositions)
		{
			index = getXPositions(pTempPositions);
		}
		return index;
	}

	/**
	 * Freezes the run and attack sprites where they are. Blood and any Runnable already posted to
	 * the Handler are left untouched.
	 */
	@Override
	public void stopAll()
	{
		mSprtBearRunFront.clearEntityModifiers();
		mSprtBearRunFront.stopAnimation();
		mSprtBearAttack.clearEntityModifiers();
		mSprtBearAttack.stopAnimation();
	}

	@Override
	public void attackOnAnimal()
	{

	}

	@Override
	public void setPower(int pPowerLossPerAttack)
	{

	}

	@Override
	public String getName()
	{
		return mAnimalName;
	}

	/**
	 * True once the runner is at least 40 px below its starting y of 140.
	 */
	@Override
	public boolean isNear()
	{
		return mSprtBearRunFront.getY() >= 180;

	}

	@Override
	public void reSetPower()
	{

	}

	@Override
	public AnimatedSprite getActiveSprite()
	{
		return null;
	}

}
