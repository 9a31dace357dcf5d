package com.VeltaVia.MarsAliens;

import org.andengine.entity.sprite.AnimatedSprite;

/**
 * An enemy on a stage: it runs at the player, attacks him, takes hits and dies, and comes back.
 */
public interface Bugs_Interface {

	//The sprites a touch can hit
	AnimatedSprite[] getAnimal();

	void Run();

	void onFireHit(float pX, float pY);

	void onDeath(float pX, float pY);

	void onAttack(float pX, float pY);

	void killAndReappear();

	void bloodAnimation(AnimatedSprite pSprite);

	int getXPositions(float[] pTempPositions);

	void stopAll();

	boolean isNear();

	AnimatedSprite getActiveSprite();

	//Called when the player hits it
	void attackOnAnimal();

	void setPower(int pPowerLossPerAttack);

	void reSetPower();

	String getName();
}
