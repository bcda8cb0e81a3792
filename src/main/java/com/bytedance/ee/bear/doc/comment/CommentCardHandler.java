/*
 * Drives comment and feed actions in the web page by building javascript: URLs that call lark.biz
 * functions with a JSON object argument and loading them into the given IWebView. String values go
 * through JSONObject.quote, which wraps them in quotes and escapes quotes and backslashes. Each
 * call is logged before it is loaded.
 */
package com.bytedance.ee.bear.doc.comment;

import com.bytedance.ee.bear.doc.IWebView;
import com.bytedance.ee.log.Log;

import org.json.JSONObject;

// 修改交互卡片
public class CommentCardHandler {

    /**
     * @param view      webView
     * @param commentId 评论id
     */
    public void switchCard(IWebView view, String commentId) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:");
        builder.append("lark.biz.comment.switchCard");
        builder.append("(");
        builder.append("{");
        // String.valueOf turns a null id into the text null, which is then quoted. Example: id c1
        // yields javascript:lark.biz.comment.switchCard({"comment_id":"c1"}).
        builder.append("\"comment_id\":").append(JSONObject.quote(String.valueOf(commentId)));
        builder.append("})");
        Log.d("CommentCardHandler", "switchCard:" + builder.toString());
        view.loadUrl(builder.toString());
    }

    /**
     * 关闭交互卡片
     *
     * @param view webView
     */
    public void cancelCard(IWebView view) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:");
        builder.append("lark.biz.comment.cancel");
        builder.append("(");
        builder.append("{");
        // The type is fixed, so this call always cancels the show_cards interaction.
        builder.append("\"type\":").append("\"").append("show_cards").append("\"");
        builder.append("})");
        Log.d("CommentCardHandler", "cancelCard:" + builder.toString());
        view.loadUrl(builder.toString());
    }



    /**
     * 将通知滚动到对应评论或回复
     *
     * @param view        webView
     * @param mentionId   通知消息ID
     * @param isGroupInfo 是否为全局评论
     */
    public void scrollToMention(IWebView view, String mentionId, boolean isGroupInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:");
        builder.append("lark.biz.feed.scrollToMessage");
        builder.append("(");
        builder.append("{");
        // The boolean is appended bare, giving JSON true or false, and is followed by the comma
        // before the next key.
        builder.append("\"isGlobalComment\":").append(isGroupInfo).append(",");
        builder.append("\"mentionId\":").append(JSONObject.quote(String.valueOf(mentionId)));
        builder.append("})");
        Log.d("CommentCardHandler", "scrollToMention:" + builder.toString());
        view.loadUrl(builder.toString());
    }

    /**
     * 将消息标记为已读
     *
     * @param view WebView
     * @param ids  消息ID列表
     */
    public void setMessagesRead(IWebView view, String[] ids) {
        // No script is loaded for a null or empty id list.
        if (ids == null || ids.length == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:");
        builder.append("lark.biz.feed.setMessagesRead");
        builder.append("(");
        builder.append("{");
        builder.append("\"ids\":").append("[");
        // A comma goes before every id except the first, so ids a and b produce {"ids":["a","b"]}.
        for (int i = 0; i < ids.length; i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(JSONObject.quote(String.valueOf(ids[i])));
        }
        builder.append("]");
        builder.append("})");
        Log.d("CommentCardHandler", "scrollToMention:" + builder.toString());
        view.loadUrl(builder.toString());
    }
}
