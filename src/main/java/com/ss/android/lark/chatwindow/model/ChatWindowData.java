/*
 * Keeps one chat window's messages, and the UI items built from them, behind a single read-write
 * lock. Each structural change edits messageInfos, widens the tracked position range, rebuilds the
 * affected items through UIItemHelper.buildItems and returns a copy of the whole item list. Two
 * patch maps carry state across rebuilds: translation flags keyed by message id and line limits
 * keyed by client id. These are reapplied when items are built or a message is updated. The min
 * and max positions feed getMissingPositions, which lists the gaps between loaded messages.
 */
package com.ss.android.lark.chatwindow.model;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chatwindow.model.data.MessagePatchInfo;
import com.ss.android.lark.chatwindow.model.data.UIItemPatchInfo;
import com.ss.android.lark.chatwindow.view.GroupTypeScanner;
import com.ss.android.lark.chatwindow.view.UIItemHelper;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.log.Log;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.ListUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class ChatWindowData {

    /**
     * Reentrant, so write-locked methods can take the read lock again through the finder helpers,
     * as prependMessages and update do. It also lets saveUIItemPatch retake the write lock during
     * a rebuild.
     */
    private ReadWriteLock readWriteLock       = new ReentrantReadWriteLock();
    /**
     * Applied only to builds that check the limit, which are resetData and prependMessages; other
     * rebuilds are unbounded.
     */
    private int                   itemLimit        = Integer.MAX_VALUE;
    private List<MessageInfo>     messageInfos     = new ArrayList<>();
    /**
     * Line limits per client id, so a rebuilt item gets back the max lines of the one it replaces.
     */
    private Map<String, UIItemPatchInfo> uiItemPatches = new HashMap<>();
    private int lastPosition = -1;
    private int maxPosition;
    /**
     * A negative minPosition means no lower bound yet. maxPosition starts at 0 and is set to -1 by
     * resetData.
     */
    private int minPosition = -1;
    /**
     * Translation flags per message id, kept so an updated MessageInfo gets them back.
     */
    private Map<String, MessagePatchInfo> messagePatches = new HashMap<>();
    /**
     * Only these two addAll overloads rerun GroupTypeScanner over the whole list after inserting.
     * set, single add and remove leave the marks as they were.
     */
    private List<AbsUIItem> uiItems = new ArrayList<AbsUIItem>() {
        @Override
        public boolean addAll(int index, Collection<? extends AbsUIItem> collection) {
            boolean result = super.addAll(index, collection);
            GroupTypeScanner.markGroupTypes(this);
            return result;
        }

        @Override
        public boolean addAll(Collection<? extends AbsUIItem> c) {
            boolean result = super.addAll(c);
            GroupTypeScanner.markGroupTypes(this);
            return result;
        }
    };

    List<AbsUIItem> resetData(ListData listData) {
        try {
            readWriteLock.writeLock().lock();
            // The items are built from the incoming list once the lock is held.
            List<AbsUIItem> newUIItems = buildUIItems(listData.messageInfos,true);
            messageInfos.clear();
            messageInfos.addAll(listData.messageInfos);
            // Both ends are cleared before recomputing, so the range reflects only the new list
            // plus the invisible positions.
            minPosition = -1;
            maxPosition = -1;
            updatePositions(listData.messageInfos);
            updatePositionRange(listData.invisiblePositions);
            CollectionUtils.clearAndAddAll(uiItems, newUIItems);
            return new ArrayList<>(uiItems);
        }finally {
            readWriteLock.writeLock().unlock();
        }
    }

    List<AbsUIItem> prependMessages(List<MessageInfo> newMessageInfos) {
        try {
            readWriteLock.writeLock().lock();
            List<MessageInfo> cloneInfos = new ArrayList<>(newMessageInfos);
            // Messages whose client id is already loaded are dropped before positions are taken.
            // appendMessages does these two steps in the opposite order.
            removeDuplicates(cloneInfos);
            updatePositions(cloneInfos);
            MessageInfo first = findFirstShowableMessage();
            List<AbsUIItem> newUIItems;
            // With fewer than two items, or nothing showable loaded, messageInfos is replaced by
            // the new batch alone and all items are rebuilt from it.
            if (uiItems.size() < 2 || first == null) {
                //UI上可能只有时间气泡，图标等类型的View
                Log.w("chatwindow", "添加头部时uiitems少于2条" + uiItems.size());
                CollectionUtils.clearAndAddAll(messageInfos, cloneInfos);
                newUIItems = buildUIItems(messageInfos,true);
                CollectionUtils.clearAndAddAll(uiItems, newUIItems);
            } else {
                // The new messages go into messageInfos before first is appended to the copy, so
                // first is not stored twice. The rebuilt run ends with first's items and replaces
                // the first two current items.
                messageInfos.addAll(0, cloneInfos);
                cloneInfos.add(first);
                newUIItems = buildUIItems(cloneInfos,true);
                ListUtils.removeFirst(uiItems, 2);
                uiItems.addAll(0, newUIItems);
            }
            return new ArrayList<>(uiItems);
        }finally {
            readWriteLock.writeLock().unlock();
        }
    }

    List<AbsUIItem> appendMessages(List<MessageInfo> appendMessageInfos) {
        try {
            readWriteLock.writeLock().lock();
            // Positions are taken before duplicates are filtered, so a duplicate still widens the
            // range.
            updatePositions(appendMessageInfos);
            List<MessageInfo> cloneInfos = new ArrayList<>(appendMessageInfos);
            removeDuplicates(cloneInfos);
            // Looked up before the new messages are added, so last is the previous tail.
            MessageInfo last = findLastShowableMessage();
            messageInfos.addAll(cloneInfos);
            List<AbsUIItem> newUIItems;
            if (last != null) {
                //如果有最后一条消息则要加上最后一条做关联
                cloneInfos.add(0, last);
                newUIItems = buildUIItems(cloneInfos,false);
                ListUtils.removeFirst(newUIItems, 2);
            } else {
                newUIItems = buildUIItems(cloneInfos,false);
            }
            uiItems.addAll(newUIItems);
            return new ArrayList<>(uiItems);
        }finally {
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * Same duplicate filtering and item merging as appendMessages.
     */
    List<AbsUIItem> add(MessageInfo info) {
        return appendMessages(Collections.singletonList(info));
    }

    List<AbsUIItem> removeMessage(Message message) {
        return removeMessageById(message.getId());
    }

    List<AbsUIItem> removeMessageById(String messageId) {
        try {
            readWriteLock.writeLock().lock();
            // Only the first message with this id is removed. All items are then rebuilt without a
            // limit, and the position range is left as it was.
            Iterator<MessageInfo> infoIt = messageInfos.iterator();
            while (infoIt.hasNext()) {
                MessageInfo messageInfo = infoIt.next();
                if (messageInfo.getMessage().getId().equals(messageId)) {
                    infoIt.remove();
                    break;
                }
            }
            List<AbsUIItem> newItems = buildUIItems(messageInfos,false);
            CollectionUtils.clearAndAddAll(uiItems, newItems);
            return new ArrayList<>(uiItems);
        }finally {
            readWriteLock.writeLock().unlock();
        }
    }

    List<AbsUIItem> removeMessagesByIds(Set<String> ids) {
        try {
            readWriteLock.writeLock().lock();
            // Every message whose id is in ids is removed, then all items are rebuilt without a
            // limit.
            Iterator<MessageInfo> infoIterator = messageInfos.iterator();
            while (infoIterator.hasNext()) {
                MessageInfo messageInfo = infoIterator.next();
                if (ids.contains(messageInfo.getMessage().getId())) {
                    infoIterator.remove();
                }
            }
            List<AbsUIItem> newItems = buildUIItems(messageInfos,false);
            CollectionUtils.clearAndAddAll(uiItems, newItems);
            return new ArrayList<>(uiItems);
        }finally {
            readWriteLock.writeLock().unlock();
        }
    }

    void update(MessageInfo info) {
        try {

            readWriteLock.writeLock().lock();
            // indexOf depends on MessageInfo equality. When it matches, the saved patch is applied
            // to the incoming info before it replaces the old one, and its UI item is refreshed.
            int index = messageInfos.indexOf(info);
            if (-1 != index) {
                applyPatchInfo(info);
                messageInfos.set(index, info);
                refreshUIItem(info);
                updatePositions(Collections.singletonList(info));
            } else {
                //如果update的是替换的消息，比如本地占位消息
                int i = 0;
                // Otherwise each entry with the same client id, where either side is a
                // pre-message, is replaced; the loop doesn't stop at the first match.
                while (i < messageInfos.size()) {
                    MessageInfo messageInfo = messageInfos.get(i);
                    if ((messageInfo.getMessage().isPreMessage() || info.getMessage().isPreMessage())
                            && messageInfo.getMessage().getcId().equals(info.getMessage().getcId())) {
                        applyPatchInfo(info);
                        messageInfos.set(i, info);
                        refreshUIItem(info);
                        updatePositions(Collections.singletonList(info));
                    }
                    i++;
                }
            }
        }finally {
            readWriteLock.writeLock().unlock();
        }
    }

    void savePatchInfo(MessageInfo messageInfo) {
        // A null message is ignored. An existing patch is updated in place, so only the two
        // translation flags are overwritten.
        if (messageInfo == null) {
            return;
        }
        String messageId = messageInfo.getMessage().getId();
        try {
            readWriteLock.writeLock().lock();
            MessagePatchInfo messagePatchInfo = messagePatches.get(messageId);
            if (messagePatchInfo == null) {
                messagePatchInfo = new MessagePatchInfo();
            }
            messagePatchInfo.setNeedTranslate(messageInfo.isNeedToAutoTranslate());
            messagePatchInfo.setTranslating(messageInfo.isTranslating());
            messagePatches.put(messageId, messagePatchInfo);
        }finally {
            readWriteLock.writeLock().unlock();
        }
    }

    void savePatchInfos(Map<String, MessageInfo> messageInfos) {
        // Only the map's values are used; its keys are ignored.
        for (MessageInfo messageInfo : messageInfos.values()) {
            savePatchInfo(messageInfo);
        }
    }

    void applyPatchInfo(MessageInfo messageInfo) {
        // Takes no lock itself; update calls it while holding the write lock. Without a saved
        // patch, the info keeps its own flags.
        MessagePatchInfo messagePatchInfo = messagePatches.get(messageInfo.getMessage().getId());
        if (messagePatchInfo == null) {
            return;
        }
        messageInfo.setIsTranslating(messagePatchInfo.isTranslating());
        messageInfo.setNeedToAutoTranslate(messagePatchInfo.isNeedTranslate());
    }

    List<Integer> getMissingPositions(int endPosition) {
        try {
            this.readWriteLock.readLock().lock();
            Map<Integer, Message> map = new HashMap<>();
            for (MessageInfo messageInfo : messageInfos) {
                map.put(messageInfo.getMessage().getPosition(), messageInfo.getMessage());
            }

            List<Integer> missingPositions = new ArrayList<>();
            // The scan runs from minPosition up to the larger of maxPosition and endPosition.
            // Example: positions {3, 5, 6}, min 3, max 6 and endPosition 8 give [4, 7, 8]. If
            // minPosition is still -1, the scan starts at -1.
            int maxPosition = endPosition;
            if (getMaxPosition() > endPosition) {
                maxPosition = getMaxPosition();
            }
            for (int i = getMinPosition(); i <= maxPosition; i++) {
                if (!map.containsKey(i)) {
                    missingPositions.add(i);
                }
            }
            return missingPositions;
        }finally {
            this.readWriteLock.readLock().unlock();
        }
    }

    void refreshUIItem(MessageInfo messageInfo) {
        // update calls this under the write lock. The item gets the new info and is set back at
        // its index, which doesn't rerun group marking.
        MessageUIItem messageUIItem = findMessageUIItemById(messageInfo.getMessage().getId());
        if (messageUIItem != null) {
            int uiItemIndex = uiItems.indexOf(messageUIItem);
            if (uiItemIndex != -1) {
                messageUIItem.setMessageInfo(messageInfo);
                uiItems.set(uiItemIndex, messageUIItem);
            }
        }
    }

    void replaceMessageInfo(MessageInfo messageInfo) {
        try {
            readWriteLock.writeLock().lock();
            Message message = messageInfo.getMessage();
            // Every UI item whose parent or root has this message's id gets the new info and is
            // flagged for refresh.
            for (int i = 0; i < uiItems.size(); i++) {
                AbsUIItem absUIItem = uiItems.get(i);
                if (absUIItem instanceof MessageUIItem) {
                    MessageUIItem messageUIItem = (MessageUIItem) absUIItem;
                    MessageInfo parentInfo = messageUIItem.getParentMessageInfo();
                    if (parentInfo != null && parentInfo.getMessage().getId().equals(message.getId())) {
                        messageUIItem.setParentMessageInfo(messageInfo);
                        messageUIItem.setNeedsRefresh(true);
                    }
                    MessageInfo rootInfo = messageUIItem.getRootMessageInfo();
                    if (rootInfo != null && rootInfo.getMessage().getId().equals(message.getId())) {
                        messageUIItem.setRootMessageInfo(messageInfo);
                        messageUIItem.setNeedsRefresh(true);
                    }
                }
            }

            // The same parent and root references are swapped in the stored messages, though the
            // message itself isn't replaced here.
            for (MessageInfo next : messageInfos) {
                if (next.getParentMessageInfo() != null) {
                    Message parentMessageMsg = next.getParentMessageInfo().getMessage();
                    if (parentMessageMsg.getId().equals(message.getId())) {
                        next.setParentMessageInfo(messageInfo);
                    }
                }
                if (next.getRootMessageInfo() != null) {
                    Message rootMessageMsg = next.getRootMessageInfo().getMessage();
                    if (rootMessageMsg.getId().equals(message.getId())) {
                        next.setRootMessageInfo(messageInfo);
                    }
                }
            }
        }finally {
            readWriteLock.writeLock().unlock();
        }
    }

    MessageInfo findMessageInfoByCid(Message message){
        try {
            readWriteLock.readLock().lock();
            for (MessageInfo messageInfo : messageInfos) {
                // Returns the first message with the same client id. The given message's client id
                // must not be null.
                if (message.getcId().equals(messageInfo.getMessage().getcId())) {
                    return messageInfo;
                }
            }
        }finally {
            readWriteLock.readLock().unlock();
        }
        return null;
    }

    MessageInfo findMessageInfoById(String messageId){
        try {
            readWriteLock.readLock().lock();
            for (MessageInfo messageInfo : messageInfos) {
                if (messageId.equals(messageInfo.getMessage().getId())) {
                    return messageInfo;
                }
            }
        }finally {
            readWriteLock.readLock().unlock();
        }
        return null;
    }

    int getMinPosition() {
        boolean lock = false;
        try {
            // If the lock isn't obtained within 100 ms, the field is still returned without it. -1
            // comes back only when the wait is interrupted.
            lock = readWriteLock.readLock().tryLock(100, TimeUnit.MILLISECONDS);
            return minPosition;
        } catch (Exception e) {
            return -1;
        } finally {
            if (lock) {
                readWriteLock.readLock().unlock();
            }
        }
    }

    int getMaxPosition() {
        boolean lock = false;
        try {
            // Same timing rules as getMinPosition.
            lock = readWriteLock.readLock().tryLock(100, TimeUnit.MILLISECONDS);
            return maxPosition;
        } catch (Exception e) {
            return -1;
        } finally {
            if (lock) {
                readWriteLock.readLock().unlock();
            }
        }
    }

    MessageInfo findLastShowableMessage() {
        try {
            readWriteLock.readLock().lock();
            // Scans from the end for the newest message that canShow, or null when none can.
            for (int i = messageInfos.size() - 1; i >= 0; i--) {
                MessageInfo messageInfo = messageInfos.get(i);
                if (messageInfo.getMessage().canShow()) {
                    return messageInfo;
                }
            }
        }finally {
            readWriteLock.readLock().unlock();
        }
        return null;
    }

    MessageUIItem findMessageUIItemById(String id) {
        try {
            readWriteLock.readLock().lock();
            // Returns the first MessageUIItem whose message id matches, or null; other item kinds
            // are skipped.
            for (int i = 0; i < uiItems.size(); i++) {
                AbsUIItem absUIItem = uiItems.get(i);
                if (absUIItem instanceof MessageUIItem) {
                    MessageUIItem messageUIItem = (MessageUIItem)absUIItem;
                    if (id.equals(messageUIItem.getMessage().getId())) {
                        return messageUIItem;
                    }
                }
            }
        }finally {
            readWriteLock.readLock().unlock();
        }
        return null;
    }

    MessageUIItem findMessageUIItemByCid(String cid) {
        try {
            readWriteLock.readLock().lock();
            for (int i = 0; i < uiItems.size(); i++) {
                AbsUIItem absUIItem = uiItems.get(i);
                if (absUIItem instanceof MessageUIItem) {
                    MessageUIItem messageUIItem = (MessageUIItem)absUIItem;
                    if (cid.equals(messageUIItem.getMessage().getcId())) {
                        return messageUIItem;
                    }
                }
            }
        }finally {
            readWriteLock.readLock().unlock();
        }
        return null;
    }

    private List<AbsUIItem> buildUIItems(List<MessageInfo> infos,boolean needCheckLimit) {
        // Only showable messages are built. The limit is itemLimit when needCheckLimit is true and
        // unbounded otherwise, and line-limit patches are applied before returning.
        List<AbsUIItem> list = UIItemHelper.buildItems(filterShowable(infos), needCheckLimit ? itemLimit : Integer.MAX_VALUE);
        applyUIItemPatches(list);
        return list;
    }

    private MessageInfo findFirstShowableMessage() {
        try {
            readWriteLock.readLock().lock();
            // Scans from the start for the oldest message that canShow, or null when none can.
            for (MessageInfo messageInfo : messageInfos) {
                if (messageInfo.getMessage().canShow()) {
                    return messageInfo;
                }
            }
        }finally {
            readWriteLock.readLock().unlock();
        }
        return null;
    }

    void setItemLimit(int itemLimit) {
        // Not locked; it takes effect on the next build that checks the limit.
        this.itemLimit = itemLimit;
    }

    /**
     * A copy taken under the read lock.
     */
    List<AbsUIItem> getUIItems() {
        try {
            readWriteLock.readLock().lock();
            return new ArrayList<>(uiItems);
        }finally {
            readWriteLock.readLock().unlock();
        }
    }

    private List<MessageInfo> filterShowable(List<MessageInfo> all) {
        // Builds a new list, so the input is left unchanged.
        ArrayList<MessageInfo> showable = new ArrayList<>(all.size());
        for (MessageInfo messageInfo : all) {
            if (messageInfo.getMessage().canShow()) {
                showable.add(messageInfo);
            }
        }

        return showable;
    }

    /**
     * The first element is taken as the lowest position and the last as the highest. If
     * minPosition is still -1, the first element sets it.
     */
    private void updatePositionRange(List<Integer> invisiblePositions) {
        if (CollectionUtils.isNotEmpty(invisiblePositions)) {
            maxPosition = Math.max(maxPosition, invisiblePositions.get(invisiblePositions.size() - 1));
            minPosition = minPosition < 0 ? invisiblePositions.get(0) : Math.min(minPosition, invisiblePositions.get(0));
        }

    }

    void updatePositions(List<MessageInfo> infos) {
        for (MessageInfo messageInfo : infos) {
            Message message = messageInfo.getMessage();
            // A pre-message can't set the first minPosition but can lower an existing one.
            // Example: from -1, a pre-message at 10 leaves min at -1. A regular message at 5 then
            // sets it to 5, and a later pre-message at 10 keeps it at 5.
            lastPosition = Math.max(lastPosition, message.getPosition());
            maxPosition = Math.max(maxPosition, message.getPosition());
            if (minPosition < 0 && !message.isPreMessage()) {
                minPosition = message.getPosition();
            }
            minPosition = Math.min(minPosition, message.getPosition());
        }

    }

    private void removeDuplicates(List<MessageInfo> newMessageInfos) {
        Iterator<MessageInfo> iterator = newMessageInfos.iterator();
        while (iterator.hasNext()) {
            MessageInfo newInfo = iterator.next();
            // Client ids are compared with loaded messages only, not within the batch. The
            // exception is created only to log a stack trace; nothing is thrown.
            for (MessageInfo messageInfo : messageInfos) {
                if (messageInfo.getMessage().getcId().equals(newInfo.getMessage().getcId())) {
                    Log.w("chatwindow", "过滤了要添加的重复消息: " + messageInfo.getMessage() + "old: " + newInfo.getMessage());
                    IllegalStateException e = new IllegalStateException("过滤了重复消息");
                    Log.e("chatwindow","过滤了重复消息",e);
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Results follow the order of messageInfos, not messageIds. The read lock is held while
     * iterating.
     */
    public List<MessageInfo> findMessagesByIds(List<String> messageIds){
        List<MessageInfo> resultInfo = new ArrayList<>();
        Set<String> idSet = new HashSet<>(messageIds);
        try {
            readWriteLock.readLock().lock();
            if (!CollectionUtils.isEmpty(messageIds)){
                for (MessageInfo messageInfo : messageInfos){
                    if (idSet.contains(messageInfo.getMessage().getId())){
                        resultInfo.add(messageInfo);
                    }
                }
            }
        }finally {
            readWriteLock.readLock().unlock();
        }
        return resultInfo;
    }


    void saveUIItemPatch(MessageUIItem messageUIItem){
        if (messageUIItem == null) {
            return;
        }
        // Keyed by client id rather than message id, and only maxLines is stored.
        String cid = messageUIItem.getMessage().getcId();
        try {
            readWriteLock.writeLock().lock();
            UIItemPatchInfo uiItemPatchInfo = uiItemPatches.get(cid);
            if (uiItemPatchInfo == null) {
                uiItemPatchInfo = new UIItemPatchInfo();
            }
            uiItemPatchInfo.setMaxLine(messageUIItem.getMaxLines());
            uiItemPatches.put(cid, uiItemPatchInfo);
        }finally {
            readWriteLock.writeLock().unlock();
        }
    }

    void applyUIItemPatch(MessageUIItem messageUIItem){
        UIItemPatchInfo uiItemPatchInfo = uiItemPatches.get(messageUIItem.getMessage().getcId());
        // A saved patch always wins. Without one, only POST messages get a default, which is then
        // saved.
        if (uiItemPatchInfo == null){
            initMaxLine(messageUIItem);
            return;
        }
        messageUIItem.setMaxLines(uiItemPatchInfo.getMaxLine());
    }

    private void initMaxLine(MessageUIItem messageUIItem){
        Message message = messageUIItem.getMessage();
        if (message.getType() == Message.Type.POST){
            // 自己发的或已读的消息折叠显示，未读的他人消息展示更多行
            if (message.isFromMe() || message.isMeRead()) {
                messageUIItem.setMaxLines(15);
            } else {
                messageUIItem.setMaxLines(100);
            }
            // Saving the default means later rebuilds reuse it even after the read state changes,
            // until saveUIItemPatch stores another value.
            saveUIItemPatch(messageUIItem);
        }
    }

    void applyUIItemPatches(List<AbsUIItem> uiItems){
        // Non-message items are skipped. buildUIItems calls this, so every rebuild passes through
        // it.
        for (AbsUIItem uiItem : uiItems){
            if (uiItem instanceof MessageUIItem){
                applyUIItemPatch((MessageUIItem)uiItem);
            }
        }
    }

    public List<MessageInfo> getMessageInfos() {
        // A copy taken without the lock.
        return new ArrayList<>(messageInfos);
    }
}
