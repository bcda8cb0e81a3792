/*
 * A serializable holder for a single ownership flag, which stays false until it is set.
 */
package com.bytedance.ee.bear.doc.comment.ring;

import java.io.Serializable;

public class FeedDocInfo implements Serializable {

    //是否拥有者
    private boolean isOwner;


    public boolean isIsOwner() {
        return isOwner;
    }

    public void setIsOwner(boolean owner) {
        isOwner = owner;
    }

}
