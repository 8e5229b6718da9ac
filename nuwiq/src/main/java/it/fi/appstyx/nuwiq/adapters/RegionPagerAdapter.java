/*
 * Pages through the calendar regions held by DataManager. Each page is a TextView showing a region
 * name. The count and titles are read again from DataManager on every call. Pages are added to the
 * ViewPager when created and removed when destroyed. The view itself is returned as the page key,
 * which is why isViewFromObject compares the view with that object.
 */
package it.fi.appstyx.nuwiq.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import it.fi.appstyx.nuwiq.R;
import it.fi.appstyx.nuwiq.model.DataManager;
import it.fi.appstyx.nuwiq.utils.DisplayUtils;

public class RegionPagerAdapter extends PagerAdapter {

	private Context context;
	private LayoutInflater inflater;

	public RegionPagerAdapter(Context context) {

		this.context = context;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public CharSequence getPageTitle(int position) {

		return DataManager.getInstance().getCalendar().getRegions().get(position).getName();
	}

	@Override
	public int getCount() {

		// Reading the size live means a changed region list is picked up once the pager is
		// notified.
		return DataManager.getInstance().getCalendar().getRegions().size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view.equals(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {

		// Inflating with a null parent gives an unattached view, which is then added at index 0 of
		// the pager.
		TextView view = (TextView) inflater.inflate(R.layout.pager_item, null);

		((ViewPager) container).addView(view, 0);

		// The page shows the same name that getPageTitle returns for this position.
		view.setText(DataManager.getInstance().getCalendar().getRegions().get(position).getName());
        DisplayUtils.getInstance(context).setCustomFont("font/Lato-Light.ttf", view);

		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}
