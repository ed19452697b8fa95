/*
 * Builds a linearly filtered Texture from a cached or downloaded image. loadAsync fetches and
 * decodes into the pixmap field through WebPixmapLoader.fetch, and loadSync, which the asset
 * manager runs afterwards on the render thread, uploads it to the GPU and frees the pixmap.
 */
package com.valsanex.klpoker.asset.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

/**
 * Loads a texture from the cache file, fetching it from the parameter's url when the file is
 * missing.
 */
public class WebTextureLoader extends AsynchronousAssetLoader<Texture, WebTextureLoader.WebTextureParameter> {

    public static class WebTextureParameter extends AssetLoaderParameters<Texture> {
        public String url;
    }

    private Pixmap pixmap;

    public WebTextureLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, WebTextureParameter parameter) {
        // A null parameter or null url limits the load to a file already in the cache; otherwise
        // fetch throws.
        pixmap = WebPixmapLoader.fetch(file, parameter == null ? null : parameter.url);
    }

    @Override
    public Texture loadSync(AssetManager manager, String fileName, FileHandle file, WebTextureParameter parameter) {
        Texture texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The texture keeps its own GPU copy, so the CPU-side pixmap is freed right after upload.
        pixmap.dispose();
        pixmap = null;
        return texture;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, WebTextureParameter parameter) {
        return null;
    }
}
