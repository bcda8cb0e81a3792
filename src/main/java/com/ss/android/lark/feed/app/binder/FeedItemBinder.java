/*
 * Binds a FeedPreview into a FeedViewHolder through a fixed sequence of protected steps that
 * subclasses override for each feed kind. bind first resets the optional parts of the row, then
 * fills in content, badge, time, status icons, summary and mark-later state. It then attaches the
 * row and mark-later click handlers from the container and sets the divider for the row's
 * position. Subclasses that override a step without calling super take over that part of the row
 * entirely; the remaining steps still run. Avatar sizes are pixel values read from resources once
 * when the class loads and shared by all instances.
 */
package com.ss.android.lark.feed.app.binder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.app.IItemContainer;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.view.FeedListAdapter;
import com.ss.android.lark.feed.app.view.FeedViewHolder;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.DateTimeUtils;
import com.ss.android.util.DeviceUtils;

public class FeedItemBinder implements ItemViewBinder {

    /**
     * Used as both width and height of the main avatar image request.
     */
    private static final int avatarWidth = DeviceUtils.getDimensionPixelSize(CommonConstants.getAppContext(), R.dimen.avatar_width_resize);
    private static final int avatarAtTipSize = DeviceUtils.getDimensionPixelSize(CommonConstants.getAppContext(), R.dimen.avatar_at_tip_resize);

