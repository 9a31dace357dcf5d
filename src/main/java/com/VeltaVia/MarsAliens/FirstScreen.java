/*
 * Runs the game's launcher activity. It shows a logo while a worker thread loads the menu
 * textures, then builds a menu with rate, share, music, sound, vibration and play buttons. Play
 * opens the LevelChooserScene; choosing a level loads the game art once and hands the level to
 * SceneManager. Textures, sounds and fonts are published through static fields on ResourceManager
 * and the game classes, and settings live in static Globals flags that both the buttons and
 * playback read. While a stage is loaded, losing window focus unloads everything and finishes the
 * activity.
 */
package com.VeltaVia.MarsAliens;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.lcxheibcepvfl.AdController;

import java.io.IOException;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class FirstScreen extends SimpleBaseGameActivity implements IOnAreaTouchListener {
	
	/**
	 * Created only when onStart finds an active network; onDestroy null-checks it for that reason.
	 */
	private AdController apAdController;

	private BitmapTextureAtlas bgTextureAtlas;
	private BuildableBitmapTextureAtlas mTALogo;
	private TextureRegion mTRLogo;
	private Sprite mSprtLogo, bgsprite;
	private Scene scene;
	/**
	 * mFlagLoading lets one Load thread start at a time, mFlagAlertMenuDisplayed blocks Play and
	 * picks the back-press branch, mFlagResourcesLoaded makes loadGameResources run once, and
	 * mFlagStartBackMusic makes the first focus gain skip playing.
	 */
	private boolean mFlagLoading = false, mFlagOptionsMenuDisplayed = false, mFlagResourcesLoaded = false, mFlagGameResume = false,
			mFlagAlertMenuDisplayed = false, mFlagLevelChoiceDisplayed = false, mFlagStartBackMusic = false;
	private BuildableBitmapTextureAtlas mFontTexture;
	private Font mFont;
	private Text mTXTLoadingMsg;
	private ITextureRegion bgTextureRegion;
	private BuildableBitmapTextureAtlas mBitmapTextureAtlas;
	private TextureRegion mTRBtnRate, mTRBtnShare, mTRAlertMenu, mTRBtnMusic, mTRBtnSound, mTRBtnVibration, mTRBtnMusicOff,
			mTRBtnSoundOff, mTRBtnVibrationOff, mTRBtnPlay, mTRBtnYes, mTRBtnNo;
	private Sprite mSprtBtnRate, mSprtBtnShare, mSprtAlertMenu, mSprtBtnMusic, mSprtBtnSound, mSprtBtnVibration, mSprtBtnMusicOff,
			mSprtBtnSoundOff, mSprtBtnVibrationOff, mSprtBtnPlay, mSprtBtnYes, mSprtBtnNo;
	private Text mTXTAlert, mTXTYourScore, mTXTBestScore;
	/**
	 * HUD of the exit dialog, made fresh by displayAlertMenu and disposed by dismissAlertMenu.
	 */
	HUD mHudPopup;
	DisplayMetrics mMetrics;
	private Sound mSoundBtnClick;
	private SceneManager mObjSceneManager;
	private Vibrator mObjVibrator;
	private ScoreController mObjScoreController;
	private LevelChooserScene mLevelChooserScene;
	/**
	 * Created in onCreateEngineOptions and passed to SceneManager and LevelChooserScene.
	 */
	private Handler mObjHandler;
	/**
	 * True from startGame until back returns to the menu; it decides whether a focus loss tears
	 * down the whole activity or only releases the music.
	 */
	boolean mFlagStageLoaded = false;

	/**
	 * Replaces the content view with a FrameLayout that holds a new RenderSurfaceView for this
	 * engine, with a banner laid over it. The surface is added first and the ad second, so the ad
	 * draws above the game.
	 */
	public void startAdmobAds() {

		FrameLayout layout = new FrameLayout(this);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);

		// Create the AdView

		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_AD_UNIT_ID");
		adView.refreshDrawableState();

		adView.setVisibility(View.VISIBLE);
		// Wrap-content banner pinned to top-center; with a zero top margin it sits flush with the
		// screen edge.
		FrameLayout.LayoutParams adparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
				| Gravity.CENTER);

		adparams.topMargin = 0;

		// An empty request with no targeting; loadAd fetches the banner in the background.
		AdRequest request = new AdRequest();
		adView.loadAd(request);

		// Instantiate the Game Surface View
		mRenderSurfaceView = new RenderSurfaceView(this);
		// Binds the new surface to this activity's engine; without a renderer the surface would
		// show nothing.
		mRenderSurfaceView.setRenderer(mEngine, this);

		// Reuses the engine's standard surface layout parameters, converted to FrameLayout
		// parameters so the surface can sit inside this layout.
		FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) SimpleBaseGameActivity.createSurfaceViewLayoutParams());
		layout.addView(mRenderSurfaceView, surfaceViewLayoutParams);

		layout.addView(adView, adparams);

		// Replaces whatever view was set before; from here on the engine draws into the surface
		// made above.
		setContentView(layout, layoutParams);
	}

	/**
	 * Creates the imported SDK's ad controller for this activity and starts loading an ad;
	 * onDestroy releases it.
	 */
	public void startLeadBoltAds() {

		apAdController = new AdController(this, "YOUR_LEADBOLT_SECTION_ID");
		apAdController.loadAd();
	}

	/**
	 * Reports only whether an active network entry exists; getActiveNetworkInfo returns null when
	 * there is none.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
	}

	/**
	 * Opens the "StageNum" preferences into static MyPreferences fields, requests ads only with a
	 * network, shares one Vibrator with the game classes, and resets the scene flags to the center
	 * scene with no game over. super.onStart runs last, after this state is set.
	 */
	protected void onStart() {

		// Mode 0 is MODE_PRIVATE; the editor is kept alongside the preferences so other classes
		// can write the stage number.
		MyPreferences.mPrefStageNum = getApplicationContext().getSharedPreferences("StageNum", 0);
		MyPreferences.mEditPrefStageNum = MyPreferences.mPrefStageNum.edit();
		
		// Without a network no ads are requested and the engine keeps its default view.
		if (isNetworkConnected()) {
			startAdmobAds();
			
			startLeadBoltAds();
		}

		mObjVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		Globals.mFlagCenterSceneVisible = true;
		Globals.mFlagRightSceneVisible = false;
		Globals.mFlagLeftSceneVisible = false;
		Globals.mFlagGameOver = false;

		// The same Vibrator instance goes to every game class listed, so they all vibrate through
		// one service handle.
		Player.mVibrator = mObjVibrator;
		Bugs_Class.mVibrator = mObjVibrator;
		AlienDaddu.mVibrator = mObjVibrator;
		AlienNinja.mVibrator = mObjVibrator;
		Bear.mVibrator = mObjVibrator;
		
		super.onStart();
	}

	/**
	 * The Handler is created here, on the main thread, so anything posted to it later runs on the
	 * main looper. The camera uses the Globals size, and RatioResolutionPolicy keeps that aspect
	 * ratio, letterboxing on other screens. The first EngineOptions argument asks for fullscreen.
	 */
	public EngineOptions onCreateEngineOptions() {
		mObjHandler = new Handler();

		final Camera camera = new Camera(0, 0, Globals.CAMERA_WIDTH, Globals.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(
				Globals.CAMERA_WIDTH, Globals.CAMERA_HEIGHT), camera);

		// Sound and music must be enabled here for the SoundFactory and MusicFactory calls below
		// to get working managers.
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getRenderOptions().setDithering(true);
		return engineOptions;
	}

	/**
	 * Changes one camera side so the camera matches the device aspect ratio. Because the camera
	 * ratio is fixed at 1, any landscape or square display takes the width branch: 1280x720 gives
	 * a ratio of 1.7778 and a width of (int)(480*1.7778)=853. A 720x1280 display gives 0.5625 and
	 * a height of (int)(800/0.5625)=1422. The bases 480 and 800 are literals and do not depend on
	 * the current Globals values.
	 */
	public void adjustCameraSize() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		float mScreenWidth = mDisplay.getWidth();
		float mScreenHeight = mDisplay.getHeight();
		float mDeviceScreenRatio = mScreenWidth / mScreenHeight;
		float mCameraRatio = 1;

		if (mDeviceScreenRatio >= mCameraRatio)
			Globals.CAMERA_WIDTH = (int) (480 * mDeviceScreenRatio);
		else
			Globals.CAMERA_HEIGHT = (int) (800 / mDeviceScreenRatio);
	}

	/**
	 * Only the logo and the background music load on this thread. Everything else loads in
	 * loadFirstScreenResources on a worker thread, so the logo can show at once.
	 */
	protected void onCreateResources() {

		// Publishes the vertex buffer manager statically so other classes can build sprites
		// without a reference to this activity.
		ResourceManager.mVertexBufferObjectManager = getVertexBufferObjectManager();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// The logo must fit this 256x256 atlas. If the build fails, the exception is printed and
		// load is skipped, so the logo texture is never sent to the GPU.
		mTALogo = new BuildableBitmapTextureAtlas(getTextureManager(), 256, 256);
		mTRLogo = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTALogo, getAssets(), "first_screen/abso-logo.png");

		try {
			// BlackPawn arguments are border spacing, source spacing and source padding; all three
			// are zero because the atlas holds only the logo.
			this.mTALogo.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));

			this.mTALogo.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}

		// Looping background music. If it fails to load, the error is logged and mSoundBackMusic
		// keeps its old value, which is null on the first launch; loadFirstScreenScene checks for
		// null before playing it.
		MusicFactory.setAssetBasePath("mfx/");

		try {
			ResourceManager.mSoundBackMusic = MusicFactory.createMusicFromAsset(this.getMusicManager(), this, "game_bg_sound.mp3");
			ResourceManager.mSoundBackMusic.setLooping(true);

		} catch (IOException e) {
			Debug.e("Error", e);
		}

	}

	/**
	 * The engine shows the returned scene at once, with only the logo, while the thread started
	 * below loads the menu and rebuilds this same scene object. The logo is centered by offsetting
	 * half its size from the camera center; an 800x480 camera and a 200x100 logo would place it at
	 * (300,190).
	 */
	protected Scene onCreateScene() {
		mEngine.registerUpdateHandler(new FPSLogger());
		// Scores persist in the "SCORES_PREFS" preferences; the controller is later handed to
		// LevelChooserScene.
		mObjScoreController = new ScoreController(this.getSharedPreferences("SCORES_PREFS", 0), this);

		scene = new Scene();
		scene.setBackground(new Background(Color.WHITE));

		mSprtLogo = new Sprite(0, 0, mTRLogo, getVertexBufferObjectManager());
		mSprtLogo.setPosition((Globals.CAMERA_WIDTH / 2) - (mSprtLogo.getWidth() / 2), (Globals.CAMERA_HEIGHT / 2) - (mSprtLogo.getHeight() / 2));
		scene.attachChild(mSprtLogo);
		
		new Thread(new LoadFirstScreen()).start();
		return scene;
	}

	/**
	 * Worker-thread wrapper so the menu textures load without holding up the first frame.
	 */
	class LoadFirstScreen implements Runnable {
		public void run() {
			loadFirstScreenResources();
		}
	}

	/**
	 * Runs on the worker thread. The background goes into a plain 1024x640 atlas at (0,0); the
	 * menu buttons go into a 512x512 buildable atlas; the shared stage buttons, plus yes/no, go
	 * into a 1024x1024 ResourceManager atlas. Both buildable atlases are built and then loaded,
	 * followed by the click sound and a size-30 white font. It ends by calling
	 * loadFirstScreenScene, so the menu is assembled only after all of this exists.
	 */
	public void loadFirstScreenResources() {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/first_screen/");

		bgTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 640, TextureOptions.BILINEAR);
		bgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTextureAtlas, this, "first_screen.jpg", 0, 0);
		bgTextureAtlas.load();

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/first_screen/");

		mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		mTRAlertMenu = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "alert-menu.png");

		mTRBtnRate = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "buttons/btn_rate.png");
		mTRBtnShare = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "buttons/btn_share.png");

		mTRBtnMusic = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "buttons/btn_music.png");
		mTRBtnSound = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "buttons/btn_sound.png");
		mTRBtnVibration = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "buttons/btn_vibration.png");

		mTRBtnMusicOff = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "buttons/btn_music_off.png");
		mTRBtnSoundOff = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "buttons/btn_sound_off.png");
		mTRBtnVibrationOff = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "buttons/btn_vibration_off.png");

		mTRBtnPlay = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "buttons/btn_play.png");

		// Base path goes back to "gfx/", which is why the yes and no paths below carry the
		// "first_screen/" prefix themselves.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Static so that stage scenes reuse the replay, back, resume, next-stage and
		// button-background regions; unloadResources unloads it.
		ResourceManager.mButtonsTextureAtlas = new BuildableBitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		ResourceManager.mTRBtnReplay = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mButtonsTextureAtlas, this,
				"buttons/btn_replay.png");

		ResourceManager.mTRBtnBack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mButtonsTextureAtlas, this,
				"buttons/btn_back.png");

		ResourceManager.mTRBtnResume = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mButtonsTextureAtlas,
				this, "buttons/btn_play.png");

		ResourceManager.mTRBtnNextStage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mButtonsTextureAtlas,
				this, "buttons/btn_next_stage.png");

		ResourceManager.mTRBtnBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mButtonsTextureAtlas, this,
				"buttons/btn_bg.png");

		mTRBtnYes = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mButtonsTextureAtlas, this,
				"first_screen/buttons/btn_yes.png");

		mTRBtnNo = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mButtonsTextureAtlas, this,
				"first_screen/buttons/btn_no.png");

		try {
			// A padding of 1 puts a one-pixel gap around every packed region, so bilinear
			// filtering does not blend in neighbouring images. Both atlases are built before
			// either is loaded; a failed build skips both loads.
			this.mBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));

			ResourceManager.mButtonsTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));

			this.mBitmapTextureAtlas.load();
			ResourceManager.mButtonsTextureAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}

		SoundFactory.setAssetBasePath("mfx/");

		try {
			this.mSoundBtnClick = SoundFactory.createSoundFromAsset(getSoundManager(), this, "button_click.mp3");
			// Published statically so other scenes play the same click sound; if creation fails,
			// both references stay unset.
			ResourceManager.mSoundBtnClick = mSoundBtnClick;
		} catch (final IOException e) {
			Debug.e(e);
		}

		mFontTexture = new BuildableBitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Size 30, antialiased, white; this font also draws the loading text and the exit dialog,
		// and LevelChooserScene receives it.
		mFont = FontFactory.createFromAsset(this.getFontManager(), mFontTexture, this.getAssets(), "font/Ghoulish.ttf", 30, true, Color.WHITE_ABGR_PACKED_INT);
		mFontTexture.load();
		mFont.load();
		loadFirstScreenScene();
	}

	protected void setSceneBackGroundData(String pBackGroundRes) {

	}

	/**
	 * Puts the menu into the scene that already shows the logo. The background image is stretched
	 * to the camera size, and the logo is hidden rather than detached. Rate sits at (30,10) at
	 * 70x70, and share sits below it at y=10+70+10=90. The right column at x=CAMERA_WIDTH-100
	 * stacks the music, sound and vibration pairs at y 0, 70 and 130. Each on/off pair overlaps,
	 * and setSettingsButtons shows one sprite of each pair.
	 */
	public void loadFirstScreenScene() {

		// This plain color is replaced a few lines later by the sprite background.
		scene.setBackground(new Background(0.09804f, 0.6274f, 0.8784f));

		bgsprite = new Sprite(0, 0, bgTextureRegion, getVertexBufferObjectManager());
		bgsprite.setSize(Globals.CAMERA_WIDTH, Globals.CAMERA_HEIGHT);

		scene.setBackground(new SpriteBackground(bgsprite));

		mSprtLogo.setVisible(false);

		mSprtBtnRate = new Sprite(30, 10, mTRBtnRate, getVertexBufferObjectManager());
		mSprtBtnRate.setSize(70, 70);
		scene.registerTouchArea(mSprtBtnRate);

		mSprtBtnShare = new Sprite(30, mSprtBtnRate.getY() + mSprtBtnRate.getHeight() + 10, mTRBtnShare, getVertexBufferObjectManager());
		mSprtBtnShare.setSize(70, 70);
		mSprtBtnShare.setFlippedHorizontal(true);

		scene.registerTouchArea(mSprtBtnShare);

		mSprtBtnMusic = new Sprite(Globals.CAMERA_WIDTH - 100, 0, mTRBtnMusic, getVertexBufferObjectManager());
		mSprtBtnMusic.setSize(60, 60);
		// Both sprites of a pair are registered; onAreaTouched treats them alike, so a touch on
		// either one toggles the setting.
		scene.registerTouchArea(mSprtBtnMusic);

		mSprtBtnMusicOff = new Sprite(Globals.CAMERA_WIDTH - 100, 0, mTRBtnMusicOff, getVertexBufferObjectManager());
		mSprtBtnMusicOff.setSize(60, 57);
		scene.registerTouchArea(mSprtBtnMusicOff);

		mSprtBtnSound = new Sprite(Globals.CAMERA_WIDTH - 100, 70, mTRBtnSound, getVertexBufferObjectManager());
		mSprtBtnSound.setSize(60, 60);
		scene.registerTouchArea(mSprtBtnSound);

		mSprtBtnSoundOff = new Sprite(Globals.CAMERA_WIDTH - 100, 70, mTRBtnSoundOff, getVertexBufferObjectManager());
		mSprtBtnSoundOff.setSize(60, 52);
		scene.registerTouchArea(mSprtBtnSoundOff);

		mSprtBtnVibration = new Sprite(Globals.CAMERA_WIDTH - 100, 130, mTRBtnVibration, getVertexBufferObjectManager());
		mSprtBtnVibration.setSize(57, 60);
		scene.registerTouchArea(mSprtBtnVibration);

		mSprtBtnVibrationOff = new Sprite(Globals.CAMERA_WIDTH - 100, 130, mTRBtnVibrationOff, getVertexBufferObjectManager());
		mSprtBtnVibrationOff.setSize(57, 60);
		scene.registerTouchArea(mSprtBtnVibrationOff);

		mSprtBtnPlay = new Sprite(0, 0, mTRBtnPlay, getVertexBufferObjectManager());
		mSprtBtnPlay.setSize(100, 100);
		// Anchored from the bottom-right corner: on an 800x480 camera this 100x100 button lands at
		// (687,315).
		mSprtBtnPlay.setPosition(Globals.CAMERA_WIDTH - mSprtBtnPlay.getWidth() - 13, Globals.CAMERA_HEIGHT - 165);
		scene.registerTouchArea(mSprtBtnPlay);

		// The 20-character string only sets the text's capacity; "Loading ..." needs 11.
		// loadResources later moves this text to (350,430) at full scale.
		mTXTLoadingMsg = new Text(0, 0, mFont, "Loading ...", "XXXXXXXXXXXXXXXXXXXX".length(), this.getVertexBufferObjectManager());
		mTXTLoadingMsg.setPosition((Globals.CAMERA_WIDTH - mSprtBtnPlay.getWidth()) - 15, Globals.CAMERA_HEIGHT - 40);
		mTXTLoadingMsg.setScale(0.5f);
		mTXTLoadingMsg.setVisible(false);
		// The z-index takes effect only when sortChildren runs, which buttonAnimation does before
		// it opens the level chooser.
		mTXTLoadingMsg.setZIndex(3);
		scene.attachChild(mTXTLoadingMsg);

		scene.attachChild(mSprtBtnRate);
		scene.attachChild(mSprtBtnShare);
		scene.attachChild(mSprtBtnMusicOff);
		scene.attachChild(mSprtBtnSoundOff);
		scene.attachChild(mSprtBtnVibrationOff);
		scene.attachChild(mSprtBtnMusic);
		scene.attachChild(mSprtBtnSound);
		scene.attachChild(mSprtBtnVibration);
		scene.attachChild(mSprtBtnPlay);

		// The listener is set after all touch areas are registered, so the first touches already
		// reach onAreaTouched.
		scene.setOnAreaTouchListener(this);

		setSettingsButtons();
		
		// Music starts here on first launch. onWindowFocusChanged therefore skips its first play.
		// A focus loss before this point has released the music; the next focus gain makes it again.
		if(Globals.mFlagMusicOnOff == true && ResourceManager.mSoundBackMusic != null){
			ResourceManager.mSoundBackMusic.play();
		}

		// Built last, with the finished menu scene; startGame hands it the chosen level.
		mObjSceneManager = new SceneManager(FirstScreen.this, mObjHandler, mObjVibrator, scene);
	}

	/**
	 * Runs once per activity instance, on the Load thread. It fills the static texture regions of
	 * ResourceManager, Player, Weapon, Alien, Bugs_Class and ScoreController, then creates the
	 * stage sounds and two fonts. Tiled regions split an image into columns by rows, so 10x2 gives
	 * 20 frames, 4x3 gives 12 and 5x3 gives 15.
	 */
	public void loadGameResources() {

		if (mFlagResourcesLoaded == false) {

			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

			// A buildable atlas with NEAREST filtering, so its regions are not smoothed when
			// scaled; it is built and loaded only after every region below has been added.
			ResourceManager.mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.NEAREST);
			ResourceManager.mTRCrossHair = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mBitmapTextureAtlas, this,
					"Target.png");

			ResourceManager.mTRReloadBullets = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mBitmapTextureAtlas,
					this, "buttons/btn_reload_bullets.png");

			Player.mTRHeartGreen = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mBitmapTextureAtlas, this,
					"heart_green.png");
			Player.mTRHeartRed = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mBitmapTextureAtlas, this,
					"heart_red.png");
			Player.mTRPlayerBlood = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ResourceManager.mBitmapTextureAtlas, this,
					"Screen-Blood.png", 7, 2);

			Weapon.mTRBullet = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mBitmapTextureAtlas, this,
					"gun/bullet.png");

			ResourceManager.mTRPopUpGameOver = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mBitmapTextureAtlas,
					this, "popup/Bg_10.png");
			ResourceManager.mTRBtnMenuShow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mBitmapTextureAtlas,
					this, "buttons/btn_pause.png");
			ResourceManager.mTRBtnMenuClose = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mBitmapTextureAtlas,
					this, "buttons/btn_close_menu.png");

			ResourceManager.mTRBtnSettingsBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mBitmapTextureAtlas,
					this, "first_screen/buttons/btn_settings_bg.png");

			ResourceManager.mTRBtnOn = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mBitmapTextureAtlas, this,
					"first_screen/buttons/on.png");
			ResourceManager.mTRBtnOff = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mBitmapTextureAtlas, this,
					"first_screen/buttons/off.png");

			ResourceManager.mTRBtnOnOffDisabled = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					ResourceManager.mBitmapTextureAtlas, this, "first_screen/buttons/on-off-disabled.png");

			ScoreController.mTRScoreText = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mBitmapTextureAtlas,
					this, "score.png");

			ResourceManager.mTRTime = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mBitmapTextureAtlas, this,
					"time.png");

			ResourceManager.mTRGameOver = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mBitmapTextureAtlas, this,
					"game_over.png");

			// The alien animations each get their own plain atlas at (0,0) and are loaded right
			// away. Each atlas must be at least as large as its sheet.
			ResourceManager.mTAAlienRun = new BitmapTextureAtlas(getTextureManager(), 1000, 325, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			Alien.mTRRun = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ResourceManager.mTAAlienRun, this,
					"animals/Alien_Run.png", 0, 0, 10, 2);
			ResourceManager.mTAAlienRun.load();

			ResourceManager.mTAAlienFireHit = new BitmapTextureAtlas(getTextureManager(), 1000, 300, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			Alien.mTRFireHit = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ResourceManager.mTAAlienFireHit, this,
					"animals/Alien_Fire_Hit.png", 0, 0, 10, 2);
			ResourceManager.mTAAlienFireHit.load();

			ResourceManager.mTAAlienDeath = new BitmapTextureAtlas(getTextureManager(), 1000, 650, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			Alien.mTRDeath = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ResourceManager.mTAAlienDeath, this,
					"animals/Alien_Death.png", 0, 0, 10, 2);
			ResourceManager.mTAAlienDeath.load();

			ResourceManager.mTAAlienAttack = new BitmapTextureAtlas(getTextureManager(), 779, 650, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			Alien.mTRAttack = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ResourceManager.mTAAlienAttack, this,
					"animals/Alien_Attack.png", 0, 0, 4, 3);
			ResourceManager.mTAAlienAttack.load();

			ResourceManager.mTAAnimalBlood = new BitmapTextureAtlas(getTextureManager(), 390, 321, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			Bugs_Class.mTRBugBlood = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ResourceManager.mTAAnimalBlood, this,
					"sprtBlood.png", 0, 0, 3, 3);
			// Placed below the blood sheet at y=301, with green at x=0 and red at x=100. The sheet
			// must end above row 301, and each bar must fit within the remaining 20 rows, with
			// green under 100 pixels wide, so nothing overlaps.
			ResourceManager.mTRPowerGreen = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mTAAnimalBlood, this,
					"power_bar_green.png", 0, 301);
			ResourceManager.mTRPowerRed = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mTAAnimalBlood, this,
					"power_bar_red.png", 100, 301);

			ResourceManager.mTAAnimalBlood.load();

			ResourceManager.mTAWeapon_1 = new BitmapTextureAtlas(getTextureManager(), 1010, 340, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ResourceManager.mTAWeapon_2 = new BitmapTextureAtlas(getTextureManager(), 675, 510, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ResourceManager.mTAWeapon_3 = new BitmapTextureAtlas(getTextureManager(), 675, 510, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ResourceManager.mTAWeapon_4 = new BitmapTextureAtlas(getTextureManager(), 675, 510, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ResourceManager.mTAWeapon_5 = new BitmapTextureAtlas(getTextureManager(), 710, 510, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			// Sheet numbers and atlas numbers differ here: Shoot-Gun4 goes into mTAWeapon_2,
			// Shoot-Gun2 into mTAWeapon_3 and Shoot-Gun3 into mTAWeapon_4.
			Weapon.mTRWeapon1 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ResourceManager.mTAWeapon_1, this,
					"gun/Shoot-Gun1.png", 0, 0, 7, 2);
			Weapon.mTRWeapon4 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ResourceManager.mTAWeapon_2, this,
					"gun/Shoot-Gun4.png", 0, 0, 5, 3);
			Weapon.mTRWeapon2 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ResourceManager.mTAWeapon_3, this,
					"gun/Shoot-Gun2.png", 0, 0, 5, 3);
			Weapon.mTRWeapon3 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ResourceManager.mTAWeapon_4, this,
					"gun/Shoot-Gun3.png", 0, 0, 5, 3);
			Weapon.mTRWeapon5 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ResourceManager.mTAWeapon_5, this,
					"gun/Shoot-Gun5.png", 0, 0, 5, 3);
			// Placed at x=676 beside the Shoot-Gun5 sheet in the 710-wide atlas, so the laser
			// image must be at most 34 pixels wide and the sheet at most 676.
			Weapon.mTRLaser = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.mTAWeapon_5, this, "gun/laser.png", 676,
					0);

			ResourceManager.mTAWeapon_1.load();
			ResourceManager.mTAWeapon_2.load();
			ResourceManager.mTAWeapon_3.load();
			ResourceManager.mTAWeapon_4.load();
			ResourceManager.mTAWeapon_5.load();

			// Bg Scene Resources

			ResourceManager.mBGAlienSceneTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 640, TextureOptions.BILINEAR);
			ResourceManager.mTRBGAlien = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					ResourceManager.mBGAlienSceneTextureAtlas, this, "Scenes/Mars-surface.jpg", 0, 0);
			ResourceManager.mBGAlienSceneTextureAtlas.load();

			try {
				// Building after all regions are added lets BlackPawn pack them together with
				// one-pixel padding. A failed build skips the load, so none of those regions reach
				// the GPU.
				ResourceManager.mBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,
						0, 1));
				ResourceManager.mBitmapTextureAtlas.load();
			} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
				Debug.e(e);
			}

			SoundFactory.setAssetBasePath("mfx/");

			// All five sounds share one try, so the first failure leaves that sound and every
			// later one unset.
			try {

				Alien.mSoundAlienKill = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "alien_kill.mp3");
				Weapon.mSoundGunEmpty = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "empty_gun.mp3");
				Weapon.mSoundGunFire = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "gun_fire.mp3");
				Weapon.mSoundGunReload = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "gun_reload.mp3");
				Player.mSoundPlayerScream = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "male_scream.mp3");

			} catch (final IOException e) {
				Debug.e(e);
			}

			// The same font file is loaded twice at size 20, white for the score and black for
			// general text, each on its own 256x256 texture.
			ResourceManager.mScoreFontTexture = new BuildableBitmapTextureAtlas(this.getTextureManager(), 256, 256,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ResourceManager.mFontTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			ResourceManager.mScoreFont = FontFactory.createFromAsset(this.getFontManager(), ResourceManager.mScoreFontTexture, this.getAssets(),
					"font/Ghoulish.ttf", 20, true, Color.WHITE_ABGR_PACKED_INT);

			ResourceManager.mFont = FontFactory.createFromAsset(this.getFontManager(), ResourceManager.mFontTexture, this.getAssets(),
					"font/Ghoulish.ttf", 20, true, Color.BLACK_ABGR_PACKED_INT);

			this.getEngine().getTextureManager().loadTexture(ResourceManager.mScoreFontTexture);
			this.getEngine().getTextureManager().loadTexture(ResourceManager.mFontTexture);

			this.getEngine().getFontManager().loadFonts(ResourceManager.mScoreFont, ResourceManager.mFont);

			// Set only at the very end, so any later call skips the whole block.
			mFlagResourcesLoaded = true;
		}
	}

	/**
	 * Loads the game art and then starts the level on the same worker thread, so every region
	 * exists before the stage scene is built.
	 */
	class Load implements Runnable {

		int mLevelNum = 0;

		public Load(int pLevelNum) {
			mLevelNum = pLevelNum;
		}

		public void run() {
			loadGameResources();
			startGame(mLevelNum);
		}
	}

	/**
	 * Runs on the Load thread. It hides the loading text, lets SceneManager show the level, and
	 * clears both this class's loading flags and LevelChooserScene's. Marking the stage as loaded
	 * switches focus loss to full teardown. Play is shown again, ready for when back returns to
	 * the menu.
	 */
	public void startGame(final int pLevelNum) {

		mTXTLoadingMsg.setVisible(false);
		mObjSceneManager.setStage1Scene(pLevelNum);
		mFlagLoading = false;
		mFlagLevelChoiceDisplayed = false;
		LevelChooserScene.mFlagLevelLoading = false;
		mFlagStageLoaded = true;

		mSprtBtnPlay.setVisible(true);
	}

	public void loadLetterChoiceScreenResources() {
		new Thread(new Runnable() {

			public void run() {

				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

			}
		}).start();
	}

	/**
	 * Matches each on/off pair to its Globals flag. It runs when the menu is built and when back
	 * returns from a stage, where the flags may have changed.
	 */
	public void setSettingsButtons() {

		if (Globals.mFlagMusicOnOff == true) {
			mSprtBtnMusic.setVisible(true);
			mSprtBtnMusicOff.setVisible(false);
		} else {
			mSprtBtnMusic.setVisible(false);
			mSprtBtnMusicOff.setVisible(true);
		}

		if (Globals.mFlagSoundsOnOff == true) {
			mSprtBtnSound.setVisible(true);
			mSprtBtnSoundOff.setVisible(false);
		} else {
			mSprtBtnSound.setVisible(false);
			mSprtBtnSoundOff.setVisible(true);
		}

		if (Globals.mFlagVibrationOnOff == true) {
			mSprtBtnVibration.setVisible(true);
			mSprtBtnVibrationOff.setVisible(false);
		} else {
			mSprtBtnVibration.setVisible(false);
			mSprtBtnVibrationOff.setVisible(true);
		}
	}

	/**
	 * Acts only on ACTION_DOWN, and returns true for every button it recognises, which consumes
	 * the touch. Play is ignored while a level is loading or the exit dialog is open, but the
	 * touch is still consumed. Yes and No are drawn on the dialog HUD yet registered on the scene,
	 * so their touches arrive here.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

			if (pTouchArea == mSprtBtnPlay) {
				if (mFlagLoading == false && mFlagAlertMenuDisplayed == false) {
					mSoundBtnClick.play();
					buttonAnimation(mSprtBtnPlay, null);
				}
				return true;
			} else if (pTouchArea == mSprtBtnMusic || pTouchArea == mSprtBtnMusicOff) {
				mSoundBtnClick.play();
				if (Globals.mFlagMusicOnOff == true) {
					Globals.mFlagMusicOnOff = false;
					// Pause rather than stop, so switching music back on resumes the same track.
					ResourceManager.mSoundBackMusic.pause();

					mSprtBtnMusic.setVisible(false);
					mSprtBtnMusicOff.setVisible(true);
				} else {
					Globals.mFlagMusicOnOff = true;
					ResourceManager.mSoundBackMusic.play();
					mSprtBtnMusic.setVisible(true);
					mSprtBtnMusicOff.setVisible(false);
				}
				return true;
			} else if (pTouchArea == mSprtBtnSound || pTouchArea == mSprtBtnSoundOff) {
				mSoundBtnClick.play();
				if (Globals.mFlagSoundsOnOff == true) {
					// Sound and vibration only flip their Globals flag; the classes that make
					// sounds or vibrate read it.
					Globals.mFlagSoundsOnOff = false;
					mSprtBtnSound.setVisible(false);
					mSprtBtnSoundOff.setVisible(true);
				} else {
					Globals.mFlagSoundsOnOff = true;
					mSprtBtnSound.setVisible(true);
					mSprtBtnSoundOff.setVisible(false);
				}
				return true;
			} else if (pTouchArea == mSprtBtnVibration || pTouchArea == mSprtBtnVibrationOff) {
				mSoundBtnClick.play();
				if (Globals.mFlagVibrationOnOff == true) {
					Globals.mFlagVibrationOnOff = false;
					mSprtBtnVibration.setVisible(false);
					mSprtBtnVibrationOff.setVisible(true);
				} else {
					Globals.mFlagVibrationOnOff = true;
					mSprtBtnVibration.setVisible(true);
					mSprtBtnVibrationOff.setVisible(false);
				}
				return true;
			} else if (pTouchArea == mSprtBtnRate) {
				mSoundBtnClick.play();

				// ACTION_VIEW opens the app's store page in whichever app handles the link.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=com.VeltaVia.MarsAliens"));
				startActivity(browserIntent);

				return true;
			} else if (pTouchArea == mSprtBtnShare) {
				mSoundBtnClick.play();

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi, Check out this wonderfull game, I got addicted.");
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
				// Plain-text ACTION_SEND wrapped in a chooser, so the user always picks the target
				// app.
				startActivity(Intent.createChooser(sendIntent, "Share via"));

				return true;
			} else if (pTouchArea == mSprtBtnYes) {
				// Full teardown: unloadResources ends by finishing the activity.
				unloadResources();
				return true;
			} else if (pTouchArea == mSprtBtnNo) {
				dismissAlertMenu();
				return true;
			}
		}
		// Other actions and unknown areas return false, leaving the touch unhandled.
		return false;
	}

	@Override
	protected void onDestroy() {
		// The parent's teardown runs first; the ad controller exists only if a network was found
		// in onStart.
		super.onDestroy();
		if (apAdController != null)
			apAdController.destroyAd();

	}

	/**
	 * The music pair from setSettingsButtons, on its own.
	 */
	public void setMusicOnOff() {

		if (Globals.mFlagMusicOnOff == true) {
			mSprtBtnMusic.setVisible(true);
			mSprtBtnMusicOff.setVisible(false);
		} else {
			mSprtBtnMusic.setVisible(false);
			mSprtBtnMusicOff.setVisible(true);
		}

	}

	/**
	 * The sound pair from setSettingsButtons, on its own.
	 */
	public void setSoundOnOff() {

		if (Globals.mFlagSoundsOnOff == true) {
			mSprtBtnSound.setVisible(true);
			mSprtBtnSoundOff.setVisible(false);
		} else {
			mSprtBtnSound.setVisible(false);
			mSprtBtnSoundOff.setVisible(true);
		}
	}

	/**
	 * The vibration pair from setSettingsButtons, on its own.
	 */
	public void setVibrationOnOff() {
		if (Globals.mFlagVibrationOnOff == true) {
			mSprtBtnVibration.setVisible(true);
			mSprtBtnVibrationOff.setVisible(false);
		} else {
			mSprtBtnVibration.setVisible(false);
			mSprtBtnVibrationOff.setVisible(true);
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================
	// Pulses the button up and back down, then slides in the level chooser.
	public void buttonAnimation(final Sprite pButton, final Sprite pButtonBg) {
		// Runs off the engine thread. The scale rises from 1 to 1.5 in 0.05 steps with a 10 ms
		// sleep per step, about ten steps, then falls back the same way. Then it sorts the scene,
		// hides Play and installs a new LevelChooserScene as the camera HUD. An interruption skips
		// the chooser entirely.
		new Thread(new Runnable() {
			public void run() {

				float i = 1;
				try {
					for (i = 1; i <= 1.5; i += 0.05f) {
						pButton.setScale(i);
						Thread.sleep(10);
					}
					for (i = 1.5f; i >= 1.0; i -= 0.05f) {
						pButton.setScale(i);
						Thread.sleep(10);
					}

					scene.sortChildren();
					mSprtBtnPlay.setVisible(false);
					// The chooser's buttons load their level through loadResources.
					mLevelChooserScene = new LevelChooserScene(FirstScreen.this, mObjHandler, mFont, mObjScoreController);
					mEngine.getCamera().setHUD(mLevelChooserScene);
					mFlagLevelChoiceDisplayed = true;
					mLevelChooserScene.slideInLevelChooserScene();
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Called when a level is chosen. The loading text shows on every call, but only the first call
	 * starts a Load thread until startGame clears mFlagLoading.
	 */
	public void loadResources(final int pLevelNum) {

		mTXTLoadingMsg.setPosition(350, 430);
		mTXTLoadingMsg.setScale(1);
		mTXTLoadingMsg.setVisible(true);

		if (mFlagLoading == false) {
			mFlagLoading = true;
			new Thread(new Load(pLevelNum)).start();
		}
	}

	/**
	 * Builds a new HUD on each call. A 400x250 panel is centered, so on an 800x480 camera it sits
	 * at (200,115). Yes is centered at a quarter of the panel's width, (400/4)-40 giving x+60, and
	 * No at three quarters, 300-40 giving x+260, both 135 below the panel top. The HUD starts at
	 * x=CAMERA_WIDTH, off the right edge, and slides in before this method returns.
	 */
	public void displayAlertMenu() {

		mFlagAlertMenuDisplayed = true;

		mHudPopup = new HUD();
		mEngine.getCamera().setHUD(mHudPopup);

		mSprtAlertMenu = new Sprite(0, 0, mTRAlertMenu, FirstScreen.this.getVertexBufferObjectManager());
		mSprtAlertMenu.setSize(400, 250);
		mSprtAlertMenu.setPosition((Globals.CAMERA_WIDTH / 2) - (mSprtAlertMenu.getWidth() / 2), (Globals.CAMERA_HEIGHT / 2)
				- (mSprtAlertMenu.getHeight() / 2));

		mSprtBtnYes = new Sprite(0, 0, mTRBtnYes, FirstScreen.this.getVertexBufferObjectManager());
		mSprtBtnYes.setSize(80, 80);
		mSprtBtnYes.setPosition(mSprtAlertMenu.getX() + mSprtAlertMenu.getWidth() / 4 - mSprtBtnYes.getWidth() / 2, mSprtAlertMenu.getY() + 135);

		scene.registerTouchArea(mSprtBtnYes);

		mSprtBtnNo = new Sprite(0, 0, mTRBtnNo, FirstScreen.this.getVertexBufferObjectManager());
		mSprtBtnNo.setSize(80, 80);
		mSprtBtnNo.setPosition(mSprtAlertMenu.getX() + mSprtAlertMenu.getWidth() / 4 * 3 - mSprtBtnNo.getWidth() / 2, mSprtAlertMenu.getY()
				+ 135);

		scene.registerTouchArea(mSprtBtnNo);

		// Placed 60 right and 35 down from the panel corner, scaled 1.3 and drawn black on the
		// panel.
		mTXTAlert = new Text(mSprtAlertMenu.getX() + 60, mSprtAlertMenu.getY() + 35, mFont, "      Are You Sure\n You Want To Exit?",
				this.getVertexBufferObjectManager());
		mTXTAlert.setScale(1.3f);
		mTXTAlert.setColor(Color.BLACK);

		mHudPopup.attachChild(mSprtAlertMenu);
		mHudPopup.attachChild(mSprtBtnYes);
		mHudPopup.attachChild(mSprtBtnNo);
		mHudPopup.attachChild(mTXTAlert);

		mHudPopup.setX(Globals.CAMERA_WIDTH);
		slideInAlertMenu();
	}

	/**
	 * Slides the HUD out first, which blocks, then removes the dialog. The buttons are
	 * unregistered from the scene before being disposed, so no touch can reach a disposed sprite.
	 * The camera HUD is cleared before the HUD itself is disposed.
	 */
	public void dismissAlertMenu() {

		slideOutAlertMenu();

		mFlagAlertMenuDisplayed = false;

		mHudPopup.detachChild(mSprtAlertMenu);
		mHudPopup.detachChild(mSprtBtnYes);
		mHudPopup.detachChild(mSprtBtnNo);
		mHudPopup.detachChild(mTXTAlert);
		scene.unregisterTouchArea(mSprtBtnYes);
		scene.unregisterTouchArea(mSprtBtnNo);

		mSprtBtnYes.dispose();
		mSprtBtnNo.dispose();
		mSprtAlertMenu.dispose();
		mTXTAlert.dispose();

		mEngine.getCamera().setHUD(null);
		mHudPopup.dispose();
	}

	/**
	 * Moves the HUD 20 pixels right every 5 ms until it reaches CAMERA_WIDTH; from 0 on an
	 * 800-wide camera that is 40 steps, about 200 ms, blocking the caller.
	 */
	public void slideOutAlertMenu() {

		while (mHudPopup.getX() < Globals.CAMERA_WIDTH) {
			mHudPopup.setX(mHudPopup.getX() + 20);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mirror of slideOutAlertMenu: 20 pixels left every 5 ms until x is 0 or less; from 800 that
	 * is 40 steps.
	 */
	public void slideInAlertMenu() {

		while (mHudPopup.getX() > 0) {

			mHudPopup.setX(mHudPopup.getX() - 20);

			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Score and stage timer are reset on every back press. With a stage shown as a child scene,
	 * back returns to the menu; with the level chooser shown it closes it; on the menu it toggles
	 * the exit dialog.
	 */
	public void onBackPressed() {

		if (mObjScoreController != null)
			mObjScoreController.resetPlayerScore();

		if (Stage_1.mTimerCountDown != null)
			Stage_1.mTimerCountDown.cancel();

		if (scene != null) {

			if (scene.hasChildScene()) {

				// The stage child scene and its HUD are disposed, and back() returns to the menu.
				// Music restarts if enabled, the stage flag clears so focus loss no longer
				// finishes the activity, and the buttons are refreshed because the stage may have
				// changed the settings.
				scene.getChildScene().dispose();
				mEngine.getCamera().getHUD().dispose();
				mEngine.getCamera().setHUD(null);
				scene.back();
				if (Globals.mFlagMusicOnOff == true) {
					ResourceManager.mSoundBackMusic.play();
				}
				mFlagStageLoaded = false;
				setSettingsButtons();

			} else if (mFlagLevelChoiceDisplayed) {
				// Play is shown again because buttonAnimation hid it when the chooser opened.
				mLevelChooserScene.slideOutLevelChooserScene();
				mEngine.getCamera().setHUD(null);
				mFlagLevelChoiceDisplayed = false;
				mSprtBtnPlay.setVisible(true);
			} else if (mFlagAlertMenuDisplayed) {
				dismissAlertMenu();
			} else {
				displayAlertMenu();
			}
		}
	}

	@Override
	public synchronized void onPauseGame() {
		super.onPauseGame();
	}

	/**
	 * On focus gain the music is rebuilt whenever the menu shows or no music exists. The first
	 * rebuild only sets mFlagStartBackMusic, because loadFirstScreenScene already started
	 * playback; later gains play if music is on. With music off, the flag is still set, so that
	 * first skip happens only once. On focus loss the stage timer is cancelled, and then either
	 * everything is unloaded or only the music is released.
	 */
	@Override
	public synchronized void onWindowFocusChanged(boolean hasWindowFocus) {

		if (hasWindowFocus == true) {
			// While a stage is loaded, focus loss has already finished the activity through
			// unloadResources, so music is rebuilt for the menu, or for a stage that loaded while
			// focus was away.
			if (mFlagStageLoaded == false || ResourceManager.mSoundBackMusic == null) {
				try {
					ResourceManager.mSoundBackMusic = MusicFactory.createMusicFromAsset(this.getMusicManager(), this, "game_bg_sound.mp3");

					if (ResourceManager.mSoundBackMusic != null) {
						ResourceManager.mSoundBackMusic.setLooping(true);
						if(Globals.mFlagMusicOnOff == true){
							if(mFlagStartBackMusic == true)
								ResourceManager.mSoundBackMusic.play();
							else
								mFlagStartBackMusic = true;
						}else{
							mFlagStartBackMusic = true;
						}
					}
				} catch (IOException e) {
					Debug.e("Error", e);
				}
			}
		} else {
			if (Stage_1.mTimerCountDown != null)
				Stage_1.mTimerCountDown.cancel();

			if (mFlagStageLoaded == true) {
				unloadResources();
			} else {
				if (ResourceManager.mSoundBackMusic != null) {
					ResourceManager.mSoundBackMusic.stop();
					// Release frees the player, and the field is nulled so the next focus gain
					// rebuilds the music.
					ResourceManager.mSoundBackMusic.release();
					ResourceManager.mSoundBackMusic = null;
				}
			}
		}
		// The parent handler runs after this activity's own handling, for both gain and loss.
		super.onWindowFocusChanged(hasWindowFocus);
	}

	/**
	 * Empties the menu scene of children, modifiers, touch areas and update handlers, then unloads
	 * each static atlas that exists. The game atlases exist only after loadGameResources, so an
	 * exit from the menu unloads just the shared button atlas and the background. The music is
	 * stopped, released and nulled before the activity finishes.
	 */
	public void unloadResources() {

		scene.detachChildren();
		scene.clearEntityModifiers();
		scene.clearTouchAreas();
		scene.clearUpdateHandlers();

		if (ResourceManager.mTAAlienRun != null) {
			this.mEngine.getTextureManager().unloadTexture(ResourceManager.mTAAlienRun);
		}
		if (ResourceManager.mTAAlienFireHit != null) {
			this.mEngine.getTextureManager().unloadTexture(ResourceManager.mTAAlienFireHit);
		}
		if (ResourceManager.mTAAlienDeath != null) {
			this.mEngine.getTextureManager().unloadTexture(ResourceManager.mTAAlienDeath);
		}
		if (ResourceManager.mTAAlienAttack != null) {
			this.mEngine.getTextureManager().unloadTexture(ResourceManager.mTAAlienAttack);
		}
		if (ResourceManager.mTAAnimalBlood != null) {
			this.mEngine.getTextureManager().unloadTexture(ResourceManager.mTAAnimalBlood);
		}
		if (ResourceManager.mBGAlienSceneTextureAtlas != null) {
			this.mEngine.getTextureManager().unloadTexture(ResourceManager.mBGAlienSceneTextureAtlas);
		}
		if (ResourceManager.mButtonsTextureAtlas != null) {
			this.mEngine.getTextureManager().unloadTexture(ResourceManager.mButtonsTextureAtlas);
		}
		if (ResourceManager.mTAWeapon_1 != null) {
			this.mEngine.getTextureManager().unloadTexture(ResourceManager.mTAWeapon_1);
		}
		if (ResourceManager.mTAWeapon_2 != null) {
			this.mEngine.getTextureManager().unloadTexture(ResourceManager.mTAWeapon_2);
		}
		if (ResourceManager.mTAWeapon_3 != null) {
			this.mEngine.getTextureManager().unloadTexture(ResourceManager.mTAWeapon_3);
		}
		if (ResourceManager.mTAWeapon_4 != null) {
			this.mEngine.getTextureManager().unloadTexture(ResourceManager.mTAWeapon_4);
		}
		if (ResourceManager.mTAWeapon_5 != null) {
			this.mEngine.getTextureManager().unloadTexture(ResourceManager.mTAWeapon_5);
		}

		if (this.bgTextureAtlas != null) {
			this.mEngine.getTextureManager().unloadTexture(this.bgTextureAtlas);
		}

		if (ResourceManager.mSoundBackMusic != null) {
			ResourceManager.mSoundBackMusic.stop();
			ResourceManager.mSoundBackMusic.release();
			ResourceManager.mSoundBackMusic = null;
		}
		
		this.finish();

		// Only a request; the runtime decides whether to collect.
		System.gc();
	}
}
