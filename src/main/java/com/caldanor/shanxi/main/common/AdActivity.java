/*
 * Splash ad screen that reads an AdBean from the launching intent and loads the image of its first
 * result with Picasso. On a successful load it shows the skip button and starts a 4-second
 * countdown that opens MainActivity when it ends; a failed load goes straight to MainActivity.
 * Tapping the image, unless the ad type is "none", cancels the countdown, opens MainActivity, and
 * then passes an IcityBean built from the ad to MyApplication.clickEvent. The skip button and the
 * image tap both clear autoJump, so the timer's onFinish cannot launch MainActivity a second time.
 */
package com.caldanor.shanxi.main.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.view.NoDoubleClickListener;
import com.caldanor.shanxi.main.common.bean.AdBean;
import com.caldanor.shanxi.main.common.bean.IcityBean;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

/**
 * 广告图页面
 */
public class AdActivity extends Activity {
    /**
     * Path part of the ad image, taken from the first result and appended to a fixed host prefix
     * when the image is loaded.
     */
    public String imageUrl = "";
    private ImageView splashImage;
    private Button skipButton;
    /**
     * Stays true until the user leaves through the image or the skip button, and is checked in the
     * countdown's onFinish.
     */
    private boolean autoJump = true;
    private AdBean adBean = new AdBean();
    /**
     * Created only in Picasso's onSuccess, so it is still null if the image has not loaded, which
     * is why onDestroy and the image tap test it.
     */
    private AdCountDownTimer countDownTimer;//倒数时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        // initialize must run first, because initData uses splashImage and skipButton.
        initialize();
        initData();
    }

    private void initialize() {
        splashImage = (ImageView) findViewById(R.id.splashImg);
        skipButton = (Button) findViewById(R.id.bt_time);
        // Alpha is on a 0–255 scale, so 70 leaves the button background about 27% opaque.
        skipButton.getBackground().setAlpha(70);
    }

    private void initData() {
        // The intent must carry a serialized AdBean under "adbean" with at least one result; only
        // result index 0 is used anywhere below.
        adBean = (AdBean) getIntent().getSerializableExtra("adbean");
        // For type "none" no click handler is set, so the ad is only displayed and the countdown
        // decides when to leave.
        if (!"none".equals(adBean.getResult().get(0).getType())) {
            splashImage.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    autoJump = false;
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    // MainActivity is started before clickEvent runs, so whatever clickEvent
                    // starts comes after it.
                    Intent intent = new Intent(AdActivity.this, MainActivity.class);
                    startActivity(intent);

                    AdBean.AdBeanResult adResult = adBean.getResult().get(0);
                    String type = adResult.getType();
                    // Id, type, code and share fields come from the result's value object; the
                    // branches below add a name and goto URL per type.
                    IcityBean bean = new IcityBean();
                    bean.setId(adResult.getValue().getId());
                    bean.setType(type);
                    bean.setComefrom("ad");
                    bean.setCode(adResult.getValue().getCode());
                    bean.setIsShare(adResult.getValue().getIsShare());
                    bean.setShareUrl(adResult.getValue().getShareUrl());
                    // Any type other than news, app or web still opens MainActivity and finishes,
                    // but clickEvent is not called.
                    if ("news".equals(type)) {
                        bean.setName(adResult.getValue().getTitle());
                        bean.setGotoUrl(adResult.getValue().getGotoUrl());
                        MyApplication.get().clickEvent(bean, AdActivity.this);
                    } else if ("app".equals(type)) {
                        bean.setName("" + adResult.getValue().getName());
                        bean.setGotoUrl(adResult.getValue().getGotoUrl());
                        MyApplication.get().clickEvent(bean, AdActivity.this);
                    } else if ("web".equals(type)) {
                        // For "web" the id, share settings, name and goto URL are read from the
                        // result itself, overriding the values taken from its value object above.
                        bean.setIsShare(adResult.getIsShare());
                        bean.setShareUrl(adResult.getShareUrl());
                        bean.setId(adResult.getId());
                        bean.setName(adResult.getRelTitle());
                        bean.setGotoUrl(adResult.getGotoUrl());
                        MyApplication.get().clickEvent(bean, AdActivity.this);
                    }
                    AdActivity.this.finish();

                }
            });
        }
        // Both the placeholder and the error drawable are the startup image. The Picasso callback
        // decides the flow: success starts the countdown, and error leaves at once.
        imageUrl = adBean.getResult().get(0).getImgUrl();

        /** 加载图片,同时完成回调，即页面4秒倒数 */
        Picasso.with(this).load("http://www.portal.example" + imageUrl).placeholder(R.drawable.startimg).
                error(R.drawable.startimg).into(splashImage, new Callback() {
            @Override
            public void onSuccess() {
                skipButton.setVisibility(View.VISIBLE);
                // 4000 ms in total, with onTick about every 1000 ms to update the skip button
                // text.
                countDownTimer = new AdCountDownTimer(4000, 1000);
                countDownTimer.start();
            }

            @Override
            public void onError() {
                // A failed load never creates the timer and goes directly to MainActivity.
                jumpToMain();
            }
        });

        skipButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing autoJump and cancelling the timer keep onFinish from opening
                // MainActivity again after this jump.
                autoJump = false;
                countDownTimer.cancel();
                jumpToMain();
            }
        });


    }

    //跳转main
    private void jumpToMain() {
        // Shared exit for image error, skip and countdown end. Finishing removes the ad screen, so
        // back from MainActivity does not return here.
        Intent intent = new Intent(AdActivity.this, MainActivity.class);
        startActivity(intent);
        AdActivity.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end and session resume and pause are reported to Umeng analytics in
        // matching pairs under the ad title.
        MobclickAgent.onPageStart(getString(R.string.title_ad));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.title_ad));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from touching the views or starting
        // MainActivity after this activity is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * 倒数计时
     */
    class AdCountDownTimer extends CountDownTimer {


        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public AdCountDownTimer(long millisInFuture, long countDownInterval) {
            // Callbacks run on the thread that created the timer, here the main thread inside
            // Picasso's onSuccess, so they may update the button directly.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Opens MainActivity only when no user action has already left the screen.
            if (autoJump)
                jumpToMain();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 2999 ms left shows 2. The number fills the
            // ad_time format string, which is then parsed as HTML.
            skipButton.setText(Html.fromHtml(getString(R.string.ad_time, (millisUntilFinished) / 1000)));
        }
    }


}
