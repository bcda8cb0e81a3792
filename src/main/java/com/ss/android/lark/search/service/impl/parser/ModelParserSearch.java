/*
 * Turns batched search responses into one SearchResponse per scene and offers small converters
 * from protobuf types. A static map, filled when the class initialises, links each scene constant
 * to one shared wrapper instance. parseMultiResponses and parseMultiLocalResponses pair the i-th
 * response with the i-th requested scene and hand it to that scene's wrapper. toMetaSet and
 * toLocalMetaSet gather a response's metadata maps into a SearchMetaSet, toFileContent copies file
 * fields, and convertDepartments reduces departments to id-to-name pairs.
 */
package com.ss.android.lark.search.service.impl.parser;

import com.bytedance.lark.pb.Department;
import com.bytedance.lark.pb.File;
import com.bytedance.lark.pb.IntegrationSearchResponse;
import com.bytedance.lark.pb.LocalIntegrationSearchResponse;
import com.bytedance.lark.pb.MultiIntegrationSearchResponse;
import com.bytedance.lark.pb.MultiLocalIntegrationSearchResponse;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.search.service.entity.SearchResponse;
import com.ss.android.lark.search.service.impl.meta.SearchMetaSet;
import com.ss.android.lark.search.service.impl.wrapper.BaseSearchResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.FetchChatDocsResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.FetchChatFilesResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchAddChattersResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchAtResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchBoxResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchChatChatterForCalendarResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchChatDocsResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchChatFilesResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchChatMessagesResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchChatResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchChatterResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchChattersInChatResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchConstants;
import com.ss.android.lark.search.service.impl.wrapper.SearchDocResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchDocsInDialogResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchMessageResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchOnCallResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchSmartResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchTransmitResultWrapper;
import com.ss.android.lark.search.service.impl.wrapper.SearchUserResultWrapper;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelParserSearch {

    /**
     * Maps each scene constant to its wrapper, one instance per scene shared by every parse call;
     * a scene missing here makes the parse methods fail with NullPointerException.
     */
    static Map<Integer, BaseSearchResultWrapper> wrappers = new HashMap<>();

    static {
        registerWrappers();
    }

    /**
     * Registers one wrapper per scene; if two constants shared a value, the later put would
     * silently replace the earlier wrapper.
     */
    private static void registerWrappers() {
        // 搜索chatter
        wrappers.put(SearchConstants.SEARCH_SCENE.SEARCH_CHATTERS_SCENE, new SearchChatterResultWrapper());
        // 搜索chat
        wrappers.put(SearchConstants.SEARCH_SCENE.SEARCH_CHATS_SCENE, new SearchChatResultWrapper());
        // 搜索消息
        wrappers.put(SearchConstants.SEARCH_SCENE.SEARCH_MESSAGES_SCENE, new SearchMessageResultWrapper());
        // 搜索文档
        wrappers.put(SearchConstants.SEARCH_SCENE.SEARCH_DOCS_SCENE, new SearchDocResultWrapper());
        // 消息@
        wrappers.put(SearchConstants.SEARCH_SCENE.AT_USERS_SCENE, new SearchAtResultWrapper());
        // 添加成员
        wrappers.put(SearchConstants.SEARCH_SCENE.ADD_CHATTERS_SCENE, new SearchAddChattersResultWrapper());
        // 消息转发
        wrappers.put(SearchConstants.SEARCH_SCENE.TRANSMIT_MESSAGES_SCENE, new SearchTransmitResultWrapper());
        // 搜索联系人
        wrappers.put(SearchConstants.SEARCH_SCENE.SEARCH_USERS_SCENE, new SearchUserResultWrapper());
        // 搜索群成员
        wrappers.put(SearchConstants.SEARCH_SCENE.SEARCH_IN_CHAT_SCENE, new SearchChattersInChatResultWrapper());
        // 智能搜索
        wrappers.put(SearchConstants.SEARCH_SCENE.SMART_SEARCH_SCENE, new SearchSmartResultWrapper());
        // 会话中搜索文档
        wrappers.put(SearchConstants.SEARCH_SCENE.SEARCH_DOCS_IN_DIALOG_SCENE, new SearchDocsInDialogResultWrapper());
        // 日历添加参与人
        wrappers.put(SearchConstants.SEARCH_SCENE.SEARCH_IN_CALENDAR_SCENE, new SearchChatChatterForCalendarResultWrapper());
        // 搜索群历史消息
        wrappers.put(SearchConstants.SEARCH_SCENE.SEARCH_MESSAGE_IN_CHAT_SCENE, new SearchChatMessagesResultWrapper());
        // 搜索群消息文件
        wrappers.put(SearchConstants.SEARCH_SCENE.SEARCH_FILE_IN_CHAT_SCENE, new SearchChatFilesResultWrapper());
        // 搜索群内云文档
        wrappers.put(SearchConstants.SEARCH_SCENE.SEARCH_DOCS_IN_CHAT_SCENE, new SearchChatDocsResultWrapper());
        // 获取群消息文件
        wrappers.put(SearchConstants.SEARCH_SCENE.GET_FILE_IN_CHAT_SCENE, new FetchChatFilesResultWrapper());
        // 获取云文档
        wrappers.put(SearchConstants.SEARCH_SCENE.GET_DOCS_IN_CHAT_SCENE, new FetchChatDocsResultWrapper());
        // 搜索Box
        wrappers.put(SearchConstants.SEARCH_SCENE.SEARCH_BOX_SCENE, new SearchBoxResultWrapper());
        // 搜索值班问答群
        wrappers.put(SearchConstants.SEARCH_SCENE.SEARCH_ONCALL_SCENE, new SearchOnCallResultWrapper());
    }

    /**
     * Precondition: searchScenes lists the scene of each response in the same order and has at
     * least as many entries. A shorter list throws IndexOutOfBoundsException, and extra scenes are
     * ignored. Example: scenes [chatters, chats] with responses [r0, r1] give {chatters:
     * wrapper(r0), chats: wrapper(r1)}. A scene repeated in the list keeps only its last response
     * in the map.
     */
    public static Map<Integer, SearchResponse> parseMultiResponses(List<Integer> searchScenes, MultiIntegrationSearchResponse response) {
        Map<Integer, SearchResponse> result = new HashMap<>();
        // The order of this list decides which scene each entry is paired with.
        List<IntegrationSearchResponse> responseList = response.responses;
        // An empty response list yields an empty map before searchScenes is read.
        if (CollectionUtils.isEmpty(responseList)) {
            return result;
        }
        for (int i = 0; i < responseList.size(); i++) {
            IntegrationSearchResponse r = responseList.get(i);
            // wrappers.get returns null for an unregistered scene, so toSearchResponse then throws
            // NullPointerException.
            SearchResponse sr = wrappers.get(searchScenes.get(i)).toSearchResponse(r);
            result.put(searchScenes.get(i), sr);

        }
        return result;
    }

    /**
     * Same pairing rules as parseMultiResponses, for local responses; the wrapper's overload
     * taking LocalIntegrationSearchResponse does the conversion.
     */
    public static Map<Integer, SearchResponse> parseMultiLocalResponses(List<Integer> searchScenes, MultiLocalIntegrationSearchResponse response) {
        Map<Integer, SearchResponse> result = new HashMap<>();
        List<LocalIntegrationSearchResponse> responseList = response.responses;
        if (CollectionUtils.isEmpty(responseList)) {
            return result;
        }
        for (int i = 0; i < responseList.size(); i++) {
            LocalIntegrationSearchResponse r = responseList.get(i);
            SearchResponse sr = wrappers.get(searchScenes.get(i)).toSearchResponse(r);
            result.put(searchScenes.get(i), sr);

        }
        return result;
    }

    /**
     * Copies path, key, name, mime and size into a new FileContent; the File must not be null.
     */
    public static FileContent toFileContent(File file) {
        FileContent fileContent = new FileContent();
        fileContent.setFilePath(file.path);
        fileContent.setKey(file.key);
        fileContent.setName(file.name);
        fileContent.setMime(file.mime);
        fileContent.setSize(file.size);
        return fileContent;
    }

    /**
     * Stores the response's own maps, by reference, into a new SearchMetaSet covering all nine
     * kinds.
     */
    public static SearchMetaSet toMetaSet(IntegrationSearchResponse response) {
        SearchMetaSet metaSet = new SearchMetaSet();

        metaSet.setChatterMetas(response.chatters);
        metaSet.setChatMetas(response.chats);
        metaSet.setMessageMetas(response.messages);
        metaSet.setDocMetas(response.docs);

        metaSet.setEmailMetas(response.emails);
        metaSet.setThreadMetas(response.threads);
        metaSet.setBoxMetas(response.boxs);
        metaSet.setOncallMetas(response.oncalls);
        metaSet.setDocFeedMetas(response.doc_feeds);
        return metaSet;
    }

    /**
     * Like toMetaSet but without oncall metadata, so getOncallMetas on the result returns null.
     */
    public static SearchMetaSet toLocalMetaSet(LocalIntegrationSearchResponse response) {
        SearchMetaSet metaSet = new SearchMetaSet();

        metaSet.setChatterMetas(response.chatters);
        metaSet.setChatMetas(response.chats);
        metaSet.setMessageMetas(response.messages);
        metaSet.setDocMetas(response.docs);

        metaSet.setEmailMetas(response.emails);
        metaSet.setThreadMetas(response.threads);
        metaSet.setBoxMetas(response.boxs);
        metaSet.setDocFeedMetas(response.doc_feeds);
        return metaSet;
    }

    /**
     * Builds a new id-to-name map and drops ids whose Department value is null; for example {"d1":
     * department named "A", "d2": null} becomes {"d1": "A"}. A null source throws
     * NullPointerException.
     */
    public static Map<String, String> convertDepartments(Map<String, Department> source) {
        Map<String, String> target = new HashMap<>();
        for (String departmentId : source.keySet()) {
            Department department = source.get(departmentId);
            if (department != null) {
                target.put(departmentId, department.name);
            }
        }
        return target;
    }
}
