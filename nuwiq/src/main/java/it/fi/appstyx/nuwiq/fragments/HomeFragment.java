/*
 * Shows the home screen: a background image, a video preview whose play button opens VideoActivity
 * with the video's file name, and a transparent WebView that loads the home page 200 ms after the
 * activity is created. The navigation bar's left button toggles the HomeActivity menu. Its right
 * button shows a HelpWebViewFragment with the home help HTML in the help container, and that
 * fragment removes itself through the close listener it is given.
 */
package it.fi.appstyx.nuwiq.fragments;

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

import it.fi.appstyx.nuwiq.R;
import it.fi.appstyx.nuwiq.activities.HomeActivity;
import it.fi.appstyx.nuwiq.activities.VideoActivity;
import it.fi.appstyx.nuwiq.model.DataManager;
import it.fi.appstyx.nuwiq.utils.DisplayUtils;
import it.fi.appstyx.nuwiq.utils.FileUtils;
import it.fi.appstyx.nuwiq.views.ASXImageButton;

import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends MenuRowFragment implements NavigationBarFragment.NavigationBarDelegate {

    private NavigationBarFragment navigationBar;
    private WebView webView;
    private ImageView backgroundImageView;
    private ImageView videoImageView;
    private ASXImageButton buttonPlay;

    /**
     * Holds the latest help fragment so that its close callback removes that same instance; each
     * help press replaces it.
     */
    private HelpWebViewFragment helpFragment;

    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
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

        Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(DataManager.getInstance().getHome().getBackground())).into(backgroundImageView);
        Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(DataManager.getInstance().getHome().getHomeVideo().getBackground())).into(videoImageView);
        // The play button receives the video's icon image.
        Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(DataManager.getInstance().getHome().getHomeVideo().getIcon())).into(buttonPlay);

        buttonPlay.setOnClickListener(playHandler);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView.getSettings().setJavaScriptEnabled(true);

        final Timer timer = new Timer();
        // The page loads 200 ms later from a Timer thread, hopping to the UI thread for the
        // WebView. If the fragment has detached by then, getActivity() is null and the load is
        // skipped.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer serves this one task, so its thread ends here.
                timer.cancel();
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(FileUtils.getInstance().getURL(DataManager.getInstance().getHome().getIndexHTML()));
                        }
                    });
                }
            }
        }, 200);
    }

    /**
     * VideoActivity receives the video's file name under the extra key "video".
     */
    private View.OnClickListener playHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra("video", DataManager.getInstance().getHome().getHomeVideo().getFileName());
            startActivity(intent);
        }
    };

    private void setupNavigationBar()
    {
        // On a tablet in landscape both buttons are null. Otherwise the left button shows the menu
        // icon and the right shows help; the title is empty.
        navigationBar = new NavigationBarFragment(this,
                (DisplayUtils.getInstance(getActivity()).isTablet() && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? null : getResources().getDrawable(R.drawable.navbar_menu)),
                (DisplayUtils.getInstance(getActivity()).isTablet()&& getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? null : getResources().getDrawable(R.drawable.navbar_help)),
                "", null);
        // The bar is transparent so the background image shows behind it.
        navigationBar.setBackgroundColor(Color.TRANSPARENT);
        getActivity().getFragmentManager().beginTransaction().replace(R.id.navigationBar, navigationBar).commit();
    }

    @Override
    public void onLeftButtonPressed(View button)
    {
        ((HomeActivity)getActivity()).toggle();
    }

    @Override
    public void onRightButtonPressed(View button)
    {
        // Each press builds a new fragment, and replace() swaps out any help already in the
        // container. commitAllowingStateLoss lets the transaction run even after state is saved,
        // at the cost of it not being restored.
        helpFragment = new HelpWebViewFragment();
        helpFragment.setListener(new HelpWebViewFragment.HelpWebViewFragmentListener() {
            @Override
            public void close() {
                getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).remove(helpFragment).commitAllowingStateLoss();
            }
        });
        helpFragment.setHelpHTML(DataManager.getInstance().getHome().getHelpHTML());
        getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).replace(R.id.helpContainer, helpFragment).commitAllowingStateLoss();
    }
}
