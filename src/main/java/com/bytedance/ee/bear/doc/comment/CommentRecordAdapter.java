/*
 * Shows a comment thread in a RecyclerView: each comment record becomes a row with rich text,
 * avatar, name and relative time, and one footer row always follows the records. updateRecords
 * replaces the list through DiffUtil, with the adapter itself comparing items by equals. When a
 * context menu is set, each row's text gets a CopyOnLongClickListener. A long press opens the menu
 * at the last touch point, and a menu click copies the text if an asynchronous can-copy check
 * allows it. The constructor fills the current user id and language, which drive hasNewRecords and
 * the date formats in formatTime.
 */
package com.bytedance.ee.bear.doc.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.comment.diff.RecyclerItemsDiff;
import com.bytedance.ee.bear.doc.comment.ring.bean.CommentRecord;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.util.DateUtil;
import com.joooonho.SelectableRoundedImageView;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommentRecordAdapter extends RecyclerView.Adapter implements RecyclerItemsDiff.ItemComparable {

    /**
     * updateRecords refills this same list instead of swapping the reference.
     */
    private List<CommentRecord> records = new ArrayList<>();
    private CommentServiceContext serviceContext;
    /**
     * Empty until the account lookup in the constructor emits; until then hasNewRecords matches
     * only records whose user id is null.
     */
    private String currentUserId = "";
    /**
     * English is only the default; the constructor replaces it with the locale service's language
     * tag.
     */
    private String language = Locale.ENGLISH.getLanguage();
    private ClipboardManager clipboardManager;
    private CommentContextMenu contextMenu;
    private AbsSpan.ISpanClickListener spanClickListener;
    private CommentAnalytic commentAnalytic;
    private String docToken;
    private CopyOnLongClickListener.IsCanCopyCallback canCopyCallback;

    /**
     * Shared by comment rows and the footer row; footer binding reads none of these views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CommentTextView commentText;
        public SelectableRoundedImageView avatar;
        public TextView nameView;
        public TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            commentText = itemView.findViewById(R.id.tv_content);
            avatar = itemView.findViewById(R.id.user_msg_image);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_create_at);
        }
    }

    /**
     * Per-row handler for the comment text: it tracks touches, opens the context menu on long
     * press, and performs the copy when the menu is clicked.
     */
    public static class CopyOnLongClickListener implements View.OnClickListener, View.OnLongClickListener,
            View.OnTouchListener {

        private CommentTextView textView;
        private CommentContextMenu contextMenu;
        private ClipboardManager clipboardManager;
        private AbsSpan.ISpanClickListener spanClickListener;
        /**
         * Raw screen X of the latest touch; it sets the menu's horizontal position on long press.
         */
        private int touchX;
        private CommentAnalyticData analyticData;
        private IsCanCopyCallback canCopyCallback;

        public CopyOnLongClickListener(CommentTextView textView, CommentContextMenu contextMenu,
                                       ClipboardManager clipboardManager, AbsSpan.ISpanClickListener spanClickListener) {
            this.textView = textView;
            this.contextMenu = contextMenu;
            this.clipboardManager = clipboardManager;
            this.spanClickListener = spanClickListener;
            // Registers for touches at construction so that touchX is recorded before any long
            // press fires.
            textView.setOnTouchListener(this);
        }

        public void setAnalyticData(CommentAnalyticData analyticData) {
            this.analyticData = analyticData;
        }

        public void setCanCopyCallback(IsCanCopyCallback callback) {
            canCopyCallback = callback;
        }

        @Override
        public boolean onLongClick(View v) {
            // The menu is anchored to the activity's decor view, so a non-activity context cannot
            // show it and the long press is left unconsumed.
            if (v.getContext() instanceof Activity) {
                Activity activity = (Activity) v.getContext();
                int[] location = new int[2];
                v.getLocationOnScreen(location);

                // The menu opens at the touch X and the pressed view's top edge on screen,
                // measured from the top-start corner; a touch at x 300 on a view whose top is at y
                // 800 opens it at (300, 800).
                contextMenu.showAt(activity.getWindow()
                        .getDecorView(),
                    Gravity.TOP | Gravity.START, touchX, location[1]);
                // Menu clicks are routed to onClick below, which is the copy action.
                contextMenu.setOnMenuClickListener(this);
                if (spanClickListener != null) {
                    spanClickListener.onSpanToggled(false);
                }
                // The row is highlighted while the menu is open; on dismiss the listener restores
                // the background and removes itself, so a later dismissal leaves this view alone.
                v.setBackground(new ColorDrawable(activity.getResources()
                        .getColor(R.color.doc_comment_selected)));
                contextMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        v.setBackground(null);
                        contextMenu.setOnDismissListener(null);
                    }
                });
                return true;
            }
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN tells the span listener that a touch began; a long press in the same
            // gesture then sends false.
            if (spanClickListener != null) {
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    spanClickListener.onSpanToggled(true);
                }
            }
            touchX = (int) event.getRawX();
            // Returning false leaves the event to the text view, so link clicks and long presses
            // still reach it.
            return false;
        }

        @SuppressLint("CheckResult")
        @Override
        public void onClick(View v) {
            if (canCopyCallback != null) {
                // Copy permission is resolved asynchronously, and the menu is dismissed right
                // after subscribing, whether or not the answer has arrived.
                canCopyCallback.isCanCopy().subscribe(canCopy -> {
                    if (canCopy) {
                        // The displayed text is copied as plain text with no label, with the first
                        // occurrence of the fixed marker removed.
                        String text = textView.getText().toString().replaceFirst("<doc.at.~#_%=`>", "");
                        ClipData data = ClipData.newPlainText(null, text);
                        clipboardManager.setPrimaryClip(data);
                        Toast.showSuccessText(v.getContext(), v.getContext().getString(R.string.Doc_Doc_CopySuccess),
                                0);
                        // The copy is reported only when both the analytics data and its analytic
                        // instance are present.
                        if(analyticData != null && analyticData.analytic != null){
                            analyticData.analytic.reportCopy("part_comment",analyticData.replyId,analyticData.docToken);
                        }
                    } else {
                        Toast.showFailureText(v.getContext(), v.getContext().getString(R.string.Doc_Doc_CopyFailed),
                                0);
                    }
                });
            } else {
                // With no callback set, copying is refused outright.
                Toast.showFailureText(v.getContext(), v.getContext().getString(R.string.Doc_Doc_CopyFailed), 0);
            }

            contextMenu.dismiss();
        }

        public interface IsCanCopyCallback {

            Flowable<Boolean> isCanCopy();
        }

        /**
         * Captured at bind time for the copy report: the row's reply id and the document token.
         */
        public static class CommentAnalyticData {

            CommentAnalytic analytic;
            String replyId;
            String docToken;

            public CommentAnalyticData(CommentAnalytic commentAnalytic, String id, String token) {
                analytic = commentAnalytic;
                replyId = id;
                docToken = token;
            }
        }
    }

    @SuppressLint("CheckResult")
    public CommentRecordAdapter(Context context, final CommentServiceContext serviceContext) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        this.serviceContext = serviceContext;
        this.language = this.serviceContext.localeService.getLanguageTag();
        // Filled asynchronously; hasNewRecords compares against whatever value is current when it
        // runs.
        this.serviceContext.accountService.findLoginUser().subscribe(info -> currentUserId = info.userId);
    }

    public void setContextMenu(CommentContextMenu contextMenu) {
        this.contextMenu = contextMenu;
    }

    public void hideContextMenu() {
        // setContextMenu must have been called first.
        this.contextMenu.dismiss();
    }

    /**
     * Returns true only when the list grew and its last record either has no user id or belongs to
     * the current user. For example, 3 old and 4 new records ending with the user's own reply give
     * true, while equal counts give false even if contents changed.
     */
    public boolean hasNewRecords(List<CommentRecord> newRecords) {
        if (newRecords == null) {
            return false;
        }
        int oldSize = records.size();
        int newSize = newRecords.size();
        if (newSize == 0) {
            return false;
        }
        CommentRecord record = newRecords.get(newSize - 1);
        if (oldSize < newSize) {
            if (record.getUser_id() == null || record.getUser_id().equals(currentUserId)) {
                return true;
            }

        }
        return false;
    }

    public void updateRecords(List<CommentRecord> records) {
        if (records == null) {
            return;
        }
        // The diff runs against the old contents before they are replaced, with move detection
        // off, and is dispatched afterwards so the notifications describe the new list.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new RecyclerItemsDiff(this.records, records, this), false);
        this.records.clear();
        this.records.addAll(records);
        result.dispatchUpdatesTo(this);
    }

    public void setDocToken(String docToken) {
        this.docToken = docToken;
    }

    public void setCommentAnalytic(CommentAnalytic analytic) {
        this.commentAnalytic = analytic;
    }

    public void setCanCopyCallback(CopyOnLongClickListener.IsCanCopyCallback callback) {
        canCopyCallback = callback;
    }

    /**
     * The footer view type uses the bottom layout and every other type the comment item layout;
     * both are wrapped in the same ViewHolder.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == TYPE_BOTTOM) {
            View commentsView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.doc_card_comment_bottom_item, parent, false);
            holder = new ViewHolder(commentsView);
        } else {
            View commentsView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.doc_card_comment_item, parent, false);
            holder = new ViewHolder(commentsView);
        }
        return holder;
    }

    public void setSpanClickListener(AbsSpan.ISpanClickListener listener) {
        this.spanClickListener = listener;
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        // Positions past the last record are the footer, which binds nothing; this check comes
        // before the null check.
        if (position >= records.size()) {
            bindBottomHolder(holder);
            return;
        }

        if (holder == null) {
            return;
        }
        final CommentRecord record = records.get(position);
        holder.commentText.setSpanClickListener(spanClickListener);
        holder.commentText.setMovementMethod(new LinkMovementMethod());
        holder.commentText.setRichText(record.getContent());
        // Without a context menu a row gets no long-press handler; with one, each bind installs a
        // fresh listener carrying this row's reply id.
        if (contextMenu != null) {
            CopyOnLongClickListener longClickListener = new CopyOnLongClickListener(holder.commentText, contextMenu,
                    clipboardManager, spanClickListener);
            longClickListener.setAnalyticData(new CopyOnLongClickListener.CommentAnalyticData(commentAnalytic,
                    records.get(position).getReply_id(), docToken));
            longClickListener.setCanCopyCallback(canCopyCallback);
            holder.commentText.setOnLongClickListener(longClickListener);
        }

        // Avatars load as bitmaps, cache the fetched source data on disk, and show a placeholder
        // until ready.
        Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(record.getAvatar_url())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.facade_common_avatar_place_holder)
                .into(holder.avatar);
        holder.nameView.setText(record.getName());

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an avatar opens that user's profile when a profile service is available.
                if (serviceContext != null && serviceContext.profileService != null) {
                    serviceContext.profileService.goToProfileMain(record.getUser_id());
                }
            }
        });
        try {
            // create_timestamp is in seconds, so "120" becomes 120,000 ms. A null or non-numeric
            // value throws NumberFormatException, and the raw create_time text is shown instead.
            long time = Long.valueOf(record.getCreate_timestamp()) * 1000L;
            holder.timeView.setText(formatTime(holder.commentText.getContext(), time));
        } catch (NumberFormatException e) {
            holder.timeView.setText(record.getCreate_time());
        }
    }

    /**
     * View types: 0 for a comment row, 1 for the trailing footer.
     */
    private static final int TYPE_BOTTOM = 1;
    private static final int TYPE_MSG = 0;

    @Override
    public int getItemViewType(int position) {
        if (position >= records.size()) {
            return TYPE_BOTTOM;
        }
        return TYPE_MSG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (records != null) {
            // One more than the record count to hold the footer, so an empty thread still has one
            // row.
            return records.size() + 1;
        }
        return 0;
    }

    /**
     * The footer has no data to bind.
     */
    private void bindBottomHolder(ViewHolder holder) {
    }

    @Override
    public boolean itemsEqual(Object oldItem, Object newItem) {
        // Identity and content both use equals, so DiffUtil treats an edited record as a removal
        // plus an insertion rather than an in-place change.
        return isSameRecord((CommentRecord) oldItem, (CommentRecord) newItem);
    }

    @Override
    public boolean contentsEqual(Object oldItem, Object newItem) {
        return isSameContent((CommentRecord) oldItem, (CommentRecord) newItem);
    }

    public boolean isSameRecord(CommentRecord o, CommentRecord n) {
        return o.equals(n);
    }

    public boolean isSameContent(CommentRecord o, CommentRecord n) {
        return o.equals(n);
    }

    /**
     * The format depends on the span from now. Under 60,000 ms gives "just now". Under 3,600,000
     * ms gives whole minutes, so a 150,000 ms span gives 2. Otherwise the result is HH:mm for
     * today, a prefix plus HH:mm for yesterday, month and day for this year, and the full date for
     * older times. A future time gives a negative span and lands in the first branch.
     */
    public String formatTime(Context context, long timeMillis) {
        long span = new Date().getTime() - timeMillis;
        if (span < 60 * 1000) {
            return context.getResources().getString(R.string.Doc_Facade_JustNow);
        } else if (span < 60 * 60 * 1000) {
            // The truncated minute count serves as both the plural quantity and the format
            // argument.
            return context.getResources().getQuantityString(R.plurals.Doc_Facade_MinsAgo, (int) (span / (60 * 1000)),
                    span / (60 * 1000));
        } else if (DateUtil.isToday(timeMillis)) {
            return DateUtil.formatTime(timeMillis, "HH:mm");
        } else if (DateUtil.isYesterday(timeMillis)) {
            return context.getString(R.string.Doc_Facade_Yesterday) + " " + DateUtil.formatTime(timeMillis,
                    "HH:mm");
        } else if (DateUtil.isThisYear(timeMillis)) {
            return DateUtil.formatTime(timeMillis, isEnglishLocale() ? "MM/dd HH:mm" : "MM-dd HH:mm");
        } else {
            return DateUtil.formatTime(timeMillis, isEnglishLocale() ? "MM/dd/yyyy" : "yyyy-MM-dd");
        }
    }

    private boolean isEnglishLocale() {
        // The comparison is exact, so only a tag equal to the English language code selects the
        // slash formats.
        return TextUtils.equals(language, Locale.ENGLISH.getLanguage());
    }
}
