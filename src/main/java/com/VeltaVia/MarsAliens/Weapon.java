package com.VeltaVia.MarsAliens;

import java.util.Arrays;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Five gun sprites, one per aiming sector, plus a laser sprite and a five-bullet ammo row. The
 * static regions and sounds must be loaded before a Weapon is constructed.
 */
public class Weapon{
	
	
	private Scene scene;
	public static TextureRegion mTRBullet;
	public static ITiledTextureRegion mTRWeapon1,mTRWeapon2,mTRWeapon3,mTRWeapon4,mTRWeapon5;
	public static ITextureRegion mTRLaser;
	public static Sound mSoundGunFire,mSoundGunEmpty, mSoundGunReload;

	private AnimatedSprite weapon1;
	private AnimatedSprite weapon2;
	private AnimatedSprite weapon3;
	private AnimatedSprite weapon4;
	private AnimatedSprite weapon5;
	private Sprite[] mSprtArrnumOfBullets;
	AnimatedSprite mActiveWeaponSprite = null;


	private int mNumOfBullets = 5;

	private Sprite mLaser;
	private PathModifier.Path mMaxPathCoveredByFire;

	float angle;


	public Weapon(Scene pScene,int pWeaponWidth,int pWeaponHeight){	

		scene = pScene;


		weaponCreate();

	}

	public void weaponCreate(){

		// create all the weapons
		weapon1 = new AnimatedSprite(0, 0,mTRWeapon1, ResourceManager.mVertexBufferObjectManager);
		weapon2 = new AnimatedSprite(0, 0,mTRWeapon2, ResourceManager.mVertexBufferObjectManager);
		weapon3 = new AnimatedSprite(0, 0,mTRWeapon3, ResourceManager.mVertexBufferObjectManager);
		weapon4 = new AnimatedSprite(0, 0,mTRWeapon4, ResourceManager.mVertexBufferObjectManager);
		weapon5 = new AnimatedSprite(0, 0,mTRWeapon5, ResourceManager.mVertexBufferObjectManager);
		mLaser = new Sprite(0, 0, mTRLaser,ResourceManager.mVertexBufferObjectManager);


		// set the default weapon
		mActiveWeaponSprite = weapon3;

		// only the default weapon is visible
		weapon1.setVisible(false);
		weapon2.setVisible(false);
		weapon3.setVisible(true);
		weapon4.setVisible(false);
		weapon5.setVisible(false);
		mLaser.setVisible(false);

		// setting laser alpha to zero - neither it nor its outline will be visible
		mLaser.setAlpha(0);

		// A fixed height of 170 also fixes the y position below at CAMERA_HEIGHT - 170.
		weapon1.setHeight(170);
		weapon2.setHeight(170);
		weapon3.setHeight(170);
		weapon4.setHeight(170);
		weapon5.setHeight(170);



		// setting the position of the weapons
		weapon1.setPosition(Globals.CAMERA_WIDTH/2 - weapon1.getWidth()/2, Globals.CAMERA_HEIGHT - weapon1.getHeight());
		// Every gun is anchored at bottom-centre: x = CAMERA_WIDTH/2 - width/2.
		weapon2.setPosition(Globals.CAMERA_WIDTH/2 - weapon2.getWidth()/2, Globals.CAMERA_HEIGHT - weapon2.getHeight());
		weapon3.setPosition(Globals.CAMERA_WIDTH/2 - weapon3.getWidth()/2, Globals.CAMERA_HEIGHT - weapon3.getHeight());
		weapon4.setPosition(Globals.CAMERA_WIDTH/2 - weapon4.getWidth()/2, Globals.CAMERA_HEIGHT - weapon4.getHeight());
		weapon5.setPosition(Globals.CAMERA_WIDTH/2 - weapon5.getWidth()/2, Globals.CAMERA_HEIGHT - weapon5.getHeight());
		// The laser starts at the same bottom-centre point and is returned there after each shot.
		// This must come before the max path below, which starts from this position.
		mLaser.setPosition(Globals.CAMERA_WIDTH/2 - mLaser.getWidth()/2, Globals.CAMERA_HEIGHT - mLaser.getHeight());


		/*
		 *  create a path which will cover the maximum distance of the path the fire modifier will
		 *alter. The path goes from the laser's start point to the top left corner of the screen
		 */
		mMaxPathCoveredByFire = new PathModifier.Path(2).to(mLaser.getX(), mLaser.getY()).to(0,0);

		// Guns at 6 and the laser at 5 put the laser behind the guns once the parent's children
		// are sorted.
		weapon1.setZIndex(6);
		weapon2.setZIndex(6);
		weapon3.setZIndex(6);
		weapon4.setZIndex(6);
		weapon5.setZIndex(6);
		mLaser.setZIndex(5);
				
	    scene.attachChild(mLaser);
		scene.attachChild(weapon1);
		scene.attachChild(weapon2);
		scene.attachChild(weapon3);
		scene.attachChild(weapon4);
		scene.attachChild(weapon5);
		
		this.weapon5.sortChildren();
				
		// This needs scene, which the constructor sets before calling weaponCreate.
		fillBullets();
	}
	
