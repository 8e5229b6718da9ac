/*
 * Converts between dp and pixels using the screen density read once at construction, applies Lato
 * font assets to text views through a typeface cache, and reports whether the screen counts as
 * large. The first getInstance call creates the single instance, so its context and density serve
 * every later caller.
 */
package it.fi.appstyx.riniteapp.utils;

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

	private Context mContext;
	private float density;
	
	public static final String FONT_BOLD = "font/Lato-Bold.ttf";
	public static final String FONT_REGULAR = "font/Lato-Regular.ttf";
	public static final String FONT_LIGHT = "font/Lato-Light.ttf";
	
	/**
	 * Keyed by asset path, so each font file is loaded from assets only on its first request.
	 */
	private static HashMap<String, Typeface> typefaces;
	private static DisplayUtils instance;

	public static DisplayUtils getInstance(Context context) {
		if (instance == null) {
			instance = new DisplayUtils(context);
		}
		return instance;
	}

	private DisplayUtils(Context context) {
		mContext = context;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		typefaces = new HashMap<String, Typeface>();
	}
	
	public float getDensity() {
        return density;
	}
	
	/**
	 * Example: 16 dp at density 1.5 gives 24 px.
	 */
	public float convertDpToPixel(float dp){
		float px = dp * density;
		return px;
	}
	
	/**
	 * The cast drops the fraction: 5 px at density 2.0 gives 2.5, returned as 2.
	 */
	public int convertPixelsToDp(float px){
	    float dp = px / density;
	    return (int) dp;
	}
	
	/**
	 * Loads the typeface on first use of a path, then ORs in the subpixel flag so the view's
	 * existing paint flags stay set.
	 */
	public void setCustomFont(String fontName, TextView view) {
		if (typefaces.get(fontName) == null) {
			typefaces.put(fontName,
					Typeface.createFromAsset(mContext.getAssets(), fontName));
		}
		
		view.setTypeface(typefaces.get(fontName));
		view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
	
	public void setCustomFont(String fontName, Button view) {
		if (typefaces.get(fontName) == null) {
			typefaces.put(fontName,
					Typeface.createFromAsset(mContext.getAssets(), fontName));
		}
		
		view.setTypeface(typefaces.get(fontName));
		view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
	
	public void setCustomFont(String fontName, EditText view) {
		if (typefaces.get(fontName) == null) {
			typefaces.put(fontName,
					Typeface.createFromAsset(mContext.getAssets(), fontName));
		}
		
		view.setTypeface(typefaces.get(fontName));
		view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
	
	/**
	 * Large and extra-large layouts both pass, because the masked size bits are compared with >=.
	 */
	public boolean isTablet() {
		return (mContext.getResources().getConfiguration().screenLayout
		        & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
