/*
 * Supplies the pages of a ViewPager: each page inflates pager_item and fills its title, text and
 * image from the three arrays at the same index. The page view itself is the key object, so
 * isViewFromObject compares by identity and destroyItem casts the object back to a View to remove
 * it.
 */
package com.selratro.mycafe;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Pages of the how-to-play screens: a title, a text and an image each, matched by index.
 */
public class CustomPagerAdapter extends PagerAdapter {
    Activity activity;
    String[] titles;
    String[] descs;
    int[] images;

    public CustomPagerAdapter(Activity activity, String[] titles, String[] descs, int[] images) {
        this.activity = activity;
        this.titles = titles;
        this.descs = descs;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The count comes from titles alone, so descs and images must be at least as long as
        // titles.
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container by hand below, and that
        // same view is returned as the key.
        View page = activity.getLayoutInflater().inflate(R.layout.pager_item, container, false);

        TextView page_title = (TextView) page.findViewById(R.id.page_title);
        page_title.setTypeface(App.icielBrandonText_Bold);
        page_title.setText(titles[position]);

        TextView page_desc = (TextView) page.findViewById(R.id.page_desc);
        page_desc.setTypeface(App.OpenSans_Regular);
        page_desc.setText(descs[position]);

        ((ImageView) page.findViewById(R.id.page_image)).setImageResource(images[position]);

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
