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
    public void onSearchToggled(boolean isSearching) {
    }

    public CalendarForwardViewDelegate(IForwardViewContract.ICalendarForwardView iCalendarForwardView,
            IForwardModelContract.IBaseModel iBaseModel) {
        super(iCalendarForwardView, iBaseModel);
        this.calendarView = iCalendarForwardView;
    }

    @Override
    public void onKeywordChanged(String keyWord) {
        // Unlike the normal delegate, an empty keyword is searched too rather than restoring a
        // cached list.
        search(keyWord);
    }

    @Override
    public void onItemCount(int selectType) {
        this.calendarView.showCalendarPicks(this.model.getPickBeans());
    }

    @Override
    public void onPickBeanChecked(CommonPickBean commonPickBean, boolean isChecked, int displayMode) {
        // Picking goes ahead only when canPick returns false for the current pick count;
        // unchecking always goes ahead.
        if (!isChecked || !this.calendarView.canPick(this.model.getPickBeans().size())) {
            this.model.addPickBean(commonPickBean, isChecked);
            // The model's pick bean is updated only when displayMode is 0; other values only
            // record it through addPickBean.
            if (displayMode == 0) {
                this.model.updatePickBean(commonPickBean, isChecked);
            }
            this.calendarView.showPickAndForward(this.model.getPickBeans(), this.model.getForwardList());
        }
    }
}
