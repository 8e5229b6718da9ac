/*
 * Builds and drives a top bar with a left image button, two right-hand buttons (image and text)
 * and a title that falls back to a logo. The constructor only stores content and the click
 * delegate. Nothing reaches the views until onCreateView inflates the layout, so all content must
 * be set before the view is created. Both right-hand buttons report to the same delegate method.
 * changeTitle can later swap title and logo on the live view.
 */
package it.fi.appstyx.nuwiq.fragments;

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

import it.fi.appstyx.nuwiq.R;
import it.fi.appstyx.nuwiq.utils.DisplayUtils;
import it.fi.appstyx.nuwiq.views.ASXImageButton;

/**
 * Controller for the navigation bar.
 */
@SuppressLint("ValidFragment")
public class NavigationBarFragment extends Fragment {

    /**
     * null means "no color set", so any color, opaque white included, can be applied.
     */
    private Integer backgroundColor;
    /**
     * A null image is still applied to the left button, but a null right image hides the right
     * image button in onCreateView.
     */
    private Drawable leftButtonImage;
    private Drawable rightButtonImage;
    private String font;
    private float fontSizeSP;
    private String title;
    private String rightButtonTitle;

    /**
     * May be null; every click handler checks it first, so clicks are then ignored.
     */
    private NavigationBarDelegate delegate;

    private RelativeLayout navigationBar;
    private ASXImageButton leftButton;
    private ASXImageButton rightButton;
    private Button rightTextButton;
    private TextView tvTitle;
    private ImageView imageLogo;

    /**
     * The framework recreates fragments through this no-argument constructor, which leaves the
     * delegate, images and titles null.
     */
    public NavigationBarFragment(){
        backgroundColor = null;
        font = null;
        fontSizeSP = 0;
    }

    public NavigationBarFragment(NavigationBarDelegate delegate, Drawable leftButtonImage, Drawable rightButtonImage, String title, String rightButtonTitle){
        this();
        this.delegate = delegate;
        this.leftButtonImage = leftButtonImage;
        this.rightButtonImage = rightButtonImage;
        this.title = title;
        this.rightButtonTitle = rightButtonTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call inflates a fresh bar and rebinds every child view field to it.
        navigationBar = (RelativeLayout) LayoutInflater.from(this.getActivity()).inflate(R.layout.navigation_bar, null);

        // backgroundColor is read only here, so setBackgroundColor must be called before the view
        // is created to take effect; null keeps the layout's own background.
        if (this.backgroundColor != null){
            navigationBar.setBackgroundColor(this.backgroundColor);
        }

        leftButton = (ASXImageButton) navigationBar.findViewById(R.id.leftButton);
        leftButton.setImageDrawable(leftButtonImage);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onLeftButtonPressed(v);
                }
            }
        });

        rightButton = (ASXImageButton) navigationBar.findViewById(R.id.rightButton);
        rightButton.setImageDrawable(rightButtonImage);
        // The image and text right buttons are shown independently: given both an image and a
        // title, both appear and either click reaches onRightButtonPressed.
        rightButton.setVisibility(rightButtonImage != null ? View.VISIBLE : View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onRightButtonPressed(v);
                }
            }
        });

        rightTextButton = (Button) navigationBar.findViewById(R.id.rightTextButton);
        rightTextButton.setText(rightButtonTitle);
        rightTextButton.setVisibility((rightButtonTitle != null) ? View.VISIBLE : View.GONE);
        DisplayUtils.getInstance(navigationBar.getContext()).setCustomFont("font/Lato-Regular.ttf", rightTextButton);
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
        // Must follow the lookups above, since changeTitle writes straight to tvTitle and
        // imageLogo.
        changeTitle(title);

        return navigationBar;
    }

    public void setBackgroundColor(int backgroundColor){
        this.backgroundColor = backgroundColor;
    }

    /**
     * Needs onCreateView to have run, because it uses the tvTitle, imageLogo and navigationBar
     * fields. Any non-null title, even an empty string, shows the text and hides the logo; null
     * shows the logo instead.
     */
    public void changeTitle(String title) {
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
            DisplayUtils.getInstance(navigationBar.getContext()).setCustomFont("font/Lato-Bold.ttf", tvTitle);
            imageLogo.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.GONE);
            imageLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by the host passed to the constructor; v is the button that was clicked.
     */
    public interface NavigationBarDelegate {
        public void onLeftButtonPressed(View v);
        public void onRightButtonPressed(View v);
    }

}
