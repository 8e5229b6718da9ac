/*
 * Shows a calendar screen: a background image, a WebView holding the calendar page, and two
 * ViewPagers that pick a region and a month. The page loads 100 ms after the activity is created,
 * and each time it finishes loading it receives the current selection. After that, every page
 * change in either pager sends both indices to it through updateCalendar. The first pre-draw of
 * the region pager sizes both pagers so that neighbouring pages show, installs tap-to-select
 * handlers, and 200 ms later selects today's month and the user's region. Both touch handlers
 * share one finger-down position and timestamp.
 */
package it.fi.appstyx.nuwiq.fragments;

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

import it.fi.appstyx.nuwiq.MainApplication;
import it.fi.appstyx.nuwiq.R;
import it.fi.appstyx.nuwiq.activities.HomeActivity;
import it.fi.appstyx.nuwiq.adapters.MonthsPagerAdapter;
import it.fi.appstyx.nuwiq.adapters.RegionPagerAdapter;
import it.fi.appstyx.nuwiq.model.DataManager;
import it.fi.appstyx.nuwiq.utils.DisplayUtils;
import it.fi.appstyx.nuwiq.utils.FileUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CalendarFragment extends MenuRowFragment implements NavigationBarFragment.NavigationBarDelegate {

    private NavigationBarFragment navigationBar;

    private ViewPager regionsPager;
    private RegionPagerAdapter regionAdapter;

    private ViewPager monthsPager;
    private MonthsPagerAdapter monthsAdapter;

    private WebView webView;
    private ImageView backgroundImageView;
    /**
     * fingerDownX and fingerDownTimestamp are written on ACTION_DOWN by either pager's touch
     * listener and read by isClick on ACTION_UP, so the two pagers share this one pair.
     */
    private float fingerDownX;
    private long fingerDownTimestamp;

    public CalendarFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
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

        // menuRow comes from MenuRowFragment and must already be set here, because its background
        // is dereferenced directly.
        Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(menuRow.getBackground())).into(backgroundImageView);

        // This only registers a pre-draw listener; the sizing work runs at the first draw, after
        // the adapters below are attached.
        configureRegionPager();

        regionAdapter = new RegionPagerAdapter(getActivity());
        regionsPager.setAdapter(regionAdapter);
        // An offscreen limit equal to the page count keeps every page's view built, so the side
        // pages pulled into view by the negative margin are always drawn.
        regionsPager.setOffscreenPageLimit(regionAdapter.getCount());

        monthsAdapter = new MonthsPagerAdapter(getActivity());
        monthsPager.setAdapter(monthsAdapter);
        monthsPager.setOffscreenPageLimit(monthsAdapter.getCount());

        // One shared listener, so selecting a page in either pager re-sends both the month and the
        // region indices.
        regionsPager.setOnPageChangeListener(pagerChangeListener);
        monthsPager.setOnPageChangeListener(pagerChangeListener);

        // A transparent background lets backgroundImageView show through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(
                new WebViewClient()
                {
                    // Called when the page has finished loading
                    @Override
                    public void onPageFinished(WebView view, String url)
                    {
                        // Sending the selection here means the request only goes out once the
                        // page's script is loaded.
                        updateCalendar();
                    }
                }
        );

        final Timer timer = new Timer();
        // The load runs on a Timer thread 100 ms later and is posted back to the UI thread, which
        // WebView requires. If the fragment has detached by then, getActivity() is null and the
        // load is skipped.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer serves this one task, so its thread ends here.
                timer.cancel();
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(FileUtils.getInstance().getURL(DataManager.getInstance().getCalendar().getIndexHTML()));
                        }
                    });
                }

            }
        }, 100);
    }

    private void detectMonth()
    {
        // Calendar.MONTH is zero-based, so the month pager's page i must stand for month i; in
        // March this selects page 2.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int month = cal.get(Calendar.MONTH);

        monthsPager.setCurrentItem(month);
    }

    private void detectRegion()
    {
        // The first region whose name matches this value, ignoring case, gives the page index, so
        // region pages must follow the order of getRegions(). If nothing matches, including when
        // the value is null, page 0 is chosen.
        String region = MainApplication.region;

        for(int i = 0; i < DataManager.getInstance().getCalendar().getRegions().size(); i++)
        {
            if(DataManager.getInstance().getCalendar().getRegions().get(i).getName().equalsIgnoreCase(region))
            {
                regionsPager.setCurrentItem(i);
                return;
            }
        }

        regionsPager.setCurrentItem(0);
    }
    /**
     * Runs its work once, at the region pager's first pre-draw, when the pager already has a
     * measured width; the months pager is sized with that same width.
     */
    public void configureRegionPager()
    {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final int screenW = regionsPager.getWidth();

                int fixedWidth = (int) getResources().getDimension(R.dimen.page_width);
                // With a 1000 px pager and 200 px pages the margin is 800, set as -800, which
                // squeezes every page to a 200 px slot and pulls its neighbours into view.
                final int pageMargin = screenW - fixedWidth;

                regionsPager.setPageMargin(-pageMargin);
                monthsPager.setPageMargin(-pageMargin);

                // The centre page and as many pages as show, wholly or partly, on each side of it.
                // Example with 1000 and 200: ceil((500-100)/200)*2 + 1 = 5 pages.
                final int itemsOnScreen = (int)Math.ceil(((screenW/2.0)-(fixedWidth/2.0))/fixedWidth)*2 + 1;


                Log.d( "Items on screen", itemsOnScreen + "!");

                // Right edges of the visible pages, used to map a tap position to a page
                final int[] bounds = new int[itemsOnScreen];
                // With 1000, 200 and 5 items this is (1000-3*200)/2 = 200, giving bounds 200, 400,
                // 600, 800 and 1000; the centre page spans 400 to 600.
                bounds[0] = (screenW - (itemsOnScreen - 2)*fixedWidth)/2;

                for(int i = 1; i < bounds.length; i++)
                    bounds[i] = bounds[i - 1] + fixedWidth;


                monthsPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction()==MotionEvent.ACTION_DOWN )
                        {
                            fingerDownTimestamp = System.currentTimeMillis();
                            fingerDownX = event.getX();
                        }
                        else if (event.getAction() == MotionEvent.ACTION_UP )
                        {
                            float fingerUpX = event.getX();
                            long fingerUpTimestamp = System.currentTimeMillis();

                            // A swipe returns false, so the ViewPager handles the drag itself.
                            if(!isClick(fingerUpTimestamp, fingerUpX))
                                return false;

                            for(int i = 0; i < bounds.length; i++)
                            {
                                if(fingerUpX < bounds[i])
                                {
                                    // The first bound right of the tap gives slot i, and the page
                                    // moves by i minus the centre slot. For example, a tap at
                                    // x=150 hits slot 0 and moves back 2 pages, while x=500 hits
                                    // slot 2 and moves 0. A tap at or past the last bound matches
                                    // no slot and changes nothing.
                                    monthsPager.setCurrentItem(monthsPager.getCurrentItem() - ((int) Math.floor(itemsOnScreen / 2) -i ));
                                    break;
                                }
                            }
                            return true;

                        }
                        return false;
                    }
                });

                // Same tap-to-page mapping as the months pager, using the same bounds.
                regionsPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction()==MotionEvent.ACTION_DOWN)
                        {
                            fingerDownTimestamp = System.currentTimeMillis();
                            fingerDownX = event.getX();
                        }
                        else if (event.getAction() == MotionEvent.ACTION_UP )
                        {
                            float fingerUpX = event.getX();
                            long fingerUpTimestamp = System.currentTimeMillis();

                            if(!isClick(fingerUpTimestamp, fingerUpX))
                                return false;

                            for(int i = 0; i < bounds.length; i++)
                            {
                                if(fingerUpX < bounds[i])
                                {
                                    regionsPager.setCurrentItem(regionsPager.getCurrentItem() - ((int) Math.floor(itemsOnScreen / 2) -i ));

                                    break;
                                }
                            }

                            return true;
                        }
                        return false;
                    }
                });

                // Each setCurrentItem that changes the page fires onPageSelected and so
                // updateCalendar.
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
                // Removing the listener first keeps the sizing to a single run; returning true
                // lets this draw go ahead.
                regionsPager.getViewTreeObserver().removeOnPreDrawListener(this);
                runnable.run();
                return true;
            }
        };
        regionsPager.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

    }

    private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateCalendar();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void updateCalendar() {
        // The month index comes first, then the region; month 2 with region 0 gives
        // "javascript:request(2,0);".
        String js = "javascript:request(" + monthsPager.getCurrentItem() + "," + regionsPager.getCurrentItem() + ");";
        Log.d("Javascript", js);
        webView.loadUrl(js);
    }

    // A tap is a short touch that barely moves horizontally
    private boolean isClick(long fingerUpTimestamp, float fingerUpX) {
        // Both limits must hold: under 200 ms and under 40 px of horizontal travel, so 150 ms and
        // 30 px counts as a tap, while 150 ms and 50 px does not.
        if(Math.abs(fingerUpTimestamp - fingerDownTimestamp) < 200 && Math.abs(fingerUpX - fingerDownX) < 40)
        {
            return true;
        }
        return false;
    }

    private void setupNavigationBar()
    {
        // On a tablet in landscape the menu icon is null; there is never a right button, and the
        // title comes from menuRow.
        navigationBar = new NavigationBarFragment(this,
                (DisplayUtils.getInstance(getActivity()).isTablet() && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? null : getResources().getDrawable(R.drawable.navbar_menu)),
                null,
                menuRow.getTitle(), null);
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
    }
}
