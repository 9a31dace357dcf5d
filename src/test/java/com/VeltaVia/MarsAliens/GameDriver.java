package com.VeltaVia.MarsAliens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;

/** Drives the game as a user does: activities, touches through the engine, time, waits. */
public class GameDriver {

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
		final FirstScreen menu = Robolectric.buildActivity(FirstScreen.class, pIntent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ResourceManager.mSoundBackMusic != null && menu.getEngine().getScene().getChildCount() == 11
						&& !menu.getEngine().getScene().getChildByIndex(0).isVisible();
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
}
