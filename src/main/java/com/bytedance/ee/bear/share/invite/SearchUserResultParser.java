package com.bytedance.ee.bear.share.invite;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses a page of the users a document can be shared with (/api/search/permission_candidates/):
 * {"code":0,"msg":"","data":{"candidates":[{"owner_id","owner_name","cn_name","en_name",
 * "avatar_url","owner_type","department_name","group_description","tenant_id","is_external"}]}}.
 * The entries are kept as the member parsers keep them: the id as the display name, the avatar
 * as the secondary name, the department or group description as the fallback name.
 */
public class SearchUserResultParser implements NetService.Parser<SearchUserResult> {
    private static final String TAG = "SearchUserResultParser";

    private final Context context;

    public SearchUserResultParser(Context context) {
        this.context = context;
    }

    /**
     * Always returns a result; an answer that is not JSON gives an empty list and code -1.
     */
    @Override
    public SearchUserResult parse(String body) {
        SearchUserResult result = new SearchUserResult();
        result.list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(body);
            result.code = json.optInt("code", -1);
            result.msg = json.optString("msg");
            JSONObject data = json.optJSONObject("data");
            JSONArray candidates = data == null ? null : data.optJSONArray("candidates");
            if (candidates == null) {
                return result;
            }
            for (int i = 0; i < candidates.length(); i++) {
                JSONObject user = candidates.getJSONObject(i);
                UserInfo userInfo = new UserInfo();
                userInfo.setDisplayName(user.optString("owner_id"));
                userInfo.setDefaultName(user.optString("owner_name"));
                userInfo.setChineseName(user.optString("cn_name"));
                userInfo.setEnglishName(user.optString("en_name"));
                userInfo.setSecondaryName(user.optString("avatar_url"));
                userInfo.setUserType(user.optInt("owner_type"));
                userInfo.setTenantId(user.optString("tenant_id"));
                userInfo.setExternal(user.optBoolean("is_external"));
                if (userInfo.getUserType() == 0) {
                    userInfo.setFallbackName(user.optString("department_name"));
                } else {
                    String desc = user.optString("group_description");
                    userInfo.setFallbackName(TextUtils.isEmpty(desc)
                            ? context.getString(R.string.Doc_Facade_NoGroupDesc) : desc);
                }
                result.list.add(userInfo);
            }
        } catch (JSONException e) {
            result.code = -1;
            Log.logError(TAG, e);
        }
        return result;
    }
}
