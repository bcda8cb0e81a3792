/*
 * Model side of the contacts selector MVP set; it keeps only the base model's callback manager,
 * fetched in create, and the presenter's delegate, which destroy drops.
 */
package com.ss.android.lark.contacts.selector;

import com.ss.android.callback.CallbackManager;
import com.ss.android.mvp.BaseModel;

public class ContactsSelectorModel extends BaseModel implements IContactsSelectorContract.IModel {

    private static String TAG = "ContactsSelectorModel";
    private CallbackManager mCallbackManager;
    private Delegate mDelegate;

    @Override
    public void create() {
        super.create();

        mCallbackManager = this.getCallbackManager();
    }

    @Override
    public void setDelegate(Delegate d) {
        mDelegate = d;
    }

    @Override
    public void destroy() {
        super.destroy();

        mDelegate = null;
    }
}
