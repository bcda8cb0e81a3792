/*
 * Builds a UserInfoResult from a member-list response: one UserInfo per entry of data.owners, with
 * names completed from data.entities.users for type 0 entries. The list is attached after the try,
 * so entries parsed before a JSONException are still returned, and a missing data object yields an
 * empty list.
 */
package com.bytedance.ee.bear.docpermission;

import android.support.annotation.NonNull;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfoResult;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionMembersParser implements NetService.Parser {

    @NonNull
    @Override
    public NetService.Result parse(String jsonData) throws NetService.ParseException {
        return parseMembers(jsonData);
    }

    /**
     * 获取授权用户列表返回结果
     */
    @NonNull
    public UserInfoResult parseMembers(String jsonData) {
        UserInfoResult userInfoResult = new UserInfoResult();
        ArrayList<UserInfo> userList = new ArrayList<UserInfo>();
        try {
            JSONObject mainObj = new JSONObject(jsonData);
            // getJSONObject throws JSONException when data is absent, which the catch turns into
            // an empty list; the other reads use opt* and fall back to defaults instead.
            JSONObject dataObj = mainObj.getJSONObject("data");
            JSONArray ownerIdArray = dataObj.optJSONArray("owners");
            userInfoResult.setExternal(dataObj.optBoolean("is_external"));

            JSONObject entities = dataObj.optJSONObject("entities");
            // Both levels are optional; a null here only skips the per-user lookup below.
            JSONObject otherUsers = entities == null ? null : entities.optJSONObject("users");
            int ownerSize = ownerIdArray.length();
            for (int i = 0; i < ownerSize; i++) {
                UserInfo userInfo = new UserInfo();
                JSONObject objOwnerId = ownerIdArray.getJSONObject(i);
                // here use unique key id.
                String ownerid = objOwnerId.optString("owner_id");
                // The owner_id is stored as display name and is the key used to find the user in
                // entities.users; DocPermissionManager sends it back as owner_id.
                userInfo.setDisplayName(ownerid);
                userInfo.setDefaultName(objOwnerId.optString("owner_name"));
                userInfo.setSecondaryName(objOwnerId.optString("avatar_url"));
                int permission = objOwnerId.optInt("permissions");
                userInfo.setPermission(permission);
                // The owner flag is derived from the permission bits, not read from the response.
                userInfo.setOwner(UserInfo.PermissionHelper.isFullPermission(userInfo.getPermission()));
                int ownerType = objOwnerId.optInt("owner_type");
                userInfo.setUserType(ownerType);
                userInfo.setExternal(objOwnerId.optBoolean("is_external"));
                // Type 0 gets department_name as fallback plus details from entities.users when an
                // entry for this id exists; type 2 gets group_description; other types keep only
                // the fields set above.
                switch (userInfo.getUserType()) {
                    case 0:
                        String departName = objOwnerId.optString("department_name");
                        userInfo.setFallbackName(departName);
                        JSONObject userObj = otherUsers == null ? null : otherUsers.optJSONObject(ownerid);
                        if (userObj == null) {
                            break;
                        }
                        userInfo.setChineseName(userObj.optString("cn_name"));
                        userInfo.setEnglishName(userObj.optString("en_name"));
                        userInfo.setAvatarUrl(userObj.optString("tenant_name"));
                        userInfo.setTenantId(userObj.optString("tenant_id"));
                        break;
                    case 2:
                        String groupName = objOwnerId.optString("group_description");
                        userInfo.setFallbackName(groupName);
                        break;
                    default:
                        break;
                }

                userList.add(userInfo);
            }
        } catch (JSONException e) {
            Log.logVerbose("PermissionMembersParser", "new mainObj exception");
        }
        // Runs after the catch, so the result never holds a null list.
        userInfoResult.setUserInfoList(userList);
        return userInfoResult;
    }
}
