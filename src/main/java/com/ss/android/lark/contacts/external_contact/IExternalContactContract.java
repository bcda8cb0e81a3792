/*
 * Declares the model and view contracts for the external-contact screen. The model fetches
 * contacts, remarks and chatters and reports full chatter data to its Delegate. The view renders
 * contact view data and forwards search, paging and click events to its own Delegate. Paging state
 * is exposed as a cursor string and a hasMore flag.
 */
package com.ss.android.lark.contacts.external_contact;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.contacts.ContactViewData;

import java.util.List;

public interface IExternalContactContract {

    interface IModel extends com.ss.android.mvp.IModel {

        void setDelegate(Delegate delegate);

        interface Delegate {

            /**
             * 拉取到完整的联系人数据的回调方法
             *
             * @param chatter    完整的联系人数据
             * @param remark     联系人的备注
             * @param hasRequest 是否收到对方的请求
             */
            void onChatterFetched(Chatter chatter, String remark, boolean hasRequest);
        }

        /**
         * Feeds a result fetched through IContactService back into the model.
         */
        void updateExternalContact(IContactService.GetExternalContactResult result);

        /**
         * The outcome of saving both the remark and the description comes back through the Boolean
         * callback rather than a return value.
         */
        void updateRemark(String remark, String description, IGetDataCallback<Boolean> callback);

        String getCursor();

        boolean hasMore();

        /**
         * 拉取完整的联系人数据
         *
         * @param chatterId 联系人的id
         * @param callback  拉取数据的回调
         */
        void getChatter(String chatterId, IGetDataCallback<Chatter> callback);
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        interface Delegate extends IViewDelegate {

            void onSearch(String query);

            /**
             * Lets the view ask whether the model reports more data before it triggers onLoadMore.
             */
            boolean hasMore();

            void onLoadMore();

            void onContactClick(ContactViewData chatter);
        }

        /**
         * 展示外部联系人
         *
         * @param contactViewDataList 外部联系人数据展示对象
         */
        void showContacts(List<ContactViewData> contactViewDataList);

        void addContact(ContactViewData contactViewData);

        void finishRefresh();

        /**
         * 展示空态页面
         */
        void showEmpty();

        void showMessage(int resId);

        void showContact(ContactViewData contactManagerViewData);

        void showChatter(Chatter chatter);
    }
}
