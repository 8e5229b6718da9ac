package it.fi.appstyx.saluteossa.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import it.fi.appstyx.saluteossa.R;
import it.fi.appstyx.saluteossa.activities.HomeActivity;
import it.fi.appstyx.saluteossa.activities.PDFActivity;
import it.fi.appstyx.saluteossa.activities.VideoActivity;
import it.fi.appstyx.saluteossa.model.MenuRow;
import it.fi.appstyx.saluteossa.utils.DisplayUtils;
import it.fi.appstyx.saluteossa.utils.FileUtils;

public class WebViewFragment extends MenuRowFragment implements
        NavigationBarFragment.NavigationBarDelegate {

    private ImageView backgroundImageView;
    private WebView webView;
    private NavigationBarFragment navigationBar;
    private HelpWebViewFragment helpFragment;

    /**
     * Passing false reloads the page but keeps the current navigation bar; the in-page refresh
     * command uses this.
     */
    public void loadData(boolean setupNavigationBar) {
        if (setupNavigationBar) {
            setupNavigationBar();
        }
        webView.loadUrl(FileUtils.getInstance().getURL(menuRow.getIndexHTML()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, null);
        backgroundImageView = (ImageView) view.findViewById(R.id.background);
        webView = (WebView) view.findViewById(R.id.webView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Picasso.with(getActivity())
                .load(FileUtils.getInstance().getURL(menuRow.getBackground()))
                .into(backgroundImageView);
        loadData(true);
        // A transparent WebView lets the background image loaded above show through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links prefixed with container:// are commands from the local pages
                boolean canBeOpened = true;
                Log.d("URL", url);
                // Returning true stops the WebView from loading the link itself. Only file: URLs
                // that match no command return false, so they load in place.
                if (url.equals("container://refresh")) {
                    loadData(false);
                } else if (url.startsWith("container://openPDF?path=")) {
                    String pdf = url.substring(
                            "container://openPDF?path=".length(), url.length());
                    Intent i = new Intent(getActivity(), PDFActivity.class);
                    i.putExtra("pdf", pdf);
                    startActivity(i);
                } else if (url.endsWith(".mp4") || url.endsWith(".m4v")
                        || url.endsWith(".webm")) {
                    url = url.substring("container://".length(), url.length());
                    Intent i = new Intent(getActivity(), VideoActivity.class);
                    i.putExtra("video", url);
                    startActivity(i);
                } else {
                    if (!url.startsWith("file:")) {
                        try {
                            url = url.substring("container://".length(),
                                    url.length());
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        canBeOpened = false;
                    }
                }
                return canBeOpened;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    private void setupNavigationBar() {
        // On a landscape tablet both images are null, so the help button is hidden and the left
        // button shows no image; elsewhere the menu and help icons both appear. The bar goes into
        // the activity's navigationBar container and replaces any bar placed there earlier.
        navigationBar = new NavigationBarFragment(
                this,
                DisplayUtils.getInstance(getActivity()).isTablet()
                        && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? null
                        : getResources().getDrawable(R.drawable.navbar_menu),
                DisplayUtils.getInstance(getActivity()).isTablet()
                        && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? null
                        : getResources().getDrawable(R.drawable.navbar_help),
                menuRow.getTitle(), null);
        getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.navigationBar, navigationBar).commit();
    }

    @Override
    public void setMenuRow(MenuRow menuRow) {
        super.setMenuRow(menuRow);
        // Before setupNavigationBar has run, navigationBar is null. The exception this raises is
        // swallowed, so the row is still stored and its title is applied later when the bar is
        // built.
        try {
            navigationBar.changeTitle(menuRow.getTitle());
        } catch (Exception e) {

        }
    }

    @Override
    public void onLeftButtonPressed(View v) {
        ((HomeActivity) getActivity()).toggle();
    }

    @Override
    public void onRightButtonPressed(View v) {
        // The page is scrolled to the top 50 ms later, on the clicking thread's looper, while the
        // help page fades in over it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                webView.scrollTo(0, 0);
            }
        }, 50);
        helpFragment = new HelpWebViewFragment();
        helpFragment
                .setListener(new HelpWebViewFragment.HelpWebViewFragmentListener() {

                    @Override
                    public void close() {
                        // commitAllowingStateLoss lets the help page be removed, or shown below,
                        // even after the activity state is saved, where a plain commit would
                        // throw.
                        getFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(
                                        android.R.animator.fade_in,
                                        android.R.animator.fade_out)
                                .remove(helpFragment).commitAllowingStateLoss();
                    }
                });
        helpFragment.setHelpHTML(menuRow.getHelpHTML());
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in,
                        android.R.animator.fade_out)
                .replace(R.id.helpContainer, helpFragment)
                .commitAllowingStateLoss();
    }

}
