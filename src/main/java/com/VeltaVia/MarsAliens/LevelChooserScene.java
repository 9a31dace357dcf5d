/*
 * Shows a horizontally scrolling HUD of eleven level buttons, each with a lock icon and a
 * best-score label, and starts loading the level whose unlocked button is tapped. The constructor
 * reads the cleared-level count from shared preferences, builds two texture atlases, then lays out
 * buttons, locks and score labels in one row. This order matters: the sprites need the texture
 * regions, and the lock visibility needs the flags. Touches on the buttons feed a scroll detector
 * that drags the HUD's x within bounds. A release with little movement on an unlocked button runs
 * a scale animation on a new thread and then asks FirstScreen to load that level. Several fields
 * are public static, so other classes can read or change the lock flags, lock sprites and loading
 * flag.
 */
package com.VeltaVia.MarsAliens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Extends HUD rather than Scene, and listens to its own area, scene and scroll events; the whole
 * HUD is moved by changing its x, so every attached child scrolls and slides together.
 */
public class LevelChooserScene extends HUD implements IOnAreaTouchListener, IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener{
	
	//Static Variables
	public static boolean[] mArrFlagBtnsLocked;
	/**
	 * Set by the first tap that gets past the check in buttonAnimation; while it is true, later
	 * taps on unlocked buttons start no animation and no load.
	 */
	public static boolean mFlagLevelLoading = false;
	/**
	 * Index i holds the lock for level i + 1; public and static, so its visibility can be changed
	 * from outside this class.
	 */
	public static Sprite[] mArrSprtBtnsLocks;
	
	/**
	 * Sets the length of every per-level array and the highest level number that loadLevel passes
	 * on.
	 */
	private int mMaxNumOfButtons = 11;
	
	/**
	 * Besides sizing each button, the width feeds mSceneWidth and both scroll bounds in onScroll.
	 */
	private int mButtonsWidth = 280;
	private int mButtonsHeight = 300;
	
	private int mScoreDisplayWidth = 100;
	private int mScoreDisplayHeight = 50;
	
	public static Font mFont;
	private Text[] mArrTXTScores;
	
	private Sprite[] mArrSprtScoreDisplay;
	
	/**
	 * Horizontal gap between neighbouring buttons; button n sits at x = 50 + (n - 1) * (280 + 20),
	 * so button 3 starts at 650.
	 */
	private int mPaddingButtons = 20; 
	/**
	 * Filled in the constructor as 11 * 280 = 3080; it counts button widths only and is used as
	 * the left scroll limit.
	 */
	private int mSceneWidth = 0;
	
	private FirstScreen mFirstScreenActivity;
	private Handler mObjHandler;
	private ScoreController mObjScoreController;
	
	private SurfaceScrollDetector mScrollDetector;
	
	private ClickDetector mClickDetector;
	
	/**
	 * Shared with other classes through these static fields; the file and key are both named
	 * LEVELS_CLEARED.
	 */
	public static SharedPreferences mPrefsLevelsCleared;
	public static SharedPreferences.Editor mPrefsLevelsClearedEditor;
	
	/**
	 * Offsets of each lock from its button's top-left corner; -36 raises the lock above the
	 * button's top edge.
	 */
	private int mLock_X_Margin = (-2);
	private int mLock_Y_Margin = (-36);
	
	/**
	 * Offsets of each score background from its button's top-left corner: 75 to the right and 55
	 * above.
	 */
	private int mScoreDisplay_X_Margin = 75;
	private int mScoreDisplay_Y_Margin = (-55);
	
	/**
	 * Both atlases are 1024 by 1024; the first holds the images for levels 1 to 6, the second
	 * holds levels 7 to 11 plus the lock and score background.
	 */
	private BuildableBitmapTextureAtlas mTABtnsLevels_1, mTABtnsLevels_2;
	
	private TextureRegion mTRBtnLevel_1,
						  mTRBtnLevel_2,
						  mTRBtnLevel_3,
						  mTRBtnLevel_4,
						  mTRBtnLevel_5,
						  mTRBtnLevel_6,
						  mTRBtnLevel_7,
						  mTRBtnLevel_8,
						  mTRBtnLevel_9,
						  mTRBtnLevel_10,
						  mTRBtnLevel_11,
						  mTRLock,
						  mTRScoreDisplay;
						  
