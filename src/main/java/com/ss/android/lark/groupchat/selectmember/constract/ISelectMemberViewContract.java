/*
 * Declares the view side of the member-selection screens. A base view renders members, search
 * results, sections, hints and selection state. Its delegate carries readiness, confirm and
 * cancel, search text, and member toggles, clicks and removals back to the presenter.
 * Sub-interfaces add what each scene needs: an ownership candidate, loading indicators and the
 * reduced member list for member management, and a message with its chatters for the ding scene.
 */
package com.ss.android.lark.groupchat.selectmember.constract;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.mvp.IView;

import java.util.List;
import java.util.Map;

/**
 * View ContractHandler for SelectMember, including all View interface which will be used in different Host scenes and interfaces which extended from the base interface.
 */
public interface ISelectMemberViewContract {

    interface IBaseView extends IView<IBaseView.Delegate> {

        void showSearchResults(List<SelectBean> chatterList);

        void showChatterAdded(Chatter chatter);

        void showChatterRemoved(Chatter chatter);

        void showTitleAndHint(String title, String hint);

        void showSection(String key, List<SelectBean> value);

        void showMembers(List<SelectBean> chatterList);

        /**
         * The chatters behind the shown members.
         */
        void showChatters(List<Chatter> chatters);

        void showToast(String msg);

        void showHint(String msg);

        /**
         * Takes both lists together with the selected map, so the view can mark the checked state
         * of every shown entry from one snapshot of the model.
         */
        void refreshSelection(List<SelectBean> members, List<SelectBean> searchResult, Map<String, SelectBean> selectedMap);

        void clearView();

        interface Delegate extends IView.IViewDelegate {
            void onViewReady();

            void onConfirm();
            void onCancel();
            /**
             * Asked by the view as a yes/no check on whether selecting is currently permitted.
             */
            boolean isSelectionAllowed();

            void onSearchText(String text);

            void onMemberToggled(SelectBean selectBean, boolean isChecked);
            void onMemberClicked(SelectBean selectBean);
            void onMemberRemoved(SelectBean selectBean);
        }
    }

    interface IChangeOwnerView extends IBaseView {
        void showOwnerCandidate(Chatter chatter);
    }

    interface IMemberManagerView extends IBaseView {
        void showErrorMessage(String message);

        void hideLoading();

        void showLoading();

        void showReducedMembers(List<SelectBean> membersAfterReduce);

        /**
         * Adds the reduce action, triggered from the member-management view, to the base delegate
         * callbacks.
         */
        interface IMemberManagerViewDelegate extends IBaseView.Delegate {
            void onReduceAction();
        }
    }

    interface IDingMemberView extends IBaseView {

        void showDingMembers(Message message, List<Chatter> chatterList);
    }
}
