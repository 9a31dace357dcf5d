package com.google.ads;

/*
 * Stand-in for the AdMob SDK (com.google.ads), written for this project from how its code calls it: no GPU, no real ads: it shows no ad and calls no server.
 */

import android.app.Activity;
import android.view.View;

/** An empty view where the banner would be. */
public class AdView extends View {

	private AdRequest mAdRequest;

	public AdView(final Activity pActivity, final AdSize pAdSize, final String pAdUnitId) {
		super(pActivity);
	}

	public void loadAd(final AdRequest pAdRequest) {
		mAdRequest = pAdRequest;
	}
}
