/*
 * Base for parsers that turn one protobuf SearchResult plus a kind-specific meta object into a
 * BaseSearchInfo subtype. Subclasses implement parse and call fillInfo first to copy the shared
 * fields, then add their own.
 */
package com.ss.android.lark.search.service.impl.parser;

import android.support.annotation.NonNull;

import com.bytedance.lark.pb.SearchResult;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchResultType;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchResponseParser<T extends BaseSearchInfo, M> {

    public abstract T parse(SearchResult result, M meta);

    protected <T extends BaseSearchInfo> T fillInfo(@NonNull SearchResult result, @NonNull T info) {
        info.setId(result.id);
        info.setImageUrl(result.image_url);
        info.setAvatarKey(result.avatar_key);
        info.setTitle(result.title);
        info.setSubTitle(result.subtitle);
        info.setType(SearchResultType.forNumber(result.type.getValue()));

        // Hit-term lists are copied into new ArrayLists; a null list would throw
        // NullPointerException in the for-each of toStringList.
        info.setTitleHitTerms(toStringList(result.title_hit_terms));
        info.setSubTitleHitTerms(toStringList(result.subtitle_hit_terms));
        return info;
    }

    private ArrayList<String> toStringList(List<String> list) {
        ArrayList<String> res = new ArrayList<>();
        for (String key : list) {
            res.add(key);
        }
        return res;
    }
}
