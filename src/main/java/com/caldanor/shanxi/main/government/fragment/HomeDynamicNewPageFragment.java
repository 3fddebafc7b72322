/*
 * Builds the home screen: a pull-to-refresh XListView whose only row is a header holding an
 * endlessly looping image banner, a marquee of notice titles, a horizontal service list and entry
 * tiles, while a floating title bar changes colour as that header scrolls. Every fetch is two
 * chained GovRequests: the first returns a server time, TokenUtil.encryptToken combines it with
 * the stored access token, and the second posts a JSON body for a page of content. City names and
 * codes live in MyApplication and are shared with the city picker, the drop-down city list and
 * onResume. onAttach must set hostActivity first, and the request callbacks use views assigned in
 * initViews. The banner's data, adapter and self-reposting Handler share bannerBean.
 */
package com.caldanor.shanxi.main.government.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.GovRequest;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.bean.NoticeCountList;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.DateUtil;
import com.caldanor.shanxi.base.util.LoadingDialogManager;
import com.caldanor.shanxi.base.util.LoginUtil;
import com.caldanor.shanxi.base.util.StatusBarUtil;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.base.view.NoDoubleClickListener;
import com.caldanor.shanxi.base.view.XListView.XListView;
import com.caldanor.shanxi.main.common.CaptureActivity;
import com.caldanor.shanxi.main.common.CityListActivity;
import com.caldanor.shanxi.main.common.MessageListActivity;
import com.caldanor.shanxi.main.common.SearchHomeActivity;
import com.caldanor.shanxi.main.government.BusinessAppraiseActivity;
import com.caldanor.shanxi.main.government.NewConsultActivity;
import com.caldanor.shanxi.main.government.NewSearchActivity;
import com.caldanor.shanxi.main.government.UPMarqueeView;
import com.caldanor.shanxi.main.government.adapter.CityExpandAdapter;
import com.caldanor.shanxi.main.government.adapter.listener.OnCityClickListener;
import com.caldanor.shanxi.main.government.bean.CityBean;
import com.caldanor.shanxi.main.government.bean.HomeBannerBean;
import com.caldanor.shanxi.main.government.bean.WHInfoBean;
import com.caldanor.shanxi.main.government.whactivity.MoreNewsActivity;
import com.caldanor.shanxi.main.government.whactivity.NewsDetailActivity;
import com.caldanor.shanxi.main.government.whactivity.WHh5Activity;
import com.caldanor.shanxi.main.government.whactivity.WHhallh5Activity;
import com.caldanor.shanxi.main.user.fragment.HomePageUserLoginFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 首页fragment
 */
public class HomeDynamicNewPageFragment extends Fragment implements XListView.OnXListViewListener {

	/**
	 * Name on the top bar's left text; replaced by the drop-down list's city click, its group
	 * click, onHiddenChanged and the expand tap in bindTopbarListeners.
	 */
	private String cityName = ""; // top 左侧城市名称
	/**
	 * Set true in onResume and false in onPause and onDestroy.
	 */
	private boolean resumed = false;
	private int selectedCityIndex = 0;
	/**
	 * Stored in onAttach and used as the Context for intents, progress dialogs, toasts and
	 * inflation, including inside network callbacks.
	 */
	private Activity hostActivity;
	/**
	 * Has no adapter, so it serves only as the pull-to-refresh shell and scroll source for the
	 * header view.
	 */
	private XListView listView;

	private UPMarqueeView marqueeView;
	/**
	 * The "userInfo" preferences, read once in onCreateView for the stored town id.
	 */
	private SharedPreferences prefs;
	private ImageView msgIcon;
	/**
	 * Starts as the stored town id (default "140000") and is then replaced in initViews by
	 * MyApplication's city code.
	 */
	private String cityCode;
	private RecyclerView serviceList;

	private LinearLayout informLayout;//资讯栏目

	View headView;
	private ViewPager bannerPager;// 头部自动轮播组件
	/**
	 * Last parsed notice response; reset to null before each parse, so a parse failure leaves it
	 * null and the marquee untouched.
	 */
	private NoticeCountList noticeBean;
	/**
	 * Replaced with a fresh list each time the time request in getNewsDataFromNet succeeds, then
	 * refilled from noticeBean before updateMarquee reads it.
	 */
	private List<NoticeCountList.DataBean> notices;

	/**
	 * Parallel to serviceTitles and serviceDescriptions by adapter position; it holds two entries,
	 * so the two string arrays must not be longer.
	 */
	private int[] serviceIcons;
	private String[] serviceTitles, serviceDescriptions;

	/**
	 * One shared loading dialog; requestBanner and getNewsDataFromNet each open it and each close
	 * it on every exit path.
	 */
	private LoadingDialogManager dialogUtil = LoadingDialogManager.getInstance();

	/**
	 * Its tag is 0 while the city list is hidden (arrow down) and 1 while it is shown (arrow up);
	 * bindTopbarListeners reads it to decide what a tap does.
	 */
	public TextView cityNameText;// 城市名称
	/**
	 * Shows MyApplication's chosen city name; a tap opens CityListActivity.
	 */
	public TextView cityChoiceText;// 城市名称
	private ExpandableListView cityListView;
	private CityExpandAdapter cityAdapter;
	/**
	 * Written by loadBanner and read by BannerAdapter, the auto-scroll Handler and the page
	 * listener.
	 */
	private HomeBannerBean bannerBean;// 头部广告bean

	private RelativeLayout statusBarLayout;
	private RelativeLayout titleLayout;

	private ImageView zxingIcon;
	private TextView searchText;

