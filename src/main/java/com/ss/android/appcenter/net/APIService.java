package com.ss.android.appcenter.net;

import com.google.gson.JsonObject;
import com.ss.android.appcenter.ui.bean.FeedItem;
import com.ss.android.appcenter.ui.bean.UnRead;
import com.ss.android.appcenter.ui.bean.UserInfo;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The moments cards' requests: the two feed previews, the unread count and the open platform
 * session (a code for the current session, then the user for the code).
 */
public interface APIService {

    @GET("moments/ttq/feeds")
    Call<List<FeedItem>> getTtqFeedItems(@Header("User-Agent") String userAgent, @Header("Signature") String signature);

    @GET("moments/syq/feeds")
    Call<List<FeedItem>> getSyqFeedItems();

    @GET("moments/unread")
    Call<UnRead> getUnreadCount();

    @POST("login")
    Call<JsonObject> openApiLogin(@Body RequestBody body);

    @GET("session")
    Call<UserInfo> getSession(@Query("app") String appName, @Query("code") String code);
}
