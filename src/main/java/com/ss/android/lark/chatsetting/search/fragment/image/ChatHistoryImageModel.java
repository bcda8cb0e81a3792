/*
 * Pages a chat's image history backwards and turns each page into a flat list of date headers and
 * image items for the grid. loadData asks for 25 images before the last one loaded, builds items
 * with buildItems, and then appends the images to imageSets. The size of imageSets plus the header
 * count gives later pages their adapter positions. hasMore copies the response's hasMoreBefore
 * flag, and reset clears all paging and section state so loading starts again from the first page.
 */
package com.ss.android.lark.chatsetting.search.fragment.image;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.service.entity.ImageHistoryResponse;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BaseModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChatHistoryImageModel extends BaseModel implements IChatHistoryImageContract.IModel{

    /**
     * Every image set loaded so far, in response order. Its last entry is the paging cursor, and
     * its size is the position offset used by buildItems.
     */
    private List<ImageSet> imageSets = new ArrayList<>();

    private boolean hasMore = true;
    /**
     * Adapter position of the current section's header. It carries across pages, so the first
     * images of a new page can join the last section of the page before.
     */
    private int sectionFirstPosition = -1;
    /**
     * Start of the current section in seconds, or -1 before any header exists.
     */
    private long lastLabelTime = -1;

    /**
     * Number of headers emitted so far, across all pages.
     */
    private int sectionCount = 0;

    private String chatId;

    public ChatHistoryImageModel(String chatId) {
        this.chatId = chatId;
    }

    @Override
    public void loadData(final IGetDataCallback<List<ChatHistoryImageItem>> callback) {
        // Empty cursor on the first page or after reset; otherwise the message id of the last
        // image loaded, paired with Direction.BEFORE below.
        String lastMessageId = imageSets.size() == 0 ? "" : imageSets.get(imageSets.size() - 1).getMessageIdentity().getMessageId();

        List<ImageHistoryResponse.ResourceType> resourceTypes = new ArrayList<>();
        resourceTypes.add(ImageHistoryResponse.ResourceType.IMAGE);

        LarkModuleManager.getModule(IChatModule.class).getChatService().fetchImageHistory(chatId, lastMessageId, ImageHistoryResponse.Direction.BEFORE ,resourceTypes ,25,
                getCallbackManager().wrapAndAddCallback(new IGetDataCallback<ImageHistoryResponse>() {
            @Override
            public void onSuccess(ImageHistoryResponse data) {
                if(data != null){
                    hasMore = data.isHasMoreBefore();

                    List<ImageSet> newImageSets = data.getImageSetList();
                    // buildItems must run before addAll because it reads imageSets.size() as the
                    // count of images on earlier pages; adding first would shift every new
                    // position by the page size.
                    List<ChatHistoryImageItem> items = buildItems(newImageSets);
                    imageSets.addAll(newImageSets);

                    callback.onSuccess(items);
                } else {
                    // A null response gives an empty page and leaves hasMore unchanged.
                    callback.onSuccess(new ArrayList<ChatHistoryImageItem>());
                }
            }

            @Override
            public void onError(ErrorResult result) {
                callback.onError(result);
            }
        }));
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public List<ImageSet> getImageSets() {
        // Returns the model's own list, which loadData and reset change in place.
        return imageSets;
    }

    @Override
    public String getChatId() {
        return chatId;
    }

    @Override
    public void reset() {
        // The next loadData then uses an empty cursor, and positions restart at 0.
        imageSets.clear();
        hasMore = true;
        sectionFirstPosition = -1;
        lastLabelTime = -1;
        sectionCount = 0;
    }

    /**
     * Walks the page in order and inserts a header whenever an image is older than the current
     * section start. Example: a first page of three images, two from this week and one earlier,
     * gives a header at 0, images at 1 and 2, then a header at 0+2+1=3 and an image at 4. Images 1
     * and 2 carry section 0, and image 4 carries 3.
     */
    List<ChatHistoryImageItem> buildItems(List<ImageSet> imageSets){
        List<ChatHistoryImageItem> items = new ArrayList<>();

        for(int i = 0; i < imageSets.size(); i ++) {
            long createTime = imageSets.get(i).getMessageIdentity().getCreateTime();
            // An image at or after the current section start stays in that section, so the split
            // depends on images arriving newest first.
            if(lastLabelTime == -1 || createTime < lastLabelTime){
                ChatHistoryImageItem labelItem = new ChatHistoryImageItem();
                labelItem.setType(0);
                // This is the header's position in the full adapter list: images from earlier
                // pages, plus images before it on this page, plus headers already emitted.
                sectionFirstPosition = this.imageSets.size() + i + sectionCount;
                sectionCount++;

                DateLabel dateLabel = createDateLabel(createTime);
                // The section start, not the image's own time, becomes the new boundary.
                lastLabelTime = dateLabel.timestamp;
                labelItem.setSectionFirstPosition(sectionFirstPosition);
                labelItem.setLabelText(dateLabel.label);
                items.add(labelItem);
            }

            ChatHistoryImageItem contentItem = new ChatHistoryImageItem();
            contentItem.setType(1);
            contentItem.setImageSet(imageSets.get(i));
            contentItem.setSectionFirstPosition(sectionFirstPosition);
            items.add(contentItem);
        }

        return items;
    }

    /**
     * 根据创建时间生成分组标题：本周、本月或年月
     *
     * @param createTime 创建时间（秒）
     * @return 标题
     */
    private DateLabel createDateLabel(long createTime) {
        // Calendar fields are in local time. Milliseconds are not reset, but the division by 1000
        // below drops them.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Moves to the Sunday of the current calendar week at 00:00:00.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

        // Despite the name, this value is in seconds, like createTime.
        long thisWeekMillis = calendar.getTimeInMillis() / 1000;
        if(createTime >= thisWeekMillis){
            return new DateLabel(UIHelper.getString(R.string.Lark_Legacy_ThisWeek), thisWeekMillis);
        }

        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        monthCalendar.set(Calendar.HOUR_OF_DAY, 0);
        monthCalendar.set(Calendar.MINUTE, 0);
        monthCalendar.set(Calendar.SECOND, 0);
        long thisMonthMillis = monthCalendar.getTimeInMillis() / 1000;

        // A this-month section exists only when the month began before this week did. If the week
        // started in the previous month, anything older than the week gets a year-month label.
        if(thisMonthMillis < thisWeekMillis && createTime >= thisMonthMillis){
            return new DateLabel(UIHelper.getString(R.string.Lark_Legacy_ThisMonth), thisMonthMillis);
        }

        // An older image gets the first day of its own month as its section start, labelled in
        // yyyy-MM form with the default locale and time zone.
        calendar.setTimeInMillis(createTime * 1000);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM");
        return new DateLabel(dateFormat.format(calendar.getTime()), calendar.getTimeInMillis() / 1000);
    }

    /**
     * Pairs a header's text with its section start in seconds.
     */
    static class DateLabel {

        public String label;

        public long timestamp;

        public DateLabel(String label, long timestamp){
            this.label = label;
            this.timestamp = timestamp;
        }
    }

}
