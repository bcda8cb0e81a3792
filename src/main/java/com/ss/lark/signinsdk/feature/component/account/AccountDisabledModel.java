package com.ss.lark.signinsdk.feature.component.account;

import com.ss.lark.signinsdk.base.mvp.BaseModel;

/**
 * The disabled users are handed to the page when it opens; it loads nothing itself.
 */
public class AccountDisabledModel extends BaseModel implements IAccountDisabledContract.IModel {
}
