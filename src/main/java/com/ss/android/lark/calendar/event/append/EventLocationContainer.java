/*
 * Shows the event's chosen location as a row with an icon, the location name and a delete control.
 * Tapping the icon or name asks the OnItemClicked listener to add feature 6, unless
 * disableLocation has switched taps off. Tapping delete hides this row and reports 6 to the
 * OnHideFeatureListener. setData fills the name text, and both listeners must be set before the
 * matching taps happen.
 */
package com.ss.android.lark.calendar.event.append;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.event.append.location.EventLocationViewData;
import com.ss.android.lark.calendar.impl.R;

/**
 * 添加地点容器
 */
public class EventLocationContainer extends AppendItemLinearLayout {
    @BindView(R.id.iv_location_icon)
    ImageView mIvLocationIcon;
    @BindView(R.id.tv_event_location)
    TextView mTvEventLocation;
    @BindView(R.id.iv_delete_location)
    ImageView mIvDeleteIcon;
    @BindView(R.id.ll_delete_container)
    ViewGroup mDeleteContainer;

    private AppendEventDetailView.OnItemClicked itemClickedListener;
    private AppendEventDetailView.OnHideFeatureListener hideFeatureListener;
    /**
     * Gate for the icon and name taps. Only disableLocation writes it, so once false it stays
     * false for this instance.
     */
    private boolean clickEnabled = true;

    public EventLocationContainer(Context context) {
        this(context, null);
    }

    public EventLocationContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_event_location_container, this);
        ButterKnife.bind(rootView, this);
    }

    @Override
    protected void initLayout() {
        mIvLocationIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEnabled) {
                    itemClickedListener.onFeatureAdded(6);
                }
            }
        });

        mTvEventLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEnabled) {
                    itemClickedListener.onFeatureAdded(6);
                }
            }
        });
        // Hides the row itself before notifying, so the listener already sees it GONE. This
        // handler is not gated by clickEnabled, but disableLocation hides its container.
        mDeleteContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(GONE);
                hideFeatureListener.onHideFeature(6);
            }
        });
    }

    public void setOnItemClickedCallBack(AppendEventDetailView.OnItemClicked itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }

    public void setData(EventLocationViewData viewData) {
        mTvEventLocation.setText(viewData.getLocationName());
    }

    /**
     * 关联功能和采用隐藏功能的回调
     */
    public void setVisibilityListener(AppendEventDetailView.OnHideFeatureListener hideFeatureListener) {
        this.hideFeatureListener = hideFeatureListener;
    }

    /**
     * Makes the row read-only: taps on the icon and name are ignored, the delete control is
     * hidden, and the name is drawn in grey.
     */
    public void disableLocation() {
        clickEnabled = false;
        mDeleteContainer.setVisibility(GONE);
        mTvEventLocation.setTextColor(getContext().getResources().getColor(R.color.lkui_grey_5));
    }
}
