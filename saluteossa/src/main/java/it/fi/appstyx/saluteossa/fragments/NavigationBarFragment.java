/*
 * Builds a top bar with a left image button, a right image or text button, and a title that falls
 * back to a logo. Images, title and delegate come through the constructor and are read only in
 * onCreateView, as is any colour from setBackgroundColor. All of these must therefore be set
 * before the view is created. Both right-side buttons report to the same delegate method, and any
 * click is dropped when no delegate is set.
 */
package it.fi.appstyx.saluteossa.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.fi.appstyx.saluteossa.R;
import it.fi.appstyx.saluteossa.utils.DisplayUtils;
import it.fi.appstyx.saluteossa.views.ASXImageButton;

@SuppressLint("ValidFragment")
public class NavigationBarFragment extends Fragment {

	public interface NavigationBarDelegate {

		public void onLeftButtonPressed(View v);

		public void onRightButtonPressed(View v);

	}

	private NavigationBarDelegate delegate;

	private Drawable leftButtonImage;

	private Drawable rightButtonImage;

	private String title;

	private RelativeLayout navigationBar;

	private ASXImageButton leftButton;

	private ASXImageButton rightButton;

	private Button rightTextButton;

	/**
	 * null means keep the layout's own background; any colour set, white included, replaces it.
	 */
	private Integer backgroundColor;

	private String rightButtonTitle;

	private TextView tvTitle;

	private ImageView imageLogo;

	/**
	 * Leaves every field null, so the bar shows no button images, no text button, and the logo
	 * instead of a title, and it ignores clicks.
	 */
	public NavigationBarFragment() {

	}

	public NavigationBarFragment(NavigationBarDelegate delegate,
			Drawable leftButtonImage, Drawable rightButtonImage, String title,
			String rightButtonTitle) {
		this.delegate = delegate;
		this.leftButtonImage = leftButtonImage;
		this.rightButtonImage = rightButtonImage;
		this.title = title;
		this.rightButtonTitle = rightButtonTitle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		navigationBar = (RelativeLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.navigation_bar, null);
		if (backgroundColor != null) {
			navigationBar.setBackgroundColor(backgroundColor);
		}
		leftButton = (ASXImageButton) navigationBar
				.findViewById(R.id.leftButton);
		// The left button stays visible even with a null image; only the right image button is
		// hidden when its image is missing.
		leftButton.setImageDrawable(leftButtonImage);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (delegate != null) {
					delegate.onLeftButtonPressed(v);
				}
			}
		});
		rightButton = (ASXImageButton) navigationBar
				.findViewById(R.id.rightButton);
		rightButton.setImageDrawable(rightButtonImage);
		rightButton.setVisibility(rightButtonImage != null ? View.VISIBLE
				: View.GONE);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (delegate != null) {
					delegate.onRightButtonPressed(v);
				}
			}
		});

		rightTextButton = (Button) navigationBar
				.findViewById(R.id.rightTextButton);
		rightTextButton.setText(rightButtonTitle);
		// A null title hides the text button; any non-null text shows it.
		rightTextButton.setVisibility(rightButtonTitle == null ? View.GONE
				: View.VISIBLE);
		DisplayUtils
				.getInstance(navigationBar.getContext())
				.setCustomFont("font/Lato-Regular.ttf", rightTextButton);
		rightTextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (delegate != null) {
					delegate.onRightButtonPressed(v);
				}
			}
		});
		tvTitle = (TextView) navigationBar.findViewById(R.id.tvTitle);
		imageLogo = (ImageView) navigationBar.findViewById(R.id.imageLogo);
		changeTitle(title);
		return navigationBar;
	}

	/**
	 * The colour is read only in onCreateView, so calling this after the bar is built has no
	 * visible effect until the view is created again.
	 */
	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	/**
	 * Needs onCreateView to have run first, since it uses the views looked up there; a null title
	 * hides the text and shows the logo instead.
	 */
	public void changeTitle(String title) {
		if (title != null) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
			DisplayUtils.getInstance(navigationBar.getContext())
					.setCustomFont("font/Lato-Bold.ttf", tvTitle);
			imageLogo.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.GONE);
			imageLogo.setVisibility(View.VISIBLE);
		}
	}

}
