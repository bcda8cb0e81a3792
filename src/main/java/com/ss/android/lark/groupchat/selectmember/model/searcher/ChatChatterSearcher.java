/*
 * Answers member searches from a private copy of a prepared bean list: search lowercases the
 * query, scans the copy, and reports the matches with the original text as the tag. Hits are new
 * beans, so a search never changes the listed beans.
 */
package com.ss.android.lark.groupchat.selectmember.model.searcher;

import android.text.TextUtils;

import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.bean.SelectChatterInfo;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Searches the chat's members already loaded (setChatters) by display name, nickname and name
 * pinyin, ignoring case. Each hit is a new bean whose tag list holds the searched text, so the row
 * highlights it; disabled members (the owner) are not offered.
 */
public class ChatChatterSearcher implements ISearcher {

    private List<SelectBean> chatters = new ArrayList<>();

    public void setChatters(List<SelectBean> chatters) {
        // The list is copied, so later changes to the caller's list do not reach searches; passing
        // null leaves an empty list.
        this.chatters = chatters == null ? new ArrayList<SelectBean>() : new ArrayList<>(chatters);
    }

    @Override
    public void search(String text, ISearchResultCallback<List<SelectBean>> callback) {
        // With no callback the search returns at once and nothing is scanned.
        if (callback == null) {
            return;
        }
        // An empty or null query is reported as an error carrying that text as its tag, not as an
        // empty result.
        if (TextUtils.isEmpty(text)) {
            callback.onError(text);
            return;
        }
        // Both sides are lowercased with Locale.ROOT, so "ANNA" matches a nickname "anna" whatever
        // the device locale.
        String key = text.toLowerCase(Locale.ROOT);
        List<SelectBean> result = new ArrayList<>();
        for (SelectBean bean : chatters) {
            if (bean.isDisabled()) {
                continue;
            }
            SelectChatterInfo info = bean.getChatterInfo();
            if (contains(info.getDisplayName(), key) || contains(info.getNickName(), key)
                    || contains(info.getNamePy(), key)) {
                // The hit keeps the original's id, avatar, names and status, but its tag list
                // holds only the typed text and the second list starts empty.
                SelectChatterInfo hit = new SelectChatterInfo(info.getId(), info.getAvatarKey(), info.getAvatarKey(),
                        info.getDisplayName(), "", new ArrayList<>(Collections.singletonList(text)),
                        new ArrayList<String>(), info.getChatterType(), info.getDescription(), info.isRegistered(),
                        info.getNamePy(), info.getChatId(), info.getWorkStatus());
                hit.setMarked(info.isMarked());
                hit.setNickName(info.getNickName());
                SelectBean found = new SelectBean(hit);
                found.setIndexChar(bean.getIndexChar());
                found.setSelected(bean.isSelected());
                result.add(found);
            }
        }
        callback.onSuccess(result, text);
    }

    private static boolean contains(String value, String key) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(key);
    }

    @Override
    public String getHint() {
        return UIHelper.getString(R.string.Lark_Legacy_Search);
    }

    @Override
    public boolean isSearchable() {
        return true;
    }
}
