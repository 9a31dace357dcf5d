/*
 * Declares a HUD type that adds no fields or behaviour.
 */
package com.VeltaVia.MarsAliens;

import org.andengine.engine.camera.hud.HUD;

public class UIScene extends HUD {
		
}
