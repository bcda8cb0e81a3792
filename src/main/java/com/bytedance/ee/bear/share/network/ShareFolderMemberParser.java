/*
 * Parses a folder member list response into a UserInfoResult. The caller must set listKey before
 * parsing, because it names the array inside data that holds the members. Each member is matched
 * by owner_id to its entry under data.entities.users to pick up a tenant id. The Context is used
 * only to load the localized default group description. A parse error is printed, and the members
 * built before the error are still returned.
 */
package com.bytedance.ee.bear.share.network;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfoResult;
import com.bytedance.ee.bear.share.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareFolderMemberParser implements NetService.Parser {
    private Context context;
    /**
     * Name of the member array under data. It is set through setListKey before parse is called.
     */
    private String listKey;

    @Override
    public NetService.Result parse(String body) throws NetService.ParseException {
        return parseMembers(body);
    }

    public ShareFolderMemberParser(Context context) {
        this.context = context;
    }

    public UserInfoResult parseMembers(String data) {
        ArrayList<UserInfo> resultUsers = new ArrayList<>();
        try {
            // data, entities and users are all required here. If any is missing, getJSONObject
            // throws and the result is an empty list.
            JSONObject jsonObj = new JSONObject(data).getJSONObject("data");
            JSONObject entities = jsonObj.getJSONObject("entities");
            JSONObject entityUser = entities.getJSONObject("users");
            // A missing or non-array entry under listKey is not an error; it just gives an empty
            // list.
            JSONArray userArray = jsonObj.optJSONArray(this.listKey);
            if (userArray != null) {
                for (int i = 0; i < userArray.length(); i++) {
                    JSONObject user = userArray.getJSONObject(i);
                    String id = user.optString("owner_id");
                    // Null when users has no entry for this owner id; in that case the tenant id
                    // is left unset.
                    JSONObject entityUserObject = entityUser.optJSONObject(id);
                    UserInfo userInfo = new UserInfo();
                    // The owner id is stored as the display name, and avatar_url is stored in the
                    // secondary name slot.
                    userInfo.setDisplayName(id);
                    userInfo.setChineseName(user.optString("cn_name"));
                    userInfo.setEnglishName(user.optString("en_name"));
                    userInfo.setDefaultName(user.optString("owner_name"));
                    userInfo.setSecondaryName(user.optString("avatar_url"));
                    userInfo.setUserType(user.optInt("owner_type"));
                    boolean isOwner = true;
                    // Only an is_owner value of exactly 1 marks an owner. A missing field reads as
                    // 0 and gives false.
                    if (user.optInt("is_owner") != 1) {
                        isOwner = false;
                    }
                    userInfo.setOwner(isOwner);
                    if (entityUserObject != null) {
                        userInfo.setTenantId(entityUserObject.optString("tenant_id"));
                    }
                    // Type 0 takes the department name as its fallback. Type 1 takes the group
                    // description, or a localized default when the description is empty. Any other
                    // type keeps no fallback name.
                    switch (userInfo.getUserType()) {
                        case 0:
                            userInfo.setFallbackName(user.optString("department_name"));
                            break;
                        case 1:
                            String desc = user.optString("group_description");
                            if (TextUtils.isEmpty(desc)) {
                                desc = this.context.getResources().getString(R.string.Doc_Facade_NoGroupDesc);
                            }
                            userInfo.setFallbackName(desc);
                            break;
                    }
                    resultUsers.add(userInfo);
                }
            }
        } catch (JSONException e) {
            // The error is not rethrown, so members added before the failing entry stay in the
            // list. For example, if the third entry is not an object, the first two are returned.
            e.printStackTrace();
        }
        UserInfoResult result = new UserInfoResult();
        result.setUserInfoList(resultUsers);
        return result;
    }

    public void setListKey(String listKey) {
        this.listKey = listKey;
    }
}
