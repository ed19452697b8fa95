/*
 * Lazily creates one shared WebAssetManager. Its error listener records failed cache paths, and on
 * first creation it deletes cached files older than one day. Each URL is turned into a key by
 * hashing it with Encoder.sha1, passing it through Assets.getTexturePath and prefixing CACHE_DIR.
 * loadTextures, isTextureLoaded, isTextureLoadFailed and getTexture each rebuild that same key, so
 * all four must build it identically. disposeManager drops the manager, so the next getManager
 * call builds a new one and prunes the cache again.
 */
package com.valsanex.klpoker.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.valsanex.klpoker.asset.loaders.WebTextureLoader;
import com.beltania.common.io.Encoder;

import java.util.HashSet;
import java.util.Set;

public class WebAssets {
    public static final String CACHE_DIR = "cache/";
    /**
     * 1000 ms × 60 × 60 × 24 = 86,400,000 ms.
     */
    private static final long cacheDuration = 1000L * 60 * 60 * 24; // One day


    private static WebAssetManager manager;
    /**
     * Holds cache-path keys, not URLs; disposeManager does not clear it.
     */
    private static Set<String> failedLoads = new HashSet<String>();

    public static WebAssetManager getManager() {
        if (manager == null) {
            manager = new WebAssetManager();
            manager.setErrorListener(new AssetErrorListener() {
                @Override
                public void error(AssetDescriptor asset, Throwable throwable) {
                    Gdx.app.log("com.valsanex.klpoker.KLPoker", "Error loading " + asset.fileName + " from web", throwable);
                    failedLoads.add(asset.fileName);
                }
            });

            // Loop through all files in cache, delete if too old
            if (Gdx.files.isExternalStorageAvailable()) {
                FileHandle cacheDir = Gdx.files.external(CACHE_DIR);
                // Pruning happens once per manager creation, before any load is queued.
                deleteOldCacheRecursive(cacheDir);
            }
        }
        return manager;
    }

    /**
     * Recurses through directories and ages only plain files, so emptied directories remain. A
     * file last modified 25 hours ago gives about 90,000,000 ms, which exceeds 86,400,000, so it
     * is deleted.
     */
    private static void deleteOldCacheRecursive(FileHandle file) {
        if (file.isDirectory())
            for (FileHandle child : file.list())
                deleteOldCacheRecursive(child);
        else if (System.currentTimeMillis() - file.file().lastModified() > cacheDuration)
            file.delete();
    }

    public static String getCachePath(String fileName) {
        return CACHE_DIR + fileName;
    }

    public static void loadTextures(String... urls) {
        for (int i = 0; i < urls.length; i++) {
            WebTextureLoader.WebTextureParameter parameters = new WebTextureLoader.WebTextureParameter();
            parameters.url = urls[i];
            String fileName = getCachePath(Assets.getTexturePath(Encoder.sha1(urls[i])));
            // Clearing an earlier failure lets a retried load report false from
            // isTextureLoadFailed until the listener fires again.
            if (failedLoads.contains(fileName))
                failedLoads.remove(fileName);

            getManager().load(getCachePath(Assets.getTexturePath(Encoder.sha1(urls[i]))), Texture.class, parameters);
        }
    }

    public static boolean isTextureLoaded(String url) {
        return getManager().isLoaded(getCachePath(Assets.getTexturePath(Encoder.sha1(url))), Texture.class);
    }

    public static boolean isTextureLoadFailed(String url) {
        return failedLoads.contains(getCachePath(Assets.getTexturePath(Encoder.sha1(url))));
    }

    /**
     * AssetManager.get throws for an asset that is not loaded, so callers check isTextureLoaded
     * first.
     */
    public static Texture getTexture(String url) {
        return getManager().get(getCachePath(Assets.getTexturePath(Encoder.sha1(url))), Texture.class);
    }

    public static Drawable getDrawable(String url) {
        // Every call makes a new drawable; the texture itself stays owned by the manager.
        return new TextureRegionDrawable(new TextureRegion(getTexture(url)));
    }


    public static void disposeManager() {
        if (manager != null) {
            manager.dispose();
            manager = null;
        }
    }
}
