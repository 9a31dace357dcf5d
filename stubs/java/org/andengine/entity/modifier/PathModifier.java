package org.andengine.entity.modifier;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/**
 * Moves its entity along the path's points at constant speed over its duration, telling its
 * listener when the path and each waypoint (segment) start and finish.
 */
public class PathModifier implements IEntityModifier {

	private final float mDuration;
	private final Path mPath;
	private final IPathModifierListener mListener;
	private float mElapsed;
	private int mWaypoint = -1;
	private boolean mFinished;

	public PathModifier(final float pDuration, final Path pPath) {
		this(pDuration, pPath, null);
	}

	/**
	 * A path with fewer than two points is accepted here and never moves the entity; AndEngine's
	 * constructor throws IllegalArgumentException for such a path.
	 */
	public PathModifier(final float pDuration, final Path pPath, final IPathModifierListener pListener) {
		mDuration = pDuration;
		mPath = pPath;
		mListener = pListener;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (mFinished) {
			return;
		}
		final Entity entity = (Entity) pEntity;
		if (mWaypoint < 0) {
			mWaypoint = 0;
			if (mListener != null) {
				mListener.onPathStarted(this, pEntity);
				mListener.onPathWaypointStarted(this, pEntity, 0);
			}
		}
		mElapsed = Math.min(mDuration, mElapsed + pSecondsElapsed);
		float distance = mDuration > 0 ? mPath.getLength() * mElapsed / mDuration : mPath.getLength();
		final int segments = mPath.mXs.size() - 1;
		int segment = 0;
		while (segment < segments - 1 && distance > mPath.segmentLength(segment)) {
			distance -= mPath.segmentLength(segment);
			segment++;
		}
		while (mWaypoint < segment) {
			if (mListener != null) {
				mListener.onPathWaypointFinished(this, pEntity, mWaypoint);
				mListener.onPathWaypointStarted(this, pEntity, mWaypoint + 1);
			}
			mWaypoint++;
		}
		if (segments > 0) {
			final float length = mPath.segmentLength(segment);
			final float share = length > 0 ? Math.min(1, distance / length) : 1;
			entity.setPosition(mPath.mXs.get(segment) + (mPath.mXs.get(segment + 1) - mPath.mXs.get(segment)) * share,
					mPath.mYs.get(segment) + (mPath.mYs.get(segment + 1) - mPath.mYs.get(segment)) * share);
		}
		if (mElapsed >= mDuration) {
			mFinished = true;
			if (mListener != null) {
				mListener.onPathWaypointFinished(this, pEntity, mWaypoint);
				mListener.onPathFinished(this, pEntity);
			}
		}
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	public static class Path {

		private final List<Float> mXs, mYs;

		/**
		 * pCount only presizes the lists, so points beyond pCount are kept here; AndEngine's Path
		 * stores points in arrays of that length and fails on the extra point.
		 */
		public Path(final int pCount) {
			mXs = new ArrayList<Float>(pCount);
			mYs = new ArrayList<Float>(pCount);
		}

		public Path to(final float pX, final float pY) {
			mXs.add(pX);
			mYs.add(pY);
			return this;
		}

		private float segmentLength(final int pSegment) {
			return (float) Math.hypot(mXs.get(pSegment + 1) - mXs.get(pSegment), mYs.get(pSegment + 1) - mYs.get(pSegment));
		}

		public float getLength() {
			float length = 0;
			for (int i = 0; i < mXs.size() - 1; i++) {
				length += segmentLength(i);
			}
			return length;
		}
	}

	public interface IPathModifierListener {

		void onPathStarted(PathModifier pPathModifier, IEntity pEntity);

		void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
	}
}
