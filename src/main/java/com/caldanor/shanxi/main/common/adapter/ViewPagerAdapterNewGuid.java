/*
 * Pages the views of a guide screen and uses each view as its own page key. When the last page is
 * instantiated, it finds two images in the pager and wires both of them to send message 0 to the
 * supplied Handler. If the flag is anything other than "0", the go-home image is hidden. Pager
 * state is not saved or restored.
 */
package com.caldanor.shanxi.main.common.adapter;

import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.caldanor.shanxi.R;

import java.util.List;

/**
 * 引导页使用的viewpager的适配器
 */
public class ViewPagerAdapterNewGuid extends PagerAdapter {
    private List<View> pages;
    /**
     * flag is compared with "0" on the last page, so it must be non-null.
     */
    private String flag;
    private Handler handler;

    public ViewPagerAdapterNewGuid(Handler handler, List<View> pages, String flag) {
        this.pages = pages;
        this.flag = flag;
        this.handler = handler;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {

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
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        // Only the last page wires the images. findViewById searches the whole pager container,
        // which at this point includes the page just added.
        if (position == pages.size() - 1) {
            ImageView imageViewGoHome = (ImageView) container.findViewById(R.id.iv_start_weibo);
            ImageView imageViewGuid = (ImageView) container.findViewById(R.id.iv);
            if (!flag.equals("0")) {
                imageViewGoHome.setVisibility(View.GONE);
            }
            // Both images send the same empty message 0, so the handler runs the same code for
            // either tap, while the hidden image can no longer be tapped.
            imageViewGoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(0);
                }
            });
            imageViewGuid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(0);
                }
            });
        }
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Returning null keeps no pager state across restores, which matches the empty
        // restoreState.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public void startUpdate(View container) {

    }
}
