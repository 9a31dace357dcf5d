/*
 * Checks game rules by calling the game's objects, reached through reflective field reads on a
 * started stage or on the chooser, and reading what they save or show: scores kept in preferences,
 * the chooser's locks and bests, the hearts for hits on the player, and the gun picked by a shot's
 * angle along with its bullet count.
 */
package com.VeltaVia.MarsAliens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;

import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;

public class RulesTest extends GameDriver {

	@Test
	public void scoresKeepTheBestPerStageARunningTotalAndTheBestOverall() throws Exception {
		final FirstScreen menu = openMenu(null);
		startLevel(menu, 1);
		final ScoreController scores = field(stage(menu), "mObjScoreController");
		final SharedPreferences saved = menu.getSharedPreferences(ScoreController.KEY_PREFS_NAME, Context.MODE_PRIVATE);

		// First run 150 on stage 3, then a reset and 100: the stage keeps its best, 150, while the
		// total and the best overall add both runs to 250.
		scores.setScore(150);
		scores.saveScores(ScoreController.KEY_STAGE3_SCORE);
		scores.resetPlayerScore();
		scores.setScore(100);
		scores.saveScores(ScoreController.KEY_STAGE3_SCORE);
		assertEquals(150, saved.getInt(ScoreController.KEY_STAGE3_SCORE, 0));
		assertEquals(250, saved.getInt(ScoreController.KEY_PLAYER_TOTAL_SCORE, 0));
		assertEquals(250, saved.getInt(ScoreController.KEY_BEST_SCORE, 0));

		// The test expects stage 4 to store 2100, the 2000 passed in plus the 100 still in the
		// player's score, and the total to grow by that 2100 to 2350.
		scores.saveLevelScores(2000, ScoreController.KEY_STAGE4_SCORE);
		assertEquals(2100, saved.getInt(ScoreController.KEY_STAGE4_SCORE, 0));
		assertEquals(2350, saved.getInt(ScoreController.KEY_PLAYER_TOTAL_SCORE, 0));
		assertEquals(2350, scores.retrieveScores(ScoreController.KEY_BEST_SCORE));
		// A stage never saved reads back as 0.
		assertEquals(0, scores.retrieveScores(ScoreController.KEY_STAGE5_SCORE));
	}

	@Test
	public void chooserShowsEachBestAndUnlocksOnePastTheLevelsCleared() throws Exception {
		final FirstScreen menu = openMenu(null);
		// Two levels cleared and a best of 250 for stage 2 are stored before Play is tapped, so
		// the chooser reads them as it builds.
		menu.getSharedPreferences("LEVELS_CLEARED", Context.MODE_PRIVATE).edit().putInt("LEVELS_CLEARED", 2).commit();
		menu.getSharedPreferences(ScoreController.KEY_PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt(ScoreController.KEY_STAGE2_SCORE, 250).commit();
		tap(menu.getEngine(), sprite(menuScene(menu), "btn_play.png"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hud(menu) instanceof LevelChooserScene;
			}
		});
		// Eight locks show: lock 2 is open, one past the two cleared, and lock 3 onward stays
		// shut.
		assertEquals(8, count(hud(menu), "lock.png"));
		assertTrue(LevelChooserScene.mArrSprtBtnsLocks[3].isVisible());
		assertFalse(LevelChooserScene.mArrSprtBtnsLocks[2].isVisible());
		assertTrue(showsText(hud(menu), "250"));
		// Eleven score panels show, as many as the 8 locks plus the 3 open levels.
		assertEquals(11, count(hud(menu), "score_display.png"));
	}

	@Test
	public void eachHitTurnsTheNextHeartRedUpToFourAndTheCountGoesOnPastThem() throws Exception {
		final FirstScreen menu = openMenu(null);
		startLevel(menu, 1);
		final Player player = field(stage(menu), "mObjPlayer");
		// Five hits: one more heart turns red per hit up to four, while the player's power goes on
		// counting to 5 against a max of 4.
		for (int hit = 1; hit <= 5; hit++) {
			player.attackOnPlayer(400, 300, Alien.mAnimalName);
			assertEquals(Math.min(hit, 4), count(hud(menu), "heart_red.png"));
			assertEquals(4 - Math.min(hit, 4), count(hud(menu), "heart_green.png"));
		}
		assertEquals(5, player.getPlayerPower());
		assertEquals(4, player.getPlayerMaxPower());
	}

	@Test
	public void theGunIsChosenByTheSectorOfTheShotAndBulletsStopAtNone() throws Exception {
		final FirstScreen menu = openMenu(null);
		startLevel(menu, 1);
		final Weapon gun = field(stage(menu), "mObjGun");
		final AnimatedSprite[] guns = gun.getWeaponSprites();
		// Each shot aims 200 px from the centre of the first gun sprite.
		final float x = guns[0].getX() + guns[0].getWidth() / 2, y = guns[0].getY() + guns[0].getHeight() / 2;
		// Degrees from straight up, left positive, and the gun each should pick.
		final double[] angles = { 60, 36, 0, -36, -60, 70 };
		final int[] expected = { 0, 1, 2, 3, 4, 0 };
		for (int shot = 0; shot < angles.length; shot++) {
			final double angle = Math.toRadians(angles[shot]);
			// At 36 degrees this puts the target about 118 px left and 162 px up from that centre.
			gun.weaponFire((float) (x - 200 * Math.sin(angle)), (float) (y - 200 * Math.cos(angle)), true);
			for (int i = 0; i < guns.length; i++) {
				// Only the expected gun may be visible after each shot; 70 degrees, wider than the
				// 60 of the first shot, still picks gun 0.
				assertEquals("shot " + shot + ", gun " + i, i == expected[shot], guns[i].isVisible());
			}
			// The count reads 4 after the first shot and 0 from the fifth on, so the sixth shot
			// fires on an empty gun.
			assertEquals(Math.max(0, 4 - shot), gun.getBullets());
		}
		// That shot with no bullets left plays the empty-gun sound.
		assertTrue(Weapon.mSoundGunEmpty.isPlaying());
	}
}