	public void populateArray(){
		
	}

	public void resetBullets(){
		mNumOfBullets = 5; // Default number of bullets
	}

	public int getBullets(){
		return mNumOfBullets; // Return number of bullets left.
	}

	/**
	 * Removes bullets from screen after use
	 */
	public void disappearBullet()
	{
		// Runs after the count is decremented, so the count is the index of the bullet just spent.
		// Going from 5 to 4 hides sprite [4], and from 1 to 0 hides [0]. Only counts 0 to 4 are
		// valid here.
		mSprtArrnumOfBullets[this.mNumOfBullets].setVisible(false);
	}

	/**
	 * Create bullets sprites and set to screen
	 */
	public void fillBullets()
	{
		// Each call creates five new sprites and attaches them to the scene.
		mSprtArrnumOfBullets= new Sprite[5];

		mSprtArrnumOfBullets[0]= new Sprite(0,0,Weapon.mTRBullet, ResourceManager.mVertexBufferObjectManager);
		mSprtArrnumOfBullets[1]= new Sprite(0,0,Weapon.mTRBullet, ResourceManager.mVertexBufferObjectManager);
		mSprtArrnumOfBullets[2]= new Sprite(0,0,Weapon.mTRBullet, ResourceManager.mVertexBufferObjectManager);
		mSprtArrnumOfBullets[3]= new Sprite(0,0,Weapon.mTRBullet, ResourceManager.mVertexBufferObjectManager);
		mSprtArrnumOfBullets[4]= new Sprite(0,0,Weapon.mTRBullet, ResourceManager.mVertexBufferObjectManager);

		for(int i =0 ; i<mSprtArrnumOfBullets.length; i++)
		{
			mSprtArrnumOfBullets[i].setSize(20, 60);
			mSprtArrnumOfBullets[i].setZIndex(6); // Setting display order 6
			scene.attachChild(mSprtArrnumOfBullets[i]); 
		}

		// The bullets form a row from x = 590 with 2 px gaps: 590, 612, 634, 656, 678. Each is 20
		// wide and sits 20 px above the bottom edge.
		mSprtArrnumOfBullets[0].setPosition(590, Globals.CAMERA_HEIGHT-mSprtArrnumOfBullets[0].getHeight() - 20);
		mSprtArrnumOfBullets[1].setPosition(mSprtArrnumOfBullets[0].getX() + mSprtArrnumOfBullets[0].getWidth() + 2, Globals.CAMERA_HEIGHT-mSprtArrnumOfBullets[1].getHeight() - 20	) ;
		mSprtArrnumOfBullets[2].setPosition(mSprtArrnumOfBullets[1].getX() + mSprtArrnumOfBullets[1].getWidth() + 2, Globals.CAMERA_HEIGHT-mSprtArrnumOfBullets[2].getHeight() - 20	) ;
		mSprtArrnumOfBullets[3].setPosition(mSprtArrnumOfBullets[2].getX() + mSprtArrnumOfBullets[2].getWidth() + 2, Globals.CAMERA_HEIGHT-mSprtArrnumOfBullets[3].getHeight() - 20	) ;
		mSprtArrnumOfBullets[4].setPosition(mSprtArrnumOfBullets[3].getX() + mSprtArrnumOfBullets[3].getWidth() + 2, Globals.CAMERA_HEIGHT-mSprtArrnumOfBullets[4].getHeight() - 20	) ;
	}


	/**
	 * Return player bullets to full
	 */
	public void reFillBullets(){
		if(Globals.mFlagSoundsOnOff)
		{
			playSound(Weapon.mSoundGunReload);
		}
		// Setting player bullets to full
		for(int i=0; i<mSprtArrnumOfBullets.length; i++){
			mSprtArrnumOfBullets[i].setVisible(true);
		}
		// The count goes back to 5 to match the five sprites just made visible.
		resetBullets();
	}

