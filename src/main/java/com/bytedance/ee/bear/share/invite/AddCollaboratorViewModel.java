/*
 * Holds the add-collaborator screen's state at activity scope: the view mode, the document and its
 * owners, the paged user search, the picked users, the notify flag and a listener for remove
 * clicks. Search results come from a SearchUserRepository whose LiveData is adopted as this
 * model's own. Because of that, setSearchUserRepository has to be called before any search or any
 * read of the search results.
 */
package com.bytedance.ee.bear.share.invite;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;

import java.util.List;

public class AddCollaboratorViewModel extends ViewModel {
    public static final String TAG = "AddCollaboratorViewModel";

    public static final int TYPE_VIEW_DEFAULT = 0;
    public static final int TYPE_VIEW_PERMISSION = 1;

    private List<UserInfo> owners;
    private DocInfo docInfo;

    private int mViewType;
    /**
     * Offset of the next page to fetch. search resets it to 0, and each loadNextPage adds COUNT,
     * so the offsets run 0, 10, 20 and so on.
     */
    private int mStart = 0;
    public static final int COUNT = 10;

    private OnClickListener mClickListener;

    private boolean isNotifyLark;

    /**
     * Adopts the repository's result LiveData, so fetchPage answers arrive on the same object the
     * fragment observes.
     */
    public void setSearchUserRepository(SearchUserRepository searchUserRepository) {
        mSearchUserRepository = searchUserRepository;
        mSearchUserResultList = mSearchUserRepository.getResultLiveData();
    }

    private SearchUserRepository mSearchUserRepository;
    private MutableLiveData<SearchUserResult> mSearchUserResultList;

    private final MutableLiveData<SelectedUserResult> selectedUsers = new MutableLiveData<>();
    private final MutableLiveData<UserInfo> modifyUser = new MutableLiveData<>();

    public int getViewType() {
        return mViewType;
    }

    public void setDefaultViewType() {
        this.mViewType = TYPE_VIEW_DEFAULT;
    }

    public void setPermissionViewType() {
        this.mViewType = TYPE_VIEW_PERMISSION;
    }

    public boolean isNotifyLark() {
        return isNotifyLark;
    }

    public void setNotifyLark(boolean notifyLark) {
        isNotifyLark = notifyLark;
    }

    /**
     * The picked users start as an empty result, not null, so their value can be read and its list
     * checked right away. The notify flag starts on.
     */
    public AddCollaboratorViewModel() {
       selectedUsers.setValue(new SelectedUserResult());
       isNotifyLark = true;
    }

    public void setOwners(List<UserInfo> owners) {
        this.owners = owners;
    }

    public List<UserInfo> getOwners() {
        return owners;
    }

    public void setDocInfo(DocInfo docInfo) {
        this.docInfo = docInfo;
    }

    public MutableLiveData<UserInfo> getModifyUser() {
        return modifyUser;
    }

    public DocInfo getDocInfo() {
        return docInfo;
    }

    public MutableLiveData<SelectedUserResult> getSelectedUsers() {
        return selectedUsers;
    }

    public LiveData<SearchUserResult> getSearchResultList() {
        return mSearchUserResultList;
    }

    void search(String query) {
        mStart = 0;
        mSearchUserRepository.fetchPage(query, mStart, COUNT);
    }

    /**
     * The offset moves forward even for an empty query. The re-emit then gives the fragment's
     * observer a value, which lets the load-more spinner finish.
     */
    void loadNextPage(String query){
        mStart += COUNT;
        if (TextUtils.isEmpty(query)) {
            // No query: re-emit the current result
            mSearchUserResultList.setValue(getSearchResultList().getValue());
        } else {
            mSearchUserRepository.fetchPage(query, mStart, COUNT);
        }

    }

    public void setClickListener(OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Passes a remove click on to the listener, if one is set. Without a listener the click does
     * nothing.
     */
    public void clickRemoveUser() {
        if (mClickListener != null) {
            mClickListener.onClickRemoveUser();
        }
    }

    interface OnClickListener {
        void onClickRemoveUser();
    }
}
