/*
 * Inflates a fixed layout into itself and keeps references to its rounded avatar image, an overlay
 * view and a counter label. Callers set the avatar image, or reach it through getAvatarIV, and can
 * show a count over it with the overlay.
 */
package com.ss.android.lark.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.widgets.R;
import com.ss.android.util.UIUtils;

public class GroupMemberAvatarView extends FrameLayout {
    private LKUIRoundedImageView avatarView;
    private TextView counterView;
    private Context context;
    private View maskerView;

    public GroupMemberAvatarView(@NonNull Context context) {
        this(context, null);
    }

    public GroupMemberAvatarView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // The constructor context is kept for resolving the counter's unit string.
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children directly to it.
        // findViews has to follow, because the ids only exist after inflation.
        inflate(getContext(), R.layout.group_setting_member_view, this);
        findViews();
    }

    private void findViews() {
        this.avatarView = (LKUIRoundedImageView) findViewById(R.id.avatar_iv);
        this.maskerView = findViewById(R.id.masker_v);
        this.counterView = (TextView) findViewById(R.id.counter_tv);
    }

    public void setCounter(int i) {
        TextView textView = this.counterView;
        // The text is the number followed by the unit string with no separator, such as 12
        // directly followed by the unit. The overlay and counter become visible here, and nothing
        // in this class hides them again.
        textView.setText(i + UIUtils.getString(this.context, R.string.Lark_Legacy_AmountGroupUnit));
        this.maskerView.setVisibility(View.VISIBLE);
        this.counterView.setVisibility(View.VISIBLE);
    }

    public void setImageResource(int i) {
        this.avatarView.setImageResource(i);
    }

    public LKUIRoundedImageView getAvatarIV() {
        return this.avatarView;
    }
}
