/*
 * Supplies the pages of a ViewPager that shows the calendar regions, one TextView per region, each
 * showing that region's name in a light font. The page count and the titles are read from the
 * DataManager calendar on every call. Each page view is also the key object that isViewFromObject
 * compares against.
 */
package it.fi.appstyx.saluteossa.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import it.fi.appstyx.saluteossa.R;
import it.fi.appstyx.saluteossa.model.DataManager;
import it.fi.appstyx.saluteossa.utils.DisplayUtils;

public class RegionPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;

    public RegionPagerAdapter(Context context) {
        super();

        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DataManager.getInstance().getCalendar().getRegions().get(position).getName();
    }

    @Override
    public int getCount() {
        return DataManager.getInstance().getCalendar().getRegions().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Adds the page at index 0 of the pager's children. The returned TextView is the key later
     * passed to destroyItem, which removes it.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        TextView tv = (TextView)inflater.inflate(R.layout.pager_item, null);
        ((ViewPager)container).addView(tv, 0);
        tv.setText(DataManager.getInstance().getCalendar().getRegions().get(position).getName());

        DisplayUtils.getInstance(context).setCustomFont("font/Lato-Light.ttf", tv);

        return tv;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }
}
