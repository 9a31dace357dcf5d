package org.andengine.entity;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

/** Every IEntity here is an {@link Entity}. */
public interface IEntity {
}
