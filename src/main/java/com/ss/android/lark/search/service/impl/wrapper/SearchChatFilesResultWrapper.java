/*
 * Builds file results out of message search results. Only FILE message metas become SearchFileMeta
 * entries, keyed by message id and stored under the custom file type. mapResultType moves MESSAGE
 * results onto that type so the file parser registered in the base class handles them. Results of
 * other types find no meta and are skipped.
 */
package com.ss.android.lark.search.service.impl.wrapper;

import com.bytedance.lark.pb.Message;
import com.bytedance.lark.pb.SearchMessageMeta;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.search.service.impl.meta.SearchFileMeta;
import com.ss.android.lark.search.service.impl.meta.SearchMetaSet;
import com.ss.android.lark.search.service.impl.parser.ModelParserSearch;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchChatFilesResultWrapper extends BaseSearchResultWrapper {
    @Override
    protected Map<Integer, SearchMeta> getSearchMetas(SearchMetaSet metaSet) {
        Map<Integer, SearchMeta> searchMetas = new HashMap<>();
        Map<String, SearchMessageMeta> messageMetas = CollectionUtils.isEmpty(metaSet.getMessageMetas()) ? new HashMap<>() : metaSet.getMessageMetas();
        Map<String, SearchFileMeta> mapFileMetas = new HashMap<>();

        for (SearchMessageMeta searchMessageMeta : messageMetas.values()) {
            // Skipping non-file messages leaves their ids out of the map, so collectResults drops
            // the matching results.
            if (searchMessageMeta.type != Message.Type.FILE) {
                continue;
            }
            FileContent fileContent = null;
            // Without file_meta the entry is still created, with null file content.
            if (searchMessageMeta.file_meta != null) {
                fileContent = ModelParserSearch.toFileContent(searchMessageMeta.file_meta);
            }
            SearchFileMeta searchFileMeta = new SearchFileMeta(searchMessageMeta.update_time, searchMessageMeta.position, searchMessageMeta.chat_id, searchMessageMeta.channel_id, searchMessageMeta.from_id, fileContent, searchMessageMeta.is_in_my_nut_store);
            mapFileMetas.put(searchMessageMeta.id, searchFileMeta);

        }

        searchMetas.put(10000001, new SearchMeta(mapFileMetas));

        return searchMetas;
    }

    @Override
    protected int mapResultType(int type) {
        // 消息结果映射为会话内文件的自定义type
        if (type == SearchConstants.SEARCH_RESULT_TYPE.MESSAGE) {
            type = 10000001;
        }
        return type;
    }
}
