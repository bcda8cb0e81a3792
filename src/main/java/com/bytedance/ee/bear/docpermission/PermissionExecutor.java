/*
 * Loads what is known about one document's sharing: the user's share permission, the public share
 * settings, document info and, when allowed, the member list. Four pullers, each bound to its own
 * parser, are created once in the constructor and reused by every fetchPermissions call.
 * fetchPermissions zips the first three responses into a DocPermissionResult, then either chains
 * the member request or completes with no members, and hands one RequestPermissionResult to the
 * callback.
 */
package com.bytedance.ee.bear.docpermission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.DocPermissionService;
import com.bytedance.ee.bear.contract.docpermission.model.DocInfoResult;
import com.bytedance.ee.bear.contract.docpermission.model.DocPermissionResult;
import com.bytedance.ee.bear.contract.docpermission.model.RequestPermissionResult;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfoResult;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.Locale;

import org.json.JSONObject;

public class PermissionExecutor {

    /**
     * Parses only data.permissions; a missing data object makes the read throw into the catch,
     * leaving permissions at its default.
     */
    static class ShareParser implements NetService.Parser {
        private ShareParser() {}

        @NonNull
        @Override
        public NetService.Result parse(String jsonData) throws NetService.ParseException {
            return parseShare(jsonData);
        }

        @NonNull
        public DocPermissionResult.SharePermissionResult parseShare(String jsonData) {
            DocPermissionResult.SharePermissionResult sharePermissionResult = new DocPermissionResult.SharePermissionResult();
            try {
                JSONObject jsonShare = new JSONObject(jsonData);
                JSONObject jsonObjData = jsonShare.optJSONObject("data");
                sharePermissionResult.permissions = jsonObjData.optInt("permissions");
            } catch (Exception e) {
                Log.logInfo("ShareParser", "parse: " + e);
            }
            return sharePermissionResult;
        }
    }

    /**
     * Reads data.permissions plus several boolean and int flags; as with ShareParser, parse errors
     * are logged and a default-filled result is returned.
     */
    static class PublicShareParser implements NetService.Parser {
        private PublicShareParser() {}

        @NonNull
        @Override
        public NetService.Result parse(String jsonData) throws NetService.ParseException {
            return parsePublicShare(jsonData);
        }

        @NonNull
        public DocPermissionResult.PublicSharePermissionResult parsePublicShare(String jsonData) {
            DocPermissionResult.PublicSharePermissionResult publicSharePermissionResult = new DocPermissionResult.PublicSharePermissionResult();
            try {
                JSONObject jsonPublicShare = new JSONObject(jsonData);
                JSONObject jsonObjData = jsonPublicShare.optJSONObject("data");
                publicSharePermissionResult.permissions = jsonObjData.optInt("permissions");
                publicSharePermissionResult.isCreator = jsonObjData.optBoolean("is_owner");
                publicSharePermissionResult.can_cross = jsonObjData.optBoolean("can_cross");
                publicSharePermissionResult.isOwner = jsonObjData.optBoolean("is_owner");
                publicSharePermissionResult.print = jsonObjData.optInt("print");
                publicSharePermissionResult.export = jsonObjData.optInt("export");
                publicSharePermissionResult.copy = jsonObjData.optInt("copy");
            } catch (Exception e) {
                Log.logError("PublicShareParser", "parse: ", e);
            }
            return publicSharePermissionResult;
        }
    }

    /**
     * Each puller is typed by its parser's result, so its pull emits that parser's output.
     */
    private NetService.Puller<DocPermissionResult.SharePermissionResult> sharePuller;
    private NetService.Puller<DocPermissionResult.PublicSharePermissionResult> publicSharePuller;
    private NetService.Puller<UserInfoResult> membersPuller;
    private NetService.Puller<DocInfoResult> docInfoPuller;

    /**
     * Each puller is created here once; the context argument is not stored.
     */
    public PermissionExecutor(Context context, NetService netService) {
        sharePuller = netService.createPuller(new ShareParser());
        publicSharePuller = netService.createPuller(new PublicShareParser());
        membersPuller = netService.createPuller(new PermissionMembersParser());
        docInfoPuller = netService.createPuller(new DocInfoResultParser());
    }

