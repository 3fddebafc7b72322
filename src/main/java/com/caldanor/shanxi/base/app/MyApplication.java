/*
 * Process-wide application object reached through the static get(), which only works once onCreate
 * has run. onCreate opens the "kingw" preferences that back every getter and setter, then builds
 * one OkHttpClient that both OkHttpUtils and the Picasso singleton use. Page requests and image
 * loads therefore share the host redirect interceptor and the in-memory cookie store. Several
 * getters with different names read the same preference key. The open-city name and code lists are
 * rebuilt from the same city tree so that their indexes line up. clickEvent routes an item to a
 * detail page or a web page by its type.
 */
package com.caldanor.shanxi.base.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.caldanor.shanxi.base.util.LogUtil;
import com.caldanor.shanxi.base.util.StatusBarUtil;
import com.caldanor.shanxi.main.common.NewsActivity;
import com.caldanor.shanxi.main.common.bean.IcityBean;
import com.caldanor.shanxi.main.government.bean.CityBean;
import com.caldanor.shanxi.main.life.fragment.HyAppActivity;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 应用入口：登录状态与用户信息（SharedPreferences "kingw"）、访问令牌、所选城市，
 * 以及全应用共用的 OkHttpClient。
 */
public class MyApplication extends Application {

    /** 系统属性：设置后（如 http://127.0.0.1:8089）每个请求都发往该主机，路径与参数不变。 */
    public static final String SERVER_PROPERTY = "shanxi.server";

    /**
     * Assigned in onCreate; anything that calls get() before the application object is created
     * receives null.
     */
    private static MyApplication instance;

    public LogUtil logger = LogUtil.getInstance();
    public ItemCounter itemCounter = new ItemCounter();

    private SharedPreferences preferences;
    private List<String> openCityList = new ArrayList<>();
    private List<String> openCityListCode = new ArrayList<>();
    /**
     * These four values live only in memory, unlike the preference-backed settings, so they are
     * lost when the process ends.
     */
    private String bannerNews;
    private String commentText;
    private String commentId;
    private int userScrollviewPostion;

