package com.ss.android.lark.forward.view.delegate;

import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.constract.IForwardModelContract;
import com.ss.android.lark.forward.constract.IForwardViewContract;

public class CalendarForwardViewDelegate extends BaseViewDelegate {
    IForwardViewContract.ICalendarForwardView calendarView;

    /**
     * Search toggling has no effect for calendar forwarding.
     */
    @Override
    public void onSearchToggled(boolean z) {
    }

    public CalendarForwardViewDelegate(IForwardViewContract.ICalendarForwardView iCalendarForwardView,
            IForwardModelContract.IBaseModel iBaseModel) {
        super(iCalendarForwardView, iBaseModel);
        this.calendarView = iCalendarForwardView;
    }

    @Override
    public void onKeywordChanged(String str) {
        // Unlike the normal delegate, an empty keyword is searched too rather than restoring a
        // cached list.
        search(str);
    }

    @Override
    public void onItemCount(int i) {
        this.calendarView.showCalendarPicks(this.model.getPickBeans());
    }

    @Override
    public void onPickBeanChecked(CommonPickBean commonPickBean, boolean z, int i) {
        // Picking goes ahead only when canPick returns false for the current pick count;
        // unchecking always goes ahead.
        if (!z || !this.calendarView.canPick(this.model.getPickBeans().size())) {
            this.model.addPickBean(commonPickBean, z);
            // The model's pick bean is updated only when i is 0; other values only record it
            // through addPickBean.
            if (i == 0) {
                this.model.updatePickBean(commonPickBean, z);
            }
            this.calendarView.showPickAndForward(this.model.getPickBeans(), this.model.getForwardList());
        }
    }
}
