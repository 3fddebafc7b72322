/*
 * Two-tab screen. It builds two fragments and two titles in matching order and hands both lists to
 * MyBusinessTabAdapter, which is set on the ViewPager. The lists are parallel, so each title must
 * sit at the same index as its fragment.
 */
package com.caldanor.shanxi.main.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.main.user.adapter.MyBusinessTabAdapter;
import com.caldanor.shanxi.main.user.fragment.WHBusinessAll;
import com.caldanor.shanxi.main.user.fragment.WHBusinessDealing;

import java.util.ArrayList;

/**
 * 我的办件：全部、办理中两个页签
 */
public class MyBusinessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_business);
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.title_my_business);
        findViewById(R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Order matters: index 0 is WHBusinessAll and index 1 is WHBusinessDealing, paired with
        // the titles added below in the same order.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new WHBusinessAll());
        fragments.add(new WHBusinessDealing());
        ArrayList<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.business_tab_all));
        titles.add(getString(R.string.business_tab_dealing));
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_business);
        viewPager.setAdapter(new MyBusinessTabAdapter(getSupportFragmentManager(), fragments, titles));
    }
}
