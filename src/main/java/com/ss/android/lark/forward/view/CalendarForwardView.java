/*
 * Calendar variant of the forward picker. Its title action shows the number of picks, or a plain
 * confirm label when there are none. showCalendarPicks ends the screen, handing the picks back to
 * the caller only when the list is non-empty.
 */
package com.ss.android.lark.forward.view;

import android.app.Activity;
import android.view.View;

import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.constract.IForwardViewContract;
import com.ss.android.lark.forward.forwarder.IForwarder;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import java.util.List;

public class CalendarForwardView extends BaseForwardView implements IForwardViewContract.ICalendarForwardView {
    public CalendarForwardView(Activity activity, ViewDependency dependency, IForwarder forward) {
        super(activity, dependency, forward);
    }

    @Override
    public void showPickBeans(List<CommonPickBean> selectedItem) {
        if (selectedItem.size() > 0) {
            rightText.setText(UIHelper.mustacheFormat(R.string.Lark_Legacy_SelectConfirm,"select_count",Integer.toString(selectedItem.size())));
        } else {
            rightText.setText(UIUtils.getString(activity, R.string.Lark_Legacy_ConfirmInfo));
        }
    }

    @Override
    protected void initTitleBar() {
        mTitleBar.setTitle(UIUtils.getString(activity, R.string.Lark_Legacy_AddContactOrGroup));
        mTitleBar.createView(new IActionTitlebar.TextAction(UIUtils.getString(activity, R.string.Lark_Legacy_ConfirmInfo)) {
            @Override
            public void bindView(View textView) {
                super.bindView(textView);
                // Each time the action's view is bound, the delegate is sent the current
                // selectType.
                delegate.onItemCount(selectType);
            }
        });

        // Runs after createView, so the common setup comes after the action has been added.
        setupTitleBarCommon();
    }

    @Override
    public void showCalendarPicks(List<CommonPickBean> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            dependency.finishWithResult(list);
        } else {
            dependency.finish();
        }
    }
}
