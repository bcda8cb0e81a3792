package com.ss.android.lark.littleapp.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ss.android.lark.littleapp.ILocationInfoCallback;
import com.ss.android.lark.littleapp.entity.RouteFileDetailModel;
import com.ss.android.lark.littleapp.entity.RouteProfileModel;
import com.ss.android.lark.littleapp.entity.RouteQRModel;
import com.ss.android.lark.littleapp.entity.RouteShareModel;

import java.util.Map;

import org.json.JSONObject;

/**
 * 小程序接口
 */
public interface ILittleAppService {

    /***
     * 初始化 依赖接口
     * @param context  上下文
     * @param dependency 依赖接口
     */
    void initialize(Context context, Dependency dependency);

    /***
     *  判断依赖的接口是否初始化完成
     * @return 是否初始化完成
     */
    boolean isInitialized();

    /**
     * 清理缓存信息
     */
    void prepare();

    /***
     * 打开 文件
     * @param context  上下文
     * @param model    路由信息实体
     * @return  是否成功
     */
    boolean openFileDetail(Context context, RouteFileDetailModel model);
    boolean openProfile(Context context, RouteProfileModel model);
    boolean openQRCode(Context context, RouteQRModel model);
    boolean openShare(Context context, RouteShareModel model);
    boolean openApp(Context context, String appId);
    boolean canOpenUrl(String url);

    void reset();

    /**
     * 删除应用
     */
    void removeApp(String appId);

    boolean openLink(Context context,String url);
    boolean isAppInstalled(String url);
    void openMiniApp(Activity activity, Bundle bundle, String url);

    /***
     * 销毁资源
     */
    void destroy();

    void openPage(Context context, String url, int action);

    /**
     * 语言切换后通知小程序
     */
    void onLanguageChanged();

    /**
     * 应用配置信息
     */
    Map<String,String> getConfig();


    /****
     *  依赖接口
     */
    interface Dependency {

        /***
         * 文档接口
         * @param context 上下文
         * @param url     url路径
         * @param bundle  参数
         * @return 是否处理
         */
        boolean openDocument(Context context, String url, String bundle);

        /***
         * 打开用户聊天页
         * @param context 上下文
         * @param userId  用户ID
         * @param content 打开参数
         * @return 是否处理
         */
        boolean openUserChat(Context context, String userId, String content);


        void requestLocation(Context context,ILocationInfoCallback callback);

        /***
         * 扫码
         * @param content  宿主上下文
         * @param path     图片路径
         */
        void decodeQRCode(Context content, String path);
        /***
         * 用于上报通用监控
         *
         * @param group 日志所属分组
         * @param data 以 json 格式上报的扩展内容
         */
        void reportCommonLog(String group, JSONObject data);


        /**
         * 用于上报通用监控
         *
         * @param metric 耗时日志所属分组
         * @param category 以 json 格式上报的扩展内容
         * @param value 以 json 格式上报的扩展内容
         */
        void reportDuration(String metric, JSONObject category, JSONObject value);

        /**
         * 用于上报通用监控
         *
         * @param metric 失败率日志所属分组
         * @param status 失败码，为0时代表正常
         * @param category 以 json 格式上报的扩展内容
         */
        void reportStatusRate(String metric, int status, JSONObject category);


        /***
         * 带参数打开应用
         * @param context 上下文
         * @param appId   应用ID
         * @param url     url路径
         * @param content 打开参数
         * @return 是否处理
         */
        boolean openAppWithParams(Context context, String appId, String url, String content);

        /***
         * 打开应用
         * @param context 上下文
         * @param appId   应用ID
         * @return 是否处理
         */
        boolean openAppWindow(Context context, String appId);

        /***
         * 聊天接口
         * @param context 上下文
         * @param chatId  聊天ID
         * @param content 打开参数
         * @return 是否处理
         */
        boolean startChatWindow(Context context, String chatId, String content);


        /***
         * 外链
         * @param url url路径
         * @return 是否处理
         */
        boolean canOpenUrl(String url);
    }


    interface Scene  {
    }

}