	private Sprite mSprtBtnLevel_1,
				   mSprtBtnLevel_2,
				   mSprtBtnLevel_3,
				   mSprtBtnLevel_4,
				   mSprtBtnLevel_5,
				   mSprtBtnLevel_6,
				   mSprtBtnLevel_7,
				   mSprtBtnLevel_8,
				   mSprtBtnLevel_9,
				   mSprtBtnLevel_10,
				   mSprtBtnLevel_11;
	
	
	/**
	 * The font and score controller must be usable before the constructor ends, because
	 * createScoreTexts, reached through loadScene, builds Text objects with the font and reads
	 * scores right away.
	 */
	public LevelChooserScene(FirstScreen pFirstScreenActivity, Handler pObjHandler, Font pFont, ScoreController pObjScoreController){
	
		this.mFirstScreenActivity = pFirstScreenActivity; 
		this.mObjHandler = pObjHandler;
		mFont = pFont;
		mObjScoreController = pObjScoreController;
		
		mArrSprtBtnsLocks = new Sprite[mMaxNumOfButtons];
		mArrSprtScoreDisplay = new Sprite[mMaxNumOfButtons];
		mArrTXTScores = new Text[mMaxNumOfButtons];
		mArrFlagBtnsLocked = new boolean[mMaxNumOfButtons];
		
		// Opened in private mode and kept static along with its editor, so code elsewhere can
		// write the cleared count that setLevelsClearedFlags reads.
		mPrefsLevelsCleared = mFirstScreenActivity.getSharedPreferences("LEVELS_CLEARED", Context.MODE_PRIVATE);
		mPrefsLevelsClearedEditor = mPrefsLevelsCleared.edit();
		
		//Setting the Scene outside X of Camera
		this.setX(Globals.CAMERA_WIDTH);
		
		// 11 buttons of width 280 give 3080.
		this.mSceneWidth = mMaxNumOfButtons * mButtonsWidth ;
		// Must run before loadScene, because setLocksToButtons reads these flags to decide which
		// locks are visible.
		setLevelsClearedFlags();
		
		loadResources();
		loadScene();
		
	}
	
	/**
	 * Index i is unlocked when i <= the stored count. A stored 2 unlocks indices 0 to 2 (levels 1
	 * to 3) and locks the other eight. With nothing stored the default 0 leaves only level 1 open,
	 * any value of 10 or more unlocks all eleven, and a negative value locks every level.
	 */
	public void setLevelsClearedFlags(){
		
		int levelsCleared = mPrefsLevelsCleared.getInt("LEVELS_CLEARED", 0);
		
		for(int i=0; i < mArrFlagBtnsLocked.length; i++){
			
			if(i <= levelsCleared){
				mArrFlagBtnsLocked[i] = false;
			}else{
				mArrFlagBtnsLocked[i] = true;
			}
			
		}
		
	}
	
