package com.VeltaVia.MarsAliens;

import android.content.SharedPreferences;

/**
 * The "StageNum" preferences, opened by FirstScreen.onStart.
 */
public class MyPreferences {

	public static SharedPreferences mPrefStageNum;
	public static SharedPreferences.Editor mEditPrefStageNum;

	//Store the number of the stage being played
	public static void setStageNum(int pStageNum) {
		mEditPrefStageNum.putInt("StageNum", pStageNum);
		mEditPrefStageNum.commit();
	}
}
