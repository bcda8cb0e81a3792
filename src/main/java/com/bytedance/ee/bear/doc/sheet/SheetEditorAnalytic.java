/*
 * Collects properties of the current document and attaches them to every sheet-edit click event
 * sent through the analytic service. updateDocInfoData replaces the shared parameter map.
 * reportEvent merges one action entry with those parameters before tracking the event.
 */
package com.bytedance.ee.bear.doc.sheet;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.more.DocInfoData;
import com.bytedance.ee.util.EncriptUtil;

import java.util.HashMap;
import java.util.Map;

public class SheetEditorAnalytic {
    private AnalyticService analyticService;
    private Map<String, String> params = new HashMap<>();

    public void updateDocInfoData(DocInfoData docInfoData) {
        Log.d("SheetEditorAnalytic", "updateDocInfoData");
        // Cleared first so keys from a previously shown document cannot carry over.
        params.clear();
        params.put("file_id", EncriptUtil.sign(docInfoData.getDocInfo().getFileId()));
        params.put("file_type", docInfoData.getDocInfo().getFileType().toString());
        String fileTenantId = docInfoData.getDocInfo().getFileTenantId();
        params.put("file_tenant_id", fileTenantId);
        // 文件的 tenant_id 与当前 tenant_id 不同时为跨租户文档
        String currentUserTenantId = docInfoData.getDocInfo().getCurrentTenantId();
        // For example, tenants "a" and "b" give "true"; TextUtils.equals treats two nulls as
        // equal, giving "false".
        params.put("file_is_cross_tenant", String.valueOf(!TextUtils.equals(fileTenantId,
                currentUserTenantId)));
    }

    public void setAnalyticService(AnalyticService analyticService) {
        this.analyticService = analyticService;
    }

    public void reportEvent(String action, String actionValue) {
        if (analyticService != null) {
            Map<String, String> extParams = new HashMap<>();
            extParams.put(action, actionValue);
            // Document parameters are added after the action entry, so one with the same key as
            // the action overwrites it.
            extParams.putAll(params);
            Log.d("SheetEditorAnalytic", "reportEvent: params = " + extParams);
            analyticService.trackEventExt("click_sheet_edit_action", extParams);
        } else {
            // With no service set, the event is only logged and then dropped.
            Log.e("SheetEditorAnalytic", "AnalyticService is null");
        }
    }

}