	private RelativeLayout searchLayout;
	/**
	 * titleHeight, topMargin and titleScrollHeight are pixel offsets that set the scroll
	 * thresholds in onScroll.
	 */
	private int titleHeight;
	private String refreshTime;
	private int topMargin;
	private int titleScrollHeight;
	private WHInfoBean infoBean;
	private List<WHInfoBean.DataBean> infoList;
	/**
	 * Index into the banner list, not the pager position: the pager position modulo the banner
	 * count.
	 */
	private int bannerPosition = 0;
	/**
	 * Cleared for ten seconds after each accepted pull-to-refresh and set back by a Timer thread.
	 */
	private boolean canRefresh = true;
	private int drawablePadding;
	private ImageView searchNewsIcon;
 FrameLayout newsDayLayout;


	/**
	 * Runs before onCreateView, so hostActivity is set before any view or request code uses it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.hostActivity = activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,

							 @Nullable final ViewGroup container,

							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_page_frgm_home_new, null);
		newsDayLayout=(FrameLayout) view.findViewById(R.id.ll_msg_news_of_day);
		listView = (XListView) view.findViewById(R.id.can_content_view);
		headView = inflater.inflate(R.layout.home_page_new_headview, null);

		// getDimension returns float pixels; the cast truncates them to int for the compound
		// drawable padding.
		drawablePadding = (int) getResources().getDimension(R.dimen.title_drawable_padding_home);
		titleHeight = getResources().getDimensionPixelOffset(R.dimen.title_height);
		topMargin = getResources().getDimensionPixelOffset(R.dimen.topMargin);
		titleScrollHeight = getResources().getDimensionPixelOffset(R.dimen.title_scroll_height);
		MyApplication.get().logger.d("#####  ##### titleHeight=" + titleHeight);
		prefs = hostActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Overwritten by initViews a few lines below with MyApplication's city code.
		cityCode = prefs.getString("townId", "140000");

		// Both requests start before initViews, yet their responses call marqueeView and
		// bannerPager, so they rely on responses being delivered after this method returns.
		getNewsDataFromNet();// 获取通知公告
		requestBanner();// 获取广告轮播图
		// Must run before initViews creates HomeListAdapter, whose item count and bindings read
		// these arrays.
		initResources();// 初始化资源
		initViews(view,headView);//初始化view

		//设置下拉刷新，不加载更多
		listView.addHeaderView(headView);
		// With a null adapter the header view is the list's only content, so pulling down just
		// re-fetches the header's data.
		listView.setAdapter(null);
		listView.setPullLoadEnable(false);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		//监听listview的滚动状态
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// top is the header's offset from the list top and goes negative as the user
				// scrolls up. With T = titleHeight + titleScrollHeight, the bar is opaque blue
				// below -T; between -T and -(topMargin + titleScrollHeight) alpha grows as -top /
				// T * 255; near rest the gradient drawables return; above topMargin, reached by
				// pulling down, the bar is hidden.
				if (headView != null) {
					int top = headView.getTop();//头部view的布局距离屏幕顶部的距离
					if(top < -(titleHeight + titleScrollHeight)){
						titleLayout.setVisibility(View.VISIBLE);
						titleLayout.setBackgroundColor(Color.argb(255, 26, 131, 212));
						searchLayout.setBackgroundResource(R.drawable.rounded_editview_new_4yellow);
						statusBarLayout.setBackgroundColor(Color.argb(255, 26, 131, 212));
					}
					else if (top < -(titleHeight + titleScrollHeight)) {
						//渐变的alpha值是255表示完全不透明，0表示完全透明
						float alpha = (float) (titleHeight + titleScrollHeight) / -top * 255.0F;
						titleLayout.setVisibility(View.VISIBLE);
						titleLayout.setBackgroundColor(Color.argb((int) alpha, 26, 131, 212));
						searchLayout.setBackgroundResource(R.drawable.rounded_editview_new_4yellow);
						statusBarLayout.setBackgroundColor(Color.argb((int) alpha, 26, 131, 212));
					} else if (top >= -(titleHeight + titleScrollHeight) && top < (-topMargin - titleScrollHeight)) {
						// Example: T = 100 px and top = -50 gives 50 / 100 * 255 = 127.5, cast to
						// 127, a half-transparent blue.
						float alpha = (float) -top / (titleHeight + titleScrollHeight) * 255.0F;
						titleLayout.setVisibility(View.VISIBLE);
						titleLayout.setBackgroundColor(Color.argb((int) alpha, 26, 131, 212));
						searchLayout.setBackgroundResource(R.drawable.rounded_editview_new_4yellow);
						statusBarLayout.setBackgroundColor(Color.argb((int) alpha, 26, 131, 212));
					} else if(top >= (-topMargin - titleScrollHeight) && top <= topMargin){
						titleLayout.setVisibility(View.VISIBLE);
						titleLayout.setBackgroundResource(R.drawable.top_bg_home);

						searchLayout.setBackgroundResource(R.drawable.rounded_editview_new);
						statusBarLayout.setBackgroundResource(R.drawable.top_bg_status);
					}
					 else if (top > topMargin) {
					 	//顶部过渡完成
						titleLayout.setVisibility(View.GONE);
						// Only the status bar is cleared here, because the title bar is already
						// hidden.
						statusBarLayout.setBackgroundResource(R.color.transparent);
					}
				}
			}
		});
		IntentFilter ift = new IntentFilter();
		ift.addAction("action.msg.updateUI");
		ift.addAction("action.net.updateUI");

		return view;
	}

	/**
	 * 初始化资源
	 */
	private void initResources() {
		//列表标题
		serviceTitles = getResources().getStringArray(R.array.home_page_new_list_title);
		//列表图标
		serviceIcons = new int[] {R.drawable.capacity_answers, R.drawable.work_evaluate};
		//列表描述
		serviceDescriptions = getResources().getStringArray(R.array.home_page_new_list_describe);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// false shows the saved refresh time instead of stamping a new one.
		updateRefreshTime(false);
		// Also rebinds the top-bar listeners and resets the list-toggle tag to 0.
		setTopbarCityName(MyApplication.get().getCityName());
		cityChoiceText.setText(MyApplication.get().getChoiceCityName());
	}