    public static MyApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must be opened before any getter or setter is used, because all of them dereference
        // preferences.
        preferences = getSharedPreferences("kingw", Context.MODE_PRIVATE);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Read on every request, so setting the property at runtime takes effect on the
                // next call without rebuilding the client.
                String server = System.getProperty(SERVER_PROPERTY);
                // HttpUrl.parse returns null for a string it cannot parse, so a missing or
                // malformed property leaves the URL untouched.
                HttpUrl target = server == null ? null : HttpUrl.parse(server);
                if (target != null) {
                    HttpUrl url = request.url().newBuilder().scheme(target.scheme())
                            .host(target.host()).port(target.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        }).cookieJar(new CookieJar() {
            // 门户登录时下发的会话 cookie，评论、点赞等请求靠它识别用户
            private final Map<String, Cookie> cookies = new HashMap<>();

            // Both cookie methods are synchronized on the jar because asynchronous requests can
            // save and load cookies from several threads at once.
            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
                for (Cookie cookie : list) {
                    // Keyed by name only, so a later cookie with the same name replaces the
                    // earlier one even if its domain or path differ.
                    cookies.put(cookie.name(), cookie);
                }
            }

            @Override
            public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> matching = new ArrayList<>();
                for (Cookie cookie : cookies.values()) {
                    // Cookie.matches checks the domain, path and secure flag, so a request only
                    // carries the cookies whose scope covers its URL.
                    if (cookie.matches(url)) {
                        matching.add(cookie);
                    }
                }
                return matching;
            }
        }).build();
        // Registers the client so every OkHttpUtils call, including those from GovRequest and
        // IcityRequest, passes through the interceptor and the cookie jar.
        OkHttpUtils.initClient(client);
        try {
            // Picasso accepts only one singleton per process; a second attempt throws
            // IllegalStateException, which is caught below.
            Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new ClientDownloader(client)).build());
        } catch (IllegalStateException e) {
            // 已设置过（同一进程内应用重建），沿用已有实例
            logger.e(e);
        }
    }

    public String getVersion() {
        try {
            // Returns the versionName from the manifest; the empty string in the catch covers a
            // failed package lookup.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getDeviceToken() {
        return StatusBarUtil.getDEVICE_ID(this);
    }

    /**
     * 按类型打开对应页面：news 打开资讯详情，app 与 web 打开网页应用；其他类型不跳转。
     */
    public void clickEvent(IcityBean bean, Context context) {
        // Stays null for any type other than news, app or web, so no page is started for those.
        Intent intent = null;
        if ("news".equals(bean.getType())) {
            intent = new Intent(context, NewsActivity.class);
            // Concatenating with an empty string makes the id a String extra whatever type getId
            // returns.
            intent.putExtra("id", bean.getId() + "");
            intent.putExtra("type", bean.getType());
            intent.putExtra("url", bean.getGotoUrl());
        } else if ("app".equals(bean.getType()) || "web".equals(bean.getType())) {
            intent = new Intent(context, HyAppActivity.class);
            intent.putExtra("name", bean.getName());
            intent.putExtra("url", bean.getGotoUrl());
        }
        if (intent != null) {
            // Starting an activity from a non-activity context, such as the application itself,
            // needs FLAG_ACTIVITY_NEW_TASK or Android refuses to start it.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    private void putString(String key, String value) {
        // apply writes to disk in the background, but a getter called right afterwards already
        // sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getAccessToken() {
        return getString("accessToken", "");
    }

    public void setAccessToken(String accessToken) {
        putString("accessToken", accessToken);
    }

    public boolean getIsLogin() {
        return preferences.getBoolean("isLogin", false);
    }

    public void setIsLogin(boolean isLogin) {
        preferences.edit().putBoolean("isLogin", isLogin).apply();
    }

    public String getLoginPhone() {
        return getString("loginPhone", "");
    }

    public String getLoginPhoneNum() {
        return getLoginPhone();
    }

    public void setLoginPhone(String loginPhone) {
        putString("loginPhone", loginPhone);
    }

    public void setUserId(String userId) {
        putString("userId", userId);
    }

    /** 存储的用户 id（getUserId 这个名字被 ContextWrapper 占用，其他几个名字都读它） */
    public String getStoredUserId() {
        return getString("userId", "");
    }

    /**
     * getUserIdString and getUid read the same "userId" key as getStoredUserId.
     */
    public String getUserIdString() {
        return getStoredUserId();
    }

    public String getUid() {
        return getStoredUserId();
    }

    public String getUcid() {
        return getString("ucid", "");
    }

    public void setUcid(String ucid) {
        putString("ucid", ucid);
    }

    public String getRealName() {
        return getString("realName", "");
    }

    public void setRealName(String realName) {
        putString("realName", realName);
    }

    public String getNickName() {
        return getString("nickName", "");
    }

    public void setNickName(String nickName) {
        putString("nickName", nickName);
    }

    public String getUserCard() {
        return getString("userCard", "");
    }

    public void setUserCard(String userCard) {
        putString("userCard", userCard);
    }

    public String getUserType() {
        return getString("userType", "");
    }

    public void setUserType(String userType) {
        putString("userType", userType);
    }

    public String getUserPass() {
        return getString("userPass", "");
    }

    public void setUserPass(String userPass) {
        putString("userPass", userPass);
    }

    public String getUserInfoName() {
        return getRealName();
    }

    public String getUserInfoPhone() {
        return getLoginPhone();
    }

    public String getUserInfoIdCard() {
        return getUserCard();
    }

    public String getChoiceCityName() {
        // Falls back to the province name when no city has been chosen yet.
        return getString("choiceCityName", "山西省");
    }

    public void setChoiceCityName(String choiceCityName) {
        putString("choiceCityName", choiceCityName);
    }

    public String getChoiceCityCode() {
        return getString("choiceCityCode", "140000");
    }

    public void setChoiceCityCode(String choiceCityCode) {
        putString("choiceCityCode", choiceCityCode);
    }

    public String getCityName() {
        return getChoiceCityName();
    }

    public String getCityCode() {
        return getChoiceCityCode();
    }

    public String getBannerRegionId() {
        return getString("bannerRegionId", "140000");
    }

    public void setBannerRegionId(String bannerRegionId) {
        putString("bannerRegionId", bannerRegionId);
    }

    public List<String> getOpenCityList() {
        // Returns the live list rather than a copy, so callers that modify it change the
        // application's shared state.
        return openCityList;
    }

    public List<String> getOpenCityListCode() {
        return openCityListCode;
    }

    /** 开通城市的名称：省、市、县逐级展开，与 setOpenCityListCode 的顺序一致。 */
    public void setOpenCityList(ArrayList<CityBean.DataBean> data) {
        // A new list is created instead of clearing the old one, so lists handed out earlier keep
        // their previous contents.
        openCityList = new ArrayList<>();
        // Depth-first order: each province, then each of its cities, each city followed by its
        // counties. A province P with city C1 (counties X, Y) and city C2 gives [P, C1, X, Y, C2].
        for (CityBean.DataBean province : data) {
            openCityList.add(province.getTitle());
            // A null child list skips that level; an empty one simply adds nothing.
            if (province.getChilds() == null) {
                continue;
            }
            for (CityBean.DataBean.ChildsBeanX city : province.getChilds()) {
                openCityList.add(city.getTitle());
                if (city.getChilds() == null) {
                    continue;
                }
                for (CityBean.DataBean.ChildsBeanX.ChildsBean county : city.getChilds()) {
                    openCityList.add(county.getTitle());
                }
            }
        }
    }

    public void setOpenCityListCode(ArrayList<CityBean.DataBean> data) {
        // Walks the tree in the same order as setOpenCityList, so index i here holds the code of
        // name i there, provided both are called with the same data.
        openCityListCode = new ArrayList<>();
        for (CityBean.DataBean province : data) {
            openCityListCode.add(province.getWebRegion());
            if (province.getChilds() == null) {
                continue;
            }
            for (CityBean.DataBean.ChildsBeanX city : province.getChilds()) {
                openCityListCode.add(city.getWebRegion());
                if (city.getChilds() == null) {
                    continue;
                }
                for (CityBean.DataBean.ChildsBeanX.ChildsBean county : city.getChilds()) {
                    openCityListCode.add(county.getWebRegion());
                }
            }
        }
    }

    public String getRefreshTime() {
        return getString("refreshTime", "");
    }

    public void setRefreshTime(String refreshTime) {
        putString("refreshTime", refreshTime);
    }

    public void setBannerNews(String bannerNews) {
        this.bannerNews = bannerNews;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public boolean getUserBottomCountUpdateFlag(boolean defValue) {
        // The caller supplies the value returned when the flag has never been written.
        return preferences.getBoolean("userBottomCountUpdate", defValue);
    }

    public void setUserBottomCountUpdateFlag(boolean flag) {
        preferences.edit().putBoolean("userBottomCountUpdate", flag).apply();
    }

    public void setCommitUpdateFlag(boolean flag) {
        preferences.edit().putBoolean("commitUpdate", flag).apply();
    }

    public void setConsultUpdateFlagTwo(boolean flag) {
        preferences.edit().putBoolean("consultUpdateTwo", flag).apply();
    }

    public void setUserScrollviewPostion(int position) {
        this.userScrollviewPostion = position;
    }

    /** 列表条目计数 */
    public static class ItemCounter {
        private int count;

        public void setCount(int count) {
            this.count = count;
        }
    }

    /** 让 Picasso 的图片请求也走同一个 OkHttpClient */
    private static class ClientDownloader implements Downloader {
        private final OkHttpClient client;

        ClientDownloader(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public Response load(Uri uri, int networkPolicy) throws IOException {
            // A synchronous call, which is expected here because Picasso invokes load on its own
            // background threads.
            okhttp3.Response response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute();
            // A non-2xx response is closed before throwing so its connection is released; Picasso
            // gets the status code through ResponseException.
            if (!response.isSuccessful()) {
                response.close();
                throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
            }
            ResponseBody body = response.body();
            // The body stream stays open for Picasso to read. The false flag marks the result as
            // not loaded from cache, and contentLength is -1 when the server sends no length.
            return new Response(body.byteStream(), false, body.contentLength());
        }

        @Override
        public void shutdown() {
        }
    }
}
