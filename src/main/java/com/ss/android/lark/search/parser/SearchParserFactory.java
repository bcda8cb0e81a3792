/*
 * Builds one parser per search scene in its constructor and hands out that same instance on every
 * getParser call for the scene.
 */
package com.ss.android.lark.search.parser;

import com.ss.android.lark.search.service.entity.Scene;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果解析器的工厂, 根据场景类型来分发解析器
 */

public class SearchParserFactory {

    /**
     * 缓存起来不同type对应的解析器(用的同一个解析器, 直接缓存)
     */
    private Map<Scene.Type, BaseSearchParser> parserMap = new HashMap<>();

    /**
     * 缓存解析器到map中
     */
    public SearchParserFactory() {
        // Each parser is created here, so guest state and current tenant are read when the factory
        // is built.
        parserMap.put(Scene.Type.SEARCH_CHATTERS, new SearchChatterParser());
        parserMap.put(Scene.Type.SEARCH_CHATS, new SearchChatParser());
        parserMap.put(Scene.Type.SEARCH_ONCALL, new SearchOnCallParser());
        parserMap.put(Scene.Type.SEARCH_MESSAGES, new SearchMessageParser());
        parserMap.put(Scene.Type.SEARCH_DOC, new SearchDocsParser());
        parserMap.put(Scene.Type.SEARCH_BOX, new SearchBoxParser());

    }

    /**
     * 根据type返回对应的解析器
     *
     * @param type 场景类型
     * @return parser
     */
    public BaseSearchParser getParser(Scene.Type type) {
        BaseSearchParser parser = parserMap.get(type);
        // Unregistered types, including null, throw rather than returning null.
        if (parser == null) {
            throw new RuntimeException("scene type not found!");
        } else {
            return parser;
        }
    }
}
