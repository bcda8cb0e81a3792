/*
 * Contract for document data: history, feeds, chat settings, permission updates and message
 * enrichment. Most results come back through IGetDataCallback. Permission updates use a
 * UIGetDataCallback, getDocFeedsResult returns its result directly for a list of doc urls, and
 * fetchDocMessages returns an RxJava Observable.
 */
package com.ss.android.lark.doc;

import android.support.annotation.NonNull;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.ChatSetting;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.doc.entity.DocFeed;
import com.ss.android.lark.doc.entity.DocHistoryResult;
import com.ss.android.lark.doc.entity.DocMessage;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.doc.entity.DocType;

import io.reactivex.Observable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public interface IDocService {

    /**
     * The callback is required to be non-null, and limit caps how many history entries are asked
     * for.
     */
    void getDocHistory(int limit, @NonNull IGetDataCallback<DocHistoryResult> callback);

    void getDocFeeds(String token, DocType docType,
                     IGetDataCallback<DocFeedsResult> callback);

    void getChatSetting(String chatId, boolean isOptimize, IGetDataCallback<ChatSetting> callback);

    void getChatSettings(LinkedList<String> chatIdList,
                         IGetDataCallback<Map<String, ChatSetting>> callback);

    void updateDocPerms(List<DocPermPair> docPermPairs, UIGetDataCallback<List<String>> callback);

    DocFeedsResult getDocFeedsResult(List<String> docUrls);

    void getDocFeed(String docUrl, IGetDataCallback<DocFeed> resultCallback);

    void refresh();

    Observable<List<MessageInfo>> fetchDocMessages(List<MessageInfo> messages);


    /**
     * A plain holder that pairs a feed map with a message map, both keyed by string.
     */
    class DocFeedsResult{

        private Map<String,DocFeed> feeds;
        private Map<String,DocMessage> messages;

        /**
         * Leaves both maps null until the setters are called, so getters can return null.
         */
        public DocFeedsResult(){

        }
        /**
         * Keeps the given maps by reference, so later changes by the caller show through the
         * getters.
         */
        public DocFeedsResult(Map<String,DocFeed> feeds,Map<String, DocMessage> messages){
            this.feeds = feeds;
            this.messages = messages;
        }

        public Map<String, DocFeed> getFeeds() {
            return feeds;
        }
        public Map<String, DocMessage> getMessages() {
            return messages;
        }

        public void setFeeds(Map<String, DocFeed> feeds) {
            this.feeds = feeds;
        }
        public void setMessages(Map<String, DocMessage> messages) {
            this.messages = messages;
        }
    }
}
