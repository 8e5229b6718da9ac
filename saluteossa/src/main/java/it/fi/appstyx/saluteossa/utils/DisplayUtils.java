/*
 * Keeps the screen density read once from the first Context it is given, for dp/pixel conversion,
 * and a static cache of Typefaces loaded from asset paths and applied to text widgets with
 * subpixel text turned on. isTablet reads the stored context's current configuration on each call.
 */
package it.fi.appstyx.saluteossa.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Classe di utilità per gestire il display
 *
 */
public class DisplayUtils {


    public static final String FONT_LIGHT = "font/Lato-Light.ttf";
    public static final String FONT_REGULAR = "font/Lato-Regular.ttf";
    public static final String FONT_BOLD = "font/Lato-Bold.ttf";
    private float density;

    private Context context;

    // cache dei font già caricati dagli asset
    private static HashMap<String, Typeface> typefaces;

    /**
     * Singleton
     */
    private static DisplayUtils instance;

    /**
     * Only the first caller's Context is kept; contexts passed on later calls are ignored.
     */
    public static DisplayUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayUtils(context);

        }
        return instance;
    }

    private DisplayUtils(Context context) {
        this.context = context;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Density is captured once here, so the conversions below keep using this value for the
        // life of the singleton.
        this.density = metrics.density;
        typefaces = new HashMap<>();
    }


    public float getDensity() {
        return this.density;
    }


    public float convertDpToPixel(float dp) {
        // For example, 16 dp at density 1.5 gives 24.0 pixels.
        return dp * density;
    }

    public int convertPixelsToDp(float pixels) {
        // The cast truncates toward zero: at density 2.0, 3 pixels is 1.5 dp and returns 1.
        return (int) (pixels / density);
    }

    public void setCustomFont(String fontName, TextView view) {
        // The cache fills lazily by asset path, so each font file is loaded once and the same
        // Typeface is reused for every later view.
        if (typefaces.get(fontName) == null) {
            typefaces.put(fontName, Typeface.createFromAsset(this.context.getAssets(), fontName));
        }
        view.setTypeface(typefaces.get(fontName));
        // OR-ing keeps the view's existing paint flags and only adds subpixel text.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * Same steps as the TextView overload, sharing the one typeface cache.
     */
    public void setCustomFont(String fontName, Button view) {
        if (typefaces.get(fontName) == null) {
            typefaces.put(fontName, Typeface.createFromAsset(this.context.getAssets(), fontName));
        }
        view.setTypeface(typefaces.get(fontName));
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * Same steps as the TextView overload, sharing the one typeface cache.
     */
    public void setCustomFont(String fontName, EditText view) {
        if (typefaces.get(fontName) == null) {
            typefaces.put(fontName, Typeface.createFromAsset(this.context.getAssets(), fontName));
        }
        view.setTypeface(typefaces.get(fontName));
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * Controlla se il dispositivo è un tablet
     */
    public boolean isTablet() {
        // Masks out only the size bits of screenLayout; the size constants increase with size, so
        // both large and xlarge screens count as tablets.
        return (this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
