package com.lcxheibcepvfl;

/*
 * Stand-in for the LeadBolt ad SDK (com.lcxheibcepvfl), written for this project from how its code calls it: no GPU, no real ads: it shows no ad and calls no server.
 */

import android.app.Activity;

public class AdController {

	private boolean mLoaded;

	public AdController(final Activity pActivity, final String pSectionId) {
	}

	public void loadAd() {
		mLoaded = true;
	}

	public void destroyAd() {
		mLoaded = false;
	}
}
