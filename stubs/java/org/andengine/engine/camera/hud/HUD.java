package org.andengine.engine.camera.hud;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import org.andengine.entity.scene.Scene;

/** A scene drawn over the camera's scene; the engine offers it each touch first. */
public class HUD extends Scene {
}
