/*
 * Serves the view's delegate calls from the presenter's parts: close requests go to the view
 * dependency, and the title comes from the model. The model, view and dependency are captured once
 * in the constructor, so the presenter must already provide them at that point.
 */
package com.ss.android.lark.videochat.meeting.view;

import com.ss.android.lark.videochat.meeting.IMultiMeetingContract;
import com.ss.android.lark.videochat.meeting.MultiMeetingPresenter;

public class MultiMeetingDelegate implements IMultiMeetingContract.IView.Delegate {

    private IMultiMeetingContract.IModel model;
    private IMultiMeetingContract.IView view;
    private MultiMeetingView.ViewDependency dependency;

    public MultiMeetingDelegate(MultiMeetingPresenter presenter) {

        this.model = presenter.getModel();
        this.view = presenter.getView();
        this.dependency = presenter.getViewDependency();
    }

    @Override
    public void onClose() {

        this.dependency.onClose();
    }

    @Override
    public String getTitle() {
        return this.model.getTitle();
    }
}
