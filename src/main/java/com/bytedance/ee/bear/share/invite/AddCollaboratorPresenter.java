/*
 * Sits between AddCollaboratorFragment and the two user adapters. It builds and owns the candidate
 * adapter and the picked-users adapter, passes each list update from the fragment on to one of
 * them, and sends the search bar analytics event. The login account is looked up once, in the
 * constructor, and reused for the candidate adapter and for analytics.
 */
package com.bytedance.ee.bear.share.invite;

import android.annotation.SuppressLint;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.contract.share.ShareAnalytic;
import com.bytedance.ee.bear.facade.common.BasePresenter;
import com.bytedance.ee.bear.share.list.CommonUserAdapter;
import com.bytedance.ee.bear.share.list.UserIcoAdapter;

import java.util.List;

public class AddCollaboratorPresenter extends BasePresenter<AddCollaboratorFragment> {
    private int viewType;

    private DocInfo docInfo;

    private AccountService.Account loginUser;
    private List<UserInfo> owners;

    /**
     * Runs inside the fragment's onCreate, so the services it asks its owner for must already be
     * reachable at that point. Whether the document is a folder is worked out once here and passed
     * to the candidate adapter.
     */
    @SuppressLint("CheckResult")
    public AddCollaboratorPresenter(AddCollaboratorFragment owner, List<UserInfo> owners, DocInfo docInfo, int type) {
        super(owner);
        this.owners = owners;
        this.docInfo = docInfo;
        AccountService accountService = getOwner().getService(AccountService.class);
        viewType = type;
        loginUser = accountService.findLoginUserBlocked();
        commonAdapter = new CommonUserAdapter(viewType, this.docInfo.getType() == DocInfo.Type.FOLDER,
                getOwner().getService(AnalyticService.class), loginUser, getOwner().getService(LocaleService.class));
        selectedAdapter = new UserIcoAdapter();
    }

    private UserIcoAdapter selectedAdapter;
    private CommonUserAdapter commonAdapter;

    public UserIcoAdapter getSelectedAdapter() {
        return selectedAdapter;
    }

    public CommonUserAdapter getCommonAdapter() {
        return commonAdapter;
    }

    /**
     * Replaces the candidate rows with the given list. The fragment uses this after a removal and
     * in the permission mode.
     */
    public void updateCandidates(List<UserInfo> candidateList) {
        commonAdapter.setUsers(candidateList);
    }

    public void clearCandidates() {
        commonAdapter.refresh();
    }

    /**
     * Used for search results. The refresh flag, true for a first page and false for a later page,
     * is passed to the adapter unchanged.
     */
    public void loadCandidates(List<UserInfo> candidateList, boolean refresh) {
        commonAdapter.updateUsers(candidateList, refresh);
    }

    public void updateSelected(List<UserInfo> list) {
        selectedAdapter.setUsers(list);
    }

    public void reportSearchBarClick() {
        ShareAnalytic.Companion.reportEvent(getOwner().getService(AnalyticService.class), loginUser, docInfo, "click_invite_search_bar", null);
    }
}
