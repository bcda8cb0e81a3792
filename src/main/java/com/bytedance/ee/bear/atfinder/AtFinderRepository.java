/*
 * Sends mention searches and routes each answer back by session id. One instance is kept
 * process-wide per NetService. search() cancels the running request of the same session, builds
 * the parameters, and answers through answer(), which drops the session's entry from searching and
 * calls the single OnSearchCallback. The searching map therefore holds only requests still in
 * flight, at most one per session, and requests of different sessions run side by side.
 */
package com.bytedance.ee.bear.atfinder;

import android.content.Context;

import com.bytedance.ee.bear.at.AtObject;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.log.Log;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The mention search of the docs server (/api/mention/recommend/): the document's token, the
 * keyword, the @ type, the source and the filter go out; the users and documents found come back
 * to the callback under the session the search was made for (a failed search answers an empty
 * list).
 */
public class AtFinderRepository {
    private static final String TAG = "AtFinderRepository";
    static final String SEARCH_PATH = "/api/mention/recommend/";

    /**
     * Shared by all callers; when getInstance sees a different NetService it is replaced rather
     * than reset, so the old callback and running searches stay with the old instance.
     */
    private static AtFinderRepository instance;

    private final NetService netService;
    private final LocaleService localeService;
    /**
     * One callback serves every session; setting a new one replaces the old one.
     */
    private OnSearchCallback onSearchCallback;
    private final Map<String, Disposable> searching = new HashMap<>();

    private AtFinderRepository(NetService netService, LocaleService localeService) {
        this.netService = netService;
        this.localeService = localeService;
    }

    /**
     * One repository per net service: a new net service (another sign-in) gets a new one.
     */
    public static synchronized AtFinderRepository getInstance(NetService netService, LocaleService localeService,
                                                              Context context) {
        // Compares by identity, so an equal but distinct NetService still gets a new repository.
        if (instance == null || instance.netService != netService) {
            instance = new AtFinderRepository(netService, localeService);
        }
        return instance;
    }

    public void setOnSearchCallback(OnSearchCallback callback) {
        this.onSearchCallback = callback;
    }

    /**
     * A new search of a session replaces the one still running for it.
     */
    public void search(String token, String keyword, String sessionId, int source, String filter) {
        // remove() both fetches and clears the session's running request; a null sessionId works
        // too, since HashMap accepts a null key.
        Disposable running = searching.remove(sessionId);
        if (running != null) {
            running.dispose();
        }
        NetService.SimpleRequest<AtFinderResult> request = new NetService.SimpleRequest<>(SEARCH_PATH);
        Map<String, String> params = new HashMap<>();
        params.put("token", token == null ? "" : token);
        // The session id goes out as the type parameter, or an empty string when it is null.
        params.put("type", sessionId == null ? "" : sessionId);
        params.put("content", keyword == null ? "" : keyword);
        params.put("source", String.valueOf(source));
        // filter and locale are sent only when present, so the server gets no empty values for
        // them.
        if (filter != null) {
            params.put("filter", filter);
        }
        if (localeService != null && localeService.getLanguageTag() != null) {
            params.put("locale", localeService.getLanguageTag());
        }
        request.setParams(params);
        searching.put(sessionId, netService.withParser(new ResultParser(keyword)).request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> answer(sessionId, result), throwable -> {
                    Log.logError(TAG, "search", throwable);
                    // Built by hand so the callback still gets the keyword and a non-null empty
                    // list, the same shape a successful parse gives.
                    AtFinderResult empty = new AtFinderResult();
                    empty.keyword = keyword;
                    empty.list = new ArrayList<>();
                    answer(sessionId, empty);
                }));
    }

    private void answer(String sessionId, AtFinderResult result) {
        // Clearing the entry first keeps searching limited to requests still in flight.
        searching.remove(sessionId);
        if (onSearchCallback != null) {
            onSearchCallback.onSearchResult(sessionId, result);
        }
    }

    public interface OnSearchCallback {
        void onSearchResult(String sessionId, AtFinderResult result);
    }

    /**
     * {"code":0,"data":{"result_list":[...]}}.
     */
    static class ResultParser implements NetService.Parser<AtFinderResult> {
        private final String keyword;

        ResultParser(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public AtFinderResult parse(String responseText) {
            AtFinderResult result = new AtFinderResult();
            result.keyword = keyword;
            result.list = new ArrayList<>();
            // A missing code reads as 0, and a missing data or result_list leaves the empty list
            // set above, so a parse never yields a null list.
            JSONObject json = JSON.parseObject(responseText);
            result.code = json.getIntValue("code");
            result.msg = json.getString("msg");
            JSONObject data = json.getJSONObject("data");
            if (data != null && data.getJSONArray("result_list") != null) {
                result.list = data.getJSONArray("result_list").toJavaList(AtObject.class);
            }
            return result;
        }
    }
}
