package com.VeltaVia.MarsAliens;

import android.os.Handler;
import android.os.Vibrator;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * The base of the aliens. It is the alien itself, an AnimatedSprite on the run region, so whatever
 * a subclass attaches to it moves with it. The fire-hit, death, attack and blood animations play
 * on sprites of their own, parked hidden off screen while unused so a touch can't hit them.
 * Subclasses keep the power: attackOnAnimal, setPower, reSetPower and getName.
 */
public abstract class Bugs_Class extends AnimatedSprite implements Bugs_Interface
{
	public static ITiledTextureRegion mTRBugBlood;
	public static Vibrator mVibrator;

	private AnimatedSprite mSprtFireHit, mSprtDeath, mSprtAttack, mSprtBlood;

	private Scene mScene;
	private Player mObjPlayer;
	private ScoreController mObjScoreController;
	private Handler mHandler;
	private int mTimePerFrame;
	private int mTimeToCompletePath;
	private boolean mInCenterScene;
	private boolean mInRightScene;
	private boolean mInLeftScene;
	private int mDelayInReappear;
	private float mScaleFactor;

	/**
	 * Nine start lanes 60 px apart at y = 140, as Bear's. Entry i pairs with
	 * arrTargetPositions[i].
	 */
	private float[][] arrPositions = new float[][] { { 120, 140 },
			{ 180, 140 }, { 240, 140 }, { 300, 140 }, { 360, 140 },
			{ 420, 140 }, { 480, 140 }, { 540, 140 }, { 600, 140 } };

	private float arrTargetPositions[] = new float[] { 200, 260, 340, 380,
			400, 400, 400, 460, 520 };

	private int index_arrPositions;
	private int mStartPoint = 140;
	// The run ends here, where the alien attacks.
	private int mTargetPoint = Globals.CAMERA_HEIGHT - 240;

	public Bugs_Class(Scene pScene, Player pPlayer,
			ScoreController pObjScoreController, Handler pHandler,
			int pTimePerFrame, int pTimeToCompletePath,
			boolean pInCenterScene, boolean pInRightScene,
			boolean pInLeftScene, int pDelayInReappear,
			ITiledTextureRegion pTRRun, ITiledTextureRegion pTRFireHit,
			ITiledTextureRegion pTRDeath, ITiledTextureRegion pTRAttack,
			String pAnimalName, float pScaleFactor)
	{
		super(0, -500, pTRRun, ResourceManager.mVertexBufferObjectManager);
		mScene = pScene;
		mObjPlayer = pPlayer;
		mObjScoreController = pObjScoreController;
		mHandler = pHandler;
		mTimePerFrame = pTimePerFrame;
		mTimeToCompletePath = pTimeToCompletePath;
		mInCenterScene = pInCenterScene;
		mInRightScene = pInRightScene;
		mInLeftScene = pInLeftScene;
		mDelayInReappear = pDelayInReappear;
		mScaleFactor = pScaleFactor;

		mSprtFireHit = parkedSprite(pTRFireHit, 3);
		mSprtDeath = parkedSprite(pTRDeath, 3);
		mSprtAttack = parkedSprite(pTRAttack, 2);
		mSprtBlood = parkedSprite(mTRBugBlood, 4);
		setVisible(false);
		setZIndex(2);

		mScene.registerTouchArea(this);
		mScene.attachChild(this);

		// The first run starts once the subclass has made its power bars.
		mHandler.post(new Runnable()
		{
			public void run()
			{
				Run();
			}
		});
	}

	private AnimatedSprite parkedSprite(ITiledTextureRegion pRegion, int pZIndex)
	{
		AnimatedSprite sprite = new AnimatedSprite(0, -500, pRegion,
				ResourceManager.mVertexBufferObjectManager);
		sprite.setVisible(false);
		sprite.setZIndex(pZIndex);
		mScene.attachChild(sprite);
		return sprite;
	}

	private void park(AnimatedSprite pSprite)
	{
		pSprite.setVisible(false);
		pSprite.setPosition(0, -500);
	}

	// Plays pSprite once at the given point at this alien's scale, then parks it again.
	private void playAt(final AnimatedSprite pSprite, float pX, float pY, final Runnable pOnFinished)
	{
		pSprite.setScale(getScaleX());
		pSprite.setPosition(pX, pY);
		pSprite.setVisible(true);
		mScene.sortChildren();
		playOnce(pSprite, mTimePerFrame, pOnFinished);
	}

