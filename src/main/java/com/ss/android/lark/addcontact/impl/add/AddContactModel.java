package com.ss.android.lark.addcontact.impl.add;

import com.ss.android.mvp.BaseModel;

/**
 * Model of the add-contact screen: the screen only opens other pages, so it keeps no data.
 */
public class AddContactModel extends BaseModel implements IAddContactContract.IModel {
}
