/*
 * Loads the icon font from the app's bundled assets and hands it out as a Typeface. Each loaded
 * face is cached under its FontType value, so the asset is read at most once per stored key. A
 * single FontManager is built lazily from the application context that the data provider supplies,
 * and it holds the AssetManager. FLFont is a static shortcut that fetches that instance and asks
 * it for the font, returning null if a NullPointerException is thrown on the way.
 */
package com.ali.user.mobile.ui.widget.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.pnf.dex2jar0;

import java.util.HashMap;
import java.util.Map;

/**
 * 字体管理
 */
public class FontManager {

    /**
     * Shared by every lookup and keyed by the FontType value; the shown code only adds entries and
     * never removes them.
     */
    private static final Map<String, Typeface> CACHE_FONT_MAP = new HashMap<String, Typeface>();
    private static FontManager FONT_MANAGER;
    private AssetManager mAssetManager;

    private FontManager(Context application) {
        mAssetManager = application.getAssets();
    }


    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each building one.
     */
    public static FontManager getInstance() {
        if (FONT_MANAGER == null) {
            synchronized (FontManager.class) {
                if (FONT_MANAGER == null) {
                    FONT_MANAGER = new FontManager(DataProviderFactory.getApplicationContext());
                }
            }
        }

        return FONT_MANAGER;
    }

    /**
     * 获取对应字符对应的字库ttf
     *
     * @param fontType FontType
     * @return Typeface
     */
    public Typeface getFont(FontType fontType) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Typeface typeface = null;
        // A null type gives a null Typeface instead of an exception.
        if (fontType == null) {
            return typeface;
        }
        String key = fontType.getValue();
        // TANG_SH is the only case, so a constant added without its own case would fall through
        // and return null.
        switch (fontType) {
            case TANG_SH:
                if (CACHE_FONT_MAP.containsKey(key)) {
                    typeface = CACHE_FONT_MAP.get(key);
                } else {
                    typeface = Typeface.createFromAsset(mAssetManager, "alimember_iconfont.ttf");
                    CACHE_FONT_MAP.put(key, typeface);
                }
                break;

        }

        return typeface;
    }

    public enum FontType {
        TANG_SH("tang_sh");

        String value;

        FontType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * FontLib Library
     *
     */
    public static class FLFont {

        /**
         * Only a NullPointerException is caught, for example when the application context is null
         * and getAssets cannot be called; the caller then gets null.
         */
        public static Typeface getFont(FontType fontType) {
            Typeface typeface = null;
            try {
                FontManager fontManager = FontManager.getInstance();
                typeface = fontManager.getFont(fontType);

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return typeface;

        }
    }

}
