/*
 * Logs, as a debug line, the declared size of request and response bodies whose top-level media
 * type begins with image or multipart. It works as an OkHttp interceptor that passes each request
 * on unchanged.
 */
package com.ss.android.lark.app.init.util;

import android.text.TextUtils;

import com.ss.android.lark.log.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

//记录文件的上传下载流量
public class FileTrafficInterceptor implements Interceptor {

    /**
     * Each entry is matched by prefix against the top-level type only, so image/png and
     * multipart/form-data match but application/json does not.
     */
    private final String[] trafficTypes = new String[]{"image","multipart"};//拦截的上传下载流量类型，如果需要其他格式可以配置上去


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        if(requestBody != null) {//如果请求体不为空，那么记录上传流量
            // OkHttp reports -1 from contentLength when the size is unknown, and that value is
            // logged as is.
            logTraffic(requestBody.contentType(), requestBody.contentLength(), trafficTypes, false);
        }

        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        if(responseBody != null) {//如果返回体不为空，那么记录下载流量
            logTraffic(responseBody.contentType(), responseBody.contentLength(), trafficTypes, true);

        }
        return response;
    }

    /**
     * A null type or an empty type logs nothing, and only the first matching prefix is logged.
     * Example: 2048 bytes gives 2048 / 1024 = 2.0, printed as 2.000 KB.
     */
    private void logTraffic(MediaType type, long contentLength, String[] validTypes, boolean isResponse) {
        if (type == null || TextUtils.isEmpty(type.type())) {
            return;
        }
        for (String validType : validTypes) {
            if (type.type().startsWith(validType)) {
                Log.d("TrafficInterceptor",
                        String.format("%s %s size: %.3f KB", isResponse ? "response" : "reqeust", validType, (double) contentLength / 1024));
                return;
            }
        }
    }
}
