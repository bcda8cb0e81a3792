/*
 * JS API handler that returns the device's brand, model and screen resolution to the page. Each
 * call rebuilds a DeviceInfoModel through collectDeviceInfo. Brand and model come from
 * DeviceUtils, and a nested ResolutionModel holds the screen width and height measured with the
 * stored context. The result is serialized with FastJsonUtil into the bridge callback, so the
 * reply has brand, model and a resolution object with width and height.
 */
package com.ss.android.lark.larkweb.handlers.device.base;

import android.content.Context;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.BaseJSModel;
import com.ss.android.lark.utils.FastJsonUtil;
import com.ss.android.util.DeviceUtils;

import java.io.Serializable;

/**
 * Description: 设备信息
 */
public class GetDeviceInfoHandler extends AbstractJSApiHandler {

    /**
     * Used only to measure the screen size.
     */
    private Context context;

    @Override
    public void handle(Object o, CallBackFunction callback) {
        getDeviceInfo((BaseJSModel) o, callback);
    }

    public GetDeviceInfoHandler(Context context) {
        this.context = context;
    }

    /**
     * The param is ignored, so every input gets the same kind of reply.
     */
    public void getDeviceInfo(BaseJSModel param, CallBackFunction callBackFunction) {
        collectDeviceInfo();
        // Serializes the object built on the line above, so the two calls must stay in this order.
        callBackFunction.onCallBack(FastJsonUtil.toJSONString(deviceInfo));
    }

    /**
     * Replaced on every call instead of cached, so each reply reflects the values read at that
     * moment.
     */
    private GetDeviceInfoHandler.DeviceInfoModel deviceInfo;

    private void collectDeviceInfo() {

        deviceInfo = new GetDeviceInfoHandler.DeviceInfoModel();
        deviceInfo.setBrand(DeviceUtils.getDeviceBrand()); //品牌
        deviceInfo.setModel(DeviceUtils.getDeviceModel()); //手机型号

        GetDeviceInfoHandler.ResolutionModel resolution = new GetDeviceInfoHandler.ResolutionModel();
        resolution.setWidth(DeviceUtils.getScreenWidth(context));
        resolution.setHeight(DeviceUtils.getScreenHeight(context));
        deviceInfo.setResolution(resolution);
    }


    /**
     * Inner, non-static class with a private constructor, created only by collectDeviceInfo; its
     * getters supply the brand, model and resolution fields of the JSON.
     */
    class DeviceInfoModel implements Serializable {
        private String brand;
        private String model;
        private GetDeviceInfoHandler.ResolutionModel resolution;

        private DeviceInfoModel() {
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public GetDeviceInfoHandler.ResolutionModel getResolution() {
            return resolution;
        }

        public void setResolution(GetDeviceInfoHandler.ResolutionModel resolution) {
            this.resolution = resolution;
        }
    }


    /**
     * Width and height from DeviceUtils, nested under resolution in the reply.
     */
    class ResolutionModel implements Serializable {
        private int width;
        private int height;

        private ResolutionModel() {
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
