/*
 * Declares an ImageButton subclass with no added behaviour; its three constructors, used from code
 * and by layout inflation, pass their arguments straight to ImageButton.
 */
package it.fi.appstyx.nuwiq.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The app's ImageButton, used in layouts.
 */
public class ASXImageButton extends ImageButton {

	public ASXImageButton(Context context) {
		super(context);
	}

	public ASXImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ASXImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
