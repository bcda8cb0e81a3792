/*
 * Hosts the attendee editing screen: it inflates the layout, builds an EditAttendeePresenter with
 * the caller's delegate and initial view data, and pushes that data to the screen. The presenter's
 * view binds its widgets through mFragmentDelegate against mRootView, so the layout has to be
 * inflated before the presenter is built. Back presses and later data refreshes are forwarded to
 * the presenter, and the presenter is destroyed together with the fragment's view.
 */
package com.ss.android.lark.calendar.event.append.editattendee;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.impl.R;

/**
 * 编辑Event Attendee列表页面的Fragment.
 */

public class EditAttendeeFragment extends CalendarBaseEventFragment {

    private static final String TAG = "EditAttendeeFragment";

    private EditAttendeePresenter mPresenter;
    private EditAttendeePresenter.EditAttendeeDelegate mDelegate;
    private EventAttendeeViewData mViewData;

    /**
     * Binds the view's annotated widget fields to the views found under mRootView when the
     * presenter's view dependency reports the view as attached.
     */
    private EditAttendeePresenter.FragmentDelegate mFragmentDelegate = new EditAttendeePresenter.FragmentDelegate() {
        @Override
        public void bindView(EditAttendeeView editAttendeeView) {
            ButterKnife.bind(editAttendeeView, mRootView);
        }
    };

    public EditAttendeeFragment() {
    }

    @SuppressLint("ValidFragment")
    public EditAttendeeFragment(EditAttendeePresenter.EditAttendeeDelegate delegate, EventAttendeeViewData viewData) {
        mDelegate = delegate;
        mViewData = viewData;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_calendar_event_edit_attendee, container, false);

        mPresenter = new EditAttendeePresenter(getActivity(), mDelegate, mFragmentDelegate);
        mPresenter.create();
        mPresenter.refreshViewData(mViewData);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Only valid after onCreateView, since mPresenter is null until then; the same holds for
     * onBackPressed.
     */
    public void refreshViewData(EventAttendeeViewData attendeeViewData) {
        mPresenter.refreshViewData(attendeeViewData);
    }

    @Override
    public boolean onBackPressed() {
        return mPresenter.handleBackPressed();
    }
}
