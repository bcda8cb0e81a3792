/*
 * Searches users by contact point through InvitationService and passes results on only while they
 * still belong to the most recent keyword, remembered in a field.
 */
package com.ss.android.lark.addcontact.impl.add;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICallback;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.addcontact.UserBrief;
import com.ss.android.lark.addcontact.impl.service.InvitationService;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.Objects;

import java.util.List;

public class SearchContactModel extends BaseModel implements ISearchContactContract.IModel {
    /**
     * Most recent keyword passed to searchContacts, overwritten by each call.
     */
    private String keyword;

    @Override
    public void searchContacts(final String keyword, final IGetDataCallback<List<UserBrief>> callback) {
        this.keyword = keyword;
        // Results are dropped once a newer keyword has been searched
        IGetDataCallback wrappedCallback = getCallbackManager().wrap((ICallback) new IGetDataCallback<List<UserBrief>>() {
            @Override
            public void onSuccess(List<UserBrief> result) {
                // For example, if "a" is searched and then "ab", the reply for "a" finds the field
                // holding "ab" and is discarded; Objects.equal also matches when both are null.
                if (Objects.equal(SearchContactModel.this.keyword, keyword)) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (Objects.equal(SearchContactModel.this.keyword, keyword)) {
                    callback.onError(errorResult);
                }
            }
        });

        // The wrapped callback, not the caller's, goes to the service so stale replies are
        // filtered.
        InvitationService.getInstance().searchUserByContactPoint(keyword, wrappedCallback);
    }
}
