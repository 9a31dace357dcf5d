/*
 * Runs one level of a shooting stage: it builds a game scene and a heads-up layer, spawns aliens
 * on a background thread, counts down the stage time, and turns touches into shots, reloads and
 * menu actions. The constructor starts a worker that builds both scenes and the weapon, player and
 * score objects, while a CountDownTimer posted through the Handler ticks once a second and ends
 * the stage in a win when the seconds run out. Each frame the update handler checks whether the
 * player's power has reached its maximum and, if so, posts the game-over popup. The flags
 * mFlagGamePaused, mFlagGameOver and mFlagGameSettingsPopUpDisplayed are shared by the timer, the
 * threads and the touch handlers, and they gate nearly every action. The popups put buttons on the
 * HUD scene whose taps lead to replay, next stage, resume or back, and the first three exits tear
 * the sprites down through removeSprites.
 */
package com.VeltaVia.MarsAliens;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;

/**
 * Serves as the scene touch listener, the area touch listener and the update handler of mainScene.
 * It is also set as mUIScene's area listener, but loadScene replaces that right away with an
 * anonymous listener for the popup buttons.
 */
public class Stage_1 implements IOnSceneTouchListener, IOnAreaTouchListener,
		IUpdateHandler {

	private Engine mEngine;
	/**
	 * Static and public, and created inside the Handler-posted runnable, so it stays null until
	 * that runnable runs. Building a new Stage_1 replaces it.
	 */
	public static CountDownTimer mTimerCountDown;
	private FirstScreen mFirstScreenActivity;
	private Vibrator mObjVibrator;
	private Scene mFirstScreenScene;
	private SceneManager mSceneManager;
	private Scene mainScene;
	private UIScene mUIScene;
	/**
	 * Chooses the stage seconds, the alien crossing time and the number of aliens spawned.
	 * onNextStageButton raises it by one before handing it on.
	 */
	private int mLevel;
	/**
	 * Upper bound for mNumOfAnimalsOnScreen; the timer only raises that counter while it is below
	 * this cap.
	 */
	private int mMaxNumOfAnimalsOnScreen = 4;
	private int mNumOfAnimalsOnScreen = 0;
	/**
	 * Passed unchanged to every Alien, together with the path time and the reappear delay below.
	 */
	private int mTimePerFrameOfAlien = 20;
	/**
	 * Lowered to 6 above level 4 and to 4 above level 8 in the constructor.
	 */
	private int mTimeToCompletePathOfAlien = 8;
	private int mDelayInReappearOfAnimal = 5000;
	/**
	 * Filled by the MainScene worker thread. It is null until that thread reaches its setup, which
	 * is why onUpdate checks for null.
	 */
	private ArrayList<Bugs_Interface> mObjAnimalList;
	private Handler mObjHandler;
	private Player mObjPlayer;
	private Weapon mObjGun;
	private Sprite mSprtBtnMenuShow;
	private Sprite mSprtReloadBullets;
	private Sprite mSprtTime;
	private Sprite mSprtGameOverTable;
	private Text mTXTScore;
	private Text mTXTNumOfKills;
	private Text mTXTSurvived;
	private Text mTXTStage;
	private Text mTXTTime;
	private Sprite mSprtGameOver;
	private ScoreController mObjScoreController;
	/**
	 * Seconds left in the stage, for example 30 on level 1 or 60 on level 4 and up. Only unpaused
	 * timer ticks decrement it.
	 */
	private int numOfSeconds;
	private Sprite mSprtBGAlien;
	/**
	 * Set by the settings popup and by the time-out. While true, the clock stops, firing is
	 * blocked and per-frame checks are skipped.
	 */
	public boolean mFlagGamePaused;
	/**
	 * Once true, it ends the time-flash loop and the alien-spawn loop, and it blocks shots,
	 * reloads and the menu button.
	 */
	private boolean mFlagGameOver, mFlagGameSettingsPopUpDisplayed = false;
	// Popup Menu
	private Sprite mSprtBtnBack, mSprtBtnReplay, mSprtBtnNextStage, mSprtBtnBackBg,
			mSprtBtnReplayBg, mSprtBtnResumeBg, mSprtBtnNextStageBg;
	/**
	 * Each setting has On, Off and Disabled sprites; the Disabled sprite is moved over whichever
	 * of On or Off is inactive.
	 */
	private Sprite mSprtBtnMusicBG, mSprtBtnSoundBG, mSprtBtnVibrationBG, mSprtBtnMusicOn, mSprtBtnMusicOff, 
	mSprtBtnMusicDisabled, mSprtBtnSoundOn, mSprtBtnSoundOff, mSprtBtnSoundDisabled, mSprtBtnVibrationOn, 
	mSprtBtnVibrationOff, mSprtBtnVibrationDisabled, mSprtBtnResume, mSprtBtnMenuClose;
	private Text mTXTMusic, mTXTSound, mTXTVibration;

	/**
	 * pLevel sets the stage length, the alien crossing time and the number of aliens created.
	 */
	public Stage_1(FirstScreen pBaseGameActivity, Handler pHandler,
			Vibrator pVibrator, Scene pFirstScreenScene,
			SceneManager pSceneManager, int pLevel) {
		
		// Stores stage number 1 in preferences whatever pLevel is.
		MyPreferences.setStageNum(1);
		this.mFirstScreenActivity = pBaseGameActivity;
		this.mEngine = pBaseGameActivity.getEngine();
		this.mObjHandler = pHandler;
		this.mObjVibrator = pVibrator;
		this.mFirstScreenScene = pFirstScreenScene;
		this.mSceneManager = pSceneManager;
		this.mLevel = pLevel;

		// Initializing the global scene and game flags
		Globals.mFlagCenterSceneVisible = true;
		Globals.mFlagRightSceneVisible = false;
		Globals.mFlagLeftSceneVisible = false;
		// stopGame sets this global to true, so it is cleared here for a newly built or replayed
		// stage.
		Globals.mFlagGameOver = false;

		// Start the background music if it is enabled and not already playing. A focus loss while
		// the stage loaded has released it; the next focus gain makes it again.
		if (Globals.mFlagMusicOnOff && ResourceManager.mSoundBackMusic != null) {
			if (!ResourceManager.mSoundBackMusic.isPlaying())
				ResourceManager.mSoundBackMusic.play();
		}

		// time of each stage
		if (mLevel == 1)
			numOfSeconds = 30;
		else if (mLevel == 2)
			numOfSeconds = 40;
		else if (mLevel == 3)
			numOfSeconds = 50;
		else if (mLevel >= 4)
			numOfSeconds = 60;

		// Aliens cross the screen faster on higher levels
		if (mLevel > 4)
			mTimeToCompletePathOfAlien = 6;
		// Both checks can apply; for example, level 10 first gets 6 and then 4, while levels 5 to
		// 8 stay at 6.
		if (mLevel > 8)
			mTimeToCompletePathOfAlien = 4;

		// Scene building and alien spawning run on their own thread, so the constructor returns at
		// once. The timer may tick before the HUD text exists, hence the null check in onTick.
		new Thread(new MainScene()).start();

		// This is the countdown timer used to measure the time of each level
		mObjHandler.post(new Runnable() {
			public void run() {
				// Created inside the Handler's runnable so its callbacks run on that Handler's
				// looper. It runs 300000 ms at 1000 ms per tick, and onFinish restarts it, so the
				// stage end is decided by numOfSeconds, not by this duration.
				mTimerCountDown = new CountDownTimer(300000, 1000) {

					// Nothing changes while paused, so the settings popup freezes the clock.
					public void onTick(long millisUntilFinished) {
						// decrement the timer
						if (mFlagGamePaused == false) {
							numOfSeconds--;

							// mTXTTime is created by loadScene on the worker thread and may not
							// exist yet on the first ticks.
							if (mTXTTime != null)
								mTXTTime.setText(" : " + numOfSeconds);

							// Equality means the flashing starts only on the tick that reaches
							// exactly 10, so just one flash thread is started per stage.
							if (numOfSeconds == 10)
								flashTimeText();

							// When your time gets zero, you win and stage will
							// be completed
							if (numOfSeconds <= 0) {
								// Setting the pause flag stops later ticks from decrementing, so
								// the win path below is posted once. The 500 ms delay lets the
								// last tick finish before the aliens stop and the popup appears.
								mFlagGamePaused = true;
								mObjHandler.postDelayed(new Runnable() {
									public void run() {
										stopGame();
										stageCompletePopUpMenu();
									}
								}, 500);
							}

							// increase num of animals on screen every 10
							// seconds, up to the maximum
							if (mNumOfAnimalsOnScreen < mMaxNumOfAnimalsOnScreen) {
								// For a 30-second stage the count rises when 20, 10 and 0 seconds
								// are left, as long as it is still below the cap of four.
								if (numOfSeconds % 10 == 0) {
									mNumOfAnimalsOnScreen++;
									// Re-sorts mainScene's children by z-index after the count
									// changes.
									mainScene.sortChildren();
								}
							}
						}
					}

					// Restarts the same timer so ticks continue after the 300000 ms run ends.
					public void onFinish() {
						// start the timer again
						mTimerCountDown.start();
					}
				}.start();
			}
		});

	}

	/**
	 * Starts a thread that toggles the visibility of the time text and its icon every 500 ms until
	 * the game is over. While paused it keeps looping but leaves their visibility as it is.
	 */
	public void flashTimeText() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				// repeat this each 500 milli sec
				while (!mFlagGameOver) {
					if (mFlagGamePaused == false) {
						if (mTXTTime.isVisible()) {
							mTXTTime.setVisible(false);
							mSprtTime.setVisible(false);
						} else {
							mTXTTime.setVisible(true);
							mSprtTime.setVisible(true);
						}
					}

					try {
						// Sets the flash rate: one visibility change per 500 ms, so each show-hide
						// cycle takes one second.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Worker body: loadScene must run first because the score controller, weapon and player are
	 * all built on mUIScene. Aliens are then added one at a time.
	 */
	class MainScene implements Runnable {
		@Override
		public void run() {
			loadScene();
			mObjScoreController = new ScoreController(ResourceManager.mScoreFont, mUIScene,
					mFirstScreenActivity);
			mObjGun = new Weapon(mUIScene, 46, 160);
			mObjPlayer = new Player(mUIScene, mObjHandler);
			// Created only after the player and score controller exist, so onUpdate cannot reach
			// updateGameState before those objects are ready.
			mObjAnimalList = new ArrayList<Bugs_Interface>();
			// Makes mUIScene the camera HUD, so the buttons, time and crosshair draw above the
			// game scene and stay fixed on screen.
			mEngine.getCamera().setHUD(mUIScene);

			// add one alien per level, 5 seconds apart, until the stage ends or is left
			for (int i = 1; i <= mLevel && !mFlagGameOver && !mainScene.isDisposed(); i++) {
				mObjAnimalList.add(new Alien(mainScene, mObjPlayer,
						mObjScoreController, mObjHandler,
						mTimePerFrameOfAlien, mTimeToCompletePathOfAlien, true,
						false, false, mDelayInReappearOfAnimal));
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Runs once after spawning ends, adding to the counter that the timer also raises.
			mNumOfAnimalsOnScreen++;
		}
	}

	/**
	 * Does nothing; every texture used here is read from ResourceManager.
	 */
	public void loadResources() {
	}

	/**
	 * Builds mainScene as a child of the first-screen scene and builds the HUD layer. The reload
	 * and menu sprites are drawn on the HUD but registered as touch areas on mainScene, so their
	 * taps reach this class's onAreaTouched.
	 */
	public void loadScene() {
		mainScene = new Scene();
		// Shows mainScene as a child scene of the first screen; onBackButton later calls back() on
		// that parent to remove it.
		mFirstScreenScene.setChildScene(mainScene);
		mEngine.registerUpdateHandler(new FPSLogger());
		mUIScene = new UIScene();
		mUIScene.setPosition(0, 0);

		// ----------------------------------------------
		mSprtBGAlien = new Sprite(0, 0, ResourceManager.mTRBGAlien,
				mFirstScreenActivity.getVertexBufferObjectManager());
		// Stretches the background to the full camera size.
		mSprtBGAlien.setSize(Globals.CAMERA_WIDTH, Globals.CAMERA_HEIGHT);

		// ----------------------------------------------
		mSprtReloadBullets = new Sprite(740, Globals.CAMERA_HEIGHT - 70,
				ResourceManager.mTRReloadBullets,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtReloadBullets.setSize(80, 80);
		// The 740 given to the constructor is replaced here. With a size of 80, the button sits 5
		// px from the right edge and 20 px above the bottom: x = CAMERA_WIDTH - 85, y =
		// CAMERA_HEIGHT - 100.
		mSprtReloadBullets.setPosition(Globals.CAMERA_WIDTH
				- mSprtReloadBullets.getWidth() - 5, Globals.CAMERA_HEIGHT
				- mSprtReloadBullets.getHeight() - 20);
		mainScene.registerTouchArea(mSprtReloadBullets);

		// ----------------------------------------------
		CrossHair.mSprtCrossHair = new Sprite(0, 0,
				ResourceManager.mTRCrossHair, mFirstScreenActivity.getVertexBufferObjectManager());
		// The centre is computed from the texture's size before setSize runs, so the 200 by 172
		// resize keeps this top-left corner.
		CrossHair.mSprtCrossHair.setPosition(
				Globals.CAMERA_WIDTH / 2
						- CrossHair.mSprtCrossHair.getWidth() / 2,
				Globals.CAMERA_HEIGHT / 2
						- CrossHair.mSprtCrossHair.getHeight() / 2);
		CrossHair.mSprtCrossHair.setSize(200, 172);
		// Kept hidden until onAnimalTouch shows it at a hit point.
		CrossHair.hideCrossHair();

		// ----------------------------------------------
		mSprtBtnMenuShow = new Sprite(0, 0, ResourceManager.mTRBtnMenuShow,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnMenuShow.setSize(70, 75);
		// Bottom-left placement: x = 5 and y = CAMERA_HEIGHT - 75 - 15.
		mSprtBtnMenuShow.setPosition(5, Globals.CAMERA_HEIGHT
				- mSprtBtnMenuShow.getHeight() - 15);
		mainScene.registerTouchArea(mSprtBtnMenuShow);

		// ----------------------------------------------
		mSprtTime = new Sprite(0, 0, ResourceManager.mTRTime,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtTime.setSize(100, 35);
		// Top-right placement, 40 px in from the right edge, with the seconds text drawn just to
		// its right.
		mSprtTime.setPosition(Globals.CAMERA_WIDTH - mSprtTime.getWidth() - 40,
				5);

		// The text buffer holds " : XXX".length() = 6 characters, which is enough for " : " plus
		// up to three digits; stage times here are at most 60.
		mTXTTime = new Text(mSprtTime.getX() + mSprtTime.getWidth(),
				mSprtTime.getY() + 8, ResourceManager.mScoreFont,
				" : " + numOfSeconds, " : XXX".length(),
				mFirstScreenActivity.getVertexBufferObjectManager());
		mTXTTime.setScale(1.3f);

		// ----------------------------------------------
		// To Display Stage Number
		mTXTStage = new Text(0, 0, ResourceManager.mScoreFont, "Stage " + mLevel,
				mFirstScreenActivity.getVertexBufferObjectManager());
		// Half-transparent stage label, placed below the time row.
		mTXTStage.setAlpha(0.5f);
		mTXTStage.setPosition(15, 65);
		mTXTStage.setZIndex(1);

		// ----------------------------------------------
		mainScene.attachChild(mSprtBGAlien);

		mUIScene.attachChild(CrossHair.mSprtCrossHair);
		mUIScene.attachChild(mSprtReloadBullets);
		mUIScene.attachChild(mSprtBtnMenuShow);
		mUIScene.attachChild(mSprtTime);
		mUIScene.attachChild(mTXTTime);
		mUIScene.attachChild(mTXTStage);

		mainScene.setOnSceneTouchListener(this);
		mainScene.setOnAreaTouchListener(this);
		mainScene.registerUpdateHandler(this);
		// This listener is replaced at once by the anonymous one below, so HUD area touches go
		// there.
		mUIScene.setOnAreaTouchListener(this);
		mainScene.sortChildren();

		// Handles only taps that end on popup buttons registered on mUIScene. It matches by
		// reference against the current fields, so before any popup exists those fields are null
		// and never match.
		mUIScene.setOnAreaTouchListener(new IOnAreaTouchListener() {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					ITouchArea pTouchArea, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (pTouchArea == mSprtBtnBack) {
						onBackButton();
						return true;
					} else if (pTouchArea == mSprtBtnReplay) {
						onReplayButton();
						return true;
					} else if (pTouchArea == mSprtBtnNextStage) {
						onNextStageButton();
						return true;
					} else if (pTouchArea == mSprtBtnResume) {
						onResumeButton();
						return true;
					} else if (pTouchArea == mSprtBtnMenuClose) {
						onMenuCloseButton();
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Runs once per frame of mainScene. It is skipped until the worker has created the alien list,
	 * and it does not run while the settings popup has set mainScene to ignore updates.
	 */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!mFlagGameOver && !mFlagGamePaused && mObjAnimalList != null) {
			updateGameState();
		}
	}

	@Override
	public void reset() {
	}

	/**
	 * An ACTION_DOWN anywhere on mainScene that no area handler consumed counts as a missed shot.
	 * A touch on an alien returns true in onAreaTouched and so does not arrive here.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			// The miss is counted only during play; gunFire applies the same check for the shot
			// itself.
			if (!mFlagGameOver && !mFlagGamePaused)
				mObjPlayer.setMissedFires();

			gunFire(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), true);
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
			// Dragging turns the weapon toward the finger, even while paused.
			mObjGun.weaponRotate(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			// the touch is consumed without further action
		} else {
			// Any other action, such as a cancel, is left unconsumed.
			return false;
		}

		return true;
	}

	/**
	 * Handles touch areas on mainScene: alien sprites, the reload and menu buttons, and the
	 * settings toggles. It returns true only for the DOWN cases it consumes.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		// Until the worker adds its first alien, every area here is ignored, including reload,
		// menu and the toggles.
		if (mObjAnimalList.size() <= 0)
			return false;

		// Check if the cross hair can be shown
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			// Alien Touch
			for (int iCounter = 0; iCounter < mObjAnimalList.size(); iCounter++) {
				// Each entry exposes an array of animated sprites; the touched area is matched by
				// reference against each one.
				for (int i = 0; i < mObjAnimalList.get(iCounter).getAnimal().length; i++) {
					if (pTouchArea == mObjAnimalList.get(iCounter).getAnimal()[i]) {
						onAnimalTouch(mObjAnimalList.get(iCounter),
								mObjAnimalList.get(iCounter).getAnimal()[i],
								pSceneTouchEvent.getX(),
								pSceneTouchEvent.getY());
						return true;
					}
				}
			}

			// ReLoad Bullets Touch
			if (pTouchArea == mSprtReloadBullets) {
				// The tap is consumed even when the game is paused or over, but the reload happens
				// only during play.
				if (!mFlagGameOver && !mFlagGamePaused) {
					buttonAnimation(mSprtReloadBullets);
					mObjGun.reFillBullets();
				}
				return true;
			}

			// Menu Touch
			if (pTouchArea == mSprtBtnMenuShow) {
				// Opening the menu pauses the game, so a second tap cannot open another popup on
				// top of it.
				if (!mFlagGameOver && !mFlagGamePaused) {
					buttonAnimation(mSprtBtnMenuShow);
					settingsPopUpMenu();
				}
				return true;
			}
		}

		// The toggles react on ACTION_UP and only while paused, which is the state the settings
		// popup sets.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

			// MUSIC ON / MUSIC OFF
			if ((pTouchArea == mSprtBtnMusicOn)
					|| (pTouchArea == mSprtBtnMusicOff)
					|| (pTouchArea == mSprtBtnMusicDisabled)) {
				if (mFlagGamePaused == true) {
					// The result is the new state. For example, with music on, the call hides On,
					// shows Off and returns 0, so the flag becomes false.
					int result = setButtonsOnOffPositions(mSprtBtnMusicOn,
							mSprtBtnMusicOff, mSprtBtnMusicDisabled,
							Globals.mFlagMusicOnOff);

					if (result == 0) { // result == 0 -> music off
						Globals.mFlagMusicOnOff = false;
					} else if (result == 1) { // result == 1 -> music on
						Globals.mFlagMusicOnOff = true;
					}
				}
			}

			// SOUND ON / SOUND OFF
			if ((pTouchArea == mSprtBtnSoundOn)
					|| (pTouchArea == mSprtBtnSoundOff)
					|| (pTouchArea == mSprtBtnSoundDisabled)) {
				if (mFlagGamePaused == true) {
					int result = setButtonsOnOffPositions(mSprtBtnSoundOn,
							mSprtBtnSoundOff, mSprtBtnSoundDisabled,
							Globals.mFlagSoundsOnOff);

					if (result == 0) { // result == 0 -> sound off
						Globals.mFlagSoundsOnOff = false;
					} else if (result == 1) { // result == 1 -> sound on
						Globals.mFlagSoundsOnOff = true;
					}
				}
			}

			// VIBRATION ON / VIBRATION OFF
			if ((pTouchArea == mSprtBtnVibrationOn)
					|| (pTouchArea == mSprtBtnVibrationOff)
					|| (pTouchArea == mSprtBtnVibrationDisabled)) {
				if (mFlagGamePaused == true) {
					int result = setButtonsOnOffPositions(mSprtBtnVibrationOn,
							mSprtBtnVibrationOff, mSprtBtnVibrationDisabled,
							Globals.mFlagVibrationOnOff);

					if (result == 0) { // result == 0 -> vibration off
						Globals.mFlagVibrationOnOff = false;
					} else if (result == 1) { // result == 1 -> vibration on
						Globals.mFlagVibrationOnOff = true;
					}
				}
			}
		}

		// Toggle taps still return false, so the UP event goes on to onSceneTouchEvent, which
		// consumes it without further action.
		return false;
	}

	/**
	 * Frees the shared background music held by ResourceManager, if there is one.
	 */
	public void releaseMusic() {
		if (ResourceManager.mSoundBackMusic != null)
			ResourceManager.mSoundBackMusic.release();
	}

	/**
	 * Flips a setting's display from its current value pFlag and returns the new state as 1 for on
	 * or 0 for off. The Disabled sprite is moved to the x of the button that is now hidden,
	 * covering the inactive slot.
	 */
	public int setButtonsOnOffPositions(Sprite pButtonOn, Sprite pButtonOff,
			Sprite pButtonDisabled, boolean pFlag) {
		int result = 0;
		if (pFlag) {
			pButtonDisabled.setX(pButtonOn.getX());
			pButtonOn.setVisible(false);
			pButtonOff.setVisible(true);
			result = 0;
		} else {
			pButtonDisabled.setX(pButtonOff.getX());
			pButtonOn.setVisible(true);
			pButtonOff.setVisible(false);
			result = 1;
		}
		return result;
	}

	/**
	 * pFireMissed is true for a shot on empty space and false for a shot that hit an alien. Both
	 * kinds add to the player's total shots, but only during play.
	 */
	public void gunFire(float pX, float pY, boolean pFireMissed) {
		if (!mFlagGameOver && !mFlagGamePaused) {
			mObjPlayer.setTotalFires();
			mObjGun.weaponFire(pX, pY, pFireMissed);
		}
	}

	/**
	 * The crosshair and the attack happen only while bullets remain, while gunFire is still called
	 * with an empty gun so the weapon handles that case itself.
	 */
	public void onAnimalTouch(Bugs_Interface pAnimal,
			AnimatedSprite pSpriteAlien, float pX, float pY) {
		if (!mFlagGameOver && !mFlagGamePaused) {
			if (mObjGun.getBullets() > 0) {
				CrossHair.showCrossHair(pX, pY);
				pAnimal.attackOnAnimal();
			}
			gunFire(pX, pY, false);
		}
	}

	/**
	 * Power reaching the maximum means the stage is lost.
	 */
	public void updateGameState() {
		if (mObjPlayer != null
				&& mObjPlayer.getPlayerPower() >= mObjPlayer.getPlayerMaxPower()) {
			// stop further updates so the game over menu is posted only once
			mFlagGameOver = true;
			// Cancelling the timer stops the clock, so a time-out win cannot also be posted for
			// this stage.
			mTimerCountDown.cancel();
			// After 300 ms the aliens stop and the game-over popup is built on the Handler's
			// thread.
			mObjHandler.postDelayed(new Runnable() {
				public void run() {
					stopGame();
					gameOverPopUpMenu();
				}
			}, 300);
		}
	}

	/**
	 * Shared by the win and loss paths. It sets both the local and the global game-over flag, then
	 * stops every alien in the list.
	 */
	public void stopGame() {
		mFlagGameOver = true;
		Globals.mFlagGameOver = true;
		for (int i = 0; i < mObjAnimalList.size(); i++) {
			mObjAnimalList.get(i).stopAll();
		}
	}

	// ------------------------- GAME OVER MENU------------------------------
	public void gameOverPopUpMenu() {

		// Music is paused, not released, so onBackButton can play it again.
		if (ResourceManager.mSoundBackMusic != null && ResourceManager.mSoundBackMusic.isPlaying())
			ResourceManager.mSoundBackMusic.pause();
		mTimerCountDown.cancel();
		mObjGun.stopSounds();
		mObjPlayer.stopSound();
		mSprtGameOverTable = new Sprite(0, 0,
				ResourceManager.mTRPopUpGameOver,
				mFirstScreenActivity.getVertexBufferObjectManager());
		// A 500 by 335 table, centred on the camera.
		mSprtGameOverTable.setSize(500, 335);
		mSprtGameOverTable.setPosition(Globals.CAMERA_WIDTH / 2
				- mSprtGameOverTable.getWidth() / 2, Globals.CAMERA_HEIGHT / 2
				- mSprtGameOverTable.getHeight() / 2);
		// A z-index of 10 puts the popup above the HUD items left at the default once sortChildren
		// runs below.
		mSprtGameOverTable.setZIndex(10);

		mSprtGameOver = new Sprite(0, 0, ResourceManager.mTRGameOver,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtGameOver.setSize(250, 60);
		mSprtGameOver.setPosition(mSprtGameOverTable.getX()
				+ mSprtGameOverTable.getWidth() / 2 - mSprtGameOver.getWidth()
				/ 2, mSprtGameOverTable.getY() + 30);
		mSprtGameOver.setZIndex(10);

		mSprtBtnBackBg = new Sprite(0, 0, ResourceManager.mTRBtnBg,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnBackBg.setSize(100, 100);
		// The back background sits 95 px into the table. The replay background starts 100 px after
		// its right edge, at table x + 295.
		mSprtBtnBackBg.setPosition(mSprtGameOverTable.getX() + 95,
				mSprtGameOverTable.getY() + 205);
		mSprtBtnBackBg.setZIndex(10);

		mSprtBtnReplayBg = new Sprite(0, 0, ResourceManager.mTRBtnBg,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnReplayBg.setSize(100, 100);
		mSprtBtnReplayBg.setPosition(mSprtBtnBackBg.getX()
				+ mSprtBtnBackBg.getWidth() + 100,
				mSprtGameOverTable.getY() + 205);
		mSprtBtnReplayBg.setZIndex(10);

		mSprtBtnBack = new Sprite(0, 0, ResourceManager.mTRBtnBack,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnBack.setSize(70, 70);
		// Centres a 70 px button in a 100 px background, an offset of 15 px on each axis.
		mSprtBtnBack.setPosition(mSprtBtnBackBg.getX()
				+ mSprtBtnBackBg.getWidth() / 2 - mSprtBtnBack.getWidth() / 2,
				mSprtBtnBackBg.getY() + mSprtBtnBackBg.getHeight() / 2
						- mSprtBtnBack.getHeight() / 2);
		mSprtBtnBack.setZIndex(10);
		// Registered on mUIScene so the anonymous listener in loadScene receives its taps.
		mUIScene.registerTouchArea(mSprtBtnBack);

		mSprtBtnReplay = new Sprite(0, 0, ResourceManager.mTRBtnReplay,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnReplay.setSize(70, 70);
		mSprtBtnReplay.setPosition(mSprtBtnReplayBg.getX()
				+ mSprtBtnReplayBg.getWidth() / 2 - mSprtBtnReplay.getWidth()
				/ 2, mSprtBtnReplayBg.getY() + mSprtBtnReplayBg.getHeight() / 2
				- mSprtBtnReplay.getHeight() / 2);
		mSprtBtnReplay.setZIndex(10);
		mUIScene.registerTouchArea(mSprtBtnReplay);

		mTXTScore = new Text(0, 0, ResourceManager.mFont, "Your Score : "
				+ mObjScoreController.getScore(),
				mFirstScreenActivity.getVertexBufferObjectManager());
		mTXTScore.setScale(1.8f);
		mTXTScore.setZIndex(10);

		mTXTNumOfKills = new Text(0, 0, ResourceManager.mFont,
				"Attacks Survived : " + mObjPlayer.getNumOfKills(),
				mFirstScreenActivity.getVertexBufferObjectManager());
		mTXTNumOfKills.setScale(1.8f);
		mTXTNumOfKills.setZIndex(10);

		// Centred horizontally on the table using the text's own width.
		mTXTScore.setPosition(
				mSprtGameOverTable.getX() + mSprtGameOverTable.getWidth() / 2
						- mTXTScore.getWidth() / 2, mSprtGameOverTable.getY()
						+ 110);

		mTXTNumOfKills.setPosition(mSprtGameOverTable.getX()
				+ mSprtGameOverTable.getWidth() / 2 - mTXTNumOfKills.getWidth()
				/ 2, mSprtGameOverTable.getY() + 155);

		mUIScene.attachChild(mSprtGameOverTable);
		mUIScene.attachChild(mSprtBtnReplayBg);
		mUIScene.attachChild(mSprtBtnBackBg);
		mUIScene.attachChild(mSprtBtnReplay);
		mUIScene.attachChild(mSprtBtnBack);
		mUIScene.attachChild(mSprtGameOver);
		mUIScene.attachChild(mTXTScore);
		mUIScene.attachChild(mTXTNumOfKills);

		// Saves under a per-level key; level 3 uses "STAGE3_BEST_SCORE".
		mObjScoreController.saveScores("STAGE" + mLevel + "_BEST_SCORE");
		mUIScene.sortChildren();
	}

	// ---------------------------------------------------------------------------
	public void stageCompletePopUpMenu() {

		// Same teardown as the game-over popup: pause the music, stop the clock and silence the
		// weapon and player.
		if (ResourceManager.mSoundBackMusic != null && ResourceManager.mSoundBackMusic.isPlaying())
			ResourceManager.mSoundBackMusic.pause();
		mTimerCountDown.cancel();
		mObjGun.stopSounds();
		mObjPlayer.stopSound();
		mSprtGameOverTable = new Sprite(0, 0,
				ResourceManager.mTRPopUpGameOver,
				mFirstScreenActivity.getVertexBufferObjectManager());
		// This table is 350 px tall, which leaves room for a third button.
		mSprtGameOverTable.setSize(500, 350);
		mSprtGameOverTable.setPosition(Globals.CAMERA_WIDTH / 2
				- mSprtGameOverTable.getWidth() / 2, Globals.CAMERA_HEIGHT / 2
				- mSprtGameOverTable.getHeight() / 2);
		mSprtGameOverTable.setZIndex(10);

		// The three backgrounds sit 140 px above the table's bottom, at table x + 45, x + 202 and
		// x + 350 (width 500 minus 150).
		mSprtBtnBackBg = new Sprite(mSprtGameOverTable.getX() + 45,
				mSprtGameOverTable.getY() + mSprtGameOverTable.getHeight()
						- 140, ResourceManager.mTRBtnBg,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnBackBg.setSize(100, 100);
		mSprtBtnBackBg.setZIndex(10);

		mSprtBtnReplayBg = new Sprite(mSprtGameOverTable.getX() + 202,
				mSprtGameOverTable.getY() + mSprtGameOverTable.getHeight()
						- 140, ResourceManager.mTRBtnBg,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnReplayBg.setSize(100, 100);
		mSprtBtnReplayBg.setZIndex(10);

		mSprtBtnNextStageBg = new Sprite(mSprtGameOverTable.getX()
				+ mSprtGameOverTable.getWidth() - 150,
				mSprtGameOverTable.getY() + mSprtGameOverTable.getHeight()
						- 140, ResourceManager.mTRBtnBg,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnNextStageBg.setSize(100, 100);
		mSprtBtnNextStageBg.setZIndex(10);

		mSprtBtnBack = new Sprite(0, 0, ResourceManager.mTRBtnBack,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnBack.setSize(70, 70);
		mSprtBtnBack.setPosition(mSprtBtnBackBg.getX()
				+ mSprtBtnBackBg.getWidth() / 2 - mSprtBtnBack.getWidth() / 2,
				mSprtBtnBackBg.getY() + mSprtBtnBackBg.getHeight() / 2
						- mSprtBtnBack.getHeight() / 2);
		mSprtBtnBack.setZIndex(10);
		mUIScene.registerTouchArea(mSprtBtnBack);

		mSprtBtnReplay = new Sprite(0, 0, ResourceManager.mTRBtnReplay,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnReplay.setSize(70, 70);
		mSprtBtnReplay.setPosition(mSprtBtnReplayBg.getX()
				+ mSprtBtnReplayBg.getWidth() / 2 - mSprtBtnReplay.getWidth()
				/ 2, mSprtBtnReplayBg.getY() + mSprtBtnReplayBg.getHeight() / 2
				- mSprtBtnReplay.getHeight() / 2);
		mSprtBtnReplay.setZIndex(10);
		mUIScene.registerTouchArea(mSprtBtnReplay);

		mSprtBtnNextStage = new Sprite(0, 0,
				ResourceManager.mTRBtnNextStage, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnNextStage.setSize(70, 70);
		mSprtBtnNextStage.setPosition(mSprtBtnNextStageBg.getX()
				+ mSprtBtnNextStageBg.getWidth() / 2
				- mSprtBtnNextStage.getWidth() / 2, mSprtBtnNextStageBg.getY()
				+ mSprtBtnNextStageBg.getHeight() / 2
				- mSprtBtnNextStage.getHeight() / 2);
		mUIScene.registerTouchArea(mSprtBtnNextStage);
		mSprtBtnNextStage.setZIndex(10);

		mTXTSurvived = new Text(0, 0, ResourceManager.mFont,
				"You Survived Stage " + mLevel,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mTXTSurvived.setZIndex(10);
		mTXTSurvived.setScale(1.8f);

		// Unused power is paid as a bonus. With a maximum of 10 and a power of 4, the bonus is 6 *
		// 1000 = 6000, which is added to the shown score.
		int bonusScores = ((mObjPlayer.getPlayerMaxPower() - mObjPlayer
				.getPlayerPower()) * 1000);

		mTXTScore = new Text(0, 0, ResourceManager.mFont, "Your Score : "
				+ (mObjScoreController.getScore() + bonusScores),
				mFirstScreenActivity.getVertexBufferObjectManager());
		mTXTScore.setZIndex(10);
		mTXTScore.setScale(1.8f);

		mTXTNumOfKills = new Text(0, 0, ResourceManager.mFont,
				"Attacks Survived : " + mObjPlayer.getNumOfKills(),
				mFirstScreenActivity.getVertexBufferObjectManager());
		mTXTNumOfKills.setScale(1.8f);
		mTXTNumOfKills.setZIndex(10);

		// Saves under the same per-level key that the game-over popup uses, together with the
		// bonus.
		mObjScoreController.saveLevelScores(bonusScores, "STAGE" + mLevel + "_BEST_SCORE");

		// The level chooser unlocks the levels up to one past the highest cleared.
		if (mLevel > LevelChooserScene.mPrefsLevelsCleared.getInt("LEVELS_CLEARED", 0)) {
			// The stored value only rises; clearing an earlier level again leaves it unchanged.
			LevelChooserScene.mPrefsLevelsClearedEditor.putInt("LEVELS_CLEARED", mLevel);
			LevelChooserScene.mPrefsLevelsClearedEditor.commit();
		}

		mTXTSurvived.setPosition(
				mSprtGameOverTable.getX() + mSprtGameOverTable.getWidth() / 2
						- mTXTSurvived.getWidth() / 2, mSprtGameOverTable
						.getY() + 50);

		mTXTScore.setPosition(
				mSprtGameOverTable.getX() + mSprtGameOverTable.getWidth() / 2
						- mTXTScore.getWidth() / 2, mSprtGameOverTable.getY()
						+ 100);

		mTXTNumOfKills.setPosition(mSprtGameOverTable.getX()
				+ mSprtGameOverTable.getWidth() / 2 - mTXTNumOfKills.getWidth()
				/ 2, mSprtGameOverTable.getY() + 150);

		mUIScene.attachChild(mSprtGameOverTable);
		mUIScene.attachChild(mSprtBtnReplayBg);
		mUIScene.attachChild(mSprtBtnBackBg);
		mUIScene.attachChild(mSprtBtnNextStageBg);
		mUIScene.attachChild(mSprtBtnReplay);
		mUIScene.attachChild(mSprtBtnBack);
		mUIScene.attachChild(mSprtBtnNextStage);
		mUIScene.attachChild(mTXTScore);
		mUIScene.attachChild(mTXTNumOfKills);
		mUIScene.attachChild(mTXTSurvived);
		mUIScene.sortChildren();
	}

	// ---------------------------------------------------------------------------
	public void settingsPopUpMenu() {
		// dismissSettingsPopUpMenu acts only while this flag is set.
		mFlagGameSettingsPopUpDisplayed = true;
		if (ResourceManager.mSoundBackMusic.isPlaying())
			ResourceManager.mSoundBackMusic.pause();
		mObjGun.pauseSound();
		mObjPlayer.pauseSound();
		// The pause flag freezes the clock and blocks firing. setIgnoreUpdate stops mainScene's
		// update handlers, including this class's onUpdate, until the popup is dismissed.
		mFlagGamePaused = true;
		mainScene.setIgnoreUpdate(true);
		// A 500 by 370 table with three setting rows and three buttons.
		mSprtGameOverTable = new Sprite(0, 0,
				ResourceManager.mTRPopUpGameOver,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtGameOverTable.setSize(500, 370);
		mSprtGameOverTable.setPosition(Globals.CAMERA_WIDTH / 2
				- mSprtGameOverTable.getWidth() / 2, Globals.CAMERA_HEIGHT / 2
				- mSprtGameOverTable.getHeight() / 2);
		mSprtGameOverTable.setZIndex(10);

		// Rows start at table x + 200. The music row is 40 px below the table top, and each later
		// row begins 5 px below the previous one.
		mSprtBtnMusicBG = new Sprite(mSprtGameOverTable.getX() + 200,
				mSprtGameOverTable.getY() + 40,
				ResourceManager.mTRBtnSettingsBG,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnMusicBG.setSize(250, 56);
		mSprtBtnMusicBG.setZIndex(10);
		// Row backgrounds and toggles are registered on mainScene, so their taps go to
		// onAreaTouched. Close, replay, back and resume are registered on mUIScene for the
		// anonymous listener.
		mainScene.registerTouchArea(mSprtBtnMusicBG);

		mSprtBtnMusicOn = new Sprite(mSprtBtnMusicBG.getX() + 20,
				mSprtBtnMusicBG.getY() + 6, ResourceManager.mTRBtnOn,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnMusicOn.setSize(42, 42);
		mSprtBtnMusicOn.setZIndex(10);
		mainScene.registerTouchArea(mSprtBtnMusicOn);

		mSprtBtnMusicOff = new Sprite(mSprtBtnMusicBG.getX() + 188,
				mSprtBtnMusicBG.getY() + 6, ResourceManager.mTRBtnOff,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnMusicOff.setSize(42, 42);
		mSprtBtnMusicOff.setZIndex(10);
		mainScene.registerTouchArea(mSprtBtnMusicOff);

		// Starts at the Off slot; adjustSettingsMenu moves it to whichever slot is inactive.
		mSprtBtnMusicDisabled = new Sprite(mSprtBtnMusicBG.getX() + 188,
				mSprtBtnMusicBG.getY() + 6,
				ResourceManager.mTRBtnOnOffDisabled,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnMusicDisabled.setSize(42, 42);
		mSprtBtnMusicDisabled.setZIndex(10);
		mainScene.registerTouchArea(mSprtBtnMusicDisabled);

		mSprtBtnSoundBG = new Sprite(mSprtGameOverTable.getX() + 200,
				mSprtBtnMusicBG.getY() + mSprtBtnMusicBG.getHeight() + 5,
				ResourceManager.mTRBtnSettingsBG,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnSoundBG.setSize(250, 52);
		mSprtBtnSoundBG.setZIndex(10);
		mainScene.registerTouchArea(mSprtBtnSoundBG);

		mSprtBtnSoundOn = new Sprite(mSprtBtnSoundBG.getX() + 20,
				mSprtBtnSoundBG.getY() + 6,
				ResourceManager.mTRBtnOn, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnSoundOn.setSize(40, 40);
		mSprtBtnSoundOn.setZIndex(10);
		mainScene.registerTouchArea(mSprtBtnSoundOn);

		mSprtBtnSoundOff = new Sprite(mSprtBtnSoundBG.getX() + 188,
				mSprtBtnSoundBG.getY() + 6,
				ResourceManager.mTRBtnOff, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnSoundOff.setSize(40, 40);
		mSprtBtnSoundOff.setZIndex(10);
		mainScene.registerTouchArea(mSprtBtnSoundOff);

		mSprtBtnSoundDisabled = new Sprite(mSprtBtnSoundBG.getX() + 188,
				mSprtBtnSoundBG.getY() + 6,
				ResourceManager.mTRBtnOnOffDisabled, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnSoundDisabled.setSize(40, 40);
		mSprtBtnSoundDisabled.setZIndex(10);
		mainScene.registerTouchArea(mSprtBtnSoundDisabled);

		mSprtBtnVibrationBG = new Sprite(mSprtGameOverTable.getX() + 200,
				mSprtBtnSoundBG.getY() + mSprtBtnSoundBG.getHeight() + 5,
				ResourceManager.mTRBtnSettingsBG,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnVibrationBG.setSize(250, 52);
		mSprtBtnVibrationBG.setZIndex(10);
		mainScene.registerTouchArea(mSprtBtnVibrationBG);

		mSprtBtnVibrationOn = new Sprite(mSprtBtnVibrationBG.getX() + 20,
				mSprtBtnVibrationBG.getY() + 6,
				ResourceManager.mTRBtnOn, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnVibrationOn.setSize(40, 40);
		mSprtBtnVibrationOn.setZIndex(10);
		mainScene.registerTouchArea(mSprtBtnVibrationOn);

		mSprtBtnVibrationOff = new Sprite(mSprtBtnVibrationBG.getX() + 188,
				mSprtBtnVibrationBG.getY() + 6,
				ResourceManager.mTRBtnOff, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnVibrationOff.setSize(40, 40);
		mSprtBtnVibrationOff.setZIndex(10);
		mainScene.registerTouchArea(mSprtBtnVibrationOff);

		mSprtBtnVibrationDisabled = new Sprite(mSprtBtnVibrationBG.getX() + 188,
				mSprtBtnVibrationBG.getY() + 6,
				ResourceManager.mTRBtnOnOffDisabled, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnVibrationDisabled.setSize(40, 40);
		mSprtBtnVibrationDisabled.setZIndex(10);
		mainScene.registerTouchArea(mSprtBtnVibrationDisabled);

		mSprtBtnMenuClose = new Sprite(mSprtGameOverTable.getX()
				+ mSprtGameOverTable.getWidth() - 60,
				mSprtGameOverTable.getY(), ResourceManager.mTRBtnMenuClose,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnMenuClose.setSize(50, 50);
		mSprtBtnMenuClose.setZIndex(10);
		mUIScene.registerTouchArea(mSprtBtnMenuClose);

		mSprtBtnBackBg = new Sprite(mSprtGameOverTable.getX() + 45,
				mSprtGameOverTable.getY() + mSprtGameOverTable.getHeight()
						- 140, ResourceManager.mTRBtnBg,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnBackBg.setSize(100, 100);
		mSprtBtnBackBg.setZIndex(10);

		mSprtBtnReplayBg = new Sprite(mSprtGameOverTable.getX() + 205,
				mSprtGameOverTable.getY() + mSprtGameOverTable.getHeight()
						- 140, ResourceManager.mTRBtnBg,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnReplayBg.setSize(100, 100);
		mSprtBtnReplayBg.setZIndex(10);

		// The resume background sits at table x + 355, so the buttons are at x + 45, x + 205 and x
		// + 355.
		mSprtBtnResumeBg = new Sprite(mSprtGameOverTable.getX()
				+ mSprtGameOverTable.getWidth() - 145,
				mSprtGameOverTable.getY() + mSprtGameOverTable.getHeight()
						- 140, ResourceManager.mTRBtnBg,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnResumeBg.setSize(100, 100);
		mSprtBtnResumeBg.setZIndex(10);

		mSprtBtnBack = new Sprite(0, 0, ResourceManager.mTRBtnBack,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnBack.setSize(70, 70);
		mSprtBtnBack.setPosition(mSprtBtnBackBg.getX()
				+ mSprtBtnBackBg.getWidth() / 2 - mSprtBtnBack.getWidth() / 2,
				mSprtBtnBackBg.getY() + mSprtBtnBackBg.getHeight() / 2
						- mSprtBtnBack.getHeight() / 2);
		mSprtBtnBack.setZIndex(10);
		mUIScene.registerTouchArea(mSprtBtnBack);

		mSprtBtnReplay = new Sprite(0, 0, ResourceManager.mTRBtnReplay,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnReplay.setSize(70, 70);
		mSprtBtnReplay.setPosition(mSprtBtnReplayBg.getX()
				+ mSprtBtnReplayBg.getWidth() / 2 - mSprtBtnReplay.getWidth()
				/ 2, mSprtBtnReplayBg.getY() + mSprtBtnReplayBg.getHeight() / 2
				- mSprtBtnReplay.getHeight() / 2);
		mSprtBtnReplay.setZIndex(10);
		mUIScene.registerTouchArea(mSprtBtnReplay);

		mSprtBtnResume = new Sprite(0, 0, ResourceManager.mTRBtnResume,
				mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnResume.setSize(70, 70);
		mSprtBtnResume.setPosition(mSprtBtnResumeBg.getX()
				+ mSprtBtnResumeBg.getWidth() / 2
				- mSprtBtnResume.getWidth() / 2, mSprtBtnResumeBg.getY()
				+ mSprtBtnResumeBg.getHeight() / 2 - mSprtBtnResume.getHeight()
				/ 2);
		mSprtBtnResume.setZIndex(10);
		mUIScene.registerTouchArea(mSprtBtnResume);

		// Sized for 20 characters, although it only shows "MUSIC".
		mTXTMusic = new Text(0, 0, ResourceManager.mFont,
				"MUSIC", "XXXXXXXXXXXXXXXXXXXX".length(),
				mFirstScreenActivity.getVertexBufferObjectManager());
		mTXTMusic.setScale(1.5f);
		mTXTMusic.setPosition(mSprtGameOverTable.getX() + 60,
				mSprtBtnMusicBG.getY() + ((mSprtBtnMusicBG.getHeight() / 2)
						- (mTXTMusic.getHeight() / 2)));
		mTXTMusic.setZIndex(10);

		mTXTSound = new Text(0, 0, ResourceManager.mFont,
				"SOUND", mFirstScreenActivity.getVertexBufferObjectManager());
		mTXTSound.setScale(1.5f);
		// Uses mTXTMusic's height to centre the label vertically; all three labels use the same
		// font and scale.
		mTXTSound.setPosition(mSprtGameOverTable.getX() + 60,
				mSprtBtnSoundBG.getY() + ((mSprtBtnSoundBG.getHeight() / 2)
						- (mTXTMusic.getHeight() / 2)));
		mTXTSound.setZIndex(10);

		mTXTVibration = new Text(0, 0, ResourceManager.mFont,
				"VIBRATION", mFirstScreenActivity.getVertexBufferObjectManager());
		mTXTVibration.setScale(1.5f);
		mTXTVibration.setPosition(mSprtGameOverTable.getX() + 70,
				mSprtBtnVibrationBG.getY() + ((mSprtBtnVibrationBG.getHeight() / 2)
						- (mTXTMusic.getHeight() / 2)));
		mTXTVibration.setZIndex(10);

		mUIScene.attachChild(mSprtGameOverTable);
		// Sets visibility and x positions before the toggles are attached; it does not depend on
		// attach order.
		adjustSettingsMenu();
		mUIScene.attachChild(mSprtBtnMusicBG);
		mUIScene.attachChild(mSprtBtnMusicOn);
		mUIScene.attachChild(mSprtBtnMusicOff);
		mUIScene.attachChild(mSprtBtnSoundBG);
		mUIScene.attachChild(mSprtBtnSoundOn);
		mUIScene.attachChild(mSprtBtnSoundOff);
		mUIScene.attachChild(mSprtBtnVibrationBG);
		mUIScene.attachChild(mSprtBtnVibrationOn);
		mUIScene.attachChild(mSprtBtnVibrationOff);
		// Attached after the On and Off sprites, so at equal z-index the Disabled sprites come
		// later in the child list.
		mUIScene.attachChild(mSprtBtnMusicDisabled);
		mUIScene.attachChild(mSprtBtnSoundDisabled);
		mUIScene.attachChild(mSprtBtnVibrationDisabled);
		mUIScene.attachChild(mSprtBtnMenuClose);
		mUIScene.attachChild(mSprtBtnReplayBg);
		mUIScene.attachChild(mSprtBtnBackBg);
		mUIScene.attachChild(mSprtBtnResumeBg);
		mUIScene.attachChild(mSprtBtnReplay);
		mUIScene.attachChild(mSprtBtnBack);
		mUIScene.attachChild(mSprtBtnResume);
		mUIScene.attachChild(mTXTMusic);
		mUIScene.attachChild(mTXTSound);
		mUIScene.attachChild(mTXTVibration);
		mUIScene.sortChildren();
	}

	/**
	 * Shows On or Off to match each global flag and puts Disabled over the inactive slot. For
	 * example, with music off, Off is visible and Disabled sits at On's x.
	 */
	public void adjustSettingsMenu() {
		if (Globals.mFlagMusicOnOff) {
			mSprtBtnMusicOn.setVisible(true);
			mSprtBtnMusicOff.setVisible(false);
			mSprtBtnMusicDisabled.setX(mSprtBtnMusicOff.getX());
		} else {
			mSprtBtnMusicOn.setVisible(false);
			mSprtBtnMusicOff.setVisible(true);
			mSprtBtnMusicDisabled.setX(mSprtBtnMusicOn.getX());
		}

		if (Globals.mFlagSoundsOnOff) {
			mSprtBtnSoundOn.setVisible(true);
			mSprtBtnSoundOff.setVisible(false);
			mSprtBtnSoundDisabled.setX(mSprtBtnSoundOff.getX());
		} else {
			mSprtBtnSoundOn.setVisible(false);
			mSprtBtnSoundOff.setVisible(true);
			mSprtBtnSoundDisabled.setX(mSprtBtnSoundOn.getX());
		}

		if (Globals.mFlagVibrationOnOff) {
			mSprtBtnVibrationOn.setVisible(true);
			mSprtBtnVibrationOff.setVisible(false);
			mSprtBtnVibrationDisabled.setX(mSprtBtnVibrationOff.getX());
		} else {
			mSprtBtnVibrationOn.setVisible(false);
			mSprtBtnVibrationOff.setVisible(true);
			mSprtBtnVibrationDisabled.setX(mSprtBtnVibrationOn.getX());
		}

	}

	public void dismissSettingsPopUpMenu() {

		// Both conditions are needed: a time-out also pauses the game but shows no settings popup,
		// and then this does nothing.
		if ((mFlagGamePaused == true) && mFlagGameSettingsPopUpDisplayed) {
			// Cleared first so the popup cannot be dismissed twice.
			mFlagGameSettingsPopUpDisplayed = false;
			
			if (Globals.mFlagMusicOnOff) {
				// Resumes the music that settingsPopUpMenu paused, but only if music is still
				// enabled.
				ResourceManager.mSoundBackMusic.resume();
			}
			
			// Applies a sound toggle made in the popup: paused sounds either resume or are stopped
			// for good.
			if (Globals.mFlagSoundsOnOff) {
				mObjGun.resumeSound();
				mObjPlayer.resumeSound();
			} else {
				mObjGun.stopSounds();
				mObjPlayer.stopSound();
			}

			mFlagGamePaused = false;
			// Restarts mainScene's update handlers, so onUpdate runs again.
			mainScene.setIgnoreUpdate(false);
			mUIScene.detachChild(mSprtGameOverTable);
			mUIScene.detachChild(mSprtBtnMusicBG);
			mUIScene.detachChild(mSprtBtnMusicOn);
			mUIScene.detachChild(mSprtBtnMusicOff);
			mUIScene.detachChild(mSprtBtnMusicDisabled);
			mUIScene.detachChild(mSprtBtnSoundBG);
			mUIScene.detachChild(mSprtBtnSoundOn);
			mUIScene.detachChild(mSprtBtnSoundOff);
			mUIScene.detachChild(mSprtBtnSoundDisabled);
			mUIScene.detachChild(mSprtBtnVibrationBG);
			mUIScene.detachChild(mSprtBtnVibrationOn);
			mUIScene.detachChild(mSprtBtnVibrationOff);
			mUIScene.detachChild(mSprtBtnVibrationDisabled);
			mUIScene.detachChild(mSprtBtnMenuClose);
			mUIScene.detachChild(mSprtBtnReplayBg);
			mUIScene.detachChild(mSprtBtnBackBg);
			mUIScene.detachChild(mSprtBtnResumeBg);
			mUIScene.detachChild(mSprtBtnReplay);
			mUIScene.detachChild(mSprtBtnBack);
			mUIScene.detachChild(mSprtBtnResume);
			mUIScene.detachChild(mTXTMusic);
			mUIScene.detachChild(mTXTSound);
			mUIScene.detachChild(mTXTVibration);

			// The detached popup sprites are disposed here. The button background fields still
			// refer to their sprites, which removeSprites later disposes.
			mSprtGameOverTable.dispose();
			mSprtBtnMusicBG.dispose();
			mSprtBtnMusicOn.dispose();
			mSprtBtnMusicOff.dispose();
			mSprtBtnMusicDisabled.dispose();
			mSprtBtnSoundBG.dispose();
			mSprtBtnSoundOn.dispose();
			mSprtBtnSoundOff.dispose();
			mSprtBtnSoundDisabled.dispose();
			mSprtBtnVibrationBG.dispose();
			mSprtBtnVibrationOn.dispose();
			mSprtBtnVibrationOff.dispose();
			mSprtBtnVibrationDisabled.dispose();
			mSprtBtnMenuClose.dispose();
			mSprtBtnReplay.dispose();
			mSprtBtnBack.dispose();
			mSprtBtnResume.dispose();
			mTXTMusic.dispose();
			mTXTSound.dispose();
			mTXTVibration.dispose();

		}
	}

	/**
	 * Close and resume both work only while paused, and both lead to the same dismissal.
	 */
	public void onMenuCloseButton() {
		if (mFlagGamePaused) {
			buttonAnimation(mSprtBtnMenuClose);
			dismissSettingsPopUpMenu();
		}
	}

	public void onResumeButton() {
		if (mFlagGamePaused) {
			buttonAnimation(mSprtBtnResume);
			dismissSettingsPopUpMenu();
		}
	}

	/**
	 * Works from the game-over or stage-complete popup, or while paused in settings.
	 */
	public void onReplayButton() {
		if (mFlagGameOver || mFlagGamePaused) {
			// Because the pause flag is cleared first, the dismiss call's guard fails, and the
			// settings sprites are left for removeSprites to detach.
			mFlagGamePaused = false;
			dismissSettingsPopUpMenu();
			mObjGun.stopSounds();
			mObjPlayer.stopSound();
			buttonAnimation(mSprtBtnReplay);
			
			mTimerCountDown.cancel();
			// Ends this stage's blink thread.
			mFlagGameOver = true;
			// Passes the same level to the scene manager.
			mSceneManager.setStage1Scene(mLevel);
			
			try {
				finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Runs after the new stage has been requested, and clears only this stage's two
			// scenes.
			removeSprites();
		}
	}

	/**
	 * Works only after stopGame or the loss path has set the game-over flag; the Next Stage button
	 * exists only on the stage-complete popup.
	 */
	public void onNextStageButton() {
		if (mFlagGameOver) {
			mObjGun.stopSounds();
			mObjPlayer.stopSound();
			buttonAnimation(mSprtBtnNextStage);
			// Clears this stage's HUD; the next stage's worker sets its own.
			mEngine.getCamera().setHUD(null);
			
			mTimerCountDown.cancel();
			// The pre-increment changes this object's level as well, for example from 3 to 4,
			// before it is passed on.
			mSceneManager.setStage1Scene(++mLevel);
			
			try {
				finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			removeSprites();
		}
	}

	/**
	 * Leaves the stage for the first screen after game over or from the settings popup.
	 */
	public void onBackButton() {
		if (mFlagGameOver || mFlagGamePaused) {
			mObjGun.stopSounds();
			mObjPlayer.stopSound();
			
			mTimerCountDown.cancel();
			// Ends this stage's blink thread.
			mFlagGameOver = true;
			
			buttonAnimation(mSprtBtnBack);
			
			// Makes the first-screen scene current again.
			mEngine.setScene(mFirstScreenScene);
			
			// Lets the first screen reflect any toggles changed in the settings popup.
			mFirstScreenActivity.setMusicOnOff();
			mFirstScreenActivity.setSoundOnOff();
			mFirstScreenActivity.setVibrationOnOff();
			
			// The engine's current scene is now the first screen, so back() removes its child
			// scene, mainScene.
			mEngine.getScene().back();
			
			// Restarts the music that the popups paused, if it is enabled.
			if (Globals.mFlagMusicOnOff)
				ResourceManager.mSoundBackMusic.play();
			
			removeSprites();
		}
	}

	/**
	 * Detaches and disposes both scenes' content. It assumes a popup has already set the replay,
	 * back, background and table fields; every button that calls it exists only on such a popup.
	 */
	private void removeSprites() {
		mUIScene.detachChildren();
		mUIScene.clearEntityModifiers();
		mUIScene.clearTouchAreas();
		mainScene.detachChildren();
		mainScene.clearEntityModifiers();
		mainScene.clearTouchAreas();
		
		// The next-stage sprites exist only after the stage-complete popup.
		if (mSprtBtnNextStage != null) {
			mSprtBtnNextStage.dispose();
			mSprtBtnNextStageBg.dispose();
		}
		
		mSprtBtnReplay.dispose();
		mSprtBtnReplayBg.dispose();
		mSprtBtnBack.dispose();
		mSprtBtnBackBg.dispose();
		mSprtBtnMenuShow.dispose();
		
		mSprtGameOverTable.dispose();
		mSprtReloadBullets.dispose();
		
		// The game-over title exists only after the game-over popup.
		if (mSprtGameOver != null)
			mSprtGameOver.dispose();
		
		mSprtTime.dispose();
		mSprtBGAlien.dispose();
		
		// Disposes every sprite of every alien in the list.
		for (int iAlien = 0; iAlien < mObjAnimalList.size(); iAlien++)
			for (int i = 0; i < mObjAnimalList.get(iAlien).getAnimal().length; i++)
				mObjAnimalList.get(iAlien).getAnimal()[i].dispose();

		for (int i = 0; i < mObjGun.getWeaponSprites().length; i++)
			mObjGun.getWeaponSprites()[i].dispose();

		// Disposing mainScene also ends the worker's spawn loop through its isDisposed check.
		mainScene.dispose();
		mUIScene.dispose();
	}

	/**
	 * Plays the click sound if sounds are on, then grows the button from scale 1 to about 1.5 and
	 * shrinks it back, in 0.05 steps every 10 ms. That is about ten steps each way, roughly 0.2 s,
	 * on a separate thread so the caller is not blocked.
	 */
	public void buttonAnimation(final Sprite pButton) {
		new Thread(new Runnable() {
			// Kept as a field of the runnable so both loops share the current scale.
			float scale;

			public void run() {
				try {
					if (Globals.mFlagSoundsOnOff)
						ResourceManager.mSoundBtnClick.play();
					scale = 1;
					while (scale <= 1.5f) {
						pButton.setScale(scale);
						scale += 0.05f;
						Thread.sleep(10);
					}
					scale = 1.5f;
					while (scale >= 1.0f) {
						pButton.setScale(scale);
						scale -= 0.05f;
						Thread.sleep(10);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
