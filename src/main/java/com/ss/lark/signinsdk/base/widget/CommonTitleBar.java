/*
 * A title bar view that inflates common_title_bar and shows a centered title plus one of three
 * left-side elements: an icon, a text, or a custom container. The constructor reads styled
 * attributes into fields, and init() then binds the child views, sets visibility for the chosen
 * left mode, applies the left margin and forwards clicks to one OnTitleBarClickListener. The
 * public setters update both the stored field and the matching view, and some also switch the left
 * mode, so they need init() to have run first. Text sizes are stored in pixels and converted back
 * to sp when applied.
 */
package com.ss.lark.signinsdk.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.util.UIUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonTitleBar extends ConstraintLayout {

    private String mTitleText = "";
    /**
     * These initializers run after super() returns and are then overwritten by the attribute reads
     * in the constructor, so the constructor's fallback values are the ones that take effect.
     */
    @ColorInt private int mBackGroundColor = UIUtils.getColor(getContext(), R.color.color_transparent);
    @ColorInt private int mTitleColor = UIUtils.getColor(getContext(), R.color.grey_8);
    @Dimension private float mTitleTextSize = UIUtils.sp2px(getContext(), 17);
    @Dimension private float mLeftTextSize = UIUtils.sp2px(getContext(), 17);
    @ColorInt private int mLeftTextColor = UIUtils.getColor(getContext(), R.color.grey_8);
    @LeftType private int mLeftType = 0;

    private static final int DEFAULT_LEFT_PADDING_IN_DP = 16;

    /**
     * The integer read from tb_left_type is matched against these values. Any other number hits
     * the default branch, which leaves the inflated layout's visibilities as they are.
     */
    @IntDef({LeftType.ICON, LeftType.TEXT, LeftType.CUSTOM})
    @Retention(RetentionPolicy.SOURCE)
    @interface LeftType {
        int ICON = 0;
        int TEXT = 1;
        int CUSTOM = 2;
    }

    @DrawableRes private int mLeftIconRes = R.drawable.titlebar_back_black_bg_selector;

    @Dimension private static final float DEFAULT_TITLE_TEXT_SIZE = 17f;

    private String mLeftText = "";
    /**
     * This starts as the raw dp count. The constructor replaces it with a pixel offset, for
     * example 16dp becomes 32px at density 2.
     */
    @Dimension private int mLeftPadding = DEFAULT_LEFT_PADDING_IN_DP;
    private TextView mTitleTV;
    private ImageView mLeftIV;
    private TextView mLeftTV;
    private OnTitleBarClickListener mTitleClickListener;
    private FrameLayout mLeftContainer;

    public void setTitleClickListener(OnTitleBarClickListener titleClickListener) {
        mTitleClickListener = titleClickListener;
    }

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        // getString returns null when the attribute is absent. init() treats null like an empty
        // title and hides the view.
        mTitleText = ta.getString(R.styleable.CommonTitleBar_tb_title_text);
        mBackGroundColor = ta.getColor(R.styleable.CommonTitleBar_tb_background, context.getResources().getColor(R.color.color_transparent));
        mTitleColor = ta.getColor(R.styleable.CommonTitleBar_tb_title_color, context.getResources().getColor(R.color.grey_8));
        mLeftIconRes = ta.getResourceId(R.styleable.CommonTitleBar_tb_left_icon, R.drawable.titlebar_back_black_bg_selector);
        // getDimensionPixelOffset truncates to whole pixels, and the 16dp fallback is converted to
        // pixels first.
        mLeftPadding = ta.getDimensionPixelOffset(R.styleable.CommonTitleBar_tb_left_padding, UIUtils.dp2px(getContext(), DEFAULT_LEFT_PADDING_IN_DP));
        mLeftText = ta.getString(R.styleable.CommonTitleBar_tb_left_text);
        mTitleTextSize = ta.getDimension(R.styleable.CommonTitleBar_tb_title_text_size, UIUtils.sp2px(getContext(), 17));
        mLeftTextSize = ta.getDimension(R.styleable.CommonTitleBar_tb_left_text_size, UIUtils.sp2px(getContext(), 17));
        mLeftTextColor = ta.getColor(R.styleable.CommonTitleBar_tb_left_text_color, context.getResources().getColor(R.color.grey_8));
        // When no type is given, 0 selects ICON mode.
        mLeftType = ta.getInteger(R.styleable.CommonTitleBar_tb_left_type, 0);

        ta.recycle();

        // initialization
        LayoutInflater.from(getContext()).inflate(R.layout.common_title_bar, this, true);
        // init() must come after the inflate call, because it finds the child views that the
        // inflate adds.
        init();
    }

    private void init() {

        setBackgroundColor(mBackGroundColor);
        mLeftIV = findViewById(R.id.left_icon);
        mLeftTV = findViewById(R.id.left_text);
        mTitleTV = findViewById(R.id.center);
        mTitleTV.setClickable(false);
        mLeftContainer = findViewById(R.id.left_container);

        // A non-empty title goes through showTitle, which also applies the stored color, size and
        // bold style. An empty title leaves the view GONE until setTitleText gets text.
        if (TextUtils.isEmpty(mTitleText)) {
            mTitleTV.setVisibility(GONE);
        } else {
            mTitleTV.setText(mTitleText);
            showTitle();
        }
        switch (mLeftType) {

            case LeftType.ICON:
                mLeftTV.setVisibility(GONE);
                mLeftIV.setVisibility(VISIBLE);
                mLeftContainer.setVisibility(GONE);
                mLeftIV.setImageResource(mLeftIconRes);
                break;

            case LeftType.TEXT:
                mLeftTV.setVisibility(VISIBLE);
                mLeftIV.setVisibility(GONE);
                mLeftContainer.setVisibility(GONE);
                mLeftTV.setText(mLeftText);
                // setTextSize takes sp, so the stored pixel size is cast to int (dropping any
                // fractional pixel) and converted back.
                mLeftTV.setTextSize(UIUtils.px2sp(getContext(), (int) mLeftTextSize));
                mLeftTV.setTextColor(mLeftTextColor);
                break;

            case LeftType.CUSTOM:
                mLeftTV.setVisibility(GONE);
                mLeftIV.setVisibility(GONE);
                mLeftContainer.setVisibility(VISIBLE);
                break;
            default:
                break;
        }

        // All three left elements get the same margin, so switching mode later keeps the same
        // offset.
        setTitleLeftMargin(mLeftIV, mLeftPadding);
        setTitleLeftMargin(mLeftTV, mLeftPadding);
        setTitleLeftMargin(mLeftContainer, mLeftPadding);
        // Each click handler checks the listener for null, because the listener can be set or
        // replaced at any time after construction.
        mLeftIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mTitleClickListener) {
                    mTitleClickListener.onClickLeftIcon();
                }
            }
        });
        mLeftTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mTitleClickListener) {
                    mTitleClickListener.onClickLeftText();
                }
            }
        });
        mTitleTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mTitleClickListener) {
                    mTitleClickListener.onClickTitle();
                }
            }
        });

    }

    private void setTitleLeftMargin(View view, int leftPadding) {
        // The cast requires the view to be a direct child of this ConstraintLayout. The margin is
        // changed in place, so it takes effect at the next layout pass.
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = leftPadding;
    }

    public interface OnTitleBarClickListener {
        void onClickLeftIcon();

        void onClickLeftText();

        void onClickTitle();
    }

    /**
     * Supplies the view and click handler that setLeftClickAction places in the custom left
     * container.
     */
    public interface ITitleAction {
        View getActionView();

        OnActionClickListener getListener();

        interface OnActionClickListener {
            void onActionClick();
        }
    }

    public void setTitleText(String titleText) {
        mTitleText = titleText;
        mTitleTV.setText(mTitleText);
        // Only a hidden title is re-shown through showTitle. An already visible title just gets
        // the new text, and an empty text leaves visibility unchanged.
        if (!TextUtils.isEmpty(mTitleText) && mTitleTV.getVisibility() != VISIBLE) {
            showTitle();
        }
    }

    private void showTitle() {
        mTitleTV.setVisibility(VISIBLE);
        mTitleTV.setTextColor(mTitleColor);
        mTitleTV.setTextSize(UIUtils.px2sp(getContext(), (int) mTitleTextSize));
        mTitleTV.setTypeface(mTitleTV.getTypeface(), Typeface.BOLD);
    }

    public void setTitleColor(@ColorInt int titleColor) {
        mTitleColor = titleColor;
        mTitleTV.setTextColor(mTitleColor);
    }


    public void setTitleTextSize(int sizeInSp) {
        // The pixel value is kept for later calls to showTitle, while the view gets the sp value
        // directly.
        mTitleTextSize = UIUtils.sp2px(getContext(), sizeInSp);
        mTitleTV.setTextSize(sizeInSp);
    }

    /**
     * Switches to TEXT mode but sets only the text. The view keeps whatever size and color it last
     * received.
     */
    public void setLeftText(String leftText) {
        mLeftType = LeftType.TEXT;
        mLeftTV.setVisibility(VISIBLE);
        mLeftIV.setVisibility(GONE);
        mLeftContainer.setVisibility(GONE);
        mLeftText = leftText;
        mLeftTV.setText(mLeftText);
    }

    public void setLeftTextColor(@ColorInt int leftTextColor) {
        mLeftTextColor = leftTextColor;
        mLeftTV.setTextColor(mLeftTextColor);

    }

    public void setLeftTextSize(float sizeInSp) {
        mLeftTextSize = UIUtils.sp2px(getContext(), sizeInSp);
        mLeftTV.setTextSize(sizeInSp);
    }

    public void setLeftIconRes(@DrawableRes int leftIconRes) {
        mLeftIconRes = leftIconRes;
        mLeftTV.setVisibility(GONE);
        mLeftIV.setVisibility(VISIBLE);
        mLeftContainer.setVisibility(GONE);
        mLeftIV.setImageResource(mLeftIconRes);
    }

    /**
     * Switches to CUSTOM mode. Each call adds one more view to the container, and earlier views
     * are not removed.
     */
    public void setLeftClickAction(final ITitleAction action) {
        mLeftType = LeftType.CUSTOM;
        mLeftTV.setVisibility(GONE);
        mLeftIV.setVisibility(GONE);
        mLeftContainer.setVisibility(VISIBLE);
        mLeftContainer.addView(action.getActionView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        mLeftContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is fetched from the action on every click, so the action can change
                // it after registration.
                ITitleAction.OnActionClickListener listener = action.getListener();
                if (listener != null) {
                    listener.onActionClick();
                }
            }
        });

    }

    /**
     * Empty text and title handlers let a subclass implement only onClickLeftIcon.
     */
    public static abstract class onTitleLeftIconClickListener implements OnTitleBarClickListener {

        @Override
        public void onClickLeftText() {

        }

        @Override
        public void onClickTitle() {

        }
    }
}
