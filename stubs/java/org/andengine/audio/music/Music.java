package org.andengine.audio.music;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
}
