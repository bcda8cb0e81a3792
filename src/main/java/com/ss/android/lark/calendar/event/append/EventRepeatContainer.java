package com.ss.android.lark.calendar.event.append;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 重复规则容器: the repeat rule of the event and when the repeat ends. Tapping the rule opens the
 * repeat choice (feature 9), tapping the end opens the end date choice (feature 10); delete takes
 * the repeat off (feature 9 hidden). An end date past the allowed range shows the invalid tip.
 */
public class EventRepeatContainer extends AppendItemLinearLayout {
    @BindView(R.id.tv_repeat)
    TextView mTvRepeat;
    @BindView(R.id.tv_repeat_end)
    TextView mTvRepeatEnd;
    @BindView(R.id.iv_delete_repeat)
    ImageView mIvDeleteRepeat;
    @BindView(R.id.ll_delete_container)
    ViewGroup mDeleteContainer;
    @BindView(R.id.ll_change_repeat_end_date)
    ViewGroup mChangeRepeatEndContainer;
    @BindView(R.id.tv_change_repeat_end_date)
    TextView mTvChangeRepeatEndDate;

    private AppendEventDetailView.OnItemClicked itemClickedListener;
    private AppendEventDetailView.OnHideFeatureListener hideFeatureListener;
    private boolean clickEnabled = true;
    private boolean endDateInvalid;

    public EventRepeatContainer(Context context) {
        super(context, null);
    }

    public EventRepeatContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_event_repeat_container, this);
        ButterKnife.bind(rootView, this);
    }

    @Override
    protected void initLayout() {
        mTvRepeat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEnabled) {
                    itemClickedListener.onFeatureAdded(9);
                }
            }
        });
        OnClickListener endClick = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEnabled) {
                    itemClickedListener.onFeatureAdded(10);
                }
            }
        };
        mTvRepeatEnd.setOnClickListener(endClick);
        mChangeRepeatEndContainer.setOnClickListener(endClick);
        mDeleteContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(GONE);
                hideFeatureListener.onHideFeature(9);
            }
        });
    }

    public void setOnItemClickedCallBack(AppendEventDetailView.OnItemClicked itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }

    /**
     * 关联功能和采用隐藏功能的回调
     */
    public void setVisibilityListener(AppendEventDetailView.OnHideFeatureListener hideFeatureListener) {
        this.hideFeatureListener = hideFeatureListener;
    }

    public void setRepeatDesc(String repeatDesc) {
        mTvRepeat.setText(repeatDesc);
    }

    public void setRepeatEndDesc(String repeatEndDesc) {
        mTvRepeatEnd.setText(repeatEndDesc);
    }

    public void showValidEndDate() {
        endDateInvalid = false;
        mTvRepeatEnd.setTextColor(getContext().getResources().getColor(R.color.lkui_grey_8));
        mChangeRepeatEndContainer.setVisibility(GONE);
    }

    /** The end date is past what the event may repeat to: shown in red with the way to change it. */
    public void showInvalidEndDate(boolean isDescriptionVisible) {
        endDateInvalid = true;
        mTvRepeatEnd.setTextColor(getContext().getResources().getColor(R.color.lkui_red_6));
        mTvChangeRepeatEndDate.setText(R.string.Calendar_Edit_InvalidEndTime);
        mChangeRepeatEndContainer.setVisibility(VISIBLE);
        updateForDescription();
    }

    /** The tip sits below the row; with the description shown under it, it keeps clear of it. */
    public void updateForDescription() {
        if (endDateInvalid) {
            mChangeRepeatEndContainer.setVisibility(VISIBLE);
            mChangeRepeatEndContainer.bringToFront();
        }
    }

    public void showMaxDayNumTip() {
        mTvChangeRepeatEndDate.setText(R.string.Calendar_Edit_InvalidEndTime);
        mChangeRepeatEndContainer.setVisibility(VISIBLE);
    }

    /** An event whose repeat may not be changed here: grey and not tappable. */
    public void setDisabled() {
        clickEnabled = false;
        mDeleteContainer.setVisibility(GONE);
        mTvRepeat.setTextColor(getContext().getResources().getColor(R.color.lkui_grey_5));
        mTvRepeatEnd.setTextColor(getContext().getResources().getColor(R.color.lkui_grey_5));
    }
}
