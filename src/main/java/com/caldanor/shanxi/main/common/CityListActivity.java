/*
 * City picker with two linked lists: tapping a left entry either fills the right list with its
 * child areas or, when it has none, selects the default city. Loading takes two requests. The
 * first fetches a server time string, which is combined with the access token by TokenUtil into an
 * encrypted token. The second, an IcityRequest carrying that token, fetches the tree of opened
 * cities. The whole data list is stored in MyApplication, the first root's children feed the left
 * list, and selections write the chosen code and name into MyApplication before returning result
 * code 100.
 */
package com.caldanor.shanxi.main.common;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.LoadingDialogManager;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.main.common.adapter.CityListLeftAdapter;
import com.caldanor.shanxi.main.common.adapter.CityListRightAdapter;
import com.caldanor.shanxi.main.common.bean.NewCityBean;
import com.caldanor.shanxi.main.government.bean.CityBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 城市列表页面
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener, CityListLeftAdapter.OnCityLeftClickListener, CityListRightAdapter.OnCityRightClickListener {
    private ImageView backButton;
    private RecyclerView leftRecycler, rightRecycler;
    private CityListLeftAdapter leftAdapter;
    private CityListRightAdapter rightAdapter;
    private TextView titleView;
    private SystemBarTintManager tintManager;
    /**
     * Flattened first root in depth-first order, two levels down. For example, root R with child A
     * (grandchildren a1 and a2) and child B gives [R, A, a1, a2, B]. It is replaced on every time
     * response.
     */
    private List<NewCityBean> cityList;

    /**
     * Shared singleton, so the dialog shown here is the same one other screens use.
     */
    private LoadingDialogManager dialogHelper = LoadingDialogManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        initStatusBar();
        // The adapters must exist before loadCityList, because its response callback fills
        // leftAdapter; both lists start with null data.
        initRecyclerViews();
        loadCityList();
    }

    /**
     * @方法名 initRecyclerViews()
     * @描述 初始化控件
     */
    private void initRecyclerViews() {
        leftRecycler = (RecyclerView) findViewById(R.id.city_left_recycler);
        LinearLayoutManager leftManager = new LinearLayoutManager(CityListActivity.this, LinearLayoutManager.VERTICAL, false);
        leftRecycler.setLayoutManager(leftManager);
        leftAdapter = new CityListLeftAdapter(this, null);
        leftRecycler.setAdapter(leftAdapter);
        leftAdapter.setItemLeftListener(this);

        rightRecycler = (RecyclerView) findViewById(R.id.city_right_recycler);
        LinearLayoutManager rightManager = new LinearLayoutManager(CityListActivity.this, LinearLayoutManager.VERTICAL, false);
        rightRecycler.setLayoutManager(rightManager);
        rightAdapter = new CityListRightAdapter(this, null);
        rightRecycler.setAdapter(rightAdapter);
        rightAdapter.setOnCityRightClickListener(this);

        titleView = (TextView) findViewById(R.id.title_new);

        backButton = (ImageView) findViewById(R.id.back_iv);
        backButton.setOnClickListener(this);
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initStatusBar() {
        // Translucent status needs API 19 (KitKat). Below that the status bar is left as it is and
        // tintManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarTintManager(this);
            // Tints the now-translucent status bar area white.
            tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.color.white));
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    /**
     * @方法名 loadCityList()
     * @描述 加载城市列表
     */
    private void loadCityList() {
        MyApplication.get().logger.d("getCityList");
        final String cityTimeUrl = "http://www.portal.example/c/api.inlcity/getDateTime";
        // First request: its response body is the time value used for the token. On error only a
        // log line is written, and no city list is requested.
        OkHttpUtils.get().url(cityTimeUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MyApplication.get().logger.e("getcitytimeonError: " + e.toString());
            }

            @Override
            public void onResponse(String response) {
                MyApplication.get().logger.i(response);
                cityList = new ArrayList<NewCityBean>();
                HashMap<String, String> params = new HashMap<String, String>();
                String token = null;
                // If encryption throws, token stays null and is still put into the access_token
                // parameter.
                try {
                    token = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyApplication.get().logger.d("getWebSite");
                params.put("validation", "1");
                params.put("access_token", token);
                // The progress dialog is closed in both callbacks of the second request.
                dialogHelper.showProgressDialog(context, "", getString(R.string.progressing));
                try {
                    new IcityRequest(true, context, "http://www.portal.example/c/api.inlcity/getWebSite"
                            , params) {
                        @Override
                        public void onIcityError(Call call, Exception e) {
                            dialogHelper.closeProgressDialog();
                            MyApplication.get().logger.e("getcityonError: " + e.toString());
                        }

                        @Override
                        public void onIcityResponse(int status, String json) {
                            dialogHelper.closeProgressDialog();
                            // Only status 90502 is parsed; any other status just closes the
                            // dialog.
                            switch (status) {
                                case 90502:
                                    MyApplication.get().logger.i(json);
                                    CityBean bean = JsonUtil.getObject(json, CityBean.class);
                                    List<String> mCode = new ArrayList<>(); //国标区域代码
                                    List<NewCityBean> mCurrentcity = new ArrayList<NewCityBean>();
                                    // When data is null or empty, nothing changes. Otherwise only
                                    // the root at index 0 is flattened and shown.
                                    if (bean.getData() != null && bean.getData().size() > 0) {
                                        // The full data list, not just the first root, is stored
                                        // in MyApplication for other screens.
                                        MyApplication.get().setOpenCityList((ArrayList<CityBean.DataBean>) bean.getData());//开通的城市的列表
                                        MyApplication.get().setOpenCityListCode((ArrayList<CityBean.DataBean>) bean.getData());//开通的城市的列表的区域code
                                        ArrayList<CityBean.DataBean> cityBeanList = (ArrayList<CityBean.DataBean>) bean.getData();
                                        mCode.add("open");
                                        // The root itself becomes the first entry of cityList.
                                        NewCityBean currentCity = new NewCityBean();
                                        currentCity.setCityName(bean.getData().get(0).getTitle());
                                        currentCity.setCitycode(bean.getData().get(0).getWebRegion());
                                        currentCity.setWebrank(bean.getData().get(0).getWebRank());
                                        cityList.add(currentCity);

                                        // Each child is added and then followed directly by its
                                        // own children, which keeps cityList in depth-first order.
                                        for (int j = 0; j < bean.getData().get(0).getChilds().size(); j++) {
                                            NewCityBean city = new NewCityBean();
                                            city.setCityName(bean.getData().get(0).getChilds().get(j).getTitle());
                                            city.setCitycode(bean.getData().get(0).getChilds().get(j).getWebRegion());
                                            city.setWebrank(bean.getData().get(0).getChilds().get(j).getWebRank());
                                            cityList.add(city);
                                            if (bean.getData().get(0).getChilds().get(j).getChilds().size() != 0) {
                                                for (int k = 0; k < bean.getData().get(0).getChilds().get(j).getChilds().size(); k++) {
                                                    NewCityBean sonCity = new NewCityBean();
                                                    sonCity.setCityName(bean.getData().get(0).getChilds().get(j).getChilds().get(k).getTitle());
                                                    sonCity.setCitycode(bean.getData().get(0).getChilds().get(j).getChilds().get(k).getWebRegion());
                                                    sonCity.setWebrank(bean.getData().get(0).getChilds().get(j).getChilds().get(k).getWebRank());
                                                    cityList.add(sonCity);
                                                }
                                            }
                                        }
                                        MyApplication.get().logger.e(cityList.size());
                                        // The left list shows the root's children, the second
                                        // level, not the root itself.
                                        leftAdapter.setCityLeftData(bean.getData().get(0).getChilds());
                                    }
                                    break;
                            }
                        }

                    };
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public void onCityLeftClick(List<CityBean.DataBean.ChildsBeanX.ChildsBean> childs, int oldPosition, String title, String webRegion) {
        // Non-null children refresh the right list, together with the tapped entry's title and
        // region code. For null children the default city code and name from resources are stored
        // instead of the tapped entry, and the screen closes.
        if (childs != null) {
            rightAdapter.setCityRightData(childs, title, webRegion);
        } else {
            MyApplication.get().setChoiceCityCode(context.getString(R.string.default_citycode));
            MyApplication.get().setBannerRegionId(context.getString(R.string.default_citycode));
            MyApplication.get().setChoiceCityName(context.getString(R.string.default_city));
            // Result code 100 is set on every path that closes the screen from this activity's own
            // handlers.
            setResult(100);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header back icon is registered with this listener.
        switch (v.getId()) {
            case R.id.back_iv:
                setResult(100);
                finish();
                break;
        }
    }

    @Override
    public void onCityRightClick(String title, String webRegion) {
        // The same region code is used both for the chosen city and for the banner region.
        MyApplication.get().setChoiceCityCode(webRegion);
        MyApplication.get().setBannerRegionId(webRegion);
        MyApplication.get().setChoiceCityName(title);
        setResult(100);
        finish();
    }
}
