/*
 * Keeps one lazily created AssetManager for the game, set up so that .ttf keys load as BitmapFonts
 * through FreeType. The load methods queue assets under path keys and the get methods fetch them
 * by the same keys, which works only after the manager has finished loading. Texture drawables are
 * cached by name and cleared when the manager is disposed, while text drawables are made fresh
 * from PNG bytes the delegate renders. generateFont builds a font directly, outside the manager.
 */
package com.valsanex.klpoker.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;
import com.valsanex.klpoker.KLPoker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static access to one shared AssetManager for the game's internal files: textures under
 * Textures/, sounds under Sounds/, music, TrueType fonts at pixel sizes and the text bundle. Text
 * drawables are rendered by the platform delegate.
 */
public class Assets {
    /**
     * Created on the first getManager call and set back to null by disposeManager, so the next
     * call builds a fresh manager with nothing loaded.
     */
    private static AssetManager manager;
    /**
     * One drawable per texture, so that callers can compare drawables by equals.
     */
    private static Map<String, Drawable> drawables = new HashMap<String, Drawable>();

    public static AssetManager getManager() {
        if (manager == null) {
            manager = new AssetManager();
            FileHandleResolver resolver = manager.getFileHandleResolver();
            // Registers the generator loader that FreetypeFontLoader depends on, and routes
            // BitmapFont keys ending in .ttf to FreeType; other BitmapFont files keep the default
            // loader.
            manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
            manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        }
        return manager;
    }

    public static void disposeManager() {
        if (manager != null) {
            // Disposing the manager frees every texture it loaded, which would leave the cached
            // drawables pointing at freed textures, so the cache is cleared too.
            manager.dispose();
            manager = null;
            drawables.clear();
        }
    }

    public static String getTexturePath(String name) {
        // The same key is used to load and to get, so "chip.png" is Textures/chip.png in both.
        return "Textures/" + name;
    }

    public static void loadTextures(String... names) {
        for (String name : names) {
            // This only queues the load; the texture is ready after the manager's update or
            // finishLoading.
            getManager().load(getTexturePath(name), Texture.class);
        }
    }

    public static Texture getTexture(String name) {
        // AssetManager.get throws if the texture has not finished loading.
        return getManager().get(getTexturePath(name), Texture.class);
    }

    public static Drawable getDrawable(String name) {
        // The cache is keyed by name, and the first call for a name needs its texture already
        // loaded.
        Drawable drawable = drawables.get(name);
        if (drawable == null) {
            drawable = new TextureRegionDrawable(new TextureRegion(getTexture(name)));
            drawables.put(name, drawable);
        }
        return drawable;
    }

    public static void loadSounds(String... names) {
        for (String name : names) {
            // Sounds get the Sounds/ prefix on both load and get.
            getManager().load("Sounds/" + name, Sound.class);
        }
    }

    public static Sound getSound(String name) {
        return getManager().get("Sounds/" + name, Sound.class);
    }

    public static void loadMusic(String... names) {
        for (String name : names) {
            // Music takes the name as its full path, unlike textures and sounds, so callers
            // include the folder.
            getManager().load(name, Music.class);
        }
    }

    public static Music getMusic(String name) {
        return getManager().get(name, Music.class);
    }

    private static String getFontPath(int size, String font) {
        // The key is the size, an underscore and the font file, so 24 and "font.ttf" give
        // "24_font.ttf". It still ends in .ttf and so reaches the FreeType loader, and each size
        // of a font gets its own key.
        return size + "_" + font;
    }

    public static void loadFonts(int size, String font) {
        FreetypeFontLoader.FreeTypeFontLoaderParameter parameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        // The real file comes from fontFileName, because the key is not a path.
        parameter.fontFileName = font;
        parameter.fontParameters.size = size;
        getManager().load(getFontPath(size, font), BitmapFont.class, parameter);
    }

    public static BitmapFont getFont(int size, String font) {
        return getManager().get(getFontPath(size, font), BitmapFont.class);
    }

    public static BitmapFont generateFont(int size, int border, Color color, Color borderColor, String font) {
        // The font is generated outside the manager, so the caller owns it and disposes of it; the
        // generator is freed as soon as the font is made.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(font));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.borderWidth = border;
        parameter.color = color;
        parameter.borderColor = borderColor;
        BitmapFont bitmapFont = generator.generateFont(parameter);
        generator.dispose();
        return bitmapFont;
    }

    public static void loadBundle(String name, String language) {
        // The language string becomes the bundle's Locale, with no country part.
        getManager().load(name, I18NBundle.class, new I18NBundleLoader.I18NBundleParameter(new Locale(language)));
    }

    public static I18NBundle getBundle(String name) {
        return getManager().get(name, I18NBundle.class);
    }

    public static Drawable getTextDrawable(String text, int size, int argb, boolean bold) {
        // Each call makes a new texture that the manager does not track, so disposeManager does
        // not free it.
        return toDrawable(KLPoker.getInstance().getDelegate().createFont(text, size, argb, bold));
    }

    public static Drawable getMultiTextDrawable(String text, int size, int argb, boolean bold, float maxHeight, float wrapWidth, boolean ellipsize) {
        return toDrawable(KLPoker.getInstance().getDelegate().drawMultiLineEllipsizedText(text, size, argb, bold, maxHeight, wrapWidth, ellipsize));
    }

    public static Drawable getMultiTextDrawable(String text, int size, int argb, boolean bold, float maxHeight, float wrapWidth, boolean ellipsize, String align) {
        return toDrawable(KLPoker.getInstance().getDelegate().drawMultiLineEllipsizedText(text, size, argb, bold, maxHeight, wrapWidth, ellipsize, align));
    }

    /**
     * Turns the PNG bytes the delegate rendered into a drawable of the rendered size.
     */
    private static Drawable toDrawable(byte[] png) {
        // Decodes the PNG into a Pixmap and uploads it as a texture with linear filtering for
        // smooth scaling. The Pixmap is then disposed, since the texture has its own copy on the
        // GPU.
        Pixmap pixmap = new Pixmap(png, 0, png.length);
        Texture texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        pixmap.dispose();
        return new TextureRegionDrawable(new TextureRegion(texture));
    }
}
