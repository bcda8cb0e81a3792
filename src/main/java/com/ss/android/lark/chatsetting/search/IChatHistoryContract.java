/*
 * Declares the MVP contract for the chat history screen: a view that accepts a tab list and an
 * empty delegate type.
 */
package com.ss.android.lark.chatsetting.search;

import com.ss.android.lark.base.fragment.FragmentInfo;

import java.util.List;

public class IChatHistoryContract {
    interface IView extends com.ss.android.mvp.IView<IChatHistoryContract.IView.Delegate> {
        void addFragments(List<FragmentInfo> fragmentInfos);

        interface Delegate extends IViewDelegate {

        }
    }

}
