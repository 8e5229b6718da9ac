/*
 * Each page is a TextView that is inflated and added when the pager asks for it. The view is its
 * own key and is removed in destroyItem. Titles are Italian month names with the first letter
 * upper-cased.
 */
package it.fi.appstyx.nuwiq.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import it.fi.appstyx.nuwiq.R;
import it.fi.appstyx.nuwiq.utils.DisplayUtils;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * One page per month, January at page 0, so a page is a java.util.Calendar MONTH value.
 */
public class MonthsPagerAdapter extends PagerAdapter {

	/**
	 * getMonths can return a thirteenth entry, so getCount returns 12 instead of the array length.
	 */
	private static final String[] MONTHS = DateFormatSymbols.getInstance(Locale.ITALIAN).getMonths();

	private Context context;
	private LayoutInflater inflater;

	public MonthsPagerAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String month = MONTHS[position];
		// For example, "gennaio" becomes "Gennaio".
		return month.substring(0, 1).toUpperCase(Locale.ITALIAN) + month.substring(1);
	}

	@Override
	public int getCount() {
		return 12;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		TextView titleView = (TextView) inflater.inflate(R.layout.pager_item, null);
		((ViewPager) container).addView(titleView, 0);

		titleView.setText(getPageTitle(position));
		// Pages are not reused, so the font is set on each new page.
		DisplayUtils.getInstance(context)
				.setCustomFont("font/Lato-Light.ttf", titleView);

		return titleView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}
