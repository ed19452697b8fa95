/*
 * Turns a cache file into a Pixmap, downloading the file first when fetch is given a url and the
 * file is absent. The asset manager calls loadAsync off the render thread to decode, then
 * loadSync, which hands over the pixmap kept in the shared field. The loader itself never passes a
 * url, so through the manager it only reads files already cached.
 */
package com.valsanex.klpoker.asset.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a pixmap from the cache file; fetch() fills the cache from a url first when the file is
 * missing.
 */
public class WebPixmapLoader extends AsynchronousAssetLoader<Pixmap, AssetLoaderParameters<Pixmap>> {

    /**
     * Holds the decoded pixmap between loadAsync and loadSync for the asset being loaded.
     */
    private Pixmap pixmap;

    public WebPixmapLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * Writes the url's content into file unless the file is already cached; a failure throws.
     */
    static Pixmap fetch(FileHandle file, String url) {
        if (!file.exists()) {
            if (url == null) {
                throw new GdxRuntimeException("Not cached and no url: " + file.path());
            }
            try {
                InputStream in = new URL(url).openStream();
                file.write(in, false);
                in.close();
            } catch (Exception e) {
                // Drops the partly written file so a later call fetches again instead of decoding
                // a truncated cache.
                file.delete();
                throw new GdxRuntimeException("Fetching " + url + " failed", e);
            }
        }
        return new Pixmap(file);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<Pixmap> parameter) {
        pixmap = fetch(file, null);
    }

    @Override
    public Pixmap loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<Pixmap> parameter) {
        Pixmap result = pixmap;
        // Clears the field so the loader keeps no reference after handing the pixmap to the
        // manager.
        pixmap = null;
        return result;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<Pixmap> parameter) {
        return null;
    }
}
