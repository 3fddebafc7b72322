/*
 * Shows a one-second fade-in splash image, then starts the main screen and closes itself. Before
 * that, onCreate drops a duplicate launcher start and reads an optional deep link from an "icity"
 * URI and an optional Notice extra. When the fade ends, an access-token request is sent and
 * goToMain runs straight away without waiting for it, opening any deep link target above the main
 * screen.
 */
package com.caldanor.shanxi.main.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.bean.AccessTokenBean;
import com.caldanor.shanxi.base.bean.Notice;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.StatusBarUtil;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.common.bean.DeepLinkBean;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SplashActivity extends Activity {

    private ImageView splashImage;                  // 启动页的图片
    private AlphaAnimation fadeAnimation;
    private DeepLinkBean deepLinkBean;
    private Notice notice = new Notice();
    private boolean           fromNotice   = false;
    private boolean           fromDeepLink = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication.get().logger.d("scheme oncreate !");

        // When the app's task already exists and the launcher starts this screen again with MAIN
        // and LAUNCHER, it finishes at once, so the running task comes forward instead of showing
        // the splash again.
        if (!isTaskRoot()) {
            MyApplication.get().logger.d("scheme isTaskRoot !");

            Intent intent = getIntent();
            MyApplication.get().logger.d("scheme intent =  "+intent);
            if (intent != null) {
                String action = intent.getAction();
                MyApplication.get().logger.d("scheme intent action=  "+action);
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        else {
            MyApplication.get().logger.d("scheme  !this.isTaskRoot ");
        }

        MyApplication.get().logger.d("scheme begin");

        Intent intent = getIntent();
        MyApplication.get().logger.d("scheme intent =  "+intent);
        if (intent != null) {
            MyApplication.get().logger.d("scheme intent scheme=  "+intent.getScheme());
            // The deep link payload is JSON in the "data" query parameter. fromDeepLink is set
            // only when that parameter is non-empty, and deepLinkBean may still be null if parsing
            // fails, which goToMain checks.
            if ("icity".equals(intent.getScheme())) {
            String dataString = intent.getData().getQueryParameter("data");
                MyApplication.get().logger.d("scheme dataString = " + dataString);
                if (!StringUtils.isEmpty(dataString)) {
                    deepLinkBean = JsonUtil.getObject(dataString, DeepLinkBean.class);
                    fromDeepLink = true;
                    MyApplication.get().logger.d("scheme deepLinkBean = " + deepLinkBean);
                }
            }
        }

        setContentView(R.layout.splash);

        splashImage = (ImageView) findViewById(R.id.splashImg);

        fadeAnimation = new AlphaAnimation(0.1f, 1.0f);//创建一个alpha动画，从0.1透明度渐变到完全显示
        fadeAnimation.setDuration(1000);//动画时长1秒
        splashImage.setAnimation(fadeAnimation);

        Intent noticeIntent = getIntent();
        // A Notice passed as an extra, keyed by the class's simple name, marks the launch as
        // coming from a notice.
        if(noticeIntent != null && noticeIntent.hasExtra(Notice.class.getSimpleName())) {
            fromNotice = true;
            notice = (Notice)noticeIntent.getExtras().get(Notice.class.getSimpleName());
        }

        // 启动欢迎图移除的监听
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 去首页
                requestAccessToken();
                // The token request is asynchronous, so goToMain runs before it answers, and its
                // callbacks may fire after this activity has finished.
                goToMain();
            }
        });

    }

    private void requestAccessToken() {
        String deviceToken = StatusBarUtil.getDEVICE_ID(MyApplication.get());
        String appVersion = MyApplication.get().getVersion();
        // Sends the device id, manufacturer and model, OS release and app version; write, connect
        // and read each time out after 3000 ms.
        OkHttpUtils.post()
                .url("http://portal.example/c/api.inlcity/makeAccessToken")
                .addParams("deviceToken", deviceToken)
                .addParams("os","android")
                .addParams("pushToken","android")
                .addParams("model",  android.os.Build.MANUFACTURER+" "+android.os.Build.MODEL)
                .addParams("osVersion",  android.os.Build.VERSION.RELEASE)
                .addParams("appVersion",  appVersion).build()
                .writeTimeOut(3 * 1000)
                .connTimeOut(3 * 1000)
                .readTimeOut(3 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MyApplication.get().logger.e("makeAccessToken"+e.toString());
                        ToastUtil.showShortToast(SplashActivity.this, "创建token失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        AccessTokenBean accessTokenBean = JsonUtil.getObject(response, AccessTokenBean.class);
                        // A body that does not parse shows a toast; state 1 stores the token in
                        // MyApplication, and state 0 or any other state leaves the stored token
                        // unchanged.
                        if (accessTokenBean == null) {
                            ToastUtil.showShortToast(SplashActivity.this, "获取token失败!");
                        } else if (accessTokenBean.getState() != 0) {
                            if (accessTokenBean.getState() == 1) {
                                MyApplication.get().setAccessToken(accessTokenBean.getData().getAccess_token());
                            }
                        }
                    }

                });
    }

    /**
     * 友盟页面统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The same string names the page in onPageStart and onPageEnd, so the two calls pair up.
        MobclickAgent.onPageStart(getString(R.string.title_loading));
        MobclickAgent.onResume(this);
    }

    /**
     * 友盟页面统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.title_loading));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 欢迎图一关闭，就去主界面
     */
    private void goToMain(){
        // MainActivity is started first so the deep link target, started next by clickEvent, lands
        // above it; finish then drops the splash from the back stack.
        startActivity(new Intent(SplashActivity.this,MainActivity.class));
        // 链接指向的页面打开在主界面之上
        if (fromDeepLink && deepLinkBean != null) {
            MyApplication.get().clickEvent(deepLinkBean, SplashActivity.this);
        }
        finish();
    }
}
