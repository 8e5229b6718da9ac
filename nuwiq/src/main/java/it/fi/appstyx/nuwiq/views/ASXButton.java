/*
 * Declares a Button subclass that adds no behaviour; each of its three constructors passes its
 * arguments straight to the matching Button constructor.
 */
package it.fi.appstyx.nuwiq.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button, used in layouts.
 */
public class ASXButton extends Button {

	public ASXButton(Context context) {
		super(context);
	}

	public ASXButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ASXButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
