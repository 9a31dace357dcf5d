package com.VeltaVia.MarsAliens;

import org.andengine.entity.Entity;
import org.junit.Test;

/**
 * The start command (README): runs SplashScreen in its host, Robolectric, follows it into
 * FirstScreen, waits for the menu and prints what it shows.
 */
public class ShowMenu extends GameDriver {

	@Test
	public void start() throws Exception {
		final FirstScreen menu = GameDriver.openMenu(GameDriver.launchSplash());
		System.out.println("FirstScreen shows:");
		for (Entity entity : GameDriver.shown(GameDriver.menuScene(menu))) {
			System.out.println("  " + GameDriver.describe(entity));
		}
	}
}
