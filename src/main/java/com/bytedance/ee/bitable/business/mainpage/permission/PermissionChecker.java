/*
 * Fetches the current user's permission bitmask for a document and exposes it as yes/no checks.
 * checkPermission builds a URL from the token and a fixed type, and pulls it through a puller
 * bound to PermissionParser. The parser requires a "data" object and raises ParseException when it
 * is absent or the JSON is malformed. PermissionResult keeps the raw integer and answers each
 * check through PermissionHelper's bit tests: read is 1, comment 2, edit 4 and share 8.
 * PermissionHelper also turns a JSON string into a NoPermissionEntity and recognises the server
 * error that signals missing permission.
 */
package com.bytedance.ee.bitable.business.mainpage.permission;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bitable.common.entity.NoPermissionEntity;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionChecker {
    private NetService.Puller<PermissionResult> resultPuller;
    private NetService netService;

    public PermissionChecker(NetService netService) {
        resultPuller = netService.createPuller(new PermissionParser());
        this.netService = netService;
    }

    /**
     * Each call issues a new request through the shared puller; parsing and errors reach the
     * caller through the returned Flowable.
     */
    public Flowable<PermissionResult> checkPermission(String docToken) {
        Log.d("PermissionChecker", "sendCheckPermissionRequest:token " + docToken);
        NetService.SimpleRequest<PermissionResult> request = new NetService.SimpleRequest<>(buildCheckUrl(docToken));
        return resultPuller.pull(request);
    }

    @NonNull
    private String buildCheckUrl(String docToken) {
        // Locale.US keeps %d as plain ASCII digits on any device locale, so token "abc" yields
        // "/api/suite/permission/user/?token=abc&type=8".
        return String.format(Locale.US, "/api/suite/permission/user/?token=%s&type=%d", docToken, Integer.valueOf(8));
    }

    public static class PermissionParser implements NetService.Parser {

        @Override
        @NonNull
        public PermissionResult parse(String jsonResult) throws NetService.ParseException {
            return parsePermissions(jsonResult);
        }

        @NonNull
        public PermissionResult parsePermissions(String s) throws NetService.ParseException {
            PermissionResult result = new PermissionResult();
            try {
                JSONObject dataObject = new JSONObject(s);
                JSONObject data = dataObject.optJSONObject("data");
                if (data == null) {
                    throw new NetService.ParseException();
                }
                result.permissions = data.optInt("permissions");
            } catch (JSONException e) {
                Log.logInfo("PermissionParser", "parse: " + e);
                throw new NetService.ParseException();
            }
            return result;
        }
    }

    public static class PermissionResult extends NetService.Result {
        /**
         * Bitmask read by the can* methods, for example 5 means read and edit but neither comment
         * nor share.
         */
        private int permissions;

        public boolean canInternalRead() {
            return PermissionHelper.hasReadFlag(permissions);
        }


        public boolean canInternalEdit() {
            return PermissionHelper.hasEditFlag(permissions);
        }

        public boolean canInternalComment() {
            return PermissionHelper.hasCommentFlag(permissions);
        }

        public boolean canInternalShare() {
            return PermissionHelper.hasShareFlag(permissions);
        }

        public int getPermissions() {
            return permissions;
        }
    }

    public static class Error extends Throwable {
        public Error(Throwable throwable) {
            super(throwable);
        }
    }

    public static class PermissionHelper {
        public static NoPermissionEntity parseNoPermissionEntity(String entityStr) {
            return JSON.parseObject(entityStr, NoPermissionEntity.class);
        }

        public static boolean isNoPermissionError(Throwable e) {
            // True only for a ServerErrorException whose code is 4; any other throwable or code,
            // including null, gives false.
            return e instanceof NetService.ServerErrorException && ((NetService.ServerErrorException) e).getCode() == 4;
        }

        /**
         * Each has* method tests a single bit, so 6 passes the comment and edit tests and fails
         * the read and share tests.
         */
        public static boolean hasReadFlag(int permissionInt) {
            return (permissionInt & 1) != 0;
        }

        public static boolean hasEditFlag(int permissionInt) {
            return (permissionInt & 4) != 0;
        }

        public static boolean hasCommentFlag(int permissionInt) {
            return (permissionInt & 2) != 0;
        }

        public static boolean hasShareFlag(int permissionInt) {
            return (permissionInt & 8) != 0;
        }


    }

}
