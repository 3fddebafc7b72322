/*
 * Chooses one of two service pages from the comefrom extra. It fills in the region code from
 * MyApplication, and for the agency page the access token as well.
 */
package com.caldanor.shanxi.main.government.whactivity;

import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.life.fragment.HyAppActivity;

/**
 * 公共服务、在线投诉等网页，按 comefrom 选择地址，标题为 common_h5_title
 */
public class WHh5Activity extends HyAppActivity {

    @Override
    protected String getPageTitle() {
        return getIntent().getStringExtra("common_h5_title");
    }

    @Override
    protected String getPageUrl() {
        String comeFrom = getIntent().getStringExtra("comefrom");
        // Compared against literal strings, so callers must pass exactly these values; any other
        // value, or none, returns null, which HyAppActivity passes to loadUrl as it is.
        if ("QueneActivity".equals(comeFrom)) {
            // 公共服务
            return "http://www.service-hall.example/mobile/queue/queueList?regionCode=" + MyApplication.get().getCityCode();
        } else if ("AgencyActivity".equals(comeFrom)) {
            return "http://www.service-hall.example/mobile/agency/agencyList?access_token=" + MyApplication.get().getAccessToken() + "&regionCode=" + MyApplication.get().getCityCode();
        }
        return null;
    }
}
