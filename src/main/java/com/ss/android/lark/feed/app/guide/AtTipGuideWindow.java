/*
 * A single-use popup that shows the @-mention tip: a bordered avatar and formatted text, placed
 * over an anchor view. The constructor inflates the layout and wires every way of leaving the
 * popup: the got-it button, a tap on the content, the back key and the popup's own dismissal. All
 * of these go through close. show fills in the content, places the popup above or below the anchor
 * depending on which half of the screen the anchor is in, dims the activity window to half alpha
 * and displays it. close restores the alpha, dismisses the popup, drops the activity and tells the
 * listener, so show on a closed instance returns at once.
 */
package com.ss.android.lark.feed.app.guide;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.content.res.AppCompatResources;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.BasePopupWindow;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.UIUtils;

public class AtTipGuideWindow extends BasePopupWindow {
    /**
     * Read once per class load; used as the avatar image's load size and as the assumed width and
     * height of the anchor.
     */
    private static final int avatarSize = UIHelper.getDimens(R.dimen.feed_at_guide_avatar_size);

    private Activity activity;
    private View contentView;
    private LKUIRoundedImageView avatarView;
    private TextView tipText;

    private GuideListener guideListener;

    public AtTipGuideWindow(Activity activity) {
        super(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.contentView = LayoutInflater.from(this.activity).inflate(R.layout.feed_at_tip_layout, null);
        // When inflation gives null, the content is never set and the views are never looked up;
        // close then returns early because contentView is null.
        if(this.contentView == null) {
            return;
        }
        avatarView = (LKUIRoundedImageView) contentView.findViewById(R.id.at_avatar);
        setContentView(contentView);
        initViews();
    }

    private void initViews() {
        // The content view and the popup are both focusable so the back key reaches the content's
        // key listener.
        this.contentView.setFocusable(true);
        this.contentView.setFocusableInTouchMode(true);
        this.setOutsideTouchable(true);
        // A transparent background, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setFocusable(true);
        bindClickListeners();
        tipText = (TextView) contentView.findViewById(R.id.at_tip);
    }

    private void bindClickListeners() {
        View gotItView = contentView.findViewById(R.id.hint_i_had_know);
        if(gotItView != null) {
            gotItView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // close runs first and already calls the listener's onDismiss, so the listener
                    // sees onDismiss before onGotItClick.
                    close();
                    if (guideListener != null) {
                        guideListener.onGotItClick();
                    }
                }
            });
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed here; every other key passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    close();
                    return true;
                }
                return false;
            }
        });
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Also reached when close itself dismisses the popup through hide; that nested
                // close returns at once because contentView has already been cleared.
                close();
            }
        });
    }

    public void show(View anchor, Info info, GuideListener listener) {
        // A closed window has a null activity, so this also stops reuse after close.
        if (anchor == null || activity == null || !UIUtils.isActivityRunning(activity)) {
            return;
        }
        // The border asset is chosen by atAll: the user border for a personal mention, the all
        // border for a group-wide one.
        if(!info.atAll) {
            Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.feed_at_user);
            avatarView.setBorderDrawable(drawable);
        } else {
            Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.feed_at_all);
            avatarView.setBorderDrawable(drawable);
        }
        if(info.atAll) {
            tipText.setText(UIHelper.mustacheFormat(R.string.Lark_Legacy_FeedAtAllGuideTip, "user_name", info.userName));
        } else {
            tipText.setText(UIHelper.mustacheFormat(R.string.Lark_Legacy_FeedAtYouGuideTip, "user_name", info.userName));
        }

        LarkModuleManager.getModule(IImageModule.class).loadImage(activity, info.avatarKey, avatarView, avatarSize, avatarSize);

        guideListener = listener;
        anchor.getLocationInWindow(new int[2]);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenMid = DeviceUtils.getScreenHeight(activity) / 2;
        // The anchor counts as upper-half when its top is above mid-screen; for example, with a
        // screen height of 1920, mid is 960 and an anchor at y 400 is upper.
        boolean isUpperHalf = location[1] < screenMid;
        int selfWidth = avatarSize;
        int selfHeight = avatarSize;
        int popupHeight = UIUtils.measureHeight(contentView);
        int popupWidth = UIUtils.measureWidth(contentView);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) avatarView.getLayoutParams();
        // Lines up the popup's right edge with the anchor's right edge; for example, x 900 with
        // avatarSize 120 and popupWidth 600 gives xPos 420.
        int xPos = location[0] + selfWidth - popupWidth;
        int yPos;
        if (isUpperHalf) {
            // Upper half: the popup starts 17dp above the anchor, and a 17dp avatar margin places
            // the avatar back on top of the anchor.
            layoutParams.topMargin = UIUtils.dp2px(anchor.getContext(), 17.0f);
            yPos = location[1] - UIUtils.dp2px(anchor.getContext(), 17.0f);
        } else {
            // Lower half: the popup's bottom sits 17dp below the anchor's bottom. For example,
            // with y 1500, height 120, popupHeight 400 and 17dp = 51px, yPos is 1271 and topMargin
            // is 229, so the avatar's top lands at 1500, over the anchor.
            yPos = location[1] + selfHeight - popupHeight + UIUtils.dp2px(anchor.getContext(), 17.0f);
            layoutParams.topMargin = popupHeight - UIUtils.dp2px(anchor.getContext(), 17.0f) - selfHeight;
        }
        // The window is dimmed and the popup shown only while the anchor is attached to a window.
        if (anchor.getWindowToken() != null) {
            setWindowAlpha(0.5f);
            showAtLocation(anchor, Gravity.TOP | Gravity.START, xPos, yPos);
        }
    }

    public void hide() {
        // dismiss runs only when the activity is alive and the popup is showing.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    private void setWindowAlpha(float alpha) {
        // Needs a non-null activity; close calls this before it clears activity.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public void close() {
        // A null contentView marks the window as closed, so later calls do nothing and the
        // listener is told only once.
        if (this.contentView == null) {
            return;
        }
        setWindowAlpha(1.0f);
        // Cleared before hide so the dismiss listener's nested close stops at the guard.
        this.contentView = null;
        hide();
        this.activity = null;
        if (guideListener != null) {
            guideListener.onDismiss();
        }
    }

    /**
     * Data for one tip: the avatar image key, the name put into the tip text, and whether the
     * mention was for everyone.
     */
    public static class Info {
        public String avatarKey;
        boolean atAll;
        public String userName;

        public Info(String avatarKey, String userName, boolean atAll) {
            this.avatarKey = avatarKey;
            this.atAll = atAll;
            this.userName = userName;
        }
    }

    public interface GuideListener {
        void onDismiss();

        void onGotItClick();
    }
}
