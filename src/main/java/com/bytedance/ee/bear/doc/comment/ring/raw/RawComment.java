/*
 * Serializable holder for one comment thread as received: the FeedCommentRecord entries, the
 * quoted text, whether and by whom it was resolved, and whether it covers the whole document or a
 * selection. It only stores values; nothing here validates the 0/1 flags or checks the list for
 * null, so callers compare finish and is_whole against the constants below.
 */
package com.bytedance.ee.bear.doc.comment.ring.raw;

import com.bytedance.ee.bear.doc.comment.ring.bean.FeedCommentRecord;

import java.io.Serializable;
import java.util.List;

/**
 * 未经处理的评论数据对象
 */
public class RawComment implements Serializable {
    //所有的comment列表数据
    private List<FeedCommentRecord> comment_list;
    //0 代表未解决，1代表已解决
    private int finish;
    //引用的内容
    private String quote;

    //解决结果的人的id, 也即是解决了以后的UserId
    private String finish_user_id;
    //解决结果的人的用户名
    private String finish_user_name;
    //是否整体评论
    // 0表示普通选区评论 1代表全局评论
    private int is_whole;

    /**
     * Value of finish for a resolved thread; the unresolved value 0 has no constant of its own.
     */
    public static final int TYPE_FINISHI = 1;
    /**
     * Values of is_whole; TYPE_FINISHI and TYPE_WHOLE_GLOBAL share the value 1 but belong to
     * different fields, so they must not be swapped.
     */
    public static final int TYPE_WHOLE_NORMAL = 0;
    public static final int TYPE_WHOLE_GLOBAL = 1;

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getFinish_user_id() {
        return finish_user_id;
    }

    public void setFinish_user_id(String finish_user_id) {
        this.finish_user_id = finish_user_id;
    }

    public String getFinish_user_name() {
        return finish_user_name;
    }

    public void setFinish_user_name(String finish_user_name) {
        this.finish_user_name = finish_user_name;
    }

    public int getIs_whole() {
        return is_whole;
    }

    public void setIs_whole(int is_whole) {
        this.is_whole = is_whole;
    }

    public List<FeedCommentRecord> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<FeedCommentRecord> comment_list) {
        this.comment_list = comment_list;
    }
}
