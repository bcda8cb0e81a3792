/*
 * Turns contact search results into SearchChatterViewData. Besides copying fields, it compares
 * each result's tenant with the signed-in user's tenant to mark cross-tenant contacts, and hides
 * tags for guests.
 */
package com.ss.android.lark.search.parser;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.data.viewdata.SearchChatterViewData;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchChatterInfo;
import com.ss.android.util.ParseUtils;

import java.util.List;

/**
 * 联系人类型搜索结果的解析器
 */

public class SearchChatterParser extends BaseSearchParser<SearchChatterViewData> {

    /**
     * Looked up once when the parser is constructed, so it reflects the user signed in at that
     * moment; building the parser needs getCurrentUser() to return a user.
     */
    private String currentTenantId = LarkModuleManager.getModule(ILoginModule.class)
            .getAccountManager().getCurrentUser().getTenantId();

    @Override
    public List<SearchChatterViewData> parse(List<BaseSearchInfo> dataList) {
        return ParseUtils.parseList(dataList, new ParseUtils.IParser<BaseSearchInfo, SearchChatterViewData>() {
            @Override
            public SearchChatterViewData parse(BaseSearchInfo originData) {
                SearchChatterViewData data = new SearchChatterViewData();
                // Items of another type come back as a blank SearchChatterViewData.
                if (originData instanceof SearchChatterInfo) {
                    SearchChatterInfo info = (SearchChatterInfo) originData;
                    data = toViewData(info);
                }
                return data;
            }
        });
    }

    private SearchChatterViewData toViewData(@NonNull SearchChatterInfo info) {
        SearchChatterViewData viewData = new SearchChatterViewData();
        viewData.setName(info.getTitle());
        // The subtitle is shown as the department, so its hit terms go to the department
        // highlights below.
        viewData.setDepartment(info.getSubTitle());
        viewData.setAvatarKey(info.getAvatarKey());
        viewData.setChatterDescription(info.getChatterDescription());
        viewData.setUserId(info.getId());
        viewData.setRegistered(info.isRegistered());
        viewData.setType(info.getChatterType());
        viewData.setNameHitTerms(info.getTitleHitTerms());
        viewData.setDepartmentHitTerms(info.getSubTitleHitTerms());
        viewData.setCanJoinGroup(info.isCanJoinGroup());
        viewData.setInContacts(info.isInContacts());
        viewData.setWithBotTag(info.getWithBotTag());
        viewData.setTenantId(info.getTenantId());
        viewData.setShowTag(!isGuest);
        // TextUtils.equals treats two nulls as equal: tenant "a" vs result "b" marks cross-tenant,
        // "a" vs "a" or null vs null does not.
        viewData.setCrossTenant(!TextUtils.equals(currentTenantId, info.getTenantId()));
        viewData.setWorkStatus(info.getWorkStatus());
        return viewData;
    }
}