	// Plays pSprite once, runs pOnFinished if there is one, then parks the sprite again.
	private void playOnce(final AnimatedSprite pSprite, long pTimePerFrame, final Runnable pOnFinished)
	{
		pSprite.animate(pTimePerFrame, false, new AnimatedSprite.IAnimationListener()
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
				if (pOnFinished != null)
				{
					pOnFinished.run();
				}
				park(pSprite);
			}
		});
	}

	// Comes back with full power: at once in the centre scene, after the delay in the side scenes.
	private void reappear()
	{
		reSetPower();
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

	@Override
	public AnimatedSprite[] getAnimal()
	{
		AnimatedSprite arrSprites[] = { this };
		return arrSprites;
	}

	/**
	 * Walks from a lane chosen by getXPositions towards the player, growing from 0.3 to its scale
	 * factor, with the run animation looping. At the end of the path it attacks.
	 */
	@Override
	public void Run()
	{
		index_arrPositions = getXPositions(arrTargetPositions);
		// The scene flags choose the screen band: right adds CAMERA_WIDTH to x, left subtracts it.
		float xOffset = 0;
		if (!mInCenterScene && mInRightScene)
		{
			xOffset = Globals.CAMERA_WIDTH;
		}
		else if (!mInCenterScene && mInLeftScene)
		{
			xOffset = -Globals.CAMERA_WIDTH;
		}
		float xStart = arrPositions[index_arrPositions][0] + xOffset;
		float yStart = arrPositions[index_arrPositions][1];

		setPosition(xStart, yStart);
		setScale(.3f);
		setVisible(true);
		mScene.sortChildren();
		animate(mTimePerFrame, true);

		PathModifier.Path path = new PathModifier.Path(2).to(xStart, yStart)
				.to(arrTargetPositions[index_arrPositions] + xOffset, mTargetPoint);
		registerEntityModifier(new ScaleModifier(mTimeToCompletePath, .3f,
				mScaleFactor));
		registerEntityModifier(new PathModifier(mTimeToCompletePath, path,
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
						onAttack(getX(), getY());
					}
				}));
	}

	@Override
	public void onFireHit(float pX, float pY)
	{
		// The alien stands still while it is hit.
		setIgnoreUpdate(true);
		playAt(mSprtFireHit, getX(), getY(), new Runnable()
		{
			public void run()
			{
				setIgnoreUpdate(false);
			}
		});
	}

	@Override
	public void onDeath(float pX, float pY)
	{
		clearEntityModifiers();
		stopAnimation();
		setVisible(false);
		playAt(mSprtDeath, getX(), getY(), null);
	}

	/**
	 * Swaps the runner for the attack sprite at the given point and plays the attack once. The
	 * player is hurt only while the game is still running; the alien comes back either way.
	 */
	@Override
	public void onAttack(float pX, float pY)
	{
		stopAnimation();
		playAt(mSprtAttack, pX, pY, new Runnable()
		{
			public void run()
			{
				if (Globals.mFlagGameOver == false)
				{
					mObjPlayer.attackOnPlayer(mSprtAttack.getX(),
							mSprtAttack.getY(), getName());
					mObjPlayer.calculateSpeed(mTargetPoint - mStartPoint,
							(int) mSprtAttack.getY() - mStartPoint);
				}
				reappear();
			}
		});
		park(this);
	}

	@Override
	public void killAndReappear()
	{
		clearEntityModifiers();
		stopAnimation();
		mObjPlayer.calculateSpeed(mTargetPoint - mStartPoint, (int) getY()
				- mStartPoint);
		bloodAnimation(this);
		if (Globals.mFlagVibrationOnOff)
		{
			mVibrator.vibrate(300);
		}
		mObjScoreController.setScore(100);
	}

	/**
	 * Centres the splash on the given sprite, plays it at 20 ms per frame and grows it from 1x to
	 * 2x over 0.18 s. It then hides the crosshair and the sprite, and the alien comes back.
	 */
	@Override
	public void bloodAnimation(final AnimatedSprite pSprite)
	{
		mSprtBlood.setPosition(
				(pSprite.getX() + pSprite.getWidth() / 2)
						- mSprtBlood.getWidth() / 2,
				(pSprite.getY() + pSprite.getHeight() / 2)
						- mSprtBlood.getHeight() / 2);
		mSprtBlood.setVisible(true);
		playOnce(mSprtBlood, 20, new Runnable()
		{
			public void run()
			{
				CrossHair.hideCrossHair();
				mSprtBlood.clearEntityModifiers();
				mSprtBlood.setScale(1);
				park(pSprite);
				reappear();
			}
		});
		mSprtBlood.registerEntityModifier(new ScaleModifier(.18F, 1, 2));
	}

	/**
	 * Returns a random lane in 0..8 other than the current one, retrying on a repeat.
	 */
	@Override
	public int getXPositions(float[] pTempPositions)
	{
		int index = (int) (arrPositions.length * Math.random());
		if (index == index_arrPositions)
		{
			index = getXPositions(pTempPositions);
		}
		return index;
	}

	/**
	 * Freezes every sprite of the alien where it is, so nothing of it moves or comes back.
	 */
	@Override
	public void stopAll()
	{
		AnimatedSprite arrSprites[] = { this, mSprtFireHit, mSprtDeath,
				mSprtAttack, mSprtBlood };
		for (AnimatedSprite sprite : arrSprites)
		{
			sprite.clearEntityModifiers();
			sprite.stopAnimation();
		}
	}

	@Override
	public boolean isNear()
	{
		// True once the runner is 40 px or more below its start height.
		return getY() >= mStartPoint + 40;
	}

	@Override
	public AnimatedSprite getActiveSprite()
	{
		return mSprtAttack.isVisible() ? mSprtAttack : this;
	}
}
