package org.andengine.entity;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * Place, scale, rotation, alpha, colour, visibility, z-index, children, modifiers and update
 * handlers. The game's worker threads change these lists while the engine ticks, so they are
 * copy-on-write.
 */
public class Entity implements IEntity {

	private float mX, mY, mScale = 1, mRotation, mAlpha = 1;
	private boolean mVisible = true, mIgnoreUpdate, mDisposed;
	private int mZIndex;
	private Color mColor = Color.WHITE;
	private Entity mParent;
	private final List<Entity> mChildren = new CopyOnWriteArrayList<Entity>();
	private final List<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<IEntityModifier>();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	/**
	 * Here update handlers run before modifiers, and both, along with the children, are updated
	 * outside onManagedUpdate. So a subclass that overrides it without calling super still moves
	 * and updates its children. In AndEngine, onManagedUpdate itself runs the modifiers, then the
	 * handlers, then the children.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		if (mIgnoreUpdate) {
			return;
		}
		for (IUpdateHandler updateHandler : mUpdateHandlers) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		for (IEntityModifier entityModifier : mEntityModifiers) {
			entityModifier.onUpdate(pSecondsElapsed, this);
			if (entityModifier.isFinished()) {
				mEntityModifiers.remove(entityModifier);
			}
		}
		onManagedUpdate(pSecondsElapsed);
		for (Entity child : mChildren) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	/** The place on the scene: this entity's place plus its parents' offsets. */
	public float getSceneX() {
		return mParent == null ? mX : mParent.getSceneX() + mX;
	}

	public float getSceneY() {
		return mParent == null ? mY : mParent.getSceneY() + mY;
	}

	public void setX(final float pX) {
		mX = pX;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getScaleX() {
		return mScale;
	}

	public void setScale(final float pScale) {
		mScale = pScale;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public void setColor(final Color pColor) {
		mColor = pColor;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	public void sortChildren() {
		mChildren.sort(new Comparator<Entity>() {
			@Override
			public int compare(final Entity pA, final Entity pB) {
				return Integer.compare(pA.mZIndex, pB.mZIndex);
			}
		});
	}

	public void attachChild(final IEntity pEntity) {
		final Entity entity = (Entity) pEntity;
		entity.mParent = this;
		mChildren.add(entity);
	}

	public boolean detachChild(final IEntity pEntity) {
		final boolean removed = mChildren.remove(pEntity);
		if (removed) {
			((Entity) pEntity).mParent = null;
		}
		return removed;
	}

	public void detachChildren() {
		for (Entity child : mChildren) {
			detachChild(child);
		}
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChildByIndex(final int pIndex) {
		return mChildren.get(pIndex);
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		mUpdateHandlers.clear();
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	public boolean isDisposed() {
		return mDisposed;
	}

	public void dispose() {
		mDisposed = true;
	}
}
