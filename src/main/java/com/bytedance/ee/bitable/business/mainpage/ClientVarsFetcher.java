package com.bytedance.ee.bitable.business.mainpage;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.domain.DomainService;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a base's client vars from the docs server (what the page's JS core is made with): the
 * base, and the table and view the user was last on, when known. The request runs on the caller's
 * thread.
 */
public class ClientVarsFetcher {
    static final String PATH = "/api/bitable/client_vars/";

    private final String token;
    private final String tableId;
    private final String viewId;
    private final NetService netService;
    private final InfoProvideService infoProvideService;
    private final DomainService domainService;

    public ClientVarsFetcher(String token, String tableId, String viewId, NetService netService,
                             InfoProvideService infoProvideService, DomainService domainService) {
        this.token = token;
        this.tableId = tableId;
        this.viewId = viewId;
        this.netService = netService;
        this.infoProvideService = infoProvideService;
        this.domainService = domainService;
    }

    String buildUrl() {
        Uri.Builder builder = Uri.parse(netService.getNetConfig().baseUrl + PATH).buildUpon()
                .appendQueryParameter("token", token);
        if (!TextUtils.isEmpty(tableId)) {
            builder.appendQueryParameter("table_id", tableId);
        }
        if (!TextUtils.isEmpty(viewId)) {
            builder.appendQueryParameter("view_id", viewId);
        }
        return builder.build().toString();
    }

    /**
     * The server's answer; its body is the client vars when it is successful.
     */
    public Response fetch() throws IOException {
        Request request = new Request.Builder()
                .url(domainService.applyIpProxy(buildUrl()))
                .header("version_code", String.valueOf(infoProvideService.getVersionCode()))
                .get()
                .build();
        return netService.execute(request);
    }

    /**
     * What a fetch came to: success with the body, or failure with why (a ResponseError for an
     * unsuccessful answer, else the throwable).
     */
    public static class FlowableResult {
        private final boolean success;
        private final Object data;

        public FlowableResult(boolean success, Object data) {
            this.success = success;
            this.data = data;
        }

        public boolean isSuccess() {
            return success;
        }

        public Object getData() {
            return data;
        }
    }

    /**
     * The server gave no answer or an unsuccessful one.
     */
    public static class ResponseError extends Exception {
        public ResponseError() {
            super("client vars response is null or unsuccessful");
        }
    }
}
