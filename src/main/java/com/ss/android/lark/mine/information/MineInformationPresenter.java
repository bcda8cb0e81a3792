/*
 * Connects the personal-information view and model. The constructor builds both and wires a
 * delegate into each. create immediately starts two independent loads, one for the profile and one
 * for the chatter. View refresh requests redisplay the model's cached chatter, and model change
 * notifications update the view.
 */
package com.ss.android.lark.mine.information;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetContinualDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.profile.service.ProfileResponse;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class MineInformationPresenter extends BasePresenter {

    /**
     * The view and model are built here rather than injected, so each presenter owns a fresh pair.
     */
    public MineInformationPresenter(MineInformationView.ViewDependency viewDependency) {
        MineInformationView view = new MineInformationView(viewDependency);
        view.setViewDelegate(createViewDelegate());
        setView(view);

        MineInformationModel model = new MineInformationModel();
        model.setDelegate(new ModelDelegate());
        setModel(model);
    }

    @Override
    public void create() {
        super.create();
        // Loading starts only after super.create has run.
        loadData();
    }

    /**
     * The two requests are not ordered, so the department and the chatter may appear in either
     * order.
     */
    private void loadData() {
        ((IMineInformationContract.IModel) getModel()).getProfile(new UIGetContinualDataCallback<ProfileResponse>(new IGetDataCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse data) {
                // When the profile is null, the department and description views are left
                // untouched.
                if (data.profile != null) {
                    ((IMineInformationContract.IView) getView()).showDepartment(data.profile.getDepartment());
                    ((IMineInformationContract.IView) getView()).showDescription(data.profile.getDescription());
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Failures are only logged, so the screen keeps whatever it already showed.
                Log.e("fetch profile info failed: " + errorResult.getErrorMsg());
            }
        }));
        ((IMineInformationContract.IModel) getModel()).getChatter(new UIGetDataCallback<Chatter>(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter chatter) {
                ((IMineInformationContract.IView) getView()).showChatter(chatter);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("get login chatter failed: " + errorResult.getErrorMsg());
            }
        }));
    }

    /**
     * Returns a new ViewDelegate instance, separate from the one given to the view in the
     * constructor.
     */
    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    protected IMineInformationContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    /**
     * Reads the model's cached chatter, which can still be null if no fetch or push has succeeded
     * yet.
     */
    class ViewDelegate implements IMineInformationContract.IView.Delegate {
        private ViewDelegate() {}

        @Override
        public void onRefreshRequested() {
            ((IMineInformationContract.IView) getView())
                    .showCurrentChatter(((IMineInformationContract.IModel) getModel()).getCurrentChatter());
        }
    }

    /**
     * Receives pushed chatter changes from the model and passes them to the view's updateChatter.
     */
    class ModelDelegate implements IMineInformationContract.IModel.Delegate {
        private ModelDelegate() {}

        @Override
        public void onChatterChanged(Chatter updatedChatter) {
            ((IMineInformationContract.IView) getView()).updateChatter(updatedChatter);
        }
    }
}
