/*
 * Requests the subordinate department structure from the contact module's department service and
 * passes the result to the caller's callback. The caller's callback is wrapped by callbackManager,
 * success results are handed on through UICallbackExecutor.post, and clearCallbacks calls cancel
 * on that same manager.
 */
package com.ss.android.lark.contacts.selector.subordinate;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.service.IDepartmentService;
import com.ss.android.lark.module.manager.LarkModuleManager;

public class SubordinateModel implements ISubordinateModel {
    private CallbackManager callbackManager = new CallbackManager();
    IDepartmentService departmentService = LarkModuleManager.getModule(IContactModule.class).getDepartmentService();

    @Override
    public void fetchSubordinates(final IGetDataCallback<IDepartmentService.SubordinateDepartmentStructure> callback) {
        // Each call makes a new wrapper from the shared callbackManager, so every request this
        // model starts goes through the one manager that clearCallbacks cancels.
        IGetDataCallback<IDepartmentService.SubordinateDepartmentStructure> uiCallback = this.callbackManager.createUiGetDataCallback(new IGetDataCallback<IDepartmentService.SubordinateDepartmentStructure>() {
            public void onSuccess(final IDepartmentService.SubordinateDepartmentStructure structure) {
                UICallbackExecutor.post(new Runnable() {
                    public void run() {
                        callback.onSuccess(structure);
                    }
                });
            }

            public void onError(ErrorResult errorResult) {
                // Errors go to the caller directly, without the post used for success.
                callback.onError(errorResult);
            }
        });
        this.departmentService.getSubordinateDepartmentStructure(uiCallback);
    }

    @Override
    public void clearCallbacks() {
        this.callbackManager.cancel();
    }
}
