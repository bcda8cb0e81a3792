/*
 * Standard forward picker. It adds recent-list display to the base view and sets the title
 * action's text from the select mode and the number of picks. Recent lists are applied only while
 * the search box is empty.
 */
package com.ss.android.lark.forward.view;

import android.app.Activity;
import android.view.View;

import com.ss.android.lark.forward.bean.ForwardBean;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.constract.IForwardViewContract;
import com.ss.android.lark.forward.forwarder.IForwarder;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import java.util.List;

public class NormalForwardView extends BaseForwardView implements IForwardViewContract.INormalForwardView {
    public NormalForwardView(Activity activity, ViewDependency listener, IForwarder forward) {
        super(activity, listener, forward);
    }

    @Override
    public void showRecentList(List<ForwardBean> list) {
        mPtrFrame.refreshComplete();
        mSearchEmptyTip.setVisibility(View.GONE);
        mResultRV.setVisibility(View.VISIBLE);
        appendRecentList(list);
    }

    @Override
    public void appendRecentList(List<ForwardBean> list) {
        // 1 is SHOW_RECENT. A recent list that arrives while a search is active is ignored, so it
        // cannot overwrite search results.
        if (displayMode == 1) {
            adapter.setItems(list);
            scrollToTopIfNeeded();
        }
    }

    @Override
    public void showPickBeans(List<CommonPickBean> selectedItem) {
        // selectType 0代表单选，1代表多选
        if (selectType == 1) {
            if (CollectionUtils.isEmpty(selectedItem)) {
                rightText.setText(UIUtils.getString(activity, R.string.Lark_Legacy_SelectSingle));
            } else {
                rightText.setText(UIHelper.mustacheFormat(R.string.Lark_Legacy_SelectConfirm,"select_count",Integer.toString(selectedItem.size())));
            }
        } else {
            rightText.setText(UIUtils.getString(activity, R.string.Lark_Legacy_Select));
        }
    }

    @Override
    protected void initTitleBar() {
        mTitleBar.setTitle(UIUtils.getString(activity, R.string.Lark_Legacy_SelectTip));
        mTitleBar.createView(new IActionTitlebar.TextAction(UIUtils.getString(activity, R.string.Lark_Legacy_Select)){
            @Override
            public void bindView(View textView) {
                super.bindView(textView);
                // Each time the action's view is bound, the delegate receives the current
                // selectType.
                delegate.onItemCount(selectType);
            }

        });
        setupTitleBarCommon();
    }
}
