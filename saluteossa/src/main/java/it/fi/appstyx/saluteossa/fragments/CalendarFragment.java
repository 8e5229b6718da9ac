/*
 * Shows a calendar screen with two ViewPager strips, one for months and one for regions, above a
 * WebView that loads an HTML calendar page. configureRegionPager waits until the pager's width is
 * known. It then sizes the pages so that several show at once, maps short taps to page jumps, and
 * selects the current month and the region stored in MainApplication. Each page change, and each
 * finished page load, calls updateCalendar, which runs the page's JavaScript request with the two
 * selected indices. The fragment also installs a navigation bar whose left button toggles the
 * HomeActivity menu.
 */
package it.fi.appstyx.saluteossa.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import it.fi.appstyx.saluteossa.MainApplication;
import it.fi.appstyx.saluteossa.R;
import it.fi.appstyx.saluteossa.activities.HomeActivity;
import it.fi.appstyx.saluteossa.adapters.MonthsPagerAdapter;
import it.fi.appstyx.saluteossa.adapters.RegionPagerAdapter;
import it.fi.appstyx.saluteossa.model.DataManager;
import it.fi.appstyx.saluteossa.utils.DisplayUtils;
import it.fi.appstyx.saluteossa.utils.FileUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CalendarFragment extends MenuRowFragment implements NavigationBarFragment.NavigationBarDelegate {

    private NavigationBarFragment navigationBar;
    private ImageView backgroundImageView;
    private RegionPagerAdapter regionAdapter;
    private MonthsPagerAdapter monthsAdapter;
    private ViewPager regionsPager;
    private ViewPager monthsPager;
    private WebView webView;

    /**
     * Set on each ACTION_DOWN in either pager and read by isClick on the matching ACTION_UP. Both
     * pagers share these fields.
     */
    private long fingerDownTimestamp;
    private float fingerDownX;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, null);

        backgroundImageView = (ImageView) view.findViewById(R.id.background);
        regionsPager = (ViewPager) view.findViewById(R.id.regionsPager);
        monthsPager = (ViewPager) view.findViewById(R.id.monthsPager);
        webView = (WebView) view.findViewById(R.id.webView);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupNavigationBar();

        // menuRow comes from MenuRowFragment and must already be set here. Picasso loads the URL
        // built from its background into the image view.
        Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(menuRow.getBackground())).into(backgroundImageView);

        // Called before the adapters are set, but its work runs only at the first pre-draw, after
        // layout has given the pager a width.
        configureRegionPager();

        regionAdapter = new RegionPagerAdapter(getActivity());
        regionsPager.setAdapter(regionAdapter);
        // Keeping every page alive lets the side pages stay visible next to the centre one while
        // the page margin is negative.
        regionsPager.setOffscreenPageLimit(regionAdapter.getCount());

        monthsAdapter = new MonthsPagerAdapter(getActivity());
        monthsPager.setAdapter(monthsAdapter);
        monthsPager.setOffscreenPageLimit(monthsAdapter.getCount());

        // One listener serves both pagers, because a change in either selection needs the same
        // request.
        regionsPager.setOnPageChangeListener(pagerChangeListener);
        monthsPager.setOnPageChangeListener(pagerChangeListener);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // JavaScript must be enabled for the javascript: URLs that updateCalendar loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Sends a request once the page has loaded, which covers the case where no page
                // change has happened yet.
                updateCalendar();
            }
        });

        // The page load runs 100 ms later, on the UI thread. getActivity() is read once when the
        // timer fires, and the load is skipped if the fragment has been detached by then.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer serves this one task, so its thread ends here.
                timer.cancel();
                Activity activity = getActivity();
                if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loads the calendar's index page from the URL that FileUtils builds.
                        // onPageFinished then sends the first request.
                        webView.loadUrl(FileUtils.getInstance().getURL(DataManager.getInstance().getCalendar().getIndexHTML()));
                    }
                });
            }
        }, 100);
    }

    private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // The pager calls this only when the selected index changes, including changes made
        // through setCurrentItem.
        @Override
        public void onPageSelected(int position) {
            updateCalendar();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void detectMonth() {
        // HANDLE MONTH
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Calendar.MONTH is zero-based, with January as 0, and is used directly as the page index.
        int month = cal.get(Calendar.MONTH);

        monthsPager.setCurrentItem(month);
    }

    private void detectRegion() {
        // Compared case-insensitively with each region name, and the first match wins. A null or
        // unmatched region selects page 0, because equalsIgnoreCase(null) returns false.
        String region = MainApplication.region;

        for (int i = 0; i < DataManager.getInstance().getCalendar().getRegions().size(); i++) {
            if (DataManager.getInstance().getCalendar().getRegions().get(i).getName().equalsIgnoreCase(region)) {
                regionsPager.setCurrentItem(i);
                return;
            }
        }

        regionsPager.setCurrentItem(0);
    }

    public void configureRegionPager() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Read here because the pager's width is still 0 before the first layout pass.
                int screenWidth = regionsPager.getWidth();
                int divWidth = (int) CalendarFragment.this.getResources().getDimension(R.dimen.page_width);
                // With width 1080 and page width 300, offset is 780 and the margin is -780.
                // itemsOnScreen, the centre page and as many pages as show on each side of it, is
                // ceil((540 - 150) / 300) * 2 + 1 = 5. The bounds are 90, 390, 690, 990 and 1290.
                final int offset = screenWidth - divWidth;
                final int itemsOnScreen = (int) Math.ceil(((screenWidth/2.0)-(divWidth/2.0))/divWidth)*2+1;
                Log.d("Items on screen", itemsOnScreen+"!");

                // A margin of -offset makes each page step equal the page width, 1080 - 780 = 300,
                // so neighbouring pages show on both sides of the centre page.
                regionsPager.setPageMargin(-offset);
                monthsPager.setPageMargin(-offset);

                final int[] bounds = new int[itemsOnScreen];
                bounds[0] = (screenWidth-(itemsOnScreen-2)*divWidth)/2;
                for (int i = 1; i < bounds.length; i++) {
                    bounds[i] = bounds[i-1] + divWidth;
                }

                monthsPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // ACTION_DOWN returns false, so the pager still receives the down event
                        // and can start a swipe.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            fingerDownTimestamp = System.currentTimeMillis();
                            fingerDownX = motionEvent.getX();
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            float x = motionEvent.getX();
                            if (isClick(System.currentTimeMillis(), x)) {
                                // A tap maps to a page jump by the first bound that x falls below.
                                // With 5 items on screen, floor(5/2) = 2. A tap at x = 100 falls
                                // below 390 at i = 1 and moves -(2 - 1) = -1 page. A tap at x =
                                // 600 stops at i = 2 and stays put, and a tap at x = 1000 moves +2
                                // pages.
                                for (int i = 0; i < bounds.length; i++) {
                                    if (x < bounds[i]) {
                                        monthsPager.setCurrentItem(monthsPager.getCurrentItem() - ((int) Math.floor(itemsOnScreen / 2) - i));
                                        return true;
                                    }
                                }
                                // A click past the last bound changes nothing but still consumes
                                // the up event.
                                return true;
                            }
                        }
                        // Anything that is not a click is left to the pager's own swipe handling.
                        return false;
                    }
                });

                // Applies the same tap-to-page mapping as the months pager, this time to the
                // region strip.
                regionsPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            fingerDownTimestamp = System.currentTimeMillis();
                            fingerDownX = motionEvent.getX();
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            float x = motionEvent.getX();
                            if (isClick(System.currentTimeMillis(), x)) {
                                for (int i = 0; i < bounds.length; i++) {
                                    if (x < bounds[i]) {
                                        regionsPager.setCurrentItem(regionsPager.getCurrentItem() - ((int) Math.floor(itemsOnScreen / 2) - i));
                                        return true;
                                    }
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });

                // Selection waits 200 ms after the margins are set. setCurrentItem then fires
                // onPageSelected, which requests the calendar, unless the target is already the
                // current page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        detectMonth();
                        detectRegion();
                    }
                }, 200);
            }
        };

        ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the setup runs only once, at the first frame. Returning true
                // lets that frame draw.
                regionsPager.getViewTreeObserver().removeOnPreDrawListener(this);
                runnable.run();
                return true;
            }
        };

        regionsPager.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    private void updateCalendar() {
        // The indices are zero-based pager positions: month page 2 with region page 1 gives
        // javascript:request(2,1);.
        final String js = "javascript:request(" + monthsPager.getCurrentItem() + "," + regionsPager.getCurrentItem() + ");";

        Log.d("Javascript", js);
        webView.loadUrl(js);
    }

    /**
     * A down and an up less than 200 ms apart and less than 40 pixels apart horizontally count as
     * a click.
     */
    private boolean isClick(long upTimestamp, float upX) {
        return  Math.abs(upTimestamp - fingerDownTimestamp) < 200 &&
                Math.abs(upX - fingerDownX) < 40;
    }

    // NAV BAR
    private void setupNavigationBar() {
        // On a tablet in landscape, no left icon is passed. Otherwise the menu drawable is passed.
        navigationBar = new NavigationBarFragment(this,
                (DisplayUtils.getInstance(getActivity()).isTablet() && (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) ?
                        null :
                        getResources().getDrawable(R.drawable.navbar_menu),
                null,
                menuRow.getTitle(),
                null);

        // Replaces whatever fragment occupies the navigationBar container in the activity's
        // fragment manager.
        getActivity().getFragmentManager().beginTransaction().replace(R.id.navigationBar, navigationBar).commit();
    }

    /**
     * The host activity must be a HomeActivity, or this cast throws ClassCastException.
     */
    @Override
    public void onLeftButtonPressed(View v) {
        ((HomeActivity) getActivity()).toggle();
    }

    @Override
    public void onRightButtonPressed(View v) {
    }
}
