/*
 * Turns a document-info JSON response into a DocInfoResult by copying fields of its data object;
 * NetService calls parse, which delegates to parseDocInfoResult. PermissionExecutor pulls with
 * this parser and zips its result with the two permission results.
 */
package com.bytedance.ee.bear.docpermission;

import android.support.annotation.NonNull;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.model.DocInfoResult;
import com.bytedance.ee.log.Log;

import org.json.JSONObject;

public class DocInfoResultParser implements NetService.Parser {

    @NonNull
    @Override
    public NetService.Result parse(String jsonData) throws NetService.ParseException {
        return parseDocInfoResult(jsonData);
    }

    /**
     * 获取单文档信息
     */
    @NonNull
    public DocInfoResult parseDocInfoResult(String jsonData) {
        DocInfoResult docInfoResult = new DocInfoResult();
        try {
            // When data is absent, optJSONObject gives null and the next read throws; the catch
            // logs it and the result keeps its default field values.
            JSONObject jsonDocInfo = new JSONObject(jsonData).optJSONObject("data");
            docInfoResult.createUid = jsonDocInfo.optString("create_uid");
            docInfoResult.createTenantId = jsonDocInfo.optString("tenant_id");
            docInfoResult.createTime = jsonDocInfo.optString("create_time");
            docInfoResult.createUserName = jsonDocInfo.optString("create_user_name");
            docInfoResult.title = jsonDocInfo.optString("title");
            docInfoResult.is_pined = jsonDocInfo.optBoolean("is_pined");
            docInfoResult.is_stared = jsonDocInfo.optBoolean("is_stared");
            docInfoResult.ownerUid = jsonDocInfo.optString("owner_id");
        } catch (Exception e) {
            Log.logInfo("DocInfoResultParser", "parse: " + e);
        }
        return docInfoResult;
    }
}
