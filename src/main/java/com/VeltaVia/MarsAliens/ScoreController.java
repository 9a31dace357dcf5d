package com.VeltaVia.MarsAliens;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Shows the running level score on the HUD and saves per-stage bests, a cumulative total and an
 * all-time best to private shared preferences. An instance from the preferences constructor has no
 * score text, so only the save and retrieve methods work on it.
 */
public class ScoreController { 

	/**
	 * These strings are stored keys. Renaming one loses the values already saved under it.
	 */
	public static final String KEY_PREFS_NAME = "PREFS_SCORES";
	public static final String KEY_PLAYER_TOTAL_SCORE = "TOTAL_PLAYER_SCORE";
	
	public static final String KEY_STAGE1_SCORE = "STAGE1_BEST_SCORE";
	public static final String KEY_STAGE2_SCORE = "STAGE2_BEST_SCORE";
	public static final String KEY_STAGE3_SCORE = "STAGE3_BEST_SCORE";
	public static final String KEY_STAGE4_SCORE = "STAGE4_BEST_SCORE";
	public static final String KEY_STAGE5_SCORE = "STAGE5_BEST_SCORE";
	public static final String KEY_STAGE6_SCORE = "STAGE6_BEST_SCORE";
	public static final String KEY_STAGE7_SCORE = "STAGE7_BEST_SCORE";
	public static final String KEY_STAGE8_SCORE = "STAGE8_BEST_SCORE";
	public static final String KEY_STAGE9_SCORE = "STAGE9_BEST_SCORE";
	public static final String KEY_STAGE10_SCORE = "STAGE10_BEST_SCORE";
	public static final String KEY_STAGE11_SCORE = "STAGE11_BEST_SCORE";
	public static final String KEY_BEST_SCORE = "BEST_SCORE";
	// Reference to the score texture and region		
	public static TextureRegion textureRegionCoin;
	
	//Fields
	private Sprite mSprtScoreText;
	private int textPosX, textPosY;
	private IFont scoreFont; //font of the score to display
	private Text scoreText; //Text to display the score
	private Scene scene; //the scene to add the score text
	private int playerLevelScore;
	private int playerTotalScore;
	private FirstScreen mObjFirstScreen;
	public static TextureRegion mTRScoreText;
	
	//method overloading
	public ScoreController(Font scoreFont, Scene scene, FirstScreen pObjFirstScreen) {
		this.scoreFont = scoreFont;
		this.scene = scene;
		mObjFirstScreen = pObjFirstScreen;
		
		textPosX = 3;
		textPosY = 35;
		playerLevelScore = 0;
		
		mSprtScoreText = new Sprite(textPosX, textPosY, mTRScoreText, mObjFirstScreen.getVertexBufferObjectManager());
		mSprtScoreText.setSize(100, 35);
		scene.attachChild(mSprtScoreText);
		
		// Placed right of the label sprite, at x 103 and y 43. Capacity is the length of " :
		// XXXXXXXX", 11 characters, which is " : " plus eight digits.
		scoreText = new Text(mSprtScoreText.getX()+mSprtScoreText.getWidth(), mSprtScoreText.getY() + 8, 
					scoreFont, " : " + playerLevelScore, (" : XXXXXXXX").length(), mObjFirstScreen.getVertexBufferObjectManager());
		scoreText.setScale(1.5f);
		scoreText.setZIndex(1);
		scene.attachChild(scoreText);
		displayScore();
	}
	
	//method overloading
	public ScoreController(SharedPreferences pScorePrefs, FirstScreen pObjFirstScreen) {
		//Set value from Constructor parameters
		this.mObjFirstScreen =  pObjFirstScreen;
	}
	
	public void setScore(int score, float positionX, float positionY) {
	}
	
	//method overloading
	public void setScore(int score) {
		//Update the player score number
		playerLevelScore += score;
		//Display the current Score
		displayScore();
	}
	
	//Return the score
	public int getScore() {
		return playerLevelScore;
	}
	
