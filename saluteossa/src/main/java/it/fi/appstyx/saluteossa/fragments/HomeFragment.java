/*
 * Shows the home screen: three images loaded with Picasso from URLs that FileUtils builds out of
 * the DataManager home data, a play button that opens VideoActivity on the home video, and a
 * WebView that loads the home index page 200 ms after the activity is created. onCreateView binds
 * the views, and onActivityCreated uses them, so the two must run in that order. The fragment acts
 * as its own navigation bar delegate. The left button toggles the HomeActivity menu. The right
 * button fades a HelpWebViewFragment into the help container, and that fragment's close callback
 * removes it again.
 */
package it.fi.appstyx.saluteossa.fragments;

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

import it.fi.appstyx.saluteossa.R;
import it.fi.appstyx.saluteossa.activities.HomeActivity;
import it.fi.appstyx.saluteossa.activities.VideoActivity;
import it.fi.appstyx.saluteossa.model.DataManager;
import it.fi.appstyx.saluteossa.utils.DisplayUtils;
import it.fi.appstyx.saluteossa.utils.FileUtils;
import it.fi.appstyx.saluteossa.views.ASXImageButton;

import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends MenuRowFragment implements NavigationBarFragment.NavigationBarDelegate {

    private ImageView backgroundImageView;
    private ImageView videoImageView;
    private ASXImageButton buttonPlay;
    private WebView webView;

    private NavigationBarFragment navigationBar;
    private HelpWebViewFragment helpFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_* attributes on the layout's root element are
        // not applied by the inflater.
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

        // Each Picasso load runs asynchronously and fills its view when ready. The play button can
        // be a target because ASXImageButton is an ImageView.
        Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(DataManager.getInstance().getHome().getBackground())).into(backgroundImageView);
        Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(DataManager.getInstance().getHome().getHomeVideo().getBackground())).into(videoImageView);
        Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(DataManager.getInstance().getHome().getHomeVideo().getIcon())).into(buttonPlay);

        buttonPlay.setOnClickListener(playHandler);

        // With a transparent background, the images behind the WebView show through wherever the
        // page does not paint.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);

        //carica la pagina nella webview dopo un breve ritardo
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer serves this one task, so its thread ends here.
                timer.cancel();
                // getActivity() is null if the fragment was detached during the 200 ms wait, and
                // then the page is not loaded.
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the UI thread because the timer runs on its own thread and
                            // WebView must be used from the UI thread.
                            webView.loadUrl(FileUtils.getInstance().getURL(DataManager.getInstance().getHome().getIndexHTML()));
                        }
                    });
                }
            }
        }, 200);
    }

    private void setupNavigationBar() {
        // The menu and help icons are passed only when the device is not a tablet in landscape; on
        // a landscape tablet both are null. The title is empty.
        navigationBar = new NavigationBarFragment(this,
                (!DisplayUtils.getInstance(getActivity()).isTablet() || getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) ?
                getResources().getDrawable(R.drawable.navbar_menu) : null,
                (!DisplayUtils.getInstance(getActivity()).isTablet() || getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) ?
                getResources().getDrawable(R.drawable.navbar_help) : null,
                "",
                null);
        navigationBar.setBackgroundColor(Color.TRANSPARENT);
        // Replaces whatever fragment is in the navigationBar container, through the activity's
        // fragment manager.
        getActivity().getFragmentManager().beginTransaction().replace(R.id.navigationBar, navigationBar).commit();
    }

    /**
     * The cast throws if the host activity is not a HomeActivity.
     */
    @Override
    public void onLeftButtonPressed(View v) {
        ((HomeActivity) getActivity()).toggle();
    }

    @Override
    public void onRightButtonPressed(View v) {
        // A new help fragment is created on every press. The field holds the latest one, so
        // close() removes the instance that is showing.
        helpFragment = new HelpWebViewFragment();
        helpFragment.setListener(new HelpWebViewFragment.HelpWebViewFragmentListener() {
            @Override
            public void close() {
                // commitAllowingStateLoss lets the removal go through even after the activity's
                // state has been saved, at the cost of not keeping it across a restore.
                getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                        .remove(helpFragment).commitAllowingStateLoss();
            }
        });
        helpFragment.setHelpHTML(DataManager.getInstance().getHome().getHelpHTML());
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .replace(R.id.helpContainer, helpFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The intent carries the home video's file name under the "video" extra key.
     */
    private View.OnClickListener playHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(getActivity(), VideoActivity.class);
            i.putExtra("video", DataManager.getInstance().getHome().getHomeVideo().getFileName());
            startActivity(i);
        }
    };

}
