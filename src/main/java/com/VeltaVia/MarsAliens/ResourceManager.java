package com.VeltaVia.MarsAliens;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Static holder for the fonts, textures, sounds and music shared across screens. Nothing here
 * loads them, so each field stays null until it is assigned elsewhere.
 */
public class ResourceManager {

	//Fonts
	public static Font mFont;
	public static BitmapTextureAtlas mFontTexture;
	public static Font mScoreFont;
	/**
	 * Buildable atlases must be built before they are loaded, unlike the plain BitmapTextureAtlas
	 * fields.
	 */
	public static BuildableBitmapTextureAtlas mScoreFontTexture;
	
	public static BuildableBitmapTextureAtlas mBitmapTextureAtlas;
	public static TextureRegion mTRCrossHair, mTRReloadBullets, 	mTRGameOver,
			mTRPowerRed, mTRPowerGreen, mTRPopUpGameOver, mTRTime,
			mTRPopUpLevelComplete;
	
	//Sounds
	public static Sound mSoundBtnClick, mSoundAlienKill;
	
	//Music
	public static Music mSoundBackMusic;
	
	//Button Sprites
	public static TextureRegion mTRBtnBack, mTRBtnNextStage,
			mTRBtnReplay, mTRBtnResume, mTRBtnBg,
			mTRBtnVibration, mTRBtnSoundOn, mTRBtnSoundOff, mTRBtnOnOffDisabled,
			mTRBtnMenuShow, mTRBtnMenuClose, mTRBtnMusicOn, 
			mTRBtnOff, mTRBtnOn, mTRBtnSettingsBG;
	
	// Buttons Texture Atlas
	public static BuildableBitmapTextureAtlas mButtonsTextureAtlas;
		
	// Alien Attack Texture Atlas
	public static BitmapTextureAtlas mTAAlienAttack;
	
	// Alien Attack Death Texture Atlas
	public static BitmapTextureAtlas mTAAlienDeath;
	
	// Alien Attack Hit Texture Atlas
	public static BitmapTextureAtlas mTAAlienFireHit;
	
	// Alien Attack Run Texture Atlas
	public static BitmapTextureAtlas mTAAlienRun;
	
	// Alien Blood Texture Atlas
	public static BitmapTextureAtlas mTAAnimalBlood;
	
	// Weapons Texture Atlas
	public static BitmapTextureAtlas mTAWeapon_1, 
		mTAWeapon_2,
		mTAWeapon_3,
		mTAWeapon_4,
		mTAWeapon_5;
	
	public static BitmapTextureAtlas mBGAlienSceneTextureAtlas;  
	public static ITextureRegion mTRBGAlien;

	// The engine's buffer manager, which frees and reloads the sprites' buffers with the engine.
	public static VertexBufferObjectManager mVertexBufferObjectManager;
}
