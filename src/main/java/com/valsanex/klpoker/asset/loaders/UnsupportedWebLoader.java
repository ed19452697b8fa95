/*
 * Fails every load of the asset types it is registered for: the asset manager finds no
 * dependencies and then calls load, which throws with the file name in the message, so nothing is
 * read or created.
 */
package com.valsanex.klpoker.asset.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * Stands for every asset type the web manager cannot fetch: loading one fails.
 */
public class UnsupportedWebLoader<T, P extends AssetLoaderParameters<T>> extends SynchronousAssetLoader<T, P> {

    public UnsupportedWebLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public T load(AssetManager assetManager, String fileName, FileHandle file, P parameter) {
        // Throws before touching file, so no cache file is read or written.
        throw new UnsupportedOperationException("Not loadable from the web: " + fileName);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, P parameter) {
        return null;
    }
}
