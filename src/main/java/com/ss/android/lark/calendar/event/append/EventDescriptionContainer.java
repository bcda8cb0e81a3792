/*
 * Description section of the event form that hosts a web editor for showing the event description.
 * The constructor inflates and binds the layout, takes an editor from WebEditorManager and wraps
 * it in an InterceptLinearLayout placed in the docs container. It then attaches click handlers;
 * that order matters because each step uses views the previous one created. The editor itself
 * stays non-editable: taps reach the callback through the wrapping layout, and setReadOnly turns
 * that routing off and hides the delete control.
 */
package com.ss.android.lark.calendar.event.append;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ee.bear.doceditor.editor.WebEditorStyle;
import com.bytedance.ee.bear.doceditor.pool.WebEditorWrapper;
import com.ss.android.lark.calendar.event.append.description.EventDescriptionViewData;
import com.ss.android.lark.calendar.event.append.widget.InterceptLinearLayout;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.manager.WebEditorManager;
import com.ss.android.lark.calendar.utils.ResUtil;

public class EventDescriptionContainer extends RelativeLayout {

    @BindView(R.id.iv_description_delete)
    ImageView mIvDelete;

    @BindView(R.id.ll_delete_container)
    ViewGroup mDeleteContainer;

    @BindView(R.id.ll_docs_container)
    ViewGroup mViewGroup;

    private WebEditorWrapper mWebEditor;
    private AppendEventDetailView.OnHideFeatureListener mOnHideFeatureListener;
    private AppendEventDetailView.OnShowMaxDayNumListener mOnShowMaxDayNumListener;
    private AppendEventDetailView.OnItemClicked mOnItemClicked;
    private InterceptLinearLayout mInterceptLayout;
    /**
     * Cleared only by setReadOnly; while true, taps on the description report code 11.
     */
    private boolean mEditable = true;

    public EventDescriptionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setupEditor();
        setListeners();
    }

    public EventDescriptionContainer(Context context) {
        this(context, null);
    }

    private void setListeners() {
        // 点击描述区域
        mInterceptLayout.setClickInterceptListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEditable) {
                    mOnItemClicked.onFeatureAdded(11);
                }
            }
        });

        // 点击删除描述按钮
        mDeleteContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting hides the whole section, then reports feature 11 to the hide listener
                // and calls the max-day listener; both must be set before the tap.
                setVisibility(GONE);
                mOnHideFeatureListener.onHideFeature(11);
                mOnShowMaxDayNumListener.onShowMaxDayNum();
            }
        });
    }

    private void initView(Context context) {
        View eventDescriptionContainer = LayoutInflater.from(getContext()).inflate(R.layout.view_event_description_container, this);
        ButterKnife.bind(eventDescriptionContainer, this);

        mInterceptLayout = new InterceptLinearLayout(context);
        // The editor instance comes from WebEditorManager rather than being constructed here.
        mWebEditor = WebEditorManager.getInstance().obtainWebEditor(getContext());
    }

    public void clearContent() {
        if (mWebEditor != null) {
            // Unlike setDescription, this tolerates a null editor.
            mWebEditor.restore();
        }
    }

    private void setupEditor() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The editor goes inside the intercept layout, which is then added to the docs container
        // with the same full-width, wrap-content params.
        mInterceptLayout.addView(mWebEditor, params);
        mViewGroup.setVisibility(View.VISIBLE);

        // 设置docs只读样式
        WebEditorStyle.Builder builder = new WebEditorStyle.Builder();
        builder.setColor(ResUtil.getColor(R.color.lkui_grey_8));

        mWebEditor.setCustomStyle(builder.build());
        // The editor never accepts typing; taps on it are routed through the intercept listener
        // set in setListeners.
        mWebEditor.setEditable(false);

        mViewGroup.addView(mInterceptLayout, params);
    }

    public void setDescription(EventDescriptionViewData data) {
        // Every load calls restore() first, the same call clearContent makes, before setting
        // either docs data or plain description content.
        mWebEditor.restore();
        // 如果有docsDescription的时候，直接加载docs editor
        if (data.hasDocsDescription()) {
            mWebEditor.setData(data.getDocsDescription());
        } else {
            mWebEditor.setContent(data.getDescription());
        }
    }

    public void setVisibilityListener(AppendEventDetailView.OnHideFeatureListener listener) {
        mOnHideFeatureListener = listener;
    }

    public void setShowMaxNumListener(AppendEventDetailView.OnShowMaxDayNumListener listener) {
        mOnShowMaxDayNumListener = listener;
    }

    public void setOnItemClickedCallBack(AppendEventDetailView.OnItemClicked listener) {
        mOnItemClicked = listener;
    }

    public void setReadOnly() {
        mEditable = false;
        // Read-only mode hides the delete control, stops tap reporting and swaps the text color
        // from grey_8 to grey_5; nothing here switches it back.
        mDeleteContainer.setVisibility(GONE);
        WebEditorStyle.Builder builder = new WebEditorStyle.Builder();
        builder.setColor(ResUtil.getColor(R.color.lkui_grey_5));
        mWebEditor.setCustomStyle(builder.build());
    }
}
