package com.VeltaVia.MarsAliens;

import org.andengine.entity.sprite.Sprite;

/**
 * The stage's crosshair. Stage_1 makes the sprite; a hit shows it centred on the touch, and it is
 * hidden again when the hit enemy's blood splash ends.
 */
public class CrossHair {

	public static Sprite mSprtCrossHair;

	public static void showCrossHair(float pX, float pY) {
		mSprtCrossHair.setPosition(pX - mSprtCrossHair.getWidth() / 2, pY - mSprtCrossHair.getHeight() / 2);
		mSprtCrossHair.setVisible(true);
	}

	public static void hideCrossHair() {
		mSprtCrossHair.setVisible(false);
	}
}
