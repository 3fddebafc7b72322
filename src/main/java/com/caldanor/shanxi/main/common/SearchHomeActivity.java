/*
 * Drives a keyword search screen: typing, the keyboard search key or the confirm button all feed
 * doSearch. doSearch checks the text and, only when the screen was opened with type "home", posts
 * the keyword and shows grouped results in an expandable list. Accepted terms are stored per
 * source type through DBHelper, and that stored history is shown whenever the box is empty;
 * tapping an entry fills the box and searches it once. The historySelected flag links the history
 * tap to the text watcher, and sourceType, read once in onCreate, decides which history is read
 * and whether a network search runs at all.
 */
package com.caldanor.shanxi.main.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.LoadingDialogManager;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.common.adapter.SearchHistoryAdapter;
import com.caldanor.shanxi.main.common.bean.SearchHelpBean;
import com.caldanor.shanxi.main.common.bean.SearchResult;
import com.caldanor.shanxi.main.common.converter.SearchResultConverter;
import com.caldanor.shanxi.main.common.db.DBHelper;
import com.caldanor.shanxi.main.common.db.LocalHistory;
import com.caldanor.shanxi.main.news.bean.HomeMsgNewsOfDayBean;
import com.caldanor.shanxi.main.news.bean.HotSearchKeyBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SearchHomeActivity extends BaseActivity {

    private LinearLayout backLayout;
    private TextView searchRightButton;
    private EditText searchEdit;
    private LinearLayout searchHintLayout;

    // for Msg Search
    private ExpandableListView searchResultList;

    private TextView historyTitle;
    private LinearLayout historyLayout;
    private ListView historyList;

    private DBHelper dbHelper;
    private SearchHistoryAdapter historyAdapter;
    private ArrayList<HotSearchKeyBean> hotSearchKeys = new ArrayList<>();
    private ArrayList<HomeMsgNewsOfDayBean.ItemsEntity> newsItems = new ArrayList<>();
    private List<SearchResult> searchResults = new ArrayList<>();
    private ArrayList<LocalHistory> localHistories = new ArrayList<>();

    private LoadingDialogManager  progressHelper  = LoadingDialogManager.getInstance();

    private ArrayList<SearchHelpBean> searchHelpItems = new ArrayList<>();

    /**
     * Value of the "type" extra; it keys the saved history and only "home" makes doSearch go to
     * the network.
     */
    private String sourceType;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each percent sign becomes "%25" before the text reaches doSearch, so "50%" is
            // searched as "50%25". Typed text only triggers a search when a history tap set
            // historySelected, so ordinary typing never hits the network.
            String key = s.toString().replaceAll("\\%", "\\%25");
            if (key.length() >= 1) {
                if (historySelected) {
                    doSearch(key);
                    historySelected = false;
                }
            } else {
                // Clearing the box reloads the saved history and hides the result list so the
                // history panel takes its place.
                showLocalHistory();
                historyLayout.setVisibility(View.VISIBLE);
                searchResultList.setVisibility(View.GONE);
            }
		}

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_home);

        dbHelper = DBHelper.getInstance(this);

        sourceType = getIntent().getStringExtra("type");

        // initViews and initHistory must run before showLocalHistory and bindListeners, since both
        // use the views and the adapter these set up.
        initViews();
        initHistory();

        // When opened from the home screen, the hint is cleared and the saved history is shown at
        // once, without waiting for a tap on the box.
        if ("home".equals(sourceType)) {
            TextView mainSearch = (TextView) findViewById(R.id.main_search);
            mainSearch.setHint("");
            showLocalHistory();
        }
        bindListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initViews() {
        searchRightButton = (TextView) findViewById(R.id.comment_search_right);//确定
        searchEdit = (EditText) findViewById(R.id.main_search);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.requestFocus();
        TextView textView = (TextView) findViewById(R.id.main_search_tv);
        textView.setVisibility(View.GONE);

        backLayout = (LinearLayout) findViewById(R.id.ll_comment_back);

        searchResultList = (ExpandableListView) findViewById(R.id.home_msg_search_frag_lv);
        searchResultList.setGroupIndicator(null);
        searchResultList.setVisibility(View.GONE);
        searchResultList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Converts the tapped group again with the same converter showSearchResults used,
                // so childPosition indexes the same rows that were displayed; the chosen item's
                // id, type and link go to NewsActivity.
                newsItems = SearchResultConverter.SearchResult2HomeMsgNewsOfDayBean(searchResults.get(groupPosition));
                HomeMsgNewsOfDayBean.ItemsEntity item = newsItems.get(childPosition);
                Intent intent = new Intent(SearchHomeActivity.this, NewsActivity.class);
                intent.putExtra("id", item.getId() + "");
                intent.putExtra("type", item.getType());
                intent.putExtra("url", item.getGotoUrl());
                startActivity(intent);
                return true;
            }
        });
    }

    private void initHistory() {
        historyTitle = (TextView) findViewById(R.id.home_msg_history_tv);
        historyLayout = (LinearLayout) findViewById(R.id.home_msg_history_ll);
        historyList = (ListView) findViewById(R.id.home_msg_history_lv);
        historyAdapter = new SearchHistoryAdapter(this);
        historyList.setAdapter(historyAdapter);

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalHistory history = (LocalHistory) historyAdapter.getItem(position);
                String key = history.getName();
                // The flag must be set before setText, because setText calls the text watcher
                // straight away and the watcher only searches while the flag is true, then clears
                // it.
                historySelected = true;
                searchEdit.setText(history.getName());
                searchEdit.setSelection(key.length());
            }
        });

        // The panel starts hidden; showLocalHistory later sets its visibility from whether any
        // history exists.
        historyLayout.setVisibility(View.GONE);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHomeActivity.this.finish();
                // The keyboard is hidden with the tapped view's window token after finish has been
                // requested.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an empty box brings the saved history back, for example after a search
                // has hidden it.
                if (searchEdit.getText().toString().length() == 0) {
                    if ("home".equals(sourceType) && searchHintLayout != null && searchHintLayout.getVisibility() == View.VISIBLE) {
                        searchHintLayout.setVisibility(View.GONE);
                    }
                    showLocalHistory();
                }
            }
        });

        searchRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button and the keyboard search both trim, search and then record;
                // recordSearch uses the same length bounds, so only searchable terms are saved.
                String input = searchEdit.getText().toString().trim();
                doSearch(input);
                recordSearch(sourceType, input);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean actionFlag = false;
                // Only the IME search action is consumed; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    actionFlag = true;
                    String input = searchEdit.getText().toString().trim();
                    doSearch(input);
                    recordSearch(sourceType, input);
                }
                return actionFlag;
            }
        });
    }

    /**
     * Set by a history tap, then read and cleared by the text watcher, so it stays true for at
     * most one text change.
     */
    private boolean historySelected = false;

    private void doSearch(String input) {

        // The history panel is hidden on every path, including rejected input.
        historyLayout.setVisibility(View.GONE);
        // Blank input and input of 50 or more characters each show an error toast and hide the
        // results; a 49-character keyword passes, a 50-character one does not.
        if (input.trim().length() == 0) {
            searchResultList.setVisibility(View.GONE);
            ToastUtil.showShortToast(SearchHomeActivity.this, getString(R.string.search_error3));
        } else if (input.length() >= 50) {
            searchResultList.setVisibility(View.GONE);
            ToastUtil.showShortToast(SearchHomeActivity.this, getString(R.string.search_error1));
        } else {
            searchResultList.setVisibility(View.VISIBLE);
            // For any other source type the list is made visible but nothing is loaded into it.
            if ("home".equals(sourceType)) {
                loadHomeSearch(input);
            }
        }

        // The keyboard is hidden on every path, whether the input was accepted or not.
        hideInputMethod();
    }

    private void loadHomeSearch(String input) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", input);
        // The dialog is shown before the request and closed in both callbacks, so every outcome
        // dismisses it.
        progressHelper.showProgressDialog(context, "", getString(R.string.progressing));
        new IcityRequest(true, context, "http://www.sxzwfw.gov.cn/news/search", params) {
            @Override
            public void onIcityResponse(int code, String json) {
                progressHelper.closeProgressDialog();
                // Only code 90502 leads to parsing; any other code just closes the dialog and
                // leaves the previous results on screen.
                if (code == 90502) {
                    SearchResult[] results = null;
                    try {
                        // Reads the "data" array of the response body into SearchResult objects;
                        // if parsing fails, the error is logged, results stays null and the screen
                        // keeps what it showed.
                        results = JsonUtil.getObject(new JSONObject(json).getJSONArray("data").toString(), SearchResult[].class);
                    } catch (Exception e) {
                        MyApplication.get().logger.e(e);
                    }
                    if (results != null) {
                        // Replaces the list that both showSearchResults and the child-click
                        // handler read.
                        searchResults = Arrays.asList(results);
                        showSearchResults();
                    }
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                progressHelper.closeProgressDialog();
                MyApplication.get().logger.e(e);
            }
        };
    }

    /**
     * 搜索结果按分组显示在可展开列表中，全部展开
     */
    private void showSearchResults() {
        // Builds one "name" map per group and one list of "title" maps per group, bound to text1
        // of the platform's simple list layouts. For example, two results with 3 and 1 items give
        // 2 headers and 4 rows.
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        for (SearchResult result : searchResults) {
            Map<String, String> group = new HashMap<>();
            group.put("name", result.getName());
            groups.add(group);
            List<Map<String, String>> rows = new ArrayList<>();
            for (HomeMsgNewsOfDayBean.ItemsEntity item : SearchResultConverter.SearchResult2HomeMsgNewsOfDayBean(result)) {
                Map<String, String> row = new HashMap<>();
                row.put("title", item.getTitle());
                rows.add(row);
            }
            children.add(rows);
        }
        searchResultList.setAdapter(new SimpleExpandableListAdapter(this,
                groups, android.R.layout.simple_expandable_list_item_1, new String[]{"name"}, new int[]{android.R.id.text1},
                children, android.R.layout.simple_list_item_1, new String[]{"title"}, new int[]{android.R.id.text1}));
        // All groups are expanded after the adapter is set, so every row is visible without
        // tapping a header.
        for (int i = 0; i < groups.size(); i++) {
            searchResultList.expandGroup(i);
        }
    }

    /**
     * 有效的搜索词存入本地搜索记录
     */
    private void recordSearch(String sourceType, String input) {
        // Accepts 1 to 49 characters, the same range doSearch searches, so an empty or over-long
        // input is never stored.
        if (input.length() > 0 && input.length() < 50) {
            dbHelper.saveHistory(sourceType, input);
        }
    }

    /**
     * 显示本地搜索记录，点击一条即填入搜索框
     */
    private void showLocalHistory() {
        // Reads only the histories for the current sourceType; an empty list hides the panel.
        localHistories = dbHelper.getHistories(sourceType);
        historyAdapter.setData(localHistories);
        historyLayout.setVisibility(localHistories.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
