/*
 * The home screen. Background, video preview and play-button images come from DataManager's home
 * data and are loaded through Picasso. The WebView loads the home index page on the UI thread 200
 * ms after setup. The navigation bar's left button toggles HomeActivity's sliding menu, and the
 * right one fades a help overlay into helpContainer. The play button opens VideoActivity with the
 * home video's file name.
 */
package it.fi.appstyx.riniteapp.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import it.fi.appstyx.riniteapp.R;
import it.fi.appstyx.riniteapp.activities.HomeActivity;
import it.fi.appstyx.riniteapp.activities.VideoActivity;
import it.fi.appstyx.riniteapp.model.DataManager;
import it.fi.appstyx.riniteapp.utils.DisplayUtils;
import it.fi.appstyx.riniteapp.utils.FileUtils;
import it.fi.appstyx.riniteapp.views.ASXImageButton;

import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends MenuRowFragment implements NavigationBarFragment.NavigationBarDelegate {

	private ASXImageButton buttonPlay;
	private ImageView backgroundImageView, videoImageView;
	private WebView webView;
	private NavigationBarFragment navigationBar;
	private HelpWebViewFragment helpFragment;

	/**
	 * Only looks up the views here. Everything that needs the activity or DataManager is done in
	 * onActivityCreated.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		backgroundImageView = (ImageView) view.findViewById(R.id.background);
		videoImageView = (ImageView) view.findViewById(R.id.videoImageView);
		buttonPlay = (ASXImageButton) view.findViewById(R.id.buttonPlay); 
		webView = (WebView) view.findViewById(R.id.webView);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupNavigationBar();
		// Picasso loads asynchronously, so the images may appear after the fragment is shown.
		Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(DataManager.getInstance().getHome().getBackground())).into(backgroundImageView);
		Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(DataManager.getInstance().getHome().getHomeVideo().getBackground())).into(videoImageView);
		Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(DataManager.getInstance().getHome().getHomeVideo().getIcon())).into(buttonPlay);
		buttonPlay.setOnClickListener(playHandler);
		
		webView.setBackgroundColor(Color.TRANSPARENT);
	    webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		webView.getSettings().setJavaScriptEnabled (true);
		
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// The timer serves this one task, so its thread ends here.
				timer.cancel();
				// Skips the load if the fragment has been detached before the timer fires. The
				// timer itself is cancelled first, which ends its thread.
				if (getActivity() != null) 
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						webView.loadUrl(FileUtils.getInstance().getURL(DataManager.getInstance().getHome().getIndexHTML()));	
					}
				});
			}
		}, 200);
	}

	private void setupNavigationBar() {
		boolean landscape = (DisplayUtils.getInstance(getActivity()).isTablet() && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		// In tablet landscape both buttons are omitted, and the title is empty in every case.
		navigationBar = new NavigationBarFragment(this, landscape ? null : getResources().getDrawable(R.drawable.navbar_menu), landscape ? null : getResources().getDrawable(R.drawable.navbar_help), "", null);
		navigationBar.setBackgroundColor(Color.TRANSPARENT);
		getActivity().getFragmentManager().beginTransaction().replace (R.id.navigationBar, navigationBar).commit ();
	}

	@Override
	public void onLeftButtonPressed(View v) {
		((HomeActivity)getActivity()).toggle();
	}

	@Override
	public void onRightButtonPressed(View v) {
		// Each press makes a new fragment, and replace swaps out any help already in helpContainer
		// instead of stacking another.
		helpFragment = new HelpWebViewFragment();
		helpFragment.setListener(new HelpWebViewFragment.HelpWebViewFragmentListener() {
			
			@Override
			public void close() {
				// Removes whichever fragment is in the helpFragment field, that is, the one from
				// the latest press. commitAllowingStateLoss lets this run after the activity state
				// has been saved.
				getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).remove(helpFragment).commitAllowingStateLoss();
			}
		});
		
		helpFragment.setHelpHTML(DataManager.getInstance().getHome().getHelpHTML());
		getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).replace(R.id.helpContainer, helpFragment).commitAllowingStateLoss();
	}
	

	private View.OnClickListener playHandler = new View.OnClickListener() {
		
		public void onClick(View v) {
			Intent i = new Intent(getActivity(), VideoActivity.class);
			// Passes the bare file name. VideoActivity turns a value without "://" into a
			// data-folder URL.
			i.putExtra("video", DataManager.getInstance().getHome().getHomeVideo().getFileName());
			startActivity(i);
		}
	};

}
