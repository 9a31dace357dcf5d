package org.andengine.opengl.texture.atlas.bitmap;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** Opens each asset (base path + name) and reads the picture's size into the region. */
public class BitmapTextureAtlasTextureRegionFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	private static TextureRegion region(final AssetManager pAssetManager, final String pAssetPath, final int pColumns, final int pRows) {
		final String path = sAssetBasePath + pAssetPath;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pAssetManager.open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Missing asset: " + path, e);
		}
		if (pColumns == 0) {
			return new TextureRegion(path, options.outWidth, options.outHeight);
		}
		return new TiledTextureRegion(path, options.outWidth, options.outHeight, pColumns, pRows);
	}

	/**
	 * The atlas and the texture position are ignored, so the region is added to no atlas, whereas
	 * AndEngine places the asset's picture in the given atlas at that position.
	 */
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath,
			final int pTextureX, final int pTextureY) {
		return region(pContext.getAssets(), pAssetPath, 0, 0);
	}

	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas, final Context pContext,
			final String pAssetPath) {
		return region(pContext.getAssets(), pAssetPath, 0, 0);
	}

	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas, final AssetManager pAssetManager,
			final String pAssetPath) {
		return region(pAssetManager, pAssetPath, 0, 0);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath,
			final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		return (TiledTextureRegion) region(pContext.getAssets(), pAssetPath, pTileColumns, pTileRows);
	}

	public static TiledTextureRegion createTiledFromAsset(final BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas, final Context pContext,
			final String pAssetPath, final int pTileColumns, final int pTileRows) {
		return (TiledTextureRegion) region(pContext.getAssets(), pAssetPath, pTileColumns, pTileRows);
	}
}
