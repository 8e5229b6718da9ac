/*
 * Loads a page into a transparent web view and turns a close-button tap into a call on the owner's
 * listener, which is left to remove the fragment. Call setHelpHTML before the view is created,
 * because the URL is built from it only then.
 */
package it.fi.appstyx.nuwiq.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import it.fi.appstyx.nuwiq.R;
import it.fi.appstyx.nuwiq.utils.DisplayUtils;
import it.fi.appstyx.nuwiq.utils.FileUtils;
import it.fi.appstyx.nuwiq.views.ASXButton;

/**
 * Overlay that shows a help page. Its close button hands closing to the listener.
 */
public class HelpWebViewFragment extends Fragment {

	public interface HelpWebViewFragmentListener {
		void close();
	}

	private String helpHTML;
	private HelpWebViewFragmentListener listener;

	public void setHelpHTML(String helpHTML) {
		this.helpHTML = helpHTML;
	}

	/**
	 * The listener is read at click time, so it can be set or replaced even after the view exists.
	 */
	public void setListener(HelpWebViewFragmentListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_help, container, false);

		WebView webView = (WebView) view.findViewById(R.id.webView);
		// A transparent background lets whatever lies behind the web view show through.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.loadUrl(FileUtils.getInstance().getURL(helpHTML));

		ASXButton buttonClose = (ASXButton) view.findViewById(R.id.buttonClose);
		DisplayUtils.getInstance(getActivity()).setCustomFont("font/Lato-Regular.ttf", buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps do nothing and the overlay stays.
				if (listener != null)
					listener.close();
			}
		});

		return view;
	}
}
