/*
 * Builds the whole row in code, with no layout file, as four stacked layers in a FrameLayout: the
 * right-slide colour strip, the mark-later area, the white content row and a one-pixel divider.
 * Later children draw on top, so the content row hides the two slide layers until setSwipeState
 * moves it with setTranslationX. Most setters take a visibility and the value to show. Some treat
 * -1 or 0 as "keep what was set", so a reused row keeps that part from its last bind.
 */
package com.ss.android.lark.feed.app.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.utils.UIHelper;

/**
 * One row of the feed: the avatar (with the small avatar of whoever mentioned the user at its corner),
 * the title with its tags and icons, the summary, the time and the badge. Under the row lie the
 * mark-later area, shown when the row slides left, and the colour shown when it slides right.
 */
public class FeedItemView extends FrameLayout {
    /**
     * The layer that setSwipeState translates; its white background hides the slide layers beneath
     * it.
     */
    public View contentView;
    public LKUIRoundedImageView avatar;
    /**
     * The right-aligned 120dp block inside latterMarkLayout that holds the region flag and text;
     * showLeftSlide colours it.
     */
    public View latterMarkView;
    public RelativeLayout latterMarkLayout;
    public View divider;

    private View rightSlideView;
    private TextView latterMarkText;
    private ImageView latterMarkFlag;
    private ImageView latterMarkRegionFlag;
    private LKUIRoundedImageView atAvatar;
    private TextView titleView;
    private TextView tagView;
    private TextView botTagView;
    private ImageView secretTagView;
    private ImageView onCallTagView;
    private ImageView statusIcon;
    private TextView highlightView;
    private TextView summaryView;
    private TextView extraInfoView;
    private TextView timeView;
    private TextView badgeView;

    public FeedItemView(Context context) {
        this(context, null);
    }

    public FeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills the parent's width and wraps its height, so the content row's padding and text set
        // the row's height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 12dp of padding goes around the content and between its columns. The avatar is 48dp, so
        // the corner avatar and the flag are 16dp each.
        int padding = UIHelper.dp2px(12);
        int avatarSize = UIHelper.dp2px(48);

        rightSlideView = new View(context);
        rightSlideView.setVisibility(GONE);
        // Starts zero wide; showRightSlide sets its width while the row slides right.
        addView(rightSlideView, new LayoutParams(0, LayoutParams.MATCH_PARENT));

