/*
 * Shows the calendar HTML page of the selected menu row, with a regions pager and a months pager
 * that choose what it shows. The page is loaded on the UI thread 100 ms after setup. When it
 * finishes loading, and whenever either pager selects a page, updateCalendar calls the page's
 * JavaScript request with the current month and region indexes. configureRegionPager waits for the
 * first pre-draw to read the pager width, then sets negative page margins so neighbouring pages
 * show and maps short taps to the page tapped. Both touch listeners share the finger-down fields.
 * 200 ms after that, the current month and the region matching MainApplication.region are
 * selected.
 */
package it.fi.appstyx.riniteapp.fragments;

import android.annotation.SuppressLint;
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

import it.fi.appstyx.riniteapp.MainApplication;
import it.fi.appstyx.riniteapp.R;
import it.fi.appstyx.riniteapp.activities.HomeActivity;
import it.fi.appstyx.riniteapp.adapters.MonthsPagerAdapter;
import it.fi.appstyx.riniteapp.adapters.RegionPagerAdapter;
import it.fi.appstyx.riniteapp.model.DataManager;
import it.fi.appstyx.riniteapp.utils.DisplayUtils;
import it.fi.appstyx.riniteapp.utils.FileUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CalendarFragment extends MenuRowFragment implements NavigationBarFragment.NavigationBarDelegate {

	private ViewPager regionsPager, monthsPager;
	private RegionPagerAdapter regionAdapter;
	private MonthsPagerAdapter monthsAdapter;
	private WebView webView;
	private NavigationBarFragment navigationBar;
	private ImageView backgroundImageView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_calendar, null);
		backgroundImageView = (ImageView) view.findViewById(R.id.background);
		regionsPager = (ViewPager) view.findViewById(R.id.regionsPager);
		monthsPager  = (ViewPager) view.findViewById(R.id.monthsPager);
		webView = (WebView) view.findViewById(R.id.webView);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupNavigationBar();
		Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(menuRow.getBackground())).into(backgroundImageView);
		configureRegionPager();
		regionAdapter =  new RegionPagerAdapter(getActivity());
		regionsPager.setAdapter(regionAdapter);
		// The offscreen limit equals the page count, so every page stays instantiated, including
		// the neighbours shown beside the current page.
		regionsPager.setOffscreenPageLimit(regionAdapter.getCount());
		monthsAdapter = new MonthsPagerAdapter(getActivity());
		monthsPager.setAdapter(monthsAdapter);
		monthsPager.setOffscreenPageLimit(monthsAdapter.getCount());
		
		// One listener serves both pagers, so a change in either sends both indexes again.
		regionsPager.setOnPageChangeListener(pagerChangeListener);
		monthsPager.setOnPageChangeListener(pagerChangeListener);
		
		webView.setBackgroundColor(Color.TRANSPARENT);
	    webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		webView.getSettings ().setJavaScriptEnabled (true);
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// The page's request function is called only once the page has finished loading,
				// so the first update waits for this.
				updateCalendar();
			}
			
		});
		
		// TimerTask runs on the Timer's own thread, so loadUrl is posted to the UI thread. The
		// null check skips the load if the fragment has lost its activity within the 100 ms.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// The timer serves this one task, so its thread ends here.
				timer.cancel();
				if (getActivity() != null)
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						webView.loadUrl(FileUtils.getInstance().getURL(DataManager.getInstance().getCalendar().getIndexHTML()));
					}
				});
			}
		}, 100);
	}
	
	private void detectMonth(){
		Calendar cal = Calendar.getInstance();
	  	cal.setTime(new Date());
	  	int month = cal.get(Calendar.MONTH);
	  	// MONTH counts from 0, which matches the MonthsPagerAdapter page index: March is 2.
	  	monthsPager.setCurrentItem(month);
	}
	
	private void detectRegion(){
		// The region may still be null if the lookup has not finished. equalsIgnoreCase(null) is
		// false, so the loop falls through to page 0.
		String region = MainApplication.region;
		for (int i = 0; i < DataManager.getInstance().getCalendar().getRegions().size(); i++){
			if (DataManager.getInstance().getCalendar().getRegions().get(i).getName().equalsIgnoreCase(region)) {
				regionsPager.setCurrentItem(i);
				return;
			}
		}
		
		regionsPager.setCurrentItem(0);
	}
	
	private long fingerDownTimestamp;
	private float fingerDownX;
	@SuppressLint("NewApi")
	public void configureRegionPager() {
		final Runnable runnable = new Runnable() {
	        @Override
	        public void run() {
	            // Runs after the first pre-draw, when the pager has been measured. Before that its
	            // width would be 0.
	            int screenWidth = regionsPager.getWidth();
	            int itemWidth = (int) (getResources().getDimension(R.dimen.page_width));
	            int margin = screenWidth - itemWidth;
	            int visibleItems;
	            // negative page margin lets neighbouring pages show beside the current one
	            regionsPager.setPageMargin(-margin);
	            monthsPager.setPageMargin(-margin);
	            // the centre page and as many pages as show, wholly or partly, on each side of it
	            visibleItems = (int) Math.ceil( ((double)screenWidth/2.0 - itemWidth/2.0) / itemWidth ) * 2 + 1;
	            Log.d("Items on screen", visibleItems + "!");
	            // right edges of the visible pages, used to map a tap to the page under it
	            final int[] boundaries = new int[visibleItems];
	            // In the same example, (1080 - 3 * 300) / 2 = 90, so the boundaries are 90, 390,
	            // 690, 990 and 1290. Page i spans from boundaries[i-1] to boundaries[i], and the
	            // centre page spans 390 to 690.
	            boundaries[0] = (screenWidth - (visibleItems-2) * itemWidth)/2;
	            for (int i = 1; i < boundaries.length; i++){
	            	boundaries[i] = boundaries[i-1] + itemWidth;
	            }
	            
	            monthsPager.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							fingerDownTimestamp = System.currentTimeMillis();
							fingerDownX = event.getX();
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							float fingerUpX = event.getX();
							if (isClick(System.currentTimeMillis(), fingerUpX)) {
								for (int i = 0; i < boundaries.length; i++){
									if (fingerUpX < boundaries[i]) {
										// visibleItems / 2 is already integer division, so the
										// offset is i minus the centre index. With 5 pages, a tap
										// at x = 200 gives i = 1 and moves back one page, and a
										// tap at 500 gives i = 2 and stays put.
										monthsPager.setCurrentItem(monthsPager.getCurrentItem() - ((int)Math.floor(visibleItems/2) - i));
										return true;
									}
								}
								// A tap past the last boundary is still consumed, and no page
								// changes.
								return true;
							}
						} 
						// Returning false lets the pager handle the event itself, so swipes still
						// scroll. A recognised tap returns true instead.
						return false;
					}
				});
	            
	            regionsPager.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							fingerDownTimestamp = System.currentTimeMillis();
							fingerDownX = event.getX();
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							float fingerUpX = event.getX();
							if (isClick(System.currentTimeMillis(), fingerUpX)) {
								for (int i = 0; i < boundaries.length; i++){
									if (fingerUpX < boundaries[i]) {
										regionsPager.setCurrentItem(regionsPager.getCurrentItem() - ((int)Math.floor(visibleItems/2) - i));
										return true;
									}
								}
								return true;
							}
						} 
						return false;
					}
				});
	            
	            // Selecting a page calls onPageSelected and so updateCalendar, but only if the
	            // selected page actually changes.
	            new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						detectMonth();
						detectRegion();
						
					}
				}, 200);
	            
	        }
	    };

	    ViewTreeObserver vto = regionsPager.getViewTreeObserver();
	    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	        public boolean onPreDraw() {
	            // Removed before running, so the setup happens on the first pre-draw only and not
	            // on every frame.
	            regionsPager.getViewTreeObserver().removeOnPreDrawListener(this);
	            runnable.run();
	            return true;
	        }
	    });
	}
	
	private void updateCalendar(){
		// For example, March with region page 4 gives "javascript:request(2,4);".
		String js = "javascript:request(" + monthsPager.getCurrentItem() + "," + regionsPager.getCurrentItem() +");";
		Log.d("Javascript", js);
		webView.loadUrl(js);
	}
	
  	private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int index) {
			updateCalendar();
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		@Override
		public void onPageScrollStateChanged(int state) {}
	};
  	
  	private boolean isClick(long fingerUpTimestamp, float fingerUpX) {
		// A tap is an up event less than 200 ms and less than 40 px horizontally from the
		// preceding down.
		if (Math.abs(fingerUpTimestamp - fingerDownTimestamp) < 200 && Math.abs(fingerUpX - fingerDownX) < 40) {
			return true;
		} else {
			return false;
		}
	}
  	
  	private void setupNavigationBar() {
		boolean landscape = (DisplayUtils.getInstance(getActivity()).isTablet() && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		// In tablet landscape no left drawable is passed, so the bar has no menu button.
		navigationBar = new NavigationBarFragment(this, landscape ? null : getResources().getDrawable(R.drawable.navbar_menu), null, menuRow.getTitle(), null);
		getActivity().getFragmentManager().beginTransaction().replace (R.id.navigationBar, navigationBar).commit ();
	}
  	
  	@Override
	public void onLeftButtonPressed(View view) {
		((HomeActivity)getActivity()).toggle();
	}
	
	@Override
	public void onRightButtonPressed(View view) {

	}
}