	/**
	 * 视图显示或隐藏时设置城市名称
	 * @param hidden 是否隐藏
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			String choiceCityName = MyApplication.get().getChoiceCityName();
			// Adopts the city chosen elsewhere while this fragment was hidden.
			if (!cityName.equals(choiceCityName)) {
				cityName = choiceCityName;
			}
			if ( !StringUtils.isEmpty(cityName)) {
				cityNameText.setText(cityName);
			}
			// Uses city_down_arrow, not the city_down_arrow_4home drawable set by
			// setTopbarCityName and the toggle.
			Drawable drawable = getResources().getDrawable(R.drawable.city_down_arrow);
			cityNameText.setCompoundDrawablePadding(drawablePadding);
			cityNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		} else if (hidden) {
			cityNameText.setTag(0);
			if ( !StringUtils.isEmpty(cityName)) {
				cityNameText.setText(cityName);
			}
			Drawable drawable = getResources().getDrawable(R.drawable.city_down_arrow);
			cityNameText.setCompoundDrawablePadding(drawablePadding);
			cityNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		}
	}

	/**
	 * Looks up the title-bar and header views, sets the drop-down city list and its listeners, and
	 * wires the service list and entry tiles to clickListener.
	 */
	private void initViews(View view,View headerView) {
		cityCode=MyApplication.get().getCityCode();//获取城市代码
		MyApplication.get().logger.e(cityCode);

		bannerPager = (ViewPager) headerView.findViewById(R.id.top_view_pager);
		titleLayout = (RelativeLayout) view.findViewById(R.id.common_title_rl);
		statusBarLayout = (RelativeLayout) view.findViewById(R.id.actionbar_tile_bg);
		StatusBarUtil.initMarginTopWithStatusBarHeight(statusBarLayout, getActivity());
		searchLayout = (RelativeLayout) view.findViewById(R.id.main_search_rl);
		searchText = (TextView) view.findViewById(R.id.main_search_tv);
		// Starting styles match the onScroll branch for a header at rest.
		titleLayout.setBackgroundResource(R.drawable.top_bg_home);
		statusBarLayout.setBackgroundResource(R.drawable.top_bg_status);
		searchLayout.setBackgroundResource(R.drawable.rounded_editview_new);
		cityNameText = (TextView) view.findViewById(R.id.tv_fragment_topbar_left);
		cityListView = (ExpandableListView) view.findViewById(R.id.home_page_gov_city_list);
		marqueeView = (UPMarqueeView) headerView.findViewById(R.id.gov_scrolltop);
		msgIcon = (ImageView) view.findViewById(R.id.iv_fragment_topbar_msg);
		zxingIcon = (ImageView) view.findViewById(R.id.iv_fragment_topbar_zxing);
		zxingIcon.setVisibility(View.GONE);
		
		// Read before setTopbarCityName at the end of this method displays it.
		cityName = MyApplication.get().getCityName();
		cityChoiceText = (TextView) view.findViewById(R.id.tv_fragment_topbar_left1);
		// Fixed starting text; onResume replaces it with MyApplication's chosen city name.
		cityChoiceText.setText("山西省");
		cityChoiceText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//----------------------城市切换-------------------------------------------
				Intent intent = new Intent(hostActivity, CityListActivity.class);
				// Started through the activity with request code 1010, so the result reaches the
				// host activity; onActivityResult here sees it only if the activity passes it on.
				hostActivity.startActivityForResult(intent, 1010);
				//-----------------------城市切换------------------------------------------
			}
		});
		searchNewsIcon=(ImageView) view.findViewById(R.id.search_news);

		searchNewsIcon.setVisibility( View.VISIBLE);
		searchNewsIcon.setOnClickListener(clickListener);

		//---------------------------------------------------------
		//城市下拉列表初始化
		cityListView = (ExpandableListView) view.findViewById(R.id.home_page_gov_city_list);
		// Picking a child city shows its title, stores it as the chosen name, collapses the list
		// with tag 0, and re-fetches notices.
		cityAdapter = new CityExpandAdapter(hostActivity, new OnCityClickListener() {
			@Override
			public void onCityClick(CityBean.DataBean.ChildsBeanX city) {
				String title = city.getTitle();
				cityNameText.setText(title);
				cityName = title;
				cityListView.setVisibility(View.GONE);
				cityNameText.setTag(0);
				MyApplication.get().setChoiceCityName(title);
				Drawable drawable = getResources().getDrawable(R.drawable.city_down_arrow_4home);
				cityNameText.setCompoundDrawablePadding(drawablePadding);
				cityNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				getNewsDataFromNet();

			}
		});
		cityListView.setAdapter(cityAdapter);
		cityListView.setGroupIndicator(null);
		// Tapping the single group header resets the choice to the province-level name and to code
		// "140000" for both the chosen city and the banner region.
		cityListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
				String title = "山西省";
				cityNameText.setText(title);
				cityName = title;
				cityListView.setVisibility(View.GONE);
				cityNameText.setTag(0);
				MyApplication.get().setChoiceCityName(title);
				MyApplication.get().setChoiceCityCode("140000");
				MyApplication.get().setBannerRegionId("140000");
				Drawable drawable = getResources().getDrawable(R.drawable.city_down_arrow);
				cityNameText.setCompoundDrawablePadding(drawablePadding);
				cityNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				// Returning true consumes the click, so the group never collapses and its children
				// stay expanded.
				return true;
			}
		});
		// Binds the top-bar listeners, which dereference cityAdapter, cityListView, searchLayout,
		// msgIcon and zxingIcon, so it must follow their assignment above.
		setTopbarCityName(cityName);
		//---------------------------------------------------------

		informLayout = (LinearLayout) headerView.findViewById(R.id.home_page_new_inform_ll);
		informLayout.setOnClickListener(clickListener);
		serviceList = (RecyclerView) headerView.findViewById(R.id.home_page_new_rcl);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		// Horizontal layout: the service entries scroll sideways inside the header.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		serviceList.setLayoutManager(layoutManager
		);

		serviceList.setAdapter(new HomeListAdapter());

		//办事指南
		TextView guideItem = (TextView) headerView.findViewById(R.id.home_page_new_tv1);
		//咨询
		TextView consultItem = (TextView) headerView.findViewById(R.id.home_page_new_tv2);
		//公共服务
		TextView publicServiceItem = (TextView) headerView.findViewById(R.id.home_page_new_tv3);
		//进度查询
		TextView progressItem = (TextView) headerView.findViewById(R.id.home_page_new_tv4);
		//出境入境
		TextView exitEntryItem = (TextView) headerView.findViewById(R.id.home_page_new_tv5);
		//户籍办理
		TextView householdItem = (TextView) headerView.findViewById(R.id.home_page_new_tv6);
		//证件办理
		TextView certificateItem = (TextView) headerView.findViewById(R.id.home_page_new_tv7);
		// 更多
		TextView moreItem = (TextView) headerView.findViewById(R.id.home_page_new_tv8);

		// All tiles share clickListener, which dispatches on the view id.
		guideItem.setOnClickListener(clickListener);
		consultItem.setOnClickListener(clickListener);
		publicServiceItem.setOnClickListener(clickListener);
		progressItem.setOnClickListener(clickListener);
		exitEntryItem.setOnClickListener(clickListener);
		householdItem.setOnClickListener(clickListener);
		certificateItem.setOnClickListener(clickListener);
		moreItem.setOnClickListener(clickListener);


	}


	/**
	 * Maps a HomeListAdapter position to a screen: 0 opens the robot page without a login check, 1
	 * and 2 need a logged-in user and otherwise send the user to login naming
	 * HomePageUserLoginFragment; other positions do nothing.
	 */
	private void handleServiceClick(int position) {

		switch (position) {
			//智能机器人
			case 0:
				Intent intelligence= new Intent(hostActivity, WHhallh5Activity.class);
				intelligence.putExtra("comefrom", "IntelligenceActivity");

				intelligence.putExtra("common_h5_title", "智能机器人");
				startActivity(intelligence);
				break;
			case 1:
				if (LoginUtil.isLogin(hostActivity)) {
					Intent appraiseIntent = new Intent(hostActivity, BusinessAppraiseActivity.class);
					appraiseIntent.putExtra("comefrom", "Evaluation");

					appraiseIntent.putExtra("common_h5_title", "办事评价");
					startActivity(appraiseIntent);
				} else {
					LoginUtil.jumptoLoginFromDetail(hostActivity, HomePageUserLoginFragment.class.getName());
				}
				break;
			case 2:
				if (LoginUtil.isLogin(hostActivity)) {
					startActivity(new Intent(hostActivity, NewConsultActivity.class));
				} else {
					LoginUtil.jumptoLoginFromDetail(hostActivity, HomePageUserLoginFragment.class.getName());
				}

				break;
			default:
				break;
		}

	}


	/**
	 * 从网络上获取通知公告数据
	 */
	public void getNewsDataFromNet() {
		// Chained fetch of up to five notices (page 1) for the marquee; every path closes the
		// dialog and ends the refresh header, and only a failed time request shows a toast.
		dialogUtil.showProgressDialog(hostActivity, "", getString(R.string.progressing));

		new GovRequest("http://www.gov-portal.example/c/api.inlcity/getDateTime", "time"){

			@Override
			public void onGovSuccess(String time) {
				//请求参数
				Map<String, String> params = new HashMap<>();
				// If encryption throws, the token stays empty and the request is still sent.
				String token = "";
				try {
					token = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), time);
				} catch (Exception e) {
					e.printStackTrace();
				}

				params.put("validation", "1");
				params.put("access_token", token);
				params.put("cname", "通知公告");
				params.put("limit", "5");
				params.put("page", "1");
				params.put("type", "");

				//----------------------------------------------------------------------
				//请求参数转换成jsonobject对象传输
				JSONObject jsonObject = new JSONObject(params);
				notices = new ArrayList<>();
				// 日志中不输出令牌
				Map<String, String> logParams = new HashMap<>(params);
				logParams.remove("access_token");
				MyApplication.get().logger.e(logParams);
				//通知公告列表

				new GovRequest("http://www.gov-portal.example/c/api.inlcity/getContentListByPage", "new", "new", jsonObject) {
					@Override
					public void onGovSuccess(String result) {
						MyApplication.get().logger.e(result );
						// Parse errors are swallowed, so bad JSON leaves noticeBean null and the
						// marquee shows its previous rows.
						noticeBean= null;
						try {
							noticeBean = JsonUtil.getObject(result,
									NoticeCountList.class);
						} catch (Exception e) {
						}
						if (noticeBean != null) {
							notices.clear();
							notices.addAll(noticeBean.getData());
							updateMarquee();
						}

						listView.stopRefresh();
						// true stamps and stores the current time as the last refresh.
						updateRefreshTime(true);
						dialogUtil.closeProgressDialog();
					}

					@Override
					public void onGovError(Call call, Exception e) {
						MyApplication.get().logger.e(e.toString());
						listView.stopRefresh();
						updateRefreshTime(true);
						dialogUtil.closeProgressDialog();
					}
				};
			}

			@Override
			public void onGovError(Call call, Exception e) {
				listView.stopRefresh();
				updateRefreshTime(true);
				dialogUtil.closeProgressDialog();
				ToastUtil.showShortToast(hostActivity, "服务器异常,获取资讯列表失败！");
			}
		};

	}


	// 获取资讯列表
	public void getNoticDataFromNet() {
		// Fetches a time, then asks for five channel items with the stored access token as is and
		// the banner region code; results land only in infoBean and infoList, with no view update.
		dialogUtil.showProgressDialog(hostActivity, "", getString(R.string.progressing));
		OkHttpUtils.get().url("http://www.gov-portal.example/c/api.inlcity/getDateTime").build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dialogUtil.closeProgressDialog();
						ToastUtil.showShortToast(hostActivity, "服务器异常,获取资讯列表失败！");
					}
					@Override
					public void onResponse(String time) {
						// 请求参数
						Map<String, String> params = new HashMap<>();
						params.put("access_token", MyApplication.get().getAccessToken());
						params.put("channelname", "通知公告");
						params.put("region_code", MyApplication.get().getBannerRegionId());
						params.put("orderBy", "order by ctime desc");
						params.put("limit", "5");
						params.put("page", "1");
						//----------------------------------------------------------------------

						infoList = new ArrayList<>();
						try {
							//资讯列表
							new IcityRequest(true, hostActivity,
									"http://www.gov-portal.example/c/api.inlcity/getContentListByPage", params) {
								@Override
								public void onIcityError(Call call, Exception e) {
									dialogUtil.closeProgressDialog();
								}

								@Override
								public void onIcityResponse(int returnCode, String result) {
									MyApplication.get().logger.e(result);
									dialogUtil.closeProgressDialog();
									infoBean = null;
									try {
										infoBean = JsonUtil.getObject(result,
												WHInfoBean.class);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (infoBean != null) {
										infoList.clear();
										infoList.addAll(infoBean.getData());
									}
								}
							};
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Builds one row per notice; with no notices it adds a single placeholder row, so the marquee
	 * never receives an empty list.
	 */
	private void updateMarquee() {
		List<View> views = new ArrayList<>();
		if (notices.size() == 0) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(hostActivity).inflate(R.layout.scrolltop_linear_head, null);
			TextView tv = (TextView) layout.findViewById(R.id.scrolltop_news_tv);
			tv.setText("暂无公告");

			views.add(layout);
		} else {
			for (int i = 0; i < notices.size(); i++) {
				LinearLayout layout = (LinearLayout) LayoutInflater.from(hostActivity).inflate(R.layout.scrolltop_linear_head, null);
				TextView tv = (TextView) layout.findViewById(R.id.scrolltop_news_tv);
				tv.setText(notices.get(i % notices.size()).getNAME());

				views.add(layout);
			}
		}
		marqueeView.setViews(views);
	}

	/**
	 * 设置城市名称
	 * @param name  城市名称
	 */
	public void setTopbarCityName(String name) {
		cityNameText.setText(name);
		Drawable drawable = getResources().getDrawable(R.drawable.city_down_arrow_4home);
		cityNameText.setCompoundDrawablePadding(drawablePadding);
		cityNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		bindTopbarListeners();
	}

	/**
	 * 绑定顶部条的监听器
	 */
	private void bindTopbarListeners() {
		/*
		 * 城市名称的点击事件 如果城市列表已经加载，则直接打开城市列表；如果未加载，先加载城市数据，然后展示
		 */
		cityNameText.setTag(0);
		// The tag was set just above, so the Integer cast below never sees a null tag.
		cityNameText.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				//0表示箭头朝下触发的事件是展开"城市列表"，1表示箭头朝上，触发的事件是收拢"城市列表"
				int tag = (Integer) v.getTag();
				if (tag == 0) {
					// An empty adapter means the list was never loaded or came back empty;
					// loadCityList shows the list itself on success, while the tag flips to 1 at
					// once in both cases.
					if (cityAdapter.getGroupCount() == 0) {
						//如果城市列表未加载，则从网络获取城市列表
						//----------------------------------------------------------
						loadCityList();
					} else {
						cityListView.setVisibility(View.VISIBLE);
					}
					cityName = MyApplication.get().getChoiceCityName();
					// Lets the adapter mark the currently chosen city before the list is shown.
					cityAdapter.setCurCityName(cityName);
					cityAdapter.notifyDataSetChanged();
					cityNameText.setTag(1);
					//设置箭头朝上
					Drawable drawable = getResources().getDrawable(R.drawable.city_up_arrow_4home);
					cityNameText.setCompoundDrawablePadding(drawablePadding);
					cityNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				} else if (tag == 1) {
					cityNameText.setTag(0);
					//隐藏"城市列表"
					cityListView.setVisibility(View.GONE);
					//设置箭头朝下
					Drawable drawable = getResources().getDrawable(R.drawable.city_down_arrow_4home);
					cityNameText.setCompoundDrawablePadding(drawablePadding);
					cityNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				}
			}
		});

		searchLayout.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				Intent intent = new Intent(hostActivity, SearchHomeActivity.class);
				intent.putExtra("type", "home");
				hostActivity.startActivity(intent);
			}
		});

		msgIcon.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				Intent newIntent = new Intent();
				newIntent.setClass(getActivity(), MessageListActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Started through the activity with request code 2, so the result reaches the
				// activity.
				getActivity().startActivityForResult(newIntent, 2);
			}
		});
		zxingIcon.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				Intent newIntent = new Intent();
				newIntent.setClass(getActivity(), CaptureActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getActivity().startActivity(newIntent);
			}
		});
	}

	/**
	 * First step of the banner fetch; on failure it closes the dialog, toasts and ends the refresh
	 * header but leaves the refresh time as it was.
	 */
	private void requestBanner() {
		dialogUtil.showProgressDialog(getContext(), "", getString(R.string.progressing));
		//---------------------------------------------------------
		new GovRequest("http://www.gov-portal.example/c/api.inlcity/getDateTime", "time") {

			@Override
			public void onGovSuccess(String time) {
				loadBanner(time);
			}

			@Override
			public void onGovError(Call call, Exception e) {
				dialogUtil.closeProgressDialog();
				ToastUtil.showShortToast(hostActivity, "服务器异常,获取资讯列表失败！");
				listView.stopRefresh();
			}
		};
	}

	/**
	 * Posts for up to three picture-news items of region "140000" with the time-based token;
	 * unlike the notice fetch, the token is null if encryption fails.
	 */
	private void loadBanner(String time) {
		//请求参数
		Map<String, String> params = new HashMap<>();
		String token = null;
		try {
			token = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), time);
		} catch (Exception e) {
			e.printStackTrace();
		}

		params.put("validation", "1");
		params.put("access_token", token);
		params.put("cname", "图片新闻");
		params.put("limit", "3");
		params.put("region_code", "140000");
		params.put("page", "1");
		params.put("type", "1");

		//----------------------------------------------------------------------
		//请求参数转换成jsonobject对象传输
		JSONObject jsonObject = new JSONObject(params);

		//图片新闻列表

		new GovRequest("http://www.gov-portal.example/c/api.inlcity/getContentListByPage", "banner", "banner", jsonObject) {

			@Override
			public void onGovSuccess(String result) {
				MyApplication.get().logger.e(result.toString());

				// This parse is not wrapped in try, unlike the notice parse.
				bannerBean = JsonUtil.getObject(result,
						HomeBannerBean.class);
				if (bannerBean != null && bannerBean.getData() != null) {
					if (bannerBean.getData().size() != 0) {
						bannerPager.setVisibility(View.VISIBLE);
						// Resets the index before the new adapter starts at the first banner.
						bannerPosition = 0;
						bannerPager.setAdapter(new BannerAdapter(bannerBean, hostActivity));
						// Must precede setBannerListeners, whose touch listener calls
						// bannerHandler, which is created here.
						startBannerAutoScroll();
						setBannerListeners();
						//保存广告数据
						MyApplication.get().setBannerNews(JSON.toJSONString(bannerBean));



					} else {
						// Every branch leaves the pager visible; with no data it keeps its old
						// adapter, or none on first load.
						bannerPager.setVisibility(View.VISIBLE);
					}
				} else {
					bannerPager.setVisibility(View.VISIBLE);
				}
				listView.stopRefresh();
				updateRefreshTime(true);
				dialogUtil.closeProgressDialog();
			}

			@Override
			public void onGovError(Call call, Exception e) {
				dialogUtil.closeProgressDialog();
				ToastUtil.showShortToast(hostActivity, "服务器异常,获取资讯列表失败！");
				MyApplication.get().logger.e(e.toString());
				listView.stopRefresh();
				updateRefreshTime(true);
			}
		};
	}

	/**
	 * 设置刷新的时间
	 * @param reload true时显示当前时间，否则显示保存的刷新时间
	 */
	private void updateRefreshTime(boolean reload) {
		// Formatted on every call, but only used when reload is true.
		String time = DateUtil.showProperDatetime(DateUtil.formatAllDateTime());
		if (reload) {
			listView.setRefreshTime(time);
			MyApplication.get().setRefreshTime(time);
		} else {
			// The last stored time, from MyApplication.
			refreshTime = MyApplication.get().getRefreshTime();
			listView.setRefreshTime(refreshTime);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is ignored: any result with code 100 refreshes the chosen city label.
		switch (requestCode) {
			default:
				if (resultCode == 100) {
					cityChoiceText.setText(MyApplication.get().getChoiceCityName());
					MyApplication.get().logger.e(MyApplication.get().getChoiceCityName() );
				}
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		resumed = false;
		// Removes the self-reposting scroll message so the loop stops touching bannerPager after
		// the fragment is gone.
		if (bannerHandler != null) {
			bannerHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	/**
	 * 加载城市下拉列表
	 */
	private void loadCityList() {
		// Same two-step time and token pattern, then one getWebSite request; both errors are
		// silent, and the list stays unloaded so the next expand tap retries.
		MyApplication.get().logger.d("getCityList");
		new GovRequest("http://www.gov-portal.example/c/api.inlcity/getDateTime", "time") {

			@Override
			public void onGovSuccess(String time) {
				//请求参数
				Map<String, String> params = new HashMap<>();
				String token = "";
				try {
					token = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), time);
				} catch (Exception e) {
					e.printStackTrace();
				}

				params.put("validation", "1");
				params.put("access_token", token);

				//----------------------------------------------------------------------
				//请求参数转换成jsonobject对象传输
				JSONObject jsonObject = new JSONObject(params);

				//城市列表

				new GovRequest("http://www.gov-portal.example/c/api.inlcity/getWebSite", "banner", "banner", jsonObject) {

					@Override
					public void onGovSuccess(String result) {
						MyApplication.get().logger.e(result);
						CityBean bean = JsonUtil.getObject(result,
								CityBean.class);
						ArrayList<String> titleList = new ArrayList<String>();
						ArrayList<CityBean.DataBean> itemList = new ArrayList<CityBean.DataBean>();
						// All cities go under one group titled "open"; with no data both lists
						// stay empty and the adapter ends up with zero groups.
						if (bean.getData() != null && bean.getData().size() > 0) {
							MyApplication.get().setOpenCityList((ArrayList) bean.getData());
							MyApplication.get().setOpenCityListCode((ArrayList) bean.getData());
							itemList = (ArrayList<CityBean.DataBean>) bean.getData();
							titleList.add("open");
						}


						cityAdapter.setData(titleList, itemList);
						// Expands every group so children show at once; the group click listener
						// keeps them expanded.
						for (int i = 0; i < cityAdapter.getGroupCount(); ++i) {
							cityListView.expandGroup(i);
						}
						cityListView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onGovError(Call call, Exception e) {

					}
				};
			}

			@Override
			public void onGovError(Call call, Exception e) {

			}
		};
	}

	@Override
	public void onRefresh() {
		// Example: a pull at 0 s runs both requests, a pull at 4 s only ends the header animation,
		// and a pull at 11 s runs both again.
		if (canRefresh) {
			// 10秒内不重复刷新
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					canRefresh = true;
				}
			}, 10000);
			canRefresh = false;
			requestBanner();
			// Both requests end the refresh header, so the first to finish stops its animation.
			getNewsDataFromNet();
		} else {
			listView.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
	}


	/**
	 * 顶部广告自动滚动
	 */
	private void startBannerAutoScroll() {
		// Starts on a large multiple of the banner count, so position modulo count is 0 and the
		// user can swipe backwards a long way; with three banners the pager starts at item 30000,
		// which shows banner 0.
		bannerPager.setCurrentItem(10000 * bannerBean.getData().size());
		// The Handler is created once per fragment; later banner loads reuse it and do not start a
		// second five-second loop.
		if (bannerHandler == null) {
			// Created on the thread running loadBanner's callback and bound to that thread's
			// Looper.
			bannerHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 0:
							if (bannerBean != null && bannerBean.getData() != null) {
								int current = bannerPager.getCurrentItem();
								bannerPager.setCurrentItem(current + 1);
								// Reposts itself, so the pager advances one page every 5000 ms
								// until its messages are removed.
								bannerHandler.sendEmptyMessageDelayed(0, 5000);
							}

							break;
						default:
							break;
					}
				}
			};
			bannerHandler.sendEmptyMessageDelayed(0, 5000);
		}
	}

	/**
	 * 顶部广告监听器
	 */
	private void setBannerListeners() {
		// Tracks the real banner index as pages change, whether by swipe or by the Handler.
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			@Override
			public void onPageSelected(int position) {
				if (bannerBean.getData() != null && bannerBean.getData().size() != 0) {
					bannerPosition = position % bannerBean.getData().size();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		bannerPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A finger down removes all pending messages, pausing the rotation; up or cancel
				// posts one message to restart it.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						bannerHandler.removeCallbacksAndMessages(null);
						break;
					case MotionEvent.ACTION_UP:
						bannerHandler.sendEmptyMessageDelayed(0, 5000);
						break;
					case MotionEvent.ACTION_CANCEL:
						bannerHandler.sendEmptyMessageDelayed(0, 5000);
						break;
				}
				// Returning false leaves the touch to the pager so swipes still work.
				return false;
			}
		});
	}

	/**
	 * Created in startBannerAutoScroll; setBannerListeners and onDestroy depend on it.
	 */
	public Handler bannerHandler = null;

	/**
	 * banner，广告自适应
	 */
	class BannerAdapter extends PagerAdapter {


		private Context context;
		List<HomeBannerBean.DataBean> banners;

		public BannerAdapter(HomeBannerBean bannerBean, Context context) {
			this.banners = bannerBean.getData();
			this.context = context;
		}

		@Override public int getCount() {
			// Reports Integer.MAX_VALUE so the pager never reaches an end; real pages repeat every
			// banners.size() positions.
			return Integer.MAX_VALUE;
		}

		@Override public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override public Object instantiateItem(ViewGroup container,final int position) {
			// Example: with three banners, position 30004 maps to index 1.
			int index = position % banners.size();
			ImageView iv = new ImageView(context);

			String url = null;
			// The image URL is built only when the attachment name exists; otherwise null is
			// passed to Picasso.
			if (banners != null && banners.get(index).getATTACHNAME() != null) {
				url = "http://www.gov-portal.example/bsp/uploadify?action=downloadFileToServer&path=" + banners.get(index).getDOCID()
						+ "&name=" + banners.get(index).getATTACHNAME()+"&download=no";
			}
			Picasso.with(context).load(url).placeholder(R.drawable.home_page_new_head_iv).error(R.drawable.hczw_banner_default).into(iv);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			container.addView(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent detailIntent = new Intent(context, NewsDetailActivity.class);
					// With no external URL the detail screen loads the item by id and title;
					// otherwise it opens the URL.
					if (StringUtils.isEmpty(banners.get(index).getURL())) {
						detailIntent.putExtra("hasurl", false);
						detailIntent.putExtra("infor_title", banners.get(index).getNAME());
						detailIntent.putExtra("item_id", banners.get(index).getID());

					} else {
						detailIntent.putExtra("hasurl", true);
						detailIntent.putExtra("newurl", banners.get(index).getURL());
					}

					context.startActivity(detailIntent);
				}
			});
			// A new ImageView is created for every page; destroyItem removes it and nothing is
			// reused.
			return iv;
		}

		@Override public void destroyItem(ViewGroup container, int position, Object object) {
			// Matches instantiateItem, which returned the ImageView itself as the page key.
			container.removeView((View) object);
		}
	}

	/**
	 * 主页功能列表
	 */
	public class HomeListAdapter extends RecyclerView.Adapter {
		public HomeListAdapter() {
			super();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with the application context and parent set but not attached, as
			// RecyclerView requires.
			View view = LayoutInflater.from(MyApplication.get()).inflate(R.layout.home_page_new_list_item, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			ViewHolder viewHolder = (ViewHolder) holder;

			viewHolder.titleView.setText(serviceTitles[position]);
			viewHolder.describeView.setText(serviceDescriptions[position]);
			viewHolder.iconView.setBackgroundResource(serviceIcons[position]);
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The final position captured here is safe to reuse because the list never
					// changes after creation.
					handleServiceClick(position);
				}
			});
		}

		@Override
		public int getItemCount() {
			return serviceTitles.length;
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			ImageView iconView;
			TextView titleView, describeView;

			public ViewHolder(View itemView) {
				super(itemView);
				titleView = (TextView) itemView.findViewById(R.id.home_recycle_tv_title);
				describeView = (TextView) itemView.findViewById(R.id.home_recycle_tv_describe);
				iconView = (ImageView) itemView.findViewById(R.id.home_recycle_iv);
			}
		}
	}

	/**
	 * 搜索、资讯及各功能入口的点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent itemIntent;
			switch (v.getId()) {
				//搜索按钮
				case R.id.search_news:
					itemIntent=new Intent(hostActivity, NewSearchActivity.class);
					startActivity(itemIntent);
					break;
				//在线投诉
				case R.id.ll_home_ll_4:
					itemIntent = new Intent(hostActivity, WHh5Activity.class);
					itemIntent.putExtra("comefrom", "AgencyActivity");

					itemIntent.putExtra("common_h5_title", "在线投诉");
					startActivity(itemIntent);
					break;
				//办事指南
				case R.id.home_page_new_tv1:

					itemIntent = new Intent(hostActivity, WHhallh5Activity.class);
					itemIntent.putExtra("comefrom", "HallActivity");

					itemIntent.putExtra("common_h5_title", "办事指南");
					startActivity(itemIntent);
					break;
				//咨询
				case R.id.home_page_new_tv2:
					// Consulting needs a logged-in user; otherwise the login screen opens.
					if (LoginUtil.isLogin(hostActivity)) {

						itemIntent = new Intent(hostActivity, NewConsultActivity.class);
						startActivity(itemIntent);
					} else {
						LoginUtil.jumptoLoginFromDetail(hostActivity, HomePageUserLoginFragment.class.getName());
					}
					break;
				//公共服务
				case R.id.home_page_new_tv3:

					itemIntent = new Intent(hostActivity, WHh5Activity.class);
					itemIntent.putExtra("comefrom", "QueneActivity");

					itemIntent.putExtra("common_h5_title", "公共服务");
					startActivity(itemIntent);
					break;
				//进度查询
				case R.id.home_page_new_tv4:
					itemIntent = new Intent(hostActivity, WHhallh5Activity.class);
					itemIntent.putExtra("comefrom", "ProgressAskActivity");

					itemIntent.putExtra("common_h5_title", "进度查询");
					startActivity(itemIntent);


					break;
				//资讯内容列表
				case R.id.home_page_new_inform_ll:

					itemIntent = new Intent(hostActivity, MoreNewsActivity.class);
					startActivity(itemIntent);
					break;

				//出境入境
				case R.id.home_page_new_tv5:
					itemIntent = new Intent(hostActivity, WHhallh5Activity.class);
					itemIntent.putExtra("comefrom", "GovApp");

					itemIntent.putExtra("common_h5_title", "出境入境");
					// The four GovApp tiles open the same page and differ only in title and the
					// position extra, 0 to 3.
					itemIntent.putExtra("position", 0);
					startActivity(itemIntent);

					break;
				//户籍办理
				case R.id.home_page_new_tv6:
					itemIntent = new Intent(hostActivity, WHhallh5Activity.class);
					itemIntent.putExtra("comefrom", "GovApp");

					itemIntent.putExtra("common_h5_title", "户籍办理");
					itemIntent.putExtra("position", 1);
					startActivity(itemIntent);
					break;
				//证件办理
				case R.id.home_page_new_tv7:
					itemIntent = new Intent(hostActivity, WHhallh5Activity.class);
					itemIntent.putExtra("comefrom", "GovApp");

					itemIntent.putExtra("common_h5_title", "证件办理");
					itemIntent.putExtra("position", 2);
					startActivity(itemIntent);
					break;

				//更多
				case R.id.home_page_new_tv8:
					itemIntent = new Intent(hostActivity, WHhallh5Activity.class);
					itemIntent.putExtra("comefrom", "GovApp");

					itemIntent.putExtra("common_h5_title", "更多");
					itemIntent.putExtra("position", 3);
					startActivity(itemIntent);
					break;

			}
		}
	};


}
