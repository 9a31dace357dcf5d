package com.VeltaVia.MarsAliens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives the game as a user does: activities, touches through the engine, time, waits. Robolectric
 * keeps the game's static fields between tests, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameDriver {

	@Before
	public void resetStatics() {
		Globals.CAMERA_WIDTH = 800;
		Globals.CAMERA_HEIGHT = 480;
		Globals.mFlagMusicOnOff = true;
		Globals.mFlagSoundsOnOff = true;
		Globals.mFlagVibrationOnOff = true;
		ResourceManager.mSoundBackMusic = null;
		LevelChooserScene.mFlagLevelLoading = false;
		Stage_1.mTimerCountDown = null;
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
	}

	/** Starts SplashScreen, lets its 2 s pass and returns the intent it starts. */
	public static Intent launchSplash() throws Exception {
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Builds FirstScreen and waits until its worker thread has loaded the menu. */
	public static FirstScreen openMenu(Intent pIntent) throws Exception {
		return waitForMenu(Robolectric.buildActivity(FirstScreen.class, pIntent).setup().get());
	}

	/** The scene manager is the last thing the menu's loader makes, after the buttons, their listener and the music. */
	public static FirstScreen waitForMenu(final FirstScreen menu) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return GameDriver.<SceneManager>field(menu, "mObjSceneManager") != null;
			}
		});
		idle(100);
		return menu;
	}

	public static void touch(Engine pEngine, int pAction, float pX, float pY) {
		final long now = SystemClock.uptimeMillis();
		pEngine.onTouch(null, MotionEvent.obtain(now, now, pAction, pX, pY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void tap(Engine pEngine, float pX, float pY) {
		touch(pEngine, MotionEvent.ACTION_DOWN, pX, pY);
		touch(pEngine, MotionEvent.ACTION_UP, pX, pY);
	}

	/** Taps the middle of a sprite. */
	public static void tap(Engine pEngine, Sprite pSprite) {
		tap(pEngine, pSprite.getSceneX() + pSprite.getWidth() / 2, pSprite.getSceneY() + pSprite.getHeight() / 2);
	}

	/** Lets game time pass on the main looper. */
	public static void idle(long pMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMillis));
	}

	/** Waits, in real time, for the game's worker threads, running what they post meanwhile. */
	public static void waitFor(Callable<Boolean> pCondition) throws Exception {
		final long deadline = System.currentTimeMillis() + 15000;
		while (!pCondition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Plays on, letting game time pass, until the condition holds. */
	public static void playUntil(Callable<Boolean> pCondition) throws Exception {
		final long deadline = System.currentTimeMillis() + 30000;
		while (!pCondition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			idle(200);
			Thread.sleep(5);
		}
	}

	/** The visible sprites and texts under an entity, depth first. */
	public static List<Entity> shown(Entity pEntity) {
		final List<Entity> shown = new ArrayList<Entity>();
		for (int i = 0; i < pEntity.getChildCount(); i++) {
			final Entity child = pEntity.getChildByIndex(i);
			if (child.isVisible()) {
				if (child instanceof Sprite || child instanceof Text) {
					shown.add(child);
				}
				shown.addAll(shown(child));
			}
		}
		return shown;
	}

	/** The shown sprite made from the given asset, or null. */
	public static Sprite sprite(Entity pEntity, String pAsset) {
		for (Entity entity : shown(pEntity)) {
			if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion().toString().endsWith(pAsset)) {
				return (Sprite) entity;
			}
		}
		return null;
	}

	public static String describe(Entity pEntity) {
		final String what = pEntity instanceof Text ? "text \"" + ((Text) pEntity).getText() + "\""
				: "sprite " + ((Sprite) pEntity).getTextureRegion();
		return what + " at (" + (int) pEntity.getSceneX() + ", " + (int) pEntity.getSceneY() + ")";
	}

	public static Scene menuScene(FirstScreen pMenu) {
		return pMenu.getEngine().getScene();
	}

	public static HUD hud(FirstScreen pMenu) {
		return pMenu.getEngine().getCamera().getHUD();
	}

	/** Play, then the level's button on the chooser, scrolled to: returns once the stage and its alien are up. */
	public static Scene startLevel(final FirstScreen pMenu, int pLevel) throws Exception {
		chooseLevel(pMenu, pLevel);
		waitForNewStage(pMenu, null);
		return menuScene(pMenu).getChildScene();
	}

	/** Play, then the level's button on the chooser, scrolled to; the level then loads on its own threads. */
	public static void chooseLevel(final FirstScreen pMenu, int pLevel) throws Exception {
		tap(pMenu.getEngine(), sprite(menuScene(pMenu), "btn_play.png"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hud(pMenu) instanceof LevelChooserScene && hud(pMenu).getX() <= 0;
			}
		});
		final Sprite button = sprite(hud(pMenu), "btns_levels/" + pLevel + ".png");
		// Levels past the camera's edge come in by dragging the strip left, 100 px a drag.
		while (button.getSceneX() + button.getWidth() > Globals.CAMERA_WIDTH) {
			touch(pMenu.getEngine(), MotionEvent.ACTION_DOWN, 700, 250);
			for (int x = 675; x >= 600; x -= 25) {
				touch(pMenu.getEngine(), MotionEvent.ACTION_MOVE, x, 250);
			}
			touch(pMenu.getEngine(), MotionEvent.ACTION_UP, 600, 250);
		}
		tap(pMenu.getEngine(), button);
	}

	/** Waits until a stage other than the one under pOld is up with its alien in play. */
	public static void waitForNewStage(final FirstScreen pMenu, final HUD pOld) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return hud(pMenu) instanceof UIScene && hud(pMenu) != pOld && alienInPlay(pMenu);
			}
		});
		idle(40);
	}

	/** A field of the game's own objects that no accessor shows. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object pObject, String pName) throws Exception {
		final Field field = pObject.getClass().getDeclaredField(pName);
		field.setAccessible(true);
		return (T) field.get(pObject);
	}

	public static Stage_1 stage(FirstScreen pMenu) throws Exception {
		return GameDriver.<SceneManager>field(pMenu, "mObjSceneManager").mSceneStage_1;
	}

	public static Alien alien(FirstScreen pMenu) {
		final Scene stage = menuScene(pMenu).getChildScene();
		for (int i = 0; stage != null && i < stage.getChildCount(); i++) {
			if (stage.getChildByIndex(i) instanceof Alien) {
				return (Alien) stage.getChildByIndex(i);
			}
		}
		return null;
	}

	/**
	 * Whether the stage's first alien is in the stage's own list. The alien shows on the stage while
	 * its constructor still runs, but until it is in that list the stage takes every tap, even on its
	 * buttons, as a shot.
	 */
	public static boolean alienInPlay(FirstScreen pMenu) throws Exception {
		final Alien alien = alien(pMenu);
		return alien != null && stage(pMenu) != null
				&& GameDriver.<List<?>>field(stage(pMenu), "mObjAnimalList").contains(alien);
	}

	public static int count(Entity pEntity, String pAsset) {
		int count = 0;
		for (Entity entity : shown(pEntity)) {
			if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion().toString().endsWith(pAsset)) {
				count++;
			}
		}
		return count;
	}

	public static boolean showsText(Entity pEntity, String pText) {
		return textStarting(pEntity, pText) != null;
	}

	/** The first shown text that starts with pStart, or null. */
	public static String textStarting(Entity pEntity, String pStart) {
		for (Entity entity : shown(pEntity)) {
			if (entity instanceof Text && ((Text) entity).getText().toString().startsWith(pStart)) {
				return ((Text) entity).getText().toString();
			}
		}
		return null;
	}
}