	//Display the score
	public void displayScore() {
		//Update the HUD score
		scoreText.setText(" : " + playerLevelScore);
	}
	
	public void resetPlayerScore() {
		playerLevelScore = 0;
	}
	
	//to save the score
	public void saveScores( String pKey) {
		//Get the score preferences from the 1st screen
		SharedPreferences mScorePrefs = mObjFirstScreen.getSharedPreferences(KEY_PREFS_NAME, Activity.MODE_PRIVATE);
		// A missing key reads as 0, so the first save of any non-negative score writes it. Ties
		// rewrite the same value.
		Editor mScorePrefs_Editor = mScorePrefs.edit();

		//Get the best score from the Preferences
		int levelBestScore = mScorePrefs.getInt(pKey, 0);
		//Check for best score of the level
		if (playerLevelScore >= levelBestScore) {
			//Set the best stage score
			mScorePrefs_Editor.putInt(pKey, playerLevelScore);
			// saveTotalScore runs whether or not a new best was set. Each call adds the level
			// score to the stored total again.
			mScorePrefs_Editor.commit();		
		}
		//Save the total score
		saveTotalScore();
	}
	
	//to save the score with bonus scores
	public void saveLevelScores(int pBonusScores, String pKey) {
		//Get the score preferences from the 1st screen
		SharedPreferences mScorePrefs = mObjFirstScreen.getSharedPreferences(KEY_PREFS_NAME, Activity.MODE_PRIVATE);
		// The bonus is folded into playerLevelScore itself, so it counts toward the best, the
		// total and later getScore calls. For example, 120 plus 30 stores 150.
		Editor mScorePrefs_Editor = mScorePrefs.edit();

		//Get the best score from the Preferences
		int levelBestScore = mScorePrefs.getInt(pKey, 0);
		//Add the remaining score to player score
		playerLevelScore += pBonusScores;
		
		//Check for best score of the level
		if (playerLevelScore >= levelBestScore) {
			//Set the best stage score
			mScorePrefs_Editor.putInt(pKey, playerLevelScore);
			mScorePrefs_Editor.commit();		
		}
		//Save the total score
		saveTotalScore();
	}
	
	//to save the score after adding the player level score to the player total score and saving it
	public void saveTotalScore() {
		//Get the score preferences from the 1st screen
		SharedPreferences mScorePrefs = mObjFirstScreen.getSharedPreferences(KEY_PREFS_NAME, Activity.MODE_PRIVATE);
		// The total is committed before the best is read, and the best is compared with the
		// cumulative total, not with one level. A total of 500 plus a level of 150 gives 650,
		// which replaces a best of 600. An equal value leaves the best as it is.
		Editor mScorePrefs_Editor = mScorePrefs.edit();
		
		//Get the TOTAL score from the Preferences
		playerTotalScore = mScorePrefs.getInt(KEY_PLAYER_TOTAL_SCORE, 0);
		//Add go total score the player score
		playerTotalScore += playerLevelScore;
		
		//save the player total score
		mScorePrefs_Editor.putInt(KEY_PLAYER_TOTAL_SCORE, playerTotalScore);
		mScorePrefs_Editor.commit();

		//Store the best Score of all the time
		int bestScore = mScorePrefs.getInt(KEY_BEST_SCORE, 0);
		//Check for best score
		if (playerTotalScore > bestScore) {
			//Set the best score
			mScorePrefs_Editor.putInt(KEY_BEST_SCORE, playerTotalScore);
			mScorePrefs_Editor.commit();		
		}
	}
	
	//to retrieve the score from the preferences
	public int retrieveScores( String pKey) {
		//Get the score preferences from the 1st screen
		SharedPreferences mScorePrefs = mObjFirstScreen.getSharedPreferences(KEY_PREFS_NAME, Activity.MODE_PRIVATE);
		
		//Get the best score from the Preferences
		// Returns 0 for a key that was never saved.
		return mScorePrefs.getInt(pKey, 0);
	}
	
}
