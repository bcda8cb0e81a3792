/*
 * A header view for the feed list that inflates its layout into itself, binds the child views and
 * sends taps on the avatar, label, search, filter and more controls to one delegate set through
 * setOnTitleClickListener. Callers set its state: the tenant avatar and description, whether the
 * filter shows as an icon or as text, the label status and size mode, the update tip, a fade in or
 * out, and the height of the search area. That height is clamped between zero and a dimension read
 * during init. FeedTitleScrollHelper reads that dimension and the title bar height to decide how
 * much of the search area stays open while the list scrolls.
 */
package com.ss.android.lark.feed.app.view.title;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ucrop.view.widget.CompatDrawableTextView;
import com.ss.android.lark.ui.util.UiUtils;
import com.ss.android.lark.utils.BitmapUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.listener.OnSingleClickListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FeedListTitle extends LinearLayout {
    public static final String TAG = "FeedListTitle";

    @BindView(2131493067)
    LKUIRoundedImageView mAvatar;
    @BindView(2131493075)
    View mAvatarClickWrapper;
    @BindView(2131494639)
    LabelView mLabel;
    @BindView(2131494640)
    View mLabelClickWrapper;
    @BindView(2131496403)
    View mTitleLayout;
    @BindView(2131496299)
    TextView mTenantDesc;
    @BindView(2131495937)
    FrameLayout mSearchLayout;
    @BindView(2131495905)
    TextView mSearchBT;
    @BindView(2131494137)
    AppCompatImageView mFilterBT;
    @BindView(2131496542)
    CompatDrawableTextView mFilterDesc;
    @BindView(2131495002)
    AppCompatImageView mMoreBT;
    @BindView(2131496907)
    ImageView mUpdateTip;

    /**
     * One fixed height shared by every instance, loaded when the class is initialized;
     * getTitleBarHeight returns it for any feed type.
     */
    public static final int titleBarHeight = UIHelper.getDimens(R.dimen.feed_title_bar_height);

    /**
     * Holds the target of the last fade, not the current alpha. It starts true, so an early
     * setVisibleAnimated(true) does nothing.
     */
    private boolean titleVisible = true;
    /**
     * The full, uncollapsed height of the search area in pixels, read in init;
     * setSearchLayoutHeight never exceeds it.
     */
    float searchLayoutHeight;

    /**
     * Source retention drops this annotation at compile time, so its members act only as plain int
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
        int LOADING = 0;
        int INBOX = 1;
        int DONE = 2;
    }

    /**
     * Renders mTitleLayout into a bitmap, then hands it to compressBitmap with a limit argument of
     * 500.
     */
    public Bitmap getTitleLayoutBitmap() {
        Bitmap originBmp = BitmapUtils.getBitmapFromView(mTitleLayout);
        return BitmapUtils.compressBitmap(originBmp, 500);
    }

    /**
     * This is the measured height, so it is 0 until the first measure pass has run.
     */
    public int getTitleHeight() {
        return mTitleLayout.getMeasuredHeight();
    }

    public FeedListTitle(Context context) {
        super(context);
        init();
    }

    public FeedListTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedListTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * attachToRoot is true, so the inflated views become children of this view. Binding has to run
     * before initClickListeners, because that method dereferences the bound fields.
     */
    public void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.activity_feed_title, this, true);
        ButterKnife.bind(root);
        initSearchHeight();
        initClickListeners();
    }

    /**
     * Each listener reads the delegate at tap time, so a delegate set after init, or cleared to
     * null, takes effect without rewiring. The avatar, label and filter each share one listener
     * between two views, so tapping either view of a pair fires the same callback.
     */
    private void initClickListeners() {
        OnClickListener onAvatarClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleFuncDelegate != null) {
                    titleFuncDelegate.onAvatarClick();
                }
            }
        };
        mAvatar.setOnClickListener(onAvatarClickListener);
        mAvatarClickWrapper.setOnClickListener(onAvatarClickListener);
        OnClickListener onLabelClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleFuncDelegate != null) {
                    titleFuncDelegate.onLabelClick();
                }
            }
        };
        mLabel.setOnClickListener(onLabelClickListener);
        mLabelClickWrapper.setOnClickListener(onLabelClickListener);

        mSearchBT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleFuncDelegate != null) {
                    titleFuncDelegate.onSearchClick();
                }
            }
        });
        // The more button uses OnSingleClickListener and its onSingleClick callback instead of a
        // plain OnClickListener.
        mMoreBT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (titleFuncDelegate != null) {
                    titleFuncDelegate.onMoreClick();
                }
            }
        });
        OnClickListener onFilterClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleFuncDelegate != null) {
                    titleFuncDelegate.onFilterClick();
                }
            }
        };
        mFilterBT.setOnClickListener(onFilterClickListener);
        mFilterDesc.setOnClickListener(onFilterClickListener);
    }

    public interface OnTitleFuncDelegate {
        void onAvatarClick();

        void onLabelClick();

        void onSearchClick();

        void onFilterClick();

        void onMoreClick();
    }

    /**
     * Null until setOnTitleClickListener is called; while it is null, every tap is ignored.
     */
    OnTitleFuncDelegate titleFuncDelegate;

    public void setOnTitleClickListener(OnTitleFuncDelegate delegate) {
        this.titleFuncDelegate = delegate;
    }

    /**
     * feedType is ignored, so every feed type gets the same height.
     */
    public int getTitleBarHeight(FeedCard.FeedType feedType) {
        return titleBarHeight;
    }

    /**
     * The cast truncates the float dimension toward zero; for example, 52.5 becomes 52.
     */
    public int getOriginSearchLayoutHeight() {
        return ((int) searchLayoutHeight);
    }

    /**
     * Clamps the request to the range from 0 to the original height, and skips the layout update
     * when the height is unchanged. With an original height of 52, a request of 80 becomes 52 and
     * a request of -10 becomes 0.
     */
    public void setSearchLayoutHeight(int height) {
        if (height > searchLayoutHeight) {
            height = ((int) searchLayoutHeight);
        } else if (height < 0) {
            height = 0;
        }

        ViewGroup.LayoutParams params = mSearchLayout.getLayoutParams();
        if (params.height == height) {
            return;
        }
        params.height = height;
        mSearchLayout.setLayoutParams(params);
    }

    /**
     * It animates only when the requested visibility differs from the stored flag. The flag
     * changes at once while the 200 ms alpha fade runs, so a reversal during a fade starts the new
     * animation from 0 or 1, not from the current alpha.
     */
    public void setVisibleAnimated(boolean visible) {
        if (visible == this.titleVisible) {
            return;
        }
        this.titleVisible = visible;

        if (visible) {
            ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f).setDuration(200).start();
        } else {
            ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f).setDuration(200).start();
        }
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    /**
     * FILTER_ALL shows the plain filter icon. Each specific filter hides the icon and shows its
     * own text instead.
     */
    public void setFilterType(FeedCard.FilterType filterType) {
        switch (filterType) {
            case FILTER_ALL:
                showFilterIcon();
                break;
            case FILTER_DOC:
                showFilterDesc(R.string.Lark_Legacy_FeedDrawerDocLabel);
                break;
            case FILTER_MESSAGE:
                showFilterDesc(R.string.Lark_Legacy_SidebarFilterChat);
                break;
            case FILTER_SECRET:
                showFilterDesc(R.string.Lark_Legacy_SecretChatLabel);
                break;
            case FILTER_CROSS_TENANT:
                showFilterDesc(R.string.Lark_Legacy_SidebarFilterExternal);
                break;
        }
    }

    private void showFilterDesc(@StringRes int resId) {
        mFilterDesc.setVisibility(VISIBLE);
        mFilterDesc.setText(resId);
        mFilterBT.setVisibility(GONE);
    }

    private void showFilterIcon() {
        mFilterBT.setVisibility(VISIBLE);
        mFilterDesc.setVisibility(GONE);
        Drawable drawable = UiUtils.getDrawable(getContext(), R.drawable.ic_svg_feed_title_filter);
        mFilterBT.setImageDrawable(drawable);
    }

    /**
     * Does nothing while the text is shown in place of the icon. When isFilter is false, the icon
     * is tinted blue. mutate() gives the tinted drawable its own state, so the tint does not leak
     * into other users of the same resource. When isFilter is true, the untinted icon is restored.
     */
    public void updateFilterIcon(boolean isFilter) {
        if (mFilterBT.getVisibility() != VISIBLE) {
            return;
        }
        if (!isFilter) {
            Drawable drawable = UiUtils.getDrawable(getContext(), R.drawable.ic_svg_feed_title_filter).mutate();
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), getResources().getColor(R.color.lkui_blue_6));
            mFilterBT.setImageDrawable(drawable);
        } else {
            Drawable drawable = UiUtils.getDrawable(getContext(), R.drawable.ic_svg_feed_title_filter);
            mFilterBT.setImageDrawable(drawable);
        }
    }

    /**
     * Maps false to label display mode 1 and true to mode 0.
     */
    public void setLabelTextSizeMode(boolean isSmallTextSizeMode) {
        if (!isSmallTextSizeMode) {
            mLabel.setDisplayMode(1);
        } else {
            mLabel.setDisplayMode(0);
        }
    }

    private void initSearchHeight() {
        searchLayoutHeight = getContext().getResources().getDimension(R.dimen.feed_title_search_height);
    }

    /**
     * The avatar is requested at 30 by 30. A null or empty desc hides the description line and
     * sets the label text size mode to 0. Otherwise the description is shown and the mode is 1.
     * data itself must not be null.
     */
    public void setTenantData(TitleTenantData data) {
        String avatarUrl = data.avatarUrl;
        LarkModuleManager.getModule(IImageModule.class).loadImage(getContext(), avatarUrl, mAvatar, 30, 30);

        if (TextUtils.isEmpty(data.desc)) {
            mTenantDesc.setVisibility(GONE);
            mLabel.setTextSizeMode(0);
        } else {
            mTenantDesc.setVisibility(VISIBLE);
            mTenantDesc.setText(data.desc);
            mLabel.setTextSizeMode(1);
        }
    }

    /**
     * A mutable holder: both fields are public and can be reassigned after construction.
     */
    public static class TitleTenantData {

        public TitleTenantData(String avatarUrl, String desc) {
            this.avatarUrl = avatarUrl;
            this.desc = desc;
        }

        public String avatarUrl;
        public String desc;
    }

    public void setLabelStatus(int status) {
        mLabel.setStatus(status);
    }

    public void resetLabel() {
        mLabel.reset();
    }

    public void showUpdateTip() {
        mUpdateTip.setVisibility(VISIBLE);
    }

    public void hideUpdateTip() {
        mUpdateTip.setVisibility(GONE);
    }
}
