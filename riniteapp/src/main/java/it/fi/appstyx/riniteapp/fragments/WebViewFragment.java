/*
 * Shows the inherited menuRow's HTML page in a web view over a background image, under a
 * navigation bar whose left button toggles the home menu and whose right button lays the row's
 * help page over the content. onCreateView only finds the views; onActivityCreated loads the
 * background with Picasso, places the bar, loads the page and then sets up the web view. Local
 * file: links open inside the view, video links go to VideoActivity and any other link goes to an
 * outside app. The chrome client swaps in a fullscreen video layout, and its callback changes the
 * window flags to match.
 */
package it.fi.appstyx.riniteapp.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import it.fi.appstyx.riniteapp.R;
import it.fi.appstyx.riniteapp.activities.HomeActivity;
import it.fi.appstyx.riniteapp.activities.VideoActivity;
import it.fi.appstyx.riniteapp.utils.DisplayUtils;
import it.fi.appstyx.riniteapp.utils.FileUtils;
import it.fi.appstyx.riniteapp.utils.VideoEnabledWebChromeClient;
import it.fi.appstyx.riniteapp.views.VideoEnabledWebView;

public class WebViewFragment extends MenuRowFragment implements
NavigationBarFragment.NavigationBarDelegate {

	private NavigationBarFragment navigationBar;

	private ImageView backgroundImageView;

	private VideoEnabledWebView webView;

	private ViewGroup videoLayout;

	private View nonVideoLayout;

	private VideoEnabledWebChromeClient webChromeClient;

	private HelpWebViewFragment helpFragment;

	/**
	 * Places a new navigation bar each time it runs and needs webView, so it can only run after
	 * onCreateView.
	 */
	public void loadData(){

		setupNavigationBar();
		webView.loadUrl(FileUtils.getInstance().getURL(
				menuRow.getIndexHTML()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_web, null);

		backgroundImageView = (ImageView) view.findViewById(R.id.background);

		webView = (VideoEnabledWebView) view.findViewById(R.id.webView);

		nonVideoLayout = view.findViewById(R.id.nonVideoLayout);
		videoLayout = (ViewGroup) view.findViewById(R.id.videoLayout);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Picasso.with(getActivity())
		.load(FileUtils.getInstance().getURL(menuRow.getBackground()))
		.into(backgroundImageView);

		loadData();
		// A transparent page background lets whatever is drawn behind the web view, such as the
		// background image, show through.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the web view from loading the URL itself.
				boolean override = true;
				Log.d("URL", url);
				// A case-sensitive suffix check: a URL ending in .mp4 opens VideoActivity with the
				// URL in the "video" extra, but one ending in .MP4 or with a query after the
				// extension falls through to the outside-app branch.
				if (url.endsWith(".mp4") || url.endsWith(".m4v") || url.endsWith(".webm")){
					Intent i = new Intent(getActivity(), VideoActivity.class);
					i.putExtra("video", url);
					startActivity(i);
				}else if (url.startsWith("file:")){
					// Only file: URLs are handed back to the web view, so links between local
					// pages stay inside it.
					override = false;
				}else{
					// If no app handles the link, the error is only printed and true is still
					// returned, so the page does not change.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					try {
						startActivity(browserIntent);
					} catch (ActivityNotFoundException e) {
						// no app on the device opens this kind of link
						e.printStackTrace();
					}
				}
				return override;
			}
		});

		View loadingView = getActivity().getLayoutInflater().inflate(
				R.layout.view_loading_video, null);

		webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout,
				videoLayout, loadingView, webView)
		{
			@Override
			public void onProgressChanged(WebView view, int progress) {

			}
		};
		webChromeClient
		.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
			@Override
			public void toggledFullscreen(boolean fullscreen) {
				// Entering fullscreen adds the fullscreen and keep-screen-on flags; leaving clears
				// just those two bits with a masked AND and keeps every other window flag.
				if (fullscreen) {
					WindowManager.LayoutParams attrs = getActivity()
							.getWindow().getAttributes();
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getActivity().getWindow().setAttributes(attrs);
					// The low-profile system UI flag exists only from API 14, hence the version
					// check.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						getActivity().getWindow().getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
				} else {
					WindowManager.LayoutParams attrs = getActivity()
							.getWindow().getAttributes();
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getActivity().getWindow().setAttributes(attrs);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						getActivity().getWindow().getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_VISIBLE);
					}
				}
			}
		});
		webView.setWebChromeClient(webChromeClient);

	}

	/**
	 * The tablet-and-landscape test is worked out once for each drawable; the bar's title is the
	 * menu row's title.
	 */
	private void setupNavigationBar() {

		// On a landscape tablet both drawables are null, so the help button is hidden and the menu
		// button has no image. There is never a text button.
		navigationBar = new NavigationBarFragment(
				this,
				DisplayUtils.getInstance(getActivity()).isTablet()
				&& getActivity().getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? null
						: getResources()
						.getDrawable(R.drawable.navbar_menu),
						DisplayUtils.getInstance(getActivity()).isTablet()
						&& getActivity().getResources()
						.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? null
								: getResources()
								.getDrawable(R.drawable.navbar_help),
								menuRow.getTitle(), null);

		// replace swaps out any bar already in the activity's navigationBar container, so repeated
		// calls never stack bars. The commit runs asynchronously.
		getActivity().getFragmentManager().beginTransaction()
		.replace(R.id.navigationBar, navigationBar).commit();

	}

	/**
	 * Assumes the host is a HomeActivity; in any other activity this cast throws
	 * ClassCastException.
	 */
	@Override
	public void onLeftButtonPressed(View v) {
		((HomeActivity) getActivity()).toggle();
	}

	@Override
	public void onRightButtonPressed(View v) {
		// Scrolls the page back to the top 50 ms later, on the thread that handled the press.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				webView.scrollTo(0, 0);
			}}, 50);
		// Each press builds a new help fragment; replace puts it into helpContainer in place of
		// any help fragment already there.
		helpFragment = new HelpWebViewFragment();
		helpFragment.setListener(new HelpWebViewFragment.HelpWebViewFragmentListener() {

			@Override
			public void close() {
				// Removes whatever helpFragment points to when close runs, which is the most
				// recently opened help fragment.
				getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(android.R.animator.fade_in,
						android.R.animator.fade_out)
						.remove(helpFragment).commitAllowingStateLoss();
			}
		});
		helpFragment.setHelpHTML(menuRow.getHelpHTML());
		// commitAllowingStateLoss lets the transaction go through even after the activity has
		// saved its state, where commit would throw.
		getFragmentManager()
		.beginTransaction()
		.setCustomAnimations(android.R.animator.fade_in,
				android.R.animator.fade_out)
				.replace(R.id.helpContainer, helpFragment)
				.commitAllowingStateLoss();
	}
}
