/*
 * Drives the "me" tab. It is a pull-to-refresh XListView with no rows of its own, showing only a
 * header that holds the user's name row, a grid of personal-service shortcuts and the setting,
 * service and contact rows. Login state is read again on create, on pull-to-refresh, on resume and
 * when the fragment is shown, and each time the name label is set to the real name or to the login
 * prompt. Grid items and rows start other activities; every grid target except the message list
 * needs a login and otherwise goes through LoginUtil's login jump, passing this class's name.
 * onPause saves the list's first visible position in the application object, and onActivityResult
 * reacts to request codes 101 and 102.
 */
package com.caldanor.shanxi.main.user.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.util.DateUtil;
import com.caldanor.shanxi.base.util.LoadingDialogManager;
import com.caldanor.shanxi.base.util.LoginUtil;
import com.caldanor.shanxi.base.util.StatusBarUtil;
import com.caldanor.shanxi.base.view.XListView.XListView;
import com.caldanor.shanxi.main.common.MessageListActivity;
import com.caldanor.shanxi.main.government.adapter.GovAppAdapter;
import com.caldanor.shanxi.main.government.bean.GovAppBean;
import com.caldanor.shanxi.main.government.whactivity.WHhallh5Activity;
import com.caldanor.shanxi.main.user.MyBusinessActivity;
import com.caldanor.shanxi.main.user.MyCollectionActivity;
import com.caldanor.shanxi.main.user.MyComplainActivity;
import com.caldanor.shanxi.main.user.MyConsultActivity;
import com.caldanor.shanxi.main.user.MyEvaluateActivity;
import com.caldanor.shanxi.main.user.SettingActivity;
import com.caldanor.shanxi.main.user.whactivity.UserInfoNewActivity;

import java.util.ArrayList;
import java.util.List;

public class HomePageUserLoginFragment extends Fragment implements View.OnClickListener, XListView.OnXListViewListener {
    private XListView listView;
    private ImageView topbarRight, userIv;
    private GridView gridView;
    private TextView topbarTitle, topbarTmp, userName, topbarLeft;
    private ImageView userIcon;

    private Activity activity;
    /**
     * Last login state this fragment drew; onResume compares it with the application flag so the
     * header is redrawn only when the state has changed.
     */
    private boolean isLoggedIn = false;
    private LinearLayout loginLayout;
    private RelativeLayout serviceLayout, responseLayout, contactLayout, settingLayout;
    private LoadingDialogManager loadingManager = LoadingDialogManager.getInstance();

    private int scrollPosition = 0; //保存"我的"listview滑动的位置
    /**
     * Holds the refresh time read back from the application object when refreshTime is called with
     * false.
     */
    private String refreshTime;

    /**
     * Keeps the host Activity for intents, dialogs and LoginUtil calls; it is null until attach,
     * so every method that uses it must run after onAttach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_page_frgm_me_main, null);
        listView = ((XListView) rootView.findViewById(R.id.can_content_view));
        // The header layout carries all the user controls and is added to the list below, so the
        // list shows nothing but this header.
        View headerView=inflater.inflate(R.layout.home_page_frgm_user_login_new,null);
        // Caching the flag before the views are built means the first onResume redraws only if
        // login changed after creation.
        isLoggedIn = MyApplication.get().getIsLogin();
        // initViews must run before updateLoginState, because updateUserInfo writes to userName
        // and stops the list's refresh.
        initViews(rootView, headerView);
        listView.addHeaderView(headerView);
        // The null adapter is set after addHeaderView, so the header stays the list's only
        // content; pull-load is off and pull-refresh is on, so a pull reaches onRefresh.
        listView.setAdapter(null);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        updateLoginState();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.net.updateUI");
        MyApplication.get().logger.e(MyApplication.get().getRealName()+"____");

        return rootView;
    }

    /**
     * Asks LoginUtil for the current state instead of using the cached field; through
     * updateUserInfo this also ends any pull-to-refresh in progress.
     */
    private void updateLoginState() {
        updateUserInfo(LoginUtil.isLogin(activity));
    }

