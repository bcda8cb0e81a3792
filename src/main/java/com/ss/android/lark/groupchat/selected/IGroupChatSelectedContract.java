package com.ss.android.lark.groupchat.selected;

import com.ss.android.lark.groupchat.bean.BaseSelectBean;

import java.util.List;

/**
 * Contract for the screen that shows an existing selection of groups and people and lets the user
 * edit it.
 */
public interface IGroupChatSelectedContract {

    interface IModel extends com.ss.android.mvp.IModel {

        /**
         * 移除该人或群
         * @param index  index
         * @return  list
         */
        List<BaseSelectBean> removeMember(int index);

        /**
         * 获得已选择的群或人
         * @return list
         */
        List<BaseSelectBean> getSelectedMembers();

        /**
         *  获得群ID
         * @return  list
         */
        List<String> getSelectedChatIds();

        /**
         * 获得已选择的人ID
         * @return  list
         */
        List<String> getSelectedChatterIds();
    }

    interface IView extends com.ss.android.mvp.IView<IView.ViewDelegate> {

        /**
         * 设置已选择的群或人
         * @param selectedMembers  list
         */
        void showMembers(List<BaseSelectBean> selectedMembers);

        /**
         * 设置已选择群ID和人ID
         * @param selectedChatIds list
         * @param selectedChatterIds list
         */
        void showCounts(List<String> selectedChatIds, List<String> selectedChatterIds);


        /**
         * Callbacks from the view. Save hands the selection back, and delete removes one row by
         * its position.
         */
        interface ViewDelegate extends com.ss.android.mvp.IView.IViewDelegate {

            void onSaveClick();

            /**
             *
             * 移除人或群
             * @param index index
             */
            void onDeleteClick(int index);
        }
    }
}
