/*
 * Fetches two feed items and an unread count over Retrofit and exposes each through its own
 * MediatorLiveData on a lazily created singleton. The getters start a request and return their
 * LiveData at once; the async callbacks publish with postValue, so results may arrive on any
 * thread. In open-platform mode a session handshake runs first: initSession posts the app id and
 * the user id to openApiLogin, reads data.code from the reply, and exchanges that code for a
 * UserInfo via getSession. Only after that chain succeeds is the feed fetched. resetLiveData swaps
 * in fresh holders, and later posts go to whichever holder is current.
 */
package com.ss.android.appcenter.ui.remote;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ss.android.appcenter.net.APIService;
import com.ss.android.appcenter.net.RestFulClient;
import com.ss.android.appcenter.provider.Providers;
import com.ss.android.appcenter.ui.bean.FeedItem;
import com.ss.android.appcenter.ui.bean.UnRead;
import com.ss.android.appcenter.ui.bean.UserInfo;
import com.ss.android.appcenter.util.Logger;
import com.ss.android.appcenter.util.MD5Utils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedItemRemoteDataSource {

    /**
     * Holds the first ttq feed item, or null when the fetch, session or response yields nothing.
     */
    private MediatorLiveData<FeedItem> ttqFeedItem;

    /**
     * Holds the first syq feed item, or null on any failure or empty response.
     */
    private MediatorLiveData<FeedItem> syqFeedItem;

    /**
     * Only set by a successful unread request; failures leave the previous count in place.
     */
    private MediatorLiveData<Integer> unreadCount;

    /**
     * Filled only by a session handshake run with app name "malaita"; null until one succeeds.
     */
    private UserInfo userInfo;

    private FeedItemRemoteDataSource() {

        ttqFeedItem = new MediatorLiveData<>();
        syqFeedItem = new MediatorLiveData<>();
        unreadCount = new MediatorLiveData<>();
    }

    public static FeedItemRemoteDataSource getInstance() {
        return HOLDER.instance;
    }

    public static class HOLDER {
        private static final FeedItemRemoteDataSource instance = new FeedItemRemoteDataSource();
    }

    /**
     * LiveData objects handed out earlier stop receiving updates. Callbacks still in flight read
     * the field when they post, so they publish into the new holders.
     */
    public void resetLiveData() {

        ttqFeedItem = new MediatorLiveData<>();
        syqFeedItem = new MediatorLiveData<>();
        unreadCount = new MediatorLiveData<>();
    }

    /**
     * A false flag fetches directly. A true flag fetches only after initSession succeeds; a
     * session error posts null instead.
     */
    public LiveData<FeedItem> getTtqFeedItem(boolean isOpenPlatForm) {

        if (!isOpenPlatForm) {
            fetchTtqFeedItem();
        } else {// 如果是openplatform，需要先向服务器请求会话session

            initSession("YOUR_TTQ_APP_ID", "malaita", new ISessionCallBack() {
                @Override
                public void onSuccess() {
                    fetchTtqFeedItem();
                }

                @Override
                public void onError(String message) {
                    ttqFeedItem.postValue(null);
                    Logger.e("FeedItemRemoteDataSource", message);
                }
            });
        }

        return ttqFeedItem;
    }

    /**
     * Sends the user agent and device signature with the request, and keeps only the first item of
     * the list.
     */
    private void fetchTtqFeedItem() {

        Call<List<FeedItem>> call = RestFulClient.create(APIService.class).getTtqFeedItems(buildUserAgent(), buildSignature());

        call.enqueue(new Callback<List<FeedItem>>() {
            @Override
            public void onResponse(Call<List<FeedItem>> call, Response<List<FeedItem>> response) {

                List<FeedItem> feedItems = response.body();

                // A null body, as Retrofit gives for a non-2xx reply, or an empty list posts null;
                // with three items, only the first is posted.
                if (feedItems != null && feedItems.size() > 0) {
                    ttqFeedItem.postValue(feedItems.get(0));
                    Logger.d("FeedItemRemoteDataSource", "feedItem size:" + feedItems.size());
                } else {
                    ttqFeedItem.postValue(null);
                    Logger.d("FeedItemRemoteDataSource", "feedItem is empty!");
                }

            }

            @Override
            public void onFailure(Call<List<FeedItem>> call, Throwable t) {
                ttqFeedItem.postValue(null);
                if (t != null) {
                    Logger.e("FeedItemRemoteDataSource", "get ttq feeditem error:" + t.toString());
                } else {
                    Logger.e("FeedItemRemoteDataSource", "get ttq feeditem error!!!!");
                }
            }
        });

    }

    /**
     * Same flow as getTtqFeedItem with the syq app id and name, but a session error here posts
     * null without logging.
     */
    public LiveData<FeedItem> getSyqFeedItem(boolean isOpenPlatForm) {

        if (!isOpenPlatForm) {
            fetchSyqFeedItem();
        } else {// 如果是openplatform，需要先向服务器请求会话session

            initSession("YOUR_SYQ_APP_ID", "ulawa", new ISessionCallBack() {
                @Override
                public void onSuccess() {
                    fetchSyqFeedItem();
                }

                @Override
                public void onError(String message) {
                    syqFeedItem.postValue(null);
                }
            });

        }
        return syqFeedItem;
    }

    private void fetchSyqFeedItem() {

        // Unlike the ttq request, this one carries no user agent or signature arguments.
        Call<List<FeedItem>> call = RestFulClient.create(APIService.class).getSyqFeedItems();
        call.enqueue(new Callback<List<FeedItem>>() {
            @Override
            public void onResponse(Call<List<FeedItem>> call, Response<List<FeedItem>> response) {

                List<FeedItem> syqFeedItems = response.body();
                if (syqFeedItems != null && syqFeedItems.size() > 0) {
                    syqFeedItem.postValue(syqFeedItems.get(0));
                    Logger.d("FeedItemRemoteDataSource", "feedItem size:" + syqFeedItems.size());
                } else {
                    syqFeedItem.postValue(null);
                    Logger.d("FeedItemRemoteDataSource", "syq feedItem is empty!");
                }

            }

            @Override
            public void onFailure(Call<List<FeedItem>> call, Throwable throwable) {
                syqFeedItem.postValue(null);
                if (throwable != null) {
                    Logger.e("FeedItemRemoteDataSource", "get syq feed error" + throwable.getMessage());
                } else {
                    Logger.e("FeedItemRemoteDataSource", "get syq feeditem error!!!!");
                }
            }
        });

    }

    /**
     * Each call enqueues a new request and returns the shared holder. The count is posted only
     * when both the body and its views object are present.
     */
    public LiveData<Integer> getUnreadCount() {

        RestFulClient.create(APIService.class).getUnreadCount().enqueue(new Callback<UnRead>() {
            @Override
            public void onResponse(Call<UnRead> call, Response<UnRead> response) {

                UnRead unreadResult = response.body();
                if (unreadResult != null) {

                    UnRead.Views result = unreadResult.getViews();
                    if (result != null) {
                        unreadCount.postValue(result.getCount());
                    }
                }
            }

            @Override
            public void onFailure(Call<UnRead> call, Throwable throwable) {
                // 失败时不更新未读数
            }
        });

        return unreadCount;

    }

    /**
     * Returns whatever the last "malaita" handshake stored, possibly null.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Every failure path reports through callBack.onError, and a null callBack silences it.
     * Success needs two network calls in order: openApiLogin for a code, then getSession with that
     * code.
     */
    private void initSession(String appID, String appName, final ISessionCallBack callBack) {
        APIService apiService = RestFulClient.create(APIService.class);
        if (Providers.getInstance().getUserInfoProvider() == null) {
            if (callBack != null) {
                callBack.onError("initSession->AppCenter.getAppCenterFetcher is null!");
            }
            return;
        }

        // The current user id is sent as the session id field.
        String sessionID = Providers.getInstance().getUserInfoProvider().getUserId();

        JSONObject jsonObject = new JSONObject();//构建发送请求的数据
        try {
            jsonObject.put("appid", appID);
            jsonObject.put("sessionid", sessionID);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onError("initSession->JSONException !");
            }
            return;
        }

        Call<JsonObject> call = apiService.openApiLogin(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()));

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Starts empty so that any failure below leaves it empty, such as a null body or a
                // missing data or code entry, which throws into the catch. The empty check then
                // routes that case to onError.
                String code = "";
                try {
                    JsonObject result = response.body();
                    JsonObject data = result.getAsJsonObject("data");
                    JsonElement jsonElement = data.get("code");
                    code = jsonElement.getAsString();
                } catch (Exception e) {
                    Logger.e("FeedItemRemoteDataSource","openApiLogin error:"+e.getMessage());
                }

                if (TextUtils.isEmpty(code)) {
                    if (callBack != null) {
                        callBack.onError("openApiLogin code is empty!");
                    }
                    return;
                }

                // appName and callBack are captured by the nested callbacks, so the second request
                // runs with the same app identity as the first.
                Call<UserInfo> userInfoCall = RestFulClient.create(APIService.class).getSession(appName, code);

                userInfoCall.enqueue(new Callback<UserInfo>() {
                                   @Override
                                   public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {

                                       // Only the ttq handshake stores the user; the syq one
                                       // reports success without keeping the body, even when the
                                       // body is null.
                                       if ("malaita".equals(appName)) {
                                           userInfo = response.body();
                                       }

                                       if (callBack != null) {
                                           callBack.onSuccess();
                                       }
                                   }

                                   @Override
                                   public void onFailure(Call<UserInfo> call, Throwable t) {

                                       if (callBack != null) {
                                           callBack.onError("getSession error:" + t);
                                       }
                                   }
                               }
                );

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (callBack != null) {
                    // t is assumed non-null here, unlike the feed failure handlers, which check
                    // it.
                    callBack.onError("openLoginApi error:" + t.getMessage());
                }
            }
        });

    }

    //构建User-Agent字符串
    private String buildUserAgent() {

        // Produces the form "<prefix>/<appVersion> ( Android <release>; <brand> <model>)", for
        // example version 1.2, release 9, brand Acme and model X1 give "<prefix>/1.2 ( Android 9;
        // Acme X1)". Any exception, such as a missing app info provider, yields an empty string.
        try {
            String appVersion = Providers.getInstance().getAppInfoProvider().getAppVersion();
            String mobileVersion = Build.VERSION.RELEASE;
            String brand = Build.BRAND;
            String mobileType = Build.MODEL;
            String userAgent = "Feishu/" + appVersion + " " + "( " + "Android " + mobileVersion + "; " + brand + " " + mobileType + ")";

            return userAgent;

        } catch (Exception e) {
            e.printStackTrace();

            return "";
        }

    }

    //设备ID加盐后的MD5签名
    private String buildSignature() {

        // The device id is concatenated with a fixed salt and MD5-hashed. Any exception, including
        // a missing device info provider, returns an empty string and the request is still sent.
        try {
            String deviceID = Providers.getInstance().getDeviceInfoProvider().getDeviceId();
            String beforeSign = deviceID + "YOUR_SIGNATURE_SALT";
            return MD5Utils.md5(beforeSign);

        } catch (Exception e) {

            e.printStackTrace();
            return "";

        }

    }

    /**
     * Reports the end of the session handshake: onSuccess after getSession replies, or onError
     * with a text reason from any failed step.
     */
    interface ISessionCallBack {
        void onSuccess();

        void onError(String message);
    }

}
