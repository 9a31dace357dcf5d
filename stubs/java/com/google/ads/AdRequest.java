package com.google.ads;

/*
 * Stand-in for the AdMob SDK (com.google.ads), written for this project from how its code calls it: no GPU, no real ads: it shows no ad and calls no server.
 */

public class AdRequest {
}
