package com.bytedance.ee.larkbrand.service.extension;

import android.content.Context;

/**
 * 负责提供位置相关信息
 */
public interface LocationWrapper {

    /**
     * 发起位置请求
     *
     * @param context       安卓资源context
     * @param callback      获取位置结果的回调函数
     */
    void requestLocation(Context context, Callback callback);

    /**
     * Callback for requestLocation: success delivers latitude, longitude and accuracy as doubles,
     * and onCancel reports a cancelled request.
     */
    interface Callback {
        /**
         * 位置请求成功，返回所选位置的经纬度以及精度
         * @param latitude          double，所选位置的纬度
         * @param longitude         double，所选位置的经度
         * @param accuracy          double，所选位置的精度
         */
        void onLocationReceived(double latitude, double longitude, double accuracy);

        /**
         * 位置请求被取消
         */
        void onCancel();

    }

}
