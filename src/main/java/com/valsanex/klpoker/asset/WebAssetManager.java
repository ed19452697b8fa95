/*
 * Builds an AssetManager whose constructor swaps out the loaders for fonts, audio, atlases, skins,
 * particle effects, polygon regions, i18n bundles and three model formats, routing each to an
 * UnsupportedWebLoader, and gives Pixmap and Texture web-specific loaders. Every one of these
 * loaders shares the one resolver passed in. Types not listed keep the default loaders that the
 * implicit super() constructor registered, and those resolve names through the internal resolver.
 */
package com.valsanex.klpoker.asset;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.valsanex.klpoker.asset.loaders.UnsupportedWebLoader;
import com.valsanex.klpoker.asset.loaders.WebPixmapLoader;
import com.valsanex.klpoker.asset.loaders.WebTextureLoader;

public class WebAssetManager extends AssetManager {

    public WebAssetManager() {
        // The no-arg form resolves names against external storage, the same place where WebAssets
        // keeps and prunes its cache directory.
        this(new ExternalFileHandleResolver());
    }

    public WebAssetManager(FileHandleResolver resolver) {
        // Override unsupported loaders
        setLoader(BitmapFont.class, new UnsupportedWebLoader(resolver));
        setLoader(Music.class, new UnsupportedWebLoader(resolver));
        setLoader(Sound.class, new UnsupportedWebLoader(resolver));
        setLoader(TextureAtlas.class, new UnsupportedWebLoader(resolver));
        setLoader(Skin.class, new UnsupportedWebLoader(resolver));
        setLoader(ParticleEffect.class, new UnsupportedWebLoader(resolver));
        setLoader(com.badlogic.gdx.graphics.g3d.particles.ParticleEffect.class, new UnsupportedWebLoader(resolver));
        setLoader(PolygonRegion.class, new UnsupportedWebLoader(resolver));
        setLoader(I18NBundle.class, new UnsupportedWebLoader(resolver));
        // AssetManager picks a loader by type and file-name suffix, so each of the three Model
        // formats needs its own entry.
        setLoader(Model.class, ".g3dj", new UnsupportedWebLoader(resolver));
        setLoader(Model.class, ".g3db", new UnsupportedWebLoader(resolver));
        setLoader(Model.class, ".obj", new UnsupportedWebLoader(resolver));

        // Web loaders
        setLoader(Pixmap.class, new WebPixmapLoader(resolver));
        // Texture loads queued by WebAssets.loadTextures reach this loader with a
        // WebTextureParameter that carries the source URL.
        setLoader(Texture.class, new WebTextureLoader(resolver));
    }
}
