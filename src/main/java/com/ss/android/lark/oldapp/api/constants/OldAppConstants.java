/*
 * Groups integer codes into IntDef annotations with source retention. Lint checks that annotated
 * int parameters take only the listed values, while the runtime sees plain ints. The groups cover
 * where a group share or a forward starts, what a member picker does, the @ mode, and where file
 * detail opens.
 */
package com.ss.android.lark.oldapp.api.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OldAppConstants {
    /**
     * The codes are chat window 0, thread 1, group profile 2 and chat pin 3.
     */
    @IntDef({ShareGroup_FromType.CHAT_WINDOW, ShareGroup_FromType.THREAD, ShareGroup_FromType.GROUP_PROFILE, ShareGroup_FromType.CHAT_PIN})
    @Retention(RetentionPolicy.SOURCE)
    @interface ShareGroup_FromType {
        int CHAT_WINDOW = 0; //群组
        int THREAD = 1; //Thread
        int GROUP_PROFILE = 2; //群成员
        int CHAT_PIN = 3;
    }

    /**
     * The codes run from 0 to 11 with none repeated. The IntDef list puts FILE_DETAIL (11)
     * seventh, so the list is not in numeric order. OldAppModule passes these codes to the forward
     * picker under its from-type key.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FORWARD_FROM.FORWARD_MESSAGE, FORWARD_FROM.SHARE_GROUP_CHAT, FORWARD_FROM.OUTSIDE_SHARE, FORWARD_FROM.LOCAL_SHARE, FORWARD_FROM.OUTSIDE_SYSTEM_SHARE, FORWARD_FROM.CALENDAR_ADD_ATTENDEE, FORWARD_FROM.FILE_DETAIL, FORWARD_FROM.MERGE_FORWARD_MESSAGE, FORWARD_FROM.FORWARD_FAVORITE, FORWARD_FROM.SHARE_CALENDAR_EVENT, FORWARD_FROM.FORWARD_PIN, FORWARD_FROM.FORWARD_IMAGE_PREVIEW})
    @interface FORWARD_FROM {
        int FORWARD_MESSAGE = 0;

        int SHARE_GROUP_CHAT = 1;
        int OUTSIDE_SHARE = 2;
        int LOCAL_SHARE = 3;
        int OUTSIDE_SYSTEM_SHARE = 4;
        int CALENDAR_ADD_ATTENDEE = 5;
        int MERGE_FORWARD_MESSAGE = 6;
        int FORWARD_FAVORITE = 7;
        int SHARE_CALENDAR_EVENT = 8;
        int FORWARD_PIN = 9;
        int FORWARD_IMAGE_PREVIEW = 10;
        int FILE_DETAIL = 11;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SelectMember_FunctionType.TYPE_REDUCE_MEMBER, SelectMember_FunctionType.TYPE_SHOW_MEMBER, SelectMember_FunctionType.TYPE_DING_CHAT_MEMBER, SelectMember_FunctionType.TYPE_CHANGE_OWNER})
    @interface SelectMember_FunctionType {
        // The codes are 1, 2, 3 and 5. The value 4 is outside the set, so lint flags it for a
        // SelectMember_FunctionType parameter.
        int TYPE_REDUCE_MEMBER = 1;  //移出群成员
        int TYPE_SHOW_MEMBER = 2;    //选择群成员
        int TYPE_DING_CHAT_MEMBER = 3;  //选择Ding 对象
        int TYPE_CHANGE_OWNER = 5;  //变更群主
    }

    /**
     * Lists a single mode, CHAT_MODE = 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AtMode.CHAT_MODE})
    @interface AtMode {
        int CHAT_MODE = 1;
    }

    /**
     * The sources run from 0 (unknown) to 6 (favorites) in the order declared, and openFileDetail
     * passes the code on to the file detail screen.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FileDetailFrom.UNKNOWN, FileDetailFrom.MAIN, FileDetailFrom.THREAD, FileDetailFrom.CHAT_HISTORY, FileDetailFrom.SEARCH, FileDetailFrom.PIN, FileDetailFrom.FAVORITES})
    @interface FileDetailFrom {
        int UNKNOWN = 0;
        int MAIN = 1;
        int THREAD = 2;
        int CHAT_HISTORY = 3;
        int SEARCH = 4;
        int PIN = 5;
        int FAVORITES = 6;
    }
}
