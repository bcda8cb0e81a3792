/*
 * Posts an invitation for a given user list to the same endpoint the permission screen uses,
 * reusing the presenter's InviteParser. It reports the outcome with a toast and an optional
 * callback. Unlike the presenter, it sends each user's permission as stored and leaves the host
 * screen alone.
 */
package com.bytedance.ee.bear.share.invite;

import android.content.Context;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.thread.BearSchedulers;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFileMemberHelper {

    /**
     * Receives the parsed result or the error; it runs after the toast for the same outcome.
     */
    public interface InviteCallback {
        void onSuccess(CollaboratorPermissionEditPresenter.InviteResult result);
        void onFailure(Throwable throwable);
    }
    private DocInfo docInfo;
    private Context context;
    private List<UserInfo> users;

    public InviteFileMemberHelper(List<UserInfo> users, Context context, DocInfo docInfo) {
        this.users = users;
        this.context = context;
        this.docInfo = docInfo;
    }

    /**
     * Returns without a request, a toast or a callback when the list is null or empty, so a caller
     * waiting on the callback hears nothing in that case. The notify flag goes out as 1 or 0.
     */
    public void share(NetService netService, boolean notifyLark, InviteCallback callback) {
        if (users == null || users.size() == 0) {
            return;
        }
        NetService.SimpleRequest<NetService.Result> request = new NetService.SimpleRequest<>(
                "/api/suite/permission/members/create/");
        HashMap<String, String> params = new HashMap<>();
        params.put("token", docInfo.getToken());
        params.put("type", String.valueOf(docInfo.getType().value()));
        params.put("owners", buildOwnersJson(users));
        params.put("notify_lark", String.valueOf(notifyLark ? 1 : 0));
        request.setParams(params);
        request.setMethod(1);

        // The request runs on the default scheduler and share returns at once; callback may be
        // null, in which case only the toast shows.
        netService.createPuller(new CollaboratorPermissionEditPresenter.InviteParser())
                .pull(request)
                .subscribeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<CollaboratorPermissionEditPresenter.InviteResult>() {
                    @Override
                    public void accept(CollaboratorPermissionEditPresenter.InviteResult inviteResult) throws Exception {
                        Toast.showSuccess(context, context.getResources()
                                .getString(R.string.Doc_Share_AddCollaboratorSuccessfully), 0);
                        if (callback != null) {
                            callback.onSuccess(inviteResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Toast.showFailure(context, context.getResources()
                                .getString(R.string.Doc_Share_AddCollaboratorFailed), 0);
                        if (callback != null) {
                            callback.onFailure(e);
                        }

                    }
                });

    }

    /**
     * Builds one entry per user with owner_id from getDisplayName, owner_type and permission; on a
     * JSONException the entries built so far are returned.
     */
    private String buildOwnersJson(List<UserInfo> users) {
        JSONArray owners = new JSONArray();
        try {
            for (UserInfo userInfo : users) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("owner_id", userInfo.getDisplayName());
                jsonObject.put("owner_type", userInfo.getUserType());
                jsonObject.put("permission", userInfo.getPermission());
                owners.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return owners.toString();
    }
}
