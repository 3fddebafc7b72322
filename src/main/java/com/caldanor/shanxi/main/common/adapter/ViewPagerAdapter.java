/*
 * Pages a fixed list of prebuilt views in a ViewPager, using each view itself as the page key, so
 * isViewFromObject is a reference check. A page is added to the pager when instantiated and
 * removed by position when destroyed, and finishUpdate does nothing.
 */
package com.caldanor.shanxi.main.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager的页面适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        try {
            // A page is added only when it has no parent, so a view that is still attached is not
            // added twice. Any exception is printed, and the view is returned anyway.
            if (pages.get(position).getParent() == null) {
                ((ViewPager) container).addView(pages.get(position), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pages.get(position);
    }

    /**
     * 得到页面的个数
     */
    @Override
    public int getCount() {
        if (pages != null) {
            return pages.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
