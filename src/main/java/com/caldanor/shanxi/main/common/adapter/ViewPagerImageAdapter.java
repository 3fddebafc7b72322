/*
 * Shows a list of image views in a ViewPager and uses each view as its own page key. Pages are
 * added on instantiation and removed by position on destroy.
 */
package com.caldanor.shanxi.main.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 图片轮播器适配器ViewPager
 */
public class ViewPagerImageAdapter extends PagerAdapter {
    private List<View> images;

    public ViewPagerImageAdapter(List<View> images) {
        this.images = images;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(images.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // getCount equals the list size, so requested positions stay below it and the modulo
        // leaves them unchanged. With 4 images, position 3 gives 3 % 4 = 3. Unlike
        // ViewPagerAdapter, the view is added without checking for a parent.
        View v = images.get(position % images.size());
        ((ViewPager) container).addView(v);
        return images.get(position % images.size());
    }

    /**
     * 返回图片的个数
     */
    @Override
    public int getCount() {
        if (images != null) {
            return images.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
