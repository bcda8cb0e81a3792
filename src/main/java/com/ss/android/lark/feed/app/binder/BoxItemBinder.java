/*
 * Draws the feed row that stands for the chat box, as a plain FeedItemView whose parts come from
 * the shared FeedItemBinder flow. The anonymous FeedItemBinder subclass overrides four steps of
 * that flow: content, icons, summary and badge. The other steps of FeedItemBinder.bind run
 * unchanged: reset, time, mark state, click listeners and the divider. The adapter reaches this
 * code through onBindViewHolder, which casts the item to BoxFeedPreview and the container to
 * IItemContainer before delegating.
 */
package com.ss.android.lark.feed.app.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.feed.app.IItemContainer;
import com.ss.android.lark.feed.app.entity.BoxFeedPreview;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.view.FeedItemView;
import com.ss.android.lark.feed.app.view.FeedViewHolder;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.UIHelper;

public class BoxItemBinder implements ItemViewBinder {

    /**
     * Both colours are resolved once when the class loads and are shared by every instance.
     */
    private static final int blueColor = UIHelper.getColor(R.color.lkui_blue_6);
    private static final int greyColor = UIHelper.getColor(R.color.lkui_grey_5);
    Context context = CommonConstants.getAppContext();


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @NonNull Object item, @NonNull Object container, int position) {
        // Casts fail with ClassCastException if the pool routes a non-BoxFeedPreview item or a
        // holder of another type here.
        bind((FeedViewHolder) viewHolder, (BoxFeedPreview) item, (IItemContainer) container, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Overrides of the FeedItemBinder steps; its bind runs them in the order reset, content,
     * badge, time, icons, summary, mark.
     */
    FeedItemBinder feedItemBinder = new FeedItemBinder() {

        @Override
        protected void bindContent(FeedViewHolder holder, FeedPreview entity) {
            // Does not call super, so no avatar key is loaded and the urgent border from the base
            // content step is not applied; every box row shows the same fixed icon and localized
            // title.
            holder.avatar.setImageResource(R.drawable.feed_box_icon);
            holder.feedItemView.setTitle(View.VISIBLE, context.getString(R.string.Lark_Legacy_ChatBox));
        }

        @Override
        protected void bindIcons(FeedViewHolder holder, FeedPreview entity) {
            // Replaces the base status-icon and at-mention logic entirely, so those stay as
            // resetViews left them for this row.
            if (entity instanceof BoxFeedPreview) {
                BoxFeedPreview boxFeedPreview = (BoxFeedPreview) entity;
                // Mark 2 shows the entity's highlight text in blue; any other case hides it with
                // an empty string.
                if (boxFeedPreview.containsMark(2)){
                    holder.feedItemView.setHighlightText(View.VISIBLE, blueColor, ((BoxFeedPreview) entity).getHighlightText());
                } else {
                    holder.feedItemView.setHighlightText(View.GONE, 0, "");
                }
            }
        }

        @Override
        protected void bindSummary(FeedViewHolder feedViewHolder, FeedPreview entity) {
            // The summary is always drawn grey through setColoredSummary rather than the plain
            // setSummary used by the base class.
            int summaryColor = greyColor;
            if (entity instanceof BoxFeedPreview) {
                String summary = ((BoxFeedPreview) entity).getSummary();
                feedViewHolder.feedItemView.setColoredSummary(View.VISIBLE, summaryColor, summary);
            }
        }

        @Override
        protected void bindBadge(FeedViewHolder holder, FeedPreview entity) {
            // Unlike the base badge step, the remind flag and the count are ignored: any non-zero
            // count gives a grey dot with no number.
            if (entity.getBadgeCount() == 0) {
                holder.feedItemView.setBadge(View.GONE, "", 0, 0);
            } else {
                int bgColor = R.drawable.badge_gray_bg_no_count_stroke;
                holder.feedItemView.setBadge(View.VISIBLE, "", 0, bgColor);
            }
        }
    };

    public FeedViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final FeedItemView itemView = new FeedItemView(context);
        return new FeedViewHolder(itemView);
    }

    public void bind(@NonNull final FeedViewHolder holder,
                     @NonNull final BoxFeedPreview entity, @NonNull IItemContainer container, final int position) {
        // Runs the whole shared bind flow with the overrides above; nothing is added afterwards.
        feedItemBinder.bind(holder, entity, container, position);
    }
}