	/**
	 * Must run before loadScene, since each sprite there is built from a texture region created
	 * here.
	 */
	public void loadResources(){
		
		// The factory's asset base path is static, so this setting also applies to any later
		// createFromAsset call made elsewhere until it is changed again.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/first_screen/btns_levels/");
		
		mTABtnsLevels_1 = new BuildableBitmapTextureAtlas(mFirstScreenActivity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mTABtnsLevels_2 = new BuildableBitmapTextureAtlas(mFirstScreenActivity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		//Texture Region creation
		mTRBtnLevel_1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTABtnsLevels_1, mFirstScreenActivity.getAssets(), "1.png");
		mTRBtnLevel_2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTABtnsLevels_1, mFirstScreenActivity.getAssets(), "2.png");
		mTRBtnLevel_3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTABtnsLevels_1, mFirstScreenActivity.getAssets(), "3.png");
		mTRBtnLevel_4 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTABtnsLevels_1, mFirstScreenActivity.getAssets(), "4.png");
		mTRBtnLevel_5 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTABtnsLevels_1, mFirstScreenActivity.getAssets(), "5.png");
		mTRBtnLevel_6 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTABtnsLevels_1, mFirstScreenActivity.getAssets(), "6.png");
		
		mTRBtnLevel_7 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTABtnsLevels_2, mFirstScreenActivity.getAssets(), "7.png");
		mTRBtnLevel_8 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTABtnsLevels_2, mFirstScreenActivity.getAssets(), "8.png");
		mTRBtnLevel_9 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTABtnsLevels_2, mFirstScreenActivity.getAssets(), "9.png");
		mTRBtnLevel_10 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTABtnsLevels_2, mFirstScreenActivity.getAssets(), "10.png");
		mTRBtnLevel_11 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTABtnsLevels_2, mFirstScreenActivity.getAssets(), "11.png");
		mTRLock = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTABtnsLevels_2, mFirstScreenActivity.getAssets(), "lock.png");
		mTRScoreDisplay = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTABtnsLevels_2, mFirstScreenActivity.getAssets(), "score_display.png");
		
		// Zero spacing and padding pack the regions edge to edge. If the first build throws, the
		// second build and both loads are skipped, because they share this try block; the
		// exception is only printed.
		try {
			//Black-Pawn Strategy
			mTABtnsLevels_1.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
			mTABtnsLevels_2.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
			
			mTABtnsLevels_1.load();
			mTABtnsLevels_2.load();
			
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Creates, sizes and positions the eleven buttons, builds a lock and a score background for
	 * each, registers the buttons for touch, attaches them, and then wires up the scroll detector
	 * and listeners.
	 */
	public void loadScene(){
		
		//Sprites Creation
		mSprtBtnLevel_1 = new Sprite(0, 0, mTRBtnLevel_1, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnLevel_2 = new Sprite(0, 0, mTRBtnLevel_2, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnLevel_3 = new Sprite(0, 0, mTRBtnLevel_3, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnLevel_4 = new Sprite(0, 0, mTRBtnLevel_4, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnLevel_5 = new Sprite(0, 0, mTRBtnLevel_5, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnLevel_6 = new Sprite(0, 0, mTRBtnLevel_6, mFirstScreenActivity.getVertexBufferObjectManager());
		
		mSprtBtnLevel_7 = new Sprite(0, 0, mTRBtnLevel_7, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnLevel_8 = new Sprite(0, 0, mTRBtnLevel_8, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnLevel_9 = new Sprite(0, 0, mTRBtnLevel_9, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnLevel_10 = new Sprite(0, 0, mTRBtnLevel_10, mFirstScreenActivity.getVertexBufferObjectManager());
		mSprtBtnLevel_11 = new Sprite(0, 0, mTRBtnLevel_11, mFirstScreenActivity.getVertexBufferObjectManager());
		
		//Set Sprites size
		mSprtBtnLevel_1.setSize(mButtonsWidth, mButtonsHeight);
		mSprtBtnLevel_2.setSize(mButtonsWidth, mButtonsHeight);
		mSprtBtnLevel_3.setSize(mButtonsWidth, mButtonsHeight);
		mSprtBtnLevel_4.setSize(mButtonsWidth, mButtonsHeight);
		mSprtBtnLevel_5.setSize(mButtonsWidth, mButtonsHeight);
		mSprtBtnLevel_6.setSize(mButtonsWidth, mButtonsHeight);
		
		mSprtBtnLevel_7.setSize(mButtonsWidth, mButtonsHeight);
		mSprtBtnLevel_8.setSize(mButtonsWidth, mButtonsHeight);
		mSprtBtnLevel_9.setSize(mButtonsWidth, mButtonsHeight);
		mSprtBtnLevel_10.setSize(mButtonsWidth, mButtonsHeight);
		mSprtBtnLevel_11.setSize(mButtonsWidth, mButtonsHeight);
		
		//Sprites Positions
		mSprtBtnLevel_1.setPosition(50, (Globals.CAMERA_HEIGHT / 2) - (mSprtBtnLevel_1.getHeight() / 2) + 40);
		// Each button's x is the previous button's right edge plus the padding. Its y centres the
		// 300-pixel button on the camera height and then moves it 40 pixels further down.
		mSprtBtnLevel_2.setPosition(mSprtBtnLevel_1.getX() + mSprtBtnLevel_1.getWidth() + mPaddingButtons, (Globals.CAMERA_HEIGHT / 2) - (mSprtBtnLevel_2.getHeight() / 2) + 40);
		mSprtBtnLevel_3.setPosition(mSprtBtnLevel_2.getX() + mSprtBtnLevel_2.getWidth() + mPaddingButtons, (Globals.CAMERA_HEIGHT / 2) - (mSprtBtnLevel_3.getHeight() / 2) + 40);
		mSprtBtnLevel_4.setPosition(mSprtBtnLevel_3.getX() + mSprtBtnLevel_3.getWidth() + mPaddingButtons, (Globals.CAMERA_HEIGHT / 2) - (mSprtBtnLevel_4.getHeight() / 2) + 40);
		mSprtBtnLevel_5.setPosition(mSprtBtnLevel_4.getX() + mSprtBtnLevel_4.getWidth() + mPaddingButtons, (Globals.CAMERA_HEIGHT / 2) - (mSprtBtnLevel_5.getHeight() / 2) + 40);
		mSprtBtnLevel_6.setPosition(mSprtBtnLevel_5.getX() + mSprtBtnLevel_5.getWidth() + mPaddingButtons, (Globals.CAMERA_HEIGHT / 2) - (mSprtBtnLevel_6.getHeight() / 2) + 40);
		
		mSprtBtnLevel_7.setPosition(mSprtBtnLevel_6.getX() + mSprtBtnLevel_6.getWidth() + mPaddingButtons, (Globals.CAMERA_HEIGHT / 2) - (mSprtBtnLevel_7.getHeight() / 2) + 40);
		mSprtBtnLevel_8.setPosition(mSprtBtnLevel_7.getX() + mSprtBtnLevel_7.getWidth() + mPaddingButtons, (Globals.CAMERA_HEIGHT / 2) - (mSprtBtnLevel_8.getHeight() / 2) + 40);
		mSprtBtnLevel_9.setPosition(mSprtBtnLevel_8.getX() + mSprtBtnLevel_8.getWidth() + mPaddingButtons, (Globals.CAMERA_HEIGHT / 2) - (mSprtBtnLevel_9.getHeight() / 2) + 40);
		mSprtBtnLevel_10.setPosition(mSprtBtnLevel_9.getX() + mSprtBtnLevel_9.getWidth() + mPaddingButtons, (Globals.CAMERA_HEIGHT / 2) - (mSprtBtnLevel_10.getHeight() / 2) + 40);
		mSprtBtnLevel_11.setPosition(mSprtBtnLevel_10.getX() + mSprtBtnLevel_10.getWidth() + mPaddingButtons, (Globals.CAMERA_HEIGHT / 2) - (mSprtBtnLevel_11.getHeight() / 2) + 40);
		
		//Locks Creation
		mArrSprtBtnsLocks[0] = new Sprite(mSprtBtnLevel_1.getX() + mLock_X_Margin, mSprtBtnLevel_1.getY() + mLock_Y_Margin, mTRLock, mFirstScreenActivity.getVertexBufferObjectManager());
		// Lock and score positions are copied from the button positions at creation time; they
		// move with scrolling only because they share the HUD as parent, not because they follow
		// their buttons.
		mArrSprtBtnsLocks[1] = new Sprite(mSprtBtnLevel_2.getX() + mLock_X_Margin, mSprtBtnLevel_2.getY() + mLock_Y_Margin, mTRLock, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtBtnsLocks[2] = new Sprite(mSprtBtnLevel_3.getX() + mLock_X_Margin, mSprtBtnLevel_3.getY() + mLock_Y_Margin, mTRLock, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtBtnsLocks[3] = new Sprite(mSprtBtnLevel_4.getX() + mLock_X_Margin, mSprtBtnLevel_4.getY() + mLock_Y_Margin, mTRLock, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtBtnsLocks[4] = new Sprite(mSprtBtnLevel_5.getX() + mLock_X_Margin, mSprtBtnLevel_5.getY() + mLock_Y_Margin, mTRLock, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtBtnsLocks[5] = new Sprite(mSprtBtnLevel_6.getX() + mLock_X_Margin, mSprtBtnLevel_6.getY() + mLock_Y_Margin, mTRLock, mFirstScreenActivity.getVertexBufferObjectManager());
		
		mArrSprtBtnsLocks[6] = new Sprite(mSprtBtnLevel_7.getX() + mLock_X_Margin, mSprtBtnLevel_7.getY() + mLock_Y_Margin, mTRLock, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtBtnsLocks[7] = new Sprite(mSprtBtnLevel_8.getX() + mLock_X_Margin, mSprtBtnLevel_8.getY() + mLock_Y_Margin, mTRLock, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtBtnsLocks[8] = new Sprite(mSprtBtnLevel_9.getX() + mLock_X_Margin, mSprtBtnLevel_9.getY() + mLock_Y_Margin, mTRLock, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtBtnsLocks[9] = new Sprite(mSprtBtnLevel_10.getX() + mLock_X_Margin, mSprtBtnLevel_10.getY() + mLock_Y_Margin, mTRLock, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtBtnsLocks[10] = new Sprite(mSprtBtnLevel_11.getX() + mLock_X_Margin, mSprtBtnLevel_11.getY() + mLock_Y_Margin, mTRLock, mFirstScreenActivity.getVertexBufferObjectManager());
		
		//Score Display Background Creation
		mArrSprtScoreDisplay[0] = new Sprite(mSprtBtnLevel_1.getX() + mScoreDisplay_X_Margin, mSprtBtnLevel_1.getY() + mScoreDisplay_Y_Margin, mTRScoreDisplay, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtScoreDisplay[1] = new Sprite(mSprtBtnLevel_2.getX() + mScoreDisplay_X_Margin, mSprtBtnLevel_2.getY() + mScoreDisplay_Y_Margin, mTRScoreDisplay, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtScoreDisplay[2] = new Sprite(mSprtBtnLevel_3.getX() + mScoreDisplay_X_Margin, mSprtBtnLevel_3.getY() + mScoreDisplay_Y_Margin, mTRScoreDisplay, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtScoreDisplay[3] = new Sprite(mSprtBtnLevel_4.getX() + mScoreDisplay_X_Margin, mSprtBtnLevel_4.getY() + mScoreDisplay_Y_Margin, mTRScoreDisplay, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtScoreDisplay[4] = new Sprite(mSprtBtnLevel_5.getX() + mScoreDisplay_X_Margin, mSprtBtnLevel_5.getY() + mScoreDisplay_Y_Margin, mTRScoreDisplay, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtScoreDisplay[5] = new Sprite(mSprtBtnLevel_6.getX() + mScoreDisplay_X_Margin, mSprtBtnLevel_6.getY() + mScoreDisplay_Y_Margin, mTRScoreDisplay, mFirstScreenActivity.getVertexBufferObjectManager());
		
		mArrSprtScoreDisplay[6] = new Sprite(mSprtBtnLevel_7.getX() + mScoreDisplay_X_Margin, mSprtBtnLevel_7.getY() + mScoreDisplay_Y_Margin, mTRScoreDisplay, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtScoreDisplay[7] = new Sprite(mSprtBtnLevel_8.getX() + mScoreDisplay_X_Margin, mSprtBtnLevel_8.getY() + mScoreDisplay_Y_Margin, mTRScoreDisplay, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtScoreDisplay[8] = new Sprite(mSprtBtnLevel_9.getX() + mScoreDisplay_X_Margin, mSprtBtnLevel_9.getY() + mScoreDisplay_Y_Margin, mTRScoreDisplay, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtScoreDisplay[9] = new Sprite(mSprtBtnLevel_10.getX() + mScoreDisplay_X_Margin, mSprtBtnLevel_10.getY() + mScoreDisplay_Y_Margin, mTRScoreDisplay, mFirstScreenActivity.getVertexBufferObjectManager());
		mArrSprtScoreDisplay[10] = new Sprite(mSprtBtnLevel_11.getX() + mScoreDisplay_X_Margin, mSprtBtnLevel_11.getY() + mScoreDisplay_Y_Margin, mTRScoreDisplay, mFirstScreenActivity.getVertexBufferObjectManager());
		
		//Register touch areas
		registerTouchArea(mSprtBtnLevel_1);
		// Only the buttons are registered, so locks and score backgrounds never produce area
		// touches of their own.
		registerTouchArea(mSprtBtnLevel_2);
		registerTouchArea(mSprtBtnLevel_3);
		registerTouchArea(mSprtBtnLevel_4);
		registerTouchArea(mSprtBtnLevel_5);
		registerTouchArea(mSprtBtnLevel_6);
		
		registerTouchArea(mSprtBtnLevel_7);
		registerTouchArea(mSprtBtnLevel_8);
		registerTouchArea(mSprtBtnLevel_9);
		registerTouchArea(mSprtBtnLevel_10);
		registerTouchArea(mSprtBtnLevel_11);
		
		//Attach To Scene
		attachChild(mSprtBtnLevel_1);
		attachChild(mSprtBtnLevel_2);
		attachChild(mSprtBtnLevel_3);
		attachChild(mSprtBtnLevel_4);
		attachChild(mSprtBtnLevel_5);
		attachChild(mSprtBtnLevel_6);
		
		attachChild(mSprtBtnLevel_7);
		attachChild(mSprtBtnLevel_8);
		attachChild(mSprtBtnLevel_9);
		attachChild(mSprtBtnLevel_10);
		attachChild(mSprtBtnLevel_11);
		
		// Called after the buttons are attached, so the locks and score backgrounds come later in
		// the child list and are drawn over the buttons.
		setLocksToButtons();
		createScoreTexts();
		
		// The detector reports back to this class's onScroll. It only receives the events that
		// onAreaTouched passes to it.
		mScrollDetector = new SurfaceScrollDetector(this);
		this.setOnSceneTouchListener(this);
		this.setOnAreaTouchListener(this);
		
	}
	
	/**
	 * Index i of the lock, score background and flag arrays all refer to level i + 1. Each lock's
	 * visibility is copied from its flag once here, so a later flag change needs the lock sprite's
	 * visibility updated as well.
	 */
	public void setLocksToButtons(){
		
		for(int i=0; i < mArrSprtBtnsLocks.length; i++){
			
			mArrSprtBtnsLocks[i].setVisible(mArrFlagBtnsLocked[i]);
			attachChild(mArrSprtBtnsLocks[i]);
			
			mArrSprtBtnsLocks[i].setSize(80, 100);
			// Score backgrounds are sized and attached in this loop too, after each lock.
			mArrSprtScoreDisplay[i].setSize(150, 60);
			attachChild(mArrSprtScoreDisplay[i]);
			
		}
		
	}
	
	/**
	 * The eight-character placeholder fixes how many characters each AndEngine Text can hold, so a
	 * score string longer than eight characters cannot be shown in full.
	 */
	public void createScoreTexts(){
		
		for(int i=0; i < mArrTXTScores.length; i++){
			
			mArrTXTScores[i] = new Text(0, 0, mFont, "XXXXXXXX", mFirstScreenActivity.getVertexBufferObjectManager());
			this.attachChild(mArrTXTScores[i]);
		}
		
		// Runs only after every Text exists, because setScoreTexts writes into all eleven entries.
		setScoreTexts();
	}
	
	/**
	 * Index i shows the value stored under the key STAGE(i+1)_BEST_SCORE. Each number is then
	 * centred on its score background.
	 */
	public void setScoreTexts(){
		
		mArrTXTScores[0].setText(""+mObjScoreController.retrieveScores("STAGE1_BEST_SCORE"));
		mArrTXTScores[1].setText(""+mObjScoreController.retrieveScores("STAGE2_BEST_SCORE"));
		mArrTXTScores[2].setText(""+mObjScoreController.retrieveScores("STAGE3_BEST_SCORE"));
		mArrTXTScores[3].setText(""+mObjScoreController.retrieveScores("STAGE4_BEST_SCORE"));
		mArrTXTScores[4].setText(""+mObjScoreController.retrieveScores("STAGE5_BEST_SCORE"));
		mArrTXTScores[5].setText(""+mObjScoreController.retrieveScores("STAGE6_BEST_SCORE"));
		
		mArrTXTScores[6].setText(""+mObjScoreController.retrieveScores("STAGE7_BEST_SCORE"));
		mArrTXTScores[7].setText(""+mObjScoreController.retrieveScores("STAGE8_BEST_SCORE"));
		mArrTXTScores[8].setText(""+mObjScoreController.retrieveScores("STAGE9_BEST_SCORE"));
		mArrTXTScores[9].setText(""+mObjScoreController.retrieveScores("STAGE10_BEST_SCORE"));
		mArrTXTScores[10].setText(""+mObjScoreController.retrieveScores("STAGE11_BEST_SCORE"));
		
		for(int i=0; i < mArrTXTScores.length; i++){
			
			mArrTXTScores[i].setScale(0.8f);
			// Centring uses the text's unscaled size. For a background at x with width 150 and a
			// text 60 wide, the text's x becomes x + 75 - 30 = x + 45, and y is worked out the
			// same way from the heights.
			mArrTXTScores[i].setPosition((mArrSprtScoreDisplay[i].getX() + (mArrSprtScoreDisplay[i].getWidth() / 2)) - (mArrTXTScores[i].getWidth() / 2), (mArrSprtScoreDisplay[i].getY() + (mArrSprtScoreDisplay[i].getHeight() / 2)) - (mArrTXTScores[i].getHeight() / 2));
			
		}
		
	}
	
	/**
	 * Moves the HUD left with a growing step of 10, 11, 12 and so on pixels, sleeping 10 ms
	 * between steps. After k steps it has moved 10k + k(k - 1) / 2 pixels. The method blocks its
	 * calling thread until x reaches zero or below, and the last step can carry x past zero.
	 */
	public void slideInLevelChooserScene(){
		
		int numOfPixels = 10; 
		
		while(this.getX() > 0){
			
			this.setX(this.getX() - numOfPixels);
			numOfPixels++;
			
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Mirror of the slide-in: steps grow from 10 pixels and the loop stops once x reaches or
	 * passes CAMERA_WIDTH, blocking the calling thread the whole time.
	 */
	public void slideOutLevelChooserScene(){
		
		float numOfPixels = 10;
		
		while(this.getX() < Globals.CAMERA_WIDTH){
			
			this.setX(this.getX() + numOfPixels);
			numOfPixels++;
			
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Counts ACTION_MOVE events, not pixels, from the last ACTION_DOWN; onAreaTouched uses it to
	 * tell a tap from a drag.
	 */
	int numOfPixelsMoved = 0;
	
	/**
	 * Runs for touches on the registered button sprites, and is the only place the scroll detector
	 * gets input.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		
		// Every event goes to the scroll detector before anything else, so a drag that starts on a
		// button still scrolls the row.
		mScrollDetector.onTouchEvent(pSceneTouchEvent);
		
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
			numOfPixelsMoved = 0;
		}
		
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE){
			numOfPixelsMoved++;
		}
		
		if ((pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)) {
			
			//Only a touch with almost no movement counts as a button click, not a scroll
			if(numOfPixelsMoved <= 2){
			// Buttons are matched by object identity against the touched area. A tap on a locked
			// button is still consumed with true, but it plays no animation.
			if (pTouchArea == this.mSprtBtnLevel_1) {
				
				if(!mArrFlagBtnsLocked[0]){
					buttonAnimation(mSprtBtnLevel_1, 1);
				}
				
				return true;
				
			}else if (pTouchArea == this.mSprtBtnLevel_2) {
				
				if(!mArrFlagBtnsLocked[1]){
					buttonAnimation(mSprtBtnLevel_2, 2);
				}
				
				return true;
				
			}else if (pTouchArea == this.mSprtBtnLevel_3) {

				if(!mArrFlagBtnsLocked[2]){
					buttonAnimation(mSprtBtnLevel_3, 3);
				}
				
				return true;
				
			}else if (pTouchArea == this.mSprtBtnLevel_4) {
				
				if(!mArrFlagBtnsLocked[3]){
					buttonAnimation(mSprtBtnLevel_4, 4);
				}
				
				return true;
				
			}else if (pTouchArea == this.mSprtBtnLevel_5) {

				if(!mArrFlagBtnsLocked[4]){
					buttonAnimation(mSprtBtnLevel_5, 5);
				}
				
				return true;
				
			}else if (pTouchArea == this.mSprtBtnLevel_6) {

				if(!mArrFlagBtnsLocked[5]){
					buttonAnimation(mSprtBtnLevel_6, 6);
				}
				
				return true;
				
			}else if (pTouchArea == this.mSprtBtnLevel_7) {

				if(!mArrFlagBtnsLocked[6]){
					buttonAnimation(mSprtBtnLevel_7, 7);
				}
				
				return true;
				
			}else if (pTouchArea == this.mSprtBtnLevel_8) {

				if(!mArrFlagBtnsLocked[7]){
					buttonAnimation(mSprtBtnLevel_8, 8);
				}
				
				return true;
				
			}else if (pTouchArea == this.mSprtBtnLevel_9) {

				if(!mArrFlagBtnsLocked[8]){
					buttonAnimation(mSprtBtnLevel_9, 9);
				}
				
				return true;
				
			}else if (pTouchArea == this.mSprtBtnLevel_10) {

				if(!mArrFlagBtnsLocked[9]){
					buttonAnimation(mSprtBtnLevel_10, 10);
				}
				
				return true;
				
			}else if (pTouchArea == this.mSprtBtnLevel_11) {

				if(!mArrFlagBtnsLocked[10]){
					buttonAnimation(mSprtBtnLevel_11, 11);
				}
				
				return true;
				
			}
			}
			
		}
		
		// Returned for down and move events, for releases after more than two moves, and for any
		// area that is not one of the eleven buttons.
		return false;
	}

	@Override
	public void onScrollStarted(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
	}

	@Override
	public void onScroll(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
		
		// Each bound is checked before the move is applied, so one scroll delta can carry x past
		// it. A right drag is allowed while x <= CAMERA_WIDTH - 560. A left drag is allowed while
		// x >= -3080 + 280 = -2800.
		if(pDistanceX >= 0){
		
			if(this.getX() <= (Globals.CAMERA_WIDTH - (mButtonsWidth * 2))){
				setX(getX() + pDistanceX);
			}
			
		}else{
			
			if(this.getX() >= ((-mSceneWidth) + mButtonsWidth)){ 
				setX(getX() + pDistanceX);
			}
			
		}
		
	}

	@Override
	public void onScrollFinished(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY) {	
	}
	
	float cur_X;
	float pre_X = 0;
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Consumes every scene touch without feeding the scroll detector, so only drags that start
		// on a button move the row.
		return true;
	}
	
	/**
	 * Runs on a new thread so the 10 ms sleeps do not block the caller. The button grows from
	 * scale 1 toward 1.5 in 0.05 steps and then shrinks back toward 1, roughly ten steps each way.
	 * After that the level is loaded on the same worker thread.
	 */
	public void buttonAnimation(final Sprite pButton, final int pLevelNum){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				if(!mFlagLevelLoading){
				
					// Set before the sound and animation, so a second tap on any button, while
					// this one is still animating, finds the flag already set and does nothing.
					mFlagLevelLoading = true;
					
					// The click sound plays only when the global sound flag is on, and it comes
					// before the animation.
					if(Globals.mFlagSoundsOnOff){
						ResourceManager.mSoundBtnClick.play();
					}
					
					boolean interrupted = false;
					
					for(float i=1; i<=1.5f; i += 0.05f){
						
						try {
							pButton.setScale(i);
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
							interrupted = true;
							break;
						}
						
					}
					
					//An interrupted grow step skips the shrink step
					if(!interrupted){
						for(float i=1.5f; i>=1; i -= 0.05f){
							
							try {
								pButton.setScale(i);
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
								break;
							}
							
						}
					}
					
					// Runs even when an interrupt cut the animation short, since both loops only
					// break and fall through to this call.
					loadLevel(pLevelNum);
					
				}
				
			}
		}).start();
		
	}
	
	/**
	 * Called from the animation thread, so FirstScreen.loadResources also runs off the thread that
	 * delivered the touch.
	 */
	public void loadLevel(int pLevelNum){
		
		// Every level the chooser offers, 1 to 11, reaches loadResources. Any other value returns
		// without effect.
		if(pLevelNum == 1){
			mFirstScreenActivity.loadResources(1);
		}else if(pLevelNum == 2){
			mFirstScreenActivity.loadResources(2);
		}else if(pLevelNum == 3){
			mFirstScreenActivity.loadResources(3);
		}else if(pLevelNum == 4){
			mFirstScreenActivity.loadResources(4);
		}else if(pLevelNum == 5){
			mFirstScreenActivity.loadResources(5);
		}else if(pLevelNum == 6){
			mFirstScreenActivity.loadResources(6);
		}else if(pLevelNum >= 7 && pLevelNum <= mMaxNumOfButtons){
			mFirstScreenActivity.loadResources(pLevelNum);
		}
		
	}

}
