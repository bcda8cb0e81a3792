/*
 * Defines the search screen's MVP contract: an empty model, and a view whose only extra operation
 * is hiding the search.
 */
package com.ss.android.lark.search.search_entrance;

public interface ISearchContract {
    interface IModel extends com.ss.android.mvp.IModel {
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void hideSearch();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
        }
    }
}