        latterMarkLayout = new RelativeLayout(context);
        latterMarkLayout.setVisibility(GONE);
        LinearLayout mark = new LinearLayout(context);
        mark.setGravity(Gravity.CENTER);
        latterMarkRegionFlag = new ImageView(context);
        mark.addView(latterMarkRegionFlag);
        latterMarkText = new TextView(context);
        latterMarkText.setTextColor(Color.WHITE);
        mark.addView(latterMarkText);
        latterMarkView = mark;
        // Pinned to the right edge, so it is uncovered when the content moves left.
        RelativeLayout.LayoutParams markParams = new RelativeLayout.LayoutParams(UIHelper.dp2px(120), RelativeLayout.LayoutParams.MATCH_PARENT);
        markParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        latterMarkLayout.addView(latterMarkView, markParams);
        addView(latterMarkLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        // Opaque white, so the slide layers added before it stay hidden until the row moves.
        content.setBackgroundColor(Color.WHITE);
        contentView = content;

        FrameLayout avatarBox = new FrameLayout(context);
        avatar = new LKUIRoundedImageView(context);
        avatarBox.addView(avatar, new LayoutParams(avatarSize, avatarSize));
        atAvatar = new LKUIRoundedImageView(context);
        atAvatar.setVisibility(INVISIBLE);
        // The mentioner's avatar sits at the bottom right of the main one and stays INVISIBLE
        // until getAtAvatarView is called.
        avatarBox.addView(atAvatar, new LayoutParams(avatarSize / 3, avatarSize / 3, Gravity.RIGHT | Gravity.BOTTOM));
        latterMarkFlag = new ImageView(context);
        latterMarkFlag.setVisibility(GONE);
        // The mark-later flag sits at the top left of the avatar.
        avatarBox.addView(latterMarkFlag, new LayoutParams(avatarSize / 3, avatarSize / 3, Gravity.LEFT | Gravity.TOP));
        content.addView(avatarBox);

        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(LinearLayout.VERTICAL);
        middle.setPadding(padding, 0, padding, 0);
        LinearLayout titleRow = new LinearLayout(context);
        // Centres the tags and icons vertically against the title text.
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.BLACK);
        titleRow.addView(titleView);
        tagView = gone(new TextView(context));
        titleRow.addView(tagView);
        botTagView = gone(new TextView(context));
        // The bot tag's text is fixed; only its visibility changes, through setBotTag.
        botTagView.setText("Bot");
        titleRow.addView(botTagView);
        secretTagView = gone(new ImageView(context));
        titleRow.addView(secretTagView);
        onCallTagView = gone(new ImageView(context));
        titleRow.addView(onCallTagView);
        middle.addView(titleRow);
        LinearLayout summaryRow = new LinearLayout(context);
        summaryRow.setGravity(Gravity.CENTER_VERTICAL);
        statusIcon = gone(new ImageView(context));
        summaryRow.addView(statusIcon);
        highlightView = gone(new TextView(context));
        summaryRow.addView(highlightView);
        summaryView = new TextView(context);
        summaryView.setSingleLine(true);
        summaryView.setEllipsize(TextUtils.TruncateAt.END);
        summaryRow.addView(summaryView);
        middle.addView(summaryRow);
        extraInfoView = gone(new TextView(context));
        middle.addView(extraInfoView);
        // Zero width with weight 1 lets the title and summary take whatever space the avatar and
        // the time column leave, so long text is cut with an ellipsis instead of pushing the time
        // out.
        content.addView(middle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.VERTICAL);
        right.setGravity(Gravity.RIGHT);
        timeView = new TextView(context);
        right.addView(timeView);
        // The badge starts hidden and sits under the time, right-aligned.
        badgeView = gone(new TextView(context));
        badgeView.setGravity(Gravity.CENTER);
        right.addView(badgeView);
        content.addView(right);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        // Added last, so it draws over the bottom pixel of the content row.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    /**
     * Hides the view and returns it, so a field can be created hidden in one line.
     */
    private static <V extends View> V gone(V view) {
        view.setVisibility(GONE);
        return view;
    }

