/*
 * Bridge payload model holding two flags, isUserAction and canComment, with getters, setters and a
 * toString for logging.
 */
package com.bytedance.ee.bear.doc.feed;

import com.bytedance.ee.bear.jsbridge.jsapi.entity.BaseJSModel;

public class ShowFeedModle implements BaseJSModel {
    private boolean isUserAction;
    /**
     * Defaults to true, so an instance whose setter is never called reports commenting as allowed;
     * isUserAction defaults to false.
     */
    private boolean canComment = true;

    public boolean isIsUserAction() {
        return isUserAction;
    }

    public void setIsUserAction(boolean isUserAction) {
        this.isUserAction = isUserAction;
    }

    public boolean isCanComment() {
        return canComment;
    }

    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
    }

    @Override
    public String toString() {
        return "ShowFeedModle{" +
                "isUserAction=" + isUserAction +
                ", canComment=" + canComment +
                '}';
    }
}
