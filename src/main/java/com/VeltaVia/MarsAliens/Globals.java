package com.VeltaVia.MarsAliens;

/**
 * Game-wide state: the camera size, which adjustCameraSize may change to match the device ratio,
 * and the settings and scene flags read by every screen.
 */
public class Globals {

	public static int CAMERA_WIDTH = 800;
	public static int CAMERA_HEIGHT = 480;

	// Settings, all on at the first launch
	public static boolean mFlagMusicOnOff = true;
	public static boolean mFlagSoundsOnOff = true;
	public static boolean mFlagVibrationOnOff = true;

	public static boolean mFlagGameOver;

	// Which band of the stage is on screen
	public static boolean mFlagCenterSceneVisible;
	public static boolean mFlagRightSceneVisible;
	public static boolean mFlagLeftSceneVisible;
}
