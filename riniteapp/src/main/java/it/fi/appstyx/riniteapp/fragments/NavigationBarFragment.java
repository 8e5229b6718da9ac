/*
 * Builds a top bar from the navigation_bar layout, with a left image button, a right image button
 * or right text button, and a title that swaps with a logo. Values from the constructor and
 * setBackgroundColor are only stored in fields; onCreateView inflates the layout, applies them and
 * wires every button to the delegate, which may be null. changeTitle works on the views found in
 * onCreateView, so it can only be called once that has run.
 */
package it.fi.appstyx.riniteapp.fragments;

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

import it.fi.appstyx.riniteapp.R;
import it.fi.appstyx.riniteapp.utils.DisplayUtils;
import it.fi.appstyx.riniteapp.views.ASXImageButton;

/**
 * The framework re-creates fragments through the empty constructor, so after a re-creation the
 * delegate, images and titles are null: the bar then shows the logo, a blank left button and no
 * right button.
 */
@SuppressLint("ValidFragment")
public class NavigationBarFragment extends Fragment {

	/**
	 * Both the right image button and the right text button report through onRightButtonPressed,
	 * so an implementation cannot tell them apart except by the view passed in.
	 */
	public interface NavigationBarDelegate {

		public void onLeftButtonPressed(View v);

		public void onRightButtonPressed(View v);
	}

	private RelativeLayout navigationBar;

	private NavigationBarDelegate delegate;

	private Drawable leftButtonImage;

	private Drawable rightButtonImage;

	private String title;

	private String rightButtonTitle;

	/**
	 * null means the layout's own background is kept. A colour only applies if it is set before
	 * onCreateView runs.
	 */
	private Integer backgroundColor;

	private String font = null;

	private float fontSizeSP = 0;

	private Button rightTextButton;

	private ASXImageButton rightButton;

	private ASXImageButton leftButton;

	private TextView tvTitle;

	private ImageView imageLogo;

	public NavigationBarFragment() {

	}

	/**
	 * A null rightButtonImage hides the right image button, a null rightButtonTitle hides the text
	 * button, and a null title shows the logo instead of a title.
	 */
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

		// The layout's background stays unless a colour was set before this point; setting one
		// later has no visible effect.
		if (backgroundColor != null) {
			navigationBar.setBackgroundColor(backgroundColor);
		}

		leftButton = (ASXImageButton) navigationBar
				.findViewById(R.id.leftButton);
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
		// GONE rather than INVISIBLE, so a missing image takes up no room in the bar.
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
		rightTextButton.setVisibility(rightButtonTitle == null ? View.GONE
				: View.VISIBLE);
		// The text button uses the regular Lato font asset, and the title uses the bold one in
		// changeTitle.
		DisplayUtils.getInstance(navigationBar.getContext()).setCustomFont(
				"font/Lato-Regular.ttf", rightTextButton);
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

		// Must run after tvTitle and imageLogo are found, because changeTitle uses both.
		changeTitle(title);

		return navigationBar;
	}

	public void setBackgroundColor(int color) {

		this.backgroundColor = color;
	}

	/**
	 * Called before onCreateView, tvTitle is still null and this throws a NullPointerException. A
	 * title such as "Diario" shows it in bold and hides the logo; null hides the title and shows
	 * the logo.
	 */
	public void changeTitle(String title) {

		if (title != null) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
			DisplayUtils.getInstance(navigationBar.getContext()).setCustomFont(
					"font/Lato-Bold.ttf", tvTitle);
			imageLogo.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.GONE);
			imageLogo.setVisibility(View.VISIBLE);
		}
	}
}
