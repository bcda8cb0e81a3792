/*
 * Sends the invitation that the permission screen collects. The fragment sets a permission value
 * and a notify flag; submitInvite then writes that permission into every user, serialises the
 * users into an owners JSON array and posts it with the document token and type. InviteParser
 * turns the response into an InviteResult, and both invite helpers reuse it; here the outcome only
 * shows a toast. Right after the request starts, an analytics event with user and chat counts is
 * reported and the host activity finishes with result 1001.
 */
package com.bytedance.ee.bear.share.invite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.contract.share.ShareAnalytic;
import com.bytedance.ee.bear.facade.common.BasePresenter;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollaboratorPermissionEditPresenter
        extends BasePresenter<CollaboratorPermissionEditFragment> {

    private static final String INVITE_URL = "/api/suite/permission/members/create/";
    private static final String TAG = "CollaboratorPermissionEditPresenter";
    private DocInfo docInfo;
    private ArrayList<UserInfo> userInfos = new ArrayList<>();
    private CollaboratorListAdapter adapter;

    /**
     * Sent as 1 or 0 in the request and as true or false in the analytics map.
     */
    private boolean notifyLark = true;
    /**
     * The permission written into every user before sending; setReadOnly gives 1 and setEditable
     * gives 4.
     */
    private int permission = 1;

    /**
     * Recomputed from userInfos each time reportInvite runs.
     */
    private int collaboratorCount;
    private int chatCount;

    private NetService netService;
    private NetService.Puller<InviteResult> puller;
    private Context context;
    private AnalyticService analyticService;
    private AccountService.Account account;

    public static class InviteData {
        public String spaceId;
        public String linkToken;

        @Override
        public String toString() {
            return "InviteData{" +
                    "spaceId='" + spaceId + '\'' +
                    ", linkToken='" + linkToken + '\'' +
                    '}';
        }
    }

    /**
     * msg and code are empty strings when the response lacks them, and data stays null unless a
     * non-empty space_id came back.
     */
    static class InviteResult extends NetService.Result {
        String msg;
        String code;

        InviteData data;

        @Override
        public String toString() {
            return "InviteResult{" +
                    "msg='" + msg + '\'' +
                    ", code='" + code + '\'' +
                    '}';
        }
    }

    public static class InviteParser implements NetService.Parser {
        @NonNull
        @Override
        public NetService.Result parse(String json) throws NetService.ParseException {
            return parseResult(json);
        }

        /**
         * Never throws: malformed JSON is logged and an empty result is returned. For
         * {"code":"0","data":{"space_id":"s1","link_token":"t1"}} the result gets code "0", an
         * empty msg, and data holding both values; with "data":null or an empty space_id, data is
         * left null.
         */
        @NonNull
        public InviteResult parseResult(String json) {
            Log.d(TAG, "parse: json=" + json);
            InviteResult result = new InviteResult();
            try {
                JSONObject jsonObject = new JSONObject(json);
                result.msg = jsonObject.optString("msg");
                result.code = jsonObject.optString("code");

                // isNull catches an explicit JSON null as well as a missing key before
                // optJSONObject is tried.
                JSONObject dataObj = jsonObject.isNull("data") ? null : jsonObject.optJSONObject("data");
                if (dataObj != null) {
                    String spaceId = dataObj.optString("space_id");
                    String linkToken = dataObj.optString("link_token");
                    if (!TextUtils.isEmpty(spaceId)) {
                        InviteData inviteData = new InviteData();
                        inviteData.spaceId = spaceId;
                        inviteData.linkToken = linkToken;
                        result.data = inviteData;
                    }
                }

            } catch (JSONException e) {
                Log.e(TAG, e);
            }
            return result;
        }
    }

    @SuppressLint("CheckResult")
    public CollaboratorPermissionEditPresenter(CollaboratorPermissionEditFragment owner,
                                               DocInfo docInfo,
                                               ArrayList<UserInfo> userInfos) {
        super(owner);
        this.docInfo = docInfo;
        // The fragment's list is kept by reference, so applyPermission changes the same UserInfo
        // objects the fragment holds.
        this.userInfos = userInfos;
        this.context = owner.getContext();
        adapter = new CollaboratorListAdapter(this.userInfos);
        netService = owner.getService(NetService.class);
        analyticService = owner.getService(AnalyticService.class);

        AccountService accountService = owner.getService(AccountService.class);
        // The account arrives through this subscription and is read later by reportInvite.
        accountService.findLoginUser().subscribe(account -> this.account = account);
    }

    public CollaboratorListAdapter getAdapter() {
        return adapter;
    }

    public void setReadOnly() {
        this.permission = 1;
    }

    public void setEditable() {
        this.permission = 4;
    }

    public void setNotifyLark(boolean notifyLark) {
        this.notifyLark = notifyLark;
    }

    public void submitInvite() {
        // Must run before buildOwnersJson so each owner entry carries the chosen permission.
        applyPermission();

        NetService.SimpleRequest<NetService.Result> request = new NetService.SimpleRequest<>(INVITE_URL);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", docInfo.getToken());
        params.put("type", String.valueOf(docInfo.getType().value()));
        params.put("owners", buildOwnersJson());
        params.put("notify_lark", String.valueOf(notifyLark ? 1 : 0));
        request.setParams(params);
        request.setMethod(1);

        puller = netService.createPuller(new InviteParser());
        // The request runs on the default scheduler and submitInvite does not wait for it, so the
        // toast consumers run whenever the response or error arrives.
        puller.pull(request)
                .subscribeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<InviteResult>() {
                    @Override
                    public void accept(InviteResult inviteResult) throws Exception {
                        Toast.showSuccess(context, context.getResources()
                                .getString(R.string.Doc_Share_AddCollaboratorSuccessfully), 0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Toast.showFailure(context, context.getResources()
                                .getString(R.string.Doc_Share_AddCollaboratorFailed), 0);
                    }
                });

        // Reported before the outcome is known, so the event is sent for failed invites as well.
        reportInvite();

        // The host activity is closed with 1001 straight after the request starts; the stored
        // context is what the later toasts use.
        getOwner().getActivity().setResult(1001);
        getOwner().getActivity().finish();
    }

    /**
     * Overwrites every user's permission with the single value chosen on screen; an empty list
     * does nothing.
     */
    private void applyPermission() {
        int size = userInfos.size();
        for (int i = 0; i < size; i++) {
            UserInfo userInfo = userInfos.get(i);
            userInfo.setPermission(permission);
        }
    }

    /**
     * Produces one entry per user, such as owner_id from getDisplayName, owner_type 0 and
     * permission 4. A JSONException stops the loop, and the entries added so far are returned.
     */
    private String buildOwnersJson() {
        JSONArray users = new JSONArray();
        try {
            for (UserInfo userInfo : userInfos) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("owner_id", userInfo.getDisplayName());
                jsonObject.put("owner_type", userInfo.getUserType());
                jsonObject.put("permission", userInfo.getPermission());
                users.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users.toString();
    }

    /**
     * Counts user type 0 as a user and type 2 as a chat; other types count as neither. For types
     * 0, 0, 2, 1 this gives 2 users and 1 chat.
     */
    private void countCollaborators() {
        collaboratorCount = 0;
        chatCount = 0;
        for (UserInfo info : userInfos) {
            if (info.getUserType() == 0) {
                collaboratorCount += 1;
            } else if (info.getUserType() == 2) {
                chatCount += 1;
            }
        }
    }

    private void reportInvite() {
        countCollaborators();
        HashMap<String, String> map = new HashMap<>();
        map.put("collaborate_user_count", String.valueOf(collaboratorCount));
        map.put("collaborate_chat_count", String.valueOf(chatCount));
        map.put("lark_inform", String.valueOf(notifyLark));

        ShareAnalytic.Companion.reportEvent(analyticService,
                account,
                docInfo,
                "invite_collaborate",
                map);
    }
}
