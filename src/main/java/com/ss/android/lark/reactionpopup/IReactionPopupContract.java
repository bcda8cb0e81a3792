/*
 * Groups the reaction popup's MVP contracts: the model hands out a FragmentInfo list and a title
 * and takes an empty delegate, and the view shows both in one showFragments call.
 */
package com.ss.android.lark.reactionpopup;

import com.ss.android.lark.reactionpopup.bean.FragmentInfo;

import java.util.List;

public class IReactionPopupContract {

    interface IModel extends com.ss.android.mvp.IModel {
        void setDelegate(Delegate delegate);

        interface Delegate {

        }

        List<FragmentInfo> getFragmentInfos();

        String getTitle();
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        interface Delegate extends IViewDelegate {
        }

        void showFragments(List<FragmentInfo> fragmentInfos, String title);
    }

}
