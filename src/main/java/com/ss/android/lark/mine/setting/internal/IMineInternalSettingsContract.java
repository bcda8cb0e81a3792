/*
 * Declares the model and view contracts for the internal settings screen. The view asks for a load
 * through its delegate, the model loads and reports success or failure through its own delegate,
 * and a presenter joins the two.
 */
package com.ss.android.lark.mine.setting.internal;

import com.ss.android.mvp.IModel;
import com.ss.android.mvp.IView;

public interface IMineInternalSettingsContract {

    public interface IMineInternalSettingsModel extends IModel {
        void loadSettings();

        void setModelDelegate(ModelDelegate modelDelegate);

        public interface ModelDelegate {
            void onStateLoaded(boolean success);
        }
    }

    public interface IMineInternalSettingsView extends IView<IMineInternalSettingsView.ViewDelegate> {
        void showDisabledState();

        void showEnabledState();

        public interface ViewDelegate extends IView.IViewDelegate {
            void onLoadRequested();
        }
    }
}
