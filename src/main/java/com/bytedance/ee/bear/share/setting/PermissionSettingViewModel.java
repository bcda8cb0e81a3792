/*
 * Holds one document's permission value as LiveData and changes it through DocPermissionManager. A
 * UI reads getPermission and getState. Calling updatePermission with an Action sets state to
 * loading and sends the request that the action selects, passing the current permission value.
 * When the callback arrives, success replaces the permission with the returned value and marks
 * state OK, while failure marks state error and leaves the permission unchanged. docType and
 * docToken are fixed at construction and reused for every request.
 */
package com.bytedance.ee.bear.share.setting;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.IntDef;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.docpermission.DocPermissionManager;
import com.bytedance.ee.bear.docpermission.SimpleRequestCallback;

public class PermissionSettingViewModel extends ViewModel {

    /**
     * Lint-level restriction so updatePermission only accepts the nine ACTION_ constants below;
     * their values 1 to 9 serve only as switch keys.
     */
    @IntDef({ACTION_VISIT_COMMENT,
            ACTION_EDIT_COMMENT,
            ACTION_ALL_SHARE,
            ACTION_AUTHOR_SHARE,
            ACTION_NO_VISIT,
            ACTION_INTERNAL_READ_VISIT,
            ACTION_INTERNAL_EDIT_VISIT,
            ACTION_ALL_READ_VISIT,
            ACTION_ALL_EDIT_VISIT})
    protected @interface Action {
    }

    static final int ACTION_VISIT_COMMENT = 1;

    static final int ACTION_EDIT_COMMENT = 2;

    static final int ACTION_ALL_SHARE = 3;

    static final int ACTION_AUTHOR_SHARE = 4;

    static final int ACTION_NO_VISIT = 5;

    static final int ACTION_INTERNAL_READ_VISIT = 6;

    static final int ACTION_INTERNAL_EDIT_VISIT = 7;

    static final int ACTION_ALL_READ_VISIT = 8;

    static final int ACTION_ALL_EDIT_VISIT = 9;

    /**
     * Values written to state; state holds no value until the first updatePermission call, because
     * the constructor only sets permission.
     */
    static final int STATE_LOADING = 1;

    static final int STATE_OK = 2;

    static final int STATE_ERROR = 3;

    private DocInfo.Type docType;

    private String docToken;

    private MutableLiveData<Integer> permission = new MutableLiveData<>();

    private MutableLiveData<Integer> state = new MutableLiveData<>();

    private DocPermissionManager docPermissionManager;

    /**
     * Creates its own DocPermissionManager from the given NetService; the initial permission goes
     * in through setValue, which LiveData only allows on the main thread.
     */
    public PermissionSettingViewModel(DocInfo.Type docType,
                                      String docToken,
                                      int permission,
                                      NetService netService) {
        docPermissionManager = new DocPermissionManager(netService);
        this.docType = docType;
        this.docToken = docToken;
        this.permission.setValue(permission);
    }

    public LiveData<Integer> getPermission() {
        return permission;
    }

    public LiveData<Integer> getState() {
        return state;
    }

    public void updatePermission(@Action int action) {
        Integer permissionValue = permission.getValue();
        // The constructor always stores a boxed int, so this early return only matters if the
        // value was never set; in that case no request is sent and state is left untouched.
        if (permissionValue == null) {
            return;
        }

        // The value at request time is what the manager receives as the base permission, even if
        // permission changes before the callback fires.
        final int orig = permissionValue;
        state.setValue(STATE_LOADING);
        // Both callbacks write with setValue, so they must be delivered on the main thread.
        SimpleRequestCallback callback = new SimpleRequestCallback() {
            @Override
            public void onSuccess(int newPermission) {
                permission.setValue(newPermission);
                state.setValue(STATE_OK);
            }

            @Override
            public void onFailure(Throwable e) {
                // The permission keeps its old value, so observers see the unchanged setting
                // together with STATE_ERROR.
                state.setValue(STATE_ERROR);
            }
        };

        // The two comment actions call setCommentFlag with false or true, the two share actions
        // call setShareFlag with true or false, and the rest each call their own manager method.
        // An unknown action sends nothing and leaves state at STATE_LOADING, because no callback
        // ever runs.
        switch (action) {
            case ACTION_VISIT_COMMENT:
                docPermissionManager.setCommentFlag(docType, docToken, orig, false, callback);
                break;
            case ACTION_EDIT_COMMENT:
                docPermissionManager.setCommentFlag(docType, docToken, orig, true, callback);
                break;
            case ACTION_ALL_SHARE:
                docPermissionManager.setShareFlag(docType, docToken, orig, true, callback);
                break;
            case ACTION_AUTHOR_SHARE:
                docPermissionManager.setShareFlag(docType, docToken, orig, false, callback);
                break;
            case ACTION_NO_VISIT:
                docPermissionManager.resetDocPermission(docType, docToken, orig, callback);
                break;
            case ACTION_INTERNAL_READ_VISIT:
                docPermissionManager.enableShareAccess(docType, docToken, orig, callback);
                break;
            case ACTION_INTERNAL_EDIT_VISIT:
                docPermissionManager.enableShareEdit(docType, docToken, orig, callback);
                break;
            case ACTION_ALL_READ_VISIT:
                docPermissionManager.enableShareExport(docType, docToken, orig, callback);
                break;
            case ACTION_ALL_EDIT_VISIT:
                docPermissionManager.enableShareFull(docType, docToken, orig, callback);
                break;
            default:
                break;
        }
    }
}