    /**
     * The application context is used for string, drawable and image lookups, so rows do not hold
     * on to an activity.
     */
    Context context = CommonConstants.getAppContext();


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @NonNull Object item, @NonNull Object container, int position) {
        bind((FeedViewHolder) viewHolder, (FeedPreview) item, (IItemContainer) container, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public void bind(@NonNull final FeedViewHolder holder, @NonNull final FeedPreview entity, @NonNull IItemContainer container, final int position) {
        // Clearing the optional parts first ensures a recycled holder shows nothing from its
        // previous item unless a later step sets it again.
        resetViews(holder);
        bindContent(holder, entity);
        bindBadge(holder, entity);
        bindTime(holder, entity);
        bindIcons(holder, entity);
        bindSummary(holder, entity);
        bindMark(holder, entity);
        // The listener is read once at bind time and captured, so a listener set on the container
        // later reaches this row only after it is bound again.
        FeedListAdapter.OnRecyclerViewItemClickListener itemClickListener = container.getOnRecyclerViewItemClickListener();
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null && entity != null) {
                    itemClickListener.onItemClick(holder.itemView, entity);
                }
            }
        });
        FeedListAdapter.OnMarkLatterViewClickListener listener = container.getOnMarkLatterViewClickListener();
        holder.markLaterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disables the view for 1000 ms so that quick repeated taps send a single
                // mark-later callback.
                view.setEnabled(false);

                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 1000);
                if (listener != null && entity != null) {
                    listener.onMarkLatterClick(entity);
                }
            }
        });
        // The last position hides its divider with INVISIBLE, which keeps its space so the row
        // height does not change.
        if (position == container.getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    private void bindMark(FeedViewHolder holder, final @NonNull FeedPreview entity) {
        // Done state is derived from the feed type and also decides the badge colours in
        // bindBadge.
        boolean isDone = entity.getFeedType() == FeedCard.FeedType.DONE;
        Log.d("set Delayed bindMark = " + entity.isDelayed());
        // A delayed item shows the flag and offers the remove action with the cancel icon;
        // otherwise it offers the mark action.
        if (entity.isDelayed()) {
            holder.setMarkFlagVisibility(View.VISIBLE);
            holder.setMarkLaterText(context.getString(R.string.Lark_Legacy_RemoveMark));
            holder.setMarkLaterFlagIcon(R.drawable.feed_list_mark_latter_flag_cancel);
        } else {
            holder.setMarkFlagVisibility(View.GONE);
            holder.setMarkLaterText(context.getString(R.string.Lark_Legacy_MarkLaterHandle));
            holder.setMarkLaterFlagIcon(R.drawable.feed_list_mark_latter_flag);
        }
        if (isDone) {
            holder.setDone(true);
        } else {
            holder.setDone(false);
        }
        holder.setMarkLaterIcon(R.drawable.feed_mark_latter_icon);
        // Menu state is restored from the entity, so a recycled holder opens or closes its menu to
        // match this item rather than the previous one.
        holder.setMenuOpened(entity.isMenuOpened());
        if (entity.isMenuOpened()) {
            holder.openMenu();
        } else {
            holder.closeMenu();
        }
    }

    /**
     * Hides every optional part that some subclass or step may turn on. Views not listed here,
     * such as the secret icon, must be set on each bind by whoever uses them.
     */
    protected void resetViews(final FeedViewHolder holder) {
        holder.feedItemView.setExtraInfo(View.GONE, "");
        holder.feedItemView.setTag(View.GONE, -1, -1, -1);
        holder.feedItemView.setBotTag(View.GONE);
        holder.feedItemView.setStatusIcon(View.GONE, 0);
        holder.feedItemView.setHighlightText(View.GONE, 0, "");
    }

    protected void bindContent(final FeedViewHolder holder, @NonNull FeedPreview entity) {
        holder.feedItemView.setTitle(View.VISIBLE, entity.getName());
        // An empty or null avatar key falls back to a plain grey colour resource instead of
        // starting an image load.
        if (!TextUtils.isEmpty(entity.getAvatarKey())) {
            LarkModuleManager.getModule(IImageModule.class).loadImage(context, entity.getAvatarKey(),
                    holder.avatar, avatarWidth, avatarWidth);
        } else {
            holder.avatar.setImageResource(R.color.lkui_grey_2);
        }
        // 紧急消息：头像显示边框
        if (entity.hasMark(FeedPreview.MarkType.URGENT)) {
            Drawable borderUrgent = AppCompatResources.getDrawable(
                    context,
                    R.drawable.shortcut_bg_urgent);
            // The padding is reset to 0 when the border is removed so a recycled holder does not
            // keep the inset.
            holder.avatar.setBorderPaddingInDp(3.5f);
            holder.avatar.setBorderDrawable(borderUrgent);
        } else {
            holder.avatar.setBorderPaddingInDp(0f);
            holder.avatar.setBorderDrawable(null);
        }
    }

    protected void bindIcons(FeedViewHolder holder, @NonNull FeedPreview entity) {
        // Each known status shows its own icon; any other status hides the icon.
        switch (entity.getStatus()) {
            case DRAFT:
                holder.feedItemView.setStatusIcon(View.VISIBLE, R.drawable.feed_daft_icon);
                break;
            case VIDEO_MEETING:
                holder.feedItemView.setStatusIcon(View.VISIBLE, R.drawable.feed_video_meeting_icon);
                break;
            case SENDING:
                holder.feedItemView.setStatusIcon(View.VISIBLE, R.drawable.send_status_sending);
                break;
            case FAILED:
                holder.feedItemView.setStatusIcon(View.VISIBLE, R.drawable.feed_message_send_failed_icon);
                break;
            case VOICE_CALL:
                holder.feedItemView.setStatusIcon(View.VISIBLE, R.drawable.feed_meeting_voip_call);
                break;
            case UNREAD:
                holder.feedItemView.setStatusIcon(View.VISIBLE, R.drawable.feed_message_unread_icon);
                break;
            case READ:
                holder.feedItemView.setStatusIcon(View.VISIBLE, R.drawable.feed_message_read_icon);
                break;
            default:
                holder.feedItemView.setStatusIcon(View.GONE, 0);
        }
        // 是否艾特了某人
        LKUIRoundedImageView ackImg = holder.feedItemView.getAtAvatarView(0);
        Drawable cornerDrawable = null;
        if (entity.hasMark(FeedPreview.MarkType.AT_USER)) {
            cornerDrawable = AppCompatResources.getDrawable(
                    context,
                    R.drawable.feed_at_user);
            ackImg.setBorderDrawable(cornerDrawable);
        }
        // 是否艾特了所有人
        else if (entity.hasMark(FeedPreview.MarkType.AT_ALL)) {
            cornerDrawable = AppCompatResources.getDrawable(
                    context,
                    R.drawable.feed_at_all);
            ackImg.setBorderDrawable(cornerDrawable);
        } else {
            ackImg.setVisibility(View.INVISIBLE);
        }

        // The mentioned user's avatar loads only when a mention drawable was chosen and that user
        // has a non-empty avatar key; otherwise the view is made invisible.
        if (cornerDrawable != null
                && entity.getAtUser() != null
                && !TextUtils.isEmpty(entity.getAtUser().getAvatarKey())) {
            // 加载艾特了某人的提示头像
            LarkModuleManager.getModule(IImageModule.class).loadImage(context, entity.getAtUser().getAvatarKey(),
                    ackImg, avatarAtTipSize, avatarAtTipSize);
        } else {
            ackImg.setVisibility(View.INVISIBLE);
        }
    }

    protected void bindTime(FeedViewHolder holder, FeedPreview entity) {
        long updateTimeStamp = entity.getUpdateTime();
        // A timestamp of 0 gives an empty string, but the time view is still set VISIBLE.
        String time = (updateTimeStamp == 0) ? "" : DateTimeUtils.formatTime(
                CommonConstants.getAppContext(),
                updateTimeStamp,
                false);
        holder.feedItemView.setTime(View.VISIBLE, time);
    }

    protected void bindBadge(FeedViewHolder holder, final FeedPreview entity) {
        long badgeCount = entity.getBadgeCount();
        boolean isDone = entity.getFeedType() == FeedCard.FeedType.DONE;
        if (badgeCount == 0) {
            holder.feedItemView.setBadge(View.GONE, "", 0, 0);
        } else {
            boolean isRemind = entity.isRemind();
            String count = "";
            // Counts below 99 show the number, and 99 or more show "99+". For example, 98 shows
            // "98" and 99 shows "99+".
            if (badgeCount < 99) {
                count = String.valueOf(badgeCount);
            } else {
                count = "99+";
            }
            // Remind badges show the count on an orange background, or a pink one when the item is
            // done. The single-digit background applies below 10 and the wide one from 10 up.
            // Without remind, a grey dot with null text is shown.
            if (isRemind) {
                int bgColor;
                int countTextColor;
                if (isDone) {
                    if (badgeCount < 10) {
                        bgColor = R.drawable.badge_pink_single_count_bg_stroke;
                    } else {
                        bgColor = R.drawable.badge_pink_multi_count_bg_stroke;
                    }
                    // Done badges use orange text on pink, and active badges use white text on
                    // orange.
                    countTextColor = UIHelper.getColor(R.color.lkui_orange_9);
                } else {
                    if (badgeCount < 10) {
                        bgColor = R.drawable.badge_orange_single_count_bg_stroke;
                    } else {
                        bgColor = R.drawable.badge_orange_multi_count_bg_stroke;
                    }
                    countTextColor = Color.WHITE;
                }
                holder.feedItemView.setBadge(View.VISIBLE, count, countTextColor, bgColor);
            } else {
                int bgColor = R.drawable.badge_gray_bg_no_count_stroke;
                holder.feedItemView.setBadge(View.VISIBLE, null, 0, bgColor);
            }
        }
    }

    protected void bindSummary(FeedViewHolder holder, FeedPreview entity) {
        // Subclasses replace this when the summary needs a colour or text of their own.
        holder.feedItemView.setSummary(View.VISIBLE, entity.getSummary());
    }

    public FeedViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        //noinspection ConstantConditions
        return null;
    }
}
