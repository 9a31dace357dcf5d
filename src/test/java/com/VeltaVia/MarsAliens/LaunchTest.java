/*
 * Checks the launch path: a splash right after setup shows its picture at the camera's 800 by 480
 * and is not yet finishing; a second splash, once launchSplash lets it finish, starts FirstScreen,
 * and that menu's scene fills.
 */
package com.VeltaVia.MarsAliens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends GameDriver {

	@Test
	public void splashShowsItsPictureThenOpensTheMenu() throws Exception {
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		final Sprite picture = sprite(splash.getEngine().getScene(), "gfx/Start2.png");
		assertEquals(800, picture.getWidth(), 0);
		assertEquals(480, picture.getHeight(), 0);
		// Right after setup the splash must still be open, since only its timed wait ends it.
		assertFalse(splash.isFinishing());

		final Intent next = launchSplash();
		assertEquals(FirstScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(openMenu(next).getEngine().getScene().getChildCount() > 0);
	}
}
