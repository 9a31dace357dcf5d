/*
 * Drives the game under Robolectric through GameDriver's helpers: each test opens the menu, starts
 * or chooses a level, then taps, touches and idles the engine, and checks what the HUD and stage
 * show, which sounds are playing and what the game writes to shared preferences. The private
 * helpers below read the countdown, read and write preference values, and tap the first alien on
 * its body. Preference reads default to -1, so a score that was never saved differs from a saved
 * 0.
 */
package com.VeltaVia.MarsAliens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import java.util.List;
import java.util.concurrent.Callable;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class StageTest extends GameDriver {

	/**
	 * The stage's first tick may come while its time label is being built, and the label then
	 * shows one second more than is left until the next tick, so the tests let a tick pass first.
	 */
	private static int secondsLeft(FirstScreen pMenu) {
		// Parses the HUD text that textStarting returns for " : ", after cutting its first three
		// characters (the length of " : "), so " : 27" gives 27. Any other text after the number
		// would make parseInt throw.
		return Integer.parseInt(textStarting(hud(pMenu), " : ").substring(3));
	}

	private static int preference(FirstScreen pMenu, String pFile, String pKey) {
		// The -1 default tells a key that was never written apart from a stored 0. The game-over
		// test relies on this: it reads -1 before the fourth hit and 0 after it.
		return pMenu.getSharedPreferences(pFile, Context.MODE_PRIVATE).getInt(pKey, -1);
	}

	private static void unlockLevels(FirstScreen pMenu, int pLevelsCleared) {
		// Writes the cleared-level count to the same file and key that the game's own assertions
		// read back. commit() stores it before returning, so the next step sees it. Clearing 6
		// makes level 7 playable, as the chooser test shows.
		pMenu.getSharedPreferences("LEVELS_CLEARED", Context.MODE_PRIVATE).edit().putInt("LEVELS_CLEARED", pLevelsCleared).commit();
	}

	private static void tapAlien(FirstScreen pMenu) {
		final Alien alien = alien(pMenu);
		// An offset of (50, 80) from the alien's position lands on its body. The hit test expects
		// the crosshair drawn 100 to the left of and 86 above that point.
		tap(pMenu.getEngine(), alien.getX() + 50, alien.getY() + 80);
	}

	/**
	 * Wraps "this asset is currently attached" as a condition that playUntil or waitFor can poll.
	 */
	private static Callable<Boolean> shows(final Scene pScene, final String pAsset) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return sprite(pScene, pAsset) != null;
			}
		};
	}

	/**
	 * Covers the chooser's whole round trip: open it from Play, refuse a locked level, drag-scroll
	 * it, close it with Back, then start a level once enough levels are unlocked.
	 */
	@Test
	public void chooserStartsUnlockedLevelsIgnoresLockedOnesScrollsAndClosesOnBack() throws Exception {
		final FirstScreen menu = openMenu(null);
		final Engine engine = menu.getEngine();
		tap(engine, sprite(menuScene(menu), "btn_play.png"));
		// Waits until the chooser is the HUD and has moved to x <= 0, so later taps and the drag
		// measure from its resting place.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hud(menu) instanceof LevelChooserScene && hud(menu).getX() <= 0;
			}
		});
		final HUD chooser = hud(menu);
		assertNull(sprite(menuScene(menu), "btn_play.png"));

		// Level 2 is locked at this point: 300 ms later no load has begun and the same chooser is
		// still the HUD.
		tap(engine, sprite(chooser, "btns_levels/2.png"));
		Thread.sleep(300);
		assertFalse(LevelChooserScene.mFlagLevelLoading);
		assertTrue(hud(menu) == chooser);

		// Two moves of 60 pixels to the left must shift the chooser by exactly 120, so scrolling
		// follows the finger one to one.
		final float x = chooser.getX();
		touch(engine, MotionEvent.ACTION_DOWN, 500, 250);
		touch(engine, MotionEvent.ACTION_MOVE, 440, 250);
		touch(engine, MotionEvent.ACTION_MOVE, 380, 250);
		assertEquals(x - 120, chooser.getX(), 0.01);

		menu.onBackPressed();
		assertNull(hud(menu));
		assertNotNull(sprite(menuScene(menu), "btn_play.png"));

		// Six cleared levels open everything up to level 7.
		unlockLevels(menu, 6);
		startLevel(menu, 7);
		assertTrue(showsText(hud(menu), "Stage 7"));
	}

	@Test
	public void stageShowsItsHudCountsDownAndSpawnsOneAlienPerLevel() throws Exception {
		final FirstScreen menu = openMenu(null);
		unlockLevels(menu, 1);
		final Scene stage = startLevel(menu, 2);
		final HUD hud = hud(menu);
		assertTrue(showsText(hud, "Stage 2"));
		assertTrue(showsText(hud, " : 0"));
		assertEquals(4, count(hud, "heart_green.png"));
		assertEquals(5, count(hud, "gun/bullet.png"));
		assertEquals(1, count(hud, "gun/Shoot-Gun3.png"));
		for (String control : new String[] { "score.png", "time.png", "btn_reload_bullets.png", "btn_pause.png" }) {
			assertNotNull(control, sprite(hud, control));
		}
		// Lets the first tick pass, as secondsLeft's note requires; three more idle seconds must
		// then take exactly 3 off.
		idle(1000);
		final int seconds = secondsLeft(menu);
		idle(3000);
		assertEquals(seconds - 3, secondsLeft(menu));

		// Level 2 spawns two running aliens, one per level number. waitFor gives the second alien
		// time to appear, since it comes after the first.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count(stage, "Alien_Run.png") == 2;
			}
		});
	}

	@Test
	public void aTapFiresABulletAimedByItsAngleAndADragTurnsTheGunToTheCrosshair() throws Exception {
		final FirstScreen menu = openMenu(null);
		startLevel(menu, 1);
		final Engine engine = menu.getEngine();
		final HUD hud = hud(menu);

		// A touch down fires at once, so 5 bullets become 4. The gun shows frame 1 for a touch at
		// the left edge and frame 5 at the right edge.
		touch(engine, MotionEvent.ACTION_DOWN, 10, 300);
		assertEquals(4, count(hud, "gun/bullet.png"));
		assertEquals(1, count(hud, "gun/Shoot-Gun1.png"));
		// The laser is visible 100 ms after the shot and gone 300 ms later.
		idle(100);
		assertNotNull(sprite(hud, "gun/laser.png"));
		idle(300);
		assertNull(sprite(hud, "gun/laser.png"));

		// A move swaps the frame to 3 and fires nothing. The final count of 0 proves it: only the
		// two downs and three taps, five shots, emptied the magazine.
		touch(engine, MotionEvent.ACTION_MOVE, 10, 300);
		assertEquals(0, count(hud, "gun/Shoot-Gun1.png"));
		assertEquals(1, count(hud, "gun/Shoot-Gun3.png"));

		touch(engine, MotionEvent.ACTION_DOWN, 790, 300);
		assertEquals(1, count(hud, "gun/Shoot-Gun5.png"));
		for (int i = 0; i < 3; i++) {
			tap(engine, 790, 300);
		}
		assertEquals(0, count(hud, "gun/bullet.png"));
		assertFalse(Weapon.mSoundGunEmpty.isPlaying());
		// The sixth shot finds the magazine empty and plays the empty-gun sound instead.
		tap(engine, 790, 300);
		assertTrue(Weapon.mSoundGunEmpty.isPlaying());
	}

	@Test
	public void theFirstHitTakesPowerAndTheSecondKillsForAHundredThenTheAlienComesBack() throws Exception {
		final FirstScreen menu = openMenu(null);
		final Scene stage = startLevel(menu, 1);
		final Alien alien = alien(menu);
		// Child 1 of the alien is the red damage bar. Its width grows 15 per hit, 0 → 15 → 30, and
		// returns to 0 when the alien comes back.
		final Sprite red = (Sprite) alien.getChildByIndex(1);

		final float x = alien.getX() + 50, y = alien.getY() + 80;
		tapAlien(menu);
		assertEquals(15, red.getWidth(), 0);
		assertTrue(CrossHair.mSprtCrossHair.isVisible());
		assertEquals(x, CrossHair.mSprtCrossHair.getX() + 100, 0.01);
		assertEquals(y, CrossHair.mSprtCrossHair.getY() + 86, 0.01);
		assertEquals(4, count(hud(menu), "gun/bullet.png"));
		assertNotNull(sprite(stage, "Alien_Fire_Hit.png"));
		idle(500);
		assertNull(sprite(stage, "Alien_Fire_Hit.png"));

		tapAlien(menu);
		assertEquals(30, red.getWidth(), 0);
		assertTrue(showsText(hud(menu), " : 100"));
		assertEquals(1, GameDriver.<Player>field(stage(menu), "mObjPlayer").getNumOfKills());
		assertNotNull(sprite(stage, "Alien_Death.png"));
		assertNotNull(sprite(stage, "sprtBlood.png"));
		assertTrue(Alien.mSoundAlienKill.isPlaying());

		// After 600 ms the alien is back near y = 140 (within 15), with its bar cleared, the
		// crosshair hidden and the blood sprite gone.
		idle(600);
		assertTrue(alien.isVisible());
		assertEquals(140, alien.getY(), 15);
		assertEquals(0, red.getWidth(), 0);
		assertFalse(CrossHair.mSprtCrossHair.isVisible());
		assertNull(sprite(stage, "sprtBlood.png"));
	}

	@Test
	public void reloadRefillsTheFiveBullets() throws Exception {
		final FirstScreen menu = openMenu(null);
		startLevel(menu, 1);
		final Engine engine = menu.getEngine();
		// Two shots leave 3 of 5. The reload button refills the magazine to 5 and plays its sound.
		tap(engine, 300, 300);
		tap(engine, 300, 300);
		assertEquals(3, count(hud(menu), "gun/bullet.png"));

		tap(engine, sprite(hud(menu), "btn_reload_bullets.png"));
		assertEquals(5, count(hud(menu), "gun/bullet.png"));
		assertTrue(Weapon.mSoundGunReload.isPlaying());
	}

	@Test
	public void alienAttacksHurtThePlayerAndTheFourthEndsTheGameAndSavesTheScore() throws Exception {
		final FirstScreen menu = openMenu(null);
		unlockLevels(menu, 1);
		startLevel(menu, 2);
		final HUD hud = hud(menu);
		// Plays until the first attack lands: one red heart replaces a green one, the blood
		// overlay shows, the device vibrates for 300 ms and the scream plays.
		playUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(hud, "heart_red.png") == 1;
			}
		});
		assertEquals(3, count(hud, "heart_green.png"));
		assertNotNull(sprite(hud, "Screen-Blood.png"));
		assertEquals(300, shadowOf((Vibrator) menu.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(Player.mSoundPlayerScream.isPlaying());
		// No best score is saved in the middle of a stage, so the read gives the -1 default.
		assertEquals(-1, preference(menu, ScoreController.KEY_PREFS_NAME, "STAGE2_BEST_SCORE"));

		playUntil(shows(hud, "game_over.png"));
		assertEquals(4, count(hud, "heart_red.png"));
		assertTrue(showsText(hud, "Your Score : 0"));
		assertEquals(0, preference(menu, ScoreController.KEY_PREFS_NAME, "STAGE2_BEST_SCORE"));
	}

	@Test
	public void timeUpCompletesTheStageWithItsBonusSavesAndUnlocksAndNextStartsTheNextLevel() throws Exception {
		final FirstScreen menu = openMenu(null);
		startLevel(menu, 1);
		final HUD hud = hud(menu);
		tapAlien(menu);
		idle(500);
		tapAlien(menu);
		playUntil(shows(hud, "btn_next_stage.png"));

		assertTrue(showsText(hud, "You Survived Stage 1"));
		// Thirteen characters is the length of "Your Score : ", so the remainder is the number.
		final int score = Integer.parseInt(textStarting(hud, "Your Score : ").substring(13));
		// The score is 100 for the one kill plus 1000 for each heart still green. With one heart
		// lost this is 100 + 3 × 1000 = 3100.
		assertEquals(100 + (4 - count(hud, "heart_red.png")) * 1000, score);
		assertEquals(score, preference(menu, ScoreController.KEY_PREFS_NAME, "STAGE1_BEST_SCORE"));
		assertEquals(score, preference(menu, ScoreController.KEY_PREFS_NAME, ScoreController.KEY_PLAYER_TOTAL_SCORE));
		assertEquals(1, preference(menu, "LEVELS_CLEARED", "LEVELS_CLEARED"));

		tap(menu.getEngine(), sprite(hud, "btn_next_stage.png"));
		waitForNewStage(menu, hud);
		assertTrue(showsText(hud(menu), "Stage 2"));
	}

	@Test
	public void pauseFreezesTheStageTogglesSettingsAndCloseOrResumeGoOn() throws Exception {
		final FirstScreen menu = openMenu(null);
		startLevel(menu, 1);
		final Engine engine = menu.getEngine();
		final Alien alien = alien(menu);
		idle(1000);
		tap(engine, sprite(hud(menu), "btn_pause.png"));
		assertFalse(ResourceManager.mSoundBackMusic.isPlaying());
		final int seconds = secondsLeft(menu);
		final float y = alien.getY();
		// While paused, two idle seconds change neither the countdown nor the alien's y, and a tap
		// on the field fires nothing.
		idle(2000);
		assertEquals(seconds, secondsLeft(menu));
		assertEquals(y, alien.getY(), 0);
		tap(engine, 300, 300);
		assertEquals(5, count(hud(menu), "gun/bullet.png"));

		// Turning music off in the pause menu keeps it off after the menu closes, while the
		// countdown runs again, 2 seconds in 2.
		tap(engine, sprite(hud(menu), "first_screen/buttons/on.png"));
		assertFalse(Globals.mFlagMusicOnOff);
		assertEquals(2, count(hud(menu), "first_screen/buttons/on.png"));
		tap(engine, sprite(hud(menu), "btn_close_menu.png"));
		assertNull(sprite(hud(menu), "btn_close_menu.png"));
		idle(2000);
		assertEquals(seconds - 2, secondsLeft(menu));
		assertFalse(ResourceManager.mSoundBackMusic.isPlaying());

		// The pause menu's play button also resumes the stage: one more second gives seconds − 3.
		tap(engine, sprite(hud(menu), "btn_pause.png"));
		tap(engine, sprite(hud(menu), "gfx/buttons/btn_play.png"));
		idle(1000);
		assertEquals(seconds - 3, secondsLeft(menu));
	}

	@Test
	public void pauseMenuReplaysTheLevelAndGoesBackToTheMenu() throws Exception {
		final FirstScreen menu = openMenu(null);
		startLevel(menu, 1);
		final Engine engine = menu.getEngine();
		final HUD first = hud(menu);
		idle(3000);
		tap(engine, sprite(first, "btn_pause.png"));
		tap(engine, sprite(first, "btn_replay.png"));
		waitForNewStage(menu, first);
		// The replayed stage starts again near 30 seconds, not at the time left after the three
		// seconds played before pausing.
		assertEquals(30, secondsLeft(menu), 1);

		tap(engine, sprite(hud(menu), "btn_pause.png"));
		tap(engine, sprite(hud(menu), "btn_back.png"));
		assertFalse(menuScene(menu).hasChildScene());
		assertTrue(ResourceManager.mSoundBackMusic.isPlaying());
		assertNotNull(sprite(menuScene(menu), "btn_play.png"));
	}

	@Test
	public void backDuringAStageReturnsToTheMenuAndTheStageMakesNoMoreAliens() throws Exception {
		final FirstScreen menu = openMenu(null);
		unlockLevels(menu, 1);
		startLevel(menu, 2);
		final Stage_1 stage = stage(menu);
		// Back leaves no child scene and no HUD, restores the menu's Play button and restarts the
		// menu music.
		menu.onBackPressed();
		assertFalse(menuScene(menu).hasChildScene());
		assertNull(hud(menu));
		assertNotNull(sprite(menuScene(menu), "btn_play.png"));
		assertTrue(ResourceManager.mSoundBackMusic.isPlaying());

		// Level 2's second alien was due five seconds after the first.
		Thread.sleep(5500);
		// The stage's alien list still holding one alien shows that no alien was spawned after the
		// back press.
		assertEquals(1, GameDriver.<List<?>>field(stage, "mObjAnimalList").size());
	}

	@Test
	public void aLevelLoadedWhileFocusIsAwayPlaysWithItsMusicOnReturn() throws Exception {
		final FirstScreen menu = openMenu(null);
		// Focus is gained, lost while the chosen level loads, then regained. The activity must
		// stay alive and the stage's music must be playing.
		menu.onWindowFocusChanged(true);
		chooseLevel(menu, 1);
		menu.onWindowFocusChanged(false);
		waitForNewStage(menu, null);
		menu.onWindowFocusChanged(true);
		assertFalse(menu.isFinishing());
		assertTrue(ResourceManager.mSoundBackMusic.isPlaying());
	}

	@Test
	public void losingFocusDuringAStageUnloadsAndFinishes() throws Exception {
		final FirstScreen menu = openMenu(null);
		startLevel(menu, 1);
		// Losing focus with a stage running finishes the activity and leaves the music field null.
		menu.onWindowFocusChanged(false);
		assertTrue(menu.isFinishing());
		assertNull(ResourceManager.mSoundBackMusic);
	}
}