    /**
     * 合并分享权限、公共分享权限与文档信息, 可查看时再拉取成员列表
     */
    @SuppressLint("CheckResult")
    public void fetchPermissions(String token, int type, @NonNull DocPermissionService.PermissionCallback callback) {

        // onSuccess fires at once, before any request is made; the data itself arrives later
        // through onResult or onFailure.
        callback.onSuccess();
        Flowable<DocPermissionResult.SharePermissionResult> shareFlowable = sharePuller.pull(
                new NetService.SimpleRequest(String.format(Locale.US, "/api/suite/permission/user/?token=%s&type=%d", token, type)));
        Flowable<DocPermissionResult.PublicSharePermissionResult> publicShareFlowable = publicSharePuller.pull(
                new NetService.SimpleRequest(String.format(Locale.US, "/api/suite/permission.v2/public/?token=%s&type=%d", token, type)));

        // Built by concatenation, unlike the two format calls above; this Flowable is only
        // subscribed inside the flatMap below, when the user can view.
        String url = "/api/suite/permission/members/?token=" + token + "&type=" + type;
        final Flowable<UserInfoResult> memberFlowable = membersPuller.pull(new NetService.SimpleRequest(url));
        String docInfo;
        // The type selects the info endpoint: 2 uses /api/doc/, 3 /api/sheet/, 8 /api/bitable/,
        // and any other value falls back to /api/doc/.
        if (type == 2) {
            docInfo = "/api/doc/%s/";
        } else if (type == 3) {
            docInfo = "/api/sheet/%s/";
        } else if (type == 8) {
            docInfo = "/api/bitable/%s/";
        } else {
            docInfo = "/api/doc/%s/";
        }
        Flowable<DocInfoResult> docInfoFlowable = docInfoPuller.pull(new NetService.SimpleRequest(String.format(docInfo, token)));

        // zip waits for one item from each of the three pulls; an error from any of them skips
        // straight to the error consumer.
        Flowable.zip(shareFlowable, publicShareFlowable, docInfoFlowable, new Function3<DocPermissionResult.SharePermissionResult, DocPermissionResult.PublicSharePermissionResult,
                DocInfoResult, DocPermissionResult>() {

            @Override
            public DocPermissionResult apply(DocPermissionResult.SharePermissionResult sharePermissionResult, DocPermissionResult.PublicSharePermissionResult publicSharePermissionResult, DocInfoResult docInfoResult) throws Exception {
                // DocPermissionResult bundles the three parsed results for the next stage.
                DocPermissionResult permissionResult = new DocPermissionResult(sharePermissionResult, publicSharePermissionResult, docInfoResult);
                return permissionResult;
            }
        }).flatMap(new Function<DocPermissionResult, Flowable<RequestPermissionResult>>() {

            @Override
            public Flowable<RequestPermissionResult> apply(final DocPermissionResult data) throws Exception {
                // Members are fetched only when canView passes on the user's own share
                // permissions; otherwise the result carries null members, which callbacks must
                // handle.
                if (UserInfo.PermissionHelper.canView(data.sharePermission.getPermissions())) {
                    return memberFlowable.map(new Function<UserInfoResult, RequestPermissionResult>() {

                        @Override
                        public RequestPermissionResult apply(UserInfoResult userInfoResult) throws Exception {
                            // The same DocPermissionResult is paired with each emitted member
                            // result.
                            return new RequestPermissionResult(data, userInfoResult);
                        }
                    });
                } else {
                    return Flowable.just(new RequestPermissionResult(data, null));
                }
            }
        }).subscribe(new Consumer<RequestPermissionResult>() {

            // No observeOn is applied, so onResult and onFailure run on whichever thread the pulls
            // emit on, unlike DocPermissionManager's callbacks.
            @Override
            public void accept(RequestPermissionResult requestResult) {
                callback.onResult(requestResult);
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) {
                // The error is logged but not passed on, since onFailure takes no argument.
                Log.logError("ShareExecutor", "error occur when sharing ", throwable);
                callback.onFailure();
            }
        });
    }
}
