/*
 * Forward-view delegate for the normal case, adding the recent list, function bean visibility and
 * statistics on top of the shared delegate. Each accepted pick change refreshes the picks, the
 * forward list, the recent list and the function bean visibility from the model, then reports a
 * select hit. A click reports a click hit after the shared click handling. An empty keyword shows
 * the cached recent list instead of searching.
 */
package com.ss.android.lark.forward.view.delegate;

import android.text.TextUtils;

import com.ss.android.lark.forward.bean.Position;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.constract.IForwardModelContract;
import com.ss.android.lark.forward.constract.IForwardViewContract;
import com.ss.android.lark.statistics.forward.ForwardHitPoint;
import com.ss.android.util.CollectionUtils;

import java.util.List;

public class NormalForwardViewDelegate extends BaseViewDelegate {
    IForwardModelContract.INormalForwardModel normalModel;
    IForwardViewContract.INormalForwardView normalView;

    public NormalForwardViewDelegate(IForwardViewContract.INormalForwardView iNormalForwardView,
            IForwardModelContract.INormalForwardModel iNormalForwardModel) {
        super(iNormalForwardView, iNormalForwardModel);
        this.normalView = iNormalForwardView;
        this.normalModel = iNormalForwardModel;
    }

    @Override
    public void onItemCount(int selectType) {
        List<CommonPickBean> pickBeans = this.normalModel.getPickBeans();
        // With selectType 1 (multi-select) and at least one pick, picks are cleared and shown as
        // selected; any other selectType, or no picks, shows loading and the pick list.
        if (selectType != 1 || CollectionUtils.isEmpty(pickBeans)) {
            this.normalView.showLoading();
            this.normalView.showPickBeans(pickBeans);
            return;
        }
        this.normalModel.clearPicks();
        this.normalView.showSelectedBeans(pickBeans);
    }

    @Override
    public void onPickBeanChecked(CommonPickBean commonPickBean, boolean isChecked, int displayMode) {
        // A check is refused when canPick returns true for the current pick count, and unchecking
        // is never blocked. For example, when canPick(3) is true, checking a fourth bean leaves
        // the model and the view unchanged and reports nothing.
        if (!isChecked || !this.normalView.canPick(this.normalModel.getPickBeans().size())) {
            this.normalModel.addPickBean(commonPickBean, isChecked);
            // updatePickBean runs for displayMode 0 alone; in every other mode the change is
            // recorded only through addPickBean.
            if (displayMode == 0) {
                this.normalModel.updatePickBean(commonPickBean, isChecked);
            }
            this.normalView.showPickAndForward(this.normalModel.getPickBeans(), this.normalModel.getForwardList());
            this.normalView.showRecentList(this.normalModel.getCachedForwardList());
            // Function bean visibility follows whether the view is searching at this moment.
            this.normalView.setFuncBeanVisible(this.normalModel.getFuncBean(), this.normalView.isSearching());
            reportForwardHit(false, commonPickBean);
        }
    }

    @Override
    public void onSearchToggled(boolean isSearching) {
        // The model's loading flag mirrors the search toggle, and the recent list is redrawn in
        // both directions.
        this.normalModel.setLoading(isSearching);
        this.normalView.showRecentList(this.normalModel.getCachedForwardList());
    }

    @Override
    public void onPositionSelected(Position position) {
        // The base reload runs first, so the pick and forward lists shown next are read after
        // loadData has been called.
        super.onPositionSelected(position);
        this.normalView.showPickAndForward(this.normalModel.getPickBeans(), this.normalModel.getForwardList());
        this.normalView.showRecentList(this.normalModel.getCachedForwardList());
    }

    @Override
    public void onKeywordChanged(String keyWord) {
        // TextUtils.isEmpty is true for both null and "", so clearing the keyword shows the cached
        // recent list and sends no blank search.
        if (TextUtils.isEmpty(keyWord)) {
            this.normalView.showRecentList(this.normalModel.getCachedForwardList());
        } else {
            search(keyWord);
        }
    }

    @Override
    public void onPickBeanClicked(CommonPickBean commonPickBean) {
        super.onPickBeanClicked(commonPickBean);
        // The click hit is reported after the shared handling, with isClick set to true.
        reportForwardHit(true, commonPickBean);
    }

    // Maps the bean's source type to a statistics location and reports its 1-based position.
    private void reportForwardHit(boolean isClick, CommonPickBean commonPickBean) {
        int position = commonPickBean.getPosition();
        String location = "";
        int sourceIndex = 1;
        // Example: a bean at position 4 is reported as 5.
        int reportedPosition = position + 1;
        String sourceType = commonPickBean.getSourceType();
        // The hash is matched first and equals then confirms it. "list" keeps sourceIndex 1,
        // "shortcut" gives 0 and "search" gives 2. Any other string, including one with a
        // colliding hash, gives -1, and a null source type throws here.
        int hashCode = sourceType.hashCode();
        if (hashCode != -906336856) {
            if (hashCode != -342500282) {
                if (hashCode != 3322014 || !sourceType.equals("list")) {
                    sourceIndex = -1;
                }
            } else if (sourceType.equals("shortcut")) {
                sourceIndex = 0;
            } else {
                sourceIndex = -1;
            }
        } else if (sourceType.equals("search")) {
            sourceIndex = 2;
        } else {
            sourceIndex = -1;
        }
        // sourceIndex -1 matches no case, so an unknown source reports an empty location. For
        // example, "shortcut" maps to "top" and "list" maps to "recent".
        switch (sourceIndex) {
            case 0:
                location = "top";
                break;
            case 1:
                location = "recent";
                break;
            case 2:
                location = "search";
                break;
        }
        if (isClick) {
            // A click report passes the position boxed as an Integer, while a select report passes
            // the plain int.
            ForwardHitPoint.Companion.reportClick(location, Integer.valueOf(reportedPosition));
        } else {
            ForwardHitPoint.Companion.reportSelect(location, reportedPosition);
        }
    }
}