	/**
	 * Stopping all weapon sounds
	 */
	public void stopSounds()
	{
		// The sounds are static, so these calls affect every Weapon instance.
		mSoundGunFire.stop();
		mSoundGunEmpty.stop();
		mSoundGunReload.stop();
	}

	/**
	 * Pausing all weapon sounds
	 */
	public void pauseSound()
	{
		mSoundGunFire.pause();
		mSoundGunEmpty.pause();
		mSoundGunReload.pause();
	}

	/**
	 * Resuming all weapon sounds
	 */
	public void resumeSound()
	{
		mSoundGunFire.resume();
		mSoundGunEmpty.resume();
		mSoundGunReload.resume();
	}


	/**
	 * Uses up a bullet if one is left, otherwise plays the empty gun sound
	 */
	public void onFire(boolean pFireMissed)	{
		// This keeps the count from ever going below 0.
		if (this.mNumOfBullets > 0) 
		{
			playSound(mSoundGunFire); // Playing the sound of gun fire
			this.mNumOfBullets--;	// Decreasing the number of bullets left
			disappearBullet(); // Removing the sprite of the bullet from screen
		}	
		else 
		{
			playSound(mSoundGunEmpty);	// Playing empty gun fire
		}
	}

	public void playSound(Sound pSound){
		if(Globals.mFlagSoundsOnOff)
			pSound.play();
	}

	/**
	 * Rotate the weapon and set the proper weapon active depending on the aiming direction
	 * @param touchX
	 * @param touchY
	 */

	public void weaponRotate(float touchX, float touchY){


		// This is the vector from the crosshair centre to weapon1's centre. atan2(x, y) measures
		// from vertical, so 0 means the crosshair is straight above, and a negative -angle means
		// aiming left. For example, a crosshair 100 left and 100 above gives angle 45, so -angle
		// is -45 and weapon2 is chosen.
		float deltaX = weapon1.getX() + weapon1.getWidth()/2 - (CrossHair.mSprtCrossHair.getX() + CrossHair.mSprtCrossHair.getWidth()/2); 
		float deltaY = weapon1.getY() + weapon1.getHeight()/2 - (CrossHair.mSprtCrossHair.getY() + CrossHair.mSprtCrossHair.getHeight()/2);

		float angleInRadians = (float) Math.atan2(deltaX, deltaY);
		angle = (float) Math.toDegrees(angleInRadians);



		// The sectors are 36 degrees wide, with weapon3 centred on straight up. A -angle of
		// exactly 180 matches no branch, which leaves the previous weapon active.
		if(-angle >= -180 && -angle < -54){
			weapon2.setVisible(false);
			weapon3.setVisible(false);
			weapon4.setVisible(false);
			weapon5.setVisible(false);

			weapon1.setVisible(true);
			mActiveWeaponSprite = weapon1;

		}
		else if(-angle >= -54 && -angle < -18){
			weapon1.setVisible(false);
			weapon3.setVisible(false);
			weapon4.setVisible(false);
			weapon5.setVisible(false);

			weapon2.setVisible(true);
			mActiveWeaponSprite = weapon2;
		}
		else if(-angle >= -18 && -angle < 18){
			weapon1.setVisible(false);
			weapon2.setVisible(false);
			weapon4.setVisible(false);
			weapon5.setVisible(false);

			weapon3.setVisible(true);
			mActiveWeaponSprite = weapon3;
		}
		else if(-angle >= 18 && -angle < 54){
			weapon1.setVisible(false);
			weapon2.setVisible(false);
			weapon3.setVisible(false);
			weapon5.setVisible(false);

			weapon4.setVisible(true);
			mActiveWeaponSprite = weapon4;
		}
		else if(-angle >= 54 && -angle < 180){
			weapon1.setVisible(false);
			weapon2.setVisible(false);
			weapon3.setVisible(false);
			weapon4.setVisible(false);

			weapon5.setVisible(true);
			mActiveWeaponSprite = weapon5;
		}



	}

