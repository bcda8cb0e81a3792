/*
 * Base presenter for bitable views. It holds the BitableReport that the fragment sets, and reads
 * the current table id and view id from the view's state machine. Its lifecycle hooks are empty,
 * so subclasses override only the ones they need.
 */
package com.bytedance.ee.bitable.business.bitableview;

import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpPresenter;
import com.bytedance.ee.bitable.business.mainpage.BitableReport;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;

public abstract class AbsViewPresenter<T extends IViewMvpView> extends AbsBitableMvpPresenter<T> {

    private BitableReport report;

    public BitableReport getReport() {
        return report;
    }

    public void setReport(BitableReport report) {
        this.report = report;
    }

    public String getStateMachineName() {
        // The "name" is the current table id and the "tag" below is the current view id; both
        // calls need an attached view.
        return getView().getStateMachine().getCurrentTableId();
    }

    public String getStateMachineTag() {
        return getView().getStateMachine().getCurrentViewId();
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void onViewDetaching() {

    }

    //上报报错原因与错误时机
    public void reportNativeFailure(JsToNativeMessageWrapper wrapper, String viewId, String errorScene) {
        // Only error messages are reported, through the report set by setReport; the first-open
        // check asks the view, which returns false when the fragment has no host delegate.
        if (wrapper.isError()) {
            report.reportFail(errorScene, "nativeFail", viewId);
            if (getView().isInFirstOpeningProcess()) {
                //首次打开过程中的失败单独上报
                report.reportFirstOpenFail("nativeFail", viewId);
            }
        }
    }
}