    public void setTitle(int visibility, String title) {
        titleView.setVisibility(visibility);
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * A tag after the title: its text, background and text colour (-1 keeps what the tag had).
     */
    public void setTag(int visibility, int textRes, @DrawableRes int backgroundRes, int textColor) {
        tagView.setVisibility(visibility);
        // Each value of -1 keeps the previous one, so a call can change the visibility alone.
        if (textRes != -1) {
            tagView.setText(textRes);
        }
        if (backgroundRes != -1) {
            tagView.setBackgroundResource(backgroundRes);
        }
        if (textColor != -1) {
            tagView.setTextColor(textColor);
        }
    }

    public void setBotTag(int visibility) {
        botTagView.setVisibility(visibility);
    }

    public void setSecretTagIV(int visibility) {
        secretTagView.setVisibility(visibility);
    }

    public void setOnCallTagIV(int visibility) {
        onCallTagView.setVisibility(visibility);
    }

    public void setStatusIcon(int visibility, @DrawableRes int iconRes) {
        statusIcon.setVisibility(visibility);
        // A resource id of 0 clears the icon rather than keeping the old one.
        if (iconRes != 0) {
            statusIcon.setImageResource(iconRes);
        } else {
            statusIcon.setImageDrawable(null);
        }
    }

    public void setHighlightText(int visibility, int color, String text) {
        highlightView.setVisibility(visibility);
        highlightView.setTextColor(color);
        highlightView.setText(text);
    }

    public void setSummary(int visibility, CharSequence summary) {
        // Leaves the text colour as it was, for example as set by an earlier setColoredSummary on
        // the same row.
        summaryView.setVisibility(visibility);
        summaryView.setText(summary);
    }

    public void setColoredSummary(int visibility, int color, CharSequence summary) {
        setSummary(visibility, summary);
        summaryView.setTextColor(color);
    }

    public String getSummary() {
        return summaryView.getText().toString();
    }

    public void setExtraInfo(int visibility, String info) {
        extraInfoView.setVisibility(visibility);
        extraInfoView.setText(info);
    }

    public void setTime(int visibility, String time) {
        timeView.setVisibility(visibility);
        timeView.setText(time);
    }

    /**
     * The unread badge: its count (null for a plain dot), the count's colour and the background.
     */
    public void setBadge(int visibility, String count, int textColor, @DrawableRes int backgroundRes) {
        badgeView.setVisibility(visibility);
        // A null count shows an empty badge, which getBadgeText reports as a dot.
        badgeView.setText(count == null ? "" : count);
        // A value of 0 keeps the current text colour or background.
        if (textColor != 0) {
            badgeView.setTextColor(textColor);
        }
        if (backgroundRes != 0) {
            badgeView.setBackgroundResource(backgroundRes);
        }
    }

    /** The badge as shown: its count, "•" for the dot without a count (a muted chat), "" when hidden. */
    public String getBadgeText() {
        // A badge that is INVISIBLE or GONE reads as empty.
        if (badgeView.getVisibility() != VISIBLE) {
            return "";
        }
        // The text is read back as shown, so a count of "12" returns "12".
        return badgeView.getText().length() == 0 ? "•" : badgeView.getText().toString();
    }

    /**
     * The small avatar at the corner of the main one; this row keeps one.
     */
    public LKUIRoundedImageView getAtAvatarView(int index) {
        atAvatar.setVisibility(VISIBLE);
        return atAvatar;
    }

    /**
     * The row slides right by width pixels over the given colour.
     */
    public void showRightSlide(float width, int color) {
        latterMarkLayout.setVisibility(GONE);
        // A width of 0 or less hides the strip. The width is truncated, so 35.7 pixels becomes 35.
        rightSlideView.setVisibility(width > 0 ? VISIBLE : GONE);
        rightSlideView.setBackgroundColor(color);
        // The strip was added with FrameLayout params in the constructor, so this cast holds.
        LayoutParams params = (LayoutParams) rightSlideView.getLayoutParams();
        params.width = (int) width;
        rightSlideView.setLayoutParams(params);
    }

    /**
     * The row slides left over the mark-later area, in the given colour.
     */
    public void showLeftSlide(float width, int color, int flag) {
        rightSlideView.setVisibility(GONE);
        // The right strip is hidden, so only one slide layer shows at a time.
        latterMarkLayout.setVisibility(VISIBLE);
        latterMarkView.setBackgroundColor(color);
    }

    public void setLatterMarkFlagVisibility(int visibility) {
        latterMarkFlag.setVisibility(visibility);
    }

    public void setLatterMarkFlagDrawable(@DrawableRes int resId) {
        latterMarkFlag.setImageResource(resId);
    }

    public void setClickRegionMarkLatterText(String text) {
        latterMarkText.setText(text);
    }

    public void setClickRegionMarkLatterFlag(@DrawableRes int resId) {
        latterMarkRegionFlag.setImageResource(resId);
    }

    /**
     * The state the swipe leaves the row in: the mark-later area's visibility, the row's offset, and
     * the right-slide colour and width.
     */
    public void setSwipeState(int markVisibility, float offset, int color, float width) {
        latterMarkLayout.setVisibility(markVisibility);
        // Moves only the content layer; a positive offset shifts it right over the strip.
        contentView.setTranslationX(offset);
        showRightSlide(width, color);
    }
}
