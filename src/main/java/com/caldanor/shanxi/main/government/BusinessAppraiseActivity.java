/*
 * Web page activity whose title comes from the common_h5_title extra and whose address is the
 * evaluation list for the stored user.
 */
package com.caldanor.shanxi.main.government;

import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.life.fragment.HyAppActivity;

/**
 * 办事评价网页（comefrom 为 Evaluation），标题为 common_h5_title
 */
public class BusinessAppraiseActivity extends HyAppActivity {

    @Override
    protected String getPageTitle() {
        return getIntent().getStringExtra("common_h5_title");
    }

    @Override
    protected String getPageUrl() {
        // Only the Evaluation source gets an address; any other comefrom, including none, returns
        // null.
        if ("Evaluation".equals(getIntent().getStringExtra("comefrom"))) {
            return "http://www.service-hall.example/mobile/evaluate/evaluateList?userId=" + MyApplication.get().getStoredUserId();
        }
        return null;
    }
}