    @Override
    public void onRefresh() {
        updateLoginState();
    }

    @Override
    public void onLoadMore() {
        MyApplication.get().logger.e("loadmore");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isLogin = MyApplication.get().getIsLogin();
        if (!isLoggedIn == isLogin) {
            updateUserInfo(LoginUtil.isLogin(activity));
            isLoggedIn = isLogin;
        }
        // With false, this shows the stored refresh time instead of stamping a new one.
        refreshTime(false);
        // Counts refresh once per raised application flag; clearing the flag afterwards stops the
        // next resume from repeating it.
        if (MyApplication.get().getUserBottomCountUpdateFlag(false)) {
            refreshCounts();
            MyApplication.get().setUserBottomCountUpdateFlag(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On show, the label follows the cached isLoggedIn rather than LoginUtil, so it reflects
        // the state last recorded by onResume.
        super.onHiddenChanged(hidden);
        userName.setText(MyApplication.get().getRealName());
        if (!hidden) {
            if (isLoggedIn) {
                refreshCounts();
                userName.setText(MyApplication.get().getRealName());

            } else {
                refreshCounts();
                userName.setText("立即登录");
            }
        }
    }

    /**
     * Binds the header and top-bar views. The response row is removed from layout, and the top-bar
     * left view is made invisible so it keeps its space. The action-bar background is pushed down
     * by the status-bar height.
     */
    private void initViews(View rootView, View headerView) {
        gridView = (GridView) headerView.findViewById(R.id.user_page_gv);
        initGridData();

        loginLayout = (LinearLayout) headerView.findViewById(R.id.user_login_ll);
        loginLayout.setOnClickListener(this);

        settingLayout =(RelativeLayout)headerView.findViewById(R.id.user_setting_rl) ;
        settingLayout.setOnClickListener(this);
        serviceLayout = (RelativeLayout) headerView.findViewById(R.id.service_rl);
        serviceLayout.setOnClickListener(this);

        responseLayout = (RelativeLayout) headerView.findViewById(R.id.response_rl);
        responseLayout.setOnClickListener(this);
        responseLayout.setVisibility(View.GONE);

        contactLayout = (RelativeLayout) headerView.findViewById(R.id.contact_rl);
        contactLayout.setOnClickListener(this);

        topbarLeft = (TextView) rootView.findViewById(R.id.tv_user_fragment_topbar_left);
        topbarLeft.setVisibility(View.INVISIBLE);
        topbarTmp = (TextView) rootView.findViewById(R.id.tv_user_fragment_topbar_tmp);
        topbarTmp.setVisibility(View.GONE);
        userIv = (ImageView) headerView.findViewById(R.id.user_iv);
        StatusBarUtil.initMarginTopWithStatusBarHeight(rootView.findViewById(R.id.actionbar_tile_bg), getActivity());

        topbarTitle = (TextView) rootView.findViewById(R.id.tv_user_fragment_topbar_tmp);
        userIcon = (ImageView) headerView.findViewById(R.id.user_iv);
        userName = (TextView) headerView.findViewById(R.id.user_name);
        topbarRight = (ImageView) rootView.findViewById(R.id.tv_user_fragment_topbar_right);
        topbarRight.setVisibility(View.GONE);
    }

    private void initGridData() {
        // Names and icons are paired by index, and their order must match the targets array in
        // openGridItem, because clicks are dispatched by position.
        String[] names = new String[]{"我的办件", "我的收藏", "我的消息", "我的咨询", "我的评价", "我的投诉", "我的举报"};
        int[] icons = new int[]{R.drawable.my_business, R.drawable.my_collection, R.drawable.my_news, R.drawable.my_consult, R.drawable.my_evaluate, R.drawable.my_complain, R.drawable.my_report};
        List<GovAppBean> gridData = new ArrayList<GovAppBean>();
        for (int i = 0; i < names.length; i++) {
            gridData.add(new GovAppBean(names[i], icons[i]));
        }
        GovAppAdapter govAppAdapter = new GovAppAdapter(activity);
        govAppAdapter.setData(gridData);
        gridView.setAdapter(govAppAdapter);
        govAppAdapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGridItem(position);
            }
        });
    }

    /**
     * Maps a clicked position to an activity, e.g. position 2 opens the message list even when
     * logged out, while position 0 first checks login. Position 6 opens MyConsultActivity with the
     * extra "type" set to 2, so it shares that screen with position 3, which sends no type.
     */
    private void openGridItem(int position) {
        Class<?>[] targets = {MyBusinessActivity.class, MyCollectionActivity.class, MessageListActivity.class,
                MyConsultActivity.class, MyEvaluateActivity.class, MyComplainActivity.class, MyConsultActivity.class};
        // 除"我的消息"外都需要登录
        if (targets[position] != MessageListActivity.class && !LoginUtil.isLogin(activity)) {
            LoginUtil.jumptoLoginFromDetail(activity, HomePageUserLoginFragment.class.getName());
            return;
        }
        Intent intent = new Intent(activity, targets[position]);
        if (position == 6) {
            intent.putExtra("type", 2);
        }
        startActivity(intent);
    }

    /**
     * Always ends with stopRefresh, so it also completes a pull-to-refresh started by the user.
     */
    private void updateUserInfo(boolean isLogin) {
        if (isLogin) {
            userName.setText(MyApplication.get().getRealName());
            refreshCounts();
        } else {
            userName.setText("立即登录");
        }
        listView.stopRefresh();
    }

    private void refreshCounts() {
    }

    /**
     * With refreshNow true it stamps the current formatted time on the list and stores it in the
     * application object; with false it shows the stored value. In both cases the list refresh is
     * stopped first.
     */
    private void refreshTime(boolean refreshNow) {
        listView.stopRefresh();
        String currentTime = DateUtil.showProperDatetime(DateUtil.formatAllDateTime());
        if (refreshNow) {
            listView.setRefreshTime(currentTime);
            MyApplication.get().setRefreshTime(currentTime);
        } else {
            refreshTime = MyApplication.get().getRefreshTime();
            listView.setRefreshTime(refreshTime);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pair 102/202 comes back from the user-info screen started in onClick, and re-reading
        // the real name makes an edited name appear on return.
        if (requestCode == 101 && resultCode == 201) {
            refreshCounts();
        }
        if (requestCode == 102 && resultCode == 202) {
            userName.setText(MyApplication.get().getRealName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the first visible row index in the application object so it is still available
        // after this fragment goes away.
        scrollPosition = listView.getFirstVisiblePosition();
        MyApplication.get().setUserScrollviewPostion(scrollPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When logged in, the user-info screen is started for result with code 102 so
            // onActivityResult can refresh the name; otherwise the login jump is used.
            case R.id.user_login_ll:
                if (LoginUtil.isLogin(activity)) {
                    Intent userInfoIntent = new Intent(activity, UserInfoNewActivity.class);
                    startActivityForResult(userInfoIntent, 102);
                } else {
                    LoginUtil.jumptoLoginFromDetail(activity, HomePageUserLoginFragment.class.getName());
                }
                break;
            case R.id.service_rl:
                // Opens the shared H5 activity; the "comefrom" and title extras pick the robot
                // page and its heading.
                Intent robotIntent = new Intent(activity, WHhallh5Activity.class);
                robotIntent.putExtra("comefrom", "IntelligenceActivity");
                robotIntent.putExtra("common_h5_title", "智能机器人");
                startActivity(robotIntent);
                break;
            case R.id.contact_rl:
                // The number is shown for confirmation before any dialing happens.
                callPhone("000-00000");
                break;
            case R.id.user_setting_rl:
                Intent intent=new Intent();
                intent.setClass(getContext(), SettingActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * The positive button sends ACTION_DIAL with a tel: URI, which opens the dialer with the
     * number filled in and does not place the call; the negative button only closes the dialog.
     */
    private void callPhone(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(phone);
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                activity.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
}
