/*
 * Provides one text page per region of DataManager's calendar, titled with the region's name.
 * Count and titles are read from DataManager on every call, so they follow its current contents.
 */
package it.fi.appstyx.riniteapp.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import it.fi.appstyx.riniteapp.R;
import it.fi.appstyx.riniteapp.model.DataManager;
import it.fi.appstyx.riniteapp.utils.DisplayUtils;

public class RegionPagerAdapter extends PagerAdapter {

	private Context context;
	private LayoutInflater inflater;

	public RegionPagerAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return DataManager.getInstance().getCalendar()
				.getRegions().get(position).getName();
	}

	@Override
	public int getCount() {
		return DataManager.getInstance().getCalendar().getRegions().size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself serves as the key that instantiateItem returns.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {

		// The layout's root must be a TextView. It is inflated without a parent and added at index
		// 0 of the pager.
		TextView titleView = (TextView) inflater.inflate(R.layout.pager_item, null);
		((ViewPager) container).addView(titleView, 0);

		titleView.setText(DataManager.getInstance()
				.getCalendar().getRegions().get(position).getName());
		DisplayUtils.getInstance(context)
				.setCustomFont("font/Lato-Light.ttf", titleView);

		return titleView;

	}

	/**
	 * Removes the view that instantiateItem added and returned.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}
