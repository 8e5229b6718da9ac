/*
 * Converts between dp and pixels using the screen density, applies font assets to text widgets and
 * tells whether the screen is large. The first getInstance call creates the one shared instance
 * and fixes its context and density for all later callers. Typefaces loaded from assets are cached
 * by path, so each font file is read once.
 */
package it.fi.appstyx.nuwiq.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

public class DisplayUtils {

	private static DisplayUtils instance;

	public static final String FONT_LIGHT = "font/Lato-Light.ttf";
	public static final String FONT_REGULAR = "font/Lato-Regular.ttf";
	public static final String FONT_BOLD = "font/Lato-Bold.ttf";

	private Context context;
	private float density;
	/**
	 * Font cache keyed by asset path, filled lazily by the setCustomFont overloads.
	 */
	private static HashMap<String, Typeface> typefaces;

	/**
	 * Once the instance exists, the context passed in later calls is ignored.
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
		this.density = metrics.density;
		typefaces = new HashMap<String, Typeface>();
	}

	public float getDensity() {
		return density;
	}

	public float convertDpToPixel(float dp) {
		return dp * density;
	}

	/**
	 * Divides by density and truncates toward zero: 5 px at density 2.0 gives 2.5, returned as 2.
	 */
	public int convertPixelsToDp(float px) {
		float dp = px / density;
		return (int) dp;
	}

	/**
	 * Loads the typeface the first time a path is used, then sets it and adds subpixel positioning
	 * to the existing paint flags without clearing the others.
	 */
	public void setCustomFont(String fontType, TextView textView) {
		if (typefaces.get(fontType) == null) {
			typefaces.put(
					fontType,
					Typeface.createFromAsset(context.getAssets(), fontType));
		}

		textView.setTypeface(typefaces.get(fontType));
		textView.setPaintFlags(textView.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
	}

	public void setCustomFont(String fontType, Button button) {
		if (typefaces.get(fontType) == null) {
			typefaces.put(
					fontType,
					Typeface.createFromAsset(context.getAssets(), fontType));
		}

		button.setTypeface(typefaces.get(fontType));
		button.setPaintFlags(button.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	public void setCustomFont(String fontType, EditText editText) {
		if (typefaces.get(fontType) == null) {
			typefaces.put(
					fontType,
					Typeface.createFromAsset(context.getAssets(), fontType));
		}

		editText.setTypeface(typefaces.get(fontType));
		editText.setPaintFlags(editText.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
	}

	/**
	 * True for the large and extra-large size buckets, because the masked size value is compared
	 * as at least large.
	 */
	public boolean isTablet() {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

}
