/*
 * Handles the invitee picker's view callbacks by passing them to a model, a view and a view
 * dependency, all taken from the presenter once at construction. Text changes and refreshes run a
 * keyword search, and its title text, results and errors are pushed back to the view. Taps on
 * items either select or deselect one invitee, or call loadData or reset on the model for the
 * select-all row. onClearSelection first sends a statistics event chosen by the in-meeting and
 * chat-invite flags. It then compares the selected count with getInMeetingUserCount and either
 * reports an overload or hands the selection on.
 */
package com.ss.android.lark.videochat.selectinvitee.view;

import android.text.Editable;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.videochat.selectinvitee.IVideoChatInviteContract;
import com.ss.android.lark.videochat.selectinvitee.VideoChatInvitePresenter;
import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBean;
import com.ss.android.lark.videochat.service.impl.R;
import com.ss.android.lark.videochat.service.impl.VideoConferenceStatistics;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.statistics.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoChatInviteViewDelegate implements IVideoChatInviteContract.IView.Delegate {
    /**
     * These three are read from the presenter only in the constructor, so a later replacement on
     * the presenter is not seen here.
     */
    protected IVideoChatInviteContract.IModel model;
    protected IVideoChatInviteContract.IView view;
    protected VideoChatInviteView.ViewDependency viewDependency;

    public VideoChatInviteViewDelegate(VideoChatInvitePresenter presenter) {
        model = presenter.getModel();
        view = presenter.getView();
        viewDependency = presenter.getViewDependency();
    }

    @Override
    public void onBackClick() {
        // Back only notifies the view dependency; no model state is cleared here.
        viewDependency.onInitialized();
    }

    @Override
    public void onConfirmClick() {
        this.view.showLoading();
    }

    @Override
    public void onSearchTextChanged(Editable s) {
        // prepare runs on every change, including when the text is cleared, and before the empty
        // check.
        model.prepare();
        // TextUtils.isEmpty covers both null and zero-length text; empty text hides loading and
        // starts no search.
        if (TextUtils.isEmpty(s)) {
            this.view.hideLoading();
        } else {
            searchMembers(s.toString());
        }
    }

    @Override
    public void onRefresh() {
        // A refresh repeats the search with the keyword the model has stored, not with the current
        // text of the box.
        searchMembers(model.getSearchKeyword());
    }

    @Override
    public void onClearSelection() {
        // The map is read once and used both for the statistics count and for the overload check
        // below.
        Map<String, InviteSelectBean> selectedInvitees = model.getSelectedItems();
        //会议内邀请时上报统计事件
        if (model.isInMeeting()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("conference_id", model.getConferenceId());
                StatisticsUtils.sendEvent("vc_in_meeting_call_invite", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!model.isChatInvite()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("share", model.isSelectAllowed() ? "yes" : "no");
                jsonObject.put("select_number", selectedInvitees.size() + 1);
                VideoConferenceStatistics.sendEvent("vc_meeting_confirm",
                        VideoConferenceStatistics.buildParams(jsonObject, "meeting"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The check is strictly greater, so with a limit of 10, ten selections pass and eleven
        // fail as "overload". A chat invite that is not in a meeting sends no fail event.
        if (selectedInvitees.size() > model.getInMeetingUserCount()) {
            this.view.setTitleCount(model.getPageSource());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("reason_fail", "overload");
                if (model.isInMeeting()) {
                    StatisticsUtils.sendEvent("vc_meeting_fail", jsonObject);
                } else if (!model.isChatInvite()) {
                    VideoConferenceStatistics.sendEvent("vc_meeting_fail",
                            VideoConferenceStatistics.buildParams(jsonObject, "meeting"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (!model.isChatInvite()) {
                this.view.showSearchView();
            }
            // There are three outcomes. A chat invite outside a meeting with share hidden returns
            // the selection as a list. Any other invite outside a meeting with share hidden starts
            // with the selected ids. Being in a meeting or showing share waits on
            // loadInviteEnabled.
            if (!model.isInMeeting() && !model.isShowShare()) {
                if (model.isChatInvite()) {
                    Logger.i("VideoChatInviteView", "back to meeting edit page");
                    // A fresh list is used, so an empty selection still passes an empty list
                    // rather than null.
                    ArrayList<InviteSelectBean> src = new ArrayList<>();
                    if (selectedInvitees != null && selectedInvitees.size() > 0) {
                        src.addAll(selectedInvitees.values());
                    }
                    viewDependency.onSelectionRestored(src);
                } else {
                    Logger.i("VideoChatInviteView", "start multivideochat");
                    viewDependency.onLettersChanged(model.getSelectedIds(), model.getChatId(), model.isSelectAllowed());
                }
            } else {
                model.loadInviteEnabled(new IGetDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        viewDependency.onInitialized();
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        VideoChatInviteViewDelegate.this.view.setSelectedCount(R.string.Lark_VideoChat_InviteFailed);
                        VideoChatInviteViewDelegate.this.view.dismissLoadingDialog();
                    }
                });

            }
        }
    }

    @Override
    public void onLoadMore() {
        Map<String, InviteSelectBean> selectedInvitee = model.getSelectedItems();
        // The selection is passed on only when it is not empty, and as a copy in a new ArrayList.
        if (selectedInvitee != null && selectedInvitee.size() > 0) {
            viewDependency.onListChanged(new ArrayList<>(selectedInvitee.values()));
        }
    }

    @Override
    public boolean canSubmit() {
        return model.isSearching();
    }

    @Override
    public boolean onSelectItem(InviteSelectBean inviteSelectBean) {
        // The select-all row makes the model load data instead of adding the row itself. Both
        // branches return true.
        if (inviteSelectBean.getSelectAllFlag()) {
            model.loadData();
        } else {
            model.selectInvitee(inviteSelectBean);
        }
        return true;
    }

    @Override
    public boolean onDeselectItem(InviteSelectBean inviteSelectBean) {
        if (inviteSelectBean.getSelectAllFlag()) {
            model.reset();
        } else {
            model.deselectInvitee(inviteSelectBean);
        }
        return true;
    }

    @Override
    public void onSearchFocusChanged(boolean focus) {
        model.setSearchMode(focus);
    }

    @Override
    public boolean isSearchMode() {
        return model.isChatInvite();
    }

    @Override
    public boolean isAllSelected() {
        return model.isShowShare();
    }

    @Override
    public boolean isMultiSelectMode() {
        // This uses >= while the overload check uses >, so with a limit of 10 it is true at
        // exactly 10 selections.
        return model.getSelectedItems().size() >= model.getInMeetingUserCount();
    }

    @Override
    public int getMaxCount() {
        return model.getInMeetingUserCount();
    }

    @Override
    public int getSelectedCount() {
        return model.getPageSource();
    }

    private void searchMembers(String keyword) {
        // onSuccess shows the model's current keyword, not the keyword passed here, next to the
        // results.
        model.searchInvitees(keyword, new IVideoChatInviteContract.IModel.ISearchResultCallback<List<InviteSelectBean>>() {
            @Override
            public void onTextResult(String text) {
                view.setTitle(text);
            }

            @Override
            public void onSuccess(List<InviteSelectBean> data) {
                VideoChatInviteViewDelegate.this.view.showSearchResult(model.getSearchKeyword(), data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                VideoChatInviteViewDelegate.this.view.showError(errorResult);
            }
        });
    }

}