	/**
	 * Chooses the sector from the target point rather than the crosshair, using the same bounds as
	 * weaponRotate.
	 */
	public void weaponFire(final float pTargetFireCoordinateX, final float pTargetFireCoordinateY, final boolean pFlagFireMissed){ // Fires the weapon in the direction of the target

		float deltaX = weapon1.getX() + weapon1.getWidth()/2 - pTargetFireCoordinateX; 
		float deltaY = weapon1.getY() + weapon1.getHeight()/2 - pTargetFireCoordinateY;

		float angleInRadians = (float) Math.atan2(deltaX, deltaY);
		angle = (float) Math.toDegrees(angleInRadians);

		if(-angle >= -180 && -angle < -54){
			weapon2.setVisible(false);
			weapon3.setVisible(false);
			weapon4.setVisible(false);
			weapon5.setVisible(false);

			weapon1.setVisible(true);
			mActiveWeaponSprite = weapon1;

		}
		else if(-angle >= -54 && -angle < -18){
			weapon1.setVisible(false);
			weapon3.setVisible(false);
			weapon4.setVisible(false);
			weapon5.setVisible(false);

			weapon2.setVisible(true);
			mActiveWeaponSprite = weapon2;
		}
		else if(-angle >= -18 && -angle < 18){
			weapon1.setVisible(false);
			weapon2.setVisible(false);
			weapon4.setVisible(false);
			weapon5.setVisible(false);

			weapon3.setVisible(true);
			mActiveWeaponSprite = weapon3;
		}
		else if(-angle >= 18 && -angle < 54){
			weapon1.setVisible(false);
			weapon2.setVisible(false);
			weapon3.setVisible(false);
			weapon5.setVisible(false);

			weapon4.setVisible(true);
			mActiveWeaponSprite = weapon4;
		}
		else if(-angle >= 54 && -angle < 180){
			weapon1.setVisible(false);
			weapon2.setVisible(false);
			weapon3.setVisible(false);
			weapon4.setVisible(false);

			weapon5.setVisible(true);
			mActiveWeaponSprite = weapon5;
		}

		// Three 30 ms durations, one for each of frames 4 to 6 in the empty-gun animation below.
		long[] arrFramesTime = new long[3];
		Arrays.fill(arrFramesTime, 30);

		// Checked before onFire decrements, so the laser fires only when a bullet was left before
		// this shot.
		if(mNumOfBullets > 0){
			// Plays every frame once at 30 ms each.
			mActiveWeaponSprite.animate(30,false);
			fire(pTargetFireCoordinateX,pTargetFireCoordinateY );
		}
		else{
			mActiveWeaponSprite.animate(arrFramesTime, 4, 6, false);
		}

		// Runs after the animation choice, because it changes the bullet count that the choice
		// depends on.
		onFire(pFlagFireMissed);

	}

	/**
	 * Creating Fire Effect
	 * @param pToX target x coordinate
	 * @param pToY target y coordinate
	 */

	public void fire(final float pToX, final float pToY){

		// A shot still in flight is cut short, so the new one starts from the laser's start point.
		mLaser.clearEntityModifiers();
		mLaser.setPosition(Globals.CAMERA_WIDTH/2 - mLaser.getWidth()/2, Globals.CAMERA_HEIGHT - mLaser.getHeight());

		/*	create a new path with initial coordinates same as the laser's start point
		 * 	and last coordinates same as the target coordinates
		 **/
		PathModifier.Path mPath = new PathModifier.Path(2).to(mLaser.getX(), mLaser.getY()).to(pToX, pToY);

		// Turns the laser to match the aim angle computed in weaponFire.
		mLaser.setRotation(-angle);
		final float minTimeToCompleteMaxPath = 0.25f;

		// The duration scales with path length so the laser moves at a constant speed. The full
		// max path takes 0.25 s, and a path half as long takes 0.125 s.
		final float timeToCompleteFirePath = (minTimeToCompleteMaxPath/mMaxPathCoveredByFire.getLength()) * mPath.getLength();

		// A new modifier is added per shot. The laser is shown when its waypoint starts, then
		// hidden and reset when the path ends.
		mLaser.registerEntityModifier(new PathModifier(timeToCompleteFirePath, mPath, 
				new PathModifier.IPathModifierListener(){

			@Override
			public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {

				/* When path modifier finished, make the laser invisible and place it back to
				 * its initial place.
				 */ 
				mLaser.setVisible(false);
				mLaser.setPosition(Globals.CAMERA_WIDTH/2 - mLaser.getWidth()/2, Globals.CAMERA_HEIGHT - mLaser.getHeight());

			}

			@Override
			public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {

			}

			@Override
			public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity,
					int pWaypointIndex) {

			}

			@Override
			public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity,
					int pWaypointIndex) {

				mLaser.setVisible(true);
			}}));

}
	/**
	 * A new array is built on each call, in order weapon1 to weapon5.
	 */
	public AnimatedSprite[] getWeaponSprites(){
	AnimatedSprite[] arrWeapon = {weapon1,weapon2,weapon3,weapon4,weapon5}; 
	return arrWeapon;
}
public Sprite getFire(){
	return mLaser;
}
}
