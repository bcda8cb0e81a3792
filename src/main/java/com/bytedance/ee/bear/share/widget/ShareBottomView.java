/*
 * Shows a row of share targets and spreads whichever items are visible evenly across the screen
 * width. initViews inflates the layout into this view and wires each item's click to onClick,
 * which forwards to the registered listener by view id. The visibility setters change how many
 * items are visible. onLayout recounts them on every pass to pick an edge padding, work out the
 * gap between icons, and write each item's left margin before the superclass places the children.
 */
package com.bytedance.ee.bear.share.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.ScreenUtil;

public class ShareBottomView extends LinearLayout implements View.OnClickListener {
    /**
     * Stored so initViews can inflate the layout; init sets it before initViews runs.
     */
    private Context context;
    private OnShareItemClickListener itemClickListener;
    /**
     * Kept so its visibility can be toggled later; a hidden item drops out of the count in
     * onLayout.
     */
    private LinearLayout byteMomentItem;
    private LinearLayout exportImageItem;

    public ShareBottomView(Context context) {
        super(context);
        init(context);
    }

    public ShareBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Horizontal padding at both ends of the row, chosen by the number of visible items.
     */
    private static final int threeItemEdgePadding = ScreenUtil.dp2px(48);
    /**
     * Used when fewer than three items are visible.
     */
    private static final int sparseEdgePadding = ScreenUtil.dp2px(105);
    /**
     * Used when more than three items are visible.
     */
    private static final int denseEdgePadding = ScreenUtil.dp2px(28);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Margins are recomputed here, just before super.onLayout, so LinearLayout places the
        // children with the new margins in the same pass.
        int childCount = getChildCount();

        int visibleCount = 0;

        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                visibleCount++;
            }
        }

        Log.d("ShareBottomDialog", "onLayout: visibleCount = " + visibleCount);

        int edgePadding;
        if (visibleCount < 3) {
            edgePadding = sparseEdgePadding;
        } else if (visibleCount == 3) {
            edgePadding = threeItemEdgePadding;
        } else {
            edgePadding = denseEdgePadding;
        }

        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        // The gap is the screen width left after both edges and all icons, shared among the spaces
        // between icons. For example, at 3x density on a 1080 px screen with three items, the icon
        // is 144, the edge is 144, and the gap is (1080-288-432)/2 = 180.
        int iconWidth = ScreenUtil.dp2px(48);
        // [ edgePadding, iconWidth, gap, iconWidth, gap, iconWidth, edgePadding ]
        int gap = (screenWidth - 2 * edgePadding - iconWidth * visibleCount) / (visibleCount - 1);

        int visibleIndex = 0;
        int prevIconExtended = 0;
        for (int i = 0; i < childCount && visibleIndex < visibleCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            // Each item may use at most one icon plus one gap, and its label's max width is capped
            // to that, so a long label cannot spread into the next slot.
            int slotWidth = iconWidth + gap;
            if ((child instanceof LinearLayout) && ((LinearLayout) child).getChildCount() >= 2 && ((LinearLayout) child).getChildAt(1) instanceof TextView) {
                ((TextView) ((LinearLayout) child).getChildAt(1)).setMaxWidth(slotWidth);
            }
            // An item wider than its icon is centred on the icon, so its margin loses half the
            // overflow on its left, and the next margin loses this item's overflow on the right.
            // With the numbers above, a 200 px first item gives extended 28 and a margin of 144-28
            // = 116. A 300 px second item gives extended 78 and a margin of 180-78-28 = 74, which
            // puts its icon's left edge at 468 = 144+144+180.
            int extended = (Math.min(slotWidth, child.getMeasuredWidth()) - iconWidth) / 2;
            ((LayoutParams) child.getLayoutParams()).leftMargin = (visibleIndex == 0 ? edgePadding - extended : gap - extended) - prevIconExtended;
            prevIconExtended = extended;

            ++visibleIndex;
        }

        super.onLayout(changed, l, t, r, b);
    }

    private void init(Context context) {
        this.context = context;
        initViews();
    }

    public void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.share_widget_share_view, this, true);

        LinearLayout larkItem = view.findViewById(R.id.share_lark);
        larkItem.setOnClickListener(this);

        byteMomentItem = view.findViewById(R.id.share_byte_moment);
        byteMomentItem.setOnClickListener(this);

        LinearLayout copyLinkItem = view.findViewById(R.id.share_link);
        copyLinkItem.setOnClickListener(this);

        exportImageItem = view.findViewById(R.id.share_export_image);
        exportImageItem.setOnClickListener(this);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setShowByteMoments(boolean show) {
        byteMomentItem.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowExportImage(boolean show) {
        exportImageItem.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Picks one of two strings for the text view inside the lark item.
     */
    public void setIsAtLark(boolean isAtLark) {
        TextView shareToLarkView = findViewById(R.id.share_text_lark);
        shareToLarkView.setText(isAtLark ? R.string.Doc_Share_SendToChat : R.string.Doc_Share_ShareToLark);
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if (itemClickListener == null) {
            return;
        }

        if (v.getId() == R.id.share_lark) {
            itemClickListener.onLarkClick();
        } else if (v.getId() == R.id.share_byte_moment) {
            itemClickListener.onByteMomentClick();
        } else if (v.getId() == R.id.share_link) {
            itemClickListener.onLinkClick();
        } else if (v.getId() == R.id.share_export_image) {
            itemClickListener.onExportImageClick();
        }
    }

    public interface OnShareItemClickListener {
        void onByteMomentClick();

        void onLarkClick();

        void onLinkClick();

        void onExportImageClick();
    }
}
