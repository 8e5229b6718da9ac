/*
 * Keeps the full-screen video view and the WebView's callback between onShowCustomView and
 * onHideCustomView, and reports each switch to toggledFullscreenCallback when one is set.
 */
package it.fi.appstyx.nuwiq.utils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import it.fi.appstyx.nuwiq.views.VideoEnabledWebView;

/**
 * Shows a page's HTML5 video full screen: the video's view replaces nonVideoLayout inside
 * videoLayout until the page leaves full screen. The web view itself stays in nonVideoLayout.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

	public interface ToggledFullscreenCallback {
		void toggledFullscreen(boolean fullscreen);
	}

	private View nonVideoLayout;
	private ViewGroup videoLayout;
	private View loadingView;

	/**
	 * Non-null only between a show and the next hide; onHideCustomView uses a null videoView to
	 * mean no video is shown.
	 */
	private View videoView;
	private CustomViewCallback videoViewCallback;
	private ToggledFullscreenCallback toggledFullscreenCallback;

	public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView,
			VideoEnabledWebView webView) {
		this.nonVideoLayout = nonVideoLayout;
		this.videoLayout = videoLayout;
		this.loadingView = loadingView;
	}

	public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		this.toggledFullscreenCallback = callback;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		videoView = view;
		videoViewCallback = callback;

		nonVideoLayout.setVisibility(View.INVISIBLE);
		videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		videoLayout.setVisibility(View.VISIBLE);

		if (toggledFullscreenCallback != null)
			toggledFullscreenCallback.toggledFullscreen(true);
	}

	@Override
	public void onHideCustomView() {
		// A hide without a prior show changes no visibility and fires no callback.
		if (videoView == null)
			return;

		videoLayout.setVisibility(View.INVISIBLE);
		videoLayout.removeView(videoView);
		nonVideoLayout.setVisibility(View.VISIBLE);
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);

		// Tells the WebView its custom view is gone, then clears both references so a repeated
		// hide stops at the guard above.
		if (videoViewCallback != null)
			videoViewCallback.onCustomViewHidden();
		videoView = null;
		videoViewCallback = null;

		if (toggledFullscreenCallback != null)
			toggledFullscreenCallback.toggledFullscreen(false);
	}

	/**
	 * The page asks for this view while its video loads.
	 */
	@Override
	public View getVideoLoadingProgressView() {
		// With no loadingView the default WebChromeClient progress view is used.
		if (loadingView == null)
			return super.getVideoLoadingProgressView();

		// Made visible here and hidden again by onHideCustomView.
		loadingView.setVisibility(View.VISIBLE);
		return loadingView;
	}
}
