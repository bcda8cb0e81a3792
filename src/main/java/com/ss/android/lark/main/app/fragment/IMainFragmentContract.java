/*
 * Defines the MVP contract for the main screen: the view exposes the current tab spec, refreshes
 * tabs, takes per-tab arguments and shows or hides a floating ding view, while the model reports
 * first-page-shown and ding-dialog events back through its delegate.
 */
package com.ss.android.lark.main.app.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.android.lark.event.FirstPageShowedEvent;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.widget.floatwindow.DingDialogDisplayEvent;

public class IMainFragmentContract {

    public interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        TabPageSpec getTabPageSpec();

        void refreshTabs();

        void setTabArguments(String name, Bundle bundle);

        void showDingView(View view);

        void hideDingView(View dingView);

        interface Delegate extends IViewDelegate {
        }
    }

    public interface IModel extends com.ss.android.mvp.IModel {

        void setDelegate(Delegate delegate);

        interface Delegate {

            void onFirstPageShowed(FirstPageShowedEvent event);

            void onDingDialogDisplay(DingDialogDisplayEvent event);
        }
    }

}
