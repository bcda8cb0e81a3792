/*
 * Declares the model interfaces behind the member-selection screens. A shared base loads members,
 * searches them, tracks the selection and fetches single chatters. One extension removes members
 * from a chat and switches between removal and display modes. Another packages a message with the
 * chosen chatters. Implementations keep the loaded members, search results and selected map as
 * shared state, so getMembers, getSearchResults and getSelectedMap reflect the latest loadData,
 * search and setSelected calls.
 */
package com.ss.android.lark.groupchat.selectmember.constract;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.model.searcher.ISearchResultCallback;
import com.ss.android.mvp.IModel;

import java.util.List;
import java.util.Map;

/**
 * Model ContractHandler for SelectMember, including all Model interface which will be used in different Host scenes and interfaces which extended from the base interface.
 */
public interface ISelectMemberModelContract {

    /**
     * @see BaseSelectMemberModel
     */
    interface IBaseModel extends IModel {

        void loadData(IGetDataCallback<List<SelectBean>> callback);

        void search(String text, ISearchResultCallback<List<SelectBean>> callback);

        void getChatter(String chatterId, String chatId, IGetDataCallback<Chatter> callback);

        List<SelectBean> getMembers();

        /**
         * The chatters of the loaded members, keyed by chatter id.
         */
        Map<String, Chatter> getChatterMap();

        List<SelectBean> getSearchResults();

        Map<String, SelectBean> getSelectedMap();

        /**
         * Keeps the selected map in step with the selected flag on matching loaded members and
         * search results.
         */
        void setSelected(SelectBean selectBean, boolean isSelected);

        String getSearchHint();

        boolean isSearchable();

        void clearSearchResults();
    }

    /**
     * @see MemberManagerSelectModel
     */
    interface IMemberManagerSelectModel extends IBaseModel {

        void removeMembers(List<String> memberIds, IGetDataCallback<Chat> callback);

        void setReduceMode();

        void setShowMode();

        interface Delegate{
            /**
             * Receives each chatter that arrives by push while the member-management model is
             * registered for pushes.
             */
            void onChatterPushed(Chatter chatter);
        }
    }

    /**
     * @see DingChatSelectModel
     */
    interface IDingMemberSelectModel extends IBaseModel {

        /**
         * Pairs the message to send with the chatters it goes to; loadDingMembers fills the
         * chatters from the ids in the selected map.
         */
        class ToDingBean {
            public Message message;
            public List<Chatter> chatters;

            public ToDingBean(Message message, List<Chatter> chatters) {
                this.message = message;
                this.chatters = chatters;
            }
        }
        void loadDingMembers(IGetDataCallback<ToDingBean> callback);
    }
}
