/*
 * Pages image history for the photo preview on one chat. Both load callbacks ask the chat service
 * for up to ten items around an image id, limited to images unless videos were requested, and they
 * differ only in direction. With isRightAfter false, left asks for AFTER and right for BEFORE.
 * With true the two directions swap, and each returned list is reversed in place before it is
 * returned.
 */
package com.ss.android.lark.chatsetting.search.fragment.image;

import android.support.annotation.NonNull;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.service.entity.ImageHistoryResponse;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.widget.photo_picker.gallery.ImagePagerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnLoadMoreListener implements ImagePagerFragment.OnLoadMoreListener {
    private static final int PAGE_SIZE = 10; //每次查询的预览图片数量
    private String mChatId; // 聊天ID
    /**
     * When true, null is passed instead of the images-only resource type list.
     */
    private boolean mNeedVideo;
    /**
     * Picks which direction each side maps to and turns on list reversal.
     */
    private boolean mIsRightAfter;

    public OnLoadMoreListener(@NonNull String chatId, boolean needVideo, boolean isRightAfter) {
        mNeedVideo = needVideo;
        mChatId = chatId;
        mIsRightAfter = isRightAfter;
    }

    @Override
    public ImageHistoryResponse onLoadLeft(String imageId) {
        IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        // Example: the presenter builds this with isRightAfter false, so onLoadLeft("x") asks for
        // ten images AFTER x.
        ImageHistoryResponse.Direction direction = mIsRightAfter ? ImageHistoryResponse.Direction.BEFORE : ImageHistoryResponse.Direction.AFTER;
        List<ImageHistoryResponse.ResourceType> resourceTypeList;
        if (mNeedVideo) {
            resourceTypeList = null;
        } else {
            resourceTypeList = new ArrayList<>();
            resourceTypeList.add(ImageHistoryResponse.ResourceType.IMAGE);
        }
        ImageHistoryResponse response = chatService.getImageHistory(mChatId, imageId, direction, resourceTypeList, PAGE_SIZE);
        // reverse changes the response's own list; a null response skips it and is returned as is.
        if (mIsRightAfter && response != null) {
            Collections.reverse(response.getImageSetList());
        }
        return response;
    }

    @Override
    public ImageHistoryResponse onLoadRight(String imageId) {
        IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        // This mirrors onLoadLeft: with isRightAfter false, onLoadRight("x") asks for ten images
        // BEFORE x.
        ImageHistoryResponse.Direction direction = mIsRightAfter ? ImageHistoryResponse.Direction.AFTER : ImageHistoryResponse.Direction.BEFORE;
        List<ImageHistoryResponse.ResourceType> resourceTypeList;
        if (mNeedVideo) {
            resourceTypeList = null;
        } else {
            resourceTypeList = new ArrayList<>();
            resourceTypeList.add(ImageHistoryResponse.ResourceType.IMAGE);
        }
        ImageHistoryResponse response = chatService.getImageHistory(mChatId, imageId, direction, resourceTypeList, PAGE_SIZE);
        if (mIsRightAfter && response != null) {
            Collections.reverse(response.getImageSetList());
        }
        return response;
    }
}
