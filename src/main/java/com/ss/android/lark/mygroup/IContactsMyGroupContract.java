/*
 * MVP contract for the contacts my-group screen: the model builds a list of fragment infos from a
 * context, and the view has an empty delegate.
 */
package com.ss.android.lark.mygroup;

import android.content.Context;

import com.ss.android.lark.base.fragment.FragmentInfo;

import java.util.List;

public interface IContactsMyGroupContract {

    interface IModel extends com.ss.android.mvp.IModel {
        List<FragmentInfo> getFragmentInfos(Context context);
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        interface Delegate extends IViewDelegate {

        }
    }
}
