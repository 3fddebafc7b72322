/*
 * Supplies HyAppActivity with a page title and address, both taken from extras on the launching
 * intent.
 */
package com.caldanor.shanxi.main.government.whactivity;

import com.caldanor.shanxi.main.life.fragment.HyAppActivity;

/**
 * 资讯详情：有链接（hasurl）时打开 newurl，否则打开 item_id 的资讯页，标题为 infor_title
 */
public class NewsDetailActivity extends HyAppActivity {

    @Override
    protected String getPageTitle() {
        return getIntent().getStringExtra("infor_title");
    }

    @Override
    protected String getPageUrl() {
        // Defaults to false when hasurl is missing, so such an intent falls through to the item_id
        // address; if item_id is also missing, string concatenation appends "null".
        if (getIntent().getBooleanExtra("hasurl", false)) {
            return getIntent().getStringExtra("newurl");
        }
        return "http://www.gov-portal.example/mobile/infoNews/infoDetail?itemCode=" + getIntent().getStringExtra("item_id");
    }
}
