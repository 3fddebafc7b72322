/*
 * Lists the cities and counties the user can pick from and returns the choice to the caller.
 * Loading takes two requests: the server time is fetched first and combined with the stored access
 * token by TokenUtil, then the site list is requested with that token and its region tree is
 * flattened into cityItems for the adapter. The search button scrolls to the first name containing
 * the typed text, and a row tap stores the chosen code and name in MyApplication. Every exit (back
 * key, back button or pick) sets result code 100 and finishes.
 */
package com.caldanor.shanxi.main.common;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.LoadingDialogManager;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.main.common.adapter.CityAdapter;
import com.caldanor.shanxi.main.common.bean.NewCityBean;
import com.caldanor.shanxi.main.government.bean.CityBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class WHCityListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private ImageView                      backButton, searchIcon;
    private EditText                       cityEdit;
    private ListView                       cityListView;
    private Button                         searchBtn;
    /**
     * Null until the site list arrives, which the search handler checks. Its order matches the
     * rows shown, so list positions index straight into it.
     */
    private List<NewCityBean>              cityItems;
    private CityAdapter                    cityAdapter;
    private LoadingDialogManager           progressHelper  = LoadingDialogManager.getInstance();
    /**
     * Index scrolled to by the last search; it is 0 when nothing matched.
     */
    private int                            matchPosition = 0;
    private SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whcity_list);
        initStatusBar();
        initViews();
        loadCityList();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.city_list_back);
        searchIcon = (ImageView) findViewById(R.id.city_list_search);
        cityEdit = (EditText) findViewById(R.id.city_list_edt);
        cityListView = (ListView) findViewById(R.id.city_list_lv);
        searchBtn = (Button) findViewById(R.id.city_list_search_btn);

        // The adapter starts with no data and is filled later by setCityList.
        cityAdapter = new CityAdapter(this, null);
        cityListView.setAdapter(cityAdapter);

        backButton.setOnClickListener(this);
        cityListView.setOnItemClickListener(this);
        searchBtn.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initStatusBar() {
        // From KitKat on, the status bar is made translucent and a white tint is drawn behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.color.white));
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    private void loadCityList() {
        MyApplication.get().logger.d("getCityList");
        // The time request runs first because its response is an input to the token; if it fails,
        // only a log is written and the list stays empty.
        OkHttpUtils.get()
                .url("http://portal.example/c/api.inlcity/getDateTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MyApplication.get().logger.e("getcitytime"+"onError: " + e.toString());
                    }
                    @Override
                    public void onResponse(String response) {
                        MyApplication.get().logger.i(response);
                        cityItems = new ArrayList<NewCityBean>();
                        HashMap<String,String> params = new HashMap<String,String>();
                        String token = null;
                        try {
                            // If encryption throws, token stays null and is still put into the
                            // params as access_token.
                            token = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        params.put("validation","1");
                        params.put("access_token", token);

                        // The dialog opens before the second request, and both of its callbacks
                        // close it.
                        progressHelper.showProgressDialog(context, "", getString(R.string.progressing));
                        //genRequest
                        try {
                            new IcityRequest(true, context, "http://portal.example/c/api.inlcity/getWebSite", params) {
                                @Override
                                public void onIcityError(Call call, Exception e) {
                                    progressHelper.closeProgressDialog();
                                    MyApplication.get().logger.e("getcity"+"onError: " + e.toString());
                                }

                                @Override
                                public void onIcityResponse(int state, String data) {
                                    progressHelper.closeProgressDialog();
                                    switch (state){
                                        // Only state 90502 is handled; other states close the
                                        // dialog and leave the list unchanged.
                                        case 90502:
                                            MyApplication.get().logger.i(data);
                                            CityBean cityBean = JsonUtil.getObject(data, CityBean.class);
                                            ArrayList<String> list = new ArrayList<String>();
                                            ArrayList<CityBean.DataBean> dataBeans = new ArrayList<CityBean.DataBean>();
                                            // Stores the whole region list in MyApplication twice,
                                            // then flattens only its first entry depth first: the
                                            // entry, then each child followed by that child's own
                                            // children. For example, a root with two children,
                                            // where the first has three counties, gives root,
                                            // child1, its three counties, then child2: six rows.
                                            if (cityBean.getData() != null) {
                                                if (cityBean.getData().size() > 0) {
                                                    MyApplication.get().setOpenCityList((ArrayList<CityBean.DataBean>) cityBean.getData());
                                                    MyApplication.get().setOpenCityListCode((ArrayList<CityBean.DataBean>) cityBean.getData());
                                                    dataBeans = (ArrayList<CityBean.DataBean>) cityBean.getData();
                                                    list.add("open");
                                                    NewCityBean item = new NewCityBean();
                                                    item.setCityName(cityBean.getData().get(0).getTitle());
                                                    item.setCitycode(cityBean.getData().get(0).getWebRegion());
                                                    item.setWebrank(cityBean.getData().get(0).getWebRank());
                                                    cityItems.add(item);
                                                    for (int i =0;i<cityBean.getData().get(0).getChilds().size();i++){
                                                        NewCityBean city = new NewCityBean();
                                                        city.setCityName(cityBean.getData().get(0).getChilds().get(i).getTitle());
                                                        city.setCitycode(cityBean.getData().get(0).getChilds().get(i).getWebRegion());
                                                        city.setWebrank(cityBean.getData().get(0).getChilds().get(i).getWebRank());
                                                        cityItems.add(city);
                                                        if (cityBean.getData().get(0).getChilds().get(i).getChilds().size()!=0) {
                                                            for (int j = 0; j < cityBean.getData().get(0).getChilds().get(i).getChilds().size(); j++) {
                                                                NewCityBean county = new NewCityBean();
                                                                county.setCityName(cityBean.getData().get(0).getChilds().get(i).getChilds().get(j).getTitle());
                                                                county.setCitycode(cityBean.getData().get(0).getChilds().get(i).getChilds().get(j).getWebRegion());
                                                                county.setWebrank(cityBean.getData().get(0).getChilds().get(i).getChilds().get(j).getWebRank());
                                                                cityItems.add(county);
                                                            }
                                                        }
                                                    }
                                                    MyApplication.get().logger.e(cityItems.size());
                                                    // Hands the flat list to the adapter, so row
                                                    // positions match cityItems positions.
                                                    cityAdapter.setCityList(cityItems);
                                                }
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // The back key returns 100 and consumes the event; other keys go to default handling.
            case KeyEvent.KEYCODE_BACK: {
                setResult(100);
                finish();
                result = true;
                break;
            }

            default: {
                result = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.city_list_back:
                setResult(100);
                finish();
                break;
            case R.id.city_list_search_btn:
                // 城市列表尚未加载时不做搜索
                if (cityItems == null) {
                    break;
                }
                // matchPosition resets to 0, so a search with no match scrolls to the top. An
                // empty box matches the first row, since every name contains the empty string.
                matchPosition = 0;
                for (int i = 0;i<cityItems.size();i++){
                    // A case-sensitive substring check; the loop stops at the first hit.
                    if (cityItems.get(i).getCityName().contains(cityEdit.getText().toString())){
                        matchPosition = i;
                        MyApplication.get().logger.e("whhhhhhhh");
                        break;
                    }
                }
                cityListView.smoothScrollToPosition(matchPosition,3);
                // The second call brings the matched row to the top edge, at offset 0, over 400
                // ms.
                cityListView.smoothScrollToPositionFromTop(matchPosition, 0, 400);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the code of the tapped row, and the last part of its name after splitting on "·".
        // For example, "A·B" is saved as "B"; a name without "·" is saved whole.
        MyApplication.get().setChoiceCityCode(cityItems.get(position).getCitycode());
        MyApplication.get().logger.e(cityItems.get(position).getCitycode());
        String header = cityItems.get(position).getCityName();
        String[] split = header.split("·");
        MyApplication.get().setChoiceCityName(split[split.length-1]);
        setResult(100);
        finish();
    }
}
