/*
 * Builds parameter maps describing an action on a document and sends them as analytics events
 * through AnalyticService.trackEventExt. The click overloads chain down to
 * reportLeftSlideClickEvent, which sends "click_left_slide_item"; the start overloads chain to
 * startReport, which sends "left_slide". Both hash the document token with EncriptUtil.sign and
 * log any exception instead of rethrowing it.
 */
package com.bytedance.ee.bear.list.analysis

import com.bytedance.ee.bear.contract.AccountService
import com.bytedance.ee.bear.contract.AnalyticService
import com.bytedance.ee.bear.list.Document
import com.bytedance.ee.log.Log
import com.bytedance.ee.util.EncriptUtil

class SlideAnalytic {

    companion object {

        /**
         * Passes a null source and a null sub-module down the chain, so neither key appears in the
         * event.
         */
        fun reportLeftSlideClick(
                analyticService: AnalyticService,
                account: AccountService.Account?,
                action: String,
                document: Document,
                module: String
        ) {
            reportLeftSlideClickWithSource(analyticService,account,action,document,module,null)
        }

        fun reportLeftSlideClickWithSource(
                analyticService: AnalyticService,
                account: AccountService.Account?,
                action: String,
                document: Document,
                module: String,
                source: String?
        ) {
            reportLeftSlideClickEvent(analyticService,account,action,document,module,source,null)
        }

        fun reportLeftSlideClickEvent(
                analyticService: AnalyticService,
                account: AccountService.Account?,
                action: String,
                document: Document,
                module: String,
                source: String?,
                subModule: String?
        ) {
            try {
                val params: HashMap<String, String> = HashMap()
                params["module"] = module
                // A null sub-module or source leaves its key out, whereas startReport writes ""
                // for a missing sub-module.
                if (subModule != null) params["sub_module"] = subModule
                //点击的action
                params["action"] = action
                //文档类型
                params["file_type"] = document.typeName
                //文档id
                params["file_id"] = EncriptUtil.sign(document.token)
                //来源
                if (source != null) params["source"] = source

                // Only these actions get tenant fields; any other action sends neither
                // file_tenant_id nor file_is_cross_tenant.
                val list = listOf("share", "delete", "more", "deleted", "remove_complete", "restore")
                if (action in list) {
                    params["file_tenant_id"] = if (document.creatorTenantId.isNullOrEmpty()) "" else EncriptUtil.sign(document.creatorTenantId)
                    // E.g. creator tenant "t1" with account tenant "t2" gives "true"; with no
                    // account the flag is omitted.
                    if (account != null) params["file_is_cross_tenant"] = (document.creatorTenantId != account.tenantId).toString()
                }
                analyticService.trackEventExt("click_left_slide_item", params)
            } catch (e: Exception) {
                Log.logError("SlideAnalytic", "reportLeftSlideClickEvent: error", e)
            }
        }

        /**
         * 将params传入埋点
         */
        fun startReportWithMap(
                analyticService: AnalyticService,
                account: AccountService.Account?,
                document: Document?,
                params: HashMap<String, String>
        ) {
            // The module and sub-module arguments are null, so those fields come from the map or
            // default to "".
            startReport(analyticService,account,document,null,null,null,params)
        }

        fun startReportWithModule(
                analyticService: AnalyticService,
                account: AccountService.Account?,
                document: Document?,
                module: String,
                source: String?
        ) {
            startReport(analyticService,account,document,module,source,null)
        }

        fun startReport(
                analyticService: AnalyticService,
                account: AccountService.Account?,
                document: Document?,
                module: String?,
                source: String?,
                subModule: String?,
                params: HashMap<String, String>? = null
        ) {
            // Returns without sending anything when there is no document, since every field below
            // reads from it.
            if(document == null){
                Log.d("SlideAnalytic", "reportLeftSlideClickEvent: obj is null")
                return
            }

            try {
                // If params is given, this is the caller's own map, so the caller sees every key
                // added below.
                val map = params ?: HashMap()

                //文档类型
                map["file_type"] = document.typeName
                //一级模块名
                map["module"] = params?.get("module") ?: module ?: ""
                //二级模块
                map["sub_module"] = params?.get("sub_module") ?: subModule ?: ""
                //文档id
                map["file_id"] = EncriptUtil.sign(document.token)
                //文档所属租户id,创建者租户id
                map["file_tenant_id"] = if (document.creatorTenantId.isNullOrEmpty()) "" else EncriptUtil.sign(document.creatorTenantId)
                //是否是跨租户,本租户id与创建者租户id对比
                if (account != null) {
                    map["file_is_cross_tenant"] = (account.tenantId != document.creatorTenantId).toString()
                }
                //来源
                if (source != null) {
                    map["source"] = source
                }

                analyticService.trackEventExt("left_slide", map)
            } catch (e: Exception) {
                Log.logError("SlideAnalytic", "startReport: error", e)
            }
        }
    }
}
