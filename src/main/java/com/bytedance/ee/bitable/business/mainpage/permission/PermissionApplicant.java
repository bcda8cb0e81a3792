/*
 * Asks the server to grant a permission on a document and reports whether the request was sent.
 * The constructor builds one puller bound to the inner parser, and each applyPermission call hands
 * it a request carrying the token, a fixed object type, the wanted permission and an optional
 * message. The parser reads the "ret" flag from the response's "data" object into the result; any
 * parsing failure is logged and yields a result whose flag is false.
 */
package com.bytedance.ee.bitable.business.mainpage.permission;

import android.support.annotation.NonNull;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;

import java.util.HashMap;

import org.json.JSONObject;

public class PermissionApplicant {

    /**
     * Created once in the constructor with the parser below and reused by every applyPermission
     * call.
     */
    private NetService.Puller<PermissionApplyRequestResult> puller;

    public PermissionApplicant(NetService netService) {
        puller = netService.createPuller(new PermissionApplyParser());
    }

    public Flowable<PermissionApplyRequestResult> applyPermission(String docToken, int permType,
                                                                  String message) {
        Log.d("PermissionApplicant", "sendApplyPermissionRequest:token " + docToken);
        NetService.SimpleRequest<PermissionApplyRequestResult> request = new NetService.SimpleRequest<>("/api/suite/permission/apply_permission/");
        HashMap<String, String> params = new HashMap<>();
        params.put("token", docToken);
        // The object type is always sent as 8, whatever document the token names.
        params.put("obj_type", String.valueOf(8));
        params.put("permission", String.valueOf(permType));
        // A null message leaves the key out of the parameters entirely instead of sending an empty
        // value.
        if (message != null) {
            params.put("message", message);
        }
        request.setParams(params);
        // The method code is passed to the request as a bare number.
        request.setMethod(1);
        return puller.pull(request);
    }

    class PermissionApplyParser implements NetService.Parser {

        private PermissionApplyParser() {}

        @Override
        @NonNull
        public PermissionApplyRequestResult parse(String jsonResult) throws NetService.ParseException {
            return parseApplyResult(jsonResult);
        }

        @NonNull
        public PermissionApplyRequestResult parseApplyResult(String s) {
            PermissionApplyRequestResult result = new PermissionApplyRequestResult();
            try {
                JSONObject dataObject = new JSONObject(s);
                JSONObject data = dataObject.optJSONObject("data");
                result.ret = data.optBoolean("ret");
            } catch (Exception e) {
                Log.logInfo("PermissionApplyParser", "parse: " + e);
            }
            return result;
        }
    }

    public class PermissionApplyRequestResult extends NetService.Result {
        boolean ret;//true if request is sent successfully

        public boolean isSendSuccess() {
            return ret;
        }
    }
}
