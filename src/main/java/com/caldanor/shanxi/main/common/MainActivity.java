/*
 * Hosts the home and user tabs as two fragments in one container, showing one and hiding the
 * other. The tab to show comes from the EXTRA_TAB class name on the launching intent or on a new
 * intent, or from a tab click. showTab() switches the fragments, while selectTab() marks the
 * matching tab text. Results of requests that the activity itself started are passed on to both
 * fragments.
 */
package com.caldanor.shanxi.main.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.main.government.fragment.HomeDynamicNewPageFragment;
import com.caldanor.shanxi.main.user.fragment.HomePageUserLoginFragment;

/**
 * 主页面：首页和我的两个标签
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * 要显示的标签，值为其 fragment 的类名（LoginUtil.jumpLoginBack 登录后据此回到原标签）
     */
    public static final String EXTRA_TAB = "className";

    private HomeDynamicNewPageFragment homeFragment;
    private HomePageUserLoginFragment userFragment;
    private TextView homeTab, userTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homeTab = (TextView) findViewById(R.id.main_tab_home);
        userTab = (TextView) findViewById(R.id.main_tab_user);
        homeTab.setOnClickListener(this);
        userTab.setOnClickListener(this);

        FragmentManager manager = getSupportFragmentManager();
        // After recreation the fragment manager already holds both fragments under these tags, so
        // they are reused instead of being added a second time.
        homeFragment = (HomeDynamicNewPageFragment) manager.findFragmentByTag("home");
        userFragment = (HomePageUserLoginFragment) manager.findFragmentByTag("user");
        if (homeFragment == null) {
            homeFragment = new HomeDynamicNewPageFragment();
            userFragment = new HomePageUserLoginFragment();
            // Any value other than the user fragment's class name opens the home tab, including a
            // missing extra.
            boolean user = isUserTab(getIntent().getStringExtra(EXTRA_TAB));
            // 提交后在 onStart 中执行：两个标签的视图先创建，再隐藏其中一个
            manager.beginTransaction()
                    .add(R.id.main_content, homeFragment, "home")
                    .add(R.id.main_content, userFragment, "user")
                    .hide(user ? homeFragment : userFragment)
                    .commit();
            selectTab(user);
        } else {
            // On recreation, the tab whose fragment is still visible is marked as selected again.
            selectTab(!userFragment.isHidden());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent() calls see the new extras.
        setIntent(intent);
        showTab(intent.getStringExtra(EXTRA_TAB));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_home:
                showTab(HomeDynamicNewPageFragment.class.getName());
                break;
            case R.id.main_tab_user:
                showTab(HomePageUserLoginFragment.class.getName());
                break;
        }
    }

    /**
     * A null tab gives false, because equals is called on the class name.
     */
    private static boolean isUserTab(String tab) {
        return HomePageUserLoginFragment.class.getName().equals(tab);
    }

    /**
     * 显示类名为 tab 的 fragment 所在的标签，其他值显示首页
     */
    private void showTab(String tab) {
        boolean user = isUserTab(tab);
        Fragment shown = user ? userFragment : homeFragment;
        Fragment hidden = user ? homeFragment : userFragment;
        // Commits only if the fragments are not already in the wanted state. For example, with the
        // user tab shown and home clicked, home is hidden, so the transaction runs. commitNow
        // applies it at once, so isHidden() is already current on the next call.
        if (shown.isHidden() || !hidden.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(hidden).show(shown).commitNow();
        }
        selectTab(user);
    }

    private void selectTab(boolean user) {
        homeTab.setSelected(!user);
        userTab.setSelected(user);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 由本页面发起的请求（如首页城市选择的 1010）交给各个标签；fragment 自己发起的由 super 转交
        if ((requestCode >> 16) == 0) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
            userFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
