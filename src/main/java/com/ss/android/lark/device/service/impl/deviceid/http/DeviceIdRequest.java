/*
 * Builds the POST request sent to the monitor host to fetch app log configuration, used in the
 * device-id flow. The base framework reads the getters to form the call. The JSON body wraps a
 * device header from DeviceHelper. Status codes are screened by ResponseFilter, and the response
 * body is parsed by DeviceIdConverter.
 */
package com.ss.android.lark.device.service.impl.deviceid.http;

import android.content.Context;

import com.ss.android.lark.device.service.impl.deviceid.DeviceHelper;
import com.ss.android.lark.http.converter.ObjectConverter;
import com.ss.android.lark.http.model.http.HttpHeaders;
import com.ss.android.lark.http.model.http.HttpMethod;
import com.ss.android.lark.http.model.http.HttpRequestBody;
import com.ss.android.lark.http.okhttp.BaseOkHttpRequest;
import com.ss.android.lark.http.okhttp.IResponseFilter;
import com.ss.android.lark.setting.AppEnv;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdRequest extends BaseOkHttpRequest<DeviceIdResponse> {

    private Context mContext;
    /**
     * Built on the first getRequestBody call and then reused, so repeated body builds for this
     * instance send the same header.
     */
    private JSONObject mHeader = null;

    public DeviceIdRequest(Context context) {
        mContext = context;
    }

    @Override
    public String getBaseUrl() {
        return AppEnv.getInstance().getMonitorHost();
    }

    @Override
    public String getPath() {
        return "/service/2/app_log_config/";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public IResponseFilter getResponseFilter() {
        return new ResponseFilter();
    }

    @Override
    public ObjectConverter<DeviceIdResponse> getObjectConverter() {
        return new DeviceIdConverter();
    }

    @Override
    public HttpHeaders getHeaders() {
        // Adds no headers of its own and keeps the base class defaults.
        return super.getHeaders();
    }

    @Override
    public HttpRequestBody getRequestBody() {
        JSONObject body = new JSONObject();
        // If a put throws, the exception is swallowed and the body holds only the fields added
        // before the failure.
        try {
            body.put("magic_tag", "magic_tag");

            if (mHeader == null) {
                mHeader = DeviceHelper.buildHeader(mContext);
            }
            body.put("header", mHeader);

        } catch (JSONException e) {
        }

        // The body is sent as a JSON string, for example {"magic_tag":"magic_tag","header":{...}}.
        return new HttpRequestBody("application/json", body.toString());
    }

    @Override
    public String getHttpTag() {
        return "DeviceIdRequest";
    }
}
