/*
 * Shows one menu row's local HTML page in a web view over a background image, with a navigation
 * bar and a help overlay. When the activity is created, it loads the background, installs a new
 * navigation bar and loads the row's index page. Link clicks are then routed: PDF links and video
 * files open their own activities, file: URLs stay in the web view, and anything else goes to an
 * external app. A chrome client moves HTML5 video into videoLayout and toggles window fullscreen
 * flags. The left bar button toggles the home menu, and the right one opens the row's help page.
 */
package it.fi.appstyx.nuwiq.fragments;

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

import it.fi.appstyx.nuwiq.R;
import it.fi.appstyx.nuwiq.activities.HomeActivity;
import it.fi.appstyx.nuwiq.activities.PDFActivity;
import it.fi.appstyx.nuwiq.activities.VideoActivity;
import it.fi.appstyx.nuwiq.utils.DisplayUtils;
import it.fi.appstyx.nuwiq.utils.FileUtils;
import it.fi.appstyx.nuwiq.utils.VideoEnabledWebChromeClient;
import it.fi.appstyx.nuwiq.views.VideoEnabledWebView;

/**
 * Acts as its own navigation bar delegate, passing itself to each NavigationBarFragment it
 * creates.
 */
public class WebViewFragment extends MenuRowFragment implements NavigationBarFragment.NavigationBarDelegate {

    /**
     * nonVideoLayout and videoLayout are handed to the chrome client, which swaps between them
     * when a video goes fullscreen.
     */
    private View nonVideoLayout;
    private ViewGroup videoLayout;
    private VideoEnabledWebChromeClient webChromeClient;

    private VideoEnabledWebView webView;
    private NavigationBarFragment navigationBar;
    private ImageView backgroundImageView;

    private HelpWebViewFragment helpFragment;

    // Public methods

    public void loadData(){
        // Setup navigation bar
        setupNavigationBar();

        // Load the index
        this.webView.loadUrl(FileUtils.getInstance().getURL(this.menuRow.getIndexHTML()));
    }

    // Overrides

    /**
     * Called when the fragment's content must be created
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views; all setup waits for onActivityCreated, when the activity is
        // available.
        View view = inflater.inflate(R.layout.fragment_web, null);

        this.backgroundImageView = (ImageView) view.findViewById(R.id.background);
        this.webView = (VideoEnabledWebView) view.findViewById(R.id.webView);
        this.nonVideoLayout = view.findViewById(R.id.nonVideoLayout);
        this.videoLayout = (ViewGroup) view.findViewById(R.id.videoLayout);

        return view;
    }

    /**
     * Called when the fragment's activity has been created
     *
     * Setup the web view
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Load background
        Picasso.with(this.getActivity())
                .load(FileUtils.getInstance().getURL(this.menuRow.getBackground()))
                .into(this.backgroundImageView);

        // Load the web view data
        this.loadData();

        // Setup the web view
        this.webView.setBackgroundColor(Color.TRANSPARENT);
		this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.webView.getSettings().setJavaScriptEnabled(true);

        // Returning true tells the WebView the URL was handled here and must not be loaded;
        // returning false lets it load the page itself.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Starts as handled; only the file: branch clears it.
                boolean trapped = true;

                Log.d("URL", url);

                // The checks run in order, so a file: URL ending in .mp4 still goes to
                // VideoActivity rather than the web view.
                if (url.startsWith("nuwiq://openPDF?path=")) {
                    // Keeps everything after the prefix as the path, e.g. a URL ending in
                    // ?path=docs/a.pdf gives docs/a.pdf; no URL decoding is done.
                    String pdfPath = url.substring("nuwiq://openPDF?path=".length(), url.length());
                    Intent intent = new Intent(getActivity(), PDFActivity.class);
                    intent.putExtra("pdf", pdfPath);
                    startActivity(intent);

                } else if (url.endsWith(".mp4") || url.endsWith(".m4v") || url.endsWith(".webm")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", url);
                    startActivity(intent);

                } else if (url.startsWith("file:")) {
                    trapped = false;
                } else {
                    // Any other scheme, such as http or mailto, is offered to whatever app handles
                    // ACTION_VIEW for it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // If no app matches, the exception is only logged and the URL still counts as
                    // handled, so the web view stays on its page.
                    try {
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        // no app on the device opens this kind of link
                        e.printStackTrace();
                    }
                }

                return trapped;
            }
        });


        // Chrome client that can show HTML5 videos in fullscreen
        View loadingView = getActivity().getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // The empty override drops progress updates, so no loading progress is shown.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen sets both window flags so the status bar hides and the
                // screen stays on during playback; leaving clears the same two flags.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    // SYSTEM_UI_FLAG_LOW_PROFILE needs API 14, hence the check; older devices get
                    // only the window flags.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * Setup the navigation bar
     */
    private void setupNavigationBar() {
        // On a tablet in landscape, both images are null, so the right image button is hidden and
        // the left one shows no image. No right title is passed, so the text button is hidden.
        navigationBar = new NavigationBarFragment(this,
                DisplayUtils.getInstance(getActivity()).isTablet() &&
                (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ?
                        null : this.getResources().getDrawable(R.drawable.navbar_menu),
                DisplayUtils.getInstance(getActivity()).isTablet() &&
                (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ?
                        null : this.getResources().getDrawable(R.drawable.navbar_help),
                this.menuRow.getTitle(),
                null);

        // Replaces whatever bar is in the activity's navigationBar container, so each loadData
        // call swaps in a fresh one.
        getActivity().getFragmentManager().
                beginTransaction().
                replace(R.id.navigationBar, navigationBar).
                commit();
    }

    /**
     * Called when the left navigation button is pressed
     */
    @Override
    public void onLeftButtonPressed(View v) {
        ((HomeActivity) getActivity()).toggle();
    }

    /**
     * Called when the right navigation button is pressed
     */
    @Override
    public void onRightButtonPressed(View v) {


        // Scrolls to the top 50 ms later on a Handler bound to the calling thread, after this
        // click has been handled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.scrollTo(0, 0);
            }
        }, 50);

        // A new help fragment is built on every press; the close listener removes whichever one
        // the field holds at that moment.
        this.helpFragment = new HelpWebViewFragment();
        this.helpFragment.setListener(new HelpWebViewFragment.HelpWebViewFragmentListener() {
            @Override
            public void close() {
                // commitAllowingStateLoss lets the transaction run even after the activity has
                // saved its state, at the cost of it not being restored.
                getFragmentManager().
                        beginTransaction().
                        setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).
                        remove(helpFragment).
                        commitAllowingStateLoss();
            }
        });

        this.helpFragment.setHelpHTML(this.menuRow.getHelpHTML());

        // Fills helpContainer, replacing any help fragment already there, with a fade in and out.
        getFragmentManager().
                beginTransaction().
                setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).
                replace(R.id.helpContainer, this.helpFragment).
                commitAllowingStateLoss();
    }

}
