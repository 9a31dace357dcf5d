/*
 * Drives the main menu with taps sent through the engine at its sprites, and checks what each
 * control does: the logo and then the loaded buttons and music, the music, sound and vibration
 * toggles that swap a button for its _off sprite, the rate and share intents, the back dialog,
 * focus changes and the ad banner. Most tests open the menu with openMenu, which waits until the
 * loader has made the scene manager, so no tap lands on a half-built menu.
 */
package com.VeltaVia.MarsAliens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MenuTest extends GameDriver {

	@Test
	public void menuShowsTheLogoThenLoadsButtonsAndMusic() throws Exception {
		final FirstScreen menu = Robolectric.buildActivity(FirstScreen.class).setup().get();
		// The logo is checked straight after setup, before waitForMenu, as the menu scene's first
		// child.
		assertTrue(((Sprite) menuScene(menu).getChildByIndex(0)).getTextureRegion().toString().endsWith("abso-logo.png"));

		final Scene scene = menuScene(waitForMenu(menu));
		// sprite finds only shown sprites, and btn_music.png does not match btn_music_off.png, so
		// each of these six must be up in its on state.
		for (String button : new String[] { "btn_rate.png", "btn_share.png", "btn_music.png", "btn_sound.png", "btn_vibration.png",
				"btn_play.png" }) {
			assertNotNull(button, sprite(scene, button));
		}
		// resetStatics turns music on, so the off sprite must be hidden and the music already
		// playing once loading ends.
		assertNull(sprite(scene, "btn_music_off.png"));
		assertTrue(ResourceManager.mSoundBackMusic.isPlaying());
	}

	@Test
	public void musicButtonPausesAndPlaysTheMusic() throws Exception {
		final FirstScreen menu = openMenu(null);
		// The Music object is kept so the same instance can be checked after both taps.
		final Music music = ResourceManager.mSoundBackMusic;
		tap(menu.getEngine(), sprite(menuScene(menu), "btn_music.png"));
		assertFalse(Globals.mFlagMusicOnOff);
		assertFalse(music.isPlaying());
		// The tap swaps the sprites, so the on button is hidden and the next tap finds the off
		// one.
		assertNull(sprite(menuScene(menu), "btn_music.png"));

		tap(menu.getEngine(), sprite(menuScene(menu), "btn_music_off.png"));
		assertTrue(Globals.mFlagMusicOnOff);
		assertTrue(music.isPlaying());
		assertNull(sprite(menuScene(menu), "btn_music_off.png"));
	}

	@Test
	public void soundButtonTogglesTheSoundFlag() throws Exception {
		final FirstScreen menu = openMenu(null);
		tap(menu.getEngine(), sprite(menuScene(menu), "btn_sound.png"));
		assertFalse(Globals.mFlagSoundsOnOff);
		assertNotNull(sprite(menuScene(menu), "btn_sound_off.png"));

		tap(menu.getEngine(), sprite(menuScene(menu), "btn_sound_off.png"));
		assertTrue(Globals.mFlagSoundsOnOff);
		assertNull(sprite(menuScene(menu), "btn_sound_off.png"));
	}

	@Test
	public void vibrationButtonTogglesTheVibrationFlag() throws Exception {
		final FirstScreen menu = openMenu(null);
		tap(menu.getEngine(), sprite(menuScene(menu), "btn_vibration.png"));
		assertFalse(Globals.mFlagVibrationOnOff);
		assertNotNull(sprite(menuScene(menu), "btn_vibration_off.png"));

		tap(menu.getEngine(), sprite(menuScene(menu), "btn_vibration_off.png"));
		assertTrue(Globals.mFlagVibrationOnOff);
		assertNull(sprite(menuScene(menu), "btn_vibration_off.png"));
	}

	@Test
	public void rateOpensTheStorePage() throws Exception {
		final FirstScreen menu = openMenu(null);
		tap(menu.getEngine(), sprite(menuScene(menu), "btn_rate.png"));
		// Rate should start a view intent whose data ends in the details page for this package.
		final Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().endsWith("details?id=com.VeltaVia.MarsAliens"));
	}

	@Test
	public void shareOffersTheShareText() throws Exception {
		final FirstScreen menu = openMenu(null);
		tap(menu.getEngine(), sprite(menuScene(menu), "btn_share.png"));
		final Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent in EXTRA_INTENT, and that inner intent carries the
		// share text.
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Check out this wonderfull game"));
	}

	@Test
	public void backSlidesInTheExitDialogWhereNoStaysAndYesLeaves() throws Exception {
		final FirstScreen menu = openMenu(null);
		final Engine engine = menu.getEngine();
		menu.onBackPressed();
		// The exit dialog becomes the camera's HUD and sits at x 0 straight after onBackPressed,
		// with no time idled.
		assertEquals(0, hud(menu).getX(), 0);
		assertTrue(showsText(hud(menu), "      Are You Sure\n You Want To Exit?"));
		final Sprite yes = sprite(hud(menu), "btn_yes.png");
		// The Yes spot, 40 px into the sprite, is saved so it can be tapped again after No has
		// removed the dialog.
		final float yesX = yes.getSceneX() + 40, yesY = yes.getSceneY() + 40;

		tap(engine, sprite(hud(menu), "btn_no.png"));
		assertNull(hud(menu));
		// With the HUD gone, a tap where Yes was must do nothing, so the activity keeps running.
		tap(engine, yesX, yesY);
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		tap(engine, sprite(hud(menu), "btn_yes.png"));
		assertTrue(menu.isFinishing());
		// Yes finishes the activity and also releases the music, leaving the static null.
		assertNull(ResourceManager.mSoundBackMusic);
	}

	@Test
	public void focusLossReleasesTheMenuMusicAndFocusMakesItAgain() throws Exception {
		final FirstScreen menu = Robolectric.buildActivity(FirstScreen.class).setup().get();
		// Focus comes first while the loader is still building the menu.
		menu.onWindowFocusChanged(true);
		// Lost while the loader still builds the menu: the menu comes up all the same.
		menu.onWindowFocusChanged(false);
		waitForMenu(menu);
		menu.onWindowFocusChanged(true);
		final Music music = ResourceManager.mSoundBackMusic;
		// With focus back after loading, the menu music plays.
		assertTrue(music.isPlaying());
		menu.onWindowFocusChanged(false);
		// Losing focus stops the kept instance and clears the static.
		assertNull(ResourceManager.mSoundBackMusic);
		assertFalse(music.isPlaying());

		menu.onWindowFocusChanged(true);
		// Regaining focus must build a new Music rather than resume the released one.
		assertNotSame(music, ResourceManager.mSoundBackMusic);
		assertTrue(ResourceManager.mSoundBackMusic.isPlaying());
	}

	@Test
	public void aBannerIsLaidOverTheGameOnlyWhenANetworkIsUp() throws Exception {
		// With a network up, the content view's first child is a group whose second child is the
		// AdView.
		final ViewGroup withNet = (ViewGroup) ((ViewGroup) openMenu(null).findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(withNet.getChildAt(1) instanceof AdView);

		final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next FirstScreen built sees the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		final FirstScreen offline = Robolectric.buildActivity(FirstScreen.class).setup().get();
		final ViewGroup content = offline.findViewById(android.R.id.content);
		// Offline, the content's first child is not a group at all, so no banner layout was added.
		assertFalse(content.getChildAt(0) instanceof ViewGroup);
	}
}
