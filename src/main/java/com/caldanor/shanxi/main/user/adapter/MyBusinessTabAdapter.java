/*
 * Backs a tabbed pager with the fragments and titles given at construction. The constructor copies
 * both lists into the adapter's own lists, so later changes to the caller's lists do not reach it.
 */
package com.caldanor.shanxi.main.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 我的行政审批tab适配器
 */
public class MyBusinessTabAdapter extends FragmentPagerAdapter
{
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private ArrayList<String> titles = new ArrayList<String>();

    public MyBusinessTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles)
    {
        super(fm);
        this.fragments.clear();
        this.titles.clear();

        this.fragments.addAll(fragments);
        this.titles.addAll(titles);
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        // The page count follows titles, so fragments must hold at least as many entries, or
        // getItem throws for the later pages.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles.get(position);
    }
}
