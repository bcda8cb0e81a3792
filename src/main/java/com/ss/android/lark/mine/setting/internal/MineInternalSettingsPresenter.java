/*
 * Connects the internal settings model and view. A load request from the view is sent to the
 * model's loadSettings. The model's onStateLoaded result then selects the enabled state on success
 * and the disabled state on failure.
 */
package com.ss.android.lark.mine.setting.internal;

import com.ss.android.lark.mine.setting.internal.IMineInternalSettingsContract.IMineInternalSettingsModel;
import com.ss.android.lark.mine.setting.internal.IMineInternalSettingsContract.IMineInternalSettingsView;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class MineInternalSettingsPresenter extends BasePresenter {
    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    public MineInternalSettingsPresenter(IMineInternalSettingsModel iMineInternalSettingsModel, IMineInternalSettingsView iMineInternalSettingsView) {
        super(iMineInternalSettingsModel, iMineInternalSettingsView);
        // Registered here so that load results from the model reach this presenter's view.
        iMineInternalSettingsModel.setModelDelegate(new ModelDelegateImpl());
    }

    class ViewDelegate implements IMineInternalSettingsView.ViewDelegate {
        private ViewDelegate() {
        }

        @Override
        public void onLoadRequested() {
            ((IMineInternalSettingsModel) MineInternalSettingsPresenter.this.getModel()).loadSettings();
        }
    }

    class ModelDelegateImpl implements IMineInternalSettingsModel.ModelDelegate {
        private ModelDelegateImpl() {
        }

        @Override
        public void onStateLoaded(boolean success) {
            if (success) {
                ((IMineInternalSettingsView) MineInternalSettingsPresenter.this.getView()).showEnabledState();
            } else {
                ((IMineInternalSettingsView) MineInternalSettingsPresenter.this.getView()).showDisabledState();
            }
        }
    }

    /**
     * Protected factory used by onCreateViewDelegate; a subclass can override it to supply a
     * different view delegate.
     */
    protected IMineInternalSettingsView.ViewDelegate createViewDelegate() {
        return new ViewDelegate();
    }
}
