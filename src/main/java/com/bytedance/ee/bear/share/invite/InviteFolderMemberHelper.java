/*
 * Adds users to a folder through the explorer space endpoint, sending the document token, an
 * optional space id, the owners list and a notify flag. The reply is parsed with the presenter's
 * InviteParser; on success a toast shows and the callback gets the result. On failure the toast
 * depends on the server error code, and the callback gets the throwable in every failure branch.
 */
package com.bytedance.ee.bear.share.invite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bear.util.UIHelper;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFolderMemberHelper {

    private DocInfo docInfo;
    private Context context;
    private List<UserInfo> users;
    /**
     * Chooses which of two messages appears when the server answers with code 870601.
     */
    private boolean isEnterprise;

    public InviteFolderMemberHelper(List<UserInfo> users, Context context, DocInfo docInfo,
                                    boolean isEn) {
        this.users = users;
        this.context = context;
        this.docInfo = docInfo;
        isEnterprise = isEn;
    }

    @SuppressLint("CheckResult")
    public void invite(NetService netService, boolean notifyLark, InviteCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", docInfo.getToken());
        // The subtitle is sent as space_id only when it is non-empty; otherwise the key is left
        // out.
        if (!TextUtils.isEmpty(docInfo.getSubtitle())) {
            params.put("space_id", docInfo.getSubtitle());
        }
        params.put("owners", buildOwnersJson());
        // Here the flag goes under need_notify, as 1 or 0.
        params.put("need_notify", String.valueOf(notifyLark ? 1 : 0));

        NetService.SimpleRequest<NetService.Result> request = new NetService.SimpleRequest<>(
                "/api/explorer/space/add/");
        request.setParams(params);
        request.setMethod(1);

        netService.createPuller(new CollaboratorPermissionEditPresenter.InviteParser())
                .pull(request)
                .subscribeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<CollaboratorPermissionEditPresenter.InviteResult>() {
                    @Override
                    public void accept(CollaboratorPermissionEditPresenter.InviteResult inviteResult) {
                        Toast.showSuccess(context, context.getResources()
                                .getString(R.string.Doc_Share_AddCollaboratorSuccessfully), 0);
                        if (callback != null) {
                            callback.onSuccess(inviteResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // For a ServerErrorException with code 4, the folderName placeholder of
                        // the forbidden message is filled with the text after the colon in the
                        // server message. For code 870601, isEnterprise picks the message. Any
                        // other error gets the generic failure text.
                        if (throwable instanceof NetService.ServerErrorException
                                && ((NetService.ServerErrorException) throwable).getCode() == 4) {
                            String errorMsg = ((NetService.ServerErrorException) throwable).getMsg();
                            Toast.showFailure(context, UIHelper.formatString(context,
                                    R.string.Doc_Share_ShareForbidden, "folderName",
                                    extractMessageTail(errorMsg)), 1);
                        } else if (throwable instanceof NetService.ServerErrorException &&
                                ((NetService.ServerErrorException) throwable).getCode() ==
                                        870601) {
                            Toast.showFailure(context, isEnterprise ? context.getString(R.string.Doc_Share_NotSupportEnterpriseUser) :
                                            context.getResources()
                                                    .getString(R.string.Doc_Share_NotSupportExternalUser),
                                    0);
                        } else {
                            Toast.showFailure(context, context.getResources().getString(R.string.Doc_Share_AddCollaboratorFailed), 0);
                        }
                        if (callback != null) {
                            callback.onFailure(throwable);
                        }
                    }
                });
    }

    /**
     * Returns what follows the first colon of that kind, or an empty string when the message is
     * null or has none. For "abc：xyz" it returns "xyz", and a colon at the very end gives an empty
     * string.
     */
    private String extractMessageTail(String msg) {
        if (msg == null) {
            return "";
        }
        //中文的冒号
        final String colon = "：";
        int index = msg.indexOf(colon);
        return index == -1 ? "" :
                msg.substring(index + 1, msg.length());
    }

    /**
     * Each entry holds id from getDisplayName and type as getUserType minus one, so a user type of
     * 2 is sent as 1 and 0 as -1; no permission is included. A JSONException returns the entries
     * built so far.
     */
    private String buildOwnersJson() {
        JSONArray owners = new JSONArray();
        try {
            for (UserInfo userInfo : users) {
                JSONObject ownerObject = new JSONObject();
                ownerObject.put("id", userInfo.getDisplayName());
                ownerObject.put("type", userInfo.getUserType() - 1);
                owners.put(ownerObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return owners.toString();
    }

    public interface InviteCallback {
        void onSuccess(CollaboratorPermissionEditPresenter.InviteResult result);
        void onFailure(Throwable throwable);
    }
}
