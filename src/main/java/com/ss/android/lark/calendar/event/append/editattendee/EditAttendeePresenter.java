/*
 * Connects the attendee editing view to EditAttendeeModel and to the two delegates supplied by the
 * fragment. The constructor builds the view and the model and attaches them; refreshViewData
 * stores new data in the model and redraws the view from it. User actions from the view come back
 * through ViewDelegate, which looks up chatters through the model, while viewDependency relays
 * view attachment, cancel and confirm to the fragment and the caller's delegates.
 */
package com.ss.android.lark.calendar.event.append.editattendee;

import android.content.Context;

import com.ss.android.lark.calendar.event.detail.CalendarEventDetailPresenter;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.mvp.BaseSimplePresenter;

/**
 * 参与人编辑的逻辑实现.
 */


public class EditAttendeePresenter extends BaseSimplePresenter<IEditAttendeeContract.IModel, IEditAttendeeContract.IView> {

    private Context context;
    private EditAttendeePresenter.EditAttendeeDelegate delegate;
    private FragmentDelegate fragmentDelegate;

    public EditAttendeePresenter(Context context, EditAttendeePresenter.EditAttendeeDelegate delegate,
                                 FragmentDelegate fragmentDelegate) {
        this.context = context;
        this.delegate = delegate;
        this.fragmentDelegate = fragmentDelegate;
        // viewDependency is already set at this point, because Java runs field initializers before
        // the constructor body.
        EditAttendeeView view = new EditAttendeeView(context, viewDependency);
        view.setDelegate(new ViewDelegate()); // 设置逻辑处理类
        super.attach(view, new EditAttendeeModel());
    }

    public void refreshViewData(EventAttendeeViewData eventViewData) {
        getModel().updateViewData(eventViewData); // 更新Model层数据
        // The model is updated first so that the editable flag, tenant id and data handed to the
        // view all come from the model.
        getView().showAttendees(getModel().isEditable(), getModel().getCurrentUserId(), getModel().getViewData());
    }

    @Override
    public void create() {
        super.create();
    }

    public class ViewDelegate implements IEditAttendeeContract.IView.Delegate {
        @Override
        public void onAttendeeClicked(CalendarEventAttendee attendee) {
            getModel().fetchChatter(attendee.getAttendeeCalendarId(), new CalendarEventDetailPresenter.IFetchDataCallback<Chatter>() {
                @Override
                public void onSuccess(Chatter data) {
                    // The lookup is asynchronous, so its result is dropped when no view is
                    // attached anymore.
                    if (getView() != null) {
                        LarkModuleManager.getModule(IOldAppModule.class).openChatterProfile(context, data);
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    if (getView() != null) {
                        // A failed lookup shows the not-found message as a toast through
                        // showTitle.
                        getView().showTitle(R.string.Calendar_Common_NoCantacFound);
                    }
                }
            });
        }

        @Override
        public void onAttendeeDeleted(final CalendarEventAttendee attendee) {
            getModel().fetchChatter(attendee.getAttendeeCalendarId(), new CalendarEventDetailPresenter.IFetchDataCallback<Chatter>() {

                @Override
                public void onSuccess(Chatter data) {
                    // Runs only after the lookup finishes, so the Lark id is filled into an
                    // attendee object that the breakup has already placed in the list.
                    attendee.setLarkId(data.getId());
                }

                @Override
                public void onFailure(String error) {
                    Log.e("BreakUpFetchDataFail", error);
                }
            });
        }
    }

    public boolean handleBackPressed() {
        // The view's isActive always notifies cancel and returns true, so every back press is
        // consumed here.
        return getView().isActive();
    }

    private EditAttendeeView.ViewDependency viewDependency = new EditAttendeeView.ViewDependency() {
        @Override
        public void onViewAttached(EditAttendeeView attendeeView) {
            fragmentDelegate.bindView(attendeeView);
        }

        @Override
        public void onCancel() {
            delegate.onCancel();
        }

        @Override
        public void onConfirm(EventAttendeeViewData viewData) {
            delegate.onConfirm(viewData);
        }
    };

    public interface EditAttendeeDelegate {

        void onCancel();

        void onConfirm(EventAttendeeViewData viewData);
    }

    public interface FragmentDelegate {

        void bindView(EditAttendeeView editAttendeeView);
    }
}
